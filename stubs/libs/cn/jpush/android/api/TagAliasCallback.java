/*
 * Stand-in for the push service's SDK, which no registry serves: the answer to setAlias.
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
	void gotResult(int responseCode, String alias, Set<String> tags);
}
