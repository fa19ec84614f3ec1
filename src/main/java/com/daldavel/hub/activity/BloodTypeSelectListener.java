/*
 * Click handler for the blood-type choice dialog: it maps the chosen list position to a code,
 * stores it on the activity and shows the matching localized label. Positions 0 to 4 map to A, B,
 * AB, O and U.
 */
package com.daldavel.hub.activity;

import android.content.DialogInterface;

import com.daldavel.hub.api.resource.Resource;

final class BloodTypeSelectListener implements android.content.DialogInterface.OnClickListener
{
	private ActivityAccountEditBloodtype activity;
	
	BloodTypeSelectListener(ActivityAccountEditBloodtype parent)
	{
		activity = parent;
	}
	public final void onClick(DialogInterface dialog, int which) 
	{
		// The dialog is cancelled first, so it closes whichever item was picked.
		dialog.cancel();
		switch (which)
		{
			case 0:
				activity.bloodtype = "A";
				break;
			case 1:
				activity.bloodtype = "B";
				break;
			case 2:
				activity.bloodtype = "AB";
				break;
			case 3:
				activity.bloodtype = "O";
				break;
			case 4:
				activity.bloodtype = "U";
				break;
			// Any other position leaves activity.bloodtype as it was, so the label below reflects
			// the earlier value.
			default:
				break;
		}
		// A null or "U" code both show the "none" label and normalise the field to "U"; for
		// example, a null bloodtype with position 7 ends up as "U". A code outside A, B, AB, O and
		// U leaves both the label and the field unchanged. The reassignments in the other branches
		// keep the same value.
		if(activity.bloodtype == null || activity.bloodtype.equals("U"))
		{
			activity.bloodtypeView.setText(activity.getString(Resource.R("R.string.HUB_ACCOUNTEDIT_BLOODTYPE_TEXT_NONE")));
			activity.bloodtype = "U";
		}
		else if(activity.bloodtype.equals("A"))
		{
			activity.bloodtypeView.setText(activity.getString(Resource.R("R.string.HUB_ACCOUNTEDIT_BLOODTYPE_TEXT_A")));
			activity.bloodtype = "A";
		}
		else if(activity.bloodtype.equals("B"))
		{
			activity.bloodtypeView.setText(activity.getString(Resource.R("R.string.HUB_ACCOUNTEDIT_BLOODTYPE_TEXT_B")));
			activity.bloodtype = "B";
		}
		else if(activity.bloodtype.equals("AB"))
		{
			activity.bloodtypeView.setText(activity.getString(Resource.R("R.string.HUB_ACCOUNTEDIT_BLOODTYPE_TEXT_AB")));
			activity.bloodtype = "AB";
		}
		else if(activity.bloodtype.equals("O"))
		{
			activity.bloodtypeView.setText(activity.getString(Resource.R("R.string.HUB_ACCOUNTEDIT_BLOODTYPE_TEXT_O")));
			activity.bloodtype = "O";
		}
	}
}
