/*
 * Posted when the search string is too short. It closes the shared progress dialog held by
 * UIAssistance, then shows a toast on the activity of the owning FriendSearchTask.
 */
package com.daldavel.hub.activity;

import com.daldavel.hub.api.resource.Resource;
import com.daldavel.hub.internal.UIAssistance;

/**
 * 검색어가 4자보다 짧다: 진행 대화상자를 닫고 알린다
 */
final class SearchTextTooShortTask
  implements Runnable
{
  private FriendSearchTask owner;

  SearchTextTooShortTask(FriendSearchTask owner)
  {
    this.owner = owner;
  }

  public final void run()
  {
    UIAssistance.dismissProgressDialog();
    UIAssistance.showToast(this.owner.activity, this.owner.activity.getString(Resource.R("R.string.HUB_FINDFRIENDS_SEARCH_TOO_SHORT")));
  }
}
