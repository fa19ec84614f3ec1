/*
 * Restores the saved Twitter access token from LocalStorage into the activity's twitter client and
 * then registers the account. If any step fails, it falls back to the logged-out views.
 */
package com.daldavel.hub.activity;

import com.daldavel.hub.api.resource.LocalStorage;

import java.util.HashMap;

import twitter4j.auth.AccessToken;

final class LoadTwitterTokenTask
  implements Runnable
{
  final ActivitySearchFriendsTwitter activity;

  LoadTwitterTokenTask(ActivitySearchFriendsTwitter activity)
  {
    this.activity = activity;
  }

  public final void run()
  {
    try
    {
      HashMap tokens = LocalStorage.getHashDataValueWithKey(this.activity, "acToken", "acTokenSecret");
      AccessToken accessToken = new AccessToken((String)tokens.get("acToken"), (String)tokens.get("acTokenSecret"));
      this.activity.twitter.setOAuthAccessToken(accessToken);
      this.activity.registerTwitterAccount();
      return;
    }
    catch (Exception e)
    {
      // Any exception from loading, building or applying the token ends up here and resets the
      // screen on the UI thread.
      this.activity.runOnUiThread(new ShowTokenFailureTask(this));
    }
  }
}
