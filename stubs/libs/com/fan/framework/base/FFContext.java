/*
 * Stand-in for the com.fan.framework helper library, which no registry serves: what activities and
 * fragments share, with the post call that talks to the server.
 */
package com.fan.framework.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fan.framework.http.FFExtraParams;
import com.fan.framework.http.FFNetWorkCallBack;
import com.fan.framework.utils.FFLogUtil;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

public interface FFContext {
	/** The activity behind this context: the activity itself, or the one a fragment sits in. */
	FFContext context();

	MyProgressDialog getProgressDialog(int resId);

	/**
	 * Sends the name-value pairs as a form POST off the main thread and parses the reply into type.
	 * The callback runs on the main thread: onSuccess for a reply with status 1, onFail for any
	 * other reply or a failed request, after which the reply's message or a network message is
	 * toasted unless onFail returns true. progressText, unless null, is shown meanwhile.
	 */
	default <T> void post(final String url, String progressText, final FFExtraParams extra,
			final Class<T> type, final FFNetWorkCallBack<T> callback, final Object... nameValuePairs) {
		final Context context = (Context) context();
		final MyProgressDialog dialog = progressText == null ? null : new MyProgressDialog(context, progressText);
		if (dialog != null) {
			dialog.show();
		}
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				T response = null;
				String message = "网络连接失败，请检查网络";
				try {
					StringBuilder form = new StringBuilder();
					for (int i = 0; i + 1 < nameValuePairs.length; i += 2) {
						form.append(i == 0 ? "" : "&").append(URLEncoder.encode(String.valueOf(nameValuePairs[i]), "UTF-8"))
								.append('=').append(URLEncoder.encode(String.valueOf(nameValuePairs[i + 1]), "UTF-8"));
					}
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					OutputStream out = conn.getOutputStream();
					out.write(form.toString().getBytes("UTF-8"));
					out.close();
					if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
						JSONObject reply = JSON.parseObject(new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A").next());
						if (reply.getIntValue("status") == 1) {
							response = reply.toJavaObject(type);
						} else {
							message = reply.getString("message");
						}
					}
				} catch (Exception e) {
					FFLogUtil.e("FFContext", url + ": " + e);
				}
				final T result = response;
				final String failMessage = message;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (dialog != null) {
							dialog.dismiss();
						}
						if (result != null) {
							callback.onSuccess(result, extra);
						} else if (!callback.onFail(extra)) {
							Toast.makeText(context, failMessage, Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}.start();
	}
}
