package com.daldavel.hub.activity;

import com.daldavel.hub.internal.UIAssistance;

/**
 * 찾은 회원이 있다: 진행 대화상자를 닫는다 (목록은 UpdateSearchListTask 가 채운다)
 */
final class ShowSearchResultTask
  implements Runnable
{
  private FriendSearchTask owner;

  ShowSearchResultTask(FriendSearchTask owner)
  {
    this.owner = owner;
  }

  public final void run()
  {
    UIAssistance.dismissProgressDialog();
  }
}
