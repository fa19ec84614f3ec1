/*
 * Puts one key and value into a new map and logs it with FlurryAgent.onEvent under the given event
 * name.
 */
package com.daldavel.wrapper.module;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

// 엔진이 보내는 Flurry 이벤트 (파라미터 하나)
public class FlurryHandler {

	public static void FLURRY_LOG_PARAM(String eventName, String keyName, String value) {
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put(keyName, value);
		FlurryAgent.onEvent(eventName, parameters);
	}
}
