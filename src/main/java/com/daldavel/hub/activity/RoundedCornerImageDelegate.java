/*
 * Hooks into the image loader so that each bitmap given to onReadyHardCacheImage is returned from
 * Util.setRoundedCornerBitmap with its corners rounded.
 */
package com.daldavel.hub.activity;

import android.app.Activity;
import android.graphics.Bitmap;

import com.daldavel.hub.httpclient.ImageLoaderDelegate;
import com.daldavel.hub.util.Util;

/**
 * 캐시 이미지의 모서리를 둥글게 처리
 */
final class RoundedCornerImageDelegate implements ImageLoaderDelegate {
    
    RoundedCornerImageDelegate(Activity activity) {
    
    }
    
    @Override
    public final Bitmap onReadyHardCacheImage(Bitmap hardCacheImage) {
        return Util.setRoundedCornerBitmap(hardCacheImage, 10.0f, 0);
    }
}
