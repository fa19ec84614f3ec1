/*
 * Runs on a worker thread after the user confirms a public avatar. It sends the chosen URL to the
 * account service. On a "100" result it closes the confirmation dialog, stores a copy of the
 * bitmap and the URL on the current user, and finishes the picker with RESULT_OK. The result
 * intent carries the URL and the icon bytes. On any other result it shows a network error toast on
 * the UI thread. Either way, the progress dialog shown by PubavatarUploadClickListener is
 * dismissed at the end.
 */
package com.daldavel.hub.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;

import com.daldavel.hub.api.resource.Resource;
import com.daldavel.hub.internal.CSHubInternal;
import com.daldavel.hub.internal.UIAssistance;
import com.daldavel.hub.rosemary.RosemaryWSAccount;

import java.util.HashMap;

final class PubavatarModifyTask implements Runnable {
    private final String url;
    private final DialogInterface dialog;
    private final byte[] iconBytes;
    private final Bitmap bitmap;
    /**
     * Chain back to the picker activity: uploader, then its click listener, then the grid
     * runnable, then the holder's activity.
     */
    private PubavatarUploadClickListener uploader;

    PubavatarModifyTask(PubavatarUploadClickListener uploader, String url, DialogInterface dialog, byte[] iconBytes, Bitmap bitmap) {
        this.uploader = uploader;
        this.url = url;
        this.dialog = dialog;
        this.iconBytes = iconBytes;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        RosemaryWSAccount rosemaryWSAccount = new RosemaryWSAccount();
        HashMap<String, String> hashMap = rosemaryWSAccount.publicAvatarModify(CSHubInternal.getInstance().getCurrentUser(), this.url);
        if (hashMap.containsKey("result") && hashMap.get("result").equals("100")) {
            this.dialog.dismiss();
            Intent intent = new Intent();
            intent.putExtra("url", this.url);
            intent.putExtra("icon", this.iconBytes);
            // copy with true makes a separate mutable bitmap, so the user keeps an image that does
            // not share the grid icon's bitmap.
            CSHubInternal.getInstance().getCurrentUser().bmp_pubavatar = this.bitmap.copy(this.bitmap.getConfig(), true);
            CSHubInternal.getInstance().getCurrentUser().pubavatar = this.url;
            // The result must be set before finish so the calling activity receives the URL and
            // icon extras.
            this.uploader.clickListener.loader.holder.activity.setResult(Activity.RESULT_OK, intent);
            this.uploader.clickListener.loader.holder.activity.finish();
        } else {
            // Kept in a final local so the anonymous runnable can reach the activity.
            final Activity activity = this.uploader.clickListener.loader.holder.activity;
            activity.runOnUiThread(new Runnable() { public void run() {
            UIAssistance.showToast(activity.getApplicationContext(), activity.getResources().getString(Resource.R("R.string.HUB_ERRORMSG_NETWORK_OFFLINE")));
            } });
        }
        // Runs after both branches, so the progress dialog is closed whether or not the service
        // call succeeded.
        UIAssistance.dismissProgressDialog();
    }
}
