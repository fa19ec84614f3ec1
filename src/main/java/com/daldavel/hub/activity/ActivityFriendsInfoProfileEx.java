/*
 * Shows another user's profile with a ViewPager whose two pages are ListViews built in code, one
 * for the user's games and one for the user's friends. onCreate reads the User from the "user"
 * extra and creates and styles both lists. Each list gets an adapter, a click listener and its own
 * OnScrollListenerForListView with a matching loader. onCreate then wires the friend buttons and
 * calls refreshProfile, which sends an AsyncFriendProfile request answered through
 * FriendProfileCallback. The inner ProfilePagerAdapter reads the activity's lists, adapters and
 * user directly, so those fields must be set whenever it builds or titles pages. onDestroy clears
 * listeners and adapters, destroys both adapters, recycles the view tree and sets RESULT_OK.
 */
package com.daldavel.hub.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.daldavel.hub.api.async.AsyncFriendProfile;
import com.daldavel.hub.api.resource.Resource;
import com.daldavel.hub.api.resource.User;
import com.daldavel.hub.api.ui.Dashboard;
import com.daldavel.hub.api.ui.ViewChanger;
import com.daldavel.hub.api.ui.dynimicloading.OnScrollListenerForListView;
import com.daldavel.hub.internal.CSHubInternal;
import com.daldavel.hub.util.Util;

public class ActivityFriendsInfoProfileEx extends Activity {
	TextView titleView;
	
	ListView gamesList;
	ListView friendsList;
	
	ImageView avatarView;
	TextView usernameView;
	TextView commentView;
	ImageView bloodTypeView;
	ImageView statusView;
	ImageView countryView;
	ImageView genderView;
		
	ProfileGamesListViewAdapter gamesAdapter;
	ProfileFriendsListViewAdapter friendsAdapter;
	
	private ImageButton addFriendButton;
	private ImageButton deleteFriendButton;
	ViewChanger friendBtnFlipper;
		
	/**
	 * Set first in onCreate from the "user" extra; the friends page title reads its nickname.
	 */
	User user;
	/**
	 * The pager shows gamesList and friendsList as its two pages through pagerAdapter.
	 */
	private ViewPager viewPager;
	private ProfilePagerAdapter pagerAdapter;
	

    int loadCount = 10;
    boolean loaded = false;
    /**
     * Each list has its own scroll listener and loader, kept in fields for the activity's
     * lifetime.
     */
    private OnScrollListenerForListView gamesScrollListener;
	private OnScrollListenerForListView friendsScrollListener;

