/*
 * Robolectric tests of the download-check ping and the SMS consent dialogs. Each test launches a
 * market's activity through GameHost and reads the download_check posts the server took after the
 * mark set at construction, using NoticeTest.seen. A dialog is found by its title among the shown
 * AlertDialogs. The tests check three things: each launch pings once, a stored SMS answer is sent
 * again on the next launch without asking, and the policy and SMS dialogs come one after the
 * other.
 */
package com.daldavel.wrapper.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.daldavel.GameHost;
import com.daldavel.HG.MainActivityGoogle;
import com.daldavel.game.MainActivity;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SMSAgreementTest {
	private final StubServer server = GameHost.server();
	private final int mark = server.notice.received.size();	// what the stand-in took before this test

	/**
	 * Only download_check posts after the mark count, so posts the server took before this test
	 * are left out.
	 */
	private List<Map<String, String>> pings() {
		return NoticeTest.seen(server, mark, "download_check");
	}

	/**
	 * Searches every dialog Robolectric recorded as shown and keeps only those still showing. It
	 * returns the last one whose title matches, or null when none is up.
	 */
	private static AlertDialog shown(String title) {
		AlertDialog found = null;
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d instanceof AlertDialog && d.isShowing() && title.equals(String.valueOf(shadowOf((AlertDialog) d).getTitle())))
				found = (AlertDialog) d;
		return found;
	}

	@Test
	public void downloadCheckOncePerLaunch() throws Exception {
		GameHost.launch(MainActivityGoogle.class);
		GameHost.waitFor(() -> pings().size() == 1, 5000);
		Map<String, String> ping = pings().get(0);
		assertEquals("com.daldavel.heavygunner.normal.paidfull.google.global.android.common", ping.get("com2usappid"));
		assertEquals("1", ping.get("sms"));
		assertEquals("1.0", ping.get("appversion"));	// the manifest's versionName
		assertEquals("true", ping.get("verified"));
		GameHost.launch(MainActivityGoogle.class);
		GameHost.waitFor(() -> pings().size() == 2, 5000);
		// The pause and recount check that neither launch sends a late extra ping.
		Thread.sleep(300);
		assertEquals(2, pings().size());
	}

	@Test
	public void smsAnswerStoredAndSentAgainNextLaunch() throws Exception {
		Activity a = GameHost.launch(com.daldavel.heavygunner.free.full.samsungapps.kr.android.samsungdevice.MainActivity.class).get();
		AlertDialog sms = shown("SMS 수신동의");
		assertNotNull(sms);
		assertEquals(0, pings().size());
		sms.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();	// 다음에
		// Waiting on the saved file as well as the ping makes sure the answer is stored before the
		// next launch reads it.
		GameHost.waitFor(() -> pings().size() == 1 && new File(a.getFilesDir(), "SmsAgreement.dat").length() == 1, 5000);
		assertEquals("0", pings().get(0).get("sms"));

		GameHost.launch(com.daldavel.heavygunner.free.full.samsungapps.kr.android.samsungdevice.MainActivity.class);
		GameHost.waitFor(() -> pings().size() == 2, 5000);
		assertEquals("0", pings().get(1).get("sms"));	// the stored answer, without asking again
		assertNull(shown("SMS 수신동의"));
	}

	@Test
	public void policyThenSmsDialogInTurn() throws Exception {
		MainActivity a = (MainActivity) GameHost.launch(com.daldavel.HGFULLOZ.MainActivity.class).get();
		GameHost.waitFor(() -> pings().size() == 1, 5000);
		SMSAgreement.popDialog(a, true, true);
		GameHost.idle();
		AlertDialog policy = shown("개인정보의 수집 및 이용동의");
		assertNull(shown("SMS 수신동의"));	// one dialog at a time
		policy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();	// 예
		GameHost.idle();
		shown("SMS 수신동의").getButton(DialogInterface.BUTTON_POSITIVE).performClick();	// 동의
		GameHost.waitFor(() -> pings().size() == 2 && new File(a.getFilesDir(), "Policy.dat").exists()
				&& new File(a.getFilesDir(), "SmsAgreement.dat").exists(), 5000);
		assertEquals("1", pings().get(1).get("sms"));

		// The count of shown dialogs taken before the call lets the last check prove that no new
		// dialog opened.
		int dialogs = ShadowDialog.getShownDialogs().size();
		SMSAgreement.popDialog(a, true, true);	// both answered: no dialog, one ping
		GameHost.waitFor(() -> pings().size() == 3, 5000);
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
	}
}
