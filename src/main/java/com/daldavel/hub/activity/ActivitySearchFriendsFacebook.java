/*
 * Shows the user's Facebook friends in a two-page ViewPager and lets the user send, accept, deny
 * or cancel hub friend requests, or post a feed invite to a friend. When a session is valid,
 * either restored in onCreate or reported by FbAPIsAuthListener, updateLoginState(LOGINED) sends
 * an FQL friends query. FriendsRequestListener joins the returned uids and passes them to
 * AsyncFriendSearch, and FriendSearchResultDelegate receives the result. Logout clears the stored
 * session and the list adapters and shows the login button again. Row buttons pass the row index
 * through their view tag, and each click starts an async hub call plus a UI-thread task for that
 * same index.
 */
package com.daldavel.hub.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.daldavel.hub.api.CSHubType;
import com.daldavel.hub.api.async.AsyncFriendRequest;
import com.daldavel.hub.api.async.AsyncFriendRequestAction;
import com.daldavel.hub.api.async.AsyncFriendSearch;
import com.daldavel.hub.api.resource.CurrentUser;
import com.daldavel.hub.api.resource.Resource;
import com.daldavel.hub.api.resource.User;
import com.daldavel.hub.facebook.AsyncFacebookRunner;
import com.daldavel.hub.facebook.BaseRequestListener;
import com.daldavel.hub.facebook.Facebook;
import com.daldavel.hub.facebook.FacebookError;
import com.daldavel.hub.facebook.LoginButton;
import com.daldavel.hub.facebook.SessionEvents;
import com.daldavel.hub.facebook.SessionStore;
import com.daldavel.hub.internal.CSHubInternal;
import com.daldavel.hub.rosemary.RosemaryType;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONStringer;

public class ActivitySearchFriendsFacebook extends Activity {

	/**
	 * Facebook permission scopes passed to loginButton.init in onCreate, so they are the ones
	 * requested when the user logs in from this screen.
	 */
	private static final String[] PERMISSIONS = new String[] { "offline_access", "publish_stream", "user_photos", "read_friendlists", "friends_photos" };
	
	static {
		String[] menuItems = { "Update Status", "App Requests", "Get Friends", "Upload Photo", "Place Check-in",
				"Run FQL Query", "Graph API Explorer" };
	}
	
	Activity hubActivity;
	
	/**
	 * Holds the last state given to updateLoginState.
	 */
	private SearchFriendsPage loginState;
	
	private Facebook facebook;
	
	private AsyncFacebookRunner facebookRunner;
	
	private LoginButton loginButton;
	
	private ViewPager viewPager;
	FriendsPagerAdapter pagerAdapter;
	
	/**
	 * Both stay null until assigned; the pager adapter treats a null adapter the same as an empty
	 * one and shows the placeholder text.
	 */
	PagedFriendRequestAdapter friendsAdapter = null;
	PagedFriendRequestAdapter inviteAdapter = null;
	
	/**
	 * Created once in onCreate and reused as the page views: friendListView is page 0 and
	 * inviteListView is page 1.
	 */
	ListView friendListView;
	ListView inviteListView;
	
	private NoOpFacebookDialogListener feedListener;
	
	private FbAPIsAuthListener authListener;
	private FbAPIsLogoutListener logoutListener;
	
	enum SearchFriendsPage {
		LOGOUT, LOGINED, FRIEND_LIST;
	}
	
