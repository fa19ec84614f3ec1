/*
 * Dynamic-loading callback for the paged friend-request list. Each load step waits, appends the
 * next page to the adapter and reports whether more remains. The redraw is posted to the UI thread
 * separately.
 */
package com.daldavel.hub.activity;

import android.app.Activity;

import com.daldavel.hub.api.ui.dynimicloading.OnScrollListenerForListViewDelegate;

final class PagedScrollListener
  implements OnScrollListenerForListViewDelegate
{
  PagedFriendRequestAdapter adapter;
  private Activity activity;

  public PagedScrollListener(Activity activity, PagedFriendRequestAdapter adapter)
  {
    this.activity = activity;
    this.adapter = adapter;
  }

  public final boolean onDataLoadingAndReturnIsMoreData()
  {
    try
    {
      // Fixed two-second pause before each page; an interrupt just ends the wait early.
      Thread.sleep(2000L);
    }
    catch (Exception e)
    {
    }
    this.adapter.loadNextPage();
    return this.adapter.hasMore();
  }

  public final void onReadyToNextDataLoading()
  {
    this.activity.runOnUiThread(new NotifyDataChangedTask(this));
  }

  public final void onDataLoadEnd()
  {
  }
}
