/*
 * Shows the signed-in user's friends on four ViewPager pages: game friends, other friends,
 * requests received and requests sent. onCreateActivityFriendsEx builds the four ListViews in code
 * and wires each to its adapter and listeners. onResumeActivityFriendsEx fills those adapters from
 * the current user's FriendsManager, or shows a placeholder when there is no real logged-in user.
 * The click handlers read a row index from the clicked view's tag, show a spinner for that row and
 * send an async friend request whose callback gets the activity, the user and the index. The pager
 * adapter returns POSITION_NONE, so every notifyDataSetChanged rebuilds each page as either its
 * list or an empty-state text.
 */
package com.daldavel.hub.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.PagerTitleStrip;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.daldavel.hub.api.CSHubType;
import com.daldavel.hub.api.async.AsyncFriendRequest;
import com.daldavel.hub.api.async.AsyncFriendRequestAction;
import com.daldavel.hub.api.resource.CurrentUser;
import com.daldavel.hub.api.resource.FriendsManager;
import com.daldavel.hub.api.resource.Resource;
import com.daldavel.hub.api.resource.User;
import com.daldavel.hub.api.ui.Dashboard;
import com.daldavel.hub.api.ui.ViewChanger;
import com.daldavel.hub.internal.CSHubInternal;
import com.daldavel.hub.rosemary.RosemaryType;

public class ActivityFriendsEx extends HubActivity {
	 /** 로그인 후 친구 화면 최초 실행 여부 (로그아웃 때 리셋) */
	 public static boolean isInitInUserLoggin = false;
	 // 이전 세대 화면의 라디오 탭 (FriendTabListener)
	 RadioGroup tabGroup;
	 boolean friendListReady = false;
	 /**
	  * Inner pager adapter; notifyDataSetChanged on it is what swaps a page between its list and
	  * its empty text.
	  */
	 private FriendsPagerAdapter pagerAdapter;
	 /**
	  * The four adapters are public or package-visible because the static helpers below and the
	  * listener and callback classes reach them through the activity reference.
	  */
	 public FriendListViewAdapter hub_lv_friend_game_adapter;
	 public FriendListViewAdapter hub_lv_friend_other_adapter;
	 public FriendRequestListViewAdapter hub_lv_friend_request_to_me_adapter;
	 public FriendRequestListViewAdapter hub_lv_friend_request_to_you_adapter;
	 
	 /**
	  * The four ListViews are created in code, not inflated from the layout, and reach the screen
	  * only when the pager adapter adds them to a page.
	  */
	 private ListView gameListView;
	 private ListView otherListView;
	 ListView requestToMeListView;
	 ListView requestToYouListView;
	 
	 /**
	  * One footer per list, since a single view cannot be the footer of two lists.
	  */
	 ViewChanger gameListFooter;
	 ViewChanger otherListFooter;
	 
	 int maxItems = 10;
	 /**
	  * requestsLoading is reset to false on each logged-in resume.
	  */
	 boolean friendsLoading = false;
	 boolean requestsLoading = false;
	 
	 /**
	  * The refresh tasks are built during field initialisation and hold this activity.
	  */
	 Runnable gameRefreshTask = new GameRefreshTask(this);
	 Runnable otherRefreshTask = new OtherRefreshTask(this);
	 
	 private ViewChanger friendTypeFlipper;
	 private PagerTitleStrip pagerTitleStrip;
	 ViewPager viewPager;
     private ImageButton searchButton;
     
     @Override
 	public void onBackPressed() {
    	 // Hide the soft keyboard before closing the hub so it does not stay on screen after the
    	 // hub goes away.
    	 InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    	 inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    	 ((TabController)getParent().getParent()).closeHub();
 	}
     
	  @Override
	  public void onCreate(Bundle savedInstanceState) {
		  // All setup is in onCreateActivityFriendsEx, which calls super.onCreate before anything
		  // else.
		  onCreateActivityFriendsEx(savedInstanceState);
	  }
	  
