/*
 * Item click listener for the friend search list. Its handler body is empty, so tapping a row does
 * nothing, and the activity argument is discarded.
 */
package com.daldavel.hub.activity;

import android.view.View;
import android.widget.AdapterView;

final class FriendSearchItemClickListener implements AdapterView.OnItemClickListener {

	FriendSearchItemClickListener(
			final ActivitySearchFriendsFacebook searchActivity) {
	}

	@Override
	public final void onItemClick(final AdapterView<?> parent, final View view,
	        final int position, final long id) {
		// 리스트뷰 클릭했을 때 event
	}

}
