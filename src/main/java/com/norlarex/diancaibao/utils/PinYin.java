package com.norlarex.diancaibao.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinYin {
	private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

	static {
		FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	/**
	 * {full pinyin, initials} of a text in lowercase, e.g. {"gongbaojiding", "gbjd"} for 宫保鸡丁;
	 * characters that are not Chinese are kept as they are.
	 */
	public static String[] getPinYin(String text) {
		StringBuilder full = new StringBuilder();
		StringBuilder initials = new StringBuilder();
		for (char c : text.toCharArray()) {
			String[] pinyins = null;
			try {
				pinyins = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				// only for a format of tone marks with "v", which FORMAT is not
			}
			if (pinyins == null || pinyins.length == 0) {
				full.append(c);
				initials.append(c);
			} else {
				full.append(pinyins[0]);
				initials.append(pinyins[0].charAt(0));
			}
		}
		return new String[] { full.toString(), initials.toString() };
	}
}
