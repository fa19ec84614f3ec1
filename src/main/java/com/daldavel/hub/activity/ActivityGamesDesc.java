/*
 * Shows one game's web page as a child screen inside a TabGroupActivity. onCreate sets up a
 * WebView and loads the "linkmobile" extra with "&nolayout=true" added. GamesDescWebClient keeps
 * http and https links in the view and hands other schemes to outside apps. The pause and resume
 * hooks share lastUrl: pause records the current URL and blanks the page, resume reloads it, and
 * cookie syncing stops and starts with them. Hardware back and the navigation button both ask the
 * parent to show ActivityGames again.
 */
package com.daldavel.hub.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Browser;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.daldavel.hub.api.resource.Resource;

public class ActivityGamesDesc extends HubActivity {
	private WebView webView;
	/**
	 * Found in onCreate; openProgressBar and closeProgressBar read it, so they may only run after
	 * creation.
	 */
	ProgressBar progressBar = null;
	/**
	 * Null until the first onPause, so the first onResume has nothing to reload and keeps the page
	 * loaded in onCreate.
	 */
	private String lastUrl = null;
	
	/**
	 * Final and empty: results that reach this hook are dropped, and subclasses cannot change
	 * that.
	 */
	@Override
	final void handleActivityResult(int requestCode, int resultCode, Intent intent) {}

	@Override
	public void clickNavigationBack(View v){
		this.onBackPressed();
	}

	/**
	 * Setting GONE and a height of 0 fully collapses the bar; the height is changed inside the
	 * existing LayoutParams, so requestLayout is needed to measure it again.
	 */
	public void closeProgressBar(){
		progressBar.setVisibility(View.GONE);
		progressBar.getLayoutParams().height = 0;
		progressBar.requestLayout();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		onActivityResultActivityGamesDesc(requestCode, resultCode, data);
	}
	protected void onActivityResultActivityGamesDesc(int requestCode, int resultCode, Intent data) { super.onActivityResult(requestCode, resultCode, data); }
	
	@Override
	public void onBackPressed() {
		// While the parent reports an animation running for this activity, back does nothing, so
		// presses during a transition start no extra child.
		if( !((TabGroupActivity)getParent()).isActivityAnimation(this) ){
			TabGroupActivity parent = (TabGroupActivity)getParent();
		
			Intent gameIntent = new Intent(getParent(), ActivityGames.class);
			gameIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// "ActivityGames" is the same id ActivityGroupGames passes for its root child,
			// ActivityGames.class.getSimpleName().
			parent.startChildActivity("ActivityGames", gameIntent);
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		onCreateActivityGamesDesc(savedInstanceState);
	}
	public void onCreateActivityGamesDesc(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			getPackageManager().getApplicationInfo("com.adobe.flashplayer", 0 );
		} 
		catch (PackageManager.NameNotFoundException e) {
		}
		// Inflated with the parent's context, since getParent() is the hosting TabGroupActivity,
		// as onBackPressed also assumes.
		View view = LayoutInflater.from(getParent()).inflate(Resource.R("R.layout.hub_activity_games_desc"), null);
		setContentView(view);
		
		// Creates the CookieSyncManager that onPause and onResume fetch with getInstance, so this
		// has to run first.
		CookieSyncManager.createInstance(this);
		
		progressBar = (ProgressBar)findViewById(Resource.R("R.id.progress_data_down"));
		
		getIntent().getStringExtra("gameindex");
		String linkMobile = getIntent().getStringExtra("linkmobile");
		webView = (WebView) findViewById(Resource.R("R.id.webview"));
		WebSettings webSettings = webView.getSettings();
		
		webSettings.setJavaScriptEnabled(true); // 자바스크립트 실행해라. 라는 의미. 필수임.
		webSettings.setPluginsEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setLoadsImagesAutomatically(true);
       
  		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); //no cache
  		webSettings.setUserAgent(1);
		webSettings.setSupportMultipleWindows(false); //disable multi window
		webSettings.setPluginsEnabled(true); //enable plugin
		webSettings.setAllowFileAccess(true);
		webSettings.setSupportMultipleWindows(true);
		
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.requestFocus();
		webView.setWebChromeClient(new GamesDescProgressClient(this));
		webView.setWebViewClient(new GamesDescWebClient());
		String InstallUrl = linkMobile + "&nolayout=true";
		webView.loadUrl(InstallUrl);
		
	}
	@Override
	public Dialog onCreateDialog(int id) {
		return super.onCreateDialog(id);
	}
	@Override
	public void onDestroy() {
		onDestroyActivityGamesDesc();
	}
	protected void onDestroyActivityGamesDesc() {
		super.onDestroy();
		if( webView != null ) {
			webView.destroy();
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK ){
			this.onBackPressed();
		}
		// Back is always reported as handled, so the framework adds no default back action; other
		// keys go to the superclass.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}
	@Override
	public void onPause() {
		onPauseActivityGamesDesc();
	}
	protected void onPauseActivityGamesDesc() {
		super.onPause();
		CookieSyncManager.getInstance().stopSync();
		
		// The URL is read before blanking; swapping the two lines would save "about:blank".
		lastUrl = webView.getUrl();
		webView.loadUrl("about:blank");
	}
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}
	@Override
	public void onResume() {
		onResumeActivityGamesDesc();
	}
	protected void onResumeActivityGamesDesc() {
		super.onResume();
		CookieSyncManager.getInstance().startSync();
		
		if(lastUrl != null){
			webView.loadUrl(lastUrl);
		}
	}
	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
	}
	@Override
	public void onStart() {
		onStartActivityGamesDesc();
	}
	protected void onStartActivityGamesDesc() {
		super.onStart();
	}
	@Override
	public void onStop() {
		onStopActivityGamesDesc();
	}
	protected void onStopActivityGamesDesc() {
		super.onStop();
	}
	
    public void openProgressBar(){
		progressBar.setVisibility(View.VISIBLE);
		progressBar.getLayoutParams().height = 5;
		progressBar.requestLayout();
    }
	
	 protected void viewCustomErrorPage(WebView webview, int errorcode) {
		 String errorHtmlContent = "<html><body style=\"background:yellow;\">ActivityGamesDesc 203 line errorcode : "+String.format("%d", errorcode) +"</body></html>";
		 webview.loadData(errorHtmlContent, "text/html", "utf-8");
	 }
	
	private final class GamesDescWebClient extends WebViewClient {
	    
		private ActivityGamesDesc owner;
    	
        GamesDescWebClient() {
        	owner = ActivityGamesDesc.this;
        }
        
		@Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        	boolean overriden = true;
            
        	if(url.startsWith("http://") || url.startsWith("https://")){            	
	        	view.getSettings().setPluginsEnabled(true);
	        	view.loadUrl(url);
        	}else{
	            // non-web schemes are handed to another application
	            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
	            i.addCategory(Intent.CATEGORY_BROWSABLE);
	            i.putExtra(Browser.EXTRA_APPLICATION_ID, owner.getPackageName());
	            try {
	                owner.startActivity(i);
	            } catch (ActivityNotFoundException e) {
	                overriden = false;
	            }
	        }
            return overriden;
        }

        /**
         * Left empty, like onLoadResource and onReceivedError below, so page starts, resource
         * loads and load errors cause no action here.
         */
        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public final void onLoadResource(WebView view, String url) {
        }
        
        @Override
        public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        }
    }
	
}
