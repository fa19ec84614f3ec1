/*
 * Lets the user search hub users by text and act on friend requests from one list backed by
 * requestAdapter, built in STATE_REQUEST mode with the request-to-you cell layout.
 * FriendSearchTask runs the search on a new thread, started from the search button; the editor
 * gets its own action listener. Each row button carries its index in the view tag. Its handler
 * first posts a UI task for that index, then starts a worker thread with the index and the current
 * user.
 */
package com.daldavel.hub.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.daldavel.hub.api.resource.CurrentUser;
import com.daldavel.hub.api.resource.Resource;
import com.daldavel.hub.internal.CSHubInternal;

public class ActivitySearchFriendsHub extends Activity {
	
	ListView requestListView;
	FriendRequestListViewAdapter requestAdapter;
	
	EditText searchEditText;

	public void onCreateActivitySearchFriendsHub(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52, getResources().getDisplayMetrics());
        
        setContentView(Resource.R("R.layout.hub_activity_search_friends_hub"));
        
        searchEditText = (EditText) findViewById(Resource.R("R.id.editText_search"));
        // Focuses the search box. The soft keyboard is shown later by ShowSoftKeyboardTask, posted
        // on the decor view to run on the UI thread after 1000 ms.
        searchEditText.requestFocus();
        
        requestListView = (ListView) findViewById(Resource.R("R.id.hub_lv_friend_request_to_you"));
        requestAdapter = new FriendRequestListViewAdapter(this
        		, FriendRequestListViewAdapter.STATE_REQUEST, Resource.R("R.layout.hub_item_friend_request_to_you_cell"));
        requestListView.setAdapter(requestAdapter);
        requestListView.setOnItemClickListener(new HubSearchItemClickListener(this));

        getWindow().getDecorView().postDelayed(new ShowSoftKeyboardTask(this), 1000);
        
        searchEditText.setOnEditorActionListener(new SearchEditorActionListener(this));
    }
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		onCreateActivitySearchFriendsHub(savedInstanceState);
	}
	
	@Override
    public Dialog onCreateDialog(int id)
    {
        return super.onCreateDialog(id);
    }
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * The click runs on the UI thread, so RequestUiTask executes immediately and the row updates
	 * before RequestWorker starts on its own thread.
	 */
	public void clickRequestToYou(View v) {
		Integer i = (Integer) v.getTag();
		CSHubInternal.log("hub", "clickRequestToYou : " + i);
		
		CurrentUser user = CSHubInternal.getInstance().getCurrentUser();

		runOnUiThread(new RequestUiTask(this, i));
		new Thread(new RequestWorker(this, i, user)).start();		
	}
	
	/**
	 * Accept, deny and cancel follow the same order: a UI task for the index first, then a worker
	 * thread given the index and current user.
	 */
	public void clickAcceptToYou(View v) {
		Integer index = (Integer) v.getTag();
		
		CurrentUser user = CSHubInternal.getInstance().getCurrentUser();
		
		runOnUiThread(new RequestUiTask(this, index));
		
		new Thread(new FriendStateUpdater(this, index, user)).start();
	}
	
	
	public void clickDenyToYou(View v) {
		Integer index = (Integer) v.getTag();
		
		CurrentUser user = CSHubInternal.getInstance().getCurrentUser();
		
		runOnUiThread(new RequestUiTask(this, index));
		new Thread(new DenyRequestWorker(this, index, user)).start();
	}
	
	
	public void clickCancelToYou(View v) {
		Integer index = (Integer) v.getTag();
		CSHubInternal.log("hub", "clickCancelToYou : " + index);
		CurrentUser user = CSHubInternal.getInstance().getCurrentUser();
		
		runOnUiThread(new RequestUiTask(this, index));
		new Thread(new CancelRequestWorker(this, index, user)).start();
	}

	public void clickSearch(View v) {
		new Thread(new FriendSearchTask(this)).start();
	}
	
	@Override
	public void onDestroy() {
		onDestroyActivitySearchFriendsHub();
	}
	/**
	 * After the activity's own teardown, also destroys the image loader owned by requestAdapter.
	 */
	protected void onDestroyActivitySearchFriendsHub() {
		super.onDestroy();
		requestAdapter.imageLoader.destroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
    public void onResume() {
		onResumeActivitySearchFriendsHub();
	}

	protected void onResumeActivitySearchFriendsHub() {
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
