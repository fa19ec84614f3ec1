/*
 * Runs just before a login request: hides the keyboard and shows a loading dialog that cannot be
 * cancelled, registered with UIAssistance.
 */
package com.daldavel.hub.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.daldavel.hub.api.resource.Resource;
import com.daldavel.hub.internal.UIAssistance;

/**
 * 로그인 요청 직전: 키보드를 내리고 탭 그룹 위에 로딩 창을 띄운다 (성공/실패 처리에서 닫는다).
 */
final class LoginStartRunnable implements Runnable {

	private final ActivityLogin activity;

	LoginStartRunnable(final ActivityLogin activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);

		// The dialog is built on getParent(), so ActivityLogin must be hosted inside a parent
		// activity when this runs.
		UIAssistance.showProgressDialog(ProgressDialog.show(activity.getParent(), "",
				activity.getString(Resource.R("R.string.HUB_NETWORK_LOADING")), true, false, null));
	}
}
