/*
 * Exercises the Facebook and Twitter friend screens and the image viewer against the test server
 * that GameHost runs, logged in with a test account. The Facebook tests follow sign-in, member
 * matching, a request, the feed dialog and sign-out. They then force errors in two ways, the
 * facebook.friends system property and a private hub URL pointed at a dead port, and both are
 * restored in finally so later code sees the live values. Twitter sign-in is played by signIn,
 * which follows the authorization page's redirect and hands its target back to the running screen
 * as a new intent. Tokens persist in LocalStorage across screens, so the order of steps within the
 * Twitter test matters. The image viewer test opens a profile avatar and checks caching, centring
 * and the failure path.
 */
package com.daldavel.hub.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Matrix;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.daldavel.GameHost;
import com.daldavel.hub.R;
import com.daldavel.hub.api.resource.LocalStorage;
import com.daldavel.hub.rosemary.RosemarySharedData;

import java.io.File;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Facebook and Twitter friends through their stand-ins, and the image viewer from a profile, logged in as dave. */
@RunWith(RobolectricTestRunner.class)
public class SocialAndImageTest {


	@Test
	public void facebookSignsInMatchesFriendsRequestsInvitesAndLogsOut() {
		// Menu row 2 opens the Facebook screen; with no session yet, the login button is visible.
		ActivitySearchFriendsFacebook fb = new HubRun("dave@search.test", "dave1234").findFriends(2, ActivitySearchFriendsFacebook.class).get();
		View login = fb.findViewById(R.id.hub_fb_btn_login);
		assertEquals(View.VISIBLE, login.getVisibility());
		login.performClick();
		// friendsAdapter stays null until sign-in completes, so the wait tests for null first.
		// Three friends come back: one hub member and two to invite.
		GameHost.waitFor(() -> fb.friendsAdapter != null && fb.friendsAdapter.getCount() + fb.inviteAdapter.getCount() == 3, 10000);
		assertEquals(View.GONE, login.getVisibility());
		assertEquals("bobby", fb.friendsAdapter.getUser(0).nickname);	// Chris Lee (100002) is bobby on the hub
		assertEquals("100003", fb.inviteAdapter.getUid(0));				// Dana Kim, then Mina Park, to invite

		HubRun.row(fb.friendListView, 0).findViewById(R.id.hub_cell_btn_request).performClick();
		GameHost.waitFor(() -> fb.friendsAdapter.getState(0) == FriendRequestListViewAdapter.STATE_CANCEL, 10000);

		HubRun.row(fb.inviteListView, 0).findViewById(R.id.hub_cell_btn_invite).performClick();
		// Inviting opens a feed dialog whose message ends with the invited uid; the positive
		// button confirms it.
		AlertDialog feed = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("I`m hangin` out at Sample Hub.", shadowOf(feed).getTitle().toString());
		assertTrue(shadowOf(feed).getMessage().toString().endsWith("feed -> 100003"));
		feed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		GameHost.screenshot(fb, "hub_search_facebook");

		login.performClick();	// signed in, the button signs out
		GameHost.idle();
		assertEquals(View.VISIBLE, login.getVisibility());
		// Signing out removes the adapter, so the friends list shows nothing.
		assertNull(fb.friendListView.getAdapter());
	}

