/*
 * Runs the hub friend search when the keyboard's search action fires, by calling the activity's
 * clickSearch with a null view.
 */
package com.daldavel.hub.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class SearchEditorActionListener
  implements TextView.OnEditorActionListener
{
  private ActivitySearchFriendsHub activity;

  SearchEditorActionListener(ActivitySearchFriendsHub activity)
  {
    this.activity = activity;
  }

  public final boolean onEditorAction(TextView v, int actionId, KeyEvent event)
  {
    if (actionId == EditorInfo.IME_ACTION_SEARCH)
    {
      this.activity.clickSearch(null);
      // Returning true consumes the search action; any other action returns false and is left to
      // default handling.
      return true;
    }
    return false;
  }
}
