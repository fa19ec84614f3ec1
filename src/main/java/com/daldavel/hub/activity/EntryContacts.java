/*
 * Supplies a find-friends menu row whose label and icon are looked up by resource name through
 * Resource.R on each call. Running the row starts ActivitySearchFriendsDevice from the menu
 * activity.
 */
package com.daldavel.hub.activity;

import android.content.Intent;

import com.daldavel.hub.api.resource.Resource;

/**
 * 친구 찾기 메뉴의 한 줄: 주소록의 사람들 (ActivitySearchFriendsDevice)
 */
final class EntryContacts implements ActivitySearchFriends.Entry
{
	private ActivitySearchFriends activity;
	
	EntryContacts( ActivitySearchFriends activity )
	{
		this.activity = activity;
	}
	
	public void run()
	{
		activity.startActivity( new Intent( activity, ActivitySearchFriendsDevice.class ));
	}
	
	public String getNameWithString()
	{
		return activity.getString( Resource.R( "R.string.HUB_FINDFRIENDS_ENTRY_CONTACTS" ));
	}
	
	public int getIconWithDrawableResourceId()
	{
		return Resource.R( "R.drawable.hub_findfriends_icon_contacts" );
	}
}
