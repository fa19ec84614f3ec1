/*
 * Stand-in for the outside Facebook sign-in library's Facebook object. There is no Facebook
 * service here: authorize() signs in locally (a local token, valid for a day), dialogs are
 * shown as a plain dialog.
 */
package com.daldavel.hub.facebook;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

public class Facebook {

	public interface DialogListener {
		void onComplete(Bundle values);
		void onFacebookError(FacebookError e);
		void onError(DialogError e);
		void onCancel();
	}

	private final String appId;
	private String accessToken = null;
	private long accessExpires = 0;

	public Facebook(String appId) {
		this.appId = appId;
	}

	public boolean isSessionValid() {
		return accessToken != null && (accessExpires == 0 || System.currentTimeMillis() < accessExpires);
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String token) {
		accessToken = token;
	}

	public long getAccessExpires() {
		return accessExpires;
	}

	public void setAccessExpires(long time) {
		accessExpires = time;
	}

	/** signs in locally: a token made from the app id and the time, valid for a day */
	public void authorize(Activity activity, String[] permissions, int activityCode, DialogListener listener) {
		accessToken = "local-" + appId + "-" + System.currentTimeMillis();
		accessExpires = System.currentTimeMillis() + 24L * 60 * 60 * 1000;
		Bundle values = new Bundle();
		values.putString("access_token", accessToken);
		values.putString("expires_in", String.valueOf(accessExpires));
		listener.onComplete(values);
	}

	/** the local sign-in finishes inside authorize, so no activity result belongs to it */
	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
	}

	public String logout(Context context) {
		accessToken = null;
		accessExpires = 0;
		return "true";
	}

	/**
	 * no dialog service: a plain dialog shows what would be posted (name, description, link, to
	 * whom); Share reports it complete with a local post id, Cancel reports a cancel
	 */
	public void dialog(Context context, final String action, final Bundle parameters, final DialogListener listener) {
		new AlertDialog.Builder(context).setTitle(parameters.getString("name"))
				.setMessage(parameters.getString("description") + "\n" + parameters.getString("link") + "\n" + action + " -> " + parameters.getString("to"))
				.setPositiveButton("Share", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int which) {
						Bundle values = new Bundle();
						values.putString("post_id", parameters.getString("to") + "_" + System.currentTimeMillis());
						listener.onComplete(values);
					}
				}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int which) {
						listener.onCancel();
					}
				}).show();
	}
}
