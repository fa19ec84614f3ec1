/*
 * Replaces the search list with the users found and picks each row's button state from the user's
 * status string. The list is then refreshed once.
 */
package com.daldavel.hub.activity;

import com.daldavel.hub.api.resource.User;

import java.util.ArrayList;

/**
 * 검색 결과로 목록을 바꾼다. 각 행의 상태는 나와의 관계 (status) 로 정한다
 */
final class UpdateSearchListTask
  implements Runnable
{
  private FriendSearchTask owner;
  private final ArrayList<User> users;

  UpdateSearchListTask(FriendSearchTask owner, ArrayList<User> users)
  {
    this.owner = owner;
    this.users = users;
  }

  public final void run()
  {
    FriendRequestListViewAdapter adapter = this.owner.activity.requestAdapter;
    adapter.clear();
    for (User user : this.users)
    {
      // Status mapping: added shows as friends, request offers cancel, requested offers
      // deny/accept, and none offers request. Any other or null status uses the one-argument add,
      // which takes no state.
      if ("added".equals(user.status))
        adapter.add(user, FriendRequestListViewAdapter.STATE_ADDED);
      else if ("request".equals(user.status))
        adapter.add(user, FriendRequestListViewAdapter.STATE_CANCEL);
      else if ("requested".equals(user.status))
        adapter.add(user, FriendRequestListViewAdapter.STATE_DENY_ACCEPT);
      else if ("none".equals(user.status))
        adapter.add(user, FriendRequestListViewAdapter.STATE_REQUEST);
      else
        adapter.add(user);
    }
    // Called once, after the clear and every add, so the ListView redraws from the complete new
    // contents.
    adapter.notifyDataSetChanged();
  }
}
