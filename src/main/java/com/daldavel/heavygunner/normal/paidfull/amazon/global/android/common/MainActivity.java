/*
 * Store-specific launcher activity that sets the shared game activity's configuration fields for
 * this build and then hands startup to the base class. onCreate goes through onCreateMainActivity,
 * which sets the fields, calls the base onCreate and then runs an empty security-module hook. The
 * other lifecycle callbacks pass straight to the base.
 */
package com.daldavel.heavygunner.normal.paidfull.amazon.global.android.common;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

public class MainActivity extends com.daldavel.game.MainActivity {
	@Override 
	public void onCreate(Bundle savedInstanceState) {
		onCreateMainActivity(savedInstanceState);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onStart() {
		super.onStart();
	}
	@Override
	public void onStop() {
		super.onStop();
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	boolean bDontCallBase = false;
		// bDontCallBase is fixed at false, so the base handler always runs.
		if( !bDontCallBase ) { super.onActivityResult(requestCode, resultCode, data); }
	}
	
	@Override
	public Dialog onCreateDialog(int id) {
		//Here add code to create Dialog needed
		boolean bDontCallBase = false;
		
		if(bDontCallBase == true) { return null; }
		return super.onCreateDialog(id);
	}
    
    public void onCreateMainActivity(Bundle savedInstanceState) {
		activity = this;
		isKor = false;
		moreGamesURL = null;
		customPackageName = null;
		flurryKey = "YOUR_FLURRY_API_KEY";
		willPopSMSDialog = false;
		enablePushNotification = false;
		
		isUsingPushTestServer = false;
		isUsingHubTestServer = false;
		isUsingNoticeTestServer = false;
		
		// The fields are assigned first, so they already hold these values when the base onCreate
		// runs.
		super.onCreate(savedInstanceState);
		InitializeSecurityModule();
    }
    
    private void InitializeSecurityModule() {
		//ADD DRM initialize code here, if any
    }
}