	  protected void onCreateActivityFriendsEx(Bundle savedInstanceState) {
		  super.onCreate(savedInstanceState);
		  setContentView(Resource.R("R.layout.hub_activity_friends_ex"));
	
		  // The lists must exist before setupListView and the adapter wiring below, and before the
		  // pager first instantiates its pages.
		  gameListView = new ListView(this);
		  otherListView = new ListView(this);
		  requestToMeListView = new ListView(this);
		  requestToYouListView = new ListView(this);
		  
		  friendTypeFlipper = (ViewChanger) this.findViewById(Resource.R("R.id.hub_friendtype_flipper"));
		  
		  pagerTitleStrip = (PagerTitleStrip) findViewById(Resource.R("R.id.hub_pagertitlestrip_friends"));
		  viewPager = (ViewPager) findViewById(Resource.R("R.id.hub_viewpager_friends"));
		  
	      setupListView(gameListView);
	      setupListView(otherListView);
	      setupListView(requestToMeListView);
	      setupListView(requestToYouListView);
	      
		  searchButton = (ImageButton) this.findViewById(Resource.R("R.id.hub_btn_search_friends"));
		  
		  // Each footer is inflated on its own, with no parent, so each list gets a separate
		  // instance.
		  gameListFooter = (ViewChanger) ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(Resource.R("R.layout.hub_item_list_more_data"), null, false);
		  otherListFooter = (ViewChanger) ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(Resource.R("R.layout.hub_item_list_more_data"), null, false);  
		  
		  pagerAdapter = new FriendsPagerAdapter();
		  
		  viewPager.setAdapter(pagerAdapter);
		
		  hub_lv_friend_game_adapter = new FriendListViewAdapter(this);
		  hub_lv_friend_other_adapter = new FriendListViewAdapter(this);
		  // The received-requests adapter uses the deny/accept row state and the sent-requests
		  // adapter the cancel state, each with its own cell layout.
		  hub_lv_friend_request_to_me_adapter = new FriendRequestListViewAdapter(this, FriendRequestListViewAdapter.STATE_DENY_ACCEPT, Resource.R("R.layout.hub_item_friend_request_to_me_cell"));
	      hub_lv_friend_request_to_you_adapter = new FriendRequestListViewAdapter(this, FriendRequestListViewAdapter.STATE_CANCEL, Resource.R("R.layout.hub_item_friend_request_to_you_cell"));
		  
		  // Footers are added before setAdapter, which older Android versions require of ListView.
		  gameListView.addFooterView(gameListFooter);
		  otherListView.addFooterView(otherListFooter);
		  
		  gameListView.setAdapter(hub_lv_friend_game_adapter);
		  otherListView.setAdapter(hub_lv_friend_other_adapter);
		  requestToMeListView.setAdapter(hub_lv_friend_request_to_me_adapter);
		  requestToYouListView.setAdapter(hub_lv_friend_request_to_you_adapter);

		  gameListView.setOnScrollListener(new GameListScrollListener(this));
		  otherListView.setOnScrollListener(new OtherListScrollListener(this));
		  
		  gameListView.setOnItemClickListener(new FriendGameClickListener(this));
		  otherListView.setOnItemClickListener(new FriendOtherClickListener(this));
	      requestToMeListView.setOnItemClickListener(new RequestToMeItemClickListener(this));
	      requestToYouListView.setOnItemClickListener(new RequestToYouItemClickListener(this));
	  }
	  
	  /**
	   * Gives every list the same look: full size, a 30dp top padding, no divider and a
	   * transparent selector.
	   */
	  private void setupListView(ListView listview)
	  {
		  // Converts 30dp to whole pixels; at density 1.5 that is 45px, at 2.0 it is 60px.
		  int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
          listview.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
          listview.setPadding(0, padding, 0, 0);
          listview.setDivider(null);
          // A cache colour hint of 0 (transparent) keeps a solid colour from showing behind the
          // rows while they scroll.
          listview.setCacheColorHint(0);
          listview.setDrawSelectorOnTop(false);
          listview.setSelector(android.R.color.transparent);
          // The list itself does not take focus.
          listview.setFocusable(false);
	  }
	  
	  @Override
	  final void onHubActivityResult(int requestCode, int resultCode, Intent data) {
	  }
	  
