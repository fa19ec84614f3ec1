/*
 * Creates and shows a progress dialog over the search activity's hub activity, with an empty title
 * and the loading text. It then registers the dialog with UIAssistance so that DismissProgressTask
 * can close it later.
 */
package com.daldavel.hub.activity;

import android.app.ProgressDialog;

import com.daldavel.hub.api.resource.Resource;
import com.daldavel.hub.internal.UIAssistance;

final class ShowProgressDialogTask implements Runnable {

	private ActivitySearchFriendsFacebook searchActivity;

	ShowProgressDialogTask(final ActivitySearchFriendsFacebook searchActivity) {
		this.searchActivity = searchActivity;
	}

	@Override
	public final void run() {

	    // The trailing arguments make the dialog indeterminate and not cancelable, with no cancel
	    // listener.
	    UIAssistance.showProgressDialog(
                ProgressDialog
	                    .show(
	                    		this.searchActivity.hubActivity,
	                            "",
	                            this.searchActivity
	                                    .getResources()
	                                    .getString(
	                                            Resource
	                                                    .R("R.string.HUB_NETWORK_LOADING")),
	                            true, false, null));
	}
}
