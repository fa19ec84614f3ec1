/*
 * Finishes a successful login on the main handler. It saves the entered ID as the last login ID,
 * opens ActivityMyInfo inside the parent tab group with an "isUILogin" extra, and closes the
 * progress dialog.
 */
package com.daldavel.hub.activity;

import android.content.Intent;

import com.daldavel.hub.api.CSHub;
import com.daldavel.hub.internal.UIAssistance;

final class LoginSuccessNavigateTask implements Runnable {

	private LoginSuccessUiTask loginSuccess;

	LoginSuccessNavigateTask(final LoginSuccessUiTask loginSuccess) {

    this.loginSuccess = loginSuccess;
}

@Override
public final void run() {

    CSHub.setLastLoginID(this.loginSuccess.loginHandler.login.idField.getText().toString());

    final Intent intent = new Intent(
        this.loginSuccess.loginHandler.login.getParent(), ActivityMyInfo.class);
    intent.putExtra("isUILogin", true);
    ((TabGroupActivity) this.loginSuccess.loginHandler.login.getParent())
    .startChildActivity(ActivityMyInfo.class.getSimpleName(), intent);
    
    UIAssistance.dismissProgressDialog();
    
}
}
