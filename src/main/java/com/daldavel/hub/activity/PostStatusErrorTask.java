package com.daldavel.hub.activity;

final class PostStatusErrorTask
  implements Runnable
{
  PostStatusErrorTask(PostStatusTask paramPostStatusTask)
  {
  }

  public final void run()
  {
  }
}
