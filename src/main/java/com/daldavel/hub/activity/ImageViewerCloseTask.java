/*
 * Runnable that finishes the image viewer activity that owns the given download task.
 */
package com.daldavel.hub.activity;

final class ImageViewerCloseTask implements Runnable
{
	private  ActivityImageViewer.ImageDownloadTask holder;
	
	ImageViewerCloseTask(ActivityImageViewer.ImageDownloadTask taskHolder)
	{
		holder = taskHolder;
	}
	public final void run() {
		holder.owner.finish();
	}

}
