/*
 * UI-thread task posted after a failed status update; its run does nothing.
 */
package com.daldavel.hub.activity;

final class PostStatusErrorTask
  implements Runnable
{
  PostStatusErrorTask(PostStatusTask task)
  {
  }

  public final void run()
  {
  }
}
