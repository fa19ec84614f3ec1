/*
 * Runnable that tells the games list adapter its data changed so the list redraws; adapter
 * notifications must run on the UI thread.
 */
package com.daldavel.hub.activity;

final class GamesRefreshTask implements Runnable {

	private ActivityGames activity;

	GamesRefreshTask(ActivityGames parent)
	{
		activity = parent;
	}
	
	public final void run() 
	{
		activity.gameListAdapter.notifyDataSetChanged();
	}

}
