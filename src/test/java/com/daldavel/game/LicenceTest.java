/*
 * Launches two variants whose licence check is refused and waits for the DRM alert that each one
 * shows. It checks the message text for a Korean and an English setting. It then shows that Back
 * leaves the dialog up and the activity running, while the positive button finishes the activity.
 */
package com.daldavel.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.daldavel.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LicenceTest {
	/**
	 * Searches every dialog shown so far, not only the latest, for an AlertDialog titled DRM;
	 * returns null until one appears.
	 */
	private static AlertDialog drmDialog() {
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d instanceof AlertDialog && "DRM".equals(String.valueOf(shadowOf((AlertDialog) d).getTitle())))
				return (AlertDialog) d;
		return null;
	}

	@Test
	public void refusedLicenceShowsTheDrmDialogAndOkFinishes() {
		Activity kor = GameHost.launch(com.daldavel.heavygunner.free.full.samsungapps.kr.android.samsungdevice.MainActivity.class).get();
		// The dialog may appear after launch returns, so the check polls for up to 5 s.
		GameHost.waitFor(() -> drmDialog() != null, 5000);
		// This variant has isKor true in LaunchTest's table and gets the Korean text; showing the
		// dialog does not finish the activity by itself.
		assertEquals("인증 실패 (31)", shadowOf(drmDialog()).getMessage().toString());
		assertFalse(kor.isFinishing());

		// Clears the list of shown dialogs so drmDialog cannot return the dialog from the first
		// launch.
		ShadowDialog.reset();
		Activity eng = GameHost.launch(com.daldavel.hg3d.normal.freefull.samsungapps.global.android.samsung.MainActivity.class).get();
		GameHost.waitFor(() -> drmDialog() != null, 5000);
		AlertDialog dialog = drmDialog();
		assertEquals("License is invalid (31)", shadowOf(dialog).getMessage().toString());

		// A full Back press, down then up, leaves the dialog showing and the activity alive.
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		GameHost.idle();
		assertTrue(dialog.isShowing());
		assertFalse(eng.isFinishing());

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		GameHost.idle();
		assertTrue(eng.isFinishing());
	}
}
