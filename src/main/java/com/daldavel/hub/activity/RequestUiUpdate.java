package com.daldavel.hub.activity;

/**
 * 요청 / 취소를 누른 회원 행을 처리 중 (spinner) 으로 바꾼다
 */
final class RequestUiUpdate implements Runnable {
	private ActivitySearchFriendsDevice activity;
	private final Integer position;

	RequestUiUpdate(ActivitySearchFriendsDevice activity, Integer position) {
		this.activity = activity;
		this.position = position;
	}

	public final void run() {
		activity.memberAdapter.changeState(position.intValue(), FriendRequestListViewAdapter.STATE_SPINNER, activity.memberList);
	}
}