	@Test
	public void facebookAnswersThatListNoFriendsEndTheLoadingAndAClosedScreenIsLeftAlone() throws Exception {
		HubRun run = new HubRun("dave@search.test", "dave1234");
		ActivityController<ActivitySearchFriendsFacebook> closed = run.findFriends(2, ActivitySearchFriendsFacebook.class);
		// This screen is destroyed before the failing sign-in runs. Its login button staying
		// visible shows that no sign-in result reached it.
		closed.pause().stop().destroy();
		// The temp file holds an error answer, and the facebook.friends property points the
		// friends query at it.
		File answer = File.createTempFile("friends", ".json");
		Files.write(answer.toPath(), "{\"error_code\":190,\"error_msg\":\"Error validating access token\"}".getBytes());
		System.setProperty("facebook.friends", answer.getPath());
		// hubUrl is private, so reflection reads the live value to put back in finally.
		Field url = RosemarySharedData.class.getDeclaredField("hubUrl");
		url.setAccessible(true);
		Object live = url.get(RosemarySharedData.getRosemarySharedData());
		try {
			// the query answers with an error: the loading dialog goes, and the closed screen hears no sign-in
			ActivitySearchFriendsFacebook fb = run.findFriends(2, ActivitySearchFriendsFacebook.class).get();
			View login = fb.findViewById(R.id.hub_fb_btn_login);
			login.performClick();
			GameHost.idle();
			// The latest dialog after the click is the loading dialog; the wait passes only if the
			// error path dismisses it.
			Dialog loading = ShadowDialog.getLatestDialog();
			GameHost.waitFor(() -> !loading.isShowing(), 10000);
			assertEquals(View.VISIBLE, closed.get().findViewById(R.id.hub_fb_btn_login).getVisibility());

			// the friends come, but the hub cannot be asked which are members: the dialog goes too
			System.clearProperty("facebook.friends");
			login.performClick();	// signs out
			// With nothing listening on that port, the membership lookup fails after the friends
			// list has arrived.
			url.set(RosemarySharedData.getRosemarySharedData(), "http://127.0.0.1:1/hub");	// nothing listens there
			login.performClick();
			GameHost.idle();
			Dialog searching = ShadowDialog.getLatestDialog();
			GameHost.waitFor(() -> !searching.isShowing(), 10000);

			// a friend whose name did not come is passed over, and paging goes on to the end
			JSONArray friends = new JSONArray();
			// Twenty friends with uids 200 to 219 and an index array covering all of them. With
			// the name removed from index 1, nineteen rows are expected.
			int[] all = new int[20];
			for (int i = 0; i < 20; i++) {
				friends.put(new JSONObject().put("name", "Friend " + i).put("uid", String.valueOf(200 + i)).put("pic_square", ""));
				all[i] = i;
			}
			friends.getJSONObject(1).remove("name");
			PagedFriendRequestAdapter pages = new PagedFriendRequestAdapter(fb, FriendRequestListViewAdapter.STATE_INVITE, R.layout.hub_item_friend_request_to_you_cell, friends, all, null);
			// At most five pages are loaded, stopping early once hasMore turns false. The
			// assertions then require that all twenty entries were consumed within that bound.
			for (int i = 0; i < 5 && pages.hasMore(); i++)
				pages.loadNextPage();
			assertFalse(pages.hasMore());
			assertEquals(19, pages.getCount());
		} finally {
			System.clearProperty("facebook.friends");
			url.set(RosemarySharedData.getRosemarySharedData(), live);
		}
	}

