package com.norlarex.diancaibao;

import android.content.Context;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * Android makes a toast whose text is null, as DianCaiActivity does for the one it reuses;
 * Robolectric's own shadow would fail on it.
 */
@Implements(Toast.class)
public class ShadowNullTextToast extends ShadowToast {
	@Implementation
	protected static Toast makeText(Context context, CharSequence text, int duration) {
		return ShadowToast.makeText(context, text == null ? "" : text, duration);
	}
}
