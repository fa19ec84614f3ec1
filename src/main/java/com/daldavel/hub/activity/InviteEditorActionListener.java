package com.daldavel.hub.activity;

import android.view.KeyEvent;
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
		// 2: go, 4: send, 6: done
		if (actionId == 2 || actionId == 4 || actionId == 6) {
			activity.clickInvite(v);
			return true;
		}
		return false;
	}
}
