package com.daldavel.hub.activity;

import android.graphics.Bitmap;

import com.daldavel.hub.httpclient.ImageLoaderDelegate;
import com.daldavel.hub.util.Util;

final class RequestImageRoundCornerDelegate
  implements ImageLoaderDelegate
{
  RequestImageRoundCornerDelegate(FriendRequestListViewAdapter paramFriendRequestListViewAdapter)
  {
  }

  public final Bitmap onReadyHardCacheImage(Bitmap paramBitmap)
  {
    return Util.setRoundedCornerBitmap(paramBitmap, 10.0F, 0);
  }
}
