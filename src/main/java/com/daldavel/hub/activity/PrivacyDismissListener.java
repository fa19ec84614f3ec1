/*
 * Dismiss listener for the privacy dialog; it keeps no reference to its parent and does nothing
 * when the dialog closes.
 */
package com.daldavel.hub.activity;

import android.content.DialogInterface;

final class PrivacyDismissListener
		implements DialogInterface.OnDismissListener {
	 
	PrivacyDismissListener(PrivacyCheckListener parent)
	{
		
	}
	 
	public final void onDismiss(DialogInterface dialog) {
	}

}
