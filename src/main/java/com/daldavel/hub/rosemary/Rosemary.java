/*
 * Constructing it initializes the shared RosemarySharedData, which the static lookup then reads
 * for per-API versions.
 */
package com.daldavel.hub.rosemary;

import java.util.HashMap;

public class Rosemary {

	public Rosemary(String hubGameIndex, String hubAppid, String hubPlatform, String hubDevice, String hubApiDefaultVersion, HashMap<String, String> hubApiParticularVersion, String hubApiCountryCode) {
		RosemarySharedData.init(hubGameIndex, hubAppid, hubPlatform, hubDevice, hubApiDefaultVersion, hubApiParticularVersion, hubApiCountryCode);
	}

	/** Returns the API version set for the given API code, or the default version if none is set. */
	public static String getVersionWithAPIType(String apiCode) {
		// If apiParticularVersion is null, containsKey throws and the catch falls back to the
		// default. A key mapped to null returns null. With {"login":"2"} and default "1", "login"
		// gives "2" and "friends" gives "1".
		String returnValue = "";

		try {
			if(RosemarySharedData.getRosemarySharedData().apiParticularVersion.containsKey(apiCode)) {
				returnValue = RosemarySharedData.getRosemarySharedData().apiParticularVersion.get(apiCode);
			} else {
				returnValue = RosemarySharedData.getRosemarySharedData().apiDefaultVersion;
			}
		} catch (NullPointerException e) {
			returnValue = RosemarySharedData.getRosemarySharedData().apiDefaultVersion;
		}

		return returnValue;
	}
}
