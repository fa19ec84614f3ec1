package com.daldavel.hub;

import static com.daldavel.hub.AccountHub.page;
import static com.daldavel.hub.AccountHub.text;
import static com.daldavel.hub.AccountHub.toastAfter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.daldavel.GameHost;
import com.daldavel.host.HubEngine;
import com.daldavel.hub.activity.ActivityLogin;
import com.daldavel.hub.activity.ActivityMyInfo;
import com.daldavel.hub.activity.HubConstant;
import com.daldavel.hub.api.resource.LocalStorage;
import com.daldavel.hub.internal.CSHubInternal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The login page of the open hub: its refusals, the server's answer, my info, and back to the login page on logout. */
@RunWith(RobolectricTestRunner.class)
public class HubAccountLoginTest {

	@Test
	public void loginPageRefusesThenLogsInAndOut() {
		AccountHub.startGame();
		LocalStorage.setDataValueWithKey(AccountHub.game, LocalStorage.KEY_LAST_LOGIN_ID, "bobby");	// as the last login left it
		AccountHub.open(0);
		ActivityLogin login = (ActivityLogin) page();
		EditText password = (EditText) login.findViewById(R.id.editText_pw);
		View button = login.findViewById(R.id.hub_myinfo_login_btn);
		assertEquals("bobby", text(login, R.id.editText_id));
		assertEquals(View.VISIBLE, login.findViewById(R.id.hub_login_window).getVisibility());

		// no password: refused on the page
		int toasts = ShadowToast.shownToastCount();
		button.performClick();
		assertEquals(login.getString(R.string.HUB_ERRORMSG_LOGIN_CORRECTLY), toastAfter(toasts));
		assertTrue(button.isEnabled());

		// a wrong pair: the server's message, and the game hears the failure
		password.setText("bob00000");
		button.performClick();
		assertEquals("The password is wrong.", toastAfter(toasts + 1));
		GameHost.waitFor(() -> HubEngine.heard.contains("command 0 -1"), 5000);
		assertEquals("", password.getText().toString());
		assertTrue(button.isEnabled());

		// forgotten password: the hub's page in a browser
		login.clickForgetPassword(null);
		Intent browser = AccountHub.started();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(HubConstant.HubGetForgotURL(), browser.getDataString());

		// the right pair, sent from the keyboard: my info, and the game hears the user
		password.setText("bob12345");
		password.onEditorAction(EditorInfo.IME_ACTION_DONE);
		ActivityMyInfo myInfo = AccountHub.waitPage(ActivityMyInfo.class);
		assertEquals("bobby", text(myInfo, R.id.navigationTitle));
		assertEquals("bob@example.com", text(myInfo, R.id.editText_email));
		assertEquals(myInfo.getString(R.string.HUB_ACCOUNTEDIT_GENDER_TEXT_MAN), text(myInfo, R.id.editText_gender));
		assertEquals("United States", text(myInfo, R.id.editText_region));
		assertNotNull(((BitmapDrawable) ((ImageView) myInfo.findViewById(R.id.nationImage)).getDrawable()).getBitmap());
		assertEquals(myInfo.getString(R.string.HUB_MYINFO_STATUS_BAR_3, "bobby"), text(myInfo, R.id.statusBarFriendsList));
		GameHost.waitFor(() -> HubEngine.heard.contains("command 0 0"), 5000);
		ListView friends = (ListView) myInfo.findViewById(R.id.hub_lv_friends);
		GameHost.waitFor(() -> friends.getAdapter().getCount() == 1, 10000);	// alice, from the server's profile of bobby
		GameHost.screenshot(AccountHub.hub.get(), "hub_my_info");
		assertTrue(HubEngine.heard.get(HubEngine.heard.indexOf("command 0 0") - 1).startsWith("user " + CSHubInternal.getInstance().getCurrentUser().uid + ",bobby,"));

		// opened again while logged in: straight to my info
		AccountHub.close();
		AccountHub.open(0);
		myInfo = AccountHub.waitPage(ActivityMyInfo.class);
		ListView again = (ListView) myInfo.findViewById(R.id.hub_lv_friends);
		GameHost.waitFor(() -> again.getAdapter().getCount() == 1, 10000);	// its profile is in

		// logging out with the network down: the message, and the button works again
		String live = AccountHub.hubUrl("http://127.0.0.1:1/hub");	// nothing listens there
		try {
			toasts = ShadowToast.shownToastCount();
			myInfo.clickBtnLogout(null);
			assertEquals(myInfo.getString(R.string.HUB_ERRORMSG_NETWORK_OFFLINE), toastAfter(toasts));
		} finally {
			AccountHub.hubUrl(live);
		}
		assertTrue(CSHubInternal.getInstance().isUserLoggedIn());

		// logging out: the login page again, with the last id
		myInfo.clickBtnLogout(null);
		login = AccountHub.waitPage(ActivityLogin.class);
		GameHost.waitFor(() -> HubEngine.heard.contains("command 1 0"), 5000);
		assertFalse(CSHubInternal.getInstance().isUserLoggedIn());
		assertEquals("bobby", text(login, R.id.editText_id));
		AccountHub.close();
	}
}
