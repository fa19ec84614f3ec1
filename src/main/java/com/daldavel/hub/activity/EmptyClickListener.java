/*
 * A dialog button listener whose click does nothing; its constructors accept either activity and
 * ignore it.
 */
package com.daldavel.hub.activity;

import android.content.DialogInterface;

final class EmptyClickListener implements DialogInterface.OnClickListener {
    EmptyClickListener(ActivityAccountEditRegion activity) {
    }

    EmptyClickListener(ActivityJoinAdditional activity) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
