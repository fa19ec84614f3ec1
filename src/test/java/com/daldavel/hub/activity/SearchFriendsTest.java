/*
 * Logs in with a test account through HubRun and walks the find-friends flows: the menu's four
 * rows, the hub text search with its friend-request buttons, the device-contacts screen fed by
 * HostContacts, and the e-mail invitation form. Each flow reaches its screen through
 * HubRun.findFriends, which opens the friends tab, clicks the search button and picks a menu row
 * by index: 0 device, 1 invite, 2 Facebook, 3 hub search. Server answers arrive asynchronously, so
 * state changes are awaited with GameHost.waitFor, and toasts are read back through HubRun.toast.
 */
package com.daldavel.hub.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.daldavel.GameHost;
import com.daldavel.host.HostContacts;
import com.daldavel.hub.R;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Finding friends, logged in as dave: the menu, the hub search, the device's contacts, invitation by e-mail. */
@RunWith(RobolectricTestRunner.class)
public class SearchFriendsTest {


	/**
	 * Every test gets a fresh game logged in with this account. The HubRun constructor waits for
	 * the login callback before returning.
	 */
	private static HubRun dave() {
		return new HubRun("dave@search.test", "dave1234");
	}

	@Test
	public void menuOffersFourEntriesEachOpeningItsScreen() {
		HubRun run = dave().open(1);
		run.page().findViewById(R.id.hub_btn_search_friends).performClick();
		ActivitySearchFriends menu = run.next(ActivitySearchFriends.class).get();
		ListView rows = menu.findViewById(R.id.hub_lv_find_friends);
		// The screen expected for each row index; the loop below depends on the adapter keeping
		// this order.
		Class<?>[] screens = {ActivitySearchFriendsDevice.class, ActivitySearchFriendsInvite.class, ActivitySearchFriendsFacebook.class, ActivitySearchFriendsHub.class};
		assertEquals(4, rows.getAdapter().getCount());
		for (int i = 0; i < 4; i++) {
			assertTrue(((TextView) HubRun.row(rows, i).findViewById(R.id.name)).getText().length() > 0);
			// A click with a null view still reaches the list's item-click listener. lastStarted
			// drains all started intents and returns the newest, so each iteration sees only the
			// screen its own click asked for.
			rows.performItemClick(null, i, 0);
			assertEquals(screens[i].getName(), run.lastStarted().getComponent().getClassName());
		}
		// a contact picked (request 0) with an id is taken without the no-e-mail warning
		menu.onActivityResult(0, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.contacts/contacts/7")));
		assertNotEquals("No email found for contact.", HubRun.toast());
		// A null result carries no contact data, so the menu shows the no-e-mail warning.
		menu.onActivityResult(0, Activity.RESULT_OK, null);
		assertEquals("No email found for contact.", HubRun.toast());
	}

	@Test
	public void volumeKeyIsLeftToTheSystemOnGamesFindFriendsAndTwitter() {
		HubRun run = dave();
		KeyEvent volume = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP);
		run.open(1).page().findViewById(R.id.hub_btn_search_friends).performClick();
		ActivitySearchFriends menu = run.next(ActivitySearchFriends.class).get();
		assertFalse(menu.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, volume));
		// No menu row leads to the Twitter screen, so it is started by intent from the menu.
		menu.startActivity(new Intent(menu, ActivitySearchFriendsTwitter.class));
		assertFalse(run.next(ActivitySearchFriendsTwitter.class).get().onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, volume));
		// Exiting and destroying the controller closes the hub. The next open then builds a fresh
		// TabController, this time on the games tab (2).
		run.hub.get().findViewById(R.id.hubExitBtn).performClick();
		run.hub.pause().stop().destroy();
		ActivityGames games = (ActivityGames) run.open(2).page();
		assertFalse(games.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, volume));
	}

	@Test
	public void hubSearchRefusesShortTextThenRowsRequestAcceptDenyCancel() {
		ActivitySearchFriendsHub hub = dave().findFriends(3, ActivitySearchFriendsHub.class).get();
		EditText text = hub.findViewById(R.id.editText_search);
		// Three characters draw the too-short toast.
		text.setText("abc");
		hub.clickSearch(null);
		GameHost.waitFor(() -> hub.getString(R.string.HUB_FINDFRIENDS_SEARCH_TOO_SHORT).equals(HubRun.toast()), 5000);
		// A query matching no account draws the no-result toast once the server answers, hence the
		// longer wait.
		text.setText("nobody here");
		hub.clickSearch(null);
		GameHost.waitFor(() -> hub.getString(R.string.HUB_FINDFRIENDS_SEARCH_NO_RESULT).equals(HubRun.toast()), 10000);

		// The shared domain matches three accounts. Each row's state reflects the pending requests
		// between that account and the logged-in user.
		text.setText("search.test");
		hub.clickSearch(null);
		FriendRequestListViewAdapter rows = hub.requestAdapter;
		GameHost.waitFor(() -> rows.getCount() == 3, 10000);
		assertEquals("carol", rows.getItem(0).nickname);
		assertEquals(FriendRequestListViewAdapter.STATE_REQUEST, rows.getState(0));
		assertEquals(FriendRequestListViewAdapter.STATE_DENY_ACCEPT, rows.getState(1));	// erin asked dave
		assertEquals(FriendRequestListViewAdapter.STATE_DENY_ACCEPT, rows.getState(2));	// frank asked dave

		// Each button is taken from a row view freshly built by the adapter, whose tag carries the
		// row index, so the click reaches the adapter's handler for that row. Accepting an
		// incoming request moves row 1 to added.
		HubRun.row(hub.requestListView, 1).findViewById(R.id.hub_cell_btn_accept).performClick();
		GameHost.waitFor(() -> rows.getState(1) == FriendRequestListViewAdapter.STATE_ADDED, 10000);
		// Denying returns row 2 to a plain request; row 0 is then cycled request, cancel, request.
		HubRun.row(hub.requestListView, 2).findViewById(R.id.hub_cell_btn_deny).performClick();
		GameHost.waitFor(() -> rows.getState(2) == FriendRequestListViewAdapter.STATE_REQUEST, 10000);
		HubRun.row(hub.requestListView, 0).findViewById(R.id.hub_cell_btn_request).performClick();
		GameHost.waitFor(() -> rows.getState(0) == FriendRequestListViewAdapter.STATE_CANCEL, 10000);
		HubRun.row(hub.requestListView, 0).findViewById(R.id.hub_cell_btn_cancel).performClick();
		GameHost.waitFor(() -> rows.getState(0) == FriendRequestListViewAdapter.STATE_REQUEST, 10000);
		GameHost.screenshot(hub, "hub_search_friends");
	}

	@Test
	public void deviceContactsSplitIntoMembersAndInvitesWithTheirPhotos() {
		// The contacts provider is installed before any contact is added, so the device screen's
		// query finds these rows.
		HostContacts.install();
		// A 6×6 PNG gives one contact a photo whose width tells it apart from the placeholder
		// avatar.
		Bitmap photo = Bitmap.createBitmap(6, 6, Bitmap.Config.ARGB_8888);
		photo.eraseColor(0xff3366cc);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		photo.compress(Bitmap.CompressFormat.PNG, 100, png);
		// Four contacts, two of them with e-mails of hub members. The wait below expects four rows
		// in all across the member and invite lists.
		HostContacts.add("Alice Kim", "010-1234-5678", "alice@example.com", null);
		HostContacts.add("New Friend", null, "new@nowhere.test", png.toByteArray());
		HostContacts.add("No Mail", "010-0000-0000", null, null);
		HostContacts.add("Frank", null, "Frank@Search.Test", null);	// the member frank@search.test, as the server matches

		HubRun run = dave();
		ActivitySearchFriendsDevice device = run.findFriends(0, ActivitySearchFriendsDevice.class).get();
		GameHost.waitFor(() -> device.memberAdapter.getCount() + device.inviteAdapter.getCount() == 4, 10000);
		assertEquals("alice", device.memberAdapter.getItem(0).nickname);
		assertEquals("frank", device.memberAdapter.getItem(1).nickname);
		assertEquals(FriendRequestListViewAdapter.STATE_DENY_ACCEPT, device.memberAdapter.getState(1));	// frank asked dave
		// Once members are found, the member view changer shows its second child.
		assertEquals(1, device.memberViewChanger.getDisplayedChild());
		assertEquals("New Friend", device.inviteAdapter.getItem(0).nickname);
		assertEquals(6, device.inviteAdapter.getItem(0).bmp_pubavatar.getWidth());		// its own photo
		assertNotEquals(6, device.inviteAdapter.getItem(1).bmp_pubavatar.getWidth());	// the placeholder

		// The request button moves member row 0 to cancel, and cancelling returns it to request.
		HubRun.row(device.memberList, 0).findViewById(R.id.hub_cell_btn_request).performClick();
		GameHost.waitFor(() -> device.memberAdapter.getState(0) == FriendRequestListViewAdapter.STATE_CANCEL, 10000);
		HubRun.row(device.memberList, 0).findViewById(R.id.hub_cell_btn_cancel).performClick();
		GameHost.waitFor(() -> device.memberAdapter.getState(0) == FriendRequestListViewAdapter.STATE_REQUEST, 10000);

		((EditText) device.findViewById(R.id.editText_search)).setText("Kim");
		// On this screen the search button answers with a toast of the typed text.
		device.findViewById(R.id.hub_btn_search).performClick();
		assertEquals("Kim", HubRun.toast());

		// Inviting from row 0 opens the invite form with that contact's e-mail already filled in.
		// GameHost.idle runs the click's posted work first.
		HubRun.row(device.inviteList, 0).findViewById(R.id.hub_cell_btn_invite).performClick();
		GameHost.idle();
		ActivitySearchFriendsInvite invite = run.next(ActivitySearchFriendsInvite.class).get();
		assertEquals("new@nowhere.test", ((TextView) invite.findViewById(R.id.editText_email)).getText().toString());
		GameHost.screenshot(device, "hub_search_device");
	}

	@Test
	public void inviteChecksTheAddressThenSendsTheInvitation() {
		ActivityController<ActivitySearchFriendsInvite> c = dave().findFriends(1, ActivitySearchFriendsInvite.class);
		ActivitySearchFriendsInvite invite = c.get();
		EditText email = invite.findViewById(R.id.editText_email);
		// A doubled @ fails the address check: the error toast shows and the screen stays open.
		email.setText("friend@@mail.test");
		invite.clickInvite(null);
		GameHost.idle();
		assertEquals(invite.getString(R.string.HUB_ERRORMSG_JOIN_EMAIL_005), HubRun.toast());
		assertTrue(!invite.isFinishing());

		// A valid address sends the invitation. The screen finishes once the server has answered,
		// and the sent toast is read after that.
		email.setText("friend@mail.test");
		invite.clickInvite(null);
		GameHost.waitFor(() -> invite.isFinishing(), 10000);
		assertEquals(invite.getString(R.string.HUB_FINDFRIENDS_INVITE_SENT), HubRun.toast());
	}
}
