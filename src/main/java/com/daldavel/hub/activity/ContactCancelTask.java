/*
 * Cancels the sent request behind the row at position in the address book screen's member list.
 * The call runs on whichever thread runs this, and the row update is handed to the UI thread.
 */
package com.daldavel.hub.activity;

import com.daldavel.hub.api.resource.CurrentUser;
import com.daldavel.hub.internal.UIAssistance;
import com.daldavel.hub.rosemary.RosemaryWSFriend;

import java.util.HashMap;

/**
 * 주소록 화면에서 내가 보낸 요청을 취소한다. 되면 다시 요청할 수 있게, 안 되면 취소 가능한 상태로
 */
final class ContactCancelTask implements Runnable {
	private ActivitySearchFriendsDevice activity;
	private final Integer position;
	private final CurrentUser user;

	ContactCancelTask(ActivitySearchFriendsDevice activity, Integer position, CurrentUser user) {
		this.activity = activity;
		this.position = position;
		this.user = user;
	}

	public final void run() {
		// The uid is read from memberAdapter before the call, so position must still point at the
		// same member.
		HashMap<String, String> map = new RosemaryWSFriend().friendRequestAction(user, activity.memberAdapter.getItem(position.intValue()).uid, "cancel");
		// Only result "100" is success. A missing key or any other code is failure.
		final boolean ok = map.containsKey("result") && map.get("result").equals("100");
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if (!ok) {
					UIAssistance.showToast(activity, "실패하였습니다.");
				}
				// Success sets STATE_REQUEST. Failure toasts and sets STATE_CANCEL, matching
				// memberList.
				activity.memberAdapter.changeState(position.intValue(), ok ? FriendRequestListViewAdapter.STATE_REQUEST : FriendRequestListViewAdapter.STATE_CANCEL, activity.memberList);
			}
		});
	}
}
