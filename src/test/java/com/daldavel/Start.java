/*
 * Runs one launch as a test. The activity class comes from the start.activity system property.
 * Game activities get a few frames drawn, and then the package, server URL, game settings, any
 * showing alert dialog and the screenshot path are printed.
 */
package com.daldavel;

import android.app.Activity;
import android.app.AlertDialog;

import com.daldavel.game.MainActivity;
import com.daldavel.hub.activity.HubConstant;
import com.daldavel.hub.internal.CSHubInternal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The start command: launches -Dstart.activity (default the launcher), draws frames, writes target/start.png. */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		// The default class is used when the property is unset; an unknown name makes
		// Class.forName throw, which fails the run.
		String name = System.getProperty("start.activity", "com.daldavel.HG.MainActivityGoogle");
		Class<? extends Activity> variant = (Class<? extends Activity>) Class.forName(name);
		Activity activity = GameHost.launch(variant).get();
		// Three frames about 100 ms apart, and only for the game's MainActivity; other activities
		// are not drawn.
		for (int i = 0; activity instanceof MainActivity && i < 3; i++) {
			GameHost.frame();
			Thread.sleep(100);
		}
		System.out.println("Started " + activity.getClass().getName() + " (package " + activity.getPackageName()
				+ "), stand-in server at " + GameHost.server().url());
		if (activity instanceof MainActivity)
			System.out.println("Game shell: isKor=" + MainActivity.isKor + " customPackageName=" + MainActivity.getCustomPackageName()
					+ " moreGamesURL=" + MainActivity.getMoreGamesURL() + " hub APPID=" + HubConstant.APPID
					+ " hub initialised=" + (CSHubInternal.getInstance() != null));
		// Reports only an AlertDialog that is still showing; getLatestDialog returns null when no
		// dialog was made, and instanceof rejects null.
		if (ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()) {
			ShadowAlertDialog d = Shadows.shadowOf((AlertDialog) ShadowDialog.getLatestDialog());
			System.out.println("Dialog shown: " + d.getTitle() + " / " + d.getMessage());
		}
		System.out.println("Screenshot: " + GameHost.screenshot(activity, "start").getPath());
	}
}
