/*
 * Configures the shared game activity for this build, with push notifications on, by setting its
 * fields before calling the base onCreate and then an empty security-module hook.
 */
package com.daldavel.heavygunner.normal.paidfull.logia.global.android.common;

import android.os.Bundle;

public class MainActivity extends com.daldavel.game.MainActivity {
    @Override 
	public void onCreate(Bundle savedInstanceState) {
		activity = this;
		isKor = false;
		moreGamesURL = null;
		customPackageName = null;
		flurryKey = "YOUR_FLURRY_API_KEY";
		willPopSMSDialog = false;
		enablePushNotification = true;
		
		isUsingPushTestServer = false;
		isUsingHubTestServer = false;
		isUsingNoticeTestServer = false;
		
		super.onCreate(savedInstanceState);
		InitializeSecurityModule();
    }
    
    private void InitializeSecurityModule() {
		//ADD DRM initialize code here, if any
    }
    
}
