/*
 * UI-thread task that opens an indeterminate, non-cancelable progress dialog with the
 * network-loading string and hands it to UIAssistance. ShowTwitterContentTask and
 * ShowTokenFailureTask later call UIAssistance.dismissProgressDialog.
 */
package com.daldavel.hub.activity;

import android.app.ProgressDialog;

import com.daldavel.hub.api.resource.Resource;
import com.daldavel.hub.internal.UIAssistance;

final class ShowLoadingDialogTask implements Runnable
{
   private ActivitySearchFriendsTwitter activity;

   ShowLoadingDialogTask(ActivitySearchFriendsTwitter activity)
   {
      this.activity = activity;
   }

   public final void run()
   {
	   UIAssistance.showProgressDialog(ProgressDialog.show(activity, "", activity.getResources().getString(Resource.R("R.string.HUB_NETWORK_LOADING")), true, false, null));
   }
}
