/*
 * Positive-button handler of the avatar confirmation dialog. It turns the chosen drawable into
 * bytes on the calling thread. It then shows a progress dialog the user cannot cancel and
 * registers it with UIAssistance. Finally it starts PubavatarModifyTask on a new thread, which
 * dismisses that dialog when it ends.
 */
package com.daldavel.hub.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.daldavel.hub.api.resource.Resource;
import com.daldavel.hub.internal.UIAssistance;
import com.daldavel.hub.util.Util;

final class PubavatarUploadClickListener implements DialogInterface.OnClickListener {
    PubavatarItemClickListener clickListener;
    private final Drawable icon;
    private final String url;

    PubavatarUploadClickListener(PubavatarItemClickListener clickListener, Drawable icon, String url) {
        this.clickListener = clickListener;
        this.icon = icon;
        this.url = url;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Bitmap iconBitmap = ((BitmapDrawable) this.icon).getBitmap();
        // Converted before the thread starts, so the task receives ready bytes for the result
        // intent.
        final byte[] iconBytes = Util.getByteArrFromBitmap(iconBitmap);
        // The arguments are indeterminate true, cancelable false and no cancel listener, so only
        // the task's dismiss call closes it.
        final ProgressDialog progressDialog = ProgressDialog.show(this.clickListener.loader.holder.activity, "", this.clickListener.loader.holder.activity.getResources().getString(Resource.R("R.string.HUB_NETWORK_LOADING")), true, false, null);
        UIAssistance.showProgressDialog(progressDialog);
        // Passes the clicked dialog on, so the task closes it only after a successful change.
        new Thread(new PubavatarModifyTask(this, this.url, dialog, iconBytes, iconBitmap)).start();
    }
}
