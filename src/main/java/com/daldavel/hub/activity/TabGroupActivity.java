/*
 * Runs a stack of child activities inside a single tab, keyed by the class-name strings in
 * tabStack, with the top entry last. startChildActivity pushes a child or reuses one already in
 * the stack; finishFromChild pops the top child with a slide-out animation and restarts the one
 * beneath it. Back presses go to the current child, or, when the stack is empty, close the whole
 * hub through the parent TabController. Helper runnables perform the view switches on the UI
 * thread.
 */
package com.daldavel.hub.activity;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;

import com.daldavel.hub.internal.CSHubInternal;
import com.daldavel.hub.util.Util;

import java.util.ArrayList;

public class TabGroupActivity extends ActivityGroup {

	/**
	 * Ids of the child activities in start order, the last on top; the same strings are the ids
	 * used with activityManager.
	 */
	ArrayList<String> tabStack;
	LocalActivityManager activityManager;
	private NavigationAnimation navigationAnimation;
	
	public void clickNavigationBack(View v) {
		onBackPressed();
	}

	@Override
	public void finishFromChild(Activity activity) {
		
		// With one child or none, finishing a child finishes this group. With a size of 3, entry 2
		// is animated out and destroyed, then entry 1 is started again.
		int last = tabStack.size() - 1;
		if (!(last > 0)) {
			finish();
		} else {
			// The slide-out starts on the top child's decor view before that child is destroyed.
			activityManager.getCurrentActivity().getWindow().getDecorView().startAnimation(getNavigationAnimation(tabStack.get(last), "fromTopToOut"));
			activityManager.destroyActivity(tabStack.get(last), true);
			tabStack.remove(last);

			last = last - 1;
			String lastIndex = tabStack.get(last);

			Activity lastActivity = activityManager.getActivity(lastIndex);
			Intent intent = lastActivity.getIntent();
			// The flag is added to the lower child's own intent, which is then started again under
			// the same id and shown by ShowPreviousActivityRunnable.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			final View activityView = activityManager.startActivity(lastIndex, intent).getDecorView();
			runOnUiThread(new ShowPreviousActivityRunnable(this, activityView, last));
		}
	}

	/**
	 * fromTopToOut slides out to the right, fromOutToTop slides in from the right, fromTopToIn
	 * slides out to the left and fromInToTop slides in from the left; any other name returns null.
	 */
	protected Animation getNavigationAnimation(final String window, final String direction) {
		Animation animation = null;
		if (direction.equals("fromTopToOut")) {
			animation = navigationAnimation.outToRightAnimation(null);
		} else if (direction.equals("fromOutToTop")) {
			animation = navigationAnimation.inFromRightAnimation(null);
		} else if (direction.equals("fromTopToIn")) {
			animation = navigationAnimation.outToLeftAnimation(null);
		} else if (direction.equals("fromInToTop")) {
			animation = navigationAnimation.inFromLeftAnimation(null);
		}
		return animation;
	}

	/**
	 * 주어진 액티비티가 애니메이션 진행중인지 확인한다.
	 */
	public boolean isActivityAnimation(Activity activity) {
		// True only while an animation is attached to the decor view and has not yet ended.
		return activity.getWindow().getDecorView().getAnimation() != null && !activity.getWindow().getDecorView().getAnimation().hasEnded();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent result) {
		// Every result is forwarded to the current child, which must be a HubActivity for the cast
		// to succeed.
		super.onActivityResult(requestCode, resultCode, result);
		((HubActivity) activityManager.getCurrentActivity()).handleActivityResult(requestCode, resultCode, result);
	}

	@Override
	public void onBackPressed() {
		Activity currentActivity = activityManager.getCurrentActivity();
		// When the stack is not empty, a synthetic back key-down is sent to the current child so
		// that the child decides what happens.
		if (tabStack.size() > 0) {
			// 액티비티 스테이지 다른 액티비티가 있다면
			CSHubInternal.log("mj", "close hub > 0");
			currentActivity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		} else {
			// 액티비티 스테이지에 다른 액티비티가 없다면
			CSHubInternal.log("mj", "close hub <= 0");
			// The parent must be the TabController, which closes the hub.
			TabController tabController = (TabController) getParent();
			tabController.closeHub();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tabStack = new ArrayList<String>();
		activityManager = getLocalActivityManager();
		navigationAnimation = new NavigationAnimation();
	}

    @Override
    protected void onDestroy() {
    	CSHubInternal.log("mj", this.getClass().getSimpleName() + " / " + "destory");
    	tabStack.clear();
    	// Child activities are removed before the references are cleared and the window is
    	// recycled.
    	activityManager.removeAllActivities();
    	
    	tabStack = null;
    	activityManager = null;
    	navigationAnimation = null;
    	Util.recursiveRecycle(this.getWindow().getDecorView());
    	super.onDestroy();
    }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
		}
		return false;
	}

	/**
	 * Starts or reuses the child identified by cls. If cls is already in the stack, the stack is
	 * scanned from the top down to its latest copy, which ReuseChildActivityRunnable then brings
	 * back; on the way down, each entry above it attaches a ChildAnimationListener to the current
	 * decor animation, if one is running. Otherwise StartNewChildActivityRunnable starts a fresh
	 * child. With no current child, only the preparation step is queued.
	 */
	protected void startChildActivity(String cls, final Intent intent) {
		CSHubInternal.log("hub", "startChildActivity /" + cls + "/" + " in " + this.getClass().getSimpleName());
		Activity currentActivity = activityManager.getCurrentActivity();
		
		// Queued before any of the checks below, so it runs on every call, even when no child is
		// current yet.
		runOnUiThread(new PrepareChildActivityRunnable(this, currentActivity, cls, intent));
		if (currentActivity != null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			Window window = activityManager.getCurrentActivity().getWindow();
			if (window != null) {
				if (tabStack.contains(cls)) {
					for (int i = tabStack.size() - 1; i >= 0; i--) {
						if (cls.equals(tabStack.get(i))) {
							runOnUiThread(new ReuseChildActivityRunnable(this, cls, intent, i));
							return;
						}

						Animation animation = getCurrentActivity().getWindow().getDecorView().getAnimation();
						if (animation != null) {
							animation.setAnimationListener(new ChildAnimationListener(this, i));
						}

					}
					return;
				}
				runOnUiThread(new StartNewChildActivityRunnable(this, cls, intent));
			}
		}
	}
}
