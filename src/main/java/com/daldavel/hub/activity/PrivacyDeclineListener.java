/*
 * Negative-button handler for the privacy dialog that clears any choice in the join screen's age
 * radio group.
 */
package com.daldavel.hub.activity;

import android.content.DialogInterface;

final class PrivacyDeclineListener
		implements DialogInterface.OnClickListener {
	private PrivacyCheckListener checkListener;
	
	PrivacyDeclineListener(PrivacyCheckListener parent)
	{
		checkListener = parent;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		// After clearCheck no button in the group is selected, so the user must choose again.
		checkListener.activity.ageRadioGroup.clearCheck();
	}

}
