package com.daldavel.hub.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Looper;

import com.daldavel.GameHost;
import com.daldavel.HG.MainActivityGoogle;
import com.daldavel.host.HubEngine;
import com.daldavel.hub.internal.CSHubInternal;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowSystemClock;

/** The way into the hub for these tests: the game started, a user logged in through the engine's entry, the hub opened on a tab. */
final class HubRun {
	final Activity game;
	ActivityController<TabController> hub;

	/** Starts the game; logs in when an id is given. */
	HubRun(String id, String password) {
		reset();
		game = GameHost.launch(MainActivityGoogle.class).get();
		shadowOf(game.getApplication()).grantPermissions(Manifest.permission.INTERNET);
		GameHost.waitFor(() -> CSHubInternal.getInstance() != null && CSHubInternal.getInstance().getMainHandler() != null, 5000);
		if (id != null) {
			HubEngine.heard.clear();
			HubConstant.HubLogin(id, password, 1);
			GameHost.waitFor(() -> HubEngine.heard.contains("callback 1 0"), 20000);
		}
	}

	/** The hub's process-wide state starts afresh with each game activity, as in a new process (also after each test). */
	static void reset() {
		org.robolectric.util.ReflectionHelpers.setStaticField(CSHubInternal.class, "instance", null);
		org.robolectric.util.ReflectionHelpers.setStaticField(com.daldavel.hub.api.ui.Dashboard.class, "open", false);
		org.robolectric.util.ReflectionHelpers.setStaticField(com.daldavel.hub.api.ui.Dashboard.class, "callbacksRegistered", false);
	}

	/** Opens the hub on the given tab, as the engine does. */
	HubRun open(int tab) {
		HubConstant.HubShowDashboard(tab);
		GameHost.idle();
		hub = Robolectric.buildActivity(TabController.class, lastStarted()).setup();
		settle();
		return this;
	}

	/** The page on top of the current tab's stack. */
	Activity page() {
		ActivityGroup group = (ActivityGroup) hub.get().getLocalActivityManager().getCurrentActivity();
		return group.getLocalActivityManager().getCurrentActivity();
	}

	/** Starts the activity the last call asked for (from any activity of the run). */
	<T extends Activity> ActivityController<T> next(Class<T> type) {
		Intent intent = lastStarted();
		assertTrue(String.valueOf(intent), intent != null && intent.getComponent().getClassName().equals(type.getName()));
		ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
		settle();
		return c;
	}

	/** The intent of the last activity started in the run. */
	Intent lastStarted() {
		Intent last = null;
		for (Intent i; (i = shadowOf(game.getApplication()).getNextStartedActivity()) != null;)
			last = i;
		return last;
	}

	/**
	 * Plays the main thread for ms as a screen would, frame by frame: the clock moves on between
	 * tasks, so scrolls that re-post themselves (the gallery's slide) end as they do on a device.
	 */
	static void play(long ms) {
		ShadowPausedLooper looper = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
		for (long t = 0; t < ms; t += 4) {
			ShadowSystemClock.advanceBy(Duration.ofMillis(4));
			for (int i = 0; i < 20 && !looper.isIdle(); i++)
				looper.runOneTask();
		}
	}

	/** The text of the last toast shown (the hub's toasts carry their own view), or null. */
	static String toast() {
		android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
		return t == null ? null : ((android.widget.TextView) t.getView().findViewById(com.daldavel.hub.R.id.hub_toast_text)).getText().toString();
	}

	/** Row i of a list as its adapter makes it (buttons carry the row in their tag). */
	static android.view.View row(android.widget.ListView list, int i) {
		return list.getAdapter().getView(i, null, list);
	}

	/** The friends tab's find-friends button, then the menu row given. */
	<T extends Activity> ActivityController<T> findFriends(int entry, Class<T> type) {
		open(1);
		page().findViewById(com.daldavel.hub.R.id.hub_btn_search_friends).performClick();
		ActivityController<ActivitySearchFriends> menu = next(ActivitySearchFriends.class);
		android.widget.ListView rows = menu.get().findViewById(com.daldavel.hub.R.id.hub_lv_find_friends);
		rows.performItemClick(null, entry, 0);
		return next(type);
	}

	/**
	 * A screenshot after the running animations (list rows, banner fade) have played: the host
	 * draws no frames by itself, so the window's drawing time is moved on by hand.
	 */
	static void screenshot(Activity a, String name) {
		for (int frame = 0; frame < 2; frame++) {
			Object info = org.robolectric.util.ReflectionHelpers.getField(a.getWindow().getDecorView(), "mAttachInfo");
			if (info != null)
				org.robolectric.util.ReflectionHelpers.setField(info, "mDrawingTime", android.os.SystemClock.uptimeMillis());
			GameHost.screenshot(a, name);
			play(1000);
		}
	}

	/** Lets posted work and animations run for a second. */
	static void settle() {
		GameHost.idle();
		play(1000);
	}
}
