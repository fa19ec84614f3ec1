/*
 * Checks the analytics and user-defined calls the engine makes through static wrappers. Analytics
 * messages are read back from the log tag the analytics agent writes, market and web links from
 * the intents the activity started, and a touch on the GL surface from the engine's event queue.
 */
package com.daldavel.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.daldavel.GameHost;
import com.daldavel.HG.MainActivityGoogle;
import com.daldavel.hub.R;
import com.daldavel.wrapper.WrapperEventHandler;
import com.daldavel.wrapper.WrapperStatistics;
import com.daldavel.wrapper.WrapperUserDefined;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {
	/**
	 * Gathers every message logged under the analytics agent's tag, in logging order, so index 0
	 * is the session the launch itself opened and later indexes follow the calls below.
	 */
	private static List<String> analytics() {
		List<String> out = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FlurryAgent"))
			out.add(item.msg);
		return out;
	}

	@Test
	public void analyticsAndUserDefinedCalls() {
		MainActivity a = GameHost.launch(MainActivityGoogle.class).get();
		assertTrue(analytics().get(0).startsWith("onStartSession key=YOUR_FLURRY_API_KEY"));

		WrapperStatistics.FlurryStart("engineKey", false);
		// The array holds a value and then a key for each of the 2 pairs: {"3","stage"} gives
		// stage=3 and {"win","result"} gives result=win, as the event line below shows.
		WrapperStatistics.FlurrySend("stage_clear", 2, new String[] { "3", "stage", "win", "result" });
		WrapperUserDefined.FlurryEvent("shop", "item", "gun");
		WrapperStatistics.FlurryEnd();
		List<String> log = analytics();
		// A session the engine starts is logged with https=true and location=false; the session
		// count varies, so only its digits are matched.
		assertTrue(log.get(1).matches("onStartSession key=engineKey sessions=\\d+ https=true location=false"));
		assertEquals("onEvent stage_clear {result=win, stage=3}", log.get(2));
		assertEquals("onEvent shop {item=gun}", log.get(3));
		assertTrue(log.get(4).startsWith("onEndSession"));

		WrapperUserDefined.GotoGetFullVersion();
		assertEquals("market://details?id=com.daldavel.HG", shadowOf(a).getNextStartedActivity().getDataString());
		WrapperUserDefined.GotoMoreGames();
		Intent more = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, more.getAction());
		assertEquals(a.getString(R.string.DaldaVel_URL), more.getDataString());
		assertEquals(Build.MODEL, WrapperUserDefined.GetDeviceModel());

		// single-touch mode sends plain x and y
		WrapperUserDefined.SetTouchListener(true);
		long t = SystemClock.uptimeMillis();
		// A down event at (12, 34) must reach the engine's queue as one event carrying the raw
		// coordinates as its two parameters.
		a.findViewById(R.id.glsurfaceview).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 12, 34, 0));
		com.daldavel.wrapper.EventItem e = WrapperEventHandler.getInstance().getEvent();
		assertEquals(-2147483647, e.getType());
		assertEquals(12, e.getParam1());
		assertEquals(34, e.getParam2());
		WrapperUserDefined.SetTouchListener(false);
	}
}
