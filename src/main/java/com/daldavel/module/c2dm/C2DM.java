package com.daldavel.module.c2dm;

import android.app.PendingIntent;
import android.content.Intent;
import android.util.Log;

import com.daldavel.game.MainActivity;

// Push notification(C2DM) 등록. 생성하면 단말의 C2DM 서비스에 등록을 요청한다.
// 등록 결과(registration id)는 C2DM 서비스가 앱으로 보내는 REGISTRATION broadcast로 온다.
public class C2DM {

	private static final String TAG = "C2DM";
	private static final String ACTION_REGISTER = "com.google.android.c2dm.intent.REGISTER";
	private static final String C2DM_PACKAGE = "com.google.android.gsf";

	public C2DM(MainActivity activity, boolean usePushTestServer, boolean showLog) {
		Intent registrationIntent = new Intent(ACTION_REGISTER);
		registrationIntent.setPackage(C2DM_PACKAGE);
		registrationIntent.putExtra("app",
				PendingIntent.getBroadcast(activity, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
		registrationIntent.putExtra("sender", activity.getPackageName());
		registrationIntent.putExtra("test", usePushTestServer);

		try {
			activity.startService(registrationIntent);
		} catch (Exception e) {
			// C2DM 서비스가 없는 단말
			Log.w(TAG, "C2DM service is not available: " + e);
			return;
		}
		if (showLog)
			Log.d(TAG, "C2DM registration requested" + (usePushTestServer ? " (test server)" : ""));
	}
}
