/*
 * Calls the activity's download-view methods directly, then checks visibility, progress text and
 * value, and the layout rules placing the exit button at the top and the status panel at the
 * bottom. A click on the exit button must send exactly one stop to the engine.
 */
package com.daldavel.game;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldavel.GameHost;
import com.daldavel.HG.MainActivityGoogle;
import com.daldavel.hub.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloadViewTest {
	@Test
	public void engineShowsProgressAndTheExitButtonStopsTheDownload() {
		MainActivity a = GameHost.launch(MainActivityGoogle.class).get();
		EngineCalls engine = EngineCalls.attach(a);
		View exit = a.findViewById(R.id.DView_Exit_Btn);
		View panel = a.findViewById(R.id.ProgressStatus);

		a.initializeDownloadView();
		a.InitializeExitButton();
		a.InitializeProgressStatus("Downloading 1/8");
		a.showDownloadView(true);
		a.ProgressBarStatus(3, 8);
		assertEquals(View.VISIBLE, exit.getVisibility());
		assertEquals(View.VISIBLE, panel.getVisibility());
		assertEquals("Downloading 1/8", ((TextView) a.findViewById(R.id.progress_text)).getText().toString());
		// Progress 3 of 8 is expected as 37, which is 3 * 100 / 8 with the fraction dropped.
		assertEquals(37, ((ProgressBar) a.findViewById(R.id.progress_bar)).getProgress());
		int[] rules = ((RelativeLayout.LayoutParams) exit.getLayoutParams()).getRules();
		assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_TOP]);
		rules = ((RelativeLayout.LayoutParams) panel.getLayoutParams()).getRules();
		assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_BOTTOM]);

		// The click reaches the engine through the EngineCalls attached above; hiding the view
		// afterwards sets both views to GONE, not INVISIBLE.
		exit.performClick();
		assertEquals("[stop]", engine.calls.toString());
		a.showDownloadView(false);
		assertEquals(View.GONE, exit.getVisibility());
		assertEquals(View.GONE, panel.getVisibility());
	}
}
