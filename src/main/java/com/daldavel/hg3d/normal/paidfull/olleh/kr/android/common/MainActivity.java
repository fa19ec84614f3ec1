/*
 * Configures the shared game activity for a Korean build, with isKor true and push notifications
 * off, then calls the base onCreate and an empty security-module hook.
 */
package com.daldavel.hg3d.normal.paidfull.olleh.kr.android.common;

import android.os.Bundle;

public class MainActivity extends com.daldavel.game.MainActivity {
	@Override 
	public void onCreate(Bundle savedInstanceState) {
		activity = this;
		isKor = true;
		moreGamesURL = null;
		customPackageName = null;
		flurryKey = "YOUR_FLURRY_API_KEY";
		willPopSMSDialog = false;
		enablePushNotification = false;
		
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
