/*
 * Entry activity for the TStore build. It fills the base game activity's configuration fields:
 * isKor is true, and the SMS dialog, push notifications and every test-server flag are off. It
 * then runs the base onCreate and calls InitializeSecurityModule.
 */
package com.daldavel.HG;

import android.os.Bundle;

import com.daldavel.game.MainActivity;

public class MainActivityTStore extends MainActivity {
    private void InitializeSecurityModule() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.activity = this;
        this.isKor = true;
        this.moreGamesURL = "http://m.games.example/r?c=826";
        this.customPackageName = "com.daldavel.heavygunner.normal.paidfull.tstore.kr.android.common";
        this.flurryKey = "YOUR_FLURRY_API_KEY";
        this.willPopSMSDialog = false;
        this.enablePushNotification = false;
        this.isUsingPushTestServer = false;
        this.isUsingHubTestServer = false;
        this.isUsingNoticeTestServer = false;
        // Every field is assigned before this call, so the base onCreate already sees these values
        // when it runs.
        super.onCreate(savedInstanceState);
        InitializeSecurityModule();
    }
}
