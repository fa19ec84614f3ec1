/*
 * Opens the invite screen for a tapped non-member contact, taking the contact from inviteAdapter
 * at the tapped position.
 */
package com.daldavel.hub.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * 회원이 아닌 연락처를 누르면 초대 화면을 연다
 */
final class InviteItemClickListener implements AdapterView.OnItemClickListener {
	private ActivitySearchFriendsDevice activity;

	InviteItemClickListener(ActivitySearchFriendsDevice activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// runOnUiThread runs the task at once when called on the UI thread.
		activity.runOnUiThread(new InviteTask(activity, activity.inviteAdapter.getItem(position)));
	}
}
