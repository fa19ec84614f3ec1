/*
 * Drives the hub inside Robolectric from a launched game activity. The dashboard is opened on a
 * tab, the intent it asks for is built into a TabController by hand, and the nested ActivityGroups
 * are walked down to the page each tab shows. The first test checks the friends tab with nobody
 * logged in, then the games tab's lists once the server has filled them. The second test logs in
 * through HubRun and checks that several friends screens leave the volume-up key unhandled. Every
 * action that posts work is followed by GameHost.idle or a wait, so the main looper has run that
 * work before anything is asserted.
 */
package com.daldavel.hub.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.view.View;

import com.daldavel.GameHost;
import com.daldavel.HG.MainActivityGoogle;
import com.daldavel.hub.api.resource.Resource;
import com.daldavel.hub.api.ui.Dashboard;
import com.daldavel.hub.api.ui.ViewChanger;
import com.daldavel.hub.internal.CSHubInternal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The hub opened from the started game: the friends tab's logged-out page, then the games page. */
@RunWith(RobolectricTestRunner.class)
public class HubScreensTest {

	/**
	 * Returns the activity an ActivityGroup currently shows. Applied twice: first to the
	 * TabController to get the tab's group, then to that group to get the page on top of its
	 * stack.
	 */
	private static Activity child(ActivityGroup group) {
		return group.getLocalActivityManager().getCurrentActivity();
	}

	@Test
	public void friendsTabLoggedOutThenGamesPage() {
		MainActivityGoogle game = GameHost.launch(MainActivityGoogle.class).get();
		// Gives the hub singleton and its main handler up to 5000 ms to appear, so the hub exists
		// before the dashboard is asked to open.
		GameHost.waitFor(() -> CSHubInternal.getInstance() != null && CSHubInternal.getInstance().getMainHandler() != null, 5000);
		Dashboard.open(game, 1);
		GameHost.idle();
		// Robolectric does not start the requested activity itself, so the dashboard's intent is
		// read from the game's shadow and built by hand.
		Intent open = shadowOf(game).getNextStartedActivity();
		TabController tabs = Robolectric.buildActivity(TabController.class, open).setup().get();
		GameHost.idle();

		ActivityFriendsEx friends = (ActivityFriendsEx) child((ActivityGroup) child(tabs));
		ViewChanger flipper = (ViewChanger) friends.findViewById(Resource.R("R.id.hub_friendtype_flipper"));
		// With no login, the flipper stays on its first child and the find-friends button is
		// invisible.
		assertEquals(0, flipper.getDisplayedChild());
		assertEquals(View.INVISIBLE, friends.findViewById(Resource.R("R.id.hub_btn_search_friends")).getVisibility());

		// Switching tabs changes the group's current activity, so the page is looked up again
		// rather than reused.
		tabs.tabHost.setCurrentTab(2);
		GameHost.idle();
		ActivityGames games = (ActivityGames) child((ActivityGroup) child(tabs));
		// The games list fills asynchronously from the server; the wait polls for up to 20 s
		// before the exact counts are checked.
		GameHost.waitFor(() -> games.gameListAdapter.getCount() > 0, 20000);
		// hub.txt: three games rated for all ages in the list, two banners in the gallery
		assertEquals(3, games.gameListAdapter.getCount());
		assertEquals(2, games.galleryAdapter.getCount());
		// The first game listed must carry the app's own name string.
		assertEquals(games.getString(com.daldavel.hub.R.string.app_name), games.gameListAdapter.getItem(0).gameName);
		assertTrue(GameHost.screenshot(tabs, "hub_games").length() > 0);
	}

	@Test
	public void volumeKeysAreLeftToTheSystemOnTheFriendsScreens() {
		// Logs in and opens the friends tab. The profile and game screens built below are given
		// the current user's uid and a game name as intent extras.
		HubRun run = new HubRun("alice", "alice123").open(1);
		com.daldavel.hub.api.resource.User me = new com.daldavel.hub.api.resource.User();
		me.uid = CSHubInternal.getInstance().getCurrentUser().uid;
		com.daldavel.hub.api.resource.GameItem game = new com.daldavel.hub.api.resource.GameItem();
		game.gamename = "Iron Vanguard";
		Intent user = new Intent().putExtra("user", me), gamePage = new Intent().putExtra("gameItem", game);
		// Six screens are checked: the friends tab's current page in the running hub, plus five
		// screens built directly.
		Activity[] screens = { run.page(), Robolectric.buildActivity(ActivityFriendsGameOfMine.class).setup().get(),
				Robolectric.buildActivity(ActivityFriendsOtherOfMine.class).setup().get(),
				Robolectric.buildActivity(ActivityFriendsInfoProfile.class, user.setClass(run.game, ActivityFriendsInfoProfile.class)).setup().get(),
				Robolectric.buildActivity(ActivityFriendsInfoProfileEx.class, new Intent(user).setClass(run.game, ActivityFriendsInfoProfileEx.class)).setup().get(),
				Robolectric.buildActivity(ActivityFriendsInfoGame.class, gamePage.setClass(run.game, ActivityFriendsInfoGame.class)).setup().get() };
		// A false return from onKeyDown means the screen did not consume the key, so the system
		// still changes the volume. The class name labels any failure.
		for (Activity screen : screens)
			assertFalse(screen.getClass().getSimpleName(), screen.onKeyDown(android.view.KeyEvent.KEYCODE_VOLUME_UP, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_VOLUME_UP)));
		GameHost.idle();
	}
}
