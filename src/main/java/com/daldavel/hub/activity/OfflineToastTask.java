/*
 * Toasts the localized network-offline message for the games screen's offline load task.
 */
package com.daldavel.hub.activity;

import com.daldavel.hub.api.resource.Resource;
import com.daldavel.hub.internal.UIAssistance;

final class OfflineToastTask implements Runnable 
{
	private ActivityGames.AsyncDataOffline offlineTask;
	
	OfflineToastTask(ActivityGames.AsyncDataOffline parent)
	{
		offlineTask = parent;
	}

	public final void run() 
	{		
		// The toast uses the application context, while the string is still read from the
		// activity.
		UIAssistance.showToast(
				offlineTask.activity.getApplication(), 
				offlineTask.activity.getString(Resource.R("R.string.HUB_ERRORMSG_NETWORK_OFFLINE")));
	}
}
