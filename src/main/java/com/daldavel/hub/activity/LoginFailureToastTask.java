/*
 * Runs on the UI thread after a failed login. It closes the progress dialog, shows the error
 * message as a toast from the login activity's parent, re-enables the given view and empties the
 * password field.
 */
package com.daldavel.hub.activity;

import android.view.View;

import com.daldavel.hub.internal.UIAssistance;

final class LoginFailureToastTask implements Runnable {

	private final String errorMessage;
	private final View view;
	private LoginDelegate loginHandler;

	LoginFailureToastTask(final LoginDelegate loginHandler, final String errorMessage,
        final View view) {

    this.loginHandler = loginHandler;
    this.errorMessage = errorMessage;
    this.view = view;
}

	@Override
	public final void run()
	  {
    UIAssistance.dismissProgressDialog();
		
    UIAssistance.showToast(
        this.loginHandler.login.getParent(), this.errorMessage);

    this.view.setEnabled(true);
    this.loginHandler.login.passwordField.setText("");
  }
}
