package com.daldavel.hub.activity;

import android.view.inputmethod.InputMethodManager;

final class ShowSoftKeyboardTask
  implements Runnable
{
  private ActivitySearchFriendsHub activity;

  ShowSoftKeyboardTask(ActivitySearchFriendsHub paramActivitySearchFriendsHub)
  {
    this.activity = paramActivitySearchFriendsHub;
  }

  public final void run()
  {
    ((InputMethodManager)this.activity.getSystemService("input_method")).showSoftInput(this.activity.searchEditText, 2);
  }
}
