/*
 * Positive-button handler for the privacy dialog; it adds nothing to the dialog's own closing on
 * click.
 */
package com.daldavel.hub.activity;

import android.content.DialogInterface;

final class PrivacyAcceptListener
		implements DialogInterface.OnClickListener {
	
	PrivacyAcceptListener(PrivacyCheckListener parent)
	{
		
	}
	public final void onClick(DialogInterface dialog, int which) {
	}

}
