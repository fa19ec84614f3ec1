package com.daldavel.hub.activity;

import android.app.Activity;

import com.daldavel.hub.api.resource.User;

import org.json.JSONArray;
import org.json.JSONObject;

final class PagedFriendRequestAdapter extends FriendRequestListViewAdapter
{
  private static int pageSize = 15;

  private JSONArray friendsJson = null;
  private int[] validIndexes = null;
  private User[] users = null;
  private int position;

  public PagedFriendRequestAdapter(Activity paramActivity, int paramInt1, int paramInt2, JSONArray paramJSONArray, int[] paramArrayOfInt, User[] paramArrayOfUser)
  {
    super(paramActivity, paramInt1, paramInt2);
    this.friendsJson = paramJSONArray;
    int i = 0;
    for (int j = 0; j < paramArrayOfInt.length; j++)
      if ((paramArrayOfInt[j] >= 0) && (paramArrayOfInt[j] < this.friendsJson.length()))
         i++;
    if (i > 0)
    {
      this.validIndexes = new int[i];
      if (paramArrayOfUser != null)
        this.users = new User[i];
      else
        this.users = null;
      int k = 0;
      for (int l = 0; l < paramArrayOfInt.length; l++)
      {
        if ((paramArrayOfInt[l] < 0) || (paramArrayOfInt[l] >= this.friendsJson.length()))
          continue;
        this.validIndexes[k] = paramArrayOfInt[l];
        if (paramArrayOfUser != null)
          this.users[k] = paramArrayOfUser[l];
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

  public final User getUser(int paramInt)
  {
    if ((this.users != null) && (paramInt >= 0) && (paramInt < this.users.length))
      return this.users[paramInt];
    return null;
  }

  public final boolean hasMore()
  {
    return (this.friendsJson != null) && (this.validIndexes != null) && (this.position < this.validIndexes.length);
  }

  public final String getUid(int paramInt)
  {
    String str = null;
    if ((paramInt >= 0) && (paramInt < this.validIndexes.length))
      try
      {
        str = this.friendsJson.getJSONObject(this.validIndexes[paramInt]).getString("uid");
      }
      catch (Exception localException)
      {
      }
    return str;
  }

  public final void loadNextPage()
  {
    if (!hasMore())
      return;
    int i;
    if (this.validIndexes.length < this.position + pageSize)
      i = this.validIndexes.length;
    else
      i = this.position + pageSize;
    int j = this.position;
    while (j < i)
    {
      try
      {
        JSONObject localJSONObject = this.friendsJson.getJSONObject(this.validIndexes[j]);
        if ((this.users != null) && (this.users[j] != null))
        {
          User localUser = this.users[j];
          if (localUser.status.equals("none"))
            add(this.users[j], FriendRequestListViewAdapter.STATE_REQUEST);
          else if (localUser.status.equals("added"))
            add(this.users[j], FriendRequestListViewAdapter.STATE_ADDED);
          else if (localUser.status.equals("request"))
            add(this.users[j], FriendRequestListViewAdapter.STATE_CANCEL);
          else if (localUser.status.equals("requested"))
            add(this.users[j], FriendRequestListViewAdapter.STATE_DENY_ACCEPT);
          else
            add(this.users[j]);
        }
        else
        {
          User localUser = new User();
          localUser.nickname = localJSONObject.getString("name");
          localUser.pubavatar = localJSONObject.getString("pic_square");
          localUser.status = "none";
          add(localUser);
        }
        j++;
      }
      catch (Exception localException)
      {
        this.position = j + 1;
        return;
      }
    }
    this.position = i;
  }
}
