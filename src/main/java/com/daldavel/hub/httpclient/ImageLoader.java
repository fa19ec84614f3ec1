/*
 * Downloads images by URL on one low-priority background thread and shows them in ImageViews.
 * Decoded bitmaps are kept in a synchronized in-memory map, and encoded copies are kept as files
 * in a directory under the app cache. bindImage tags the view with its URL, shows the cached
 * bitmap or the default image, and pushes a request onto a shared stack that the loader thread
 * waits on. The thread resolves each request through loadBitmap, stores the result in the map, and
 * posts it to the UI thread only while the view's tag still matches. destroy nulls every field, so
 * it must be the last call.
 */
package com.daldavel.hub.httpclient;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.daldavel.hub.internal.CSHubInternal;
import com.daldavel.hub.util.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

/**
 * ImageLoader class
 * ImageLoader make image loading process to the simple calling like
 * bindImage(imageurl, activity, imageview)
 *
 */
public class ImageLoader{
    // the simplest in-memory cache implementation
    private Map<String, Bitmap> cache=Collections.synchronizedMap(new HashMap<String, Bitmap>());
    
    private File cacheDir = null;
    private Context application = null;    
    private ImageLoaderDelegate delegate = null;
    private RequestQueue queue = null;
    private LoaderThread loaderThread = null;  
    private int defaultImageId; 
    private Bitmap defaultBitmap;      
    /**
     * constructor ImageLoader
     *
     * @param appContext
     * Context
     * @param defaultImage
     * default image
     * @param cacheName
     * cache name for image file cache storage
     * @param delegate
     * ImageLoaderDelegate instance
     */
    public ImageLoader(Context appContext, int defaultImage, String cacheName, ImageLoaderDelegate delegate){
    	
    	application = appContext;
    	
    	this.defaultImageId = defaultImage;            
    	// Decoded once here; loadBitmap returns it whenever the URL is null or loading fails.
    	defaultBitmap = BitmapFactory.decodeResource(application.getResources(), defaultImageId);
        
        //Find the dir to save cached images
        cacheDir = new File(application.getCacheDir() + "/" + cacheName + "/");
        // mkdirs also creates missing parent directories, and its result is not checked.
        if(!cacheDir.exists())
        	cacheDir.mkdirs();
        
        this.delegate = delegate;
        queue = new RequestQueue();
        // Created but not started here; bindImage starts it on the first uncached request.
        loaderThread = new LoaderThread();
    }
    
    private final class LoadRequest {
        public String url;
        public ImageView view;
        public LoadRequest(String url, ImageView view){
            this.url=url;
            this.view=view;
        }
    }

    /**
     * The stack holds the pending requests and is also the monitor that the loader thread waits on
     * and bindImage notifies.
     */
    final class RequestQueue{
    	
        Stack<LoadRequest> queue=new Stack<LoadRequest>();
    }
    
