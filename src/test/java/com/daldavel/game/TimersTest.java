/*
 * Reads the renderer's timer table, clock and up-time arrays by reflection. It checks that a frame
 * clears timers that are due, that unset timers clear their slot, and that the table holds 32
 * timers.
 */
package com.daldavel.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.daldavel.GameHost;
import com.daldavel.HG.MainActivityGoogle;
import com.daldavel.wrapper.WrapperRenderer;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class TimersTest {
	@Test
	public void dueTimersFireOnAFrameAndAreDroppedUnlessReArmed() throws Exception {
		MainActivity a = GameHost.launch(MainActivityGoogle.class).get();
		WrapperRenderer r = ReflectionHelpers.getField(a, "wrapperRenderer");
		long[] now = ReflectionHelpers.getField(r, "SystemCurrentTime");
		int[] upTime = ReflectionHelpers.getField(r, "AppUpTime");
		int[] timers = ReflectionHelpers.getField(r, "timerList");

		r.UpdateCurTime();
		int up = upTime[0];
		r.SetTimer(5, now[0] - 1, 0);
		r.SetTimer(6, now[0] + 60000, 100);
		r.SetTimer(7, now[0] + 60000, 100);
		r.UnsetTimer(7);
		Thread.sleep(20);
		GameHost.frame();
		// Timer 5 was already due with interval 0, so the frame cleared its slot, and timer 7 was
		// unset. Timer 6 is not yet due and keeps slot 1.
		assertEquals("[0, 6, 0]", Arrays.toString(Arrays.copyOf(timers, 3)));
		assertTrue(upTime[0] > up);

		// 32 timers at most: one more is ignored
		for (int id = 100; id < 133; id++)
			r.SetTimer(id, now[0] + 60000, 0);
		// Timer 6 holds slot 1, so ids 100 to 130 fill the other 31 slots, with 130 landing in
		// slot 31; ids 131 and 132 find no room.
		assertEquals(130, timers[31]);
		assertTrue(Arrays.stream(timers).noneMatch(t -> t == 131 || t == 132));
		r.UnsetTimer(6);
		assertEquals(0, timers[1]);
	}
}
