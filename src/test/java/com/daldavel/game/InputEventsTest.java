/*
 * Sends touches and key presses to the game activity and reads the resulting EventItem entries
 * from the WrapperEventHandler singleton, in queue order. It covers one- and two-finger touches,
 * the centred viewport offset, cancelled gestures in both touch modes, which keys are queued, and
 * events held back while the input bar is open.
 */
package com.daldavel.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.daldavel.GameHost;
import com.daldavel.HG.MainActivityGoogle;
import com.daldavel.hub.R;
import com.daldavel.wrapper.EventItem;
import com.daldavel.wrapper.WrapperEventHandler;
import com.daldavel.wrapper.WrapperJinterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InputEventsTest {
	/**
	 * A single-pointer event with the same down and event time and no meta state.
	 */
	private static void touch(View v, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	// one event with a finger (ids 0, 1, ...) at each x, y pair
	private static void touches(View v, int action, float... xy) {
		// Values are read in x, y pairs, so an odd trailing value is ignored; each pointer id
		// equals its index.
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		long t = SystemClock.uptimeMillis();
		// The remaining arguments are metaState, buttonState, x and y precision of 1, deviceId,
		// edgeFlags, source and flags, all zero except the precisions.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	/**
	 * Takes the head of the queue and formats it as type, param1, param2 and touch count; it does
	 * not check for an empty queue.
	 */
	private static String next(WrapperEventHandler events) {
		EventItem e = events.getEvent();
		return e.getType() + " " + e.getParam1() + " " + e.getParam2() + " " + e.getTouchCount();
	}

	@Test
	public void touchesAndKeysReachTheEngineInOrder() {
		MainActivity a = GameHost.launch(MainActivityGoogle.class).get();
		WrapperEventHandler events = WrapperEventHandler.getInstance();
		View gl = a.findViewById(R.id.glsurfaceview);

		touch(gl, MotionEvent.ACTION_DOWN, 10, 20);
		// The packed param2 puts x in the high 16 bits and y in the low 16: (10 << 16) | 20 =
		// 655380; param1 is 1 and the touch count is 1.
		assertEquals(-2147483644 + " 1 " + ((10 << 16) | 20) + " 1", next(events));

		// each frame hands the queue to the engine; the point count follows touch and release
		touch(gl, MotionEvent.ACTION_DOWN, 30, 40);
		GameHost.frame();
		assertTrue(events.isEventEmpty());
		assertEquals(1, events.GetPointCount());
		touch(gl, MotionEvent.ACTION_UP, 30, 40);
		GameHost.frame();
		assertEquals(0, events.GetPointCount());

		// centred horizontally: x is shifted by half the uncovered width
		int w = WrapperJinterface.GetRealScreenWidth(), h = WrapperJinterface.GetRealScreenHeight();
		WrapperJinterface.SetScreenSize(w - 100, h);
		// With the width reduced by 100, mode 1 subtracts half of that from x: 60 - 50 = 10, so
		// the event matches the earlier one at (10, 20).
		events.setViewPortWay(1);
		touch(gl, MotionEvent.ACTION_DOWN, 60, 20);
		assertEquals(-2147483644 + " 1 " + ((10 << 16) | 20) + " 1", next(events));
		touch(gl, MotionEvent.ACTION_UP, 60, 20);
		// Removes the up event so the next section starts with nothing queued from this one.
		next(events);
		WrapperJinterface.SetScreenSize(w, h);

		// a cancelled gesture releases every finger still down, in both touch modes
		touch(gl, MotionEvent.ACTION_DOWN, 10, 20);
		// Second finger down at (50, 60) as pointer index 1; the two next calls discard the two
		// queued downs.
		touches(gl, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10, 20, 50, 60);
		next(events);
		next(events);
		touches(gl, MotionEvent.ACTION_CANCEL, 10, 20, 50, 60);
		// The cancel releases pointer 0 first, with param1 1 and touch count 2, then pointer 1
		// with param1 2 and count 1, both with packed coordinates.
		assertEquals(-2147483642 + " 1 " + ((10 << 16) | 20) + " 2", next(events));
		assertEquals(-2147483642 + " 2 " + ((50 << 16) | 60) + " 1", next(events));
		// In the other touch mode, the first next drops the down, and the cancel's release carries
		// x and y as separate params, 10 and 20.
		events.setTouchListener(true);
		touch(gl, MotionEvent.ACTION_DOWN, 10, 20);
		touch(gl, MotionEvent.ACTION_CANCEL, 10, 20);
		next(events);
		assertEquals(-2147483645 + " 10 20 1", next(events));
		events.setTouchListener(false);

		// keys: Back is consumed and queued, volume keys are not queued
		assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		// onKeyDown returns true for Back, and param1 holds the key code: KEYCODE_BACK is 4.
		assertEquals("2 4 -1 -1", next(events));
		a.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertTrue(events.isEventEmpty());

		// held while the input bar is open
		WrapperJinterface.ShowInputControls("", 0);
		GameHost.idle();
		// While the bar is open, neither this touch nor the key press below is queued.
		touch(gl, MotionEvent.ACTION_DOWN, 10, 20);
		a.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
		assertTrue(events.isEventEmpty());
		WrapperJinterface.HideInputControls();
		GameHost.idle();
		// After the bar closes, the key-up is the first event queued, with type 3 and KEYCODE_A,
		// which is 29.
		a.onKeyUp(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
		assertFalse(events.isEventEmpty());
		assertEquals("3 29 -1 -1", next(events));
	}
}
