package com.daldavel.hub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.daldavel.GameHost;
import com.daldavel.HG.MainActivityGoogle;
import com.daldavel.host.HubEngine;
import com.daldavel.hub.activity.ActivityMyInfo;
import com.daldavel.hub.activity.HubConstant;
import com.daldavel.hub.activity.TabController;
import com.daldavel.hub.api.resource.CurrentUser;
import com.daldavel.hub.internal.CSHubInternal;
import com.daldavel.hub.rosemary.RosemarySharedData;
import com.daldavel.hub.rosemary.RosemaryWSAuth;
import com.daldavel.hub.util.Util;

import java.lang.reflect.Field;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The account tests' host steps: the started game, the hub opened over it, the page on top of its tab, the last toast. */
final class AccountHub {
	static Activity game;
	static ActivityController<TabController> hub;

	private AccountHub() {
	}

	/** The game runs, its hub initialised (nobody logged in: each launch starts the hub afresh). */
	static void startGame() {
		game = GameHost.launch(MainActivityGoogle.class).get();
		GameHost.waitFor(() -> CSHubInternal.getInstance() != null && CSHubInternal.getInstance().getMainHandler() != null, 5000);
		HubEngine.heard.clear();
	}

	/** A new account on the hub server (join step 1 only), logged in by the engine. */
	static void joinAndLogin(String nickname, String password) {
		new RosemaryWSAuth().setJoin(nickname, nickname + "@example.com", Util.getMD5Hash(password), "1");
		HubConstant.HubLogin(nickname, password, 77);
		GameHost.waitFor(() -> HubEngine.heard.contains("callback 77 0"), 20000);
	}

	/** A new account's my info page, in the hub opened from the game. */
	static ActivityMyInfo myInfo(String nickname, String password) {
		startGame();
		joinAndLogin(nickname, password);
		open(0);
		return waitPage(ActivityMyInfo.class);
	}

	/** The engine logs in again: the user as the server now keeps it. */
	static CurrentUser loginAgain(String id, String password) {
		HubEngine.heard.clear();
		HubConstant.HubLogin(id, password, 41);
		GameHost.waitFor(() -> HubEngine.heard.contains("callback 41 0"), 10000);
		return CSHubInternal.getInstance().getCurrentUser();
	}

	/** Points the hub's calls at another server; gives the URL it replaces. */
	static String hubUrl(String url) {
		try {
			Field f = RosemarySharedData.class.getDeclaredField("hubUrl");
			f.setAccessible(true);
			String old = (String) f.get(RosemarySharedData.getRosemarySharedData());
			f.set(RosemarySharedData.getRosemarySharedData(), url);
			return old;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	static void open(int tab) {
		HubConstant.HubShowDashboard(tab);
		GameHost.idle();
		hub = Robolectric.buildActivity(TabController.class, shadowOf(game).getNextStartedActivity()).setup();
		settle();
	}

	/** The hub's close button. */
	static void close() {
		hub.get().findViewById(R.id.hubExitBtn).performClick();
		GameHost.idle();
		hub.pause().stop().destroy();
	}

	/** Posted work and page slides run to their end. */
	static void settle() {
		GameHost.idle();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	static Activity page() {
		ActivityGroup group = (ActivityGroup) hub.get().getLocalActivityManager().getCurrentActivity();
		return group.getLocalActivityManager().getCurrentActivity();
	}

	/** The activity a page started for a result answers it (RESULT_OK) to the tab group that started it. */
	static void answer(Intent request, Intent data) {
		((ShadowActivity) Shadow.extract(group())).receiveResult(request, Activity.RESULT_OK, data);
		settle();
	}

	static ActivityGroup group() {
		return (ActivityGroup) hub.get().getLocalActivityManager().getCurrentActivity();
	}

	/** Picks a date in the latest date picker and confirms it. */
	static void pickDate(int year, int month, int day) {
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(year, month, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		GameHost.idle();
	}

	/** The last activity any page started (the host keeps one list for all). */
	static Intent started() {
		return shadowOf(game).getNextStartedActivity();
	}

	@SuppressWarnings("unchecked")
	static <T extends Activity> T waitPage(Class<T> type) {
		GameHost.waitFor(() -> type.isInstance(page()), 20000);
		settle();
		return (T) page();
	}

	/** Waits for a toast after the given one count, and gives its text. */
	static String toastAfter(int shown) {
		GameHost.waitFor(() -> ShadowToast.shownToastCount() > shown, 20000);
		Toast t = ShadowToast.getLatestToast();
		return ((TextView) t.getView().findViewById(R.id.hub_toast_text)).getText().toString();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}
}
