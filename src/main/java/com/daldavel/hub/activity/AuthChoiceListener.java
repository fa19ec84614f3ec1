/*
 * Handles a pick in the visibility dialog. It closes the dialog, sets authText for the picked
 * item, records the item and shows the matching explanation page.
 */
package com.daldavel.hub.activity;

import android.content.DialogInterface;

import com.daldavel.hub.api.resource.Resource;

/**
 * 공개 범위 선택: 0 전체 공개, 1 친구만, 2 비공개. 글자와 설명 화면을 함께 바꾼다.
 */
final class AuthChoiceListener implements DialogInterface.OnClickListener {

	private final ActivityAccountEditAuth auth;

	AuthChoiceListener(final ActivityAccountEditAuth auth) {
		this.auth = auth;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int item) {
		dialog.cancel();

		switch (item) {
		case 0: /* 전체 공개 */
			auth.authText.setText(auth.getString(Resource.R("R.string.HUB_ACCOUNTEDIT_AUTH_TEXT_EVERYONE")));
			break;
		case 1: /* 친구만 */
			auth.authText.setText(auth.getString(Resource.R("R.string.HUB_ACCOUNTEDIT_AUTH_TEXT_FRIENDONLY")));
			break;
		case 2: /* 비공개 */
			auth.authText.setText(auth.getString(Resource.R("R.string.HUB_ACCOUNTEDIT_AUTH_TEXT_NONE")));
			break;
		// Any item outside 0 to 2 leaves the text, currentAuth and the flipper unchanged.
		default:
			return;
		}
		// The item is kept as a string, e.g. friends only stores "1". The flipper shows the child
		// with the same index, so its children must follow the 0 to 2 order.
		auth.currentAuth = String.valueOf(item);
		auth.authFlipper.setDisplayedChild(item);
	}
}
