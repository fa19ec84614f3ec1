/*
 * Cancel handler for a dialog shown during the join check: it cancels the activity's check-join
 * task with interruption allowed and re-enables the view that started the check.
 */
package com.daldavel.hub.activity;

import android.content.DialogInterface;

final class AsyncCheckJoinCancelListener implements DialogInterface.OnCancelListener
{
	private ActivityJoin.AsyncTaskForCheckJoin join;

	AsyncCheckJoinCancelListener(ActivityJoin.AsyncTaskForCheckJoin task)
	{
		join = task;
	}
	
	public final void onCancel(DialogInterface dialog) 
	{
		join.activity.checkJoinTask.cancel(true);
		// Re-enabling the view lets the user start the check again after cancelling.
		join.view.setEnabled(true);
	}

}