	/**
	 * Moves the screen between the three states. LOGINED hides the login button, sends the friends
	 * query and shows a progress dialog. LOGOUT shows the button and clears the list adapters.
	 * FRIEND_LIST hides the button and dismisses the progress dialog, which is the only branch
	 * here that ends the progress started by LOGINED.
	 */
	void updateLoginState(final SearchFriendsPage state) {
		loginState = state;
		if (loginState == SearchFriendsPage.LOGINED) {
			findViewById(Resource.R("R.id.hub_fb_btn_login")).setVisibility(View.GONE);
			Bundle params = new Bundle();
			params.putString("method", "fql.query");
			// Selects name, uid and square picture for every friend of the logged-in user, sorted
			// by name; the response is read as a JSON array in FriendsRequestListener.onComplete.
			params.putString("query", "select name, uid, pic_square from user where uid in (select uid2 from friend where uid1=me()) order by name");
			// Returns at once; the result arrives only through FriendsRequestListener, so nothing
			// after this line can use the friend list.
			facebookRunner.request(null, params, new FriendsRequestListener());
			hubActivity.runOnUiThread(new ShowProgressDialogTask(this));
		} else if (loginState == SearchFriendsPage.LOGOUT) {
			findViewById(Resource.R("R.id.hub_fb_btn_login")).setVisibility(View.VISIBLE);
			hubActivity.runOnUiThread(new ClearListAdaptersTask(this));
		} else if (loginState == SearchFriendsPage.FRIEND_LIST) {
			findViewById(Resource.R("R.id.hub_fb_btn_login")).setVisibility(View.GONE);
			hubActivity.runOnUiThread(new DismissProgressTask(this));
		}
	}
	
	/**
	 * Always reports two pages. A page whose adapter has rows shows the matching ListView;
	 * otherwise it gets a new placeholder TextView. Because getItemPosition returns POSITION_NONE,
	 * every notifyDataSetChanged on this adapter rebuilds both pages, so a page can switch between
	 * placeholder and list when its data changes.
	 */
	final class FriendsPagerAdapter extends PagerAdapter {
		
		private ActivitySearchFriendsFacebook activity = ActivitySearchFriendsFacebook.this;
	
		private int pageCount = 2;
		private int firstPage = 0;
		private int secondPage = 1;
	
	    @Override
	    public final int getCount() {
	        return pageCount;
	    }
	
