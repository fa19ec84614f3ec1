/*
 * Holds per-game settings as public mutable fields; all strings start empty and the map starts
 * empty. Two compile-time constants, the tab count and the debug flag, are read through static
 * getters.
 */
package com.daldavel.hub.api;

import java.util.HashMap;

public class CSHubSettings {

	/** 대시보드 탭 개수 (2: 홈/게임, 3: 홈/친구/게임) */
	private static final int	numberOfTabs			= 3;
	private static final boolean	debugMode				= false;

	public String				gameIndex				= "";
	public String				appid					= "";
	public String				platform				= "";
	public String				device					= "";
	public String				apiDefaultVersion		= "";
	public HashMap<String, String>
								apiParticularVersion	= new HashMap<String, String>();
	public String				apiCountryCode			= "";

	public static int getNumberOfTabs() {
		return numberOfTabs;
	}

	public static boolean isDebugMode() {
		return debugMode;
	}
}
