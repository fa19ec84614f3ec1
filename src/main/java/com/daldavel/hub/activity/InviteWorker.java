/*
 * Sends a friend request to an email address with the invite origin, on whatever thread runs it.
 * It then closes the progress dialog on the UI thread and shows a success or failure toast. The
 * invite screen finishes only on success.
 */
package com.daldavel.hub.activity;

import com.daldavel.hub.api.resource.Resource;
import com.daldavel.hub.internal.CSHubInternal;
import com.daldavel.hub.internal.UIAssistance;
import com.daldavel.hub.rosemary.RosemaryType;
import com.daldavel.hub.rosemary.RosemaryWSFriend;

import java.util.HashMap;

/**
 * 메일 주소로 초대를 보낸다 (친구 요청, 요청 경로 invite). 되면 알리고 화면을 닫는다
 */
final class InviteWorker implements Runnable {
	private ActivitySearchFriendsInvite activity;
	private final String email;

	InviteWorker(ActivitySearchFriendsInvite activity, String email) {
		this.activity = activity;
		this.email = email;
	}

	public final void run() {
		HashMap<String, String> map = new RosemaryWSFriend().friendRequest(CSHubInternal.getInstance().getCurrentUser(), email, RosemaryType.RequestFrom.Invite);
		// Only a result value of exactly "100" counts as success; a missing result key reads as
		// failure.
		final boolean ok = "100".equals(map.get("result"));
		activity.runOnUiThread(new Runnable() {
			public void run() {
				UIAssistance.dismissProgressDialog();
				UIAssistance.showToast(activity, activity.getString(Resource.R(ok ? "R.string.HUB_FINDFRIENDS_INVITE_SENT" : "R.string.HUB_FINDFRIENDS_INVITE_FAIL")));
				if (ok) {
					activity.finish();
				}
			}
		});
	}
}