	  @Override
	  public void onActivityResult(int requestCode, int resultCode, Intent data) {
		  super.onActivityResult(requestCode, resultCode, data);
	  }
	  
	  @Override
	  public void onPause() {
		  super.onPause();
	  }
	  
	  @Override
	  protected void onRestart() {
		  super.onRestart();
	  }
	  
	  @Override
	  public void onResume() {
		  // All resume work is in onResumeActivityFriendsEx, which calls super.onResume first.
		  onResumeActivityFriendsEx();
	  }
	  
	  protected void onResumeActivityFriendsEx() {
		  super.onResume();
		  
		  // With no login, or only a temporary user, the flipper shows child 0 and the search
		  // button is hidden; INVISIBLE keeps its space in the layout.
		  if(CSHubInternal.getInstance().isUserLoggedIn() == false || CSHubInternal.getInstance().getCurrentUser().isTemp()){
				 friendTypeFlipper.setDisplayedChild(0);
				 searchButton.setVisibility(View.INVISIBLE);
		  }
		  else {
			  requestsLoading = false;
			  
			  // Child 1 of the flipper holds the friends pager.
			  friendTypeFlipper.setDisplayedChild(1);
			  searchButton.setVisibility(View.VISIBLE);
	
			  CurrentUser user = CSHubInternal.getInstance().getCurrentUser();
			  
			  // When the manager flags the friends for refresh, it reattaches them, the pager
			  // returns to the first page and all four adapters are emptied before they are filled
			  // again below.
			  if (user.getFriendsManager().isNeedRefreshFriends()){
				  user.getFriendsManager().attachFriends();
				  viewPager.setCurrentItem(0);
				  hub_lv_friend_game_adapter.clear();
				  hub_lv_friend_other_adapter.clear();
				  hub_lv_friend_request_to_me_adapter.clear();
				  hub_lv_friend_request_to_you_adapter.clear();
			  }
			  
			  // Because getItemPosition returns POSITION_NONE, this rebuilds every page, choosing
			  // list or empty text from the manager's current lists.
			  pagerAdapter.notifyDataSetChanged();
	
			  // ListView.getCount includes footer views, so the game-list figure is one more than
			  // its adapter count.
			  CSHubInternal.log("mj", "getFriendsManager()" + gameListView.getCount() + "/" + hub_lv_friend_other_adapter.getCount() + "/" + requestToMeListView.getCount() + "/" + requestToYouListView.getCount());
			  
			  // Each adapter is loaded from the manager and then notified, so the lists match the
			  // manager on every resume.
			  hub_lv_friend_game_adapter.set(user.getFriendsManager().getFriendsOfGame());
			  hub_lv_friend_other_adapter.set(user.getFriendsManager().getFriendsOfOther());
			  hub_lv_friend_request_to_me_adapter.set(user.getFriendsManager().getFriendsOfRequestToMe());
			  hub_lv_friend_request_to_you_adapter.set(user.getFriendsManager().getFriendsOfRequestToYou());
			  
			  hub_lv_friend_game_adapter.notifyDataSetChanged();
			  hub_lv_friend_other_adapter.notifyDataSetChanged();
			  hub_lv_friend_request_to_me_adapter.notifyDataSetChanged();
			  hub_lv_friend_request_to_you_adapter.notifyDataSetChanged();
	
			  // Requests are fetched again only when the manager flags them; the progress runnable
			  // runs at once because this is already the UI thread, and the callback handles the
			  // result.
			  if(user.getFriendsManager().isNeedRefreshRequest()){
				  
				  runOnUiThread(new ShowProgressRunnable(this));
	
			      FriendRequestListCallback callback = new FriendRequestListCallback(ActivityFriendsEx.this, user);
			      user.getFriendsManager().getFriendRequestList(callback);
			  }
		  }
	  }
	  
	  @Override
	  public void onStart() {
		  onStartActivityFriendsEx();
	  }
	  
	  protected void onStartActivityFriendsEx() {
		  super.onStart();
	  }
	  
	  @Override
	  public void onStop() {
		  super.onStop();
	  }
	  
