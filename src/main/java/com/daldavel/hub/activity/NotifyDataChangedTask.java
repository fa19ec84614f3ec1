/*
 * UI-thread task that tells the paged scroll listener's adapter its data changed, so newly added
 * rows are shown.
 */
package com.daldavel.hub.activity;

final class NotifyDataChangedTask
  implements Runnable
{
  private PagedScrollListener scrollListener;

  NotifyDataChangedTask(PagedScrollListener scrollListener)
  {
    this.scrollListener = scrollListener;
  }

  public final void run()
  {
    this.scrollListener.adapter.notifyDataSetChanged();
  }
}
