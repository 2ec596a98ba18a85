/*
 * Stand-in for the push service's SDK, which no registry serves. There is no push server here: it
 * keeps the alias and whether push is on, and answers setAlias as a success.
 */
package cn.jpush.android.api;

import android.content.Context;

import java.util.Collections;

public class JPushInterface {
	static String alias;
	static boolean stopped;

	public static void setAlias(Context context, String alias, TagAliasCallback callback) {
		JPushInterface.alias = alias;
		callback.gotResult(0, alias, Collections.<String>emptySet());
	}

	public static void resumePush(Context context) {
		stopped = false;
	}

	public static void stopPush(Context context) {
		stopped = true;
	}
}
