/*
 * All state is static and shared by every caller: the open flag, the chosen tab, and the live
 * TabController. The TabController is captured through application lifecycle callbacks because it
 * is started by intent. open does its work on the UI thread, and close runs on the caller's
 * thread. Both flip the flag first and then notify the delegate.
 */
package com.daldavel.hub.api.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.daldavel.hub.activity.ActivityFriendsInfoGame;
import com.daldavel.hub.activity.ActivityFriendsInfoProfileEx;
import com.daldavel.hub.activity.ActivityJoin;
import com.daldavel.hub.activity.ActivitySearchFriends;
import com.daldavel.hub.activity.TabController;
import com.daldavel.hub.api.CSHubDelegate;
import com.daldavel.hub.api.CSHubSettings;
import com.daldavel.hub.api.resource.GameItem;
import com.daldavel.hub.api.resource.User;
import com.daldavel.hub.internal.CSHubInternal;

/**
 * 허브 화면(TabController)을 열고 닫는다. 열림 상태와 마지막 탭 위치를 기억하고,
 * 열고 닫을 때 CSHubDelegate 의 onDashboardAppear / onDashboardDisappear 를 부른다.
 * 허브 바깥 페이지(회원가입, 프로필, 게임 정보, 친구 찾기)를 여는 함수도 여기 있다.
 */
public class Dashboard {

	/**
	 * The activity passed to startJoinPage receives the join result under this code.
	 */
	private static final int REQUEST_CODE_JOIN = 1001;

	/**
	 * Set before TabController starts and cleared at the start of close, so repeated open calls
	 * are ignored until close runs.
	 */
	private static boolean open = false;
	/**
	 * Survives close, so a later open overwrites it with its argument.
	 */
	private static int tabIndex = 0;
	/** 지금 떠 있는 TabController (TabController 는 자기를 넘겨주지 않으므로 생명주기 콜백으로 잡는다) */
	private static Activity tabController = null;
	/**
	 * Keeps repeated opens from registering a second set of lifecycle callbacks.
	 */
	private static boolean callbacksRegistered = false;

	public static boolean isOpen() {
		return open;
	}

	public static int getTabIndex() {
		return tabIndex;
	}

	public static void setTabIndex(int index) {
		tabIndex = index;
	}

	/** 게임 액티비티 위에 허브를 연다. 엔진 쪽 스레드에서 불려도 되도록 UI 스레드로 넘긴다. */
	public static void open(final Activity activity, final int index) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				// Checked inside the UI-thread task, so two open calls posted back to back still
				// start only one TabController.
				if (open)
					return;
				registerCallbacks(activity.getApplication());
				// Out-of-range indexes fall back to the first tab; with 4 tabs, 7 or -1 becomes 0,
				// while 3 stays.
				tabIndex = (index < 0 || index >= CSHubSettings.getNumberOfTabs()) ? 0 : index;
				open = true;
				// startActivity only queues the launch, so the delegate is told the dashboard
				// appeared before TabController is created.
				activity.startActivity(new Intent(activity, TabController.class));
				CSHubDelegate delegate = CSHubInternal.getInstance().getDelegate();
				if (delegate != null)
					delegate.onDashboardAppear();
			}
		});
	}

	public static void close() {
		if (!open)
			return;
		open = false;
		// Null when no TabController was created or it is already destroyed; then only the flag
		// and the delegate are affected.
		if (tabController != null && !tabController.isFinishing())
			tabController.finish();
		CSHubDelegate delegate = CSHubInternal.getInstance().getDelegate();
		if (delegate != null)
			delegate.onDashboardDisappear();
	}

	/** 회원가입은 탭 안이 아닌 독립 화면으로 열고, 결과는 탭 그룹이 받는다. */
	public static void startJoinPage(Activity activity) {
		activity.startActivityForResult(new Intent(activity, ActivityJoin.class), REQUEST_CODE_JOIN);
	}

	public static void startProfilePage(Activity activity, User user) {
		Intent intent = new Intent(activity, ActivityFriendsInfoProfileEx.class);
		// As a Parcelable only the user's string fields reach the profile page; avatars and lists
		// arrive empty.
		intent.putExtra("user", user);
		activity.startActivity(intent);
	}

	public static void startGamePage(Activity activity, GameItem gameItem) {
		Intent intent = new Intent(activity, ActivityFriendsInfoGame.class);
		intent.putExtra("gameItem", gameItem);
		activity.startActivity(intent);
	}

	public static void startSearchFriendsPage(Activity activity) {
		activity.startActivity(new Intent(activity, ActivitySearchFriends.class));
	}

	private static void registerCallbacks(Application application) {
		if (callbacksRegistered)
			return;
		callbacksRegistered = true;
		application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			public void onActivityCreated(Activity a, Bundle savedInstanceState) {
				if (a instanceof TabController)
					tabController = a;
			}
			public void onActivityDestroyed(Activity a) {
				// Compared by identity, so a late destroy of an older TabController does not clear
				// a newer one.
				if (a == tabController)
					tabController = null;
			}
			public void onActivityStarted(Activity a) {}
			public void onActivityResumed(Activity a) {}
			public void onActivityPaused(Activity a) {}
			public void onActivityStopped(Activity a) {}
			public void onActivitySaveInstanceState(Activity a, Bundle outState) {}
		});
	}
}
