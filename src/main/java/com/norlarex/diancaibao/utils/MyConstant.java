package com.norlarex.diancaibao.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class MyConstant {
	/** The versionCode of the installed app, as its manifest gives it. */
	public static int getVerCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}
}
