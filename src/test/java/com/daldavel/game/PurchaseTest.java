/*
 * Starts an in-app purchase on the game activity and follows its state in the WrapperInAppPurchase
 * singleton. The request is stored, an AlertDialog opens instead of a started activity, and
 * closing it records INAPP_CANCEL. Regaining window focus delivers the result and resets the
 * state; a state that is not a known one stays unchanged on focus.
 */
package com.daldavel.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.daldavel.GameHost;
import com.daldavel.HG.MainActivityGoogle;
import com.daldavel.wrapper.WrapperInAppPurchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
	@Test
	public void requestIsAnsweredUnpaidAndDeliveredOnceOnFocus() {
		MainActivity a = GameHost.launch(MainActivityGoogle.class).get();
		WrapperInAppPurchase purchase = WrapperInAppPurchase.getInstance();

		// The item number 1200 and the item id gold_pack_2 are read back below; the last argument
		// is not checked.
		a.runInAppPurchase(1200, "gold_pack_2", 1);
		GameHost.idle();
		assertEquals(1200, purchase.getItemNumber());
		assertEquals("gold_pack_2", purchase.getItemID());
		assertNull(shadowOf(a).getNextStartedActivity());

		// the store stand-in's window closes unpaid, and the answer reaches the engine on focus
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		GameHost.idle();
		assertEquals(WrapperInAppPurchase.INAPP_CANCEL, purchase.getInAppState());
		// Gaining focus delivers the pending cancel, then sets the state back to INAPP_NONE and
		// clears the item id.
		a.onWindowFocusChanged(true);
		assertEquals(WrapperInAppPurchase.INAPP_NONE, purchase.getInAppState());
		assertNull(purchase.getItemID());

		// an unknown state is not delivered
		purchase.setInAppResult(7, 0, 0);
		a.onWindowFocusChanged(true);
		assertEquals(7, purchase.getInAppState());
	}
}
