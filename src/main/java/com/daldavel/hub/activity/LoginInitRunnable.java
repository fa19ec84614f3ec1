/*
 * Sets the login screen's starting state: it hides the login window while keeping its space, and
 * fills the version text from the package's versionName.
 */
package com.daldavel.hub.activity;

import android.content.pm.PackageManager;
import android.view.View;

import com.daldavel.hub.api.resource.Resource;

/**
 * 로그인 화면의 처음 상태: 로그인 여부를 알기 전까지 입력 창을 숨기고, 버전을 표시한다.
 */
final class LoginInitRunnable implements Runnable {

	private final ActivityLogin activity;

	LoginInitRunnable(final ActivityLogin activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.loginWindow.setVisibility(View.INVISIBLE);
		String version = "";
		// If the package lookup fails or versionName is null, an empty version is shown.
		try {
			version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		activity.versionText.setText(activity.getString(Resource.R("R.string.HUB_LOGIN_VERSION"), version == null ? "" : version));
	}
}
