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

		instance.hubUrl			= testHubUrl;
		instance.hubExtUrl		= testHubExtUrl;
		instance.hubMsgUrl		= testHubMsgUrl;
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

	public static RosemarySharedData init(String hubGaemIndex, String hubAppid, String hubPlatform, String hubDevice, String hubApiDefaultVersion, HashMap<String, String> hubApiParticularVersion, String hubApiCountryCode) {

		instance.appid				= hubAppid;
		instance.gameIndex			= hubGaemIndex;
		instance.platform			= hubPlatform;
		instance.device				= hubDevice;
		instance.apiDefaultVersion	= hubApiDefaultVersion;
		instance.apiParticularVersion	= hubApiParticularVersion;

		instance.apiCountryCode		= hubApiCountryCode;

		return instance;
	}
	
	public static boolean isValidate(){
		boolean returnValue = false;

		returnValue = true;

		return returnValue;
	}
	
	public static boolean unInit(){
		boolean returnValue = false;

		returnValue = true;

		return returnValue;
	}
}