    final class LoaderThread extends Thread{   	 
        public LoaderThread(){       
            // The lowest priority keeps downloads from competing with the UI thread.
            setPriority(Thread.MIN_PRIORITY);
        }
        public void run(){  	
        	LoadRequest photoToLoad = null;            
        	try	{
        		    
	            for(;;){
	            	
	                // Testing the size and waiting under the same lock means a push plus notifyAll
	                // from bindImage cannot fall between the test and the wait.
	                synchronized(queue.queue){
	                    if(queue.queue.size()==0)
	                        queue.queue.wait();
	                }
	                if(queue.queue.size()!=0){           
	                    synchronized(queue.queue){
	                        // Checked again under the lock, because the size test above ran
	                        // outside it.
	                        if (queue.queue.isEmpty())
	                            return;
	                        
	                    	// pop takes the newest request, so the view bound last is loaded
	                    	// first.
	                    	photoToLoad=queue.queue.pop();
	                    }
	                    Bitmap bmp=loadBitmap(photoToLoad.url);
	                    cache.put(photoToLoad.url, bmp);
	                    // If the view was rebound to another URL, its tag differs, and the bitmap
	                    // is only cached, not shown, so a recycled view never gets a stale image.
	                    if(((String)photoToLoad.view.getTag()).equals(photoToLoad.url)){
	                    	BitmapDisplayer bmpDisplayer=new BitmapDisplayer(bmp, photoToLoad.view);
	                    	Activity a=(Activity)photoToLoad.view.getContext();
	                    	// ImageViews may only be touched on the UI thread, so the displayer is
	                    	// posted through the view's Activity context.
	                    	a.runOnUiThread(bmpDisplayer);
	                    }
	                }
	               
	                // Thread.interrupted clears the flag; an interrupt from stopThread ends the
	                // loop here, or through the InterruptedException handler if it arrives during
	                // wait.
	                if(Thread.interrupted())
	                    break;               
	            }//end for
	            
        	}//end try
        	catch (InterruptedException e) {
        		// After an interrupt, at most one more pending request is loaded before the thread
        		// ends.
        		CSHubInternal.log("mj", "PhotosLoader InterruptedException");
        		
        		if (queue != null && queue.queue != null)
        		{
                    synchronized(queue.queue){
                        if (queue.queue.isEmpty())
                            return;
                        
                    	photoToLoad=queue.queue.pop();
                    }
                    Bitmap bmp=loadBitmap(photoToLoad.url);
                    cache.put(photoToLoad.url, bmp);
                    if(((String)photoToLoad.view.getTag()).equals(photoToLoad.url)){
                    	BitmapDisplayer bmpDisplayer=new BitmapDisplayer(bmp, photoToLoad.view);
                    	Activity a=(Activity)photoToLoad.view.getContext();
                    	a.runOnUiThread(bmpDisplayer);
                    }
        		}
        	}
        	catch (NullPointerException e) {
        		// Same single-request drain as the interrupt path; bindImage creates a new thread
        		// once this one is TERMINATED.
        		CSHubInternal.log("mj", "PhotosLoader NullPointerException");
        		
        		if (queue != null && queue.queue != null)
        		{
                    synchronized(queue.queue){
                        if (queue.queue.isEmpty())
                            return;
                        
                    	photoToLoad=queue.queue.pop();
                    }
                    Bitmap bmp=loadBitmap(photoToLoad.url);
                    cache.put(photoToLoad.url, bmp);
                    if(((String)photoToLoad.view.getTag()).equals(photoToLoad.url)){
                    	BitmapDisplayer bmpDisplayer=new BitmapDisplayer(bmp, photoToLoad.view);
                    	Activity a=(Activity)photoToLoad.view.getContext();
                    	a.runOnUiThread(bmpDisplayer);
                    }        			
        		}
        	}
        }//end run
    }
            
    /**
     * A null URL gives the default bitmap; otherwise the file cache is tried, then an HTTP
     * download that passes through the delegate and is written back to the file cache. Any
     * IOException or NullPointerException yields the default bitmap.
     */
    private Bitmap loadBitmap(String url) {
    	Bitmap bitmap=null;
    	SkipInputStream bis = null;
    	FileOutputStream fos = null;
        
    	HttpURLConnection conn = null;
    	InputStream is = null;
    	if (url == null)
    		return defaultBitmap;
    	
    	try
    	{
	        //from file cache
	        String filename=String.valueOf(url.hashCode());
	        // The file name is the decimal String hashCode of the URL, so the same URL maps to the
	        // same file across runs.
	        File f=new File(cacheDir, filename);    	        
	        // A null decode result is treated as a cache miss and falls through to the network.
	        bitmap=Util.decodeFile(f);
	    
	        if(bitmap!=null)
	            return bitmap;
	        
	        //get a image file via network
        	URL fileurl = new URL(url);     
        	
        	conn = (HttpURLConnection) fileurl.openConnection();
        	
        	conn.setDoInput(true);
        	conn.connect(); 	
        	
        	// wrap the image stream so that skip() always skips fully
            is = conn.getInputStream();
            bis = new SkipInputStream(is);
            bitmap = BitmapFactory.decodeStream(bis);
            // The delegate may replace the decoded bitmap; its return value is what gets written
            // to disk and cached in memory.
            bitmap = delegate.onReadyHardCacheImage(bitmap);	        
       	 
            fos = new FileOutputStream(f);
            fos.write(Util.getByteArrFromBitmap(bitmap));
            fos.close();
            
            is.close();
            
            // A null result falls back to the default bitmap only after the write attempt above.
            if (bitmap == null)
            	bitmap = defaultBitmap;
	        
     	}catch (IOException e) {
     		CSHubInternal.log("mj", "12-07 18:33:52.195: WARN/System.err(16279): java.io.IOException: BufferedInputStream is closed with" + url);	
     		
     		bitmap = defaultBitmap;
      	}catch(NullPointerException e) {
     		bitmap = defaultBitmap;
		}finally{
    		// Streams and the connection are closed in turn, and each close failure is ignored so
    		// the remaining ones still run.
    		if (bis != null)
    		{
    			try {
      	          	bis.close();
				} catch (IOException e) {
                    bis = null;	}    			
    		}
    		
    		if (conn != null)
    			conn.disconnect();
    		conn = null;
    		
    		if (is != null) {
    			try {
      	          	is.close();
				} catch (IOException e) {
					is = null;
				}
    		}
    		
    		if (fos != null) {
    			try {
    				fos.close();
    			} catch (IOException e) {
    		        fos = null;
    			}
    		}
    	}
             
        return bitmap;
    }
        
