/*
 * First UI step of FriendSearchTask: shows a non-cancelable loading dialog through UIAssistance
 * and hides the soft keyboard.
 */
package com.daldavel.hub.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.daldavel.hub.api.resource.Resource;
import com.daldavel.hub.internal.UIAssistance;

final class ShowSearchProgressTask
  implements Runnable
{
  private FriendSearchTask owner;

  ShowSearchProgressTask(FriendSearchTask owner)
  {
    this.owner = owner;
  }

  public final void run()
  {
    // Arguments to ProgressDialog.show: empty title, indeterminate true, cancelable false and no
    // cancel listener.
    UIAssistance.showProgressDialog(ProgressDialog.show(this.owner.activity, "", this.owner.activity.getResources().getString(Resource.R("R.string.HUB_NETWORK_LOADING")), true, false, null));
    InputMethodManager imm = (InputMethodManager)this.owner.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    View decorView = this.owner.activity.getWindow().getDecorView();
    // Using the decor view's window token closes the keyboard whichever view has focus.
    imm.hideSoftInputFromWindow(decorView.getApplicationWindowToken(), 0);
  }
}
