/*
 * Calls the web-service classes directly, with no screens, and checks each answer map against the
 * data the hub server holds: a new player with a temporary nickname joins, adds profile data and
 * befriends a seeded account, and both read lists, profiles, games and messages. Results are
 * compared as the string codes the services put under "result" or "errorcode". A second test
 * checks that the image loader binds images both before and after its loader thread is stopped.
 */
package com.daldavel.hub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.daldavel.GameHost;
import com.daldavel.HG.MainActivityGoogle;
import com.daldavel.hub.api.CSHubType;
import com.daldavel.hub.api.resource.CurrentUser;
import com.daldavel.hub.api.resource.GameItem;
import com.daldavel.hub.api.resource.LocalStorage;
import com.daldavel.hub.api.resource.User;
import com.daldavel.hub.api.resource.dm.DirectMessage;
import com.daldavel.hub.httpclient.HttpClient;
import com.daldavel.hub.httpclient.ImageLoader;
import com.daldavel.hub.rosemary.RosemaryType;
import com.daldavel.hub.rosemary.RosemaryWSAccount;
import com.daldavel.hub.rosemary.RosemaryWSAuth;
import com.daldavel.hub.rosemary.RosemaryWSDirectMSG;
import com.daldavel.hub.rosemary.RosemaryWSFriend;
import com.daldavel.hub.rosemary.RosemaryWSGame;
import com.daldavel.hub.rosemary.RosemaryWSMoregames;
import com.daldavel.hub.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Each web-service call answers from what the hub server holds: a new player joins, befriends alice, and both look around. */
@RunWith(RobolectricTestRunner.class)
public class HubWebServiceTest {

	/**
	 * The password is MD5-hashed before it is sent, and the user is taken from the answer's "user"
	 * entry.
	 */
	private static CurrentUser login(String id, String password) {
		return (CurrentUser) new RosemaryWSAuth().login(id, Util.getMD5Hash(password.getBytes())).get("user");
	}

	@Test
	public void joinBefriendAndLookAround() throws Exception {
		GameHost.launch(MainActivityGoogle.class);
		RosemaryWSAuth auth = new RosemaryWSAuth();
		// An e-mail already on the server and a fresh temporary nickname give different result
		// codes.
		assertEquals("200", auth.getStatusExistEmail("alice@example.com").get("result"));
		String nick = auth.getTempUsername().get("tempid");
		assertEquals("100", auth.getStatusExistNickName(nick).get("result"));
		assertEquals("100", auth.setJoin(nick, nick + "@example.com", Util.getMD5Hash("pw1234".getBytes()), "1").get("result"));
		// Joining again with the same nickname is refused, and the error code is the first entry
		// of the errorcode list.
		HashMap again = auth.setJoin(nick, "other@example.com", "x", "1");
		assertEquals("222", ((ArrayList<String>) again.get("errorcode")).get(0));
		// The profile is added with the same hashed password used for the join.
		assertEquals("100", auth.setJoinAddInfo(nick, Util.getMD5Hash("pw1234".getBytes()), "2000-01-02", "M", "010", "US", "0").get("result"));

		CurrentUser me = login(nick, "pw1234"), alice = login("alice", "alice123");
		assertEquals("2000-01-02", me.birthday);
		// The comment is set by the comment type's code and read back later through the other
		// account's view of this profile.
		assertEquals("100", new RosemaryWSAccount().setAccountInfoModify(me, CSHubType.HubAccountInfoType.HubAccountInfoType_Comment.getCode(), "hello", "NOT").get("result"));

		RosemaryWSFriend friend = new RosemaryWSFriend();
		// A partial name finds the account, and before any request its status is none.
		ArrayList<User> found = (ArrayList<User>) friend.friendSearch(me, RosemaryType.RequestFrom.HubSearch, "alic").get("registeredusers");
		assertEquals("none", found.get(0).status);
		assertEquals("100", friend.friendRequest(me, alice.uid, RosemaryType.RequestFrom.HubSearch).get("result"));
		// Sending the same request a second time gets a different code from the first.
		assertEquals("310", friend.friendRequest(me, alice.uid, RosemaryType.RequestFrom.HubSearch).get("result"));
		User asker = ((ArrayList<User>) friend.friendRequestList(alice).get("requests")).get(0);
		assertEquals(nick + " requested hubsearch", asker.nickname + " " + asker.status + " " + asker.requestfrom);
		assertEquals("100", friend.friendRequestAction(alice, me.uid, "accept").get("result"));
		// Once the request has been accepted, cancelling it gets yet another code.
		assertEquals("320", friend.friendRequestAction(me, alice.uid, "cancel").get("result"));

		HashMap<String, Object> list = friend.friendList(alice, alice.uid, 10, 0, "all");
		assertEquals(2, ((ArrayList<User>) list.get("friends")).size());
		HashMap<String, Object> profile = friend.friendProfile(alice, me.uid, 3, 3);
		assertEquals("hello added 1", ((User) profile.get("user")).comment + " " + ((User) profile.get("user")).status + " " + profile.get("friends_count"));
		assertEquals(1, ((ArrayList<User>) friend.gameFriendList(me, 5, 0, "com.daldavel.sample.racer").get("friends")).size());

		HashMap<String, Object> games = new RosemaryWSGame().userGameList(me, alice.uid, 5, 0);
		// The count and the second game's name are checked together in one string.
		assertEquals("2 Street Racer", games.get("count") + " " + ((ArrayList<GameItem>) games.get("games")).get(1).gamename);
		HashMap<String, Object> featured = new RosemaryWSMoregames().getFeaturedInfoWithAppID("any", "NOT");
		assertEquals(3, ((ArrayList<GameItem>) featured.get("games")).size());
		assertTrue(((ArrayList<String>) featured.get("smalllist")).contains("com.daldavel.sample.racer"));

		// Uploading an 8 by 8 bitmap must leave it in the HTTP client's cache under the new
		// private avatar address, so the cached copy is 8 pixels wide.
		assertTrue(me.setAndUploadPrivateAvatar(null, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), false));
		assertEquals(8, HttpClient.getRosemaryHttp().getCachedBitmap(me.privavatar).getWidth());

