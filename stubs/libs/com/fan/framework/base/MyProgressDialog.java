/*
 * Stand-in for the com.fan.framework helper library, which no registry serves: the dialog shown
 * while a request runs, with its text.
 */
package com.fan.framework.base;

import android.app.ProgressDialog;
import android.content.Context;

public class MyProgressDialog extends ProgressDialog {

	public MyProgressDialog(Context context, CharSequence text) {
		super(context);
		setMessage(text);
		setCancelable(false);
	}
}