	    @Override
	    public final Object instantiateItem(ViewGroup container, int position) {
	    	if (position == firstPage) {
	    		if (activity.friendsAdapter != null && activity.friendsAdapter.getCount() > 0) {
	    			ListView lv_friends = activity.friendListView;
	    			// Refreshes the rows before the list is attached as the page view.
	    			activity.friendsAdapter.notifyDataSetChanged();
	    			((ViewPager) container).addView(lv_friends, 0);
					return lv_friends;
				}
		    } else if (position == secondPage) {
		    	if (activity.inviteAdapter != null && activity.inviteAdapter.getCount() > 0) {
		    		ListView lv_friends = activity.inviteListView;
		    		activity.inviteAdapter.notifyDataSetChanged();
					((ViewPager) container).addView(lv_friends, 0);
					return lv_friends;
				}
		    }
	    	
	    	// No entries for this page: show a placeholder message instead of a list
	    	String msg = activity.getString(Resource.R("R.string.HUB_FRIENDS_NOT_EXIST"));
			// Placeholder spacing is converted from dp to pixels: on a density of 2.0, top is 80
			// px and side is 30 px.
			int top = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, activity.getResources().getDisplayMetrics());
			int side = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, activity.getResources().getDisplayMetrics());
			int fontSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, activity.getResources().getDisplayMetrics());
			TextView temp = new TextView(activity);
			temp.setText(msg);
			temp.setTextColor(ColorStateList.valueOf(0xff898989));
			temp.setGravity(Gravity.TOP);
			temp.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
			temp.setPadding(side, top, side, 0);
			((ViewPager) container).addView(temp, 0);
			return temp;
		    
	    }
	    
	    @Override
	    public final void destroyItem(ViewGroup container, int position, Object object) {
	        ((ViewPager) container).removeView((View) object);
	    }
	
	    @Override
	    public final int getItemPosition(Object object) {
	        return POSITION_NONE;
	    }
	
	    @Override
	    public final boolean isViewFromObject(View view, Object object) {
	        // Pages are the views themselves, so identity comparison matches the object returned
	        // by instantiateItem.
	        return view == object;
	    }
	
	    @Override
	    public final void finishUpdate(ViewGroup container) {
	    }
	
	    @Override
	    public final void restoreState(Parcelable savedState, ClassLoader loader) {
	    }
	
	    @Override
	    public final Parcelable saveState() {
	        // Nothing is saved; pages are rebuilt from the adapters each time.
	        return null;
	    }
	
	    @Override
	    public final void startUpdate(View container) {
	    }
	    
	    @Override 
	    public final CharSequence getPageTitle(int position) {
	    	// Positions other than 0 and 1 get an empty title.
	    	String friendsTxt = "";
	    	
	    	if (position == firstPage) {
	    		friendsTxt = activity.getString(Resource.R("R.string.HUB_FINDFRIENDS_FACEBOOK_STATUS_BAR_1"));
	    	} else if (position == secondPage) {
	    		friendsTxt = activity.getString(Resource.R("R.string.HUB_FINDFRIENDS_FACEBOOK_STATUS_BAR_2"));
	    	}
	    	
	    	return friendsTxt;
	    }
	    
	}
	
	/**
	 * Invite-page row handler. The row index is the clicked view's Integer tag, so the button must
	 * carry one or the cast fails. The method builds a feed dialog addressed to that friend's uid,
	 * with a link, a picture, text and an "actions" entry, and opens it on this activity; the
	 * outcome goes to feedListener.
	 */
	public void clickInviteToYou(View v) {
		final ListView lv = inviteListView;
		final int i = (Integer) v.getTag();
		final PagedFriendRequestAdapter ad = inviteAdapter;
		
		Bundle params = new Bundle();
		String uid = ad.getUid(i);
		params.putString("to", uid);
		params.putString("link", "http://www.hub.example");
		params.putString("picture", "http://m.hub.example/images/logo_hub.gif");
		params.putString("name", "I`m hangin` out at Sample Hub.");
		params.putString("caption", "");
		params.putString("description", "Wanna be a Hub friend and play exciting games?");
		try {
			// Builds a single JSON object with "name" and "link" keys, the form the feed dialog's
			// actions parameter takes here.
			JSONStringer json = new JSONStringer().object().key("name").value("go to Sample Hub").key("link").value("http://www.hub.example").endObject();
			params.putString("actions", json.toString());
		} catch (Exception e) {
		}

		facebook.dialog(hubActivity, "feed", params, feedListener);
	}
	
	/**
	 * Registered with SessionEvents in onCreate. A successful login moves to LOGINED, which starts
	 * the friends query; a failed login leaves the state unchanged.
	 */
	public class FbAPIsAuthListener implements SessionEvents.AuthListener {
		private ActivitySearchFriendsFacebook activity = ActivitySearchFriendsFacebook.this;
		
		@Override
		public void onAuthSucceed() {
			activity.updateLoginState(SearchFriendsPage.LOGINED);
		}

		@Override
		public void onAuthFail(String error) {
		}
	}
	
	/**
	 * On logout, clears the persisted session first, so the next onCreate's SessionStore.restore
	 * finds no session, then switches to LOGOUT.
	 */
	public class FbAPIsLogoutListener implements SessionEvents.LogoutListener {
		private ActivitySearchFriendsFacebook activity = ActivitySearchFriendsFacebook.this;
		
		@Override
		public void onLogoutBegin() {
		}

		@Override
		public void onLogoutFinish() {
			SessionStore.clear(activity.hubActivity);
			activity.updateLoginState(SearchFriendsPage.LOGOUT);
		}
	}
	
	public class FriendsRequestListener extends BaseRequestListener {
		
		ActivitySearchFriendsFacebook activity = ActivitySearchFriendsFacebook.this;
		
		/**
		 * Parses the FQL response and joins every friend's uid with '|': uids 11, 22 and 33 give
		 * "11|22|33", and an empty array gives an empty string. It then asks the hub, as a
		 * Facebook-origin search for the current user, which of those uids match. The delegate
		 * also receives the parsed array and the raw response.
		 */
		public void onComplete(final String response, final Object state) {
			try {
				final JSONArray friendsArray = new JSONArray(response);
				
				// Join the friends' uids with '|' for the hub search request
				String uids = "";
				for (int i = 0; i < friendsArray.length(); i++) {
					JSONObject friendObj = friendsArray.getJSONObject(i);
					// The separator goes before every uid except the first, so the string has no
					// leading or trailing '|'.
					if (i > 0) {
						uids += "|";
					}
					uids+= friendObj.getString("uid");
				}
				
				AsyncFriendSearch afs = new AsyncFriendSearch(activity.hubActivity, new FriendSearchResultDelegate(this, friendsArray, response));
				afs.request(CSHubInternal.getInstance().getCurrentUser(), uids, RosemaryType.RequestFrom.Facebook);
				
			} catch (Exception e) {
				activity.hubActivity.runOnUiThread(new DismissProgressTask(activity));
			}
		}
		
		public void onFacebookError(FacebookError e) {}
	}
	
	/**
	 * Full-size list with 30dp top padding (45 px on a density of 1.5), no dividers and a
	 * transparent selector, so rows show no highlight. The cache color hint is transparent, and
	 * the list itself takes no focus.
	 */
	private void configureListView(ListView lv) {
		int top = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
		lv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)); //fill
		lv.setPadding(0, top, 0, 0);
		lv.setDivider(null);
		lv.setCacheColorHint(Color.TRANSPARENT);
		lv.setDrawSelectorOnTop(false);
		lv.setSelector(android.R.color.transparent);
		lv.setFocusable(false);
	}
	
	/**
	 * Sends a hub friend request to the user at the tagged row of friendsAdapter, and returns
	 * without effect if the adapter has no User there. The request runs asynchronously and reports
	 * to FriendRequestHandler. SetSpinnerStateTask is posted from this UI-thread click, so it
	 * runs at once and the row changes before the server answers.
	 */
	public void clickRequestToYou(View v) {
		final ListView lv = this.friendListView;
		final int i = (Integer) v.getTag();
		final PagedFriendRequestAdapter ad = this.friendsAdapter;
		
		CurrentUser cUser = CSHubInternal.getInstance().getCurrentUser();
		User user = ad.getUser(i);
		if (user == null) {
			return;
		}
		AsyncFriendRequest afr = new AsyncFriendRequest(this.hubActivity, new FriendRequestHandler(this, ad, i, lv));
		afr.request(cUser, user.uid, RosemaryType.RequestFrom.Facebook);
		this.hubActivity.runOnUiThread(new SetSpinnerStateTask(this, ad, i, lv));
		return;
	}
	
	/**
	 * Same pattern as clickRequestToYou with the Accept action: FriendRequestAcceptDelegate
	 * receives the result, and SetSpinnerStateTask updates the row immediately.
	 */
	public void clickAcceptToYou(View v) {
		
		final ListView lv = this.friendListView;
		final int i = (Integer) v.getTag();
		final PagedFriendRequestAdapter ad = this.friendsAdapter;
		
		CurrentUser cUser = CSHubInternal.getInstance().getCurrentUser();
		User user = ad.getUser(i);
		if (user == null) {
			return;
		}
		AsyncFriendRequestAction afra = new AsyncFriendRequestAction(this.hubActivity, new FriendRequestAcceptDelegate(this, ad, i, lv));
		afra.request(cUser, user.uid, CSHubType.HubFriendRequestActionType.HubFriendRequestActionType_Accept);
		this.hubActivity.runOnUiThread(new SetSpinnerStateTask(this, ad, i, lv));
		return;
	}
	
	
	/**
	 * Same pattern with the Deny action, reported to FriendRequestDenyDelegate while
	 * SetSpinnerStateTask updates the row.
	 */
	public void clickDenyToYou(View v) {
		
		final ListView lv = this.friendListView;
		final int i = (Integer) v.getTag();
		final PagedFriendRequestAdapter ad = this.friendsAdapter;
		
		CurrentUser cUser = CSHubInternal.getInstance().getCurrentUser();
		User user = ad.getUser(i);
		if (user == null) {
			return;
		}
		AsyncFriendRequestAction afra = new AsyncFriendRequestAction(this.hubActivity, new FriendRequestDenyDelegate(this, ad, i, lv));
		afra.request(cUser, user.uid, CSHubType.HubFriendRequestActionType.HubFriendRequestActionType_Deny);
		this.hubActivity.runOnUiThread(new SetSpinnerStateTask(this, ad, i, lv));
		return;
	}
	
	/**
	 * Same pattern with the Cancel action, reported to CancelRequestCallback while
	 * SetSpinnerStateTask updates the row.
	 */
	public void clickCancelToYou(View v) {
		
		final ListView lv = this.friendListView;
		final int i = (Integer) v.getTag();
		final PagedFriendRequestAdapter ad = this.friendsAdapter;
		
		CurrentUser cUser = CSHubInternal.getInstance().getCurrentUser();
		User user = ad.getUser(i);
		if (user == null) {
			return;
		}
		AsyncFriendRequestAction afra = new AsyncFriendRequestAction(this.hubActivity, new CancelRequestCallback(this, ad, i, lv));
		afra.request(cUser, user.uid, CSHubType.HubFriendRequestActionType.HubFriendRequestActionType_Cancel);
		this.hubActivity.runOnUiThread(new SetSpinnerStateTask(this, ad, i, lv));
		return;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		onActivityResultActivitySearchFriendsFacebook(requestCode, resultCode, data);
	}

	/**
	 * Every activity result is handed to facebook.authorizeCallback, which completes a login flow
	 * started from the login button; super.onActivityResult is not called.
	 */
	protected void onActivityResultActivitySearchFriendsFacebook(final int requestCode, final int resultCode, final Intent data) {
		facebook.authorizeCallback(requestCode, resultCode, data);
	}
	
	/**
	 * Order matters. facebook and facebookRunner must exist before the session is restored, the
	 * listeners are added and the button is initialised. The list views must exist before the
	 * pager adapter is attached, since instantiateItem returns them. updateLoginState comes last
	 * because the LOGINED branch uses facebookRunner and hubActivity.
	 */
	public void onCreateActivitySearchFriendsFacebook(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        setContentView(Resource.R("R.layout.hub_activity_search_friends_facebook"));
        
        hubActivity = this;
        
		facebook = new Facebook("YOUR_FACEBOOK_APP_ID");
		facebookRunner = new AsyncFacebookRunner(facebook);
		loginButton = (LoginButton) findViewById(Resource.R("R.id.hub_fb_btn_login"));
		// Loads any saved session into facebook, so isSessionValid below can be true without a new
		// login.
		SessionStore.restore(facebook, hubActivity);
		SessionEvents.addAuthListener(authListener = new FbAPIsAuthListener());
		SessionEvents.addLogoutListener(logoutListener = new FbAPIsLogoutListener());
		
		loginButton.init(hubActivity, 0, facebook, PERMISSIONS);
		
		friendListView = new ListView(this);
		inviteListView = new ListView(this);
		
		// Each list gets its own item-click listener, so taps on the friends page and the invite
		// page are handled separately.
		this.friendListView.setOnItemClickListener(new FriendSearchItemClickListener(this));
		this.inviteListView.setOnItemClickListener(new FriendSearchItemClickListener(this));
		
		findViewById(Resource.R("R.id.hub_fb_friendtype_flipper"));
		findViewById(Resource.R("R.id.hub_fb_pagertitlestrip_friends"));
		viewPager = (ViewPager) findViewById(Resource.R("R.id.hub_fb_viewpager_friends"));
		
		configureListView(this.friendListView);
		configureListView(this.inviteListView);
		
	    LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    layoutInflater.inflate(Resource.R("R.layout.hub_item_list_more_data"), null, false);
	    layoutInflater.inflate(Resource.R("R.layout.hub_item_list_more_data"), null, false);

		pagerAdapter = new FriendsPagerAdapter();
		this.viewPager.setAdapter(pagerAdapter);
		
		feedListener = new NoOpFacebookDialogListener();
		
		// A restored valid session goes straight to the friends query; otherwise the login button
		// is shown.
		if (facebook.isSessionValid()) {
			updateLoginState(SearchFriendsPage.LOGINED);
		} else {
			updateLoginState(SearchFriendsPage.LOGOUT);
		}
    }
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		onCreateActivitySearchFriendsFacebook(savedInstanceState);
	}
	
	@Override
    public Dialog onCreateDialog(int id)
    {
        return super.onCreateDialog(id);
    }
	
	@Override
	public void onDestroy() {
		onDestroyActivitySearchFriendsFacebook();
	}
	protected void onDestroyActivitySearchFriendsFacebook() {
		super.onDestroy();
		SessionEvents.removeAuthListener(authListener);
		SessionEvents.removeLogoutListener(logoutListener);
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
    public void onResume() {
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
}
