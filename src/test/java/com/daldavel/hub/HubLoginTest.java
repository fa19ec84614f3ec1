/*
 * Calls the HubConstant entry points for password login, session-key login and logout against a
 * running game and reads the outcomes from HubEngine.heard, where they are recorded as strings
 * such as "callback 8 0". Before each test the game is launched, the hub's main handler is awaited
 * and heard is cleared, so index 0 is the first thing recorded by the test itself.
 */
package com.daldavel.hub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.daldavel.GameHost;
import com.daldavel.HG.MainActivityGoogle;
import com.daldavel.host.HubEngine;
import com.daldavel.hub.activity.HubConstant;
import com.daldavel.hub.api.async.AsyncLogout;
import com.daldavel.hub.api.resource.CurrentUser;
import com.daldavel.hub.internal.CSHubInternal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The engine logs a user of the hub server in and out through HubConstant, from the started game. */
@RunWith(RobolectricTestRunner.class)
public class HubLoginTest {

	@Before
	public void startGame() {
		GameHost.launch(MainActivityGoogle.class);
		// Logins go through CSHubInternal, so the test waits until it and its main handler exist.
		GameHost.waitFor(() -> CSHubInternal.getInstance() != null && CSHubInternal.getInstance().getMainHandler() != null, 5000);
		// Drops whatever the launch itself recorded.
		HubEngine.heard.clear();
	}

	@Test
	public void passwordLoginHandsTheEngineTheUser() {
		HubConstant.HubLogin("alice@example.com", "alice123", 8);
		GameHost.waitFor(() -> HubEngine.heard.contains("callback 8 0"), 20000);

		CurrentUser me = CSHubInternal.getInstance().getCurrentUser();
		// The first line heard is the user record, compared as one comma-separated string with the
		// uid and avatar addresses taken from the user itself.
		assertEquals("user " + me.uid + ",alice,null,me,F,U,game_friends,KR,South Korea," + me.pubavatar + "," + me.privavatar, HubEngine.heard.get(0));
		assertNotNull(me.getPubavatarBitmap());
		assertTrue(me.getFriendsManager().isFriend("1001"));	// bobby, from hub.txt
	}

	@Test
	public void wrongPasswordAndUnknownIdFail() {
		HubConstant.HubLogin("alice", "nope1234", 3);
		HubConstant.HubLogin("nobody", "nope1234", 4);
		// Both logins are in flight together, so only the count of two lines is awaited and their
		// order is not assumed.
		GameHost.waitFor(() -> HubEngine.heard.size() == 2, 20000);
		assertTrue(HubEngine.heard.contains("callback 3 -36"));
		assertTrue(HubEngine.heard.contains("callback 4 -36"));
	}

	@Test
	public void sessionKeyLoginBringsBackTheSameUser() {
		HubConstant.HubLoginWithWelcome("alice", "alice123", true, true, 6);
		GameHost.waitFor(() -> HubEngine.heard.contains("callback 6 0"), 20000);
		CurrentUser first = CSHubInternal.getInstance().getCurrentUser();
		HubConstant.HubLoginWithSessionKey(9);
		GameHost.waitFor(() -> HubEngine.heard.contains("callback 9 0"), 20000);
		// A different object with the same uid and session key shows the session-key login loaded
		// the account again instead of keeping the first object.
		assertTrue(first != CSHubInternal.getInstance().getCurrentUser());
		assertEquals(first.uid + " " + first.sessionkey, CSHubInternal.getInstance().getCurrentUser().uid + " " + CSHubInternal.getInstance().getCurrentUser().sessionkey);
	}

	@Test
	public void logoutClearsTheUserAndTellsTheEngine() {
		HubConstant.HubLogin("bobby", "bob12345", 5);
		GameHost.waitFor(() -> HubEngine.heard.contains("callback 5 0"), 20000);
		// Logout is requested directly; every listener method is empty because the outcome is read
		// from the command line heard by the engine.
		new AsyncLogout(CSHubInternal.getInstance().getMainActivity(), new AsyncLogout.ResponseListener() {
			public void onSuccess(String token) {}
			public void onSessionClose() {}
			public void onBackground() {}
			public void onExpiredToken() {}
			public void onError(String msg) {}
			public void onException(Exception e) {}
		}).request();
		GameHost.waitFor(() -> HubEngine.heard.contains("command 1 0"), 20000);
		assertTrue(!CSHubInternal.getInstance().isUserLoggedIn());
		HubConstant.HubLoginWithSessionKey(10);	// the session is gone
		GameHost.waitFor(() -> HubEngine.heard.contains("callback 10 -66"), 20000);
	}
}
