/*
 * Sends a friend request on a new thread and maps the server's result code to one of four delegate
 * callbacks. All of them run on that worker thread, so a delegate has to move UI work to the UI
 * thread itself, as RequestToYouCallback does.
 */
package com.daldavel.hub.api.async;

import android.content.Context;

import com.daldavel.hub.api.asyncdelegate.AsyncDelegateFriendRequest;
import com.daldavel.hub.api.resource.CurrentUser;
import com.daldavel.hub.rosemary.RosemaryType;
import com.daldavel.hub.rosemary.RosemaryWSFriend;

import java.util.HashMap;

/** 친구 요청. 작업 스레드에서 delegate 를 부른다. */
public class AsyncFriendRequest {

	private final Context context;
	private final AsyncDelegateFriendRequest delegate;

	public AsyncFriendRequest(Context context, AsyncDelegateFriendRequest delegate) {
		this.context = context;
		this.delegate = delegate;
	}

	public void request(CurrentUser _user, String _uid) {
		// The two-argument form tags the request with RequestFrom.HubDefault.
		request(_user, _uid, RosemaryType.RequestFrom.HubDefault);
	}

	public void request(final CurrentUser _user, final String _uid, final RosemaryType.RequestFrom _from) {
		new Thread(new Runnable() {
			public void run() {
				HashMap<String, String> doc = new RosemaryWSFriend().friendRequest(_user, _uid, _from);
				String result = doc.get("result");
				// Any code other than 100, 300 and 310, including a missing result, goes to onFail
				// with a null exception.
				if ("100".equals(result))
					delegate.onSuccess(_uid);
				else if ("300".equals(result))	// 상대가 먼저 요청해서 바로 친구가 됨
					delegate.onAlreadyRequestFriendToMe(_uid, doc.get("friendtype"), result, AsyncLogin.failMessage(context, doc));
				else if ("310".equals(result))	// 이미 요청해 둠
					delegate.onAlreadyRequestFriendToYou(_uid, doc.get("friendtype"), AsyncLogin.failMessage(context, doc));
				else
					delegate.onFail(null, result, AsyncLogin.failMessage(context, doc));
			}
		}).start();
	}
}
