/*
 * Stores the birth date picked on the join form in the activity's birth fields and writes it to
 * the birth text field.
 */
package com.daldavel.hub.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import com.daldavel.hub.api.resource.Resource;

/**
 * 가입 추가정보의 생일 선택 결과를 저장하고 "일.월.년" 으로 보여준다.
 */
final class BirthDateSetListener implements DatePickerDialog.OnDateSetListener {

	private final ActivityJoinAdditional activity;

	BirthDateSetListener(final ActivityJoinAdditional activity) {
		this.activity = activity;
	}

	@Override
	public final void onDateSet(final DatePicker view, final int year, final int monthOfYear, final int dayOfMonth) {
		activity.birthYear = year;
		// DatePicker months are 0-based, so March arrives as 2 and is stored as 3.
		activity.birthMonth = monthOfYear + 1;
		activity.birthDay = dayOfMonth;
		final TextView birthView = (TextView) activity.findViewById(Resource.R("R.id.editText_Birth"));
		// %2d pads with spaces, not zeros, so 5 March 1990 shows as " 5. 3.1990".
		birthView.setText(String.format("%2d.%2d.%4d", activity.birthDay, activity.birthMonth, activity.birthYear));
	}
}
