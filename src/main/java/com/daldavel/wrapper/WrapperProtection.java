/*
 * Reads the app's own package record through the PackageManager of the Activity given at
 * construction. It returns false when no signature is listed, when the application flags include
 * FLAG_DEBUGGABLE, or when the lookup throws.
 */
package com.daldavel.wrapper;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

// 앱 변조 검사. excute()가 true면 설치된 앱이 서명되어 있고 디버그 빌드가 아님 (변조되지 않음).
public class WrapperProtection {

	private Activity activity;

	public WrapperProtection(Activity activity) {
		this.activity = activity;
	}

	/**
	 * The suppression covers GET_SIGNATURES, which is deprecated on newer API levels.
	 */
	@SuppressWarnings("deprecation")
	public boolean excute() {
		try {
			PackageManager pm = activity.getPackageManager();
			PackageInfo info = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES);

			if (info.signatures == null || info.signatures.length == 0)
				return false;

			if ((info.applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0)
				return false;

			return true;
		} catch (Exception e) {
			// Any exception, such as the package-not-found error from getPackageInfo, is printed
			// and counted as a failed check.
			e.printStackTrace();
			return false;
		}
	}
}
