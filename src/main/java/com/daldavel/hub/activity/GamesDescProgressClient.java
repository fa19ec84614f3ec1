/*
 * Drives the description screen's progress bar from WebView load progress, opening it on the first
 * update and closing it at 100.
 */
package com.daldavel.hub.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class GamesDescProgressClient extends WebChromeClient 
{
	private ActivityGamesDesc desc;
	
	GamesDescProgressClient(ActivityGamesDesc parent)
	{
		desc = parent;
	}

	
	public final void onProgressChanged(WebView view, int progress) 
	{
		// The first update while the bar is not visible resets it to a 0 to 100 range and opens
		// it, so each new load starts from zero.
		if(desc.progressBar.getVisibility() != View.VISIBLE)
		{
			desc.progressBar.setMax(100);
			desc.progressBar.setProgress(0);
			desc.openProgressBar();
		}
		desc.progressBar.setProgress(progress);

		// Progress 100 means the load is complete, so the bar closes until the next update reopens
		// it.
		if (progress == 100)
		{
			desc.closeProgressBar();
		}
	}
}
