package com.daldavel.hub.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class SearchEditorActionListener
  implements TextView.OnEditorActionListener
{
  private ActivitySearchFriendsHub activity;

  SearchEditorActionListener(ActivitySearchFriendsHub paramActivitySearchFriendsHub)
  {
    this.activity = paramActivitySearchFriendsHub;
  }

  public final boolean onEditorAction(TextView paramTextView, int paramInt, KeyEvent paramKeyEvent)
  {
    if (paramInt == EditorInfo.IME_ACTION_SEARCH)
    {
      this.activity.clickSearch(null);
      return true;
    }
    return false;
  }
}
