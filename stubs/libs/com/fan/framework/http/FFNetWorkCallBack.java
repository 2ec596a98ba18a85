/*
 * Stand-in for the com.fan.framework helper library, which no registry serves: the answer to a
 * post, called on the main thread.
 */
package com.fan.framework.http;

public interface FFNetWorkCallBack<T> {
	void onSuccess(T response, FFExtraParams extra);

	/** Returns true when the failure is handled; false lets post toast its message. */
	boolean onFail(FFExtraParams extra);
}
