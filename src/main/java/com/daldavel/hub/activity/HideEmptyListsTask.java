/*
 * UI-thread task that hides the social and member footers of the Twitter search screen once their
 * lists hold rows.
 */
package com.daldavel.hub.activity;

import android.view.View;

import java.util.ArrayList;

final class HideEmptyListsTask
  implements Runnable
{
  private ActivitySearchFriendsTwitter activity;
  private final ArrayList firstList;
  private final ArrayList secondList;

  HideEmptyListsTask(ActivitySearchFriendsTwitter activity, ArrayList firstList, ArrayList secondList)
  {
    this.activity = activity;
    this.firstList = firstList;
    this.secondList = secondList;
  }

  public final void run()
  {
    // Each footer is hidden only when its own list is non-empty; an empty list leaves that
    // footer's visibility as it was.
    if (this.firstList.size() > 0)
      this.activity.socialFooter.setVisibility(View.GONE);
    if (this.secondList.size() > 0)
      this.activity.memberFooter.setVisibility(View.GONE);
  }
}
