package com.daldavel.hub.activity;

/**
 * 요청 / 수락 / 거절 / 취소를 누른 행을 처리 중 (spinner) 으로 바꾼다
 */
final class RequestUiTask implements Runnable
{
  private ActivitySearchFriendsHub activity;
  private final Integer position;

  RequestUiTask(ActivitySearchFriendsHub activity, Integer position)
  {
    this.activity = activity;
    this.position = position;
  }

  public final void run()
  {
    this.activity.requestAdapter.changeState(this.position.intValue(), FriendRequestListViewAdapter.STATE_SPINNER, this.activity.requestListView);
  }
}
