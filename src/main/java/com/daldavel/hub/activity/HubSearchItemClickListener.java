/*
 * Opens the profile page of the tapped user in the hub friend search list. It looks up the User in
 * the activity's request adapter by row position and starts the profile page from the hub's main
 * activity.
 */
package com.daldavel.hub.activity;

import android.view.View;
import android.widget.AdapterView;

import com.daldavel.hub.api.resource.User;
import com.daldavel.hub.api.ui.Dashboard;
import com.daldavel.hub.internal.CSHubInternal;

final class HubSearchItemClickListener implements AdapterView.OnItemClickListener
{

    private ActivitySearchFriendsHub hub;

    HubSearchItemClickListener(
            final ActivitySearchFriendsHub hub)
    {
        this.hub = hub;
    }

    @Override
    public final void
            onItemClick(final AdapterView<?> parent, final View view, final int position,
                    final long id)
    {
        final User friend = this.hub.requestAdapter.getItem(position);
        Dashboard.startProfilePage(CSHubInternal.getInstance().getMainActivity(), friend);
    }
}
