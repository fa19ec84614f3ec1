/*
 * Opens the profile page of a tapped contact who is a member, taking the user from memberAdapter
 * at that position.
 */
package com.daldavel.hub.activity;

import android.view.View;
import android.widget.AdapterView;

import com.daldavel.hub.api.ui.Dashboard;

/**
 * 회원인 연락처를 누르면 그 사람의 프로필을 연다
 */
final class MemberItemClickListener implements AdapterView.OnItemClickListener {
	private ActivitySearchFriendsDevice activity;

	MemberItemClickListener(ActivitySearchFriendsDevice activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Dashboard.startProfilePage(activity, activity.memberAdapter.getItem(position));
	}
}
