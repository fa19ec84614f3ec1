/*
 * Text watcher that keeps a counter label in step with the tweet editor by rewriting it after
 * every change.
 */
package com.daldavel.hub.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

final class TweetCounterWatcher
  implements TextWatcher
{
  private final TextView counterView;
  private final EditText editText;

  TweetCounterWatcher(ActivitySearchFriendsTwitter activity, EditText editText, TextView counterView)
  {
    this.editText = editText;
    this.counterView = counterView;
  }

  public final void afterTextChanged(Editable s)
  {
    int i = this.editText.getText().toString().length();
    // The length comes from the edit text's full content, so typing "hello" shows "5/140". Length
    // counts UTF-16 units, so some emoji count as two. The 140 is only displayed here and is not
    // enforced.
    this.counterView.setText(String.valueOf(i) + "/" + 140);
  }

  public final void beforeTextChanged(CharSequence s, int start, int count, int after)
  {
  }

  public final void onTextChanged(CharSequence s, int start, int before, int count)
  {
    this.editText.isFocusable();
  }
}
