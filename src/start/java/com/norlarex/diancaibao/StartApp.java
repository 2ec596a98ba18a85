/*
 * Boots the app as a Robolectric test. Each step depends on the one before it. The local server
 * starts and the proxy properties are set before any screen can make a request. The launcher
 * activity is then read from the manifest and brought to resumed. Next, the main looper is run for
 * up to about five seconds so that replies from background requests reach the screen, stopping
 * early once a dialog appears. Finally the visible text of the screen and of any showing dialog is
 * printed, the window is rendered to a PNG, and the server is stopped.
 */
package com.norlarex.diancaibao;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

import restaurant.RestaurantServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start. Android is the app's host; Robolectric stands in for it here. This starts the
 * restaurant's server stand-in on a loopback port, points the app's addresses at it, lets Android
 * create the manifest's Application and launcher activity, prints what the first screen shows and
 * draws it to target/start.png. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		// Given 0, and the port actually used is read back with getPort for the proxy setting.
		RestaurantServer server = new RestaurantServer(0);
		// These are Java's standard HTTP proxy properties. Plain-HTTP connections made through the
		// JDK go to the local server whatever host they name.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		@SuppressWarnings("unchecked")
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		// setup() drives the activity through create, start and resume, and makes it visible.
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		// At most 50 rounds of 100 ms. Idling the main looper runs the callbacks that request
		// threads have posted to it.
		for (int i = 0; i < 50 && ShadowDialog.getLatestDialog() == null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		System.out.println("Screen: " + activity.getClass().getName());
		print(activity.getWindow().getDecorView());
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The latest dialog may already have been dismissed, hence the isShowing check.
		if (dialog != null && dialog.isShowing()) {
			System.out.println("Dialog over it: " + shadowOf(dialog).getTitle());
			print(dialog.getWindow().getDecorView());
		}
		View root = activity.getWindow().getDecorView();
		// Bitmap.createBitmap rejects a zero width or height, so this relies on the decor view
		// having been laid out by setup().
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The target directory must already exist, or the stream cannot be opened.
		FileOutputStream out = new FileOutputStream("target/start.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Drawn to target/start.png");
		server.stop();
	}

	private static void print(View view) {
		// A hidden or gone view is skipped along with all of its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			System.out.println("  " + text.getClass().getSimpleName() + ": "
					+ (text.getText().length() > 0 ? text.getText() : "(" + text.getHint() + ")"));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
