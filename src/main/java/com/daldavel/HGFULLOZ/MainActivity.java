/*
 * Entry activity that configures the base game activity with isKor true and with moreGamesURL and
 * customPackageName both null. The SMS dialog, push notifications and every test-server flag are
 * off.
 */
package com.daldavel.HGFULLOZ;

import android.os.Bundle;

public class MainActivity extends com.daldavel.game.MainActivity {
    private void InitializeSecurityModule() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.activity = this;
        this.isKor = true;
        this.moreGamesURL = null;
        this.customPackageName = null;
        this.flurryKey = "YOUR_FLURRY_API_KEY";
        this.willPopSMSDialog = false;
        this.enablePushNotification = false;
        this.isUsingPushTestServer = false;
        this.isUsingHubTestServer = false;
        this.isUsingNoticeTestServer = false;
        // Runs after the assignments, so the base setup sees these values, nulls included.
        super.onCreate(savedInstanceState);
        InitializeSecurityModule();
    }
}