		// a message inviting alice to a game carries the invite's app id, icon, message and variables
		DirectMessage dm = new DirectMessage(alice.uid, "race me", new DirectMessage.Invite("com.daldavel.sample.racer", "icon.png", "Join my race", "laps=3"),
				new DirectMessage.Item("com.daldavel.sample.racer", "Turbo", "Goes fast", false, "turbo.png", "level=2"));
		assertEquals("100", new RosemaryWSDirectMSG().dmWrite(me, false, dm, "", "").get("result"));
		// The server's sent messages are read from its private messages field by reflection; the
		// last entry is this message.
		List<Map<String, String>> sent = ReflectionHelpers.getField(GameHost.server().hub, "messages");
		Map<String, String> last = sent.get(sent.size() - 1);
		assertEquals("com.daldavel.sample.racer icon.png Join my race laps=3", last.get("gameappid") + " " + last.get("inviteicon") + " " + last.get("invitemsg") + " " + last.get("invitevar"));

		assertEquals("100", auth.logout(me).get("result"));
		// After logout the same user's request list call is refused with a different code.
		assertEquals("400", friend.friendRequestList(me).get("result"));
	}

	/** The image loader shows each image it is given (no tag set by the caller), also after its thread was stopped. */
	@Test
	public void imageLoaderShowsEachImage() throws Exception {
		Activity a = GameHost.launch(MainActivityGoogle.class).get();
		CurrentUser alice = login("alice", "alice123");
		// The last argument transforms each loaded bitmap; the identity lambda keeps images as
		// loaded.
		ImageLoader loader = new ImageLoader(a, R.drawable.state_games_gameicon_onload, LocalStorage.IMAGE_CACHE_DIR, b -> b);
		ImageView first = new ImageView(a), second = new ImageView(a);
		loader.bindImage(alice.pubavatar, a, first);
		GameHost.waitFor(() -> shows32(first), 10000);
		// The loader's thread is read by reflection so the test can wait until it has really
		// ended.
		Thread thread = ReflectionHelpers.getField(loader, "loaderThread");
		loader.stopThread();
		GameHost.waitFor(() -> !thread.isAlive(), 5000);
		// Binding after stopThread must still show the image, so the loader has to work again once
		// its earlier thread has ended.
		loader.bindImage(alice.privavatar, a, second);
		GameHost.waitFor(() -> shows32(second), 10000);
		loader.destroy();
	}

	/** The stand-in's images are 32 pixels wide; the placeholder is not. */
	private static boolean shows32(ImageView v) {
		// A placeholder drawable is not a 32-pixel-wide bitmap, so only a loaded image passes.
		return v.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) v.getDrawable()).getBitmap().getWidth() == 32;
	}
}
