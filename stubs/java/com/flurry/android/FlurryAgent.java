/*
 * Stand-in for the Flurry analytics SDK (com.flurry.android.FlurryAgent). It sends nothing: every
 * call is written to the Android log under the tag "FlurryAgent", with the session and its events.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public final class FlurryAgent {
	private static final String TAG = "FlurryAgent";
	private static boolean useHttps = false;
	private static boolean reportLocation = false;
	private static int sessions = 0;

	private FlurryAgent() {
	}

	public static synchronized void onStartSession(Context context, String apiKey) {
		sessions++;
		Log.i(TAG, "onStartSession key=" + apiKey + " sessions=" + sessions + " https=" + useHttps
				+ " location=" + reportLocation);
	}

	public static synchronized void onEndSession(Context context) {
		if (sessions > 0)
			sessions--;
		Log.i(TAG, "onEndSession sessions=" + sessions);
	}

	public static synchronized void onEvent(String eventId, Map<String, String> parameters) {
		Log.i(TAG, "onEvent " + eventId + " " + new TreeMap<String, String>(parameters));
	}

	public static synchronized void setUseHttps(boolean https) {
		useHttps = https;
	}

	public static synchronized void setReportLocation(boolean report) {
		reportLocation = report;
	}
}
