/*
 * Handles the public avatar dialog. It closes the dialog; then item 0 starts the camera action,
 * item 1 starts the album pick, and item 2 calls deletePrivateAvatar. Other items do nothing.
 */
package com.daldavel.hub.activity;

import android.content.DialogInterface;

final class MyInfoAltDialogClickListener implements DialogInterface.OnClickListener {

	private ActivityMyInfo info;

	MyInfoAltDialogClickListener(final ActivityMyInfo info) {
		this.info = info;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int item) {
		dialog.cancel();
		switch (item) {
		case 0:
	         info.callMediaAction(ActivityMyInfo.CODE_PUBLIC_AVATAR_PICK_FROM_CAMERA);
			break;
		case 1:
	         info.callMediaPickAction(ActivityMyInfo.CODE_PUBLIC_AVATAR_PICK_FROM_ALBUM);
			break;
		case 2:
	        info.deletePrivateAvatar();
			break;
		}
	}
}
