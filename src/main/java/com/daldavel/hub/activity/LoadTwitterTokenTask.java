package com.daldavel.hub.activity;

import com.daldavel.hub.api.resource.LocalStorage;

import java.util.HashMap;

import twitter4j.auth.AccessToken;

final class LoadTwitterTokenTask
  implements Runnable
{
  final ActivitySearchFriendsTwitter activity;

  LoadTwitterTokenTask(ActivitySearchFriendsTwitter paramActivitySearchFriendsTwitter)
  {
    this.activity = paramActivitySearchFriendsTwitter;
  }

  public final void run()
  {
    try
    {
      HashMap localHashMap = LocalStorage.getHashDataValueWithKey(this.activity, "acToken", "acTokenSecret");
      AccessToken localAccessToken = new AccessToken((String)localHashMap.get("acToken"), (String)localHashMap.get("acTokenSecret"));
      this.activity.twitter.setOAuthAccessToken(localAccessToken);
      this.activity.registerTwitterAccount();
      return;
    }
    catch (Exception localException)
    {
      this.activity.runOnUiThread(new ShowTokenFailureTask(this));
    }
  }
}
