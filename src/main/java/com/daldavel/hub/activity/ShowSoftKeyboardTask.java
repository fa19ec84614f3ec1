/*
 * UI-thread task that forces the soft keyboard open for the activity's search field using
 * InputMethodManager.SHOW_FORCED.
 */
package com.daldavel.hub.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

final class ShowSoftKeyboardTask
  implements Runnable
{
  private ActivitySearchFriendsHub activity;

  ShowSoftKeyboardTask(ActivitySearchFriendsHub activity)
  {
    this.activity = activity;
  }

  public final void run()
  {
    ((InputMethodManager)this.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(this.activity.searchEditText, InputMethodManager.SHOW_FORCED);
  }
}
