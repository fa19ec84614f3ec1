/* Stand-in for the outside Facebook sign-in library's session store: keeps the (never made) session in shared preferences. */
package com.daldavel.hub.facebook;

import android.content.Context;

public class SessionStore {

	private static final String KEY = "facebook-session";

	/** forgets the saved Facebook session */
	public static void clear(Context context) {
		context.getSharedPreferences(KEY, Context.MODE_PRIVATE).edit().clear().commit();
	}
}
