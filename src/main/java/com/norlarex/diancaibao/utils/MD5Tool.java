package com.norlarex.diancaibao.utils;

import java.math.BigInteger;
import java.security.MessageDigest;

public class MD5Tool {
	/** The lowercase hex MD5 of the text's UTF-8 bytes. */
	public static String Md5(String text) {
		try {
			return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
