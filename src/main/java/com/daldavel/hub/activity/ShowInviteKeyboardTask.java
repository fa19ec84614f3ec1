/*
 * Opens the soft keyboard for the email field of the invite screen, using InputMethodManager.
 */
package com.daldavel.hub.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * 메일 주소 칸에 키보드를 띄운다
 */
final class ShowInviteKeyboardTask implements Runnable {
	private ActivitySearchFriendsInvite activity;

	ShowInviteKeyboardTask(ActivitySearchFriendsInvite activity) {
		this.activity = activity;
	}

	/**
	 * SHOW_FORCED keeps the keyboard open until it is hidden explicitly.
	 */
	public final void run() {
		((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(activity.emailTextView, InputMethodManager.SHOW_FORCED);
	}
}
