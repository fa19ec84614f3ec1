/*
 * WebChromeClient for the games web view whose progress callback does nothing; the parent activity
 * argument is not stored.
 */
package com.daldavel.hub.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class GamesWebViewChromeClient extends WebChromeClient 
{
	
	GamesWebViewChromeClient(ActivityGamesWebView parent)
	{
		
	}
	public final void onProgressChanged(WebView view, int newProgress) 
	{
		
	}
}
