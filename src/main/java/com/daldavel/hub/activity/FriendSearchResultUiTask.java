/*
 * Runs on the UI thread after a friend search and installs the results into the search activity.
 * It builds two PagedFriendRequestAdapters over separate parses of the same JSON text: one in
 * request state for the matched entries with their User objects, and one in invite state for the
 * rest with no users. Each adapter loads its first page, gets a scroll listener that wraps a
 * PagedScrollListener, and is set on its list view. Then the view pager is refreshed and the
 * activity switches to the friend list page.
 */
package com.daldavel.hub.activity;

import com.daldavel.hub.api.resource.Resource;
import com.daldavel.hub.api.resource.User;
import com.daldavel.hub.api.ui.dynimicloading.OnScrollListenerForListView;

import org.json.JSONArray;
import org.json.JSONException;

final class FriendSearchResultUiTask implements Runnable
{

    private final int[] friendsJsonIndexes;
    private final int[] inviteJsonIndexes;
    private final User[] friendsData;
    private final String friendsJson;
    private FriendSearchResultDelegate owner;

    FriendSearchResultUiTask(final FriendSearchResultDelegate owner, final String friendsJson,
        final int[] friendsJsonIndexes, final User[] friendsData, final int[] inviteJsonIndexes)
    {

        this.owner = owner;

        this.friendsJson = friendsJson;
        this.friendsJsonIndexes = friendsJsonIndexes;
        this.friendsData = friendsData;
        this.inviteJsonIndexes = inviteJsonIndexes;
    }

    @Override
    public final void run()
    {

        // If the JSON text fails to parse, the exception is swallowed and the adapter fields keep
        // their previous values for the steps below.
        try {
            this.owner.listener.activity.friendsAdapter = new PagedFriendRequestAdapter(this.owner.listener.activity.hubActivity,
                    FriendRequestListViewAdapter.STATE_REQUEST, Resource
                            .R("R.layout.hub_item_friend_request_to_you_cell"),
                            new JSONArray(this.friendsJson), this.friendsJsonIndexes,
                            this.friendsData);

            this.owner.listener.activity.inviteAdapter = new PagedFriendRequestAdapter(this.owner.listener.activity.hubActivity,
                    FriendRequestListViewAdapter.STATE_INVITE, Resource
                            .R("R.layout.hub_item_friend_request_to_you_cell"),
                            new JSONArray(this.friendsJson), this.inviteJsonIndexes,
                            null);
        } catch (final JSONException e) { }

        // Each adapter loads its first page here, and the scroll listeners installed next are
        // given these same adapters.
        this.owner.listener.activity.friendsAdapter.loadNextPage();
        this.owner.listener.activity.inviteAdapter.loadNextPage();

        this.owner.listener.activity.friendListView.setOnScrollListener(
                new OnScrollListenerForListView(this.owner.listener.activity.hubActivity, this.owner.listener.activity.friendListView, new PagedScrollListener(this.owner.listener.activity.hubActivity,
                                this.owner.listener.activity.friendsAdapter)));

        this.owner.listener.activity.inviteListView.setOnScrollListener(
                new OnScrollListenerForListView(this.owner.listener.activity.hubActivity, this.owner.listener.activity.inviteListView, new PagedScrollListener(this.owner.listener.activity.hubActivity,
                                this.owner.listener.activity.inviteAdapter)));

        this.owner.listener.activity.friendListView.setAdapter(this.owner.listener.activity.friendsAdapter);
        this.owner.listener.activity.inviteListView.setAdapter(this.owner.listener.activity.inviteAdapter);

        // notifyDataSetChanged is sent only to adapters that already report rows; an empty adapter
        // is left as it was just set.
        if (this.owner.listener.activity.friendsAdapter.getCount() > 0) {
            this.owner.listener.activity.friendsAdapter.notifyDataSetChanged();
        }

        if (this.owner.listener.activity.inviteAdapter.getCount() > 0) {
            this.owner.listener.activity.inviteAdapter.notifyDataSetChanged();
        }

        // The pager adapter is refreshed after both lists have changed, and then the activity is
        // moved to the FRIEND_LIST page.
        owner.listener.activity.pagerAdapter.notifyDataSetChanged();

        this.owner.listener.activity
                .updateLoginState(ActivitySearchFriendsFacebook.SearchFriendsPage.FRIEND_LIST);
    }
}
