/*
 * Gives a fragment-based screen the same title-bar frame and the same list of open screens as
 * BaseActivity. It does this by calling its static setFrame and removing itself from the shared
 * list on destroy. Outgoing intents are tagged with the class names that BaseActivity.isFrom
 * reads.
 */
package com.norlarex.diancaibao.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.fan.framework.base.FFBaseFragmentActivity;
import com.norlarex.diancaibao.R;

/**
 * BaseActivity's frame for a screen of fragments. A screen that a fragment starts learns that
 * fragment too, and its result comes back to that fragment.
 */
public abstract class BaseFragmentActivity extends FFBaseFragmentActivity {
	protected abstract int getContentViewId();

	protected abstract void findViews();

	protected abstract void initViews();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setFrame also adds this screen to BaseActivity.activities. The container it returns is
		// not kept here.
		BaseActivity.setFrame(this, getContentViewId());
		findViews();
		initViews();
	}

	@Override
	protected void onDestroy() {
		// Balances the add in setFrame, so removeAllActivity does not finish a screen already
		// destroyed.
		BaseActivity.activities.remove(this);
		super.onDestroy();
	}

	public void setBackVisible(boolean visible) {
		findViewById(R.id.iv_actionbar_backIcon).setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	@Override
	public void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode) {
		// Tags the intent with the starting fragment's class name. isFrom(activity, fragment)
		// compares it alongside FROM_ACTIVITY.
		super.startActivityFromFragment(fragment,
				intent.putExtra(BaseActivity.FROM_FRAGMENT, fragment.getClass().getName()), requestCode);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
		super.startActivityForResult(intent.putExtra(BaseActivity.FROM_ACTIVITY, getClass().getName()),
				requestCode, options);
	}

	public static void removeAllActivity() {
		BaseActivity.removeAllActivity();
	}
}
