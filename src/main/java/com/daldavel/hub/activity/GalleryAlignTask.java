/*
 * Runnable that calls alignGallery on the games activity's gallery; it holds no state beyond that
 * activity.
 */
package com.daldavel.hub.activity;

final class GalleryAlignTask implements Runnable{
	private ActivityGames activity;
	
	GalleryAlignTask(ActivityGames parent)
	{
		activity = parent;
	}
	public final void run() {
		activity.gallery.alignGallery();		
	}
}
