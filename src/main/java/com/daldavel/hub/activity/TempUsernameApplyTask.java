/*
 * UI-thread step that puts a fetched temporary username into the join form, installs a
 * select-all-on-focus listener and removes the progress bar with GONE.
 */
package com.daldavel.hub.activity;

import android.view.View;
import android.widget.ProgressBar;

final class TempUsernameApplyTask implements Runnable
{
	/**
	 * Package-visible so UsernameFocusSelectListener can reach the activity.
	 */
	TempUsernameLoadTask loadTask;
	private final String username;
	private final ProgressBar progressBar;
	
	
	TempUsernameApplyTask(TempUsernameLoadTask parent, String name, ProgressBar progress)
	{
		loadTask = parent;
		username = name;
		progressBar = progress;
	}

	public final void run() 
	{
		// The name is written only if the field is not focused and the name is non-null and
		// non-empty, so text the user is typing is not replaced.
		if(
			!loadTask.activity.usernameEditText.isFocused() && 
			username != null && 
			!username.equals("")
			)
		{
			loadTask.activity.usernameEditText.setText(username);
		}
		// The listener is installed even when the text was not replaced.
		loadTask.activity.usernameEditText.setOnFocusChangeListener(new UsernameFocusSelectListener(this));
		progressBar.setVisibility(View.GONE);
	}
}
