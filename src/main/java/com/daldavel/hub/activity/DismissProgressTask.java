/*
 * Runnable that closes the shared progress dialog held by UIAssistance; the activity passed to the
 * constructor is not stored.
 */
package com.daldavel.hub.activity;

import com.daldavel.hub.internal.UIAssistance;

final class DismissProgressTask implements Runnable {

	DismissProgressTask( final ActivitySearchFriendsFacebook searchActivity
            )
  {
	}

	@Override
	public final void run() { UIAssistance.dismissProgressDialog(); }
}
