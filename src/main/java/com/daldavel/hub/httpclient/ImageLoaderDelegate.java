package com.daldavel.hub.httpclient;

import android.graphics.Bitmap;

/**
 * ImageLoaderDelegate interface
 * for dealing with loaded image files
 *
 */
public interface ImageLoaderDelegate {
	/**
	 * method onReadyHardCacheImage
	 * called with a downloaded image before it is written to the file cache.
	 * 
	 * @param bitmap
	 * @return Bitmap instance to cache and display
	 */
	public Bitmap onReadyHardCacheImage(Bitmap bitmap);
}
