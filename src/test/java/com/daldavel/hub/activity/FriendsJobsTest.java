/*
 * Drives the hub's friends screens over a running game, while the hub server's web service classes
 * create players, friendships and requests directly. Each test joins fresh players with join and
 * links them with befriend or a raw request. It then logs one in through the engine's entry, opens
 * the friends tab, and acts through the tab's click handlers, background tasks, list scrolling or
 * started pages. Assertions read adapter counts, row states and view-flipper children, and check
 * the server's own request and friend lists. The screens load on worker threads and post their
 * results back, so the tests poll with GameHost.waitFor.
 */
package com.daldavel.hub.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityGroup;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.daldavel.GameHost;
import com.daldavel.HG.MainActivityGoogle;
import com.daldavel.hub.api.resource.CurrentUser;
import com.daldavel.hub.api.resource.GameItem;
import com.daldavel.hub.api.resource.Resource;
import com.daldavel.hub.api.resource.User;
import com.daldavel.hub.api.ui.Dashboard;
import com.daldavel.hub.api.ui.ViewChanger;
import com.daldavel.hub.internal.CSHubInternal;
import com.daldavel.hub.rosemary.RosemarySharedData;
import com.daldavel.hub.rosemary.RosemaryType;
import com.daldavel.hub.rosemary.RosemaryWSAuth;
import com.daldavel.hub.rosemary.RosemaryWSFriend;
import com.daldavel.hub.util.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.RuntimeEnvironment;

