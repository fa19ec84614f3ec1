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

        try {
            this.owner.listener.searchActivity.requestAdapter = new PagedFriendRequestAdapter(this.owner.listener.searchActivity.activity,
                    FriendRequestListViewAdapter.STATE_REQUEST, Resource
                            .R("R.layout.hub_item_friend_request_to_you_cell"),
                            new JSONArray(this.friendsJson), this.friendsJsonIndexes,
                            this.friendsData);

            this.owner.listener.searchActivity.inviteAdapter = new PagedFriendRequestAdapter(this.owner.listener.searchActivity.activity,
                    FriendRequestListViewAdapter.STATE_INVITE, Resource
                            .R("R.layout.hub_item_friend_request_to_you_cell"),
                            new JSONArray(this.friendsJson), this.inviteJsonIndexes,
                            null);
        } catch (final JSONException e) { }

        this.owner.listener.searchActivity.requestAdapter.loadNextPage();
        this.owner.listener.searchActivity.inviteAdapter.loadNextPage();

        this.owner.listener.searchActivity.requestListView.setOnScrollListener(
                new OnScrollListenerForListView(this.owner.listener.searchActivity.activity, this.owner.listener.searchActivity.requestListView, new PagedScrollListener(this.owner.listener.searchActivity.activity,
                                this.owner.listener.searchActivity.requestAdapter)));

        this.owner.listener.searchActivity.inviteListView.setOnScrollListener(
                new OnScrollListenerForListView(this.owner.listener.searchActivity.activity, this.owner.listener.searchActivity.inviteListView, new PagedScrollListener(this.owner.listener.searchActivity.activity,
                                this.owner.listener.searchActivity.inviteAdapter)));

        this.owner.listener.searchActivity.requestListView.setAdapter(this.owner.listener.searchActivity.requestAdapter);
        this.owner.listener.searchActivity.inviteListView.setAdapter(this.owner.listener.searchActivity.inviteAdapter);

        if (this.owner.listener.searchActivity.requestAdapter.getCount() > 0) {
            this.owner.listener.searchActivity.requestAdapter.notifyDataSetChanged();
        }

        if (this.owner.listener.searchActivity.inviteAdapter.getCount() > 0) {
            this.owner.listener.searchActivity.inviteAdapter.notifyDataSetChanged();
        }

        owner.listener.searchActivity.friendsAdapter.notifyDataSetChanged();

        this.owner.listener.searchActivity
                .switchViewTo(ActivitySearchFriendsFacebook.SearchFriendsPage.FRIEND_LIST);
    }
}
