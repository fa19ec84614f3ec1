/*
 * Keeps the banner gallery's auto-rolling going whenever a banner becomes selected, including by a
 * manual swipe.
 */
package com.daldavel.hub.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * 배너가 바뀌면 (손으로 넘긴 경우에도) 자동 넘김이 예약되어 있게 한다
 */
final class GamesGallerySelectListener implements AdapterView.OnItemSelectedListener {
	private ActivityGames activity;

	GamesGallerySelectListener(ActivityGames parent) {
		activity = parent;
	}

	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Schedules only when no roll message is pending, so a timer that is already running is
		// left as it is.
		if (!activity.gallery.rollingHandler.hasMessages(0)) {
			activity.gallery.rollingHandler.scheduleRolling(ActivityGames.rollingDuration);
		}
	}

	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