/** The friends jobs from the hub opened over the started game, against the hub server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FriendsJobsTest {
	/**
	 * Each call passes the acting user, so one instance serves requests on behalf of any player.
	 */
	private final RosemaryWSFriend ws = new RosemaryWSFriend();
	private MainActivityGoogle game;

	@Before
	public void startGame() {
		// The game activity is kept because Dashboard.open needs it as the parent that starts the
		// hub.
		game = GameHost.launch(MainActivityGoogle.class).get();
		GameHost.waitFor(() -> CSHubInternal.getInstance() != null && CSHubInternal.getInstance().getMainHandler() != null, 5000);
	}

	/** A new player on the hub server (playing this game), logged in through the web service. */
	private static CurrentUser join() {
		RosemaryWSAuth auth = new RosemaryWSAuth();
		// A temporary username handed out by the server serves as both nickname and mail prefix,
		// so each call gives a distinct player.
		String nick = auth.getTempUsername().get("tempid");
		// Join and login both send the MD5 hash of the same password, while openFriendsTab passes
		// the plain password to the engine's login.
		auth.setJoin(nick, nick + "@example.com", Util.getMD5Hash("pw1234".getBytes()), "1");
		// The login reply is a map, and its user entry is the logged-in player whose uid and
		// nickname the tests use.
		return (CurrentUser) auth.login(nick, Util.getMD5Hash("pw1234".getBytes())).get("user");
	}

	private void befriend(CurrentUser a, CurrentUser b) {
		// a asks and b then accepts a's request, which leaves the two as friends.
		ws.friendRequest(a, b.uid, RosemaryType.RequestFrom.HubSearch);
		ws.friendRequestAction(b, a.uid, "accept");
	}

	/** Logs me in through the engine's entry and opens the hub's friends tab over the game. */
	private ActivityFriendsEx openFriendsTab(CurrentUser me) {
		// Logs in the way the game would, through the engine's static entry; the wait below polls
		// until the hub reports the session.
		HubConstant.HubLogin(me.nickname, "pw1234", 1);
		GameHost.waitFor(() -> CSHubInternal.getInstance().isUserLoggedIn(), 20000);
		// Dashboard.open only asks the game to start the hub. Robolectric records that start
		// instead of running it, so the intent is taken from the game's shadow and the tab host is
		// built with it by hand.
		Dashboard.open(game, 1);
		GameHost.idle();
		Intent open = shadowOf(game).getNextStartedActivity();
		TabController tabs = Robolectric.buildActivity(TabController.class, open).setup().get();
		GameHost.idle();
		// The tab host runs each tab as an activity group, and the group runs the friends page, so
		// two local activity managers are walked to reach it.
		ActivityGroup group = (ActivityGroup) tabs.getLocalActivityManager().getCurrentActivity();
		return (ActivityFriendsEx) group.getLocalActivityManager().getCurrentActivity();
	}

	private static View row(int index) {
		// A bare view whose tag holds the row index, handed to the tab's click handlers in place
		// of a real row; the states asserted at the same index show that the handlers act on that
		// row.
		View v = new View(CSHubInternal.getInstance().getMainActivity());
		v.setTag(Integer.valueOf(index));
		return v;
	}

	@Test
	public void requestsToMeAndFromMe() {
		CurrentUser me = join(), asker1 = join(), asker2 = join(), asked = join(), friend = join();
		befriend(me, friend);
		ws.friendRequest(asker1, me.uid, RosemaryType.RequestFrom.HubSearch);
		ws.friendRequest(asker2, me.uid, RosemaryType.RequestFrom.HubSearch);
		ws.friendRequest(me, asked.uid, RosemaryType.RequestFrom.HubSearch);

		ActivityFriendsEx tab = openFriendsTab(me);
		// Both incoming requests must arrive and the request load must finish before the flipper,
		// titles and counts below are stable.
		GameHost.waitFor(() -> tab.hub_lv_friend_request_to_me_adapter.getCount() == 2 && !tab.requestsLoading, 20000);
		assertEquals(1, ((ViewChanger) tab.findViewById(Resource.R("R.id.hub_friendtype_flipper"))).getDisplayedChild());
		assertEquals("Friends in this game|Other friends|Requests to me|Requests I sent", tab.viewPager.getAdapter().getPageTitle(0) + "|"
				+ tab.viewPager.getAdapter().getPageTitle(1) + "|" + tab.viewPager.getAdapter().getPageTitle(2) + "|" + tab.viewPager.getAdapter().getPageTitle(3));
		// The one existing friend is in this game's list, and my one request is in the sent list.
		assertEquals(1, tab.hub_lv_friend_game_adapter.getCount());
		assertEquals(1, tab.hub_lv_friend_request_to_you_adapter.getCount());
		// The test does not rely on the order of the two incoming requests, so it finds asker1's
		// row first; the other row is 1 - accepted, for example 0 gives 1.
		int accepted = tab.hub_lv_friend_request_to_me_adapter.getItem(0).uid.equals(asker1.uid) ? 0 : 1;

		// accept: the asker becomes a friend at the top of the friends list
		tab.clickAcceptToMe(row(accepted));
		// The row turns into a spinner at once, before the background accept answers.
		assertEquals(FriendRequestListViewAdapter.STATE_SPINNER, tab.hub_lv_friend_request_to_me_adapter.getState(accepted));
		GameHost.waitFor(() -> tab.hub_lv_friend_request_to_me_adapter.getState(accepted) == FriendRequestListViewAdapter.STATE_ADDED, 20000);
		// The new friend is inserted at the top, so asker1 is item 0 and the list grows from one
		// friend to two.
		assertEquals(asker1.uid, tab.hub_lv_friend_game_adapter.getItem(0).uid);
		assertEquals(2, tab.hub_lv_friend_game_adapter.getCount());

		// deny, then request back; cancel my request
		tab.clickDenyToMe(row(1 - accepted));
		// Denying returns the row to the request state, which offers to ask back.
		GameHost.waitFor(() -> tab.hub_lv_friend_request_to_me_adapter.getState(1 - accepted) == FriendRequestListViewAdapter.STATE_REQUEST, 20000);
		tab.clickRequestToMe(row(1 - accepted));
		// Asking back leaves my own pending request, so the row now offers a cancel.
		GameHost.waitFor(() -> tab.hub_lv_friend_request_to_me_adapter.getState(1 - accepted) == FriendRequestListViewAdapter.STATE_CANCEL, 20000);
		tab.clickCancelToYou(row(0));
		// Row 0 of the sent list is my request to asked; cancelling it turns the row back to
		// request, and the server then lists no request for asked.
		GameHost.waitFor(() -> tab.hub_lv_friend_request_to_you_adapter.getState(0) == FriendRequestListViewAdapter.STATE_REQUEST, 20000);
		assertEquals("[]", ws.friendRequestList(asked).get("requests").toString());
	}

	@Test
	public void requestBackToSomeoneWhoAskedMeMakesAFriend() {
		CurrentUser me = join(), asker = join(), asked = join();
		ws.friendRequest(me, asked.uid, RosemaryType.RequestFrom.HubSearch);
		ActivityFriendsEx tab = openFriendsTab(me);
		GameHost.waitFor(() -> tab.hub_lv_friend_request_to_you_adapter.getCount() == 1 && !tab.requestsLoading, 20000);
		tab.clickCancelToYou(row(0));
		// The cancel comes first so that the row offers a new request.
		GameHost.waitFor(() -> tab.hub_lv_friend_request_to_you_adapter.getState(0) == FriendRequestListViewAdapter.STATE_REQUEST, 20000);
		// meanwhile the other side asks me: my new request makes us friends at once
		ws.friendRequest(asked, me.uid, RosemaryType.RequestFrom.HubSearch);
		// My new request meets asked's pending one, so the row goes straight to added rather than
		// to cancel.
		tab.clickRequestToYou(row(0));
		GameHost.waitFor(() -> tab.hub_lv_friend_request_to_you_adapter.getState(0) == FriendRequestListViewAdapter.STATE_ADDED, 20000);
		// The new friend is placed at the top of the game friends list.
		assertEquals(asked.uid, tab.hub_lv_friend_game_adapter.getItem(0).uid);
	}

	/** A tap on the list's first row (the list lays its rows out again on the finger's lift). */
	private static void tapFirstRow(ListView list) {
		// Halfway across and five pixels below the first row's top, so both events land inside
		// that row.
		float x = list.getWidth() / 2f, y = list.getChildAt(0).getTop() + 5;
		long now = android.os.SystemClock.uptimeMillis();
		// A down and an up at the same point, 50 ms apart in event time, make a tap; the list
		// handles it on the test thread before the main looper runs again.
		list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void acceptAndRequestBackTasksAddTheNewFriendOnTheUiThread() throws InterruptedException {
		CurrentUser me = join(), friend = join(), asker = join(), asked = join();
		befriend(me, friend);
		ws.friendRequest(asker, me.uid, RosemaryType.RequestFrom.HubSearch);
		ws.friendRequest(me, asked.uid, RosemaryType.RequestFrom.HubSearch);
		ActivityFriendsEx tab = openFriendsTab(me);
		GameHost.waitFor(() -> tab.hub_lv_friend_request_to_me_adapter.getCount() == 1 && tab.hub_lv_friend_request_to_you_adapter.getCount() == 1 && !tab.requestsLoading, 20000);
		// The hub's own current user, on whose behalf both tasks act.
		CurrentUser user = CSHubInternal.getInstance().getCurrentUser();
		// My request to asked is withdrawn over the service and asked asks me instead, so the
		// response task's request becomes a friendship.
		ws.friendRequestAction(user, asked.uid, "cancel");
		ws.friendRequest(asked, me.uid, RosemaryType.RequestFrom.HubSearch);	// so my request back makes us friends (300)
		// The list of friends in this game is a private field, so it is read by reflection.
		ListView list = ReflectionHelpers.getField(tab, "gameListView");
		// Each task works on row 0 of its list: the accept task on my single incoming request, the
		// response task on my single sent request.
		for (Runnable task : new Runnable[] { new FriendRequestAcceptTask(tab, 0, user), new FriendRequestResponseTask(tab, 0, user) }) {
			// The task runs on a worker thread and is joined, so whatever it posts to the main
			// looper is still queued when the tap comes.
			Thread worker = new Thread(task);
			worker.start();
			worker.join();
			tapFirstRow(list);	// a tap before the task's posted work runs
			// Running the main looper now applies the task's posted work after the tap.
			GameHost.idle();
		}
		assertEquals(FriendRequestListViewAdapter.STATE_ADDED, tab.hub_lv_friend_request_to_me_adapter.getState(0));
		assertEquals(FriendRequestListViewAdapter.STATE_ADDED, tab.hub_lv_friend_request_to_you_adapter.getState(0));
		// Each new friend goes to the top: friend was there first, then asker was accepted, then
		// asked was added, which gives the order asked, asker, friend.
		assertEquals(asked.uid + asker.uid + friend.uid, tab.hub_lv_friend_game_adapter.getItem(0).uid + tab.hub_lv_friend_game_adapter.getItem(1).uid + tab.hub_lv_friend_game_adapter.getItem(2).uid);
	}

	@Test
	public void pagingLoadsGameFriendsUntilTheServerHasNoMore() {
		CurrentUser me = join();
		for (int i = 0; i < 14; i++)
			befriend(join(), me);
		ActivityFriendsEx tab = openFriendsTab(me);
		GameHost.waitFor(() -> tab.hub_lv_friend_game_adapter.getCount() > 3, 20000);	// the footer in sight loads the next page
		GameHost.waitFor(() -> !tab.friendsLoading, 20000);
		// The first loads stop at thirteen friends, one short of all fourteen.
		assertEquals(13, tab.hub_lv_friend_game_adapter.getCount());
		ListView list = ReflectionHelpers.getField(tab, "gameListView");
		// Selecting the list's last position brings the footer back into sight, which asks for the
		// next page.
		list.setSelection(list.getCount() - 1);
		GameHost.idle();
		GameHost.waitFor(() -> tab.hub_lv_friend_game_adapter.getCount() == 14 && !tab.friendsLoading, 20000);
		// The footer's second child marks that the server has no more.
		assertEquals(1, tab.gameListFooter.getDisplayedChild());
	}

	@Test
	public void bothFriendListsPageToTheirEndEachFriendOnce() {
		CurrentUser me = join();
		java.util.Set<String> inGame = new java.util.HashSet<>(), other = new java.util.HashSet<>();
		for (int i = 0; i < 14; i++) {
			// Each of these fourteen joins under this game and becomes my friend.
			CurrentUser f = join();
			befriend(f, me);
			inGame.add(f.uid);
		}
		RosemarySharedData shared = RosemarySharedData.getRosemarySharedData();
		String here = shared.gameIndex;
		java.util.List<CurrentUser> outsiders = new java.util.ArrayList<>();
		// Players who join while the shared game index names another game play only that game. The
		// index is restored right after, so later joins and the tab belong to this game.
		shared.gameIndex = "com.daldavel.sample.puzzle";	// players of another game only
		for (int i = 0; i < 15; i++)
			outsiders.add(join());
		shared.gameIndex = here;
		for (CurrentUser o : outsiders) {
			befriend(me, o);
			other.add(o.uid);
		}
		ActivityFriendsEx tab = openFriendsTab(me);
		// both footers are in sight at once: each list loads its next page, one after the other
		GameHost.waitFor(() -> tab.hub_lv_friend_game_adapter.getCount() == 13 && tab.hub_lv_friend_other_adapter.getCount() == 13 && !tab.friendsLoading, 20000);
		// Both lists are scrolled to their last position before the wait, so both ask for their
		// next pages.
		for (String list : new String[] { "gameListView", "otherListView" }) {
			ListView v = ReflectionHelpers.getField(tab, list);
			v.setSelection(v.getCount() - 1);
		}
		GameHost.waitFor(() -> tab.hub_lv_friend_game_adapter.getCount() == 14 && tab.hub_lv_friend_other_adapter.getCount() == 15 && !tab.friendsLoading, 20000);
		assertEquals(1, tab.gameListFooter.getDisplayedChild());
		assertEquals(1, tab.otherListFooter.getDisplayedChild());
		// Removing each uid from its set fails on a repeat or a stranger; with fourteen and
		// fifteen removals, every friend appears exactly once.
		for (int i = 0; i < 14; i++)
			assertTrue(inGame.remove(tab.hub_lv_friend_game_adapter.getItem(i).uid));	// each friend once
		for (int i = 0; i < 15; i++)
			assertTrue(other.remove(tab.hub_lv_friend_other_adapter.getItem(i).uid));
	}

	/** The activity the last startActivity asked for, started with its intent. */
	private static <T extends android.app.Activity> T started(Class<T> type) {
		// Robolectric records startActivity calls instead of running them. The next recorded
		// intent must name the expected class, and the activity is then built and set up from it.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		T page = Robolectric.buildActivity(type, intent).setup().get();
		GameHost.idle();
		return page;
	}

	@Test
	public void profileOfSomeoneWhoAskedMeThenAllTheirFriendsAndGames() {
		CurrentUser me = join(), asker = join(), other = join();
		// asker has one friend, so the profile's friends page has one row.
		befriend(asker, other);
		ws.friendRequest(asker, me.uid, RosemaryType.RequestFrom.HubSearch);
		ActivityFriendsEx tab = openFriendsTab(me);
		GameHost.waitFor(() -> tab.hub_lv_friend_request_to_me_adapter.getCount() == 1 && !tab.requestsLoading, 20000);
		// Clicking the only incoming request opens the asker's profile.
		tab.requestToMeListView.performItemClick(null, 0, 0);
		ActivityFriendsInfoProfileEx profile = started(ActivityFriendsInfoProfileEx.class);
		GameHost.waitFor(() -> asker.nickname.equals(profile.usernameView.getText().toString()), 20000);
		assertEquals(1, profile.friendBtnFlipper.getDisplayedChild());	// requested: the add button
		// The profile must show asker's one game and one friend.
		GameHost.waitFor(() -> profile.gamesAdapter.getCount() == 1 && profile.friendsAdapter.getCount() == 1, 20000);	// the two pages

		// a request to someone who has already asked me: we are friends at once
		profile.findViewById(Resource.R("R.id.hub_btn_add_friend")).performClick();
		GameHost.waitFor(() -> profile.friendBtnFlipper.getDisplayedChild() == 2, 20000);
		// The flipper's third child is the delete button, and the hub's own friend list now holds
		// asker.
		assertTrue(CSHubInternal.getInstance().getCurrentUser().getFriendsManager().isFriend(asker.uid));
		// ... and remove the friend again
		profile.findViewById(Resource.R("R.id.hub_btn_delete_friend")).performClick();
		GameHost.waitFor(() -> profile.friendBtnFlipper.getDisplayedChild() == 1, 20000);
		assertTrue(!CSHubInternal.getInstance().getCurrentUser().getFriendsManager().isFriend(asker.uid));

		// The more-friends page for asker must list only other, and its footer switches to its end
		// child once the load is done.
		profile.clickMoreFriends(null);
		ActivityFriendsInfoProfileMoreFriends friends = started(ActivityFriendsInfoProfileMoreFriends.class);
		GameHost.waitFor(() -> friends.moreDataFooter.getDisplayedChild() == 1, 20000);
		assertEquals(other.uid, friends.friendsAdapter.getItem(0).uid);
		assertEquals(1, friends.friendsAdapter.getCount());

		profile.clickMoreGames(null);
		ActivityFriendsInfoProfileMoreGames games = started(ActivityFriendsInfoProfileMoreGames.class);
		GameHost.waitFor(() -> games.moreDataFooter.getDisplayedChild() == 1, 20000);
		String title = games.getString(com.daldavel.hub.R.string.app_name);	// the catalogue's first game is this one
		assertEquals(title, games.gamesAdapter.getItem(0).gamename);
		((ListView) games.findViewById(Resource.R("R.id.hub_lv_games_list"))).performItemClick(null, 0, 0);
		ActivityFriendsInfoGame game = started(ActivityFriendsInfoGame.class);
		assertEquals(title, ((android.widget.TextView) game.findViewById(Resource.R("R.id.hub_game_name"))).getText().toString());
	}

	@Test
	public void profileDeleteAddDeleteLeavesNoFriendshipNorRequest() {
		CurrentUser me = join(), friend = join();
		befriend(friend, me);
		ActivityFriendsEx tab = openFriendsTab(me);
		// The one friend must be listed before their row is clicked to open the profile.
		GameHost.waitFor(() -> tab.hub_lv_friend_game_adapter.getCount() == 1, 20000);
		((ListView) ReflectionHelpers.getField(tab, "gameListView")).performItemClick(null, 0, 0);
		ActivityFriendsInfoProfileEx profile = started(ActivityFriendsInfoProfileEx.class);
		GameHost.waitFor(() -> friend.nickname.equals(profile.usernameView.getText().toString()), 20000);
		int[] shown = { 2, 1, 2, 1 };	// friends: delete; removed: add; requested: delete (a cancel); none: add
		// Three clicks walk through the states in shown: delete, then add, then delete. For
		// example, at i = 1 the add button is clicked and the flipper must move from 1 to shown[2]
		// = 2.
		for (int i = 0; i < 3; i++) {
			assertEquals(shown[i], profile.friendBtnFlipper.getDisplayedChild());
			profile.findViewById(Resource.R(i == 1 ? "R.id.hub_btn_add_friend" : "R.id.hub_btn_delete_friend")).performClick();
			// Copied to a local variable because the lambda needs an effectively final value.
			int next = shown[i + 1];
			GameHost.waitFor(() -> profile.friendBtnFlipper.getDisplayedChild() == next, 20000);
		}
		// After the last cancel, the server holds neither a request nor a friendship for friend.
		assertEquals("[]", ws.friendRequestList(friend).get("requests").toString());
		assertEquals("[]", ws.friendList(friend, friend.uid, 10, 0, "all").get("friends").toString());
	}

	@Test
	public void profilePagesTheFriendsListUntilTheServerHasNoMore() {
		CurrentUser me = join(), person = join();
		java.util.Set<String> friends = new java.util.HashSet<>();
		for (int i = 0; i < 12; i++) {
			CurrentUser f = join();
			// These twelve friends belong to person, not to me.
			befriend(f, person);
			friends.add(f.uid);
		}
		ActivityFriendsEx tab = openFriendsTab(me);
		// A user built from only a uid and a nickname is enough to open the profile.
		User shown = new User();
		shown.uid = person.uid;
		shown.nickname = person.nickname;
		Dashboard.startProfilePage(tab.getParent(), shown);
		ActivityFriendsInfoProfileEx profile = started(ActivityFriendsInfoProfileEx.class);
		GameHost.waitFor(() -> profile.friendsAdapter.getCount() == 10, 20000);	// the first page (loadCount)
		profile.friendsList.setSelection(9);	// scrolled to the end: the next page
		GameHost.idle();
		GameHost.waitFor(() -> profile.friendsAdapter.getCount() == 12, 20000);
		profile.friendsList.setSelection(11);	// the server has no more
		GameHost.idle();
		// The listener's private isMoreData flag turns false once a page brings nothing more.
		GameHost.waitFor(() -> !(Boolean) ReflectionHelpers.getField(ReflectionHelpers.getField(profile, "friendsScrollListener"), "isMoreData"), 20000);
		// Removal catches repeats, and the empty set afterwards catches anyone left out.
		for (User u : profile.friendsAdapter.listData)
			assertTrue(friends.remove(u.uid));	// each friend once, none left out
		assertTrue(friends.isEmpty());
		assertEquals(1, profile.gamesAdapter.getCount());
	}

	@Test
	public void unknownProfileClosesAndFindFriendsOpensTheMenu() {
		ActivityFriendsEx tab = openFriendsTab(join());
		User nobody = new User();
		nobody.uid = "no-such-uid";
		// For a uid the server does not know, the profile page must finish itself.
		Dashboard.startProfilePage(tab.getParent(), nobody);
		ActivityFriendsInfoProfileEx profile = started(ActivityFriendsInfoProfileEx.class);
		GameHost.waitFor(() -> profile.isFinishing(), 20000);

		tab.clickFindFriends(null);
		// Find friends must start the search page; started checks its class.
		started(ActivitySearchFriends.class);
		// Back on the tab closes the whole dashboard.
		tab.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		GameHost.idle();
		assertTrue(!Dashboard.isOpen());
	}

	@Test
	public void aGamesFriendsAndMyFriendsInAndOutsideThisGame() throws InterruptedException {
		CurrentUser me = join(), player = join();
		befriend(player, me);
		RosemarySharedData shared = RosemarySharedData.getRosemarySharedData();
		String here = shared.gameIndex;
		shared.gameIndex = "com.daldavel.sample.puzzle";	// a player of another game asks me
		CurrentUser outsider = join();
		ws.friendRequest(outsider, me.uid, RosemaryType.RequestFrom.HubSearch);
		shared.gameIndex = here;
		ws.friendRequestAction(me, outsider.uid, "accept");
		ActivityFriendsEx tab = openFriendsTab(me);
		// A game item filled with this game's index and the app name opens that game's page.
		GameItem thisGame = new GameItem();	// the game the players joined from
		thisGame.gameindex = RosemarySharedData.getRosemarySharedData().gameIndex;
		thisGame.gamename = tab.getString(com.daldavel.hub.R.string.app_name);
		Dashboard.startGamePage(tab.getParent(), thisGame);
		ActivityFriendsInfoGame game = started(ActivityFriendsInfoGame.class);
		GameHost.waitFor(() -> game.friendsAdapter.listData.size() == 1, 20000);
		// Only player, the friend who joined from this game, is listed there.
		assertEquals(player.uid, game.friendsAdapter.getItem(0).uid);

		// The in-game and other-friends pages split my two friends: player in the first, outsider
		// in the second.
		ActivityFriendsGameOfMine mine = Robolectric.buildActivity(ActivityFriendsGameOfMine.class).setup().get();
		GameHost.waitFor(() -> mine.footerView.getDisplayedChild() == 1, 20000);
		assertEquals(player.uid, mine.gameAdapter.getItem(0).uid);
		assertEquals(1, mine.gameAdapter.getCount());
		ActivityFriendsOtherOfMine others = Robolectric.buildActivity(ActivityFriendsOtherOfMine.class).setup().get();
		GameHost.waitFor(() -> others.moreDataFooter.getDisplayedChild() == 1, 20000);
		assertEquals(outsider.uid, others.friendsAdapter.getItem(0).uid);
		assertEquals(1, others.friendsAdapter.getCount());
		// The game page's first load must end with no more data before the next page is fetched by
		// hand.
		GameHost.waitFor(() -> !(Boolean) ReflectionHelpers.getField(ReflectionHelpers.getField(game, "scrollListener"), "isMoreData"), 20000);
		// a new player of this game befriends me: the game page's next page has them
		CurrentUser newcomer = join();
		befriend(newcomer, CSHubInternal.getInstance().getCurrentUser());
		// A loader for the game page, run on a worker thread and joined, fetches the next page and
		// leaves its list update queued on the main looper.
		Thread load = new Thread(() -> new GameFriendListLoader(game).onDataLoadingAndReturnIsMoreData());	// the next page
		load.start();
		load.join();
		tapFirstRow(game.friendsList);	// a tap before the page's posted work runs
		GameHost.idle();
		// The newcomer is appended after player, at index 1.
		assertEquals(newcomer.uid, game.friendsAdapter.getItem(1).uid);
	}

	@Test
	public void leavingAGameOrProfilePageWhileItsListsLoad() {
		CurrentUser me = join(), player = join();
		befriend(player, me);	// a friend who plays this game: each page has a list to load
		ActivityFriendsEx tab = openFriendsTab(me);
		GameItem thisGame = new GameItem();
		thisGame.gameindex = RosemarySharedData.getRosemarySharedData().gameIndex;
		thisGame.gamename = tab.getString(com.daldavel.hub.R.string.app_name);
		User shown = new User();
		shown.uid = player.uid;
		// Each call names the page's scroll-listener fields whose loading flags must clear.
		leaveWhileLoading(ActivityFriendsInfoGame.class, new Intent().putExtra("gameItem", thisGame), "scrollListener");
		leaveWhileLoading(ActivityFriendsInfoProfileEx.class, new Intent().putExtra("user", shown), "friendsScrollListener", "gamesScrollListener");
	}

	/** Opens the page and leaves it while the server holds its answers; then the answers come. */
	private static void leaveWhileLoading(Class<? extends android.app.Activity> type, Intent intent, String... lists) {
		org.robolectric.android.controller.ActivityController<? extends android.app.Activity> page;
		// Holding the server's hub monitor keeps the page's first requests from being answered
		// while the page is torn down.
		synchronized (GameHost.server().hub) {
			page = Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup();
			GameHost.idle();	// the lists ask for their first page
			// A BLOCKED thread anywhere shows that a request has reached the held monitor, so the
			// page is destroyed in the middle of its load.
			GameHost.waitFor(() -> Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getState() == Thread.State.BLOCKED), 20000);
			// The page goes through pause, stop and destroy while its answers are still held back.
			page.pause().stop().destroy();
		}
		// Once the monitor is released the answers arrive, and each named listener must still
		// clear its loading flag on the destroyed page.
		for (String list : lists)
			GameHost.waitFor(() -> !(Boolean) ReflectionHelpers.getField(ReflectionHelpers.getField(page.get(), list), "loading"), 20000);
	}

	@Test
	public void olderProfilePageCancelsMyRequest() {
		CurrentUser me = join(), asked = join();
		ws.friendRequest(me, asked.uid, RosemaryType.RequestFrom.HubSearch);
		openFriendsTab(me);
		User shown = new User();
		shown.uid = asked.uid;
		// The older profile activity is built directly from an intent that carries the user.
		ActivityFriendsInfoProfile profile = Robolectric.buildActivity(ActivityFriendsInfoProfile.class,
				new Intent(RuntimeEnvironment.getApplication(), ActivityFriendsInfoProfile.class).putExtra("user", shown)).setup().get();
		GameHost.waitFor(() -> asked.nickname.equals(profile.usernameView.getText().toString()), 20000);
		assertEquals(2, profile.friendBtnFlipper.getDisplayedChild());	// my request: the delete button
		// Its games flipper shows the loaded list with asked's one game, and asked, who has no
		// friends, leaves the friends flipper on its first child.
		assertEquals(1, profile.gamesFlipper.getDisplayedChild());
		assertEquals(1, profile.gamesAdapter.getCount());
		assertEquals(0, profile.friendsFlipper.getDisplayedChild());
		profile.findViewById(Resource.R("R.id.hub_btn_delete_friend")).performClick();
		// Delete on this page cancels my request: the add button returns, and the server lists no
		// request for asked.
		GameHost.waitFor(() -> profile.friendBtnFlipper.getDisplayedChild() == 1, 20000);
		assertEquals("[]", ws.friendRequestList(asked).get("requests").toString());
	}
}
