package com.daldavel.hub.activity;

import android.graphics.Bitmap;

import com.daldavel.hub.httpclient.ImageLoaderDelegate;
import com.daldavel.hub.util.Util;

final class FriendImageRoundCornerDelegate
  implements ImageLoaderDelegate
{
  FriendImageRoundCornerDelegate(FriendListViewAdapter paramFriendListViewAdapter)
  {
  }

  public final Bitmap onReadyHardCacheImage(Bitmap paramBitmap)
  {
    return Util.setRoundedCornerBitmap(paramBitmap, 10.0F, 0);
  }
}
