package com.norlarex.diancaibao.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.fan.framework.base.FFContext;
import com.fan.framework.base.MyProgressDialog;
import com.norlarex.diancaibao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen under a title bar: the layout of getContentViewId() is shown in the content area, then
 * findViews() and initViews() run. Every screen it starts learns which one started it (isFrom).
 */
public abstract class BaseActivity extends Activity implements FFContext {
	static final String FROM_ACTIVITY = "fromActivity";
	static final String FROM_FRAGMENT = "fromFragment";
	/** Every open screen, for removeAllActivity. */
	static final List<Activity> activities = new ArrayList<Activity>();

	private ViewGroup container;

	protected abstract int getContentViewId();

	protected abstract void findViews();

	protected abstract void initViews();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		container = setFrame(this, getContentViewId());
		findViews();
		initViews();
	}

	/**
	 * Counts the screen as open and shows the layout under the title bar, whose back icon goes back;
	 * returns the layout's container.
	 */
	static ViewGroup setFrame(final Activity activity, int layoutId) {
		activities.add(activity);
		activity.setContentView(R.layout.activity_base);
		((TextView) activity.findViewById(R.id.tv_actionbar_title)).setText(activity.getTitle());
		activity.findViewById(R.id.iv_actionbar_backIcon).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.onBackPressed();
			}
		});
		ViewGroup container = (ViewGroup) activity.findViewById(R.id.ll_baseActivity_content);
		activity.getLayoutInflater().inflate(layoutId, container);
		return container;
	}

	@Override
	protected void onDestroy() {
		activities.remove(this);
		super.onDestroy();
	}

	@Override
	protected void onTitleChanged(CharSequence title, int color) {
		super.onTitleChanged(title, color);
		if (container != null) {
			((TextView) findViewById(R.id.tv_actionbar_title)).setText(title);
		}
	}

	public void setBackVisible(boolean visible) {
		findViewById(R.id.iv_actionbar_backIcon).setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setNotitle(boolean notitle) {
		findViewById(R.id.ll_actionBar).setVisibility(notitle ? View.GONE : View.VISIBLE);
	}

	public ViewGroup getContainer() {
		return container;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int id) {
		return (T) findViewById(id);
	}

	@Override
	public BaseActivity context() {
		return this;
	}

	@Override
	public MyProgressDialog getProgressDialog(int resId) {
		return new MyProgressDialog(this, getString(resId));
	}

	public void showToast(String format, Object... args) {
		Toast.makeText(this, String.format(format, args), Toast.LENGTH_SHORT).show();
	}

	/** True when this screen was started by that activity. */
	public boolean isFrom(Class<?> activity) {
		return activity.getName().equals(getIntent().getStringExtra(FROM_ACTIVITY));
	}

	/** True when this screen was started by that fragment of that activity. */
	public boolean isFrom(Class<?> activity, Class<?> fragment) {
		return isFrom(activity) && fragment.getName().equals(getIntent().getStringExtra(FROM_FRAGMENT));
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
		super.startActivityForResult(intent.putExtra(FROM_ACTIVITY, getClass().getName()), requestCode, options);
	}

	public static void removeAllActivity() {
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
	}
}
