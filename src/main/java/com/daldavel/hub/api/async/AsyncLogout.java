/*
 * Each request() call starts its own thread. The thread fetches the current user and posts a
 * logout with that user's credentials. Only on result "100" does it delete the stored session uid
 * and key, clear the in-memory user, post the logout command to the game's callback handler and
 * then call onSuccess. Any thrown exception ends in onException, including one caused by a missing
 * current user.
 */
package com.daldavel.hub.api.async;

import android.content.Context;

import com.daldavel.hub.activity.HubConstant;
import com.daldavel.hub.api.CSHubType;
import com.daldavel.hub.api.resource.CurrentUser;
import com.daldavel.hub.api.resource.LocalStorage;
import com.daldavel.hub.internal.CSHubInternal;
import com.daldavel.hub.rosemary.RosemaryWSAuth;

import java.util.HashMap;

/** 로그아웃: 서버 세션을 닫고 현재 사용자를 지운 뒤 게임에 알린다. 작업 스레드에서 listener 를 부른다. */
public class AsyncLogout {

	public interface ResponseListener {
		public void onSuccess(String token);
		public void onSessionClose();
		public void onBackground();
		public void onExpiredToken();
		public void onError(String msg);
		public void onException(Exception e);
	}

	private final Context context;
	private final ResponseListener listener;

	public AsyncLogout(Context context, ResponseListener listener) {
		this.context = context;
		this.listener = listener;
	}

	public void request() {
		new Thread(new Runnable() {
			public void run() {
				try {
					CurrentUser user = CSHubInternal.getInstance().getCurrentUser();
					HashMap<String, String> doc = new RosemaryWSAuth().logout(user);
					// An absent result, as left by a parse failure, also fails this check, and
					// nothing local is cleared.
					if (!"100".equals(doc.get("result"))) {
						listener.onError(AsyncLogin.failMessage(context, doc));
						return;
					}
					LocalStorage.removeDataValueWithKey(context, LocalStorage.KEY_SESSION_UID);
					LocalStorage.removeDataValueWithKey(context, LocalStorage.KEY_SESSION_KEY);
					CSHubInternal.getInstance().logoutUser();
					HubConstant.postHandlerForCallback(CSHubType.HubCommandType.HubCommandType_Logout, 0);
					listener.onSuccess(user.sessionkey);
				} catch (Exception e) {
					listener.onException(e);
				}
			}
		}).start();
	}
}
