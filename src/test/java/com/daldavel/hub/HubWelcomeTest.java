/*
 * Starts the game under Robolectric, logs in through the engine's entry that asks for a welcome,
 * and checks the text of the toast that results.
 */
package com.daldavel.hub;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;
import android.widget.Toast;

import com.daldavel.GameHost;
import com.daldavel.HG.MainActivityGoogle;
import com.daldavel.host.HubEngine;
import com.daldavel.hub.activity.HubConstant;
import com.daldavel.hub.internal.CSHubInternal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The engine logs in with the welcome banner while the hub is closed: the banner greets the user over the game. */
@RunWith(RobolectricTestRunner.class)
public class HubWelcomeTest {

	@Test
	public void welcomeBannerGreetsTheUserOverTheGame() {
		GameHost.launch(MainActivityGoogle.class);
		// Login goes ahead only after the hub singleton and its main handler both exist.
		GameHost.waitFor(() -> CSHubInternal.getInstance() != null && CSHubInternal.getInstance().getMainHandler() != null, 5000);
		// Cleared so that the wait below sees only the callbacks from this login.
		HubEngine.heard.clear();
		HubConstant.HubLoginWithWelcome("alice", "alice123", true, true, 2);
		// Waits for the recorded callback line and a shown toast together, because the toast can
		// appear before or after the callback is heard.
		GameHost.waitFor(() -> HubEngine.heard.contains("callback 2 0") && ShadowToast.getLatestToast() != null, 20000);

		Toast banner = ShadowToast.getLatestToast();
		assertEquals("Welcome, alice!", ((TextView) banner.getView().findViewById(R.id.hub_welcome_text)).getText().toString());
	}
}
