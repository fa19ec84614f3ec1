/*
 * Stand-in for the stores' billing services (Google Play, T store, Samsung Apps, Amazon and the
 * others that MainActivity.runInAppPurchase switches on by market). No store can be reached here,
 * so nothing is ever paid: the request shows a plain store window that can only be closed, and
 * closing it answers the purchase as cancelled through WrapperInAppPurchase.setInAppResult. The
 * game window gets its focus back, and MainActivity.onWindowFocusChanged hands the answer on to
 * the engine (WrapperRenderer.InappPurchase).
 */
package billing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.daldavel.wrapper.WrapperInAppPurchase;

public class StoreBilling {
	public static void purchase(Activity activity, int byMarket, String itemID) {
		new AlertDialog.Builder(activity)
				.setTitle("Store (market " + byMarket + ")")
				.setMessage(itemID + ": no store here, nothing is paid.")
				.setPositiveButton(android.R.string.ok, null)
				.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						WrapperInAppPurchase.getInstance().setInAppResult(WrapperInAppPurchase.INAPP_CANCEL, 0, 0);
					}
				})
				.show();
	}
}
