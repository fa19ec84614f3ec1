/*
 * Runs the menu entry stored at the clicked row's position. The entries array is indexed by row
 * position, so it must cover every clickable row; a null slot ignores the click.
 */
package com.daldavel.hub.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * 친구 찾기 메뉴에서 누른 줄의 일을 한다
 */
final class EntryClickListener implements AdapterView.OnItemClickListener
{
	private ActivitySearchFriends activity;
	private ActivitySearchFriends.Entry[] entries;
	
	EntryClickListener( ActivitySearchFriends activity, ActivitySearchFriends.Entry[] entries )
	{
		this.activity = activity;
		this.entries = entries;
	}
	
	public final void onItemClick( AdapterView<?> parent, View view, int position, long id )
	{
		if( entries[ position ] != null )
		{
			entries[ position ].run();
		}
	}
}
