/*
 * Tests the input bar the engine opens through WrapperJinterface.ShowInputControls: its initial
 * text, input type and hint for types 1 and 0. It also checks what reaches the engine when the
 * user presses the enter button, Back or the Enter key. EngineCalls logs each submission as
 * "default <text>".
 */
package com.daldavel.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.daldavel.GameHost;
import com.daldavel.HG.MainActivityGoogle;
import com.daldavel.hub.R;
import com.daldavel.wrapper.WrapperJinterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InputBarTest {
	@Test
	public void engineAsksForAStringAndGetsTheTypedOrTheOriginal() {
		MainActivity a = GameHost.launch(MainActivityGoogle.class).get();
		EngineCalls engine = EngineCalls.attach(a);
		View bar = a.findViewById(R.id.hideDefaultInputContainer);
		EditText edit = a.findViewById(R.id.userinput);

		// Type 1 gives a number keyboard and the InfoTel hint; the checks come after idle, which
		// runs work posted to the UI thread.
		WrapperJinterface.ShowInputControls("010", 1);
		GameHost.idle();
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertEquals("010", edit.getText().toString());
		assertEquals(InputType.TYPE_CLASS_NUMBER, edit.getInputType());
		assertEquals(a.getString(R.string.InfoTel), ((TextView) a.findViewById(R.id.InputInfoText)).getText().toString());
		// The text typed over the initial value is what the enter button hands to the engine.
		edit.setText("0105551234");
		a.findViewById(R.id.enter).performClick();
		GameHost.idle();
		assertEquals("[default 0105551234]", engine.calls.toString());
		assertEquals(View.GONE, bar.getVisibility());
		assertFalse(WrapperJinterface.IsShowInputControls);

		// type 0 is text; Back on the field gives the engine the original string back
		WrapperJinterface.ShowInputControls("Hero", 0);
		GameHost.idle();
		assertEquals(a.getString(R.string.InfoElse), ((TextView) a.findViewById(R.id.InputInfoText)).getText().toString());
		edit.setText("Villain");
		// Back undoes the edit: userInputString returns to the initial Hero, and the engine is
		// sent that value, as the final log shows.
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		GameHost.idle();
		assertEquals("Hero", WrapperJinterface.userInputString);
		assertEquals(View.GONE, bar.getVisibility());

		// Enter submits what is typed
		WrapperJinterface.ShowInputControls("", 0);
		GameHost.idle();
		assertTrue(edit.hasFocus());
		edit.setText("typed");
		// With an empty initial string the field gets focus when the bar opens; the Enter key
		// submits like the button does.
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		GameHost.idle();
		// One entry per submission, in order: button, Back, Enter key.
		assertEquals("[default 0105551234, default Hero, default typed]", engine.calls.toString());
	}
}
