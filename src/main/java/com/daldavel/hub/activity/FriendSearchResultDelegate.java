/*
 * Receives the result of a friend search and sorts the entries of a JSON array into two groups:
 * entries whose "uid" equals the email of a returned User, and all the others. Matched entries go
 * into a friend index array and a parallel User array; the rest go into an invite index array. All
 * three arrays are handed, with the raw JSON text, to FriendSearchResultUiTask on the activity's
 * UI thread. On failure the progress dialog is dismissed on the UI thread and nothing else
 * happens.
 */
package com.daldavel.hub.activity;

import com.daldavel.hub.api.asyncdelegate.AsyncDelegateFriendSearch;
import com.daldavel.hub.api.resource.User;

import java.util.ArrayList;

import org.json.JSONArray;

final class FriendSearchResultDelegate implements
        AsyncDelegateFriendSearch
{

    /**
     * Package-visible so that the UI task can reach the search activity through listener.activity.
     */
    final ActivitySearchFriendsFacebook.FriendsRequestListener listener;
    private final JSONArray array;
    private final String friendsJson;

    FriendSearchResultDelegate(
            final ActivitySearchFriendsFacebook.FriendsRequestListener listener,
            final JSONArray array, final String friendsJson)
    {

        this.listener = listener;
        this.array = array;
        this.friendsJson = friendsJson;
    }

    @Override
    public final void onFail(final Object userData, final String errorCode, final String errorMessage)
    {
        this.listener.activity.hubActivity.runOnUiThread(new DismissProgressTask(this.listener.activity));
    }

    @Override
    public final void onSuccess(
            final ArrayList<User> friends)
    {

        // Each array is sized to the whole JSON array, and unused tail slots keep -1 or null,
        // because the counts themselves are not passed on.
        final int[] friendsJsonIndexes = new int[this.array.length()];
        final int[] inviteJsonIndexes = new int[this.array.length()];
        final User[] friendsData = new User[this.array.length()];
        int inviteCount = 0;
        int friendsCount = 0;

        for (int i = 0; i < friendsJsonIndexes.length; i++) {
            friendsJsonIndexes[i] = -1;
        }

        for (int i = 0; i < inviteJsonIndexes.length; i++) {
            inviteJsonIndexes[i] = -1;
        }

        for (int i = 0; i < friendsData.length; i++) {
            friendsData[i] = null;
        }

        int total = friends.size();
        for (int i = 0; i < this.array.length(); i++) {
            boolean isFound = false;

            for (int j = 0; j < total; j++) {
                try {
                    final String email = friends.get(j).email;

                    // The comparison is email.equals(uid), so a null email or a missing "uid"
                    // throws. The exception is swallowed below, and that User counts as no match.
                    if (email.equals(this.array.getJSONObject(i).getString("uid"))) {
                        isFound = true;
                        // friendsData is filled at friendsCount, so friendsData[k] lines up with
                        // friendsJsonIndexes[k].
                        friendsData[friendsCount] = friends.get(j);
                        break;
                    }
                } catch (final Exception e) {
                }
            }

            // Example: with 3 entries where only entry 1 matches, friendsJsonIndexes becomes
            // [1,-1,-1] and inviteJsonIndexes becomes [0,2,-1].
            if (isFound) {
                friendsJsonIndexes[friendsCount] = i;
                friendsCount++;
            } else {
                inviteJsonIndexes[inviteCount] = i;
                inviteCount++;
            }
        }
        
        try
        {
        this.listener.activity.hubActivity.runOnUiThread(new FriendSearchResultUiTask(this,
                this.friendsJson, friendsJsonIndexes, friendsData,
                inviteJsonIndexes));
        }
        catch (final Exception e) { }
    }
}
