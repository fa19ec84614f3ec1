/*
 * Opens the mobile link page of the tapped game in the games list.
 */
package com.daldavel.hub.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * 게임 목록의 게임을 누르면 그 게임의 모바일 링크를 연다 (헤더의 갤러리는 건너뛴다)
 */
final class GamesListItemClickListener implements AdapterView.OnItemClickListener {
	private ActivityGames activity;

	GamesListItemClickListener(ActivityGames parent) {
		activity = parent;
	}

	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// List positions count header rows such as the banner gallery first. With one header,
		// position 1 gives adapter index 0, and out-of-range indexes are ignored.
		int index = position - activity.gameListView.getHeaderViewsCount();
		if (index < 0 || index >= activity.gameListAdapter.getCount()) {
			return;
		}
		activity.startWebViewWithGameIndex(activity.gameListAdapter.getItem(index).gameIndex);
	}
}
