/*
 * Hosts the hub's tab bar as an ActivityGroup. A TabHost holds Home, an optional Friends tab and
 * Games, and each tab runs a child activity group. The tab count from CSHubSettings decides both
 * tabTags and which glow images go into tabEffects, so index i in tabTags, in tabEffects and among
 * the tab widget's children must all refer to the same tab. A touch listener dims and lights tab
 * labels, while animateTabChange fades labels and scales the glow images. Resume reselects the tab
 * index saved by Dashboard, and destroy releases every view and closes the Dashboard if it is
 * still open.
 */
package com.daldavel.hub.activity;

import android.app.ActivityGroup;
import android.app.Dialog;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;

import com.daldavel.hub.api.CSHubSettings;
import com.daldavel.hub.api.resource.Resource;
import com.daldavel.hub.api.ui.Dashboard;
import com.daldavel.hub.internal.CSHubInternal;
import com.daldavel.hub.util.Util;

import java.util.ArrayList;

public class TabController extends ActivityGroup {

	TabHost tabHost;

	private LocalActivityManager localActivityManager;
	/**
	 * Tag of each tab in display order; onResumeTabController turns Dashboard's saved tab index
	 * into a tag through this list.
	 */
	private ArrayList<String> tabTags = null;
	private Button exitButton = null;
	
	private ImageView effectTab1 = null;
	private ImageView effectTab2 = null;
	private ImageView effectTab3 = null;
	/**
	 * Glow images indexed like the tabs; animateTabIcon reads an index from it directly, so with
	 * two tabs only indices 0 and 1 exist.
	 */
	private ArrayList<ImageView> tabEffects = new ArrayList<ImageView>();
	
	/**
	 * Indicator view for one tab, holding a single icon and the touch handling that fades the tab
	 * label. onDestroyTabController casts every tab widget child to this type, so every tab must
	 * use it as its indicator.
	 */
	final class TabIconView extends RelativeLayout {
		TabController owner;

		private ImageView icon;

		public TabIconView(Context context, int iconId, final int tabIndex) {
			super(context);
			owner = TabController.this;
			
			icon = new ImageView(context);
			icon.setFocusable(false);
			icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
			icon.setImageDrawable(getResources().getDrawable(iconId));

			// The icon gets 7 dp of top padding and a height of 26 dp; a width of MATCH_PARENT
			// makes the icon span the full width of the tab.
			final int imageWidthPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7, getResources().getDisplayMetrics());
			final int imageHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 26, getResources().getDisplayMetrics());
			final int imageWidth = RelativeLayout.LayoutParams.MATCH_PARENT;
			icon.setPadding(0, imageWidthPadding, 0, 0);
			addView(icon, imageWidth, imageHeight);
			// The layout params exist only once addView has run, so the vertical-centre rule is
			// added afterwards and then set back on the icon.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) icon.getLayoutParams();
			params.addRule(CENTER_VERTICAL);
			icon.setLayoutParams(params);
			
