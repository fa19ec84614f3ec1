/*
 * Feeds friend-request rows to the list fifteen at a time from a JSON array. The constructor keeps
 * only the requested indexes that fall inside the array, together with the User given at each of
 * those slots. loadNextPage then walks this filtered list from position and adds each entry from
 * its User, with a state chosen by status, or from the JSON name and picture. hasMore tells the
 * scroll listener whether another page remains.
 */
package com.daldavel.hub.activity;

import android.app.Activity;

import com.daldavel.hub.api.resource.User;

import org.json.JSONArray;
import org.json.JSONObject;

final class PagedFriendRequestAdapter extends FriendRequestListViewAdapter
{
  /**
   * Number of rows added per loadNextPage call.
   */
  private static int pageSize = 15;

  private JSONArray friendsJson = null;
  /**
   * Filtered JSON indexes in caller order. This is null when none were in range, which makes
   * hasMore false.
   */
  private int[] validIndexes = null;
  /**
   * Parallel to validIndexes: users[k] is the User supplied at the same input slot as
   * validIndexes[k].
   */
  private User[] users = null;
  /**
   * Index into validIndexes of the next entry to load.
   */
  private int position;

  public PagedFriendRequestAdapter(Activity activity, int defaultState, int cellLayoutId, JSONArray friendsJson, int[] jsonIndexes, User[] friendsData)
  {
    super(activity, defaultState, cellLayoutId);
    this.friendsJson = friendsJson;
    // The first pass counts in-range indexes so the arrays can be sized exactly. For example,
    // indexes {0, 5, -1, 2} over a JSON array of length 3 give a count of 2.
    int i = 0;
    for (int j = 0; j < jsonIndexes.length; j++)
      if ((jsonIndexes[j] >= 0) && (jsonIndexes[j] < this.friendsJson.length()))
         i++;
    if (i > 0)
    {
      this.validIndexes = new int[i];
      if (friendsData != null)
        this.users = new User[i];
      else
        this.users = null;
      // The second pass copies index and User together, so a non-null friendsData must be at least
      // as long as jsonIndexes. The example above yields validIndexes {0, 2} and users
      // {friendsData[0], friendsData[3]}.
      int k = 0;
      for (int l = 0; l < jsonIndexes.length; l++)
      {
        if ((jsonIndexes[l] < 0) || (jsonIndexes[l] >= this.friendsJson.length()))
          continue;
        this.validIndexes[k] = jsonIndexes[l];
        if (friendsData != null)
          this.users[k] = friendsData[l];
        k++;
      }
    }
    else
    {
      this.validIndexes = null;
      this.users = null;
    }
    this.position = 0;
  }

  /**
   * Indexes here are positions in the filtered list, not raw JSON indexes.
   */
  public final User getUser(int index)
  {
    if ((this.users != null) && (index >= 0) && (index < this.users.length))
      return this.users[index];
    return null;
  }

  public final boolean hasMore()
  {
    return (this.friendsJson != null) && (this.validIndexes != null) && (this.position < this.validIndexes.length);
  }

  /**
   * Returns null for an index outside the filtered list, or when the entry has no readable uid
   * string.
   */
  public final String getUid(int index)
  {
    String uid = null;
    if ((index >= 0) && (index < this.validIndexes.length))
      try
      {
        uid = this.friendsJson.getJSONObject(this.validIndexes[index]).getString("uid");
      }
      catch (Exception e)
      {
      }
    return uid;
  }

  public final void loadNextPage()
  {
    if (!hasMore())
      return;
    int i;
    // The page end is clamped to the list length. With 32 valid entries and position 30, the end
    // is 32, not 45.
    if (this.validIndexes.length < this.position + pageSize)
      i = this.validIndexes.length;
    else
      i = this.position + pageSize;
    int j = this.position;
    while (j < i)
    {
      try
      {
        JSONObject friendJson = this.friendsJson.getJSONObject(this.validIndexes[j]);
        // A supplied User takes priority over the JSON. Its status picks the initial row state,
        // and an unrecognised status uses the one-argument add.
        if ((this.users != null) && (this.users[j] != null))
        {
          User user = this.users[j];
          if (user.status.equals("none"))
            add(this.users[j], FriendRequestListViewAdapter.STATE_REQUEST);
          else if (user.status.equals("added"))
            add(this.users[j], FriendRequestListViewAdapter.STATE_ADDED);
          else if (user.status.equals("request"))
            add(this.users[j], FriendRequestListViewAdapter.STATE_CANCEL);
          else if (user.status.equals("requested"))
            add(this.users[j], FriendRequestListViewAdapter.STATE_DENY_ACCEPT);
          else
            add(this.users[j]);
        }
        else
        {
          // Without a User, a minimal one is built from the JSON name and pic_square fields, with
          // status "none".
          User user = new User();
          user.nickname = friendJson.getString("name");
          user.pubavatar = friendJson.getString("pic_square");
          user.status = "none";
          add(user);
        }
        j++;
      }
      catch (Exception e)
      {
        // A failing entry, such as one missing name, ends this page early. Position moves past
        // that entry, so the next call resumes after it and never retries it.
        this.position = j + 1;
        return;
      }
    }
    this.position = i;
  }
}
