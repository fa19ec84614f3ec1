/*
 * Image-loader hook for the friend list: each bitmap handed to onReadyHardCacheImage is returned
 * through Util.setRoundedCornerBitmap with 10.0F and 0 as its other arguments.
 */
package com.daldavel.hub.activity;

import android.graphics.Bitmap;

import com.daldavel.hub.httpclient.ImageLoaderDelegate;
import com.daldavel.hub.util.Util;

final class FriendImageRoundCornerDelegate
  implements ImageLoaderDelegate
{
  FriendImageRoundCornerDelegate(FriendListViewAdapter adapter)
  {
  }

  public final Bitmap onReadyHardCacheImage(Bitmap bitmap)
  {
    return Util.setRoundedCornerBitmap(bitmap, 10.0F, 0);
  }
}
