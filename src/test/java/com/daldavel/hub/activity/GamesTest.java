/*
 * Opens the hub's games tab through HubRun and checks its list, its cost filter, the rolling
 * banner gallery, game links, the on-disk list cache, and the description and web-view pages. Time
 * moves forward in steps with HubRun.play and settle, so gallery rolling and arrow holds are
 * measured in those steps. The hub URL in the shared data and SDK_INT are changed by reflection
 * and put back in finally blocks.
 */
package com.daldavel.hub.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.daldavel.GameHost;
import com.daldavel.hub.R;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The games tab: catalogue (one listed game is not in it), cost filter, rolling gallery, opening a game, the cache offline (and damaged), the description page and the web view. */
@RunWith(RobolectricTestRunner.class)
public class GamesTest {


	/**
	 * Returns the page once its list has at least one item and the hub has settled.
	 */
	private static ActivityGames loaded(HubRun run) {
		ActivityGames games = (ActivityGames) run.page();
		GameHost.waitFor(() -> games.gameListAdapter.getCount() > 0, 20000);
		HubRun.settle();
		return games;
	}

	/**
	 * Joins the game names with a semicolon after each, so a whole list can be compared as one
	 * string.
	 */
	private static String names(MoreGamesListViewAdapter a) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < a.getCount(); i++)
			s.append(a.getItem(i).gameName).append(';');
		return s.toString();
	}

	/** Plays until the gallery shows the banner at, within ms. */
	private static boolean rollsTo(MoreGamesGallery gallery, int position, long ms) {
		// Advances 100 at a time and stops at the position or once ms is used up; 3100 allows up
		// to 31 steps.
		for (long t = 0; t < ms && gallery.getSelectedItemPosition() != position; t += 100)
			HubRun.play(100);
		return gallery.getSelectedItemPosition() == position;
	}

	@Test
	public void catalogueFilterRollingAndOpeningAGame() {
		HubRun run = new HubRun(null, null).open(2);
		ActivityGames games = loaded(run);
		// the withdrawn game between the first two is left out, and none after it
		assertEquals(games.getString(R.string.app_name) + ";Street Racer;Block Puzzle;", names(games.gameListAdapter));
		// The gallery holds two banners.
		assertEquals(2, games.galleryAdapter.getCount());
		assertEquals("Street Racer", games.gameListAdapter.getItem(1).gameName);

		// Paid keeps only this game, free keeps the other two, and all brings back three.
		games.findViewById(R.id.hub_games_cost_paid).performClick();
		assertEquals(games.getString(R.string.app_name) + ";", names(games.gameListAdapter));
		games.findViewById(R.id.hub_games_cost_free).performClick();
		assertEquals("Street Racer;Block Puzzle;", names(games.gameListAdapter));
		games.findViewById(R.id.hub_games_cost_all).performClick();
		assertEquals(3, games.gameListAdapter.getCount());

		// rolling every 3 s, round; an arrow slides at once and holds the rolling for 10 s
		int first = games.gallery.getSelectedItemPosition();
		// With two banners the other one is 1 - first, and it must arrive within one roll of 3 s.
		assertTrue(rollsTo(games.gallery, 1 - first, 3100));
		// Two more seconds is short of the next roll, so the banner stays.
		HubRun.play(2000);
		assertEquals(1 - first, games.gallery.getSelectedItemPosition());
		// It then rolls back within the next 2 s, about 3 s after the last roll.
		assertTrue(rollsTo(games.gallery, first, 2000));
		// Either way the gallery ends on banner 0 before the arrows are tried.
		if (first == 1)
			assertTrue(rollsTo(games.gallery, 0, 3100));
		ViewGroup header = (ViewGroup) games.gallery.getParent();
		// The header's first child, an arrow beside the gallery, slides to banner 1; six seconds
		// later it is still there, inside the 10 s hold.
		header.getChildAt(0).performClick();
		HubRun.play(1500);
		assertEquals(1, games.gallery.getSelectedItemPosition());
		HubRun.play(6000);
		assertEquals(1, games.gallery.getSelectedItemPosition());
		// The other arrow slides back to banner 0.
		header.getChildAt(2).performClick();
		HubRun.play(1500);
		assertEquals(0, games.gallery.getSelectedItemPosition());

		HubRun.screenshot(run.hub.get(), "hub_games_catalogue");

		// a game in the list opens its mobile link
		games.findViewById(R.id.hub_games_cost_free).performClick();
		// List positions count the headers, so headers + 1 is the second free game, Block Puzzle,
		// whose link names puzzle.
		games.gameListView.performItemClick(null, games.gameListView.getHeaderViewsCount() + 1, 0);
		Intent open = run.lastStarted();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("http://market.example/details?id=puzzle", open.getDataString());
	}

	@Test
	public void offlineTheListComesFromTheCache() throws Exception {
		HubRun run = new HubRun(null, null).open(2);
		ActivityGames games = loaded(run);
		// The first load writes the list to this cache file.
		assertTrue(new File(games.getFilesDir(), "moreGames/gameListData.hub").isFile());
		run.hub.get().findViewById(R.id.hubExitBtn).performClick();
		run.hub.pause().stop().destroy();

		Object shared = com.daldavel.hub.rosemary.RosemarySharedData.getRosemarySharedData();
		Field url = shared.getClass().getDeclaredField("hubUrl");
		url.setAccessible(true);
		Object live = url.get(shared);
		url.set(shared, "http://127.0.0.1:1/hub");	// nothing listens there
		try {
			// With the server unreachable, the same three games and two banners come from the
			// cache.
			games = loaded(run.open(2));
			assertEquals(games.getString(R.string.app_name) + ";Street Racer;Block Puzzle;", names(games.gameListAdapter));
			assertEquals(2, games.galleryAdapter.getCount());

			// a damaged cache: the offline message, and the loading dialog goes
			run.hub.get().findViewById(R.id.hubExitBtn).performClick();
			run.hub.pause().stop().destroy();
			// Three bytes replace the cache, so it can no longer be read back as a list.
			Files.write(new File(games.getFilesDir(), "moreGames/gameListData.hub").toPath(), new byte[] {1, 2, 3});
			ActivityGames damaged = (ActivityGames) run.open(2).page();
			GameHost.waitFor(() -> damaged.getString(R.string.HUB_ERRORMSG_NETWORK_OFFLINE).equals(HubRun.toast()), 20000);
			// The loading dialog must close even when the load fails.
			GameHost.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), 10000);
		} finally {
			// The shared data object is reused by later runs, so the live URL is put back even if
			// an assertion fails.
			url.set(shared, live);
		}
	}

	@Test
	public void bannerOpensTheDescriptionAndItsLinks() {
		HubRun run = new HubRun(null, null).open(2);
		ActivityGames games = loaded(run);
		// Banner 1 opens the description page for Street Racer, loaded without layout.
		games.gallery.performItemClick(null, 1, 0);
		HubRun.settle();
		ActivityGamesDesc desc = (ActivityGamesDesc) run.page();
		WebView web = desc.findViewById(R.id.webview);
		assertEquals("http://market.example/details?id=racer&nolayout=true", shadowOf(web).getLastLoadedUrl());

		// loading shows the thin bar until done
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
		// A progress of 40 shows the bar, and 100 hides it.
		assertEquals(View.VISIBLE, desc.findViewById(R.id.progress_data_down).getVisibility());
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		assertEquals(View.GONE, desc.findViewById(R.id.progress_data_down).getVisibility());

		// web links stay in the page, others go to the app that takes them
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://market.example/more"));
		// The web link reloaded in the view; the market-scheme link below starts an activity
		// instead, and both calls return true.
		assertEquals("http://market.example/more", shadowOf(web).getLastLoadedUrl());
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "market://details?id=racer"));
		assertEquals("market://details?id=racer", run.lastStarted().getDataString());

		// Back from the description returns to the games list.
		run.hub.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		HubRun.settle();
		assertTrue(run.page() instanceof ActivityGames);
	}

	@Test
	public void gamesWebViewLoadsItsPageAndBackClosesTheHub() {
		HubRun run = new HubRun(null, null).open(2);
		TabGroupActivity group = (TabGroupActivity) run.hub.get().getLocalActivityManager().getCurrentActivity();
		group.startChildActivity("ActivityGamesWebView", new Intent(group, ActivityGamesWebView.class));
		HubRun.settle();
		ActivityGamesWebView page = (ActivityGamesWebView) run.page();
		assertEquals("http://devhost.example/~devuser/youtube.html", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
		assertNotNull(shadowOf((WebView) page.findViewById(R.id.webview)).getJavascriptInterface("HubJSBridge"));
		// below API level 17 the page's scripts could call any method of the bridge: it is not added
		int sdk = Build.VERSION.SDK_INT;
		// SDK_INT is a static field, so it is lowered for one build only and restored in finally
		// for the rest of the run.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 16);
		try {
			ActivityGamesWebView old = Robolectric.buildActivity(ActivityGamesWebView.class).create().get();
			assertNull(shadowOf((WebView) old.findViewById(R.id.webview)).getJavascriptInterface("HubJSBridge"));
		} finally {
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
		}
		// Back on the web view finishes the hub activity itself.
		page.onBackPressed();
		GameHost.idle();
		assertTrue(run.hub.get().isFinishing());
	}
}
