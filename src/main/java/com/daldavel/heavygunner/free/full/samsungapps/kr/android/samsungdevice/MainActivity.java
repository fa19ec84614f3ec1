/*
 * Entry activity for the Samsung build. It sets up the base game activity with isKor, the SMS
 * dialog and push notifications on, then starts a Zirconia license check. The result comes back
 * through the LicenseCheckListener callbacks. A valid result only logs. An invalid result stores a
 * message in zMsg and shows dialog -1 on the UI thread, and that dialog's OK button finishes the
 * activity. Both callbacks log the Zirconia error code by its constant name.
 */
package com.daldavel.heavygunner.free.full.samsungapps.kr.android.samsungdevice;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.daldavel.hub.R;
import com.samsung.zirconia.LicenseCheckListener;
import com.samsung.zirconia.Zirconia;

public class MainActivity extends com.daldavel.game.MainActivity implements LicenseCheckListener {

    /**
     * Created in InitializeSecurityModule. Both callbacks read its error code, so it must exist
     * before a result arrives.
     */
    Zirconia zirconia;
    /**
     * Text for the DRM dialog. It is set in licenseCheckedAsInvalid before showDialog is queued,
     * so it is filled by the time onCreateDialog reads it.
     */
    String zMsg;

    private void InitializeSecurityModule() {
        this.zirconia = new Zirconia(this);
        // The listener is registered before checkLicense, so the result reaches this activity's
        // callbacks.
        this.zirconia.setLicenseCheckListener(this);
        this.zirconia.checkLicense(false, false);
    }

    @Override
    public void licenseCheckedAsValid() {
        Log.d("Zirconia", "License is valid");
        // Code 0 logs as success, and any other code logs the default line. The license is valid
        // either way.
        switch (this.zirconia.getError()) {
            case 0:
                Log.d("Zirconia", "Zirconia.EZIRCONIA_SUCCESS (0)");
                return;
            default:
                Log.d("Zirconia", "default");
                return;
        }
    }

    @Override
    public void licenseCheckedAsInvalid() {
        // Picks the isKor message or the English one and appends the error code. For example, with
        // isKor false and code 11, the text is "License is invalid (11)".
        this.zMsg = isKor ? "\uc778\uc99d \uc2e4\ud328 (" + this.zirconia.getError() + ")" : "License is invalid (" + this.zirconia.getError() + ")";
        // showDialog is posted through runOnUiThread, so the dialog is created on the UI thread
        // whichever thread delivers this callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MainActivity.this.showDialog(-1);
            }
        });
        Log.e("Zirconia", "License is invalid");
        // Each listed code logs its Zirconia constant name, and unlisted codes log "default".
        // Logging does not affect the dialog already queued above.
        switch (this.zirconia.getError()) {
            case 11:
                Log.e("Zirconia", "Zirconia.EZIRCONIA_NOT_PURCHASED (11)");
                return;
            case 31:
                Log.e("Zirconia", "Zirconia.EZIRCONIA_CANNOT_CHECKD (31)");
                return;
            case 21:
                Log.e("Zirconia", "Zirconia.EZIRCONIA_CLIENT_MISMATCH (21)");
                return;
            case 62:
                Log.e("Zirconia", "Zirconia.EZIRCONIA_SEND_FAILED (62)");
                return;
            case 71:
                Log.e("Zirconia", "Zirconia.EZIRCONIA_SERVER_MISMATCH (71)");
                return;
            case 50:
                Log.e("Zirconia", "Zirconia.EZIRCONIA_LICENSE_MISMATCH (50)");
                return;
            case 81:
                Log.e("Zirconia", "Zirconia.EZIRCONIA_KEY_CREATION_FAILED (81)");
                return;
            case 61:
                Log.e("Zirconia", "Zirconia.EZIRCONIA_RECEIVE_FAILED (61)");
                return;
            case 82:
                Log.e("Zirconia", "Zirconia.EZIRCONIA_APPLICATION_MODIFIED (82)");
                return;
            case 23:
                Log.e("Zirconia", "Zirconia.EZIRCONIA_INVALID_VALUE (23)");
                return;
            case 22:
                Log.e("Zirconia", "Zirconia.EZIRCONIA_VERSION_MISMATCH (22)");
                return;
            default:
                Log.e("Zirconia", "default");
                return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.activity = this;
        this.isKor = true;
        this.moreGamesURL = "http://m.games.example/ko/main/android/samsung";
        this.customPackageName = null;
        this.flurryKey = "YOUR_FLURRY_API_KEY";
        this.willPopSMSDialog = true;
        this.enablePushNotification = true;
        this.isUsingPushTestServer = false;
        this.isUsingHubTestServer = false;
        this.isUsingNoticeTestServer = false;
        // The fields are set before this call, so the base onCreate sees this build's values.
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the license check starts only once the base activity is
        // set up.
        InitializeSecurityModule();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Only id -1, the id licenseCheckedAsInvalid passes to showDialog, builds the DRM dialog.
        // Any other id goes to the base class.
        if (id == -1) {
            // The license dialog cannot be dismissed by keys; only "OK" closes the app
            return new AlertDialog.Builder(this).setIcon(R.drawable.icon).setTitle("DRM").setMessage(this.zMsg).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    MainActivity.this.finish();
                }
            }).setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return true;
                }
            }).create();
        }
        return super.onCreateDialog(id);
    }
}
