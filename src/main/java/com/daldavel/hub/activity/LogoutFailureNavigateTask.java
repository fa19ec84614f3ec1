/*
 * After a failed logout, closes the progress dialog and opens the login screen inside the parent
 * tab group with "isLogout" set to true.
 */
package com.daldavel.hub.activity;

import android.content.Intent;

import com.daldavel.hub.internal.UIAssistance;

final class LogoutFailureNavigateTask implements Runnable {

    private LogoutDelegate logoutHandler;

    LogoutFailureNavigateTask(final LogoutDelegate logoutHandler) {

        this.logoutHandler = logoutHandler;
    }

    @Override
    public final void run() {

        UIAssistance.dismissProgressDialog();

        final Intent intent = new Intent(this.logoutHandler.info.getParent(),
            ActivityLogin.class);
        intent.putExtra("isLogout", true);
        // -1 here, against 0 in the success task, is the only extra that differs between the two
        // logout navigations.
        intent.putExtra("errorCode", -1);

        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        ((TabGroupActivity) this.logoutHandler.info.getParent())
            .startChildActivity("ActivityLogin", intent);
    }
}
