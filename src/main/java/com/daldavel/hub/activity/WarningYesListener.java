package com.daldavel.hub.activity;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * 추가정보 입력을 건너뛴다: 이 화면을 닫으면 가입 화면도 함께 닫힌다 (가입 자체는 이미 끝났다).
 */
final class WarningYesListener implements DialogInterface.OnClickListener {

	private final ActivityJoinAdditional activity;

	WarningYesListener(final ActivityJoinAdditional activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}
}
