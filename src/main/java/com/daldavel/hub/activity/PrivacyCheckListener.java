/*
 * When a button on the join screen becomes checked, shows the localized privacy dialog. Decline
 * clears the activity's age radio group; the accept and dismiss handlers do nothing. Unchecking
 * shows nothing.
 */
package com.daldavel.hub.activity;

import android.app.AlertDialog;
import android.widget.CompoundButton;

import com.daldavel.hub.api.resource.Resource;

 final class PrivacyCheckListener implements CompoundButton.OnCheckedChangeListener{
	/**
	 * Package-visible so the decline listener can reach the age radio group.
	 */
	ActivityJoin activity;
	
	PrivacyCheckListener(ActivityJoin parent)
	{
		activity = parent;
	}
	 
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(isChecked){
			String privacyText = activity.getString(Resource.R("R.string.HUB_JOIN_MODAL_PRIVACY_CONTENTS"));
			
			AlertDialog dialog = new AlertDialog.Builder(activity)
			.setTitle(activity.getString(Resource.R("R.string.HUB_JOIN_MODAL_PRIVACY_TITLE")))
			.setMessage(privacyText)
			.setNegativeButton(activity.getString(Resource.R("R.string.HUB_JOIN_MODAL_PRIVACY_NO")), new PrivacyDeclineListener(this))
			.setPositiveButton(activity.getString(Resource.R("R.string.HUB_JOIN_MODAL_PRIVACY_YES")), new PrivacyAcceptListener(this))
			.show();
			// The dismiss listener is attached after show(), to the dialog that is already
			// visible.
			dialog.setOnDismissListener(new PrivacyDismissListener(this));
		}
	}
}
