/*
 * Handles taps on avatar images in the picker grid. If the tapped image is still the placeholder
 * icon, nothing happens. Otherwise it shows a confirmation dialog with the tapped drawable as its
 * icon. "Yes" goes to PubavatarUploadClickListener with that drawable and the item's URL, and "No"
 * goes to DialogDismissListener.
 */
package com.daldavel.hub.activity;

import android.app.AlertDialog;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.daldavel.hub.api.resource.Resource;
import com.daldavel.hub.internal.CSHubInternal;
import com.daldavel.hub.util.Util;

final class PubavatarItemClickListener implements AdapterView.OnItemClickListener {
    PubavatarGridRunnable loader;

    PubavatarItemClickListener(PubavatarGridRunnable loader) {
        this.loader = loader;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CSHubInternal.log("mj", "onItemClick ActivityAccountEditPubavatar");
        // The adapter's item at this position is cast to String; it is the avatar URL that gets
        // sent on confirmation.
        String clickedUrl = (String) parent.getItemAtPosition(position);
        // Assumes each grid cell view is an ImageView and its drawable is a BitmapDrawable; the
        // casts below depend on this.
        Drawable clickedDrawable = ((ImageView) view).getDrawable();
        Drawable onloadDrawable = this.loader.holder.activity.getResources().getDrawable(Resource.R("R.drawable.state_games_gameicon_onload"));
        // Compares the bitmaps, not the drawable objects, so a cell still showing the placeholder
        // bitmap is treated as not yet loaded and ignored.
        if (!Util.isEqualOfBitmap(((BitmapDrawable) clickedDrawable).getBitmap(), ((BitmapDrawable) onloadDrawable).getBitmap())) {
            new AlertDialog.Builder(this.loader.holder.activity).setIcon(clickedDrawable).setTitle(this.loader.holder.activity.getString(Resource.R("R.string.HUB_ACCOUNTEDIT_PUBAVATAR_DIALOG_TITLE"))).setMessage(this.loader.holder.activity.getString(Resource.R("R.string.HUB_ACCOUNTEDIT_PUBAVATAR_DIALOG_MESSAGE"))).setPositiveButton(this.loader.holder.activity.getString(Resource.R("R.string.HUB_ACCOUNTEDIT_PUBAVATAR_DIALOG_YES")), new PubavatarUploadClickListener(this, clickedDrawable, clickedUrl)).setNegativeButton(this.loader.holder.activity.getString(Resource.R("R.string.HUB_ACCOUNTEDIT_PUBAVATAR_DIALOG_NO")), new DialogDismissListener(this)).show();
        }
    }
}
