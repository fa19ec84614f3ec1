/*
 * Shows a loading dialog that cannot be cancelled over the invite screen, and hides the soft
 * keyboard while an invite is being sent.
 */
package com.daldavel.hub.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.daldavel.hub.api.resource.Resource;
import com.daldavel.hub.internal.UIAssistance;

/**
 * 초대를 보내는 동안 진행 대화상자를 띄우고 키보드를 내린다
 */
final class InviteProgressTask implements Runnable {
	private ActivitySearchFriendsInvite activity;

	InviteProgressTask(ActivitySearchFriendsInvite activity) {
		this.activity = activity;
	}

	public final void run() {
		// The dialog is handed to UIAssistance so that a later UIAssistance.dismissProgressDialog
		// call can close it.
		UIAssistance.showProgressDialog(ProgressDialog.show(activity, "", activity.getResources().getString(Resource.R("R.string.HUB_NETWORK_LOADING")), true, false, null));
		((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(activity.getWindow().getDecorView().getApplicationWindowToken(), 0);
	}
}
