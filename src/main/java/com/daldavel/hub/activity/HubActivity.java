package com.daldavel.hub.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;

import com.daldavel.hub.internal.UIAssistance;

/**
 * 허브 탭 그룹 안에서 도는 페이지들의 기반 클래스.
 * 탭 그룹(TabGroupActivity)이 받은 결과를 handleActivityResult 로 넘겨 주며,
 * 이를 재정의하지 않은 페이지는 onHubActivityResult 로 받는다.
 * 대화상자는 자식 액티비티가 창을 가질 수 없으므로 부모(탭 그룹) 위에 띄운다.
 */
public class HubActivity extends Activity {

	void handleActivityResult(int requestCode, int resultCode, Intent data) {
		onHubActivityResult(requestCode, resultCode, data);
	}

	void onHubActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void clickNavigationBack(View v) {
		onBackPressed();
	}

	private Activity dialogOwner() {
		return getParent() != null ? getParent() : this;
	}

	void showProgressDialog(String title, String message) {
		UIAssistance.showProgressDialog(ProgressDialog.show(dialogOwner(), title, message, true, false, null));
	}

	void stopProgressDialog() {
		UIAssistance.dismissProgressDialog();
	}

	void showErrorToast(String message) {
		UIAssistance.showToast(dialogOwner(), message);
	}

	void showAlertDialog(String title, String message) {
		new AlertDialog.Builder(dialogOwner()).setTitle(title).setMessage(message)
				.setPositiveButton(android.R.string.ok, null).show();
	}
}
