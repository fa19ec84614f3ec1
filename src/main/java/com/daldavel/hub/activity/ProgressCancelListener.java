/*
 * When the games screen's online-load progress dialog is cancelled, asks UIAssistance to dismiss
 * its current progress dialog; the parent task is not stored.
 */
package com.daldavel.hub.activity;

import android.content.DialogInterface;

import com.daldavel.hub.internal.UIAssistance;

final class ProgressCancelListener implements DialogInterface.OnCancelListener
{

	ProgressCancelListener(ActivityGames.AsyncDataOnline parent)
	{
		
	}
	public final void onCancel(DialogInterface dialog) 
	{
		UIAssistance.dismissProgressDialog();
	}
}
