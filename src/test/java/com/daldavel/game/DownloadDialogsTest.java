/*
 * Walks the game activity's download consent dialogs, with storage and network state set through
 * Robolectric shadows. At each step it presses the positive button and checks the title of the
 * next dialog. EngineCalls shows whether the chain ends in a download request to the engine or,
 * when storage is missing, in the activity finishing.
 */
package com.daldavel.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.daldavel.GameHost;
import com.daldavel.HG.MainActivityGoogle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class DownloadDialogsTest {
	/**
	 * Clicks a button on the current latest dialog and idles so the click's follow-up runs. It
	 * then returns the title of whichever dialog is latest afterwards.
	 */
	private static String press(int button) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		GameHost.idle();
		return String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle());
	}

	@SuppressWarnings("deprecation")
	@Test
	public void consentChainReachesTheDownloadOrFinishes() {
		MainActivity a = GameHost.launch(MainActivityGoogle.class).get();
		EngineCalls engine = EngineCalls.attach(a);
		ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Mounted storage and a connected mobile network, so the chain passes the card check and
		// goes on to the Wi-Fi error dialogs.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));

		// Dialog id 16 is the one this test expects to open with the License title.
		a.showDialog(16);
		GameHost.idle();
		assertEquals("License", String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle()));
		assertEquals("SD-Card Notice", press(DialogInterface.BUTTON_POSITIVE));
		assertEquals("Wi-fi Error", press(DialogInterface.BUTTON_POSITIVE));
		assertEquals("Wi-fi recheck error", press(DialogInterface.BUTTON_POSITIVE));
		// Positive on the recheck error is what produces the single recorded download.
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("[download]", engine.calls.toString());

		// with Wi-Fi the agreement goes to the Wi-Fi notice, whose Agree starts the download
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// The active network is now Wi-Fi, so the first positive from dialog 17 leads to the Wi-Fi
		// notice rather than the errors.
		a.showDialog(17);
		GameHost.idle();
		assertEquals("Wi-fi Notice", press(DialogInterface.BUTTON_POSITIVE));
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("[download, download]", engine.calls.toString());

		// no card: the SD-card error, whose only button finishes
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		// Same id with storage removed: no further download is expected, only the finish.
		a.showDialog(17);
		GameHost.idle();
		assertEquals("SD-Card Error", press(DialogInterface.BUTTON_POSITIVE));
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(a.isFinishing());
	}
}
