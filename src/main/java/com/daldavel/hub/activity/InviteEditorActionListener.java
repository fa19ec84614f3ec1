/*
 * Lets the keyboard's go, send or done action submit the invite, just like the invite button.
 */
package com.daldavel.hub.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * 키보드의 보내기 / 완료 / 이동으로도 초대한다
 */
final class InviteEditorActionListener implements TextView.OnEditorActionListener {
	private ActivitySearchFriendsInvite activity;

	InviteEditorActionListener(ActivitySearchFriendsInvite activity) {
		this.activity = activity;
	}

	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Returning true consumes these actions; any other action returns false and is left to the
		// system.
		if (actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE) {
			activity.clickInvite(v);
			return true;
		}
		return false;
	}
}
