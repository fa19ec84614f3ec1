/*
 * Fetches a profile on a new thread through RosemaryWSFriend.friendProfile and passes along the
 * friend and game limits. It reports on that worker thread, to the delegate or the listener,
 * whichever constructor was used. A result other than 100, or any exception, ends in a failure
 * callback. On 100, the friend and game lists are attached to the returned owner. They are also
 * attached to the caller's user when the uid is the caller's own.
 */
package com.daldavel.hub.api.async;

import android.content.Context;

import com.daldavel.hub.api.asyncdelegate.AsyncDelegateFriendProfile;
import com.daldavel.hub.api.resource.CurrentUser;
import com.daldavel.hub.api.resource.GameItem;
import com.daldavel.hub.api.resource.User;
import com.daldavel.hub.rosemary.RosemaryWSFriend;

import java.util.ArrayList;
import java.util.HashMap;

/** 프로필: 주인 정보, 친구 몇 명과 게임 몇 개. 작업 스레드에서 delegate / listener 를 부른다. */
public class AsyncFriendProfile {

	/**
	 * Alternative to the delegate. request reports through it only success, session close (result
	 * 400), error and exception.
	 */
	public interface ResponseListener {
		public void onSuccess(CurrentUser result);
		public void onSessionClose();
		public void onBackground();
		public void onExpiredToken();
		public void onError(String msg);
		public void onException(Exception e);
	}

	private final Context context;
	private AsyncDelegateFriendProfile delegate;
	private ResponseListener listener;

	public AsyncFriendProfile(Context context, AsyncDelegateFriendProfile delegate) {
		this.context = context;
		this.delegate = delegate;
	}

	public AsyncFriendProfile(Context context, ResponseListener listener) {
		this.context = context;
		this.listener = listener;
	}

	public void request(final CurrentUser _user, final String _uid, final int _friendsMax, final int _gamesMax) {
		new Thread(new Runnable() {
			public void run() {
				try {
					HashMap<String, Object> doc = new RosemaryWSFriend().friendProfile(_user, _uid, _friendsMax, _gamesMax);
					// On failure the delegate gets the code and message. The listener instead gets
					// onSessionClose for 400, or onError for any other code.
					if (!"100".equals(doc.get("result"))) {
						String msg = AsyncLogin.failMessage(context, doc);
						if (delegate != null)
							delegate.onFail(null, (String) doc.get("result"), msg);
						else if ("400".equals(doc.get("result")))
							listener.onSessionClose();
						else
							listener.onError(msg);
						return;
					}
					CurrentUser owner = (CurrentUser) doc.get("user");
					// A missing key gives an empty list rather than null, for both friends and
					// games.
					ArrayList<User> friends = doc.containsKey("friends") ? (ArrayList<User>) doc.get("friends") : new ArrayList<User>();
					ArrayList<GameItem> games = doc.containsKey("games") ? (ArrayList<GameItem>) doc.get("games") : new ArrayList<GameItem>();
					owner.friendList = friends;
					owner.gameList = games;
					// Viewing your own profile also refreshes the logged-in user's lists. A null
					// _uid throws here and is reported through the exception path.
					if (_uid.equals(_user.uid)) {
						_user.friendList = friends;
						_user.gameList = games;
					}
					// The counts are parsed from strings. A missing or non-numeric count throws,
					// and goes to onFail or onException instead of success.
					if (delegate != null)
						delegate.onSuccess(owner, friends, Integer.parseInt((String) doc.get("friends_count")), games, Integer.parseInt((String) doc.get("games_count")));
					else
						listener.onSuccess(owner);
				} catch (Exception e) {
					if (delegate != null)
						delegate.onFail(e, null, e.toString());
					else
						listener.onException(e);
				}
			}
		}).start();
	}
}