    /**
     * skip loops until len bytes are skipped or the stream ends. When the wrapped skip returns 0,
     * one byte is read to tell a stall from end of stream. For example, with len 10, wrapped skips
     * of 4 then 0 then 5 give 4, then 1 byte read, then 5, a total of 10.
     */
    final class SkipInputStream extends FilterInputStream {
		
		/**
		 * constructor SkipInputStream
		 *
		 * @param is
		 */
		public SkipInputStream(InputStream is) {
			super(is);
		}
		
		/**
		 * Override method skip for skipping input data in loading image via url
		 *
		 * @see java.io.FilterInputStream#skip(long)
		 */
		@Override
		public final long skip(long len) throws IOException{
			long skipSize = 0;
			
			while (skipSize < len) {
				long n = in.skip(len - skipSize);
				
				if (n == 0) {					
					if (read() < 0)
						break;
					else
						n = 1;						
				}
				
				skipSize += n;
			}
			
			return skipSize;
		}
	}

    /**
     * Runs on the UI thread; a null bitmap falls back to the default resource id.
     */
    final class BitmapDisplayer implements Runnable
    {  
    	private Bitmap bitmap = null;
    	private ImageView view = null;
        
        public BitmapDisplayer(Bitmap b, ImageView iv){
        	this.bitmap = b;
        	this.view = iv;
        }
        
        @Override
        public final void run(){
        	if(bitmap!=null){
        		view.setImageBitmap(bitmap);
        	}
        	else{
        		view.setImageResource(defaultImageId);
        	}
        }
    }

    /**
     * Empties both the memory map and every file in the cache directory.
     */
    public void clearCache() {
        cache.clear();
        File[] files=cacheDir.listFiles();
        for(File f:files)
        	f.delete();
    }
    
    /**
     * method stopThread
     * stops the background loader thread
     */
    public void stopThread(){
    	// This only sets the interrupt flag; the thread exits at its next check or wait.
    	loaderThread.interrupt();    	
    }
    
    /**
     * method bindImage
     * this is the main method in ImageLoader class.
     * 
     * @param url
     * @param activity
     * @param view
     * its tag is set to url; a loaded image is shown only while the tag still names its url
     */
    public void bindImage(String url, Activity activity, ImageView view) {	
    	// The tag is set first so the loader thread can tell whether this view still wants this
    	// URL.
    	view.setTag(url);
    	
    	if (!cache.containsKey(url)) {
    		
    		synchronized(queue.queue) {   	
    			int i = 0;
    			// Earlier requests for the same view are dropped, so only the latest URL bound to
    			// a view is downloaded; i is not advanced after a removal because later elements
    			// shift down.
    			while (i < queue.queue.size()) {
    				if (queue.queue.get(i).view == view) {
    					queue.queue.remove(i);
    					continue;
    				}
    				i++;
    			}
    			
    			LoadRequest loadRequest = new LoadRequest(url, view);            
    			
    			queue.queue.push(loadRequest);    
    			// Wakes the loader thread if it is waiting on the stack.
    			queue.queue.notifyAll();
    		}
    		
    		// A terminated thread cannot be restarted, so it is replaced, and the NEW check below
    		// starts it.
    		if (loaderThread.getState() == Thread.State.TERMINATED)
    			loaderThread = new LoaderThread();
    		if (loaderThread.getState() == Thread.State.NEW)
    			loaderThread.start();

    		// The placeholder is shown until the displayer runs.
    		view.setImageResource(defaultImageId);
    	}
    	else {
    		view.setImageBitmap(cache.get(url));    		
    	}  	
    	
    }
    
    /**
     * Recycles every cached bitmap, clears the map and the stack, interrupts the loader thread,
     * and nulls all references.
     */
    public void destroy()
    {
    	try {
        	for (String key : cache.keySet())
        	{
        		// Failures are ignored per entry, so one bad entry does not stop the rest from
        		// being recycled.
        		try {
        			cache.get(key).recycle();
        			cache.put(key, null);
        		} catch (Exception e) { }
        	}
        	
        	if (cache != null) {
            	cache.clear();
        	}
        	
        	if (queue != null && queue.queue != null) {
        		queue.queue.clear();
        		queue.queue = null;
        	}
        	
        	if (loaderThread != null)
        		loaderThread.interrupt();
		} catch (ConcurrentModificationException e) {
		} finally {     		
    		// The finally block runs even when iteration ends in a
    		// ConcurrentModificationException, which is caught silently.
    		cacheDir = null;
    		application = null;    
    		delegate = null;
    		cache = null;
    		queue = null;
    		loaderThread = null;
		}      		
    }
    
    public File getCachePath()
    {
    	return cacheDir;
    }
    
    public int getDefaultImageId()
    {
    	return this.defaultImageId;
    }    
}
