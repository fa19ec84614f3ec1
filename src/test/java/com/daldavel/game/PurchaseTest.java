package com.daldavel.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.daldavel.GameHost;
import com.daldavel.HG.MainActivityGoogle;
import com.daldavel.wrapper.WrapperInAppPurchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
	@Test
	public void requestOpensNoStoreAndAResultIsDeliveredOnceOnFocus() {
		MainActivity a = GameHost.launch(MainActivityGoogle.class).get();
		WrapperInAppPurchase purchase = WrapperInAppPurchase.getInstance();

		a.runInAppPurchase(1200, "gold_pack_2", 1);
		GameHost.idle();
		assertEquals(1200, purchase.getItemNumber());
		assertEquals("gold_pack_2", purchase.getItemID());
		assertNull(shadowOf(a).getNextStartedActivity());

		// an unknown state is not delivered
		purchase.setInAppResult(7, 0, 0);
		a.onWindowFocusChanged(true);
		assertEquals(7, purchase.getInAppState());

		// a store's "cancelled" answer goes to the engine and is cleared
		purchase.setInAppResult(WrapperInAppPurchase.INAPP_CANCEL, 1, -1005);
		a.onWindowFocusChanged(true);
		assertEquals(WrapperInAppPurchase.INAPP_NONE, purchase.getInAppState());
		assertNull(purchase.getItemID());
	}
}
