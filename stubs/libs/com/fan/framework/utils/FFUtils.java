/*
 * Stand-in for the com.fan.framework helper library, which no registry serves: small checks,
 * price text and screen sizes.
 */
package com.fan.framework.utils;

import android.content.Context;
import android.content.res.Resources;

import java.math.BigDecimal;
import java.util.Collection;

public class FFUtils {
	public static boolean isStringEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static boolean isListEmpty(Collection<?> list) {
		return list == null || list.isEmpty();
	}

	/** A price for display: 12.5 gives "12.5", 43.0 gives "43". */
	public static String getSubFloat(float f) {
		return new BigDecimal(Float.toString(f)).stripTrailingZeros().toPlainString();
	}

	public static int getPx(int dp) {
		return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
	}

	public static int getDisHight() {
		return Resources.getSystem().getDisplayMetrics().heightPixels;
	}

	public static int getStatusbarHight(Context context) {
		Resources res = context.getResources();
		int id = res.getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? res.getDimensionPixelSize(id) : 0;
	}
}
