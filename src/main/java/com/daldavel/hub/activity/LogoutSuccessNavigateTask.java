/*
 * After a successful logout, closes the progress dialog and opens the login screen inside the
 * parent tab group with "isLogout" true and "errorCode" 0.
 */
package com.daldavel.hub.activity;

import android.content.Intent;

import com.daldavel.hub.internal.UIAssistance;

final class LogoutSuccessNavigateTask implements Runnable {

    private LogoutDelegate logoutHandler;

    LogoutSuccessNavigateTask(final LogoutDelegate logoutHandler) {

        this.logoutHandler = logoutHandler;
    }

    @Override
    public final void run() {
        // An IllegalArgumentException from any of these steps is ignored, so the remaining steps
        // are skipped without notice when one occurs.
        try {
            UIAssistance.dismissProgressDialog();

            final Intent intent = new Intent(this.logoutHandler.info.getParent(),
                ActivityLogin.class);
            intent.putExtra("isLogout", true);
            intent.putExtra("errorCode", 0);

            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            ((TabGroupActivity) this.logoutHandler.info.getParent())
                .startChildActivity("ActivityLogin", intent);
        } catch (IllegalArgumentException i) {
        	// ignore
        }
    }
}
