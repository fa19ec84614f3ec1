/*
 * Logs a user in, opens the dashboard and builds the tab controller from the intent the game
 * started, then navigates inside the home tab: tapping the comment pushes the comment editor, Back
 * pops to the same my info instance, and logging out leaves the login page on top. The current
 * page sits two levels down, as the current activity of the tab controller's current activity
 * group, and settle lets queued work and the slide finish before each check.
 */
package com.daldavel.hub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityGroup;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.daldavel.GameHost;
import com.daldavel.HG.MainActivityGoogle;
import com.daldavel.host.HubEngine;
import com.daldavel.hub.activity.ActivityAccountEditComment;
import com.daldavel.hub.activity.ActivityLogin;
import com.daldavel.hub.activity.ActivityMyInfo;
import com.daldavel.hub.activity.HubConstant;
import com.daldavel.hub.activity.TabController;
import com.daldavel.hub.internal.CSHubInternal;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A tab's navigation stack: a logged-in user's home tab shows my info, a page pushed on it, Back pops it; logout pops my info. */
@RunWith(RobolectricTestRunner.class)
public class HubTabStackTest {

	@Test
	public void pagesPushedAndPoppedOnTheHomeTab() {
		Activity game = GameHost.launch(MainActivityGoogle.class).get();
		shadowOf(game.getApplication()).grantPermissions(Manifest.permission.INTERNET);
		GameHost.waitFor(() -> CSHubInternal.getInstance() != null && CSHubInternal.getInstance().getMainHandler() != null, 5000);
		HubEngine.heard.clear();
		HubConstant.HubLogin("alice@example.com", "alice123", 1);
		GameHost.waitFor(() -> HubEngine.heard.contains("callback 1 0"), 20000);

		HubConstant.HubShowDashboard(0);
		GameHost.idle();
		// The hub is built from the intent the game started for the dashboard.
		ActivityController<TabController> hub = Robolectric.buildActivity(TabController.class, shadowOf(game).getNextStartedActivity()).setup();
		settle(hub);
		ActivityMyInfo myInfo = (ActivityMyInfo) page(hub);
		assertEquals("alice", ((TextView) myInfo.findViewById(R.id.navigationTitle)).getText().toString());

		myInfo.findViewById(R.id.tv_comment).performClick();
		settle(hub);
		assertTrue(page(hub) instanceof ActivityAccountEditComment);

		// Back is sent to the tab controller, which has to pass it to the home tab's stack.
		hub.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		settle(hub);
		// The very same instance, so Back popped the editor rather than creating my info again.
		assertTrue(page(hub) == myInfo);

		// logging out finishes my info: the tab pops back to the login page
		myInfo.clickBtnLogout(null);
		GameHost.waitFor(() -> page(hub) instanceof ActivityLogin, 20000);
		assertTrue(!CSHubInternal.getInstance().isUserLoggedIn());
		hub.get().findViewById(R.id.hubExitBtn).performClick();
		GameHost.idle();
		// Runs the controller through the rest of its lifecycle so it is torn down before the next
		// test.
		hub.pause().stop().destroy();
	}

	/** Lets posted work and the page slide run to their end, drawing the window as the screen would. */
	private static void settle(ActivityController<TabController> hub) {
		GameHost.idle();
		// Moves the main looper's clock one second ahead so delayed posts, such as the slide's
		// steps, run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		GameHost.screenshot(hub.get(), "hub_tab_stack");
		GameHost.idle();
	}

	private static Activity page(ActivityController<TabController> hub) {
		// The tab controller's current child is the tab's activity group, and that group's current
		// child is the page on screen.
		ActivityGroup group = (ActivityGroup) hub.get().getLocalActivityManager().getCurrentActivity();
		return group.getLocalActivityManager().getCurrentActivity();
	}
}
