/*
 * Static wrapper around the Flurry analytics agent. setActivity must store a context before
 * FlurryStart or FlurryEnd use it, and FlurrySend turns a flat string array into event parameters.
 */
package com.daldavel.wrapper;

import android.content.Context;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class WrapperStatistics {
	
	private static WrapperStatistics wrapperStatistics = null;
	public static Context context;
		
	static {
		wrapperStatistics = new WrapperStatistics();
		context = null;
	}
	
	public void setActivity(Context context) {
		WrapperStatistics.context = context;
	}
	
	public static WrapperStatistics getInstance() {
		return wrapperStatistics;
	}
	
	/**
	 * HTTPS is always turned on, and location reporting is set only when requested.
	 */
	public static void FlurryStart(String key, boolean location) {
		FlurryAgent.setUseHttps(true);
		if (location) {
			FlurryAgent.setReportLocation(location);
		}
		FlurryAgent.onStartSession(context, key);
	}
	
	public static void FlurryEnd() {
		FlurryAgent.onEndSession(context);
	}
	
	/**
	 * Reads keyCount pairs with the value at the even index and the key after it: keyCount 2 with
	 * {"a","x","b","y"} yields x=a and y=b.
	 */
	public static void FlurrySend(String eventName, int keyCount, String[] KeyList) {
		
		Map<String, String> parameters = new HashMap<String, String>();
		if (keyCount != 0) {
			for (int i = 0; i < keyCount; i++) {
				parameters.put(KeyList[i*2+1], KeyList[i*2]);
			}
		}
		FlurryAgent.onEvent(eventName, parameters);
		
	}
}
