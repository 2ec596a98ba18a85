/*
 * Stand-in for the com.fan.framework helper library, which no registry serves: logging.
 */
package com.fan.framework.utils;

import android.util.Log;

public class FFLogUtil {
	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
