/*
 * Cancel listener that does nothing; openDialog attaches it, so cancelling only dismisses the
 * dialog.
 */
package com.daldavel.hub.internal;

import android.content.DialogInterface;

final class NoOpCancelListener implements DialogInterface.OnCancelListener {
	@Override
	public final void onCancel(DialogInterface dialog) {

	}
}
