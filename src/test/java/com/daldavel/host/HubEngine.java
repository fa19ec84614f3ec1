package com.daldavel.host;

import com.daldavel.hub.activity.HubConstant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The engine's side of HubConstant's native calls in the host: records what the hub hands the engine. */
@Implements(value = HubConstant.class, isInAndroidSdk = false)
public class HubEngine {
	/** "user uid,nickname,...", "callback id result", "command n result" (HubCommandType order), "event n" (HubEventType order) */
	public static final List<String> heard = Collections.synchronizedList(new ArrayList<String>());

	@Implementation
	protected static void callHubAddUserData(String[] data, int count) {
		heard.add("user " + String.join(",", data));
	}

	@Implementation
	protected static void HubCallback(int callbackId, int result) {
		heard.add("callback " + callbackId + " " + result);
	}

	@Implementation
	protected static void HubCommandCallback(int command, int result) {
		heard.add("command " + command + " " + result);
	}

	@Implementation
	protected static void HubEventCallback(int event) {
		heard.add("event " + event);
	}
}
