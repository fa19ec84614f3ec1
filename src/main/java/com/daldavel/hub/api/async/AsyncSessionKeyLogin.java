/*
 * Reads the uid and session key saved in shared preferences and sends them on a new thread.
 * AsyncLogin.loginUser turns the reply into a user. A null user means failure, reported with the
 * raw result code and AsyncLogin.failMessage.
 */
package com.daldavel.hub.api.async;

import android.content.Context;

import com.daldavel.hub.api.asyncdelegate.AsyncDelegateSessionKeyLogin;
import com.daldavel.hub.api.resource.CurrentUser;
import com.daldavel.hub.api.resource.LocalStorage;
import com.daldavel.hub.rosemary.RosemaryWSAuth;

import java.util.HashMap;

/** 지난 로그인에서 저장한 uid 와 sessionkey 로 다시 로그인 */
public class AsyncSessionKeyLogin {

	private final Context context;
	private final AsyncDelegateSessionKeyLogin delegate;

	public AsyncSessionKeyLogin(Context context, AsyncDelegateSessionKeyLogin delegate) {
		this.context = context;
		this.delegate = delegate;
	}

	public void request() {
		new Thread(new Runnable() {
			public void run() {
				// Both values are null when nothing is stored, such as after AsyncLogout, and the
				// request is still sent.
				String uid = LocalStorage.getDataValueWithKey(context, LocalStorage.KEY_SESSION_UID);
				String sessionkey = LocalStorage.getDataValueWithKey(context, LocalStorage.KEY_SESSION_KEY);
				HashMap<String, Object> doc = new RosemaryWSAuth().loginWithSessionKey(uid, sessionkey);
				CurrentUser user = AsyncLogin.loginUser(context, doc);
				if (user != null)
					delegate.onSuccess(user);
				else
					delegate.onFail(null, (String) doc.get("result"), AsyncLogin.failMessage(context, doc));
			}
		}).start();
	}
}
