/*
 * Each method builds one XML request with RosemaryWSCall.begin, appends its parameters as escaped
 * child tags in call order, and posts it to auth.func, returning the parsed reply map. On a
 * network failure the map holds only result, set to offline, timeout or unknownhost. Callers check
 * the result code themselves.
 */
package com.daldavel.hub.rosemary;

import com.daldavel.hub.api.resource.CurrentUser;

import java.util.HashMap;

/** 가입, 로그인, 로그아웃 (hubUrl + /func/auth.func) */
public class RosemaryWSAuth {

	/** result 100: 쓸 수 있는 이메일 */
	public HashMap<String, String> getStatusExistEmail(String _email) {
		StringBuilder sb = RosemaryWSCall.begin("exist_email");
		RosemaryWSCall.append(sb, "email", _email);
		// The raw cast relabels the same Object map without checking its values; a non-String
		// value fails only when a caller reads it as a String.
		return (HashMap) RosemaryWSCall.post("auth.func", sb);
	}

	/** result 100: 쓸 수 있는 닉네임 */
	public HashMap<String, String> getStatusExistNickName(String _nickname) {
		StringBuilder sb = RosemaryWSCall.begin("exist_nickname");
		RosemaryWSCall.append(sb, "nickname", _nickname);
		return (HashMap) RosemaryWSCall.post("auth.func", sb);
	}

	/** result 100: 가입됨, 210: resultmsg, 220: errorcode / errormsg 목록 (ArrayList&lt;String&gt;) */
	public HashMap setJoin(String _nickname, String _email, String _password, String _age) {
		StringBuilder sb = RosemaryWSCall.begin("join");
		RosemaryWSCall.append(sb, "nickname", _nickname);
		RosemaryWSCall.append(sb, "email", _email);
		RosemaryWSCall.append(sb, "password", _password);
		RosemaryWSCall.append(sb, "age", _age);
		// Each occurrence of errorcode or errormsg appends to its own list, so a reply with two
		// errors gives two-element lists under both keys.
		return RosemaryWSCall.post("auth.func", sb, "errorcode", "errormsg");
	}

	/** 닉네임과 비밀번호(MD5)로 찾은 계정에 추가 정보를 넣는다. result 100 / 200 / 210 */
	public HashMap<String, String> setJoinAddInfo(String _nickname, String _password, String _birthday,
			String _gender, String _phonenumber, String _countryCode, String _pushflag) {
		StringBuilder sb = RosemaryWSCall.begin("join_addinfo");
		RosemaryWSCall.append(sb, "nickname", _nickname);
		RosemaryWSCall.append(sb, "password", _password);
		RosemaryWSCall.append(sb, "birthday", _birthday);
		RosemaryWSCall.append(sb, "gender", _gender);
		RosemaryWSCall.append(sb, "phonenumber", _phonenumber);
		RosemaryWSCall.append(sb, "countrycode", _countryCode);
		RosemaryWSCall.append(sb, "pushflag", _pushflag);
		// The reply keys are read as strings by the caller; any nested user or list would still
		// sit in the map under its own key.
		return (HashMap) RosemaryWSCall.post("auth.func", sb);
	}

	/** 아직 아무도 쓰지 않는 닉네임 (tempid) */
	public HashMap<String, String> getTempUsername() {
		StringBuilder sb = RosemaryWSCall.begin("temp_username");
		// Only the header, root tag and gameindex written by begin are sent.
		return (HashMap) RosemaryWSCall.post("auth.func", sb);
	}

	/** 아이디(이메일 또는 닉네임)와 비밀번호(MD5). result 100 이면 "user" 에 CurrentUser (sessionkey 포함) */
	public HashMap<String, Object> login(String _id, String _password) {
		StringBuilder sb = RosemaryWSCall.begin("login");
		RosemaryWSCall.append(sb, "id", _id);
		RosemaryWSCall.append(sb, "password", _password);
		// Kept as Object values because a successful reply carries a CurrentUser under "user" next
		// to the string fields.
		return RosemaryWSCall.post("auth.func", sb);
	}

	/** 지난 로그인의 uid 와 sessionkey 로 다시 로그인 */
	public HashMap<String, Object> loginWithSessionKey(String _uid, String _sessionkey) {
		StringBuilder sb = RosemaryWSCall.begin("login_sessionkey");
		RosemaryWSCall.append(sb, "uid", _uid);
		RosemaryWSCall.append(sb, "sessionkey", _sessionkey);
		// Null values from an empty LocalStorage are passed to append as they are.
		return RosemaryWSCall.post("auth.func", sb);
	}

	public HashMap<String, String> logout(CurrentUser _user) {
		StringBuilder sb = RosemaryWSCall.begin("logout");
		// Reads uid, did and sessionkey straight from _user, so a null user throws here before any
		// request is sent.
		RosemaryWSCall.appendUser(sb, _user);
		return (HashMap) RosemaryWSCall.post("auth.func", sb);
	}
}
