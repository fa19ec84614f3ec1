/*
 * Configures the shared game activity for this build by setting its fields, then calls the base
 * onCreate and an empty security-module hook.
 */
package com.daldavel.hg3d.normal.paidfull.lgworld.global.android.lg;

import android.os.Bundle;

public class MainActivity extends com.daldavel.game.MainActivity {
	public void onCreate(Bundle savedInstanceState) {
		activity = this;
		isKor = false;
		moreGamesURL = "http://m.publisher.example/ko/main/android/samsung";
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
