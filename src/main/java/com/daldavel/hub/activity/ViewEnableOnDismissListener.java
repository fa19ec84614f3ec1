/*
 * When a dialog is dismissed, makes the given view clickable again; the activity argument is not
 * stored.
 */
package com.daldavel.hub.activity;

import android.content.DialogInterface;
import android.view.View;

final class ViewEnableOnDismissListener implements DialogInterface.OnDismissListener
{
	private final View view;

	ViewEnableOnDismissListener(ActivityJoin parent, View button)
	{
		view = button;
	}
	
	public final void onDismiss(DialogInterface dialog) 
	{
		// The view is made clickable whichever way the dialog closed, whether by a button, by
		// cancel or by dismiss.
		view.setClickable(true);
	}
}
