/*
 * Lets the keyboard submit the login form. Done, Go, or an Enter key-down on the password field
 * calls clickBtnLogin, as if the login button had been pressed.
 */
package com.daldavel.hub.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * 비밀번호 칸에서 키보드의 완료/이동 또는 엔터를 누르면 로그인 버튼을 누른 것과 같다.
 */
final class PasswordActionListener implements TextView.OnEditorActionListener {

	private final ActivityLogin activity;

	PasswordActionListener(final ActivityLogin activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
		// The event is null for plain IME actions, hence the null check. Only ACTION_DOWN counts,
		// so a single Enter press does not fire twice.
		if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO
				|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
			if (activity.loginButton.isEnabled())
				activity.clickBtnLogin(activity.loginButton);
			// True is returned even when the button is disabled and nothing was sent, so the key
			// is consumed either way.
			return true;
		}
		return false;
	}
}
