/*
 * Handles a pick in the gender dialog. It closes the dialog, maps the item index to a code stored
 * on the edit activity, and writes the matching localized label into the gender field.
 */
package com.daldavel.hub.activity;

import android.content.DialogInterface;

import com.daldavel.hub.api.resource.Resource;

final class GenderDialogClickListener implements DialogInterface.OnClickListener {

	private ActivityAccountEditGender gender;

	GenderDialogClickListener(final ActivityAccountEditGender gender) {
		this.gender = gender;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int item) {
		dialog.cancel();

		// Index 0 gives "M", 1 gives "F" and 2 gives "U"; any other index leaves the previous code
		// unchanged.
		switch (item) {
		case 0: /* 남자 */
		        gender.genderCode = "M";
		    break;
		case 1: /* 여자 */
		    	gender.genderCode = "F";
		    break;
		case 2: /* 선택안함 */
		        gender.genderCode = "U";
		    break;
		}

		// A null code, meaning no earlier choice and an unknown index, shows the same not-selected
		// label as "U".
		if (gender.genderCode != null) {
			if (gender.genderCode.equals("U")) {
				gender.genderField.setText(this.gender.getString(Resource
						.R("R.string.HUB_ACCOUNTEDIT_GENDER_TEXT_NOT")));
			} else if (gender.genderCode.equals("M")) {
				gender.genderField.setText(this.gender.getString(Resource
						.R("R.string.HUB_ACCOUNTEDIT_GENDER_TEXT_MAN")));
			} else if (gender.genderCode.equals("F")) {
				gender.genderField.setText(this.gender.getString(Resource
						.R("R.string.HUB_ACCOUNTEDIT_GENDER_TEXT_WOMAN")));
			}
		} else {
	        gender.genderField.setText(this.gender.getString(Resource
                    .R("R.string.HUB_ACCOUNTEDIT_GENDER_TEXT_NOT")));		    
		}
	}
}
