/*
 * Hosts a full-screen web view for the games tab. onCreate sets the layout and registers a
 * JsBridge as "HubJSBridge" only on API 17 and up. It then enables JavaScript, zoom and plugins,
 * attaches the chrome and view clients, and loads a fixed page. GamesWebClient keeps every
 * navigation in the same view and logs page events under the "dev" tag. Back, from the key or
 * onBackPressed, closes the whole hub through the TabController two levels up.
 */
package com.daldavel.hub.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.daldavel.hub.api.resource.Resource;
import com.daldavel.hub.internal.CSHubInternal;
import com.daldavel.hub.util.Util;

public class ActivityGamesWebView extends HubActivity {
	private WebView webView;


	@Override
	final void handleActivityResult(int requestCode, int resultCode, Intent intent) {}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Expects getParent().getParent() to be the TabController; the cast fails if this activity is
	 * hosted any other way.
	 */
	@Override
	public void onBackPressed() {
		((TabController)(getParent().getParent())).closeHub();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		onCreateActivityGamesWebView(savedInstanceState);
	}
	public void onCreateActivityGamesWebView(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(Resource.R("R.layout.hub_activity_games_webview"));
		webView = (WebView) findViewById(Resource.R("R.id.webview"));
		
		// below API level 17 a page's scripts reach every public method of the bridge (getClass too)
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			// Page scripts reach this object through the global name HubJSBridge.
			webView.addJavascriptInterface(new JsBridge(), "HubJSBridge");
		}

		WebSettings webSettings = webView.getSettings(); // 기본 웹뷰 셋팅
		webSettings.setJavaScriptEnabled(true); // 자바스크립트 실행해라. 라는 의미. 필수임.
		webSettings.setBuiltInZoomControls(true);
		webSettings.setPluginsEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setLoadsImagesAutomatically(true);
       
  		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); //no cache
		webSettings.setSupportMultipleWindows(false); //disable multi window
		webSettings.setPluginsEnabled(true); //enable plugin
		webSettings.setAllowFileAccess(true);
		webSettings.setSupportMultipleWindows(true);
		
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.requestFocus(); // 초점이 가도록 요청
		webView.setWebChromeClient(new GamesWebViewChromeClient(this));
		webView.setWebViewClient(new GamesWebClient());
		
		CSHubInternal.getInstance().getMainActivity().getResources().getConfiguration().locale.getLanguage().equals("");
		
		String appid = CSHubInternal.getInstance().getSettings().appid;
		webView.loadUrl("http://devhost.example/~devuser/youtube.html");
	}
	@Override
	public Dialog onCreateDialog(int id) {
		return super.onCreateDialog(id);
	}
	@Override
	public void onDestroy() {
		onDestroyActivityGamesWebView();
	}
	protected void onDestroyActivityGamesWebView() {
		super.onDestroy();

		CSHubInternal.log("dev", getClass().getSimpleName() + " / " + "destory");
		// Runs after super.onDestroy and passes the whole view tree, from the decor view down, to
		// Util.recursiveRecycle.
		Util.recursiveRecycle( getWindow().getDecorView() );
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK ){
			this.onBackPressed();
		}
		// Back is consumed after closing the hub; other keys fall through to the superclass.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	@Override
	public void onPause() {
		onPauseActivityGamesWebView();
	}
	protected void onPauseActivityGamesWebView() {
		super.onPause();
	}
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	@Override
	public void onResume() {
		onResumeActivityGamesWebView();
	}
	protected void onResumeActivityGamesWebView() {
		super.onResume();
	}
	@Override
	public void onStart() {
		onStartActivityGamesWebView();
	}
	protected void onStartActivityGamesWebView() {
		super.onStart();
	}
	@Override
	public void onStop() {
		onStopActivityGamesWebView();
	}
	protected void onStopActivityGamesWebView() {
		super.onStop();
	}

	private final class GamesWebClient extends WebViewClient {

		GamesWebClient() {
		}

		@Override
	    public final boolean shouldOverrideUrlLoading(WebView view, String url) {

			CSHubInternal.log("dev", "WebViewClient shouldOverrideUrlLoading : "+ url);
			view.loadUrl(url);
			return true;
	    }
		
		@Override
		public final void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Logging only; this callback and the next two change no state.
			CSHubInternal.log("dev", "WebViewClient onPageStarted" + url);
		}

		@Override
		public final void onLoadResource(WebView view, String url) {
			CSHubInternal.log("dev", "WebViewClient onLoadResource : " + url);
		}

		@Override
		public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			CSHubInternal.log("dev", "WebViewClient");
		}
	}

	private final class JsBridge {

		JsBridge() {
		}
	}
}