	  @Override
	  public Dialog onCreateDialog(int id) {
	      // dialog is always null at this check, so every id falls through to the superclass.
	      Dialog dialog = null;
	      if (dialog == null) {
	          dialog = super.onCreateDialog(id);
	      }
	      return dialog;
	  }
	  
	  @Override
	  public void onDestroy() {
		  super.onDestroy();
	  }
	  
	  @Override
	  public void onConfigurationChanged(Configuration newConfig) {
		  super.onConfigurationChanged(newConfig);
		  // Re-measures and redraws the title strip so the page titles lay out again for the new
		  // configuration.
		  pagerTitleStrip.requestLayout();
		  pagerTitleStrip.invalidate();
	  }
	
	  @Override
	  public boolean onKeyDown(int keyCode, KeyEvent event) {
		  CSHubInternal.log("mj", "ActivityFriends keyCode : " + keyCode);
		  // Back and Search are consumed here (the method returns true for both); all other keys
		  // go to the superclass.
		  if (keyCode == KeyEvent.KEYCODE_BACK) {
			  onBackPressed();
		  }
		  else if(keyCode == KeyEvent.KEYCODE_SEARCH) {
			  // Opens the friend search from the hub's main activity, not from this one.
			  Dashboard.startSearchFriendsPage(CSHubInternal.getInstance().getMainActivity());
		  }
		  
		  return keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_SEARCH || super.onKeyDown(keyCode, event);
	  }
	  
	  /**
	   * Does the same request-list fetch as onResume, but always, without checking the refresh
	   * flag.
	   */
	  static void loadFriendRequests(ActivityFriendsEx activity) {
		  CurrentUser user = CSHubInternal.getInstance().getCurrentUser();
		  activity.runOnUiThread(new ShowProgressRunnable(activity));
		  user.getFriendsManager().getFriendRequestList(new FriendRequestListCallback(activity, user));
	  }
	  
	  /**
	   * Reloads only the two friend adapters from the manager and notifies them; the pager pages
	   * are not rebuilt here.
	   */
	  static void updateFriendList(ActivityFriendsEx activity) {
		  FriendsManager manager = CSHubInternal.getInstance().getCurrentUser().getFriendsManager();
		  activity.hub_lv_friend_game_adapter.set(manager.getFriendsOfGame());
		  activity.hub_lv_friend_other_adapter.set(manager.getFriendsOfOther());
		  activity.hub_lv_friend_game_adapter.notifyDataSetChanged();
		  activity.hub_lv_friend_other_adapter.notifyDataSetChanged();
	  }
	  
	  /**
	   * Reloads only the two request adapters from the manager and notifies them.
	   */
	  static void updateFriendRequestList(ActivityFriendsEx activity) {
		  FriendsManager manager = CSHubInternal.getInstance().getCurrentUser().getFriendsManager();
		  activity.hub_lv_friend_request_to_me_adapter.set(manager.getFriendsOfRequestToMe());
		  activity.hub_lv_friend_request_to_you_adapter.set(manager.getFriendsOfRequestToYou());
		  activity.hub_lv_friend_request_to_me_adapter.notifyDataSetChanged();
		  activity.hub_lv_friend_request_to_you_adapter.notifyDataSetChanged();
	  }
	  
	  /** 요청이 받아들여져 친구가 된 사람을 친구 목록 맨 앞에 넣는다 */
	  void addFriend(User friend) {
		  FriendsManager manager = CSHubInternal.getInstance().getCurrentUser().getFriendsManager();
		  // A friendtype of "other_friends" goes to the other list; any other value, null
		  // included, goes to the game list, and equals on the constant avoids a null check.
		  if ("other_friends".equals(friend.friendtype)) {
			  hub_lv_friend_other_adapter.add(0, friend);
			  // The manager's count goes up by one to match the row added to the adapter.
			  manager.other_friends_count++;
			  hub_lv_friend_other_adapter.notifyDataSetChanged();
		  } else {
			  hub_lv_friend_game_adapter.add(0, friend);
			  manager.game_friends_count++;
			  hub_lv_friend_game_adapter.notifyDataSetChanged();
		  }
		  // Rebuilds the pages so one that showed the empty text can switch to its list.
		  pagerAdapter.notifyDataSetChanged();
	  }
	  
