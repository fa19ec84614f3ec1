package com.daldavel.hub.activity;

import android.view.inputmethod.InputMethodManager;

/**
 * 메일 주소 칸에 키보드를 띄운다
 */
final class ShowInviteKeyboardTask implements Runnable {
	private ActivitySearchFriendsInvite activity;

	ShowInviteKeyboardTask(ActivitySearchFriendsInvite activity) {
		this.activity = activity;
	}

	public final void run() {
		((InputMethodManager) activity.getSystemService("input_method")).showSoftInput(activity.emailTextView, 2);
	}
}
