/*
 * Opens the login screen inside the given tab group under the id "ActivityLogin", building the
 * intent with the home activity's parent as its context.
 */
package com.daldavel.hub.activity;

import android.content.Intent;

final class StartLoginActivityTask implements Runnable
{
	private ActivityHome activity;
	private final TabGroupActivity tabGroup;
	
	StartLoginActivityTask(ActivityHome parent, TabGroupActivity tabgroup)
	{
		activity = parent;
		tabGroup = tabgroup;
	}
	public final void run() 
	{
		// getParent() is the activity that hosts this tab, and it serves as the intent's context.
		Intent logIntent = new Intent(activity.getParent(), ActivityLogin.class);
		tabGroup.startChildActivity("ActivityLogin", logIntent);
	}

}
