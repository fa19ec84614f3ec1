package com.daldavel.hub.activity;

import android.app.Activity;

/** 이전 세대의 친구 화면 (ActivityFriendsEx 가 대신한다) */
public class ActivityFriends extends Activity {

	/** 로그인 후 친구 화면 최초 실행 여부 (로그아웃 때 리셋) */
	public static boolean isInitInUserLoggin = false;
}
