/*
 * Shows a "more games" screen: a rolling gallery in a list header above a game list that a
 * RadioGroup filters by cost. onCreate builds the views and starts AsyncDataOnline. It fetches the
 * featured list, stores it in a MoreGamesCache saved to disk, and then fills both adapters through
 * updateMoreGamesView. When the fetch reports no network, it cancels itself and starts
 * AsyncDataOffline, which loads the cache from disk instead. gameData is shared: the background
 * tasks set it and the UI methods read it. Gallery auto-rolling is scheduled on resume and
 * cancelled on pause.
 */
package com.daldavel.hub.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.daldavel.hub.api.resource.GameItem;
import com.daldavel.hub.api.resource.Resource;
import com.daldavel.hub.internal.CSHubInternal;
import com.daldavel.hub.internal.UIAssistance;
import com.daldavel.hub.rosemary.RosemarySharedData;
import com.daldavel.hub.rosemary.RosemaryWSMoregames;
import com.daldavel.hub.util.Util;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

public class ActivityGames extends HubActivity {
	MoreGamesGallery gallery = null;
	MoreGamesGalleryAdapter galleryAdapter = null;
	ListView gameListView = null;
	MoreGamesListViewAdapter gameListAdapter = null; 
	private MoreGamesCache gameData = null;
	
	private AsyncDataOffline offlineDataTask = null;
	private AsyncDataOnline onlineDataTask = null;
	
	private RadioGroup costTypeGroup = null;
	
	/**
	 * Delay passed to the gallery's rolling handler on resume; taps on the arrows pass 10000
	 * instead.
	 */
	public static final int rollingDuration = 3000;
	
	@Override
	final void handleActivityResult(int requestCode, int resultCode, Intent data) {
		// do nothing
	}
	public void changeAnimation() {
		// true makes the fade and the slide share the set's AccelerateInterpolator.
		AnimationSet set = new AnimationSet(true);
		set.setInterpolator(new AccelerateInterpolator());
		set.setFillEnabled(true);
		set.setFillBefore(true);
		set.setFillAfter(false);
		set.setAnimationListener(new GamesAnimationCheckListener(this));
		{
			// Rows fade from invisible to opaque over 300 ms.
			Animation animation = new AlphaAnimation(0, 1);
			animation.setDuration(300);
			animation.setFillEnabled(true);
			animation.setFillBefore(true);
			animation.setFillAfter(true);
			animation.setInterpolator(new AccelerateInterpolator());
			set.addAnimation(animation);
		}
		
		{
			// Each row slides down from one of its own heights above (-1.0 relative to self) into
			// place over 150 ms.
			Animation animation = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,0.0f,
					Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF,0.0f);
			animation.setDuration(150);
			animation.setFillEnabled(true);
			animation.setFillBefore(true);
			animation.setFillAfter(true);
			animation.setInterpolator(new AccelerateInterpolator());
			set.addAnimation(animation);
		}
		
		// The 0.2 delay is scaled by the set's duration, which for an AnimationSet is its longest
		// child (300 ms), so row n starts about n × 60 ms after the first.
		LayoutAnimationController controller = new LayoutAnimationController(set, 0.2f);
		controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
		 
