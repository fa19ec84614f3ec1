/*
 * Keeps one static instance of hub settings: game and app ids, platform, device, API versions,
 * country code and three service base URLs. init copies the caller's values in and passes each URL
 * through server, which can redirect them all through the hub.server system property.
 * useTestServer swaps in test URLs through the same override, and getForgotUrl builds a page URL
 * from the current base.
 */
package com.daldavel.hub.rosemary;

import java.util.HashMap;

public class RosemarySharedData {

	private static RosemarySharedData	instance		= new RosemarySharedData();
	public static RosemarySharedData getRosemarySharedData() {
		return instance;
	}

	private static boolean			testServerEnabled	= false;

	private static String			testHubUrl			= "https://hubdev.gamehub.example/hub";
	private static String			testHubExtUrl		= "http://hubdev.gamehub.example/hubext_dm";
	private static String			testHubMsgUrl		= "https://hubdev.gamehub.example/hub";

	public static boolean isUseTestServer() {
		return testServerEnabled;
	}
	public static void useTestServer() {

		instance.hubUrl			= server(testHubUrl);
		instance.hubExtUrl		= server(testHubExtUrl);
		instance.hubMsgUrl		= server(testHubMsgUrl);
		testServerEnabled = true;		
	}

	public	String				gameIndex			= "";
	public	String				appid				= "";
	String				hubUrl				= "https://live.gamehub.example/hub";
	String				hubExtUrl			= "https://live.gamehub.example/hubext_dm";
	String				hubMsgUrl			= "https://hubmsg.gamehub.example/hub";

	public String				platform			= "";
	public String				device				= "";
	public String				apiDefaultVersion	= "";
	public HashMap<String, String>
								apiParticularVersion	= new HashMap<String, String>();
	public String				apiCountryCode	= "";

	public	RosemarySharedData() {
		gameIndex			= "";
		appid				= "";
		hubUrl				= "https://live.gamehub.example/hub";
		hubExtUrl			= "https://live.gamehub.example/hubext_dm";
		hubMsgUrl			= "https://hubmsg.gamehub.example/hub";
		platform			= "";
		device				= "";
		apiDefaultVersion	= "";
		apiParticularVersion = new HashMap<String, String>();
		apiCountryCode		= "";
	}

	public static RosemarySharedData init(String hubGameIndex, String hubAppid, String hubPlatform, String hubDevice, String hubApiDefaultVersion, HashMap<String, String> hubApiParticularVersion, String hubApiCountryCode) {

		instance.appid				= hubAppid;
		instance.gameIndex			= hubGameIndex;
		instance.platform			= hubPlatform;
		instance.device				= hubDevice;
		instance.apiDefaultVersion	= hubApiDefaultVersion;
		// The map is stored by reference, so later changes by the caller show up in version
		// lookups.
		instance.apiParticularVersion	= hubApiParticularVersion;

		instance.apiCountryCode		= hubApiCountryCode;

		// init rewrites the URLs already stored rather than resetting them, so test URLs set by an
		// earlier useTestServer survive it.
		instance.hubUrl				= server(instance.hubUrl);
		instance.hubExtUrl			= server(instance.hubExtUrl);
		instance.hubMsgUrl			= server(instance.hubMsgUrl);

		return instance;
	}
	
	/** 시스템 속성 hub.server (scheme://host:port) 가 있으면 url 의 scheme, host, port 를 그것으로 바꾼다. 경로는 그대로 */
	static String server(String url) {
		String base = System.getProperty("hub.server");
		if (base == null || base.isEmpty())
			return url;
		return base + url.substring(url.indexOf('/', url.indexOf("//") + 2));
	}

	/** 비밀번호 찾기 페이지 */
	public static String getForgotUrl() {
		return instance.hubUrl + "/forgot_password.html";
	}

	/**
	 * This and unInit return true and change nothing.
	 */
	public static boolean isValidate(){
		return true;
	}
	
	public static boolean unInit(){
		return true;
	}
}
