/*
 * Starts ActivityLogin as a child of the tab group under the id "ActivityLogin", with the intent
 * created from the home activity's parent.
 */
package com.daldavel.hub.activity;

import android.content.Intent;

final class StartLoginFromParentTask implements Runnable {
	private final TabGroupActivity tabGroup;
	private ActivityHome activity;
	
	StartLoginFromParentTask(ActivityHome parent, TabGroupActivity tabgroup)
	{
		activity = parent;
		tabGroup = tabgroup;
	}
	public final void run() {
		// The intent's context comes from the enclosing parent activity, not from the home
		// activity itself.
		Intent logIntent = new Intent(activity.getParent(), ActivityLogin.class);
		tabGroup.startChildActivity("ActivityLogin", logIntent);		
	}

}