	  public void clickFindFriends(View view) {
		  Dashboard.startSearchFriendsPage(CSHubInternal.getInstance().getMainActivity());
	  }
	  
	  /**
	   * Each handler expects the view's tag to be the Integer row index in its adapter; the index
	   * is also passed to the spinner and the callback so the result can update that row.
	   */
	  public void clickRequestToMe(View view) {
		  	Integer index = (Integer) view.getTag();
		  	
	  	    CurrentUser user = CSHubInternal.getInstance().getCurrentUser();
		  	User friend = hub_lv_friend_request_to_me_adapter.getItem(index);
		  	
		  	runOnUiThread(new FriendRequestSpinnerTask(this, index));
		  	
	        AsyncFriendRequest request = new AsyncFriendRequest(this, new RequestToMeCallback(this, friend, index));
	        // Sends a friend request back to the requester, passing the request's origin as a
	        // RosemaryType.RequestFrom value.
	        request.request(user, friend.uid, RosemaryType.RequestFrom.getEnum(friend.requestfrom));
	  }
	  
	  public void clickAcceptToMe(View view) {
		  	Integer index = (Integer) view.getTag();

	  	    CurrentUser user = CSHubInternal.getInstance().getCurrentUser();
		  	User friend = hub_lv_friend_request_to_me_adapter.getItem(index);
	    
		  	runOnUiThread(new FriendRequestSpinnerTask(this, index));

	        // Only the accept callback is given the User, so a successful accept can add that user
	        // as a friend.
	        AsyncFriendRequestAction request = new AsyncFriendRequestAction(this, new AcceptToMeCallback(this, friend, index));
	        request.request(user, friend.uid, CSHubType.HubFriendRequestActionType.HubFriendRequestActionType_Accept);
	  }
	  
	  public void clickCancelToMe(View view) {
		  	Integer index = (Integer) view.getTag();

	  	    CurrentUser user = CSHubInternal.getInstance().getCurrentUser();
		  	User friend = hub_lv_friend_request_to_me_adapter.getItem(index);
	    
		  	runOnUiThread(new FriendRequestSpinnerTask(this, index));

	        // Sends a Cancel action for a request received from the other user; only the row index
	        // goes to the callback.
	        AsyncFriendRequestAction request = new AsyncFriendRequestAction(this, new CancelToMeCallback(this, index));
	        request.request(user, friend.uid, CSHubType.HubFriendRequestActionType.HubFriendRequestActionType_Cancel);
	  }
	  
	  public void clickDenyToMe(View view) {
		  	Integer index = (Integer) view.getTag();

	  	    CurrentUser user = CSHubInternal.getInstance().getCurrentUser();
		  	User friend = hub_lv_friend_request_to_me_adapter.getItem(index);
	    
		  	runOnUiThread(new FriendRequestSpinnerTask(this, index));

	        // Sends a Deny action; like Cancel, the callback gets only the row index.
	        AsyncFriendRequestAction request = new AsyncFriendRequestAction(this, new DenyToMeCallback(this, index));
	        request.request(user, friend.uid, CSHubType.HubFriendRequestActionType.HubFriendRequestActionType_Deny);
	  }
	  
	  public void clickRequestToYou(View view) {
		  	Integer index = (Integer) view.getTag();
		  	
	  	    CurrentUser user = CSHubInternal.getInstance().getCurrentUser();
		  	User friend = hub_lv_friend_request_to_you_adapter.getItem(index);
		  	
		  	// Sent-request rows use SetSpinnerStateRunnable rather than the spinner task used for
		  	// received requests.
		  	runOnUiThread(new SetSpinnerStateRunnable(this, index));

	        AsyncFriendRequest request = new AsyncFriendRequest(this, new RequestToYouCallback(this, friend, index));
	        // This request call takes no RequestFrom argument, unlike the one for received
	        // requests.
	        request.request(user, friend.uid);
	  }
	  