        gameListView.setLayoutAnimationListener(new GamesAnimationClearListener(this));
        gameListView.setLayoutAnimation(controller);
	}
	
	public boolean clearGamesListData() {
		// Deletes the moreGames folder under the app's files directory, where the cache lives; it
		// always returns true.
		File cacheDirectory = new File(getFilesDir(), "/moreGames");
		Util.deleteFolder(cacheDirectory);
		return true;
	}
	/**
	 * Manual slides push the next auto-roll to 10000, longer than the 3000 used on resume.
	 */
	public void clickArrowLeft(View v) {
		gallery.slideLeft();
		gallery.rollingHandler.scheduleRolling(10000);
	}
	public void clickArrowRight(View v) {
		gallery.slideRight();
		gallery.rollingHandler.scheduleRolling(10000);
	}
	/**
	 * Each click handler takes a View, the form a layout's onClick attribute needs.
	 */
	public void clickClearData(View v) {
		clearGamesListData();
	}
	public void clickReloadData(View v) {
		reloadGamesListData();
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		boolean handled = false;
		
    	if (!handled) {
    		super.onActivityResult(requestCode, resultCode, data);
    	}
	}
	@Override
	public void onBackPressed(){
		((TabController)getParent().getParent()).closeHub();
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Called on the UI thread, so GalleryAlignTask runs at once to realign the gallery for the
		// new configuration.
		runOnUiThread(new GalleryAlignTask(this));
	}	
	@Override
	public void onCreate(Bundle bundle) {
		onCreateActivityGames(bundle);
	}	
	@SuppressWarnings("deprecation")
	public void onCreateActivityGames(Bundle bundle) {
		super.onCreate(bundle);
  		
		setContentView(Resource.R("R.layout.hub_activity_games"));

		costTypeGroup = (RadioGroup) findViewById(Resource.R("R.id.segment_costType"));
		costTypeGroup.setOnCheckedChangeListener(new GamesCostTypeListener(this));
        
		gameListView = (ListView) findViewById(Resource.R("R.id.game_list_view"));   

		// initial animation
        changeAnimation();

		View galleryView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(Resource.R("R.layout.hub_header_games"), null);
		// The gallery lives in this header; ListView searches its header views in findViewById, so
		// the lookup below finds it.
		gameListView.addHeaderView(galleryView);

        gallery = (MoreGamesGallery) findViewById(Resource.R("R.id.gallery"));    		
		gallery.alignGallery();
		gallery.setAnimationDuration(1000);
		
		galleryAdapter = new MoreGamesGalleryAdapter(this);
		gallery.setAdapter(galleryAdapter);	
		// Selection callbacks fire only once a fling settles, not for each item passed.
		gallery.setCallbackDuringFling(false);
		gallery.setOnItemSelectedListener(new GamesGallerySelectListener(this));
				
		gameListAdapter = new MoreGamesListViewAdapter(this);
		gameListView.setFocusable(false);
		gameListView.setAdapter(gameListAdapter);
		gameListView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
		gameListView.setSelected(true);

		gameListView.setOnItemClickListener(new GamesListItemClickListener(this));	

		onlineDataTask = new AsyncDataOnline();
		// Loading starts at the end of onCreate; AsyncDataOnline falls back to AsyncDataOffline
		// when the network is unavailable.
		onlineDataTask.execute(new String[0]);
	}
	public Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		
		if (dialog != null) {
			return dialog;
		} else {
			return super.onCreateDialog(id);
		}
	}
	@Override
	public void onDestroy() {
		onDestroyActivityGames();
	}
	protected void onDestroyActivityGames() {
		super.onDestroy();
		CSHubInternal.log("mj", getClass().getSimpleName() + " / " + "destory");
		
		// Any exception while clearing the cache lists is swallowed, so the rest of the teardown
		// still runs.
		try {
			if (gameData != null) {
				gameData.gameUrls.clear();
				gameData.gameNames.clear();
				gameData.games.clear();
				gameData.cacheHash = null;
				gameData.gameUrls = null;
				gameData.gameNames = null;
				gameData.games = null;
				gameData = null;
			}
		} catch (Exception exception) {
		}
	
		if (gallery != null) {
			gallery.setAdapter(null);
			gallery.setOnItemClickListener(null);
			gallery.destroy();
			gallery.setOnItemSelectedListener(null);
		}
		if (gameListView != null) {
			gameListView.setAdapter(null);
			gameListView.setOnItemClickListener(null);
			gameListView.setLayoutAnimation(null);
			gameListView.setOnItemClickListener(null);
		}
		gallery = null;
		gameListView= null;
		
		if (galleryAdapter != null) {
			galleryAdapter.destory();
		}
		if (gameListAdapter != null) {
			gameListAdapter.destory();
		}
		galleryAdapter = null;
		gameListAdapter = null;

		// data task
		if (onlineDataTask != null && onlineDataTask.getStatus() != AsyncTask.Status.FINISHED) {
			onlineDataTask.cancel(true);
		}
		if (offlineDataTask != null && offlineDataTask.getStatus() != AsyncTask.Status.FINISHED) {
			offlineDataTask.cancel(true);
		}
		onlineDataTask = null;
		offlineDataTask = null;
		
		costTypeGroup = null;
		
		// Runs last, after adapters and listeners are gone, over the whole view tree.
		Util.recursiveRecycle(getWindow().getDecorView());
	}	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	@Override
	public void onPause() {
		onPauseActivityGames();
	}
	protected void onPauseActivityGames() {
		super.onPause();
			
		/**
		 * RollingTask
		 */
		gallery.rollingHandler.removeMessages(0);
	}
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	@Override
	public void onResume() {
		onResumeActivityGames();
	}
	protected void onResumeActivityGames() {
		super.onResume();
		
        /**
         * RollingTask
         */
        gallery.rollingHandler.scheduleRolling(rollingDuration);
	}
	@Override
	public void onStart() {
		onStartActivityGames();
	}
	protected void onStartActivityGames() {
		super.onStart();
	}
	@Override
	public void onStop() {
		onStopActivityGames();
	}
	protected void onStopActivityGames() {
		super.onStop();
	}
	public boolean reloadGamesListData() {
		// Deletes the disk cache, then empties every adapter list, including the all, paid and
		// free position lists, and redraws both views.
		clearGamesListData();

		galleryAdapter.listData.clear();
		gameListAdapter.listTypeAll.clear();
		gameListAdapter.listTypePaid.clear();
		gameListAdapter.listTypeFree.clear();
		gameListAdapter.listData.clear();
		galleryAdapter.notifyDataSetChanged();
		gameListAdapter.notifyDataSetChanged();		

		return true;
	}
	
	public void startWebViewWithGameIndex(String gameIndex) {
		// Looks the game up in gameData and opens its linkmobile URL with an ACTION_VIEW intent
		// started from the parent activity.
		GameItem gameItem = this.gameData.findGame(gameIndex);
		
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(gameItem.linkmobile));
		
		getParent().startActivity(intent);
	}
	public void updateMoreGamesView() {
		ArrayList<String> subscribeKeyList = new ArrayList<String>();
		
		// The gallery is filled from gameData.gameNames, using each game's smallimageurl.
		for (int i = 0; gameData.gameNames.size() > 0 && i < gameData.gameNames.size(); i++) {
			String gameIndex = gameData.gameNames.get(i);
			GameItem gameItem = gameData.findGame(gameIndex);
        	if (gameItem == null) {
        		// Unknown entries are removed from the cache list in place; i-- makes the next
        		// pass re-check the entry that shifted into slot i.
        		gameData.gameNames.remove(i--);
        		continue;
        	}

        	MoreGamesListViewItemData galleryItem = new MoreGamesListViewItemData();
			galleryItem.imageUrl = gameItem.smallimageurl;
			galleryItem.gameIndex = gameIndex;
			galleryItem.image = new BitmapDrawable((Bitmap) null);
			galleryItem.linkMobile = gameItem.linkmobile;
			
			galleryAdapter.listData.add(galleryItem);
			subscribeKeyList.add(String.valueOf(galleryAdapter.listData.get(i).imageUrl.hashCode()));
		}
		// Called from onPostExecute on the UI thread, so this task and GamesRefreshTask run at
		// once, in order.
		runOnUiThread(new GamesFadeInTask(this));
		
		int invalidListCount=0;
		// List rows come from gameData.gameUrls; for example, with entries a, b, c where b has no
		// game, a goes in at position 0, b is removed, and c, now at index 1, goes in at position
		// 1.
		for (int i = 0; gameData.gameUrls.size() > 0 && i < gameData.gameUrls.size(); i++) {    		
        	String gameIndex = gameData.gameUrls.get(i);
        	GameItem gameItem = gameData.findGame(gameIndex);

        	if (gameItem == null) {
        		gameData.gameUrls.remove(i--);
        		continue;
        	}
        	
        	MoreGamesListViewItemData item = new MoreGamesListViewItemData();
			item.imageUrl = gameItem.iconimageurl;
			item.image = new BitmapDrawable((Bitmap) null);
			item.gameIndex = gameItem.gameindex;
			item.gameName = gameItem.gamename;
			item.publisher = gameItem.publisher;
			gameListAdapter.listData.add(item);

			// A game is in the all filter only when allgame is "1"; it is paid when paid is "1"
			// and free otherwise, null included.
			if (gameItem.allgame != null && gameItem.allgame.equals("1")) {
				gameListAdapter.listTypeAll.add(Integer.valueOf(i-invalidListCount));
			}
			if (gameItem.paid != null && gameItem.paid.equals("1")) {
				gameListAdapter.listTypePaid.add(Integer.valueOf(i-invalidListCount));
			} else {
				gameListAdapter.listTypeFree.add(Integer.valueOf(i-invalidListCount));
			}
    				    		
			subscribeKeyList.add(String.valueOf(gameListAdapter.listData.get(i).imageUrl.hashCode()));
		}

		runOnUiThread(new GamesRefreshTask(this));		
	}
	public class AsyncDataOffline extends AsyncTask<String, Integer, String[]> {
		ActivityGames activity = ActivityGames.this;

		@Override
		protected String[] doInBackground(String... arg0) {			
			// Starts from an empty cache and fills it from disk with the application context.
			gameData = new MoreGamesCache(null, null, null);

			try {
				if (!gameData.loadFromDisk(getApplicationContext())) {
					runOnUiThread(new OfflineToastTask(this));
					clearGamesListData();
					// Cancelling means onCancelled runs instead of onPostExecute, so the progress
					// dialog is dismissed without a view update.
					cancel(true);
				}
			} catch (Exception x) {
				// An exception from loading just returns, so onPostExecute still runs and updates
				// the view.
				return null;
			}
			return null;
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
			UIAssistance.dismissProgressDialog();
		}
		@Override
		protected void onPostExecute(String[] result) {
			super.onPostExecute(result);
			
			UIAssistance.dismissProgressDialog();

			if (!isCancelled()) {
				try {
					activity.updateMoreGamesView();
				} catch (NullPointerException x) {
					return;
				}
			}
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected void onProgressUpdate(Integer... progress) {
			super.onProgressUpdate(progress);
		}
	}	
	public class AsyncDataOnline extends AsyncTask<String, Integer, String[]> {		
		private ActivityGames activity = ActivityGames.this;

		@Override
		protected String[] doInBackground(String... arg0) {
			CSHubInternal.log("mj", "AsyncDataOnline Start");
			RosemaryWSMoregames moregames = new RosemaryWSMoregames();
			// The service answers with a map whose "result" key holds a status string.
			HashMap<String, Object> result = moregames.getFeaturedInfoWithAppID(RosemarySharedData.getRosemarySharedData().appid, "NOT");
			
			String resultCode = (String) result.get("result");
			// A null result or offline, timeout or unknownhost counts as no network; any other
			// code is taken as data.
			if (resultCode != null && !resultCode.equals("offline") && !resultCode.equals("timeout") && !resultCode.equals("unknownhost")) {
				ArrayList<GameItem> languageGames = (ArrayList<GameItem>) result.get("games");
				result.get("largelist");
				ArrayList<String> gameUrls = (ArrayList<String>) result.get("smalllist");
				ArrayList<String> games = (ArrayList<String>) result.get("gamelist");
				
				gameData = new MoreGamesCache(gameUrls, games, languageGames);

				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				formatter.setTimeZone(TimeZone.getTimeZone("gmt"));
				// The cache is stamped with the current GMT time as yyyy-MM-dd HH:mm:ss and saved
				// to disk.
				gameData.cacheHash = formatter.format(new Date());					
				gameData.saveToDisk(getApplicationContext());
			} else {
				CSHubInternal.log("mj", "setting up offline");
				// Cancelling keeps this task's onPostExecute from running; the progress dialog
				// stays up until the offline task dismisses it.
				cancel(true);

				offlineDataTask = new AsyncDataOffline();
				offlineDataTask.execute(new String[0]);
			}
			return null;
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
		@Override
		protected void onPostExecute(String[] result) {
			super.onPostExecute(result);
			
			UIAssistance.dismissProgressDialog();
			
			if (!isCancelled()) {
				try {
					activity.updateMoreGamesView();
				} catch (NullPointerException x) {
					return;
				}
			}
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// A cancellable, indeterminate dialog with an empty title, shown on the parent
			// activity; ProgressCancelListener gets this task.
			UIAssistance.showProgressDialog(
					ProgressDialog.show(activity.getParent(), "", activity.getString(Resource.R("R.string.HUB_NETWORK_LOADING")), true, true, new ProgressCancelListener(this)));
		}
		@Override
		protected void onProgressUpdate(Integer... progress) {
			super.onProgressUpdate(progress);
		}
	}
}
