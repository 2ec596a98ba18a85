/*
 * Stand-in for the com.fan.framework helper library, which no registry serves: a support-v4
 * FragmentActivity that its fragments use as their context.
 */
package com.fan.framework.base;

import android.support.v4.app.FragmentActivity;

public class FFBaseFragmentActivity extends FragmentActivity implements FFContext {
	@Override
	public FFContext context() {
		return this;
	}

	@Override
	public MyProgressDialog getProgressDialog(int resId) {
		return new MyProgressDialog(this, getString(resId));
	}
}
