/* Stand-in for a store DRM library's logger (com.amazon.android.framework.util.KiwiLogger): writes to the Android log. */
package com.amazon.android.framework.util;

import android.util.Log;

public class KiwiLogger {
	public static boolean ERROR_ON = true;
	private final String tag;

	public KiwiLogger(String tag) {
		this.tag = tag;
	}

	public void error(String message) {
		Log.e(tag, message);
	}
}
