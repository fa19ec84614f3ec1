/*
 * Checks the pool of floating text fields the engine creates through the activity. Each create
 * returns a handle and adds to the input container a padded frame holding an EditText; setters and
 * getters then address the field by that handle. Edits and focus changes are reported to the
 * engine, where the attached EngineCalls records them tagged with the value given at creation.
 * Destroying a field frees its handle for reuse, and the pool stops at 32 fields.
 */
package com.daldavel.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.text.InputType;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.daldavel.GameHost;
import com.daldavel.HG.MainActivityGoogle;
import com.daldavel.hub.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextInputPoolTest {
	@Test
	public void engineDrivesFloatingFields() {
		MainActivity a = GameHost.launch(MainActivityGoogle.class).get();
		EngineCalls engine = EngineCalls.attach(a);
		FrameLayout container = a.findViewById(R.id.InputContainer);

		// Handles count up from 0: the first field gets 0 and the second gets 1.
		int h1 = a.UicCreateTextInput(10, 20, 200, 40, 0, 77);
		int h2 = a.UicCreateTextInput(5, 100, 120, 60, 1, 78);
		GameHost.idle();
		assertEquals(0, h1);
		assertEquals(1, h2);
		assertEquals(2, container.getChildCount());
		FrameLayout frame = (FrameLayout) container.getChildAt(1);
		EditText field = (EditText) frame.getChildAt(0);
		// The frame places the field through its padding, so x=5 and y=100 become its left and top
		// padding. The width 120 becomes the field's own layout width, and type 1 makes the field
		// multi-line.
		assertEquals(5, frame.getPaddingLeft());
		assertEquals(100, frame.getPaddingTop());
		assertEquals(120, field.getLayoutParams().width);
		assertTrue((field.getInputType() & InputType.TYPE_TEXT_FLAG_MULTI_LINE) != 0);

		assertEquals(0, a.UicSetTextInputProperty_KEYBOARD_TYPE(h1, 2));
		// An out-of-range keyboard type returns -1 and leaves the earlier type 2 in place, as the
		// getter below shows.
		assertEquals(-1, a.UicSetTextInputProperty_KEYBOARD_TYPE(h1, 7));
		a.UicSetTextInputProperty_SECURE(h2, true);
		a.UicSetTextInputProperty_TEXT_ALIGNMENT_HORIZONTAL(h2, 4);
		a.UicSetTextInputProperty_TEXT_SIZE(h2, 18);
		a.UicSetTextInputProperty_FRAME(h2, new int[] { 1, 2, 3, 4 });
		a.UicSetTextInputProperty_TEXT(h1, "hello");
		GameHost.idle();
		assertEquals(2, a.UicGetTextInputProperty_KEYBOARD_TYPE(h1));
		assertEquals(1, a.UicGetTextInputProperty_SECURE(h2));
		assertEquals(4, a.UicGetTextInputProperty_TEXT_ALIGNMENT_HORIZONTAL(h2));
		assertEquals(Gravity.RIGHT, field.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
		assertEquals(18, a.UicGetTextInputProperty_TEXT_SIZE(h2));
		assertArrayEquals(new int[] { 1, 2, 3, 4 }, a.UicGetTextInputProperty_FRAME(h2));
		assertEquals("hello", a.UicGetTextInputProperty_TEXT(h1));
		assertEquals(5, a.UicGetTextInputProperty_TEXT_LENGTH(h1));

		engine.calls.clear();
		a.UicSetTextInputProperty_FOCUS(h2, true);
		GameHost.idle();
		field.setText("ab");
		a.UicSetTextInputProperty_FOCUS(h2, false);
		GameHost.idle();
		// Each record carries the creation tag 78 and type 1, and the last number follows the
		// steps in order: focus gained, text set, focus lost.
		assertEquals("[input 78 1 0, input 78 1 2, input 78 1 1]", engine.calls.toString());
		assertEquals("ab", a.UicGetTextInputProperty_TEXT(h2));

		// a destroyed field is gone, its handle is unused, and late edits no longer reach the engine
		assertEquals(0, a.UicDestroyTextInput(h2));
		GameHost.idle();
		engine.calls.clear();
		field.setText("late");
		assertEquals("[]", engine.calls.toString());
		assertEquals(1, container.getChildCount());
		assertEquals(-1, a.UicDestroyTextInput(h2));
		assertEquals(-1, a.UicGetTextInputProperty_FOCUS(h2));
		assertNull(a.UicGetTextInputProperty_TEXT(h2));

		// the pool holds 32 fields; one more is refused
		for (int i = 1; i < 32; i++)
			assertEquals(i, a.UicCreateTextInput(0, 0, 10, 10, 0, i));
		assertEquals(-1, a.UicCreateTextInput(0, 0, 10, 10, 0, 99));
		GameHost.idle();
		assertEquals(32, container.getChildCount());
	}

	@Test
	public void editAfterKeyboardChangeReachesEngine() {
		MainActivity a = GameHost.launch(MainActivityGoogle.class).get();
		EngineCalls engine = EngineCalls.attach(a);
		int h = a.UicCreateTextInput(0, 0, 100, 40, 0, 5);
		GameHost.idle();
		a.UicSetTextInputProperty_KEYBOARD_TYPE(h, 3);	// text to number
		GameHost.idle();
		// With a single field, its handle 0 is also its index in the container.
		EditText field = (EditText) ((FrameLayout) ((FrameLayout) a.findViewById(R.id.InputContainer)).getChildAt(h)).getChildAt(0);
		engine.calls.clear();
		field.setText("12");
		assertEquals("[input 5 0 2]", engine.calls.toString());
		assertEquals("12", a.UicGetTextInputProperty_TEXT(h));
	}
}
