/*
 * When the profile loading dialog is cancelled, closes the shared progress dialog and finishes the
 * activity of the owning LoadingDialogTask.
 */
package com.daldavel.hub.activity;

import android.content.DialogInterface;

import com.daldavel.hub.internal.UIAssistance;

/**
 * 프로필을 불러오는 중에 취소하면 대화상자를 닫고 화면도 닫는다
 */
final class LoadingDialogCancelListener implements DialogInterface.OnCancelListener {
	private LoadingDialogTask task;

	LoadingDialogCancelListener(LoadingDialogTask parent) {
		task = parent;
	}

	public final void onCancel(DialogInterface dialog) {
		UIAssistance.dismissProgressDialog();
		task.activity.finish();
	}
}
