/*
 * Dialog button handler that only dismisses the dialog; the ActivityJoin argument is accepted but
 * not kept.
 */
package com.daldavel.hub.activity;

import android.content.DialogInterface;

final class DialogDismissClickListener implements DialogInterface.OnClickListener
{

	DialogDismissClickListener(ActivityJoin parent)
	{
		
	}
	
	public final void onClick(DialogInterface dialog, int which) 
	{
		dialog.dismiss();
	}
}