	/**
	 * Plays the browser: the login button's authorization page is asked as the stand-in's user
	 * (query names the account, or none to refuse); its callback goes where the system sends it.
	 */
	private static void signIn(HubRun run, ActivityController<ActivitySearchFriendsTwitter> c, String query) throws Exception {
		// The login button starts an ACTION_VIEW intent for the authorization page. waitFor stores
		// that intent in a one-element array, since a lambda cannot assign a local variable.
		c.get().loginButton.performClick();
		Intent[] browser = new Intent[1];
		GameHost.waitFor(() -> (browser[0] = run.lastStarted()) != null, 10000);
		assertEquals(Intent.ACTION_VIEW, browser[0].getAction());
		// The query is appended to the page's URL. Redirects are not followed, so the 302 and its
		// Location header can be read.
		HttpURLConnection page = (HttpURLConnection) new URL(browser[0].getDataString() + query).openConnection();
		page.setInstanceFollowRedirects(false);
		assertEquals(302, page.getResponseCode());
		// The callback is resolved as a browsable link would be. Because the screen's launch mode
		// is singleTask, it is delivered through newIntent to the existing controller.
		Intent callback = new Intent(Intent.ACTION_VIEW, Uri.parse(page.getHeaderField("Location"))).addCategory(Intent.CATEGORY_BROWSABLE);
		ActivityInfo to = c.get().getPackageManager().resolveActivity(callback, 0).activityInfo;
		assertEquals(ActivitySearchFriendsTwitter.class.getName(), to.name);
		assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, to.launchMode);	// the running screen gets it
		c.newIntent(callback);
	}

	@Test
	public void twitterSignInListsFriendsPostsWithCounterAndLogsOut() throws Exception {
		HubRun run = new HubRun("dave@search.test", "dave1234");
		run.open(1).page().findViewById(R.id.hub_btn_search_friends).performClick();
		ActivitySearchFriends menu = run.next(ActivitySearchFriends.class).get();
		// no menu entry leads here: the screen is started by intent
		menu.startActivity(new Intent(menu, ActivitySearchFriendsTwitter.class));
		ActivityController<ActivitySearchFriendsTwitter> c = run.next(ActivitySearchFriendsTwitter.class);
		ActivitySearchFriendsTwitter tw = c.get();
		// no stored token: the logged-out view
		GameHost.waitFor(() -> tw.loginButton.getVisibility() == View.VISIBLE, 10000);
		assertEquals(View.GONE, tw.socialBody.getVisibility());
		assertEquals(View.GONE, tw.postButton.getVisibility());
		// An empty query refuses authorization: the fail toast shows, login stays visible and no
		// token is stored.
		signIn(run, c, "");	// refused
		GameHost.waitFor(() -> tw.getString(R.string.HUB_FINDFRIENDS_TWITTER_LOGIN_FAIL).equals(HubRun.toast()), 10000);
		assertEquals(View.VISIBLE, tw.loginButton.getVisibility());
		assertNull(LocalStorage.getDataValueWithKey(tw, "acToken"));

		// screen_name chooses the account; a successful sign-in stores its token under acToken.
		signIn(run, c, "&screen_name=hubtester");
		GameHost.waitFor(() -> tw.socialBody.getVisibility() == View.VISIBLE, 10000);
		assertEquals("7001-tokenA", LocalStorage.getDataValueWithKey(tw, "acToken"));
		assertEquals("bobby", tw.memberAdapter.getItem(0).nickname);	// followed 7002 is bobby on the hub
		GameHost.screenshot(tw, "hub_search_twitter");

		// the stored token signs the screen in when started again
		menu.startActivity(new Intent(menu, ActivitySearchFriendsTwitter.class));
		// This new instance finds the stored token and signs itself in with no button press.
		ActivitySearchFriendsTwitter in = run.next(ActivitySearchFriendsTwitter.class).get();
		GameHost.waitFor(() -> in.socialBody.getVisibility() == View.VISIBLE, 10000);
		assertEquals(View.GONE, in.loginButton.getVisibility());
		assertEquals("bobby", in.memberAdapter.getItem(0).nickname);	// followed 7002 is bobby on the hub
		assertEquals("7003", in.socialAdapter.getItem(0).uid);
		assertEquals(View.GONE, in.memberFooter.getVisibility());

		in.postButton.performClick();
		AlertDialog post = (AlertDialog) ShadowDialog.getLatestDialog();
		ViewGroup form = (ViewGroup) shadowOf(post).getView();
		((EditText) form.getChildAt(0)).setText("Playing a quick game");
		assertEquals("20/140", ((TextView) form.getChildAt(1)).getText().toString());
		post.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The post is confirmed on the server's Twitter record for that token.
		GameHost.waitFor(() -> GameHost.server().twitter.statuses("7001-tokenA").contains("Playing a quick game"), 10000);

		// Logging out clears the stored token and returns to the logged-out view.
		in.logoutButton.performClick();
		GameHost.idle();
		assertEquals(View.VISIBLE, in.loginButton.getVisibility());
		assertEquals(View.GONE, in.socialBody.getVisibility());
		assertNull(LocalStorage.getDataValueWithKey(in, "acToken"));

		// a stored token that Twitter refuses: the screen shows login, and login still signs in
		LocalStorage.setDataValueWithKey(in, "acToken", "9999-unknown");
		LocalStorage.setDataValueWithKey(in, "acTokenSecret", "nope");
		menu.startActivity(new Intent(menu, ActivitySearchFriendsTwitter.class));
		ActivityController<ActivitySearchFriendsTwitter> again = run.next(ActivitySearchFriendsTwitter.class);
		// The loading dialog is captured right after start; it must close before the login button
		// is checked.
		Dialog loading = ShadowDialog.getLatestDialog();
		GameHost.waitFor(() -> !loading.isShowing(), 10000);	// the refused token's check is over
		assertEquals(View.VISIBLE, again.get().loginButton.getVisibility());
		// Signing in with the second account overwrites acToken. That account has no hub members,
		// and its social list begins with uid 7001.
		signIn(run, again, "&screen_name=bobby_tw");
		GameHost.waitFor(() -> again.get().socialBody.getVisibility() == View.VISIBLE, 10000);
		assertEquals("7002-tokenB", LocalStorage.getDataValueWithKey(in, "acToken"));
		assertEquals(0, again.get().memberAdapter.getCount());
		assertEquals("7001", again.get().socialAdapter.getItem(0).uid);
	}

	@Test
	public void profileAvatarOpensTheImageViewerWhichCachesAndShowsIt() {
		HubRun run = new HubRun("dave@search.test", "dave1234");
		ActivitySearchFriendsHub hub = run.findFriends(3, ActivitySearchFriendsHub.class).get();
		((EditText) hub.findViewById(R.id.editText_search)).setText("bobby");
		hub.clickSearch(null);
		GameHost.waitFor(() -> hub.requestAdapter.getCount() == 1, 10000);
		hub.requestListView.performItemClick(null, 0, 0);
		ActivityFriendsInfoProfileEx profile = run.next(ActivityFriendsInfoProfileEx.class).get();
		profile.findViewById(R.id.hub_iv_profile_avatar).performClick();
		ActivityImageViewer viewer = run.next(ActivityImageViewer.class).get();
		GameHost.waitFor(() -> viewer.imageView.getVisibility() == View.VISIBLE, 10000);
		assertEquals(View.GONE, viewer.findViewById(R.id.hub_progressbar_wrapper).getVisibility());
		// The downloaded image must be cached to a non-empty file; the served image is 32 pixels
		// wide.
		File cached = viewer.cacheFile;
		assertTrue(cached.length() > 0);
		assertEquals(32, viewer.imageView.getDrawable().getIntrinsicWidth());
		float[] at = new float[9];
		// Each pass checks that the image is translated by half the leftover space, within 0.5 px.
		// For a 320-wide view that is (320-32)/2 = 144. requestLayout then checks that a later
		// layout keeps it there.
		for (int pass = 0; pass < 3; pass++) {	// centred, and left there by further layouts
			HubRun.settle();
			viewer.imageView.getImageMatrix().getValues(at);
			assertEquals((viewer.imageView.getWidth() - 32) / 2, at[Matrix.MTRANS_X], 0.5f);
			assertEquals((viewer.imageView.getHeight() - 32) / 2, at[Matrix.MTRANS_Y], 0.5f);
			viewer.imageView.requestLayout();
		}
		viewer.onBackPressed();
		assertTrue(viewer.isFinishing());

		// an image the server does not have: the offline message, and the viewer closes
		Intent missing = new Intent(viewer, ActivityImageViewer.class).setData(Uri.parse(GameHost.server().url() + "/hub/image/none.png"));
		ActivityImageViewer failed = org.robolectric.Robolectric.buildActivity(ActivityImageViewer.class, missing).setup().get();
		GameHost.waitFor(() -> failed.getString(R.string.HUB_ERRORMSG_NETWORK_OFFLINE).equals(HubRun.toast()), 10000);
		// Plays 2100 ms of main-thread time so the viewer's posted close can run before
		// isFinishing is checked.
		HubRun.play(2100);
		assertTrue(failed.isFinishing());
	}
}
