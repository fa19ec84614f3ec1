/*
 * Shows one game's header (name, publisher and icon) above a list of friends, all driven by the
 * GameItem passed in the launching intent under "gameItem". onCreate reads that item, fills the
 * header and hands the icon URL to an ImageLoader. It then hooks the friends ListView to an
 * adapter, an item-click listener and an OnScrollListenerForListView built with a
 * GameFriendListLoader. The back key only finishes the activity. onDestroy detaches that wiring,
 * destroys the adapter and loader, recycles the icon bitmap and the view tree, and nulls the
 * fields, so none of them may be used afterwards.
 */
package com.daldavel.hub.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.daldavel.hub.api.resource.GameItem;
import com.daldavel.hub.api.resource.LocalStorage;
import com.daldavel.hub.api.resource.Resource;
import com.daldavel.hub.api.ui.ViewChanger;
import com.daldavel.hub.api.ui.dynimicloading.OnScrollListenerForListView;
import com.daldavel.hub.httpclient.ImageLoader;
import com.daldavel.hub.util.Util;

public class ActivityFriendsInfoGame extends Activity {
	/**
	 * Created in onCreate with a placeholder drawable, the image cache directory and a
	 * rounded-corner delegate; destroyed and set to null in onDestroy.
	 */
	public ImageLoader imageLoader = null;
	
	private TextView titleView;
	private ImageView gameIcon;
	private TextView gameNameView;
	private TextView publisherView;
	private TextView statusBarView;

    /**
     * Opens the game's description URL with ACTION_VIEW; the public (View) signature is the form
     * an android:onClick layout attribute needs, and gameItem must already be set by onCreate.
     */
    public void clickGameDesc(final View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(gameItem.descriptionurl));
        startActivity(intent);
    }

    public static int numOfLoad = 10;
	private ViewChanger viewChanger;
	private OnScrollListenerForListView scrollListener;
    ProfileFriendsListViewAdapter friendsAdapter;
    ListView friendsList;
	GameItem gameItem;

	// Builds a grey, top-aligned, padded text view with the given message.
	static TextView createMessageView(ActivityFriendsInfoGame activity, Context context, String message) {
		// Each size is given in dp, converted for this display and truncated to int: at density
		// 1.5, 30dp becomes 45px of top padding, 20dp becomes 30px at the sides and 10dp becomes
		// 15px of text.
		int topPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, activity.getResources().getDisplayMetrics());
		int sidePadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, activity.getResources().getDisplayMetrics());
		int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, activity.getResources().getDisplayMetrics());
		TextView textView = new TextView(context);
		textView.setText(message);
		textView.setTextColor(ColorStateList.valueOf(0xFF898989));
		textView.setGravity(Gravity.TOP);
		// The size is already in pixels, so COMPLEX_UNIT_PX keeps it from being scaled a second
		// time.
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
		onCreateActivityFriendsInfoGame(savedInstanceState);
	}

	protected void onCreateActivityFriendsInfoGame(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById call below, or they find nothing.
		setContentView(Resource.R("R.layout.hub_activity_friends_info_game"));

        friendsList = (ListView) findViewById(Resource.R("R.id.hub_lv_friends_list"));
    	statusBarView = (TextView) findViewById(Resource.R("R.id.hub_status_bar_gamename"));

        friendsAdapter = new ProfileFriendsListViewAdapter(this);
        friendsList.setOnItemClickListener(new FriendsInfoGameItemClickListener(this));
        // Must exist before bindImage is called for the header icon further down.
        imageLoader = new ImageLoader(this, Resource.R("R.drawable.state_games_gameicon_onload"), LocalStorage.IMAGE_CACHE_DIR, new RoundedCornerImageDelegate(this));

        //header
    	titleView = (TextView) findViewById(Resource.R("R.id.navigationTitle"));
    	gameIcon = (ImageView) findViewById(Resource.R("R.id.hub_game_icon"));
    	gameNameView = (TextView) findViewById(Resource.R("R.id.hub_game_name"));
    	publisherView = (TextView) findViewById(Resource.R("R.id.hub_game_publisher"));    	
        
		// The launching intent must carry a GameItem under "gameItem"; every header line below
		// reads it.
		gameItem = (GameItem)getIntent().getSerializableExtra("gameItem");		        	
    	titleView.setText(gameItem.gamename);
		gameNameView.setText(gameItem.gamename);
        // The status bar string is a format string that takes the game name as its argument.
        statusBarView.setText(getString(Resource.R("R.string.HUB_FRIENDS_STATUS_BAR_1"), gameItem.gamename));


    	// A null or empty publisher hides the view with GONE, so it takes no space, instead of
    	// showing a blank line.
    	if (gameItem.publisher == null || gameItem.publisher.equals("")) {
    		publisherView.setVisibility(View.GONE);
    	} else {
    		publisherView.setText(gameItem.publisher);
    	}    	
	
		// The tag records which URL this ImageView is meant to show and is set before bindImage
		// starts loading it.
		gameIcon.setTag(gameItem.iconimageurl);
		imageLoader.bindImage(gameItem.iconimageurl, this, gameIcon);    	    
        
        // The scroll listener is built around this list and is attached before the adapter.
        scrollListener = new OnScrollListenerForListView(this, friendsList, new GameFriendListLoader(this));
        friendsList.setOnScrollListener(scrollListener);
        friendsList.setAdapter(friendsAdapter);
    }

	@Override
	public Dialog onCreateDialog(final int id) {
		return super.onCreateDialog(id);
	}

	@Override
	public void onDestroy() {
		onDestroyActivityFriendsInfoGame();
	}

	protected void onDestroyActivityFriendsInfoGame() {
		super.onDestroy();
		
        // Listeners and the adapter are detached before the list reference is dropped, so the
        // ListView no longer points back into this activity's objects.
        friendsList.setOnItemClickListener(null);
        friendsList.setOnScrollListener(null);
        friendsList.setAdapter(null);
        friendsList.removeFooterView(null);
        friendsList = null;
        
        viewChanger = null;
        friendsAdapter.destroy();
        friendsAdapter = null;        
		titleView = null;
		((BitmapDrawable)gameIcon.getDrawable()).getBitmap().recycle();
		gameIcon = null;
		gameNameView = null;
		publisherView = null;		
		gameItem = null;
		imageLoader.destroy();
		imageLoader = null;
		
		
		// The window's root view goes to Util.recursiveRecycle last, after every field above has
		// been cleared.
		Util.recursiveRecycle(getWindow().getDecorView());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
		}		
		// Back is reported as consumed (true) after finishing; any other key falls through to the
		// default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}	

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		onResumeActivityFriendsInfoGame();
	}

	protected void onResumeActivityFriendsInfoGame() {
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
