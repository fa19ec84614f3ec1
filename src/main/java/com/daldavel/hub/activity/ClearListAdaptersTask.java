/*
 * Runnable that detaches the adapters from both the friend list view and the invite list view of
 * the given search activity, which leaves both lists empty.
 */
package com.daldavel.hub.activity;

final class ClearListAdaptersTask implements Runnable {

    private ActivitySearchFriendsFacebook searchActivity;

    ClearListAdaptersTask(final ActivitySearchFriendsFacebook searchActivity) {

        this.searchActivity = searchActivity;
    }

    @Override
    public final void run() {

        searchActivity.friendListView.setAdapter(null);
        searchActivity.inviteListView.setAdapter(null);
    }
}
