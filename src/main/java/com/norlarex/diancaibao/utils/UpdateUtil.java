package com.norlarex.diancaibao.utils;

import android.app.Activity;

/**
 * The newest version that the server offers, and the screen that asks whether to update to it.
 */
public class UpdateUtil {
	public static Activity activity;
	public static String newVerName;
	public static String upgradeurl;
	public static String updatelog;

	public static void doNewVersionUpdate(boolean cancelable) {
		UpdateDialog dialog = new UpdateDialog(activity);
		dialog.setCancelable(cancelable);
		dialog.show();
	}
}
