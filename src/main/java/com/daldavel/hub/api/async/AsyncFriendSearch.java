/*
 * Searches registered users with a query string on a new thread and reports to the delegate from
 * that thread.
 */
package com.daldavel.hub.api.async;

import android.content.Context;

import com.daldavel.hub.api.asyncdelegate.AsyncDelegateFriendSearch;
import com.daldavel.hub.api.resource.CurrentUser;
import com.daldavel.hub.api.resource.User;
import com.daldavel.hub.rosemary.RosemaryType;
import com.daldavel.hub.rosemary.RosemaryWSFriend;

import java.util.ArrayList;
import java.util.HashMap;

/** 가입한 사용자 검색. 작업 스레드에서 delegate 를 부른다. */
public class AsyncFriendSearch {

	private final Context context;
	private final AsyncDelegateFriendSearch delegate;

	public AsyncFriendSearch(Context context, AsyncDelegateFriendSearch delegate) {
		this.context = context;
		this.delegate = delegate;
	}

	public void request(final CurrentUser _user, final String _query, final RosemaryType.RequestFrom _from) {
		new Thread(new Runnable() {
			public void run() {
				HashMap<String, Object> doc = new RosemaryWSFriend().friendSearch(_user, _from, _query);
				// On 100, the registeredusers entry is passed exactly as the server layer returned
				// it. Any other code goes to onFail with the text built by AsyncLogin.failMessage.
				if ("100".equals(doc.get("result")))
					delegate.onSuccess((ArrayList<User>) doc.get("registeredusers"));
				else
					delegate.onFail(null, (String) doc.get("result"), AsyncLogin.failMessage(context, doc));
			}
		}).start();
	}
}
