/*
 * First UI step after a successful login. It re-enables the view, clears the password field, and
 * then posts LoginSuccessNavigateTask to the hub's main handler, which reads back loginHandler.
 */
package com.daldavel.hub.activity;

import android.view.View;

import com.daldavel.hub.internal.CSHubInternal;

final class LoginSuccessUiTask implements Runnable {

	final LoginDelegate loginHandler;
	private final View view;

	LoginSuccessUiTask(final LoginDelegate loginHandler, final View view)
	  {
	    this.loginHandler = loginHandler;
	    this.view = view;
	  }

	@Override
	public final void run()
	  {
	    view.setEnabled(true);
	    loginHandler.login.passwordField.setText("");

	    CSHubInternal
	      .getInstance()
	      .getMainHandler()
	      .post(new LoginSuccessNavigateTask(this));
	  }
}