	  public void clickCancelToYou(View view) {
		  	Integer index = (Integer) view.getTag();

	  	    CurrentUser user = CSHubInternal.getInstance().getCurrentUser();
		  	User friend = hub_lv_friend_request_to_you_adapter.getItem(index);
	    
		  	runOnUiThread(new SetSpinnerStateRunnable(this, index));
	    
	        AsyncFriendRequestAction request = new AsyncFriendRequestAction(this, new CancelToYouCallback(this, index));
	        // Cancels a request this user sent, by the other user's uid.
	        request.request(user, friend.uid, CSHubType.HubFriendRequestActionType.HubFriendRequestActionType_Cancel);
	  }
	  
	  public void clickAcceptToYou(View view) {
	  }

	  public void clickDenyToYou(View view) {
	  }
	  
	  ///////////////////////////////////////////////////////
	  //
	  // Adapter
	  //
	  ///////////////////////////////////////////////////////
	  private final class FriendsPagerAdapter extends PagerAdapter
	  {
	      /**
	       * The outer activity, kept so the adapter can reach its lists, adapters and strings.
	       */
	      private ActivityFriendsEx activity = ActivityFriendsEx.this;
	      
	      /**
	       * Fixed page order: 0 game friends, 1 other friends, 2 requests to me, 3 requests to
	       * you; getCount always returns 4.
	       */
	      private int pageCount = 4;
	      private int gamePage = 0;
	      private int otherPage = 1;
	      private int requestToMePage = 2;
	      private int requestToYouPage = 3;
	      
	      /**
	       * Removes the view that instantiateItem returned as the page key.
	       */
	      @Override
	      public void destroyItem(ViewGroup container, int position, Object object) {
	          ((ViewPager) container).removeView((View) object);
	      }

	      @Override
	      public void finishUpdate(ViewGroup container) {
	      }

	      @Override
	      public int getCount() {
	          return pageCount;
	      }

	      @Override
	      public int getItemPosition(Object object) {
	          // Reports every page as gone, so each notifyDataSetChanged destroys and recreates
	          // all pages instead of keeping old views.
	          return PagerAdapter.POSITION_NONE;
	      }

	      @Override
	      public CharSequence getPageTitle(int position) {
	          String title = "";
	          
	          if (position == gamePage) {
	        	  // The game-page title is a format string filled with a second string resource as
	        	  // its argument.
	        	  title = activity.getString(Resource.R("R.string.HUB_FRIENDS_STATUS_BAR_1"), activity.getString(Resource.R("R.string.HUB_FRIENDS_STATUS_BAR_1_FOR_NULL")));
	          }
	          else if (position == otherPage) {
	        	  title = activity.getString(Resource.R("R.string.HUB_FRIENDS_STATUS_BAR_2"));
	          }
	          else if (position == requestToMePage) {
	        	  title = activity.getString(Resource.R("R.string.HUB_FRIENDS_STATUS_BAR_3"));
	          }
	          else if (position == requestToYouPage) {
	        	  title = activity.getString(Resource.R("R.string.HUB_FRIENDS_STATUS_BAR_4"));
	          }
	          
	          return title;
	      }

