/*
 * Shows another user's profile: avatar, name, comment, status icons, lists of that user's games
 * and friends, and add or delete friend buttons. onCreate binds the views, including three
 * ViewChanger views, creates both list adapters and click listeners, then calls refreshProfile.
 * refreshProfile posts a LoadingDialogTask and asks AsyncFriendProfile for the profile of the user
 * passed in the intent under "user", with ProfileLoadCallback receiving the answer. The "more"
 * handlers open full friends or games screens for that same user. onDestroy detaches listeners and
 * adapters, destroys both adapters, recycles the view tree and sets RESULT_OK.
 */
package com.daldavel.hub.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.daldavel.hub.api.async.AsyncFriendProfile;
import com.daldavel.hub.api.resource.Resource;
import com.daldavel.hub.api.resource.User;
import com.daldavel.hub.api.ui.Dashboard;
import com.daldavel.hub.api.ui.ViewChanger;
import com.daldavel.hub.internal.CSHubInternal;
import com.daldavel.hub.util.Util;

public class ActivityFriendsInfoProfile extends Activity {
	TextView titleView;
	TextView statusBarView;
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
    /**
     * Starts at 76 and is replaced in onCreate with a value that depends on the display.
     */
    int imageSize = 76;
    boolean loaded = false;
	
	private ImageButton addFriendButton;
	private ImageButton deleteFriendButton;
	
	ViewChanger gamesFlipper;
	ViewChanger friendsFlipper;
	ViewChanger friendBtnFlipper;
		
	User user;
	
	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	public void onCreate(Bundle savedInstanceState) {
		onCreateActivityFriendsInfoProfile(savedInstanceState);
	}

	protected void onCreateActivityFriendsInfoProfile(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        // 52dp in pixels plus 3 extra pixels: at density 2.0 this gives 104 + 3 = 107.
        imageSize = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52, getResources().getDisplayMetrics()));
        imageSize = imageSize + 3;
		setContentView(Resource.R("R.layout.hub_activity_friends_info_profile"));
				
		titleView = (TextView) findViewById(Resource.R("R.id.navigationTitle"));
		statusBarView = (TextView) findViewById(Resource.R("R.id.statusBarFriendsList"));
		findViewById(Resource.R("R.id.customButtonContainer"));
		
		gamesList = (ListView) findViewById(Resource.R("R.id.hub_lv_games"));
		friendsList = (ListView) findViewById(Resource.R("R.id.hub_lv_friends"));
		
		avatarView = (ImageView) findViewById(Resource.R("R.id.hub_iv_profile_avatar"));
		usernameView = (TextView) findViewById(Resource.R("R.id.hub_tv_profile_username"));
		commentView = (TextView) findViewById(Resource.R("R.id.hub_tv_profile_comment"));
		bloodTypeView = (ImageView) findViewById(Resource.R("R.id.hub_iv_profile_bloodtype"));
		statusView = (ImageView) findViewById(Resource.R("R.id.hub_iv_profile_status"));
		countryView = (ImageView) findViewById(Resource.R("R.id.hub_iv_profile_country"));
		genderView = (ImageView) findViewById(Resource.R("R.id.hub_iv_profile_gender"));
		
		addFriendButton = (ImageButton) findViewById(Resource.R("R.id.hub_btn_add_friend"));
		deleteFriendButton = (ImageButton) findViewById(Resource.R("R.id.hub_btn_delete_friend"));
				
		// These ids are cast to ViewChanger, so the layout must declare ViewChanger views under
		// them.
		gamesFlipper = (ViewChanger)findViewById(Resource.R("R.id.vf_hub_lv_games"));
		friendsFlipper = (ViewChanger)findViewById(Resource.R("R.id.vf_hub_lv_friends"));
		friendBtnFlipper = (ViewChanger)findViewById(Resource.R("R.id.hub_friend_btn_flipper"));

		gamesAdapter = new ProfileGamesListViewAdapter(this);
		friendsAdapter = new ProfileFriendsListViewAdapter(this);
		
		gamesList.setOnItemClickListener(new ProfileGameItemClickListener(this));
		friendsList.setOnItemClickListener(new ProfileFriendItemClickListener(this));
		addFriendButton.setOnClickListener(new ProfileFriendRequestClickListener(this));
		deleteFriendButton.setOnClickListener(new DeleteFriendClickListener(this));
		
		// Called last, once every view, adapter and listener it may feed is in place.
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
		// Returns the base class's answer rather than forcing true.
		return result;
	}
	
	@Override
	public void onDestroy() {
		onDestroyActivityFriendsInfoProfile();
	}

	protected void onDestroyActivityFriendsInfoProfile() {
		super.onDestroy();
		CSHubInternal.log("mj",  "ActivityFriendsInfoProfile onDestory");
		titleView = null;
		statusBarView = null;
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
		gamesFlipper = null;
		friendsFlipper = null;
		user = null;
		
		// The window's root view goes to Util.recursiveRecycle after all fields are cleared.
		Util.recursiveRecycle(getWindow().getDecorView());
		
		// RESULT_OK is set at the very end of teardown.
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
		// Starts true so the two handled ids report the selection as consumed; only unknown ids
		// take the base class's answer.
		boolean result = true;
		switch (item.getItemId()) {
		case 0:{
			// HOME only logs; no navigation happens here.
			CSHubInternal.log("mj", "onOptionsItemSelected goHome");
			break;
		}
		
		case 1:{
			// EXIT hands over to Dashboard.close(); the break after the block ends the case.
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
		onResumeActivityFriendsInfoProfile();
	}

	protected void onResumeActivityFriendsInfoProfile() {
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
		// runOnUiThread runs the task at once when called on the UI thread, as it is from
		// onCreate, so it runs before the request starts.
		runOnUiThread(new LoadingDialogTask(this));
		// Requests the profile for the uid in the "user" extra on behalf of the current user; the
		// extra must be present, and ProfileLoadCallback gets the outcome.
		new AsyncFriendProfile(this, new ProfileLoadCallback(this)).request(CSHubInternal.getInstance().getCurrentUser(), ((User) getIntent().getParcelableExtra("user")).uid, 3, 3);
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
}
