/*
 * Runs one action on a received or sent request, or removes a friend, on a new thread. The enum's
 * code is sent to the server and the outcome is reported from that thread. Besides success, two
 * race outcomes get their own callbacks. 310 means the request was withdrawn before it was
 * accepted. 320 means it was accepted before it could be cancelled.
 */
package com.daldavel.hub.api.async;

import android.content.Context;

import com.daldavel.hub.api.CSHubType;
import com.daldavel.hub.api.asyncdelegate.AsyncDelegateFriendRequestAction;
import com.daldavel.hub.api.resource.CurrentUser;
import com.daldavel.hub.rosemary.RosemaryWSFriend;

import java.util.HashMap;

/** 받은/보낸 요청의 수락, 거절, 취소와 친구 삭제. 작업 스레드에서 delegate 를 부른다. */
public class AsyncFriendRequestAction {

	private final Context context;
	private final AsyncDelegateFriendRequestAction delegate;

	public AsyncFriendRequestAction(Context context, AsyncDelegateFriendRequestAction delegate) {
		this.context = context;
		this.delegate = delegate;
	}

	public void request(final CurrentUser _user, final String _uid, final CSHubType.HubFriendRequestActionType _action) {
		new Thread(new Runnable() {
			public void run() {
				HashMap<String, String> doc = new RosemaryWSFriend().friendRequestAction(_user, _uid, _action.getCode());
				String result = doc.get("result");
				// onFail receives neither the uid nor the action, so a delegate that needs them
				// must keep them itself.
				if ("100".equals(result))
					delegate.onSuccess(_uid, _action);
				else if ("310".equals(result))	// 수락 전에 상대가 요청을 취소함
					delegate.onAlreadyCancelBeforeAccept(_uid, _action, doc.get("nickname"), AsyncLogin.failMessage(context, doc));
				else if ("320".equals(result))	// 취소 전에 상대가 수락함
					delegate.onAlreadyAcceptBeforeCancel(_uid, _action, AsyncLogin.failMessage(context, doc));
				else
					delegate.onFail(null, result, AsyncLogin.failMessage(context, doc));
			}
		}).start();
	}
}
