package com.daldavel.hub.activity;

final class NotifyDataChangedTask
  implements Runnable
{
  private PagedScrollListener scrollListener;

  NotifyDataChangedTask(PagedScrollListener paramPagedScrollListener)
  {
    this.scrollListener = paramPagedScrollListener;
  }

  public final void run()
  {
    this.scrollListener.adapter.notifyDataSetChanged();
  }
}
