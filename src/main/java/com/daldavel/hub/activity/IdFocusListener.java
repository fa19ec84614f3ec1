package com.daldavel.hub.activity;

import android.text.Editable;
import android.text.Selection;
import android.view.View;

/**
 * 아이디 칸에 포커스가 오면 입력된 아이디 전체를 선택해, 바로 고쳐 쓸 수 있게 한다.
 */
final class IdFocusListener implements View.OnFocusChangeListener {

	private final ActivityLogin activity;

	IdFocusListener(final ActivityLogin activity) {
		this.activity = activity;
	}

	@Override
	public final void onFocusChange(final View v, final boolean hasFocus) {
		if (hasFocus && activity.idField != null) {
			final Editable editable = activity.idField.getText();
			Selection.setSelection(editable, 0, editable.length());
		}
	}
}
