/*
 * Switches the games adapter between its paid, free and full lists when the cost radio selection
 * changes, then replays the list animation and redraws.
 */
package com.daldavel.hub.activity;

import android.widget.RadioGroup;

import com.daldavel.hub.api.resource.Resource;

/**
 * 전체 / 유료 / 무료 선택에 따라 게임 목록을 바꾸고 다시 애니메이션 한다
 */
final class GamesCostTypeListener implements RadioGroup.OnCheckedChangeListener {
	private ActivityGames activity;

	GamesCostTypeListener(ActivityGames parent) {
		activity = parent;
	}

	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		MoreGamesListViewAdapter adapter = activity.gameListAdapter;
		if (checkedId == Resource.R("R.id.hub_games_cost_paid")) {
			adapter.listType = adapter.listTypePaid;
		} else if (checkedId == Resource.R("R.id.hub_games_cost_free")) {
			adapter.listType = adapter.listTypeFree;
		} else {
			// Any checked id other than the paid or free button falls back to the full list.
			adapter.listType = adapter.listTypeAll;
		}
		activity.changeAnimation();
		adapter.notifyDataSetChanged();
	}
}