	// Builds a grey, top-aligned, padded text view with the given message.
	static TextView createMessageView(ActivityFriendsInfoProfileEx activity, Context context, String message) {
		// Each dp value is converted for this display and truncated: at density 2.0 the top
		// padding is 60px, the sides 40px and the text 20px, and the text size is then applied as
		// px so it isn't scaled twice.
		int topPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, activity.getResources().getDisplayMetrics());
		int sidePadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, activity.getResources().getDisplayMetrics());
		int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, activity.getResources().getDisplayMetrics());
		TextView textView = new TextView(context);
		textView.setText(message);
		textView.setTextColor(ColorStateList.valueOf(0xFF898989));
		textView.setGravity(Gravity.TOP);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		textView.setPadding(sidePadding, topPadding, sidePadding, 0);
		return textView;
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	public void onCreate(Bundle savedInstanceState) {
		onCreateActivityFriendsInfoProfileEx(savedInstanceState);
	}

	/**
	 * Gives a code-built list the setup a layout would otherwise supply: it fills its parent, has
	 * a 30dp top padding (45px at density 1.5), no divider, a transparent selector drawn under the
	 * rows, and takes no focus.
	 */
	private void configureListView (ListView listView) {
		int imageSize = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics()));

		listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		listView.setPadding(0, imageSize, 0, 0);
        listView.setDivider(null);
        // A cache colour hint of 0 turns off the solid-colour scrolling cache, so whatever is
        // behind the list stays visible while it scrolls.
        listView.setCacheColorHint(0);
        listView.setDrawSelectorOnTop(false);
        listView.setSelector(android.R.color.transparent);
        listView.setFocusable(false);
	}
	protected void onCreateActivityFriendsInfoProfileEx(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before anything else because the pager's friends page title reads user.nickname.
		user = (User)getIntent().getParcelableExtra("user");
		
        int imageSize = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52, getResources().getDisplayMetrics()));
		setContentView(Resource.R("R.layout.hub_activity_friends_info_profile_ex"));
				
		viewPager = (ViewPager) findViewById(Resource.R("R.id.hub_viewpager_profile"));
		findViewById(Resource.R("R.id.hub_pagertitlestrip_profile"));
		
		
		// The adapter is set before gamesList and friendsList exist further down; instantiateItem
		// reads those fields, so this relies on the pager building its pages only after onCreate
		// returns.
		pagerAdapter = new ProfilePagerAdapter();
		viewPager.setAdapter(pagerAdapter);
		
		titleView = (TextView) findViewById(Resource.R("R.id.navigationTitle"));
		findViewById(Resource.R("R.id.customButtonContainer"));
		
		// These lists are not in the layout; they are created here and become the pager's two
		// pages.
		gamesList = new ListView(this);
		friendsList = new ListView(this);

		configureListView(gamesList);
		configureListView(friendsList);
		
		avatarView = (ImageView) findViewById(Resource.R("R.id.hub_iv_profile_avatar"));
		avatarView.setOnClickListener(new ProfileAvatarClickListener(this));
		usernameView = (TextView) findViewById(Resource.R("R.id.hub_tv_profile_username"));
		commentView = (TextView) findViewById(Resource.R("R.id.hub_tv_profile_comment"));
		bloodTypeView = (ImageView) findViewById(Resource.R("R.id.hub_iv_profile_bloodtype"));
		statusView = (ImageView) findViewById(Resource.R("R.id.hub_iv_profile_status"));
		countryView = (ImageView) findViewById(Resource.R("R.id.hub_iv_profile_country"));
		genderView = (ImageView) findViewById(Resource.R("R.id.hub_iv_profile_gender"));
		
		addFriendButton = (ImageButton) findViewById(Resource.R("R.id.hub_btn_add_friend"));
		deleteFriendButton = (ImageButton) findViewById(Resource.R("R.id.hub_btn_delete_friend"));
				
		friendBtnFlipper = (ViewChanger)findViewById(Resource.R("R.id.hub_friend_btn_flipper"));
		
		gamesAdapter = new ProfileGamesListViewAdapter(this);
		friendsAdapter = new ProfileFriendsListViewAdapter(this);
		
		gamesList.setOnItemClickListener(new ExGamesItemClickListener(this));
		friendsList.setOnItemClickListener(new ExFriendsItemClickListener(this));
        // Each scroll listener is tied to one list and a loader for that list; listeners are
        // attached before adapters.
        gamesScrollListener = new OnScrollListenerForListView(this, gamesList, new ProfileGameListLoader(this));
        friendsScrollListener = new OnScrollListenerForListView(this, friendsList, new ProfileFriendListLoader(this));
        
        friendsList.setOnScrollListener(friendsScrollListener);
        friendsList.setAdapter(friendsAdapter);
        gamesList.setOnScrollListener(gamesScrollListener);
        gamesList.setAdapter(gamesAdapter);
		addFriendButton.setOnClickListener(new FriendRequestClickListener(this));
		deleteFriendButton.setOnClickListener(new FriendRequestActionClickListener(this));
		
		// Called last, after every list, adapter and button listener is wired.
		refreshProfile();
	}

	@Override
	public Dialog onCreateDialog(final int id) {
		return super.onCreateDialog(id);
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		boolean result = super.onCreateOptionsMenu(menu);
		// Ids 0 and 1 match the cases in onOptionsItemSelected; getItem(0) and getItem(1) assume
		// these two are the only items, in this order.
		menu.add(Menu.NONE, 0, 0, "HOME");
		menu.add(Menu.NONE, 1, 1, "EXIT");
		menu.getItem(0).setIcon(android.R.drawable.ic_menu_slideshow);
		menu.getItem(1).setIcon(android.R.drawable.ic_menu_send);
		return result;
	}
	
	@Override
	public void onDestroy() {
		onDestroyActivityFriendsInfoProfileEx();
	}

	protected void onDestroyActivityFriendsInfoProfileEx() {
		super.onDestroy();
		CSHubInternal.log("mj",  "ActivityFriendsInfoProfile onDestory");
		titleView = null;
		// Each list loses its click listener and adapter before its reference is dropped, and the
		// adapters are destroyed only after being detached.
		gamesList.setOnItemClickListener(null);
		gamesList.setAdapter(null);
		gamesList = null;
		friendsList.setOnItemClickListener(null);
		friendsList.setAdapter(null);
		
		friendsList = null;
		gamesAdapter.destroy();
		friendsAdapter.destroy();
		gamesAdapter = null;
		friendsAdapter = null;
		avatarView = null;
		usernameView = null;
		commentView = null;
		bloodTypeView = null;
		statusView = null;
		countryView = null;
		genderView = null;
		addFriendButton.setOnClickListener(null);
		addFriendButton = null;
		deleteFriendButton.setOnClickListener(null);
		deleteFriendButton = null;
		user = null;
		
		// The window's root view goes to Util.recursiveRecycle after the fields are cleared, and
		// RESULT_OK is set last.
		Util.recursiveRecycle(getWindow().getDecorView());
		
		setResult(RESULT_OK);	
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		CSHubInternal.log("mj",  "onKeyDown");
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
		}
		// Back is reported as consumed (true) after finishing; other keys go to the default
		// handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);	
	}	
	
	public boolean onOptionsItemSelected(MenuItem item) {
		// Starts true so HOME (only logged) and EXIT (Dashboard.close) report the selection as
		// consumed; unknown ids take the base class's answer.
		boolean result = true;
		switch (item.getItemId()) {
		case 0:{
			CSHubInternal.log("mj", "onOptionsItemSelected goHome");
			break;
		}
		
		case 1:{
			Dashboard.close();
		}
		break;
		
		default: {
			result = super.onOptionsItemSelected(item);
		}
		break;
		}

		return result;
	}

	
	
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		onResumeActivityFriendsInfoProfileEx();
	}

	protected void onResumeActivityFriendsInfoProfileEx() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
	
	public void refreshProfile() {
		// Requests the profile for the uid in the "user" extra on behalf of the current user, and
		// FriendProfileCallback receives the result; no loading task is posted here.
		new AsyncFriendProfile(this, new FriendProfileCallback(this)).request(CSHubInternal.getInstance().getCurrentUser(), ((User) getIntent().getParcelableExtra("user")).uid, 3, 3);
	}

    /**
     * Forwards the same "user" extra to the full friends screen; clickMoreGames does the same for
     * the games screen.
     */
    public void clickMoreFriends(final View view) {
        User user = (User) getIntent().getParcelableExtra("user");
        Intent intent = new Intent(this, ActivityFriendsInfoProfileMoreFriends.class);
        intent.putExtra("user", user);
        startActivity(intent);
    }

    public void clickMoreGames(final View view) {
        User user = (User) getIntent().getParcelableExtra("user");
        Intent intent = new Intent(this, ActivityFriendsInfoProfileMoreGames.class);
        intent.putExtra("user", user);
        startActivity(intent);
    }
	/**
	 * Serves exactly two pages: position 0 (profilePage) is the games list and position 1
	 * (friendsPage) is the friends list. It holds no views of its own and takes both lists and
	 * adapters from the enclosing activity.
	 */
	private final class ProfilePagerAdapter extends PagerAdapter {
		private ActivityFriendsInfoProfileEx owner;
		private int pageCount = 2;
		private int profilePage = 0;
		private int friendsPage = 1;
		
		ProfilePagerAdapter() {
			owner = ActivityFriendsInfoProfileEx.this;
		}

		/**
		 * Removing the view is enough because instantiateItem returns the view itself as the page
		 * key; the ListView stays owned by the activity and is added again on the next
		 * instantiateItem.
		 */
		@Override
		public final void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public final int getCount() {
			return pageCount;
		}
	    /**
	     * POSITION_NONE marks every page as gone whenever notifyDataSetChanged is called on this
	     * adapter, so the pager destroys and re-instantiates both lists.
	     */
	    @Override
	    public final int getItemPosition(Object object) { return POSITION_NONE; }

		/**
		 * Position 0 uses a fixed string resource; position 1 formats a string with the profile
		 * user's nickname, so owner.user must be non-null, and any other position gets an empty
		 * title.
		 */
		@Override
		public final CharSequence getPageTitle(int position) {
			String pageTitle = "";
			if (position == profilePage) {
				pageTitle = owner.getString(Resource.R("R.string.HUB_MYINFO_STATUS_BAR_2"));
			} else if (position == friendsPage) {
				pageTitle = owner.getString(Resource.R("R.string.HUB_MYINFO_STATUS_BAR_3"), owner.user.nickname);
			}
			return pageTitle;
		}

		/**
		 * Adds the matching list at index 0 of the pager and tells its adapter to redraw; a
		 * position other than 0 or 1 adds nothing and returns null.
		 */
		@Override
		public final Object instantiateItem(ViewGroup container, int position) {
			View v = null;
			if (position == profilePage) {
				v = owner.gamesList;
				owner.gamesAdapter.notifyDataSetChanged();
				((ViewPager) container).addView(v, 0);
			} else if (position == friendsPage) {
				v = owner.friendsList;
				owner.friendsAdapter.notifyDataSetChanged();
				((ViewPager) container).addView(v, 0);
			}
			return v;
		}

		/**
		 * An identity check is enough, since the page object is the ListView itself.
		 */
		@Override
		public final boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
}
