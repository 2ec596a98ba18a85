/*
 * Stand-in for the com.fan.framework helper library, which no registry serves: the Application
 * base class, kept in the static field app once Android creates it.
 */
package com.fan.framework.base;

import android.app.Application;

public class FFApplication extends Application {
	public static FFApplication app;

	@Override
	public void onCreate() {
		super.onCreate();
		app = this;
	}
}
