/*
 * Stand-in for the outside Facebook sign-in library's LoginButton: a button that signs in
 * (locally, through the Facebook stand-in) or, when a session is valid, signs out.
 */
package com.daldavel.hub.facebook;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

public class LoginButton extends ImageButton implements View.OnClickListener {

	private Activity activity;
	private Facebook facebook;
	private String[] permissions;
	private int activityCode;

	public LoginButton(Context context) {
		super(context);
	}

	public LoginButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void init(Activity activity, int activityCode, Facebook facebook, String[] permissions) {
		this.activity = activity;
		this.activityCode = activityCode;
		this.facebook = facebook;
		this.permissions = permissions;
		setOnClickListener(this);
	}

	public void onClick(View v) {
		if (facebook.isSessionValid()) {
			// Logs out inside the click and fires onLogoutFinish at once. The Facebook SDK sample
			// logs out through AsyncFacebookRunner and fires it from the request's callback.
			SessionEvents.onLogoutBegin();
			facebook.logout(getContext());
			SessionEvents.onLogoutFinish();
			return;
		}
		facebook.authorize(activity, permissions, activityCode, new Facebook.DialogListener() {
			public void onComplete(android.os.Bundle values) {
				SessionStore.save(facebook, getContext());
				SessionEvents.onLoginSuccess();
			}

			public void onFacebookError(FacebookError error) {
				SessionEvents.onLoginError(error.getMessage());
			}

			public void onError(DialogError error) {
				SessionEvents.onLoginError(error.getMessage());
			}

			public void onCancel() {
				SessionEvents.onLoginError("Action Canceled");
			}
		});
	}
}