	      @Override
	      public Object instantiateItem(ViewGroup container, int position) {
	          View menu = null;

	          // Reads the current user's manager on every call, so a page reflects the manager's
	          // lists at the moment it is built.
	          FriendsManager manager = CSHubInternal.getInstance().getCurrentUser().getFriendsManager();
	          
	          // textSize (40dp) is used as the empty text's top padding and size (10dp) as its
	          // text size in pixels; at density 1.5 that is 60px top, 22px sides (22.5 cut down)
	          // and 15px text.
	          int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, activity.getResources().getDisplayMetrics());
	          int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, activity.getResources().getDisplayMetrics());
	          int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, activity.getResources().getDisplayMetrics());
	          
	          // Compares with the literal 0, which is the same value as gamePage.
	          if (position == 0) {
		          // A non-empty list shows the shared ListView; since a view can have only one
		          // parent, it must have been removed by destroyItem before it is added again.
		          if(manager.getFriendsOfGame().size() > 0) {
		        	  menu = activity.gameListView;
		        	  
		        	  activity.hub_lv_friend_game_adapter.notifyDataSetChanged();
		        	  
	            	  ((ViewPager) container).addView(menu, 0);
		          }
		          else {
		        	  // Empty case: a grey text view pinned to the top stands in for the list.
		        	  TextView empty = new TextView(activity);
		        	  empty.setText(activity.getString(Resource.R("R.string.HUB_FRIENDS_NOT_EXIST")));
		        	  empty.setTextColor(ColorStateList.valueOf(Color.rgb(137, 137, 137)));
		        	  empty.setGravity(Gravity.TOP);
		        	  empty.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		        	  empty.setPadding(padding, textSize, padding, 0);
		        	  menu = empty;
	            	  ((ViewPager) container).addView(menu, 0);
		          }
	          }
	          else if (position == otherPage) {
		          if(manager.getFriendsOfOther().size() > 0) {
		        	  menu = activity.otherListView;
		        	  
		        	  activity.hub_lv_friend_other_adapter.notifyDataSetChanged();
		        	  
	            	  ((ViewPager) container).addView(menu, 0);
		          }
		          else {
		        	  TextView empty = new TextView(activity);
		        	  empty.setText(activity.getString(Resource.R("R.string.HUB_FRIENDS_NOT_EXIST")));
		        	  empty.setTextColor(ColorStateList.valueOf(Color.rgb(137, 137, 137)));
		        	  empty.setGravity(Gravity.TOP);
		        	  empty.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		        	  empty.setPadding(padding, textSize, padding, 0);
		        	  menu = empty;
	            	  ((ViewPager) container).addView(menu, 0);
		          }
	          }
	          else if (position == requestToMePage) {
	        	  if(manager.getFriendsOfRequestToMe().size() > 0) {
		        	  menu = activity.requestToMeListView;
		        	  
		        	  activity.hub_lv_friend_request_to_me_adapter.notifyDataSetChanged();
		        	  
	            	  ((ViewPager) container).addView(menu, 0);
		          }
		          else {
		        	  TextView empty = new TextView(activity);
		        	  // Each request page has its own empty-state message; both friend pages share
		        	  // one.
		        	  empty.setText(activity.getString(Resource.R("R.string.HUB_FRIENDS_NO_REQUEST_FROM_OTHER_TO_YOU")));
		        	  empty.setTextColor(ColorStateList.valueOf(Color.rgb(137, 137, 137)));
		        	  empty.setGravity(Gravity.TOP);
		        	  empty.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		        	  empty.setPadding(padding, textSize, padding, 0);
		        	  menu = empty;
	            	  ((ViewPager) container).addView(menu, 0);
		          }
	          }
	          else if (position == requestToYouPage) {
	        	  if(manager.getFriendsOfRequestToYou().size() > 0) {
		        	  menu = activity.requestToYouListView;

		        	  activity.hub_lv_friend_request_to_you_adapter.notifyDataSetChanged();

	            	  ((ViewPager) container).addView(menu, 0);
		          }
		          else {
		        	  TextView empty = new TextView(activity);
		        	  empty.setText(activity.getString(Resource.R("R.string.HUB_FRIENDS_NO_REQUEST_FROM_YOU_TO_OHTER")));
		        	  empty.setTextColor(ColorStateList.valueOf(Color.rgb(137, 137, 137)));
		        	  empty.setGravity(Gravity.TOP);
		        	  empty.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		        	  empty.setPadding(padding, textSize, padding, 0);
		        	  menu = empty;
	            	  ((ViewPager) container).addView(menu, 0);
		          }
	          }
	          
	          // The view itself is the page key, which is why isViewFromObject compares by
	          // identity.
	          return menu;
	      }

	      @Override
	      public boolean isViewFromObject(View view, Object object) {
	          return view == object;
	      }

	      @Override
	      public void restoreState(Parcelable state, ClassLoader loader) {
	      }

	      @Override
	      public Parcelable saveState() {
	          // No pager state is saved, so restoreState has nothing to read.
	          return null;
	      }

	      @Override
	      public void startUpdate(View container) {
	      }
	  }
}
