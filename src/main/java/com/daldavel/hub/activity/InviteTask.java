/*
 * Opens the invite screen for a contact, passing its email as the "email" extra so the address
 * starts filled in.
 */
package com.daldavel.hub.activity;

import android.content.Intent;

import com.daldavel.hub.api.resource.User;

/**
 * 회원이 아닌 연락처를 메일로 초대하는 화면을 연다 (주소가 미리 채워진다)
 */
final class InviteTask implements Runnable {
	private ActivitySearchFriendsDevice activity;
	private final User user;

	InviteTask(ActivitySearchFriendsDevice activity, User user) {
		this.activity = activity;
		this.user = user;
	}

	public final void run() {
		Intent intent = new Intent(activity, ActivitySearchFriendsInvite.class);
		intent.putExtra("email", user.email);
		activity.startActivity(intent);
	}
}