			setOnTouchListener(new OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					// A press lights the label over 100 ms; a cancelled gesture dims it again with
					// a 0 ms animation, which means at once.
					case MotionEvent.ACTION_DOWN:
						fadeTabLabel(tabIndex, 100, true);
						break;
					case MotionEvent.ACTION_CANCEL:
						fadeTabLabel(tabIndex, 0, false);
						break;
					case MotionEvent.ACTION_UP:
						// check if touch-up is inside view
						final int x = (int) event.getX();
						final int y = (int) event.getY();
						// A release outside the view's bounds counts as abandoning the press and
						// dims the label; a release inside leaves the label lit.
						if (x < 0 || x > v.getWidth() || y < 0 || y > v.getHeight()) {
							fadeTabLabel(tabIndex, 0, false);
						}
						break;
					default:
						break;
					}
					// Returning false leaves the touch unconsumed, so the tab still receives its
					// normal click handling.
					return false;
				}
			});
		}

		/**
		 * Removes the child views and drops the icon, then passes the whole window's decor view,
		 * not only this tab, to Util.recursiveRecycle; this runs once for every tab during
		 * destroy.
		 */
		public final void release() {
			removeAllViews();
			icon = null;
			Util.recursiveRecycle(owner.getWindow().getDecorView());
		}
	}
	
	/**
	 * With show set to true, the tab's glow image fades from transparent to opaque while growing
	 * from 70% to full size, pivoting at bottom centre (0.5, 1.0); false runs the reverse.
	 * Fill-after holds the end state once the animation stops.
	 */
	final void animateTabIcon(int index, long durationMillis, boolean show) {
		AnimationSet animationSet = new AnimationSet(true);
		
		AlphaAnimation aa =
			(show)
				? new AlphaAnimation(0f, 1f)
				: new AlphaAnimation(1f, 0f);
		aa.setDuration(durationMillis);
		aa.setFillEnabled(true);
		aa.setFillAfter(true);	
		
		ScaleAnimation sa =
			(show)
				? new ScaleAnimation(0.7f, 1, 0.7f, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1.0f)
				: new ScaleAnimation(1, 0.7f, 1, 0.7f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1.0f);
		sa.setDuration(durationMillis);
		// Only the alpha animation sets its own fill; setting fill-after on the set also holds the
		// final scale.
		animationSet.setFillAfter(true);
		
		animationSet.addAnimation(aa);
		animationSet.addAnimation(sa);
		tabEffects.get(index).startAnimation(animationSet);
	}

	// Highlights the newly selected tab and dims the others.
	static void animateTabChange(TabController controller, TabHost host, int previousIndex, int currentIndex) {
		try {
			// Selecting the index that is already current resets every tab in 50 ms, so exactly
			// the current tab ends lit and all the others end dim.
			if (previousIndex == currentIndex) {
				for (int i = 0; i < host.getTabWidget().getChildCount(); i++) {
					if (i == currentIndex) {
						controller.fadeTabLabel(currentIndex, 50, true);
						controller.animateTabIcon(currentIndex, 50, true);
					} else {
						controller.fadeTabLabel(i, 50, false);
						controller.animateTabIcon(i, 50, false);
					}
				}
				return;
			}
			// Otherwise only the two affected tabs animate: the old one dims over 200 ms and the
			// new one lights over 150 ms.
			controller.fadeTabLabel(previousIndex, 200, false);
			controller.animateTabIcon(previousIndex, 200, false);
			controller.fadeTabLabel(currentIndex, 150, true);
			controller.animateTabIcon(currentIndex, 150, true);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Animates the alpha of the tab widget's child at this index between 40% and full; show set to
	 * true brightens it. Fill-after keeps the final alpha after the animation ends.
	 */
	final void fadeTabLabel(int index, long durationMillis, boolean show) {
		AlphaAnimation aa =
			(show)
				? new AlphaAnimation(0.4f, 1f)
				: new AlphaAnimation(1f, 0.4f);
		aa.setDuration(durationMillis);
		aa.setFillEnabled(true);
		aa.setFillAfter(true);	
		tabHost.getTabWidget().getChildAt(index).startAnimation(aa);
	}

	public void clickBtnHubClose(View v){
		closeHub();
	}
	
	public void closeHub(){
		exitButton.setEnabled(true);
		// Makes the orientation follow the activity underneath before Dashboard closes the hub.
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
		Dashboard.close();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// Back does nothing at this level, and onKeyDown sends back presses here as well.
		return;
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		CSHubInternal.log("mj", "Local : " + newConfig.locale);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		onCreateTabController(savedInstanceState);
	}
	
	@Override
	public Dialog onCreateDialog(int id) {
		Dialog di = null;
		if(di != null)
			di = null;
		else {
			di = super.onCreateDialog(id);
		}
		return di;
	}
	
	/**
	 * super.onCreate must come first. If the layout resource cannot be loaded, the hub is closed
	 * and setup stops, leaving tabHost and the other view fields unset.
	 */
	public void onCreateTabController(Bundle savedInstanceState) {
				
		super.onCreate(savedInstanceState);
		CSHubInternal.log("hub", "onCreate " + this.getClass().getSimpleName());
		
		try {
			setContentView(Resource.R("R.layout.hub_tab_controller"));
		} catch(Exception ex) {
			CSHubInternal.log("mj", "TabController Exception");
			Dashboard.close();
			return;
		}
		
		localActivityManager = this.getLocalActivityManager();
		
		tabHost = (TabHost) findViewById(Resource.R("R.id.hubTabHost"));

		tabHost.setup(localActivityManager);
		
		effectTab1 = (ImageView) findViewById(Resource.R("R.id.hub_effect_for_tab_1"));
		effectTab2 = (ImageView) findViewById(Resource.R("R.id.hub_effect_for_tab_2"));
		effectTab3 = (ImageView) findViewById(Resource.R("R.id.hub_effect_for_tab_3"));
		
		tabTags = new ArrayList<String>();

		// One tab count decides tabTags and tabEffects together; any count other than 2 is treated
		// as three tabs, and the third glow image is hidden when there are two.
		if (CSHubSettings.getNumberOfTabs() == 2) {
			tabTags.add(ActivityGroupHome.class.getSimpleName());
			tabTags.add(ActivityGroupGames.class.getSimpleName());
			
			effectTab3.setVisibility(View.GONE);
			
			tabEffects.add(effectTab1);
			tabEffects.add(effectTab2);
		} else {
			tabTags.add(ActivityGroupHome.class.getSimpleName());
			tabTags.add(ActivityGroupFriends.class.getSimpleName());
			tabTags.add(ActivityGroupGames.class.getSimpleName());	
			
			tabEffects.add(effectTab1);
			tabEffects.add(effectTab2);
			tabEffects.add(effectTab3);
		}
		
		exitButton = (Button) findViewById(Resource.R("R.id.hubExitBtn"));
		
		/** Home */
		Intent intent = new Intent().setClass(this, ActivityGroupHome.class);
		// Indices given to TabIconView are Home 0, Friends count minus 2 (which is 1), and Games
		// count minus 1, which is 1 with two tabs and 2 with three; they match tabEffects
		// positions.
		TabHost.TabSpec hubTab = tabHost.newTabSpec(ActivityGroupHome.class.getSimpleName()).setIndicator(new TabIconView(this, Resource.R("R.drawable.hub_tab_home"), 0)).setContent(intent);
		tabHost.addTab(hubTab);
	
		/** Friends */
		if (CSHubSettings.getNumberOfTabs() == 3) {
			intent = new Intent().setClass(this, ActivityGroupFriends.class);
			hubTab = tabHost.newTabSpec(ActivityGroupFriends.class.getSimpleName()).setIndicator(new TabIconView(this, Resource.R("R.drawable.hub_tab_friends"), CSHubSettings.getNumberOfTabs() - 2)).setContent(intent);
			tabHost.addTab(hubTab);
		}
		
		/** Games */
		intent = new Intent().setClass(this, ActivityGroupGames.class);
		hubTab = tabHost.newTabSpec(ActivityGroupGames.class.getSimpleName()).setIndicator(new TabIconView(this, Resource.R("R.drawable.hub_tab_games"), CSHubSettings.getNumberOfTabs() - 1)).setContent(intent);
		tabHost.addTab(hubTab);
		
		tabHost.setOnTabChangedListener(new TabChangedListener(this));
		
		// onCreate already runs on the UI thread, so this runs at once and forces a relayout and
		// redraw of the tab content after every tab has been added.
		runOnUiThread(new Runnable() {
			public void run() {
				tabHost.getTabContentView().requestLayout();
				tabHost.getTabContentView().invalidate();
			}
		});
	}

	@Override
	public void onDestroy() {
		onDestroyTabController();
	}
	
	/**
	 * Teardown order: detach the tab listener before the tabs are cleared, release each
	 * TabIconView, clear the tabs and drop references, remove the child activities, recycle the
	 * window, and finally close the Dashboard if it is still open.
	 */
	protected void onDestroyTabController() {
		CSHubInternal.log("hub", "onDestroy " + this.getClass().getSimpleName());
		super.onDestroy();
		tabHost.setOnTabChangedListener(null);
		
		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
			TabIconView icon = ((TabIconView)tabHost.getTabWidget().getChildAt(i));
			icon.release();
		}
		
		tabHost.clearAllTabs();
		tabHost = null;
		
		tabTags.clear();
		tabTags = null;
		
		exitButton = null;
		
		int tabEffectSize = tabEffects.size();
		for (int i = 0; i < tabEffectSize; i++) {
			ImageView tabEffect = tabEffects.get(i);
			tabEffect = null;
		}
		
		tabEffects.clear();
		tabEffects = null;
		
		effectTab1 = null;
		effectTab2 = null;
		effectTab3 = null;
		
		localActivityManager.removeAllActivities();
		localActivityManager = null;
		Util.recursiveRecycle(this.getWindow().getDecorView());
		
		if(Dashboard.isOpen())
			Dashboard.close();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		CSHubInternal.log("mj", "TabController keyCode : " + keyCode);
		// Back goes to onBackPressed, and every key is reported as unhandled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
		}
		return false;
	};

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		CSHubInternal.log("hub", "onNewIntent " + this.getClass().getSimpleName());
		
		setIntent(intent);
		
		
	}
	
	@Override
	public void onPause() {
		onPauseTabController();
	}
	
	protected void onPauseTabController() {
		super.onPause();
		CSHubInternal.log("hub", "onPause " + this.getClass().getSimpleName());
	}
	
	@Override
	public void onResume() {
		onResumeTabController();
	}
	
	protected void onResumeTabController() {
		super.onResume();
		CSHubInternal.log("hub", "onResume " + this.getClass().getSimpleName()); 

		// The saved index must be below the number of tabs, because it indexes tabTags directly.
		int lastSelectedTabIndex = Dashboard.getTabIndex();
		
		// tabTags 가 없으면 다시 만든다.
		if (tabTags == null) {
			tabTags = new ArrayList<String>();

			if (CSHubSettings.getNumberOfTabs() == 2) {
				tabTags.add(ActivityGroupHome.class.getSimpleName());
				tabTags.add(ActivityGroupGames.class.getSimpleName());
				
				effectTab3.setVisibility(View.GONE);
				
				tabEffects.add(effectTab1);
				tabEffects.add(effectTab2);
			} else {
				tabTags.add(ActivityGroupHome.class.getSimpleName());
				tabTags.add(ActivityGroupFriends.class.getSimpleName());
				tabTags.add(ActivityGroupGames.class.getSimpleName());		
				
				tabEffects.add(effectTab1);
				tabEffects.add(effectTab2);
				tabEffects.add(effectTab3);
			}
		}
		
		final String lastSelectedTab = tabTags.get(lastSelectedTabIndex);
		tabHost.setCurrentTabByTag(lastSelectedTab);
		
		// One second after resume, a DelayedResumeRunnable runs from the decor view's message
		// queue.
		getWindow().getDecorView().postDelayed(new DelayedResumeRunnable(this), 1000);
	}
	
	@Override
	public void onStart() {
		onStartTabController();
	}
	
	protected void onStartTabController() {
		super.onStart();
		CSHubInternal.log("hub", "onStart " + this.getClass().getSimpleName());
		try {
			// If the main hub activity is already finishing, this controller finishes too; when
			// mainActivity is null, the exception is caught and ignored.
			if (HubConstant.mainActivity.isFinishing()) {
				finish();
			}
		} catch(NullPointerException ne) { }
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}
}
