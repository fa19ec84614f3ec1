/*
 * Launches the game activity and checks the root check run on a window focus gain: with the host's
 * default build tags no dialog appears, and once the tags include test-keys the next focus gain
 * shows an alert whose positive button finishes the activity.
 */
package com.daldavel.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.daldavel.GameHost;
import com.daldavel.HG.MainActivityGoogle;
import com.daldavel.hub.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RootCheckTest {
	@Test
	public void aRootedDeviceGetsTheExitDialog() {
		MainActivity a = GameHost.launch(MainActivityGoogle.class).get();
		a.onWindowFocusChanged(true);
		GameHost.idle();
		// This baseline shows that the dialog seen below comes from the changed build tags, not
		// from the launch itself.
		assertNull(ShadowDialog.getLatestDialog());

		ShadowBuild.setTags("release-keys,test-keys");
		a.onWindowFocusChanged(true);
		GameHost.idle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("The device is rooted", String.valueOf(shadowOf(dialog).getTitle()));
		assertEquals(a.getString(R.string.device_is_rooted_context), String.valueOf(shadowOf(dialog).getMessage()));
		// The click is followed by an idle so that the work it posts on the main looper runs
		// before the activity is checked.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		GameHost.idle();
		assertTrue(a.isFinishing());
	}
}
