/*
 * Static string store over one private SharedPreferences file, opened by name on every call, so
 * callers share only keys, not objects. The session uid and key are read by AsyncSessionKeyLogin
 * and removed by AsyncLogout.
 */
package com.daldavel.hub.api.resource;

import android.content.Context;

import java.util.HashMap;

public class LocalStorage {

	/** SharedPreferences 파일 이름 */
	public static final String HUB_SharedPreferences	= "HUB_SharedPreferences";
	/** cacheDir 아래의 이미지 캐시 폴더 */
	public static final String IMAGE_CACHE_DIR			= "hub_image_cache";
	public static final String KEY_JOIN_TMP_USERNAME	= "KEY_JOIN_TMP_USERNAME";
	public static final String KEY_LAST_LOGIN_ID		= "KEY_LAST_LOGIN_ID";
	/** 마지막 로그인 세션 (세션키 로그인에 쓴다) */
	public static final String KEY_SESSION_UID			= "KEY_SESSION_UID";
	public static final String KEY_SESSION_KEY			= "KEY_SESSION_KEY";

	public static String getDataValueWithKey(Context context, String key) {
		// A missing or removed key gives null.
		return context.getSharedPreferences(HUB_SharedPreferences, Context.MODE_PRIVATE).getString(key, null);
	}

	public static void setDataValueWithKey(Context context, String key, String value) {
		// commit writes synchronously on the calling thread, so a read right after sees the value.
		context.getSharedPreferences(HUB_SharedPreferences, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	/** 여러 키의 값을 한 번에 읽는다 (없는 키는 null) */
	public static HashMap<String, String> getHashDataValueWithKey(Context context, String... keys) {
		HashMap<String, String> values = new HashMap<String, String>();
		// A repeated key is read twice but kept once; passing no keys gives an empty map.
		for (String key : keys)
			values.put(key, getDataValueWithKey(context, key));
		return values;
	}

	public static void removeDataValueWithKey(Context context, String key) {
		context.getSharedPreferences(HUB_SharedPreferences, Context.MODE_PRIVATE).edit().remove(key).commit();
	}
}
