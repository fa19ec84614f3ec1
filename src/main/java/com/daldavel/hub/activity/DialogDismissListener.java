/*
 * Ignores the listener passed to its constructor and, on any button, just closes the dialog that
 * was clicked.
 */
package com.daldavel.hub.activity;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {
    DialogDismissListener(PubavatarItemClickListener pubavatarItemClickListener) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
