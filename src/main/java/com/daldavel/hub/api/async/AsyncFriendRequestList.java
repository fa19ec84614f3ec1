/*
 * Loads pending friend requests on a new thread and hands the list to the delegate from that
 * thread.
 */
package com.daldavel.hub.api.async;

import android.content.Context;

import com.daldavel.hub.api.asyncdelegate.AsyncDelegateFriendRequestList;
import com.daldavel.hub.api.resource.CurrentUser;
import com.daldavel.hub.api.resource.User;
import com.daldavel.hub.rosemary.RosemaryWSFriend;

import java.util.ArrayList;
import java.util.HashMap;

/** 받은 요청(status requested)과 보낸 요청(status request). 작업 스레드에서 delegate 를 부른다. */
public class AsyncFriendRequestList {

	private final Context context;
	private final AsyncDelegateFriendRequestList delegate;

	public AsyncFriendRequestList(Context context, AsyncDelegateFriendRequestList delegate) {
		this.context = context;
		this.delegate = delegate;
	}

	public void request(final CurrentUser _user) {
		new Thread(new Runnable() {
			public void run() {
				HashMap<String, Object> doc = new RosemaryWSFriend().friendRequestList(_user);
				// Any code other than 100 goes to onFail. A 100 reply without a requests key is
				// reported as success with an empty list, so a missing key never reaches onSuccess
				// as null.
				if (!"100".equals(doc.get("result")))
					delegate.onFail(null, (String) doc.get("result"), AsyncLogin.failMessage(context, doc));
				else if (doc.containsKey("requests"))
					delegate.onSuccess((ArrayList<User>) doc.get("requests"));
				else
					delegate.onSuccess(new ArrayList<User>());
			}
		}).start();
	}
}
