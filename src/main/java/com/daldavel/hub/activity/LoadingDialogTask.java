/*
 * Shows a loading dialog with the localized network-loading text over the friend profile activity,
 * with LoadingDialogCancelListener handling cancel, and hands the dialog to UIAssistance.
 */
package com.daldavel.hub.activity;

import android.app.ProgressDialog;

import com.daldavel.hub.api.resource.Resource;
import com.daldavel.hub.internal.UIAssistance;

final class LoadingDialogTask implements Runnable
{
	ActivityFriendsInfoProfile activity;
	
	LoadingDialogTask(ActivityFriendsInfoProfile parent)
	{
		activity = parent;
	}
	public final void run() 
	{
		// The title is empty, and the two true arguments make the dialog indeterminate and
		// cancelable.
		ProgressDialog dialog = ProgressDialog.show(
				activity, "", 
				activity.getResources().getString(
						Resource.R("R.string.HUB_NETWORK_LOADING")), 
						true,
						true,
						new LoadingDialogCancelListener(this));
		UIAssistance.showProgressDialog(dialog);
	}
	
}
