/*
 * Posted when a search finds no members. It closes the shared progress dialog held by
 * UIAssistance, then shows a no-result toast on the activity of the owning FriendSearchTask.
 */
package com.daldavel.hub.activity;

import com.daldavel.hub.api.resource.Resource;
import com.daldavel.hub.internal.UIAssistance;

/**
 * 찾은 회원이 없다: 진행 대화상자를 닫고 알린다
 */
final class ShowNoSearchResultTask
  implements Runnable
{
  private FriendSearchTask owner;

  ShowNoSearchResultTask(FriendSearchTask owner)
  {
    this.owner = owner;
  }

  public final void run()
  {
    UIAssistance.dismissProgressDialog();
    UIAssistance.showToast(this.owner.activity, this.owner.activity.getString(Resource.R("R.string.HUB_FINDFRIENDS_SEARCH_NO_RESULT")));
  }
}
