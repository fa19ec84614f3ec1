/*
 * One-shot layout listener that centres the downloaded image in the image viewer by translating
 * the viewer's matrix.
 */
package com.daldavel.hub.activity;

import android.graphics.drawable.Drawable;
import android.view.ViewTreeObserver;

final class ImageCenterLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{
	private ActivityImageViewer.ImageDownloadTask holder;
	
	ImageCenterLayoutListener(ActivityImageViewer.ImageDownloadTask taskHolder)
	{
		holder = taskHolder;
	}
	public void onGlobalLayout() 
	{
		// Centre the image within the view.
		holder.owner.imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		// The listener removes itself just above, so the translation is applied once, after the
		// first layout has given the view its real size.
		Drawable d = holder.owner.imageView.getDrawable();
		int x, y;
		// Example: a view 1080 wide with a drawable 400 wide gives x = 340; an image wider than
		// the view gives a negative offset.
		x = (holder.owner.imageView.getWidth() -  d.getIntrinsicWidth()) /2 ;
		y = (holder.owner.imageView.getHeight() -  d.getIntrinsicHeight()) /2 ;
		// postTranslate adds to what the matrix already holds, and setImageMatrix applies the
		// result to the view.
		holder.owner.matrix.postTranslate(x, y);
		holder.owner.imageView.setImageMatrix(holder.owner.matrix);
	}
	
}
