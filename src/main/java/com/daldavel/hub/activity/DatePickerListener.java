/*
 * Stores the date picked on the birthday edit screen in its year, month and day fields and writes
 * it to birthdayView.
 */
package com.daldavel.hub.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Locale;

/**
 * 생일 선택 결과를 저장하고 yyyy-MM-dd 형식으로 보여준다 (저장 버튼이 이 글자를 그대로 보낸다).
 */
final class DatePickerListener implements DatePickerDialog.OnDateSetListener {

	private final ActivityAccountEditBirthday birthday;

	DatePickerListener(final ActivityAccountEditBirthday birthday) {
		this.birthday = birthday;
	}

	@Override
	public final void onDateSet(final DatePicker view, final int year, final int monthOfYear, final int dayOfMonth) {
		birthday.year = year;
		// Picker months are 0-based, so January arrives as 0 and is stored as 1.
		birthday.month = monthOfYear + 1;
		birthday.day = dayOfMonth;
		// Locale.US keeps ASCII digits, and zero padding gives e.g. 1990-03-05.
		birthday.birthdayView.setText(String.format(Locale.US, "%04d-%02d-%02d", birthday.year, birthday.month, birthday.day));
	}
}
