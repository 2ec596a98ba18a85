package com.norlarex.diancaibao;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.norlarex.diancaibao.acitivitys.LoginActivity;
import com.norlarex.diancaibao.acitivitys.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import restaurant.RestaurantServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app against the restaurant's server stand-in, which the proxy setting points its
 * addresses at, and walks its screens the way Android joins them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected RestaurantServer server;

	@Before
	public void startServer() throws Exception {
		server = new RestaurantServer(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper until the condition holds, while requests run on their threads. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(25);
		}
		fail("timed out");
	}

	/** The Intent as the other screen gets it on Android: marshalled through a Parcel, a copy. */
	private static Intent marshalled(Intent intent) {
		if (intent == null) {
			return null;
		}
		Parcel parcel = Parcel.obtain();
		try {
			intent.writeToParcel(parcel, 0);
			parcel.setDataPosition(0);
			return Intent.CREATOR.createFromParcel(parcel);
		} finally {
			parcel.recycle();
		}
	}

	/** Opens the screen that the given one started last, with its Intent. */
	protected static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, marshalled(intent)).setup().get();
	}

	/** Hands the result of a screen that has finished to the screen that started it. */
	protected static void back(Activity child, Activity parent) {
		assertTrue(child.isFinishing());
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), marshalled(shadowOf(child).getResultIntent()));
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	protected static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** Row of a list as its adapter draws it. */
	protected static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	protected static LoginActivity loginAs(String wuser, String wpasswd) {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		type(login, R.id.et_ruser_login, "norlarex");
		type(login, R.id.et_wuser_login, wuser);
		type(login, R.id.et_wpasswd_login, wpasswd);
		login.findViewById(R.id.btn_login_login).performClick();
		return login;
	}

	/** Logs 小王 in and opens the main screen once its grid has the server's orders. */
	protected static MainActivity login() throws Exception {
		final LoginActivity login = loginAs("xiaowang", "123456");
		waitFor(login::isFinishing);
		final MainActivity main = next(login, MainActivity.class);
		waitFor(() -> "线上".equals(status(main, "2号")));
		return main;
	}

	/** The table cell of that name in the main screen's grid. */
	protected static View cell(MainActivity main, String name) {
		ListView grid = main.zhuoweiFragment.getView(R.id.listView1);
		for (int i = 0; i < grid.getCount(); i++) {
			View row = row(grid, i);
			for (int cell : new int[] { R.id.cell1, R.id.cell2, R.id.cell3 }) {
				View v = row.findViewById(cell);
				if (v != null && v.getVisibility() == View.VISIBLE && name.equals(text(v, R.id.tv_name))) {
					return v;
				}
			}
		}
		return null;
	}

	/** Shows the main screen's tab of orders kept on the device. */
	protected static MainActivity localOrders(MainActivity main) throws Exception {
		((RadioButton) main.findViewById(R.id.tab_rb_my)).setChecked(true);
		waitFor(main.diancaiFragment::isVisible);
		return main;
	}

	/** The food lines of an order on the server, as dish x count. */
	protected static String lines(JSONObject order) {
		StringBuilder lines = new StringBuilder();
		for (Object line : order.getJSONArray("foods")) {
			lines.append(lines.length() == 0 ? "" : " ").append(((JSONObject) line).getString("d_id")).append('x').append(((JSONObject) line).getIntValue("num"));
		}
		return lines.toString();
	}

	protected static String status(MainActivity main, String table) {
		return text(cell(main, table), R.id.tv_status);
	}
}
