/*
 * Shows the given message as a toast on the invite screen; as a Runnable it can be posted to the
 * UI thread.
 */
package com.daldavel.hub.activity;

import com.daldavel.hub.internal.UIAssistance;

/**
 * 메일 주소가 잘못되었음을 알린다
 */
final class InviteErrorTask implements Runnable {
	private ActivitySearchFriendsInvite activity;
	private final String message;

	InviteErrorTask(ActivitySearchFriendsInvite activity, String message) {
		this.activity = activity;
		this.message = message;
	}

	public final void run() {
		UIAssistance.showToast(activity, message);
	}
}
