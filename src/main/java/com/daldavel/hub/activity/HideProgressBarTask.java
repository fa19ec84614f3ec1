/*
 * Hides the username progress bar when no temporary username came back; INVISIBLE keeps the bar's
 * layout space.
 */
package com.daldavel.hub.activity;

import android.view.View;
import android.widget.ProgressBar;

final class HideProgressBarTask implements Runnable 
{
	private final ProgressBar progressBar;
	
	HideProgressBarTask(TempUsernameLoadTask parent, ProgressBar progress)
	{
		progressBar = progress;
	}
	public final void run() {
		progressBar.setVisibility(View.INVISIBLE);
	}
}
