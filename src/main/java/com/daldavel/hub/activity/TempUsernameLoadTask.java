/*
 * Fetches a temporary username for the join screen and passes the result back to the UI. It shows
 * the username progress bar and asks the auth web service for a name. If the result has a "tempid"
 * value, it saves that value to local storage and posts TempUsernameApplyTask; otherwise it posts
 * HideProgressBarTask.
 */
package com.daldavel.hub.activity;

import android.view.View;
import android.widget.ProgressBar;

import com.daldavel.hub.api.resource.LocalStorage;
import com.daldavel.hub.rosemary.RosemaryWSAuth;

import java.util.HashMap;

final class TempUsernameLoadTask implements Runnable
{
	final ActivityJoin activity;
	
	TempUsernameLoadTask(ActivityJoin parent)
	{
		activity = parent;
	}
	public final void run() 
	{
		// The progress bar is looked up by its resource name at runtime.
		final ProgressBar progress = (ProgressBar) activity.findViewById(activity.getResources().getIdentifier("progress_username", "id", activity.getPackageName()));
		// Every view change here goes through runOnUiThread, so run() itself can execute on a
		// worker thread.
		activity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				progress.setVisibility(View.VISIBLE);
			}
		});
		
		RosemaryWSAuth ws = new RosemaryWSAuth();
		// The containsKey call below requires this map to be non-null.
		HashMap<String, String> tempName = ws.getTempUsername();
		
		// Only a map holding "tempid" counts as success.
		if(tempName.containsKey("tempid"))
		{
			final String tempId = tempName.get("tempid");
			
			// The value is saved under KEY_JOIN_TMP_USERNAME before the UI update is posted.
			LocalStorage.setDataValueWithKey(
					activity.getApplicationContext(), 
					LocalStorage.KEY_JOIN_TMP_USERNAME, 
					tempId);
			
			Runnable task = new TempUsernameApplyTask(this, tempId, progress);
			activity.runOnUiThread(task);
		}
		else
		{
			Runnable task = new HideProgressBarTask(this, progress);
			activity.runOnUiThread(task);
		}
	}
}
