package com.daldavel.hub.api;

import com.daldavel.hub.api.resource.LocalStorage;
import com.daldavel.hub.internal.CSHubInternal;

public class CSHub {

	/** 마지막 로그인 아이디 저장 (ActivityLogin 이 읽는다) */
	public static void setLastLoginID(String id) {
		LocalStorage.setDataValueWithKey(CSHubInternal.getInstance().getMainActivity(), LocalStorage.KEY_LAST_LOGIN_ID, id);
	}
}
