/*
 * Logs in with an id and password on a new thread. The password is hashed with MD5 before
 * RosemaryWSAuth.login, and loginUser turns a successful reply into the session user. failMessage
 * is the package helper that every Async class here uses to build its failure text.
 */
package com.daldavel.hub.api.async;

import android.content.Context;

import com.daldavel.hub.activity.HubException;
import com.daldavel.hub.api.asyncdelegate.AsyncDelegateLogin;
import com.daldavel.hub.api.resource.CountryFlag;
import com.daldavel.hub.api.resource.CurrentUser;
import com.daldavel.hub.api.resource.LocalStorage;
import com.daldavel.hub.internal.CSHubInternal;
import com.daldavel.hub.rosemary.RosemaryWSAuth;
import com.daldavel.hub.util.Util;

import java.util.HashMap;

/** 아이디/비밀번호 로그인. 작업 스레드에서 delegate 를 부른다. */
public class AsyncLogin {

	private final Context context;
	private final AsyncDelegateLogin delegate;

	public AsyncLogin(Context context, AsyncDelegateLogin delegate) {
		this.context = context;
		this.delegate = delegate;
	}

	/** _password: 입력한 그대로 (서버에는 MD5 로 보낸다) */
	public void request(final String _id, final String _password) {
		new Thread(new Runnable() {
			public void run() {
				// _password must not be null. getBytes() encodes it with the platform default
				// charset before hashing.
				HashMap<String, Object> doc = new RosemaryWSAuth().login(_id, Util.getMD5Hash(_password.getBytes()));
				CurrentUser user = loginUser(context, doc);
				if (user != null)
					delegate.onSuccess(user);
				else
					delegate.onFail(null, (String) doc.get("result"), failMessage(context, doc));
			}
		}).start();
	}

	/**
	 * result 100 이면 사용자를 만들어 아바타와 친구 목록을 받고 로그인시킨 뒤 세션을 저장한다. 아니면 null
	 */
	static CurrentUser loginUser(Context context, HashMap<String, Object> doc) {
		// Also returns null when the user entry is missing or of another type. A 100 reply without
		// a user therefore counts as a failure, and request calls onFail with code "100".
		if (!"100".equals(doc.get("result")) || !(doc.get("user") instanceof CurrentUser))
			return null;
		CurrentUser user = (CurrentUser) doc.get("user");
		// The device id, avatar, flag and friend list are filled in before
		// CSHubInternal.loginUser, so the user is complete when it is registered.
		user.did = CSHubInternal.getInstance().getUDID();
		user.setAvatarBitmapFromServer();
		user.bmp_flag = CountryFlag.getInstance().getDrawableWithCountry2Code(user.countryCode).getBitmap();	// my info's flag
		user.getFriendsManager().setFriendsFromServer();
		CSHubInternal.getInstance().loginUser(user);
		// The session is saved only after loginUser succeeds, so a stored uid and key always
		// belong to a user that was accepted.
		LocalStorage.setDataValueWithKey(context, LocalStorage.KEY_SESSION_UID, user.uid);
		LocalStorage.setDataValueWithKey(context, LocalStorage.KEY_SESSION_KEY, user.sessionkey);
		return user;
	}

	/** resultmsg "code|message" 의 message, 통신 오류면 그 안내 */
	static String failMessage(Context context, HashMap<String, ?> doc) {
		// Example: resultmsg "E1|Bad id" splits into two tokens, and "Bad id" is returned. A
		// resultmsg with no bar falls through to the next case. Next, errorcode and errormsg give
		// "code : message". Otherwise HubException maps the result; String.valueOf turns a missing
		// result into "null".
		Object resultmsg = doc.get("resultmsg");
		if (resultmsg != null && Util.stringToArrayListByToken((String) resultmsg, "|").size() > 1)
			return Util.stringToArrayListByToken((String) resultmsg, "|").get(1);
		if (doc.get("errormsg") != null)
			return doc.get("errorcode") + " : " + doc.get("errormsg");
		return HubException.getErrorMsgForLogin(context, String.valueOf(doc.get("result")));
	}
}
