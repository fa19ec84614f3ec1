/*
 * Shows a promotional banner strip over an Android game screen, fed by a JSON service: a REQUEST
 * post fetches up to ten banner entries, their images are downloaded, and a bar holding a toggle
 * button, the banner image and a close button is added to the activity's content view. The bar
 * slides in and out with translate animations, a rolling timer swaps to the next banner while it
 * is open, an auto-close timer hides it, and OPEN and ACTION posts report views and clicks. Most
 * state lives in static fields shared by all threads, and the next banner index, the ids already
 * seen and reward data persist in a properties file. The expected order is the constructor, then
 * initializeNotice or initializeNoticeEx (which size the bar, request the list, build the views
 * and load saved state), then showNotice. Results reach the game through callbacks queued on the
 * GL thread.
 */
package com.daldavel.wrapper.module;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.daldavel.game.MainActivity;
import com.daldavel.wrapper.WrapperJinterface;
import com.daldavel.wrapper.WrapperUtility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static fields hold the data, layout sizes and server state shared across threads and instances,
 * while the view references and the created, visible and animating flags belong to each instance.
 * The two Handlers are instance fields built with the no-argument constructor, so they bind to the
 * looper of the thread that constructs the object and construction belongs on the UI thread.
 */
public class Notice {
	/**
	 * Reported by getVersion and logged by the constructor.
	 */
	public static final int VERSION = 145;	
	
	private static final String LOG_TAG = "Notice";
	private static final boolean LOG = false;
	
	/**
	 * Request types for sendToServer; REQUEST also doubles as the message code that both timers
	 * post and cancel.
	 */
	private static final int REQUEST 		= 0;
	private static final int ACTION 		= 1;
	private static final int OPEN 			= 2;	
	
	/**
	 * Image set chosen by setLotate; imgChange and the REQUEST parser pick the matching image URL
	 * from it.
	 */
	private static final int VERTICAL 			= 0; 
	private static final int HORIZONTAL 		= 1;	
	private static final int PAD 				= 2;
	
	/**
	 * Values accepted as the orientation argument of setLotate; ORIENTATION_PAD makes the screen
	 * test there use the width.
	 */
	private static final int ORIENTATION_0 		= 0;
	private static final int ORIENTATION_90 	= 1;
	private static final int ORIENTATION_180 	= 2;
	private static final int ORIENTATION_270 	= 4;
	private static final int ORIENTATION_PAD 	= 5;
	
	/**
	 * Codes passed to WrapperJinterface.resultPostNotice through postNoticeCallBack; non-negative
	 * ones report success and negative ones failure.
	 */
	private static final int POST_NOTICE_SUCCESS_READY 		= 0;
	private static final int POST_NOTICE_SUCCESS_ACTION 	= 1;
	private static final int POST_NOTICE_SUCCESS_RELOAD    	= 2;
	private static final int POST_NOTICE_SUCCESS_REWARD     = 3;
	
	private static final int POST_NOTICE_FAIL_HTTP_ERROR 	= -1;
	private static final int POST_NOTICE_FAIL_CONNECT_ERROR = -2;
	private static final int POST_NOTICE_FAIL_BACKOFFICE    = -3;
	private static final int POST_NOTICE_FAIL_ACTION_SEND   = -4;	
	
	/**
	 * Placement of the bar, set from the location argument of the init methods. TOP, BOTTOM and
	 * the LEFT pair lay the bar out horizontally and slide it sideways; the CEILING and GROUND
	 * groups stack it vertically and slide it up or down.
	 */
	private static final int LOCATION_TOP 			= 0;
	private static final int LOCATION_BOTTOM 		= 1;
	private static final int LOCATION_TOPLEFT 		= 2;
	private static final int LOCATION_BOTTOMLEFT 	= 3;	
	private static final int LOCATION_CEILINGRIGHT  = 4;
	private static final int LOCATION_CEILINGCENTER = 5;
	private static final int LOCATION_CEILINGLEFT 	= 6;	
	private static final int LOCATION_GROUNDRIGHT   = 7;
	private static final int LOCATION_GROUNDCENTER 	= 8;
	private static final int LOCATION_GROUNDLEFT 	= 9;	
	
	private static int orientationState			= ORIENTATION_0;
	private static int deviceState 				= VERTICAL;
	private static int bannerLocation 			= LOCATION_TOP;
	/**
	 * Cleared when sendToServer finds no active network and set after a completed HTTP exchange;
	 * showNotice does nothing while it is false and the init threads skip the READY callback.
	 */
	private static boolean initialResult 		= true;
	/**
	 * Padding in pixels applied to the bar on the side it is anchored to; the init methods set one
	 * of them to the scaled offset and zero the rest.
	 */
	private static int offsetTop 				= 0;
	private static int offsetBottom 			= 0;
	private static int offsetLeft 				= 0;
	private static int offsetRight 				= 0;
	/**
	 * Margins around the news button for the CENTER locations only; a positive offset becomes
	 * leftMargin and a negative one, negated, becomes rightMargin.
	 */
	private static int leftMargin 				= 0;
	private static int topMargin 				= 0;
	private static int rightMargin 				= 0;
	private static int bottomMargin 			= 0;
	/**
	 * 0 means the banner should open by itself at the end of the next showNotice; setISOPENED and
	 * reset set it to 0, and showNotice puts it back to 1 once it opens. It is also sent as "type"
	 * in the ACTION post.
	 */
	private static int ISOPENED 				= 1;
	/**
	 * Set to 1 by any sendToServer call that passes the network check; while it is 1 a REQUEST
	 * returns at once, so the banner list is fetched once until resume, setLotate, destroyNotice
	 * or a test-server switch put it back to 0.
	 */
	private static int ISCONNECTED 				= 0;
	/**
	 * Number of banners from the last REQUEST reply, capped at 10; 0 means nothing is loaded and
	 * makes imgChange return at once.
	 */
	private static int count 					= 0;
	/**
	 * Seconds an automatically opened banner stays open before mHandler closes it; replaced by the
	 * "delay" field of a REQUEST reply.
	 */
	private static int delay 					= 10;
	/**
	 * Nonzero makes setISOPENED open the banner once per calendar day.
	 */
	private static int daily 					= 0;
	/**
	 * Window in milliseconds after a stored rewardTime during which requestReward asks the server;
	 * a REQUEST reply replaces it with reward_limit × 1000, or 0 when that field is absent.
	 */
	private static long rewardlimit 			= 86400000;
	/**
	 * Banners ordered by priority; null until a REQUEST parse succeeds, and set back to null when
	 * one fails.
	 */
	private static Banner [] banner 			= null;
	/**
	 * pid, bid, NOTICE_URL and reward describe the banner last made current by imgChange; OPEN and
	 * ACTION posts and the click handler read them.
	 */
	private static int pid 						= 0;
	private static int bid 						= 0;
	private static String NOTICE_URL 			= "";
	/**
	 * Image of the banner last picked by imgChange; create hands it to the banner view, and
	 * showNotice accepts a non-null image in place of a nonzero count.
	 */
	private static Bitmap bannerImg 			= null;
	private static int reward 					= 0;
	/**
	 * Seconds between banner swaps while the bar is open.
	 */
	private static int rollingDelay 			= 7;
	/**
	 * Index of the next banner imgChange will show; persisted under "bannerNum" so the rotation
	 * carries over between runs.
	 */
	private static int bannerNum 				= 0;	
	
	// Image
	private static String NEWSBUTTON_IN  		= "imgNotice_News_In.png";
	/**
	 * setLotate replaces the news button names to match the location; all three name asset files
	 * under NoticeImage read by setUpDefaultAdImage.
	 */
	private static String NEWSBUTTON_OUT 		= "imgNotice_News_Out.png";
	private static String CLOSEBUTTON 			= "imgNotice_Close.png";

	/**
	 * Digest algorithm for the C2S_DATA_VERIFY header sent with every sendToServer post.
	 */
	private static final String VERIFY_HASH 	= "SHA-1";
	/**
	 * Sent as appid in place of the package name while isUseTestServer is set; useTestServerEx
	 * replaces it.
	 */
	private static String TestAppID 			= "YOUR_TEST_APP_ID";
	private static MainActivity activity 		= null;
	private static GLSurfaceView glView 		= null;
	/**
	 * Routes every post to the development endpoints; once set by useTestServer or useTestServerEx
	 * nothing here clears it.
	 */
	private static boolean isUseTestServer 		= false;

	/**
	 * Reassigned to a fresh PropertyUtil by most readers and writers, each construction reloading
	 * the file; strRewardDataBuilder relies on requestReward having set it just before.
	 */
	private static PropertyUtil propertyUtil 	= null;
	/**
	 * Only the latest thread of each kind is kept and nothing joins them, so these hold references
	 * rather than coordinate work.
	 */
	private static Thread propertiesThread 		= null;
	private static Thread sendThread 			= null;
	private static Thread rewardThread 			= null;
	
	/**
	 * Screen pixels read by the init methods; setLotate uses them to pick the image set and to
	 * keep the banner within the screen width.
	 */
	private static int screenWidth 				= 0;
	private static int screenHeight 			= 0;
	/**
	 * Display density, overwritten by setLotate when the banner would be wider than the screen;
	 * every later size uses the new value.
	 */
	private static float density 				= 0;
	/**
	 * Pixel size of the toggle button; showNotice slides the bar by this much so only the button
	 * shows while the banner is closed.
	 */
	private static int newsButtonWidth 			= 0;
	private static int newsButtonHeight 		= 0;
	/**
	 * Pixel size of the banner image view, computed by setLotate and used as the slide distance by
	 * every animation.
	 */
	private static int bannerLayoutWidth 		= 0;
	private static int bannerLayoutHeight 		= 0;
	
	/**
	 * Set by setGameResolution; when true the init methods scale offsets by GAME_ORIGINAL_*
	 * instead of the sizes WrapperJinterface reports.
	 */
	private static boolean usePublic 			= false;
	private static int GAME_ORIGINAL_WIDTH 		= 0;
	private static int GAME_ORIGINAL_HEIGHT 	= 0;
	/**
	 * Guards create so the views are built once; destroyNotice clears it, and setLotate uses it to
	 * choose between a rebuild and a first REQUEST.
	 */
	private boolean isBannerCreated 			= false;
	/**
	 * True while the banner is open; persisted as "bannerState", and both timers act only when it
	 * is true.
	 */
	private boolean isBannerVisible 			= false;
	/**
	 * True for the length of a slide; clicks and both timers do nothing meanwhile.
	 */
	private boolean isAnimation 				= false;
	private NoticeView newsButton 				= null;
	private NoticeView noticeBanner 			= null;
	private NoticeView closeButton 				= null;
	/**
	 * noticeBar holds the toggle button and bannerLayout, which stacks the close button over the
	 * banner image; newsLayout wraps the button only for the CENTER locations.
	 */
	private LinearLayout noticeBar 				= null;
	private FrameLayout bannerLayout 			= null;
	private FrameLayout newsLayout 				= null;
	
	/**
	 * One entry of the REQUEST reply: ids, image URLs for the three image sets, the link opened on
	 * click and a reward amount. Only the image for the current deviceState is downloaded while
	 * parsing; imgChange fetches the others on demand.
	 */
	class Banner{
		int _pid 					= 0;
		int _bid 					= 0;
		Bitmap _bannerImgVer 		= null;
		Bitmap _bannerImgHor 		= null;
		Bitmap _bannerImgPad 		= null;
		String _bannerImgVerUrl 	= "";
		String _bannerImgHorUrl 	= "";
		String _bannerImgPadUrl 	= "";
		String _downurl 			= "";
		int _priority 				= 0;
		int _reward 				= 0;
	}
	
	/**
	 * Stores the activity and GL view in static fields, so the most recently constructed
	 * instance's references are used everywhere, including by PropertyUtil for the files
	 * directory.
	 */
	public Notice(MainActivity activity, GLSurfaceView glView) {		
		Notice.activity = activity;
		Notice.glView = glView;	
		LogI("Notice Module Version : v" + getVersion());
	}
	
	/**
	 * Returns the telephony device id, or the text "NULLERROR" when the platform gives none, for
	 * the udid field of every post.
	 */
	private static Object GetUDID() {
		TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = null;
		
		if(deviceId != null)
		{
			deviceId.equals("NULLERROR");
		}
		
        deviceId = tm.getDeviceId();
		      
		if(deviceId == null)
		{
			deviceId = "NULLERROR";
		}
		return deviceId;
	}
	
	/**
	 * LOG is a compile-time false, so callers still build their strings but nothing is written to
	 * the log.
	 */
	private static void LogI(String string_) {
		if (LOG) {
			Log.i(LOG_TAG, string_);	
		}
	}
	
	/**
	 * Slides the banner image into view on the UI thread and, on a separate thread, reports an
	 * OPEN for the banner currently held in pid and bid.
	 */
	private void animationIn() {
		LogI("animationIn");
		
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Animation a = null;	
				// Negative padding first pushes the banner out of the bar's bounds on the side it
				// slides from, and the translation starts that same distance away; for TOP with
				// bannerLayoutWidth 600 the right padding is -600 and the bar moves from +600 to
				// 0.
				switch (bannerLocation) {
					case LOCATION_TOP: case LOCATION_BOTTOM:
						noticeBar.setPadding(offsetLeft, offsetTop, -bannerLayoutWidth, offsetBottom);
						a = new TranslateAnimation( bannerLayoutWidth, 0, 0, 0 );
						break;
					case LOCATION_TOPLEFT: case LOCATION_BOTTOMLEFT:						
						noticeBar.setPadding(-bannerLayoutWidth, offsetTop, offsetRight, offsetBottom);
						a = new TranslateAnimation( -bannerLayoutWidth, 0, 0, 0 );
						break;					
					case LOCATION_CEILINGRIGHT: case LOCATION_CEILINGCENTER: case LOCATION_CEILINGLEFT:
						noticeBar.setPadding(offsetLeft, -bannerLayoutHeight, offsetRight, offsetBottom);
						a = new TranslateAnimation( 0, 0, -bannerLayoutHeight, 0 );
						break;					
					case LOCATION_GROUNDRIGHT: case LOCATION_GROUNDCENTER: case LOCATION_GROUNDLEFT:
						noticeBar.setPadding(offsetLeft, offsetTop , offsetRight, -bannerLayoutHeight);
						a = new TranslateAnimation( 0, 0, bannerLayoutHeight, 0 );
						break;					
				}				

		        // The slide lasts 300 ms with no fill, so once it ends the view shows only what
		        // its padding says, not the translation.
		        a.setDuration(300);             
		        a.setFillBefore(false);                 
		        a.setFillAfter(false);         
		        a.setInterpolator(new AccelerateInterpolator());

		        a.setAnimationListener(new Animation.AnimationListener(){
					// Once open, the toggle button shows the IN image and the rolling timer is
					// armed; its message arrives after rollingDelay × 1000 ms, 7000 ms by default.
					@Override public void onAnimationEnd(Animation animation) {						
						newsButton.setImageBitmap(setUpDefaultAdImage( NEWSBUTTON_IN ));
						isAnimation = false;
						LogI("isAnimation = " + isAnimation);
						
						// roll banner image
						LogI("Rolling Timer Start");						
						try {
							rHandler.sendEmptyMessageDelayed(REQUEST, rollingDelay*1000);
						} catch (Exception e) {
							e.printStackTrace();
							LogI("Rolling Timer Error");
						}
					}
					@Override public void onAnimationRepeat(Animation animation) {}					
					// Padding returns to the plain offsets as the slide begins, so the banner now
					// lies inside the bar while the translation still shows it displaced, and the
					// two meet at the end.
					@Override public void onAnimationStart(Animation animation) {
						isAnimation = true;
						LogI("isAnimation = " + isAnimation);						
						
						switch (bannerLocation) {
							case LOCATION_TOP:  case LOCATION_BOTTOM:							
								noticeBar.setPadding(offsetLeft, offsetTop, offsetRight, offsetBottom);
								break;
							case LOCATION_TOPLEFT: case LOCATION_BOTTOMLEFT:							
								noticeBar.setPadding(offsetLeft, offsetTop, offsetRight, offsetBottom);
								break;							
							case LOCATION_CEILINGRIGHT: case LOCATION_CEILINGCENTER: case LOCATION_CEILINGLEFT:							
								noticeBar.setPadding(offsetLeft, offsetTop, offsetRight, offsetBottom);
								break;							
							case LOCATION_GROUNDRIGHT: case LOCATION_GROUNDCENTER: case LOCATION_GROUNDLEFT:							
								noticeBar.setPadding(offsetLeft, offsetTop, offsetRight, offsetBottom);
								break;						
						}				
					}
				});

		        noticeBar.startAnimation(a);
			}
		});
		
		// The report runs off the UI thread because sendToServer blocks on the network; 0 means
		// the reply started with "OK".
		try {
			sendThread = new Thread(new Runnable() {
				@Override
				public void run() {
					if (sendToServer(OPEN) == 0) {
						LogI("Send To Server Open Success");
					} else {
						LogI("Send To Server Open Failed");
					}
				}
			});
			sendThread.start();
		} catch (Exception e) {
			LogI("OPEN_VIEW Failed");
			postNoticeCallBack(POST_NOTICE_FAIL_CONNECT_ERROR);
		}
	}
	/**
	 * Slides the banner back out; the pending rolling message is removed first so no swap or OPEN
	 * report happens while the banner closes.
	 */
	private void animationOut() {
		LogI("animationOut");
		
		if(rHandler.hasMessages(REQUEST))
			rHandler.removeMessages(REQUEST);

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Animation a = null;	
				// Padding here is already the plain offsets, and the bar moves from 0 to the full
				// banner size toward the side it came from.
				switch (bannerLocation) {
				case LOCATION_TOP: case LOCATION_BOTTOM:
					noticeBar.setPadding(offsetLeft, offsetTop, offsetRight, offsetBottom);
					a = new TranslateAnimation( 0, bannerLayoutWidth, 0, 0 );
					break;
				case LOCATION_TOPLEFT: case LOCATION_BOTTOMLEFT:
					noticeBar.setPadding(offsetLeft, offsetTop, offsetRight, offsetBottom);
					a = new TranslateAnimation( 0, -bannerLayoutWidth, 0, 0 );
					break;					
				case LOCATION_CEILINGRIGHT: case LOCATION_CEILINGCENTER: case LOCATION_CEILINGLEFT:
					noticeBar.setPadding(offsetLeft, offsetTop, offsetRight, offsetBottom);
					a = new TranslateAnimation( 0, 0, 0, -bannerLayoutHeight );
					break;					
				case LOCATION_GROUNDRIGHT: case LOCATION_GROUNDCENTER: case LOCATION_GROUNDLEFT:
					noticeBar.setPadding(offsetLeft, offsetTop, offsetRight, offsetBottom);
					a = new TranslateAnimation( 0, 0, 0, bannerLayoutHeight );
					break;					
				}

		        a.setDuration(300);           
		        a.setFillBefore(false);                 
		        a.setFillAfter(false);            
		        a.setInterpolator(new AccelerateInterpolator());
		
		        a.setAnimationListener(new Animation.AnimationListener(){
					// With fill off the bar would snap back into view when the slide ends, so the
					// negative padding that animationIn removed is applied again, leaving only the
					// toggle button showing.
					@Override public void onAnimationEnd(Animation animation) {
						newsButton.setImageBitmap(setUpDefaultAdImage( NEWSBUTTON_OUT ));

						switch (bannerLocation) {
						case LOCATION_TOP:  case LOCATION_BOTTOM:							
							noticeBar.setPadding(offsetLeft, offsetTop, -bannerLayoutWidth, offsetBottom);
							break;							
						case LOCATION_TOPLEFT: case LOCATION_BOTTOMLEFT:							
							noticeBar.setPadding(-bannerLayoutWidth, offsetTop, offsetRight, offsetBottom);
							break;							
						case LOCATION_CEILINGRIGHT: case LOCATION_CEILINGCENTER: case LOCATION_CEILINGLEFT:							
							noticeBar.setPadding(offsetLeft, -bannerLayoutHeight, offsetRight, offsetBottom);
							break;							
						case LOCATION_GROUNDRIGHT: case LOCATION_GROUNDCENTER: case LOCATION_GROUNDLEFT:							
							noticeBar.setPadding(offsetLeft, offsetTop , offsetRight, -bannerLayoutHeight);
							break;
						}	
						
						isAnimation = false;
						LogI("isAnimation = " + isAnimation);						
					}
					@Override public void onAnimationRepeat(Animation animation) {}					
					@Override public void onAnimationStart(Animation animation) {
						isAnimation = true;
						LogI("isAnimation = " + isAnimation);						
					}
				});							        
				noticeBar.startAnimation(a);
			}
		});
	}
	
	/**
	 * Builds the bar once on the UI thread and adds it, hidden, to the activity's content view;
	 * showNotice makes it visible. All sizes and offsets come from setLotate and the init methods,
	 * so those must run first.
	 */
	private void create() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!isBannerCreated) {			
					noticeBar = new LinearLayout(activity);
					bannerLayout = new FrameLayout(activity);
					newsLayout = new FrameLayout(activity);
					
					// TOP and TOPLEFT align children to the bar's bottom and the BOTTOM pair to
					// its top; the CEILING and GROUND groups stack children vertically, LEFT
					// locations with RIGHT gravity, RIGHT locations with LEFT gravity.
					switch (bannerLocation) {
						case LOCATION_TOP: case LOCATION_TOPLEFT:							
							noticeBar.setGravity(Gravity.BOTTOM);
							noticeBar.setOrientation(LinearLayout.HORIZONTAL);
							break;						
						case LOCATION_BOTTOM: case LOCATION_BOTTOMLEFT:							
							noticeBar.setGravity(Gravity.TOP);
							noticeBar.setOrientation(LinearLayout.HORIZONTAL);
							break;						
						case LOCATION_CEILINGLEFT: case LOCATION_GROUNDLEFT:						
							noticeBar.setGravity(Gravity.RIGHT);
							noticeBar.setOrientation(LinearLayout.VERTICAL);
							break;						
						case LOCATION_CEILINGCENTER: case LOCATION_GROUNDCENTER:						
							noticeBar.setGravity(Gravity.CENTER);
							noticeBar.setOrientation(LinearLayout.VERTICAL);
							break;						
						case LOCATION_CEILINGRIGHT: case LOCATION_GROUNDRIGHT:						
							noticeBar.setGravity(Gravity.LEFT);
							noticeBar.setOrientation(LinearLayout.VERTICAL);
							break;						
					}
					noticeBar.setPadding(offsetLeft, offsetTop , offsetRight, offsetBottom);
					
					//newsbutton 
					newsButton = new NoticeView(activity, NEWSBUTTON_OUT);
					closeButton = new NoticeView(activity, CLOSEBUTTON);
					noticeBanner = new NoticeView(activity, bannerImg);
					// The padding leaves room to the left of and below the close button, which
					// overlays the top right of the banner in the same FrameLayout.
					closeButton.setPadding(10, 0, 0, 10);
		
					// The banner view gets the fixed pixel size from setLotate, so a bitmap of any
					// size is stretched to it by NoticeView's FIT_XY scale type.
					FrameLayout.LayoutParams lpw=new FrameLayout.LayoutParams(bannerLayoutWidth,bannerLayoutHeight,Gravity.RIGHT);
					bannerLayout.addView(noticeBanner, lpw);								
					FrameLayout.LayoutParams lpn=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT,Gravity.RIGHT);
					bannerLayout.addView(closeButton, lpn);
					
					FrameLayout.LayoutParams listlp;
					FrameLayout.LayoutParams newslp;
					
					// Child order decides which side the toggle button sits on. Each ternary
					// compares a string with itself, so the first index is used: the button comes
					// before the banner for TOP, BOTTOM and the GROUND locations and after it for
					// the LEFT and CEILING ones. listlp anchors the whole bar to the matching
					// screen edge or corner.
					switch (bannerLocation) {
						case LOCATION_TOP:
							noticeBar.addView(newsButton, NEWSBUTTON_OUT.equals(NEWSBUTTON_OUT) ? 0: 1, lpn);
							noticeBar.addView(bannerLayout, NEWSBUTTON_OUT.equals(NEWSBUTTON_OUT) ? 1: 0, lpn);
							listlp=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT,Gravity.TOP|Gravity.RIGHT);
							break;
						case LOCATION_BOTTOM:
							noticeBar.addView(newsButton, NEWSBUTTON_OUT.equals(NEWSBUTTON_OUT) ? 0: 1, lpn);
							noticeBar.addView(bannerLayout, NEWSBUTTON_OUT.equals(NEWSBUTTON_OUT) ? 1: 0, lpn);							
							listlp=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT,Gravity.BOTTOM|Gravity.RIGHT);
							break;						
						case LOCATION_TOPLEFT: 							
							noticeBar.addView(bannerLayout, NEWSBUTTON_IN.equals(NEWSBUTTON_IN) ? 0: 1, lpn);
							noticeBar.addView(newsButton, NEWSBUTTON_IN.equals(NEWSBUTTON_IN) ? 1: 0, lpn);							
							listlp=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT,Gravity.TOP|Gravity.LEFT);
							break;
						case LOCATION_BOTTOMLEFT:						
							noticeBar.addView(bannerLayout, NEWSBUTTON_IN.equals(NEWSBUTTON_IN) ? 0: 1, lpn);
							noticeBar.addView(newsButton, NEWSBUTTON_IN.equals(NEWSBUTTON_IN) ? 1: 0, lpn);							
							listlp=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT,Gravity.BOTTOM|Gravity.LEFT);
							break;						
						case LOCATION_CEILINGRIGHT:
							lpw=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT,Gravity.RIGHT);						
							noticeBar.addView(bannerLayout, NEWSBUTTON_OUT.equals(NEWSBUTTON_OUT) ? 0: 1, lpw);
							noticeBar.addView(newsButton, NEWSBUTTON_OUT.equals(NEWSBUTTON_OUT) ? 1: 0, lpw);														
							listlp=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT,Gravity.TOP|Gravity.RIGHT);
							break;
						// For the center locations the button sits in newsLayout, a full-width
						// frame, so the margins from the init methods shift it off center while
						// the banner stays centered.
						case LOCATION_CEILINGCENTER:
							lpw=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT,Gravity.CENTER);
							noticeBar.addView(bannerLayout, NEWSBUTTON_OUT.equals(NEWSBUTTON_OUT) ? 0: 1, lpw);
							newslp=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT,Gravity.CENTER);
							newslp.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
							newsLayout.addView(newsButton, newslp);
							lpw=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT,Gravity.CENTER);							
							noticeBar.addView(newsLayout, NEWSBUTTON_OUT.equals(NEWSBUTTON_OUT) ? 1: 0, lpw);														
							listlp=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT,Gravity.TOP|Gravity.CENTER_HORIZONTAL); 
							break;
						case LOCATION_CEILINGLEFT:
							lpw=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT,Gravity.LEFT);						
							noticeBar.addView(bannerLayout, NEWSBUTTON_OUT.equals(NEWSBUTTON_OUT) ? 0: 1, lpw);
							noticeBar.addView(newsButton, NEWSBUTTON_OUT.equals(NEWSBUTTON_OUT) ? 1: 0, lpw);														
							listlp=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT,Gravity.TOP|Gravity.LEFT);
							break;
						case LOCATION_GROUNDRIGHT:
							lpw=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT,Gravity.RIGHT);						
							noticeBar.addView(newsButton, NEWSBUTTON_OUT.equals(NEWSBUTTON_OUT) ? 0: 1, lpw);
							noticeBar.addView(bannerLayout, NEWSBUTTON_OUT.equals(NEWSBUTTON_OUT) ? 1: 0, lpw);
							listlp=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT,Gravity.BOTTOM|Gravity.RIGHT);
							break;
						case LOCATION_GROUNDCENTER:
							newslp=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT,Gravity.CENTER);
							newslp.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
							newsLayout.addView(newsButton, newslp);
							lpw=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT,Gravity.CENTER);							
							noticeBar.addView(newsLayout, NEWSBUTTON_OUT.equals(NEWSBUTTON_OUT) ? 0: 1, lpw);
							lpw=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT,Gravity.CENTER);							
							noticeBar.addView(bannerLayout, NEWSBUTTON_OUT.equals(NEWSBUTTON_OUT) ? 1: 0, lpw);
							listlp=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT,Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
							break;
						case LOCATION_GROUNDLEFT:
							lpw=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT,Gravity.LEFT);						
							noticeBar.addView(newsButton, NEWSBUTTON_OUT.equals(NEWSBUTTON_OUT) ? 0: 1, lpw);
							noticeBar.addView(bannerLayout, NEWSBUTTON_OUT.equals(NEWSBUTTON_OUT) ? 1: 0, lpw);
							listlp=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT,Gravity.BOTTOM|Gravity.LEFT);
							break;						
						default: 
							listlp=lpn;
							break;
					}					
					// Added invisible so nothing shows before showNotice positions it with its
					// first animation.
					activity.addContentView(noticeBar, listlp);					
					noticeBar.setVisibility(View.INVISIBLE);
					isBannerCreated = true;
					LogI("Created");
				} 
			}
		});
	}
	
	/**
	 * Downloads and decodes an image from url, returning null on a malformed URL, an I/O error or
	 * data that does not decode. It blocks on the network, and every caller shown runs it on a
	 * background thread.
	 */
	private static Bitmap getDataFromUrl(String url) {
		Bitmap bm = null;
		int sampleSize = 1;		
		
		if (!url.equals(null)) {
			InputStream is = null;
			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) new URL(url).openConnection();
				is = conn.getInputStream();

				try {
					BitmapFactory.Options bfo = new BitmapFactory.Options();
					bfo.inSampleSize = sampleSize;
					// decodeStream returns null for undecodable data, the setDensity call then
					// throws, and the catch turns that into a null result; a decoded bitmap is
					// marked with the default density.
					bm = BitmapFactory.decodeStream(is, null, bfo);
					bm.setDensity(DisplayMetrics.DENSITY_DEFAULT);
				} catch (Exception oome) {
					bm = null;
				}
			} catch (MalformedURLException e) {
				bm = null;
			} catch (IOException e) {
				bm = null;
			} finally {
				// The stream and the connection are released on every path, failures included.
				if (is != null) {
					try {
						is.close();
					} catch (Exception e) {
					}
				}
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
		return bm;
	}
	

	// notice.server / download.server 설정(scheme+host+port)이 있으면 그 서버로 보낸다. 경로는 그대로.
	static String serverUrl(String property, String url) {
		String server = System.getProperty(property);
		// The search for '/' starts two characters past the scheme's "//", so it finds the slash
		// that begins the path, and everything from there is appended to the configured server. A
		// url with no path after its host makes indexOf return -1 and substring throw.
		return server == null ? url : server + url.substring(url.indexOf('/', url.indexOf("//") + 2));
	}
	
	/**
	 * Hex digest of the given bytes, computed by WrapperUtility with the named algorithm.
	 */
	private static String getHashHex(byte[] data_, final String algo) {
		return WrapperUtility.getHashHex(data_, algo);
	}
	
	/**
	 * Makes the banner at bannerNum current: picks its image for deviceState, downloading it the
	 * first time, copies its ids, link and reward into the shared fields, puts the image on the
	 * banner view and advances bannerNum. It may download, so every caller shown runs it off the
	 * UI thread.
	 */
	private void imgChange () {
		LogI("imgChange");
		
		if (count == 0) return;
		
		try {
			// bannerNum can come from the properties file and exceed a shorter new list, so it
			// wraps to 0 before use.
			if (bannerNum >= banner.length)
				bannerNum = 0;
				
			switch (deviceState) {
				case VERTICAL:							
					// If the download fails the method returns before anything changes or
					// advances, so the same banner is tried again on the next call.
					if (banner[bannerNum]._bannerImgVer == null) {
						banner[bannerNum]._bannerImgVer = getDataFromUrl(banner[bannerNum]._bannerImgVerUrl);
						if (banner[bannerNum]._bannerImgVer == null)
							return;
					}
					
					bannerImg = banner[bannerNum]._bannerImgVer;	
					
					break;					
				case HORIZONTAL:
					if (banner[bannerNum]._bannerImgHor == null) {
						banner[bannerNum]._bannerImgHor = getDataFromUrl(banner[bannerNum]._bannerImgHorUrl);
						if (banner[bannerNum]._bannerImgHor == null)
							return;
					}
					
					bannerImg = banner[bannerNum]._bannerImgHor;
					
					break;						
				case PAD:
					if (banner[bannerNum]._bannerImgPad == null) {
						banner[bannerNum]._bannerImgPad = getDataFromUrl(banner[bannerNum]._bannerImgPadUrl);
						if (banner[bannerNum]._bannerImgPad == null)
							return;
					}
					
					bannerImg = banner[bannerNum]._bannerImgPad;
					
					break;
			}
			// Any exception, such as a null banner array after a failed REQUEST parse, lands in
			// the catch below and keeps whatever was already set.
			pid = banner[bannerNum]._pid;
			bid = banner[bannerNum]._bid;	
			NOTICE_URL = banner[bannerNum]._downurl;
			reward = banner[bannerNum]._reward;
					

			// Without views only the shared fields change and the index stays put, so the next
			// call shows the same banner.
			if (isBannerCreated)
			{
				activity.runOnUiThread (new Runnable() {
					@Override
					public void run() {
						noticeBanner.setImageBitmap(bannerImg);
					}
				});
					
				// Wraps around: with count 3, index 2 is followed by 0. The new index is saved on
				// its own thread because writing the file blocks.
				bannerNum = bannerNum+1 < count ? bannerNum+1 : 0;	
				propertiesThread = new Thread(new Runnable() {
					@Override
					public void run() {
						saveBannerState();					
					}
				});
				propertiesThread.start();
				
				LogI("bannerNum : " + bannerNum);
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogI("imgChange Failed");
		}
	}
	
	/**
	 * Reads the saved index and open state. ISOPENED at 0 means a fresh automatic open is pending,
	 * so the saved index is ignored and rotation starts from 0.
	 */
	private void loadBannerState() {
		propertyUtil = new PropertyUtil();
		
		if (propertyUtil.getProperty("bannerNum") != null)			
			bannerNum = ISOPENED != 0 ? Integer.parseInt(propertyUtil.getProperty("bannerNum")) : 0;		
		if (propertyUtil.getProperty("bannerState") != null) {
			isBannerVisible = Boolean.parseBoolean(propertyUtil.getProperty("bannerState"));
		}
		// When no open is pending, a banner left open last time sets ISOPENED to 0 so showNotice
		// opens it again, and one left closed sets it to 1. A saved index that is not a number
		// makes parseInt throw out of this method.
		if (ISOPENED != 0) {
			ISOPENED = isBannerVisible ? 0 : 1;
		}
		
		LogI("BannerNum : " + bannerNum + "  ISOPENED : " + ISOPENED);
	}

	
	/**
	 * Queues the result on the GL thread so the game code behind WrapperJinterface receives it on
	 * its render thread rather than on the UI or network threads.
	 */
	private void postNoticeCallBack(final int pCallBackType) {		
		glView.queueEvent(new Runnable() {			
			@Override
			public void run() {
				WrapperJinterface.resultPostNotice(pCallBackType);
			}
		});
	}
	
	/**
	 * Asks the reward server, on a new thread, whether a pending reward is due and stores the
	 * amount for getReward. It proceeds only while a nonzero "reward" is stored and the current
	 * time is within rewardlimit of the stored "rewardTime".
	 */
	private void requestReward() {	
		rewardThread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				long rewardTime = 0;
				propertyUtil = new PropertyUtil();
				// A stored "0" marks no pending reward; a missing key is not "0" and goes on to
				// the time check.
				if("0".equalsIgnoreCase(propertyUtil.getProperty("reward")))
				{
					return;
				}
				try {			
					LogI("propertyUtil.getProperty(rewardTime)" + propertyUtil.getProperty("rewardTime"));
					// A missing or malformed rewardTime makes valueOf throw NumberFormatException
					// and leaves rewardTime at 0, so the check below returns unless rewardlimit
					// alone reaches past the current time. With rewardTime 1000 and rewardlimit
					// 5000, requests go out until the clock passes 6000.
					rewardTime = Long.valueOf(propertyUtil.getProperty("rewardTime"));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				
				if((rewardTime + rewardlimit) < System.currentTimeMillis())
				{
					return;
				}
				
				int rewardresult = -1;
				int amount 		 = 0;
				String ErrMsg    = "";
		
				String strJsonObject = strRewardDataBuilder();	
		
				String strUrl = "https://s.noticeserver.example/common/promotion/get_reward.c2s";
		
				if (isUseTestServer)
					strUrl = "http://sdev.noticeserver.example/common/promotion/get_reward.c2s";		
		
				String ret = sendToRewardServer(strJsonObject, serverUrl("notice.server", strUrl));
		
				// The failure strings from sendToRewardServer are not JSON, so they end here with
				// rewardresult still -1 and amount 0.
				try {
					JSONObject jReward = new JSONObject(ret);
									
					rewardresult = jReward.getInt("result");
					amount  = jReward.optInt("amount");
					ErrMsg  = jReward.optString("message");
				} catch (JSONException e) {
					e.printStackTrace();				
					LogI("JSONObject Parse Failed" + ret);						
				}
		
				LogI("result : " + rewardresult + ", amount : " + amount + ", ErrMsg : " + ErrMsg);
		
				// The amount is written whatever the result, so a call whose reply did not parse
				// stores 0.
				propertyUtil.setProperty("amount", String.valueOf(amount));
				propertyUtil.storeProperty(null);
						
				// Result 0 tells the game to collect the amount with getReward; result 1 clears
				// the pending reward so later calls stop at the first check; any other value keeps
				// it for the next try.
				switch (rewardresult) {
					case 0: //success
						//Get reward amount
						postNoticeCallBack(POST_NOTICE_SUCCESS_REWARD);
						break;					
					case 1: //success but no reward
						//There is no reward for this action.
						//Clear reward and rewardTime in config.properties
						propertyUtil.setProperty("reward", "0");
						propertyUtil.setProperty("rewardTime", "0");
						propertyUtil.storeProperty(null);
						break;
				}			
			}
		});
		rewardThread.start();
	}
	
	/**
	 * Persists the open state and next index; the fresh PropertyUtil reloads the file first, so
	 * other keys written since are kept.
	 */
	private void saveBannerState() {
		propertyUtil = new PropertyUtil();		
		propertyUtil.setProperty("bannerState", isBannerVisible ? "true" : "false");		
		propertyUtil.setProperty("bannerNum", Integer.toString(bannerNum));
		propertyUtil.storeProperty(null);
	}
	
	
	/**
	 * Posts the JSON text with 3 s connect and read timeouts and returns the response body. A
	 * missing body or any exception yields a fixed non-JSON message instead, so callers see the
	 * failure when parsing.
	 */
	private String sendToRewardServer(String strJsonObject, String strUrl) {
		String response = "";
		
		try {
			BasicHttpParams paramsobj = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(paramsobj, 3000);
			HttpConnectionParams.setSoTimeout(paramsobj, 3000);    				
			HttpClient m_HttpClient = new DefaultHttpClient(paramsobj);			
    				
			HttpPost httpPost = new HttpPost(strUrl);
			StringEntity postData = new StringEntity(strJsonObject, HTTP.UTF_8);
			httpPost.setHeader("Content-type", "text/html");
			
			httpPost.setEntity(postData);

			HttpResponse resp = m_HttpClient.execute(httpPost);
			
			HttpEntity entity = resp.getEntity();
			if (entity != null) {
				response = EntityUtils.toString(entity);
				LogI("sendToPost RESPONSE : " + response);
			} else {
				response = "Wrong Return Value";
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			response = "Send to Server Failed";
		}
		
		return response;
	}
	
	/**
	 * Posts one request type to the promotion service and returns 0 when an ACTION or OPEN reply
	 * starts with "OK", 2 for "FAIL|2" or "FAIL|3", 3 for other replies and 1 otherwise. REQUEST
	 * never changes ret, so it returns 1; its effect is the parsed banner list and counters. The
	 * call blocks on the network.
	 */
	private int sendToServer(int type) {
		int ret 						= 1;
		String strJsonObject 			= "";
		String responseStr  			= "";
		String strUrl 					= "";
		JSONObject jsonObjectPostData 	= new JSONObject();

		ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);   
		NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
		// No network, or one that is not connected, clears initialResult, reports CONNECT_ERROR
		// and skips the post.
		if(activeNetwork == null)
		{
			initialResult = false;
			postNoticeCallBack(POST_NOTICE_FAIL_CONNECT_ERROR);
			return 1;		
		}
		else
		{
			if(!activeNetwork.isConnected())
			{
				initialResult = false;
				postNoticeCallBack(POST_NOTICE_FAIL_CONNECT_ERROR);
				return 1;
			}
		}
		LogI("Network Active");
		
		// This empty branch is the skip path for a repeated REQUEST; it falls through to return 1
		// without posting.
		if (ISCONNECTED == 1 && type == REQUEST) {
		}
		else {
			ISCONNECTED = 1;
			switch (type) {
				// Every payload carries appid and udid; OPEN adds the current pid and bid, and
				// ACTION also adds ISOPENED as "type".
				case REQUEST:
					try {
						if (isUseTestServer) {
							strUrl = "http://sdev.noticeserver.example/common/promotion/request.c2s";
							jsonObjectPostData.put("appid", TestAppID);
						} else {
							strUrl = "https://s.noticeserver.example/common/promotion/request.c2s";
							jsonObjectPostData.put("appid", MainActivity.getCustomPackageName());
						}
						jsonObjectPostData.put("udid", GetUDID());
						jsonObjectPostData.put("ver", 4);
						strJsonObject = jsonObjectPostData.toString();
						LogI("verifyString : " + strJsonObject);					
					} catch (Exception e) {
						e.printStackTrace();					
						LogI("create json data Failed");
						return 1;
					}
					break;
				case ACTION:
					try {
						if (isUseTestServer) {
							strUrl = "http://sdev.noticeserver.example/common/promotion/action.c2s";
							jsonObjectPostData.put("appid", TestAppID);
						} else {
							strUrl = "https://s.noticeserver.example/common/promotion/action.c2s";	
							jsonObjectPostData.put("appid", MainActivity.getCustomPackageName());
						}
						jsonObjectPostData.put("udid", GetUDID());
						jsonObjectPostData.put("pid", pid);
						jsonObjectPostData.put("bid", bid);
						jsonObjectPostData.put("type", ISOPENED);
						strJsonObject = jsonObjectPostData.toString();
						LogI("verifyString : " + strJsonObject);					
					} catch (Exception e) {
						e.printStackTrace();					
						LogI("create json data Failed");
						return 1;
					}				
					break;
				case OPEN:
					try {
						if (isUseTestServer) {
							strUrl = "http://sdev.noticeserver.example/common/promotion/open.c2s";
							jsonObjectPostData.put("appid", TestAppID);
						} else {
							strUrl = "https://s.noticeserver.example/common/promotion/open.c2s";	
							jsonObjectPostData.put("appid", MainActivity.getCustomPackageName());
						}
						jsonObjectPostData.put("udid", GetUDID());
						jsonObjectPostData.put("pid", pid);
						jsonObjectPostData.put("bid", bid);
						strJsonObject = jsonObjectPostData.toString();
						LogI("verifyString : " + strJsonObject);					
					} catch (Exception e) {
						e.printStackTrace();					
						LogI("create json data Failed");
						return 1;
					}				
					break;
			}
	
			// The header carries the hex digest of the same JSON text that forms the body, so the
			// receiver can recompute and compare it.
			String verifyResultStr = getHashHex(strJsonObject.getBytes(), VERIFY_HASH);	
	
			try {
				BasicHttpParams paramsobj = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(paramsobj, 3000);
				HttpConnectionParams.setSoTimeout(paramsobj, 3000);		
				StringEntity se = new StringEntity(strJsonObject, HTTP.UTF_8);				
				HttpClient m_HttpClient = new DefaultHttpClient(paramsobj);			
	
				// The endpoint host can be replaced through the notice.server system property,
				// keeping the path.
				HttpPost httpPost = new HttpPost(serverUrl("notice.server", strUrl));
	
				httpPost.setHeader("Content-type", "text/html");
				httpPost.addHeader("C2S_DATA_VERIFY",  verifyResultStr);	
				LogI("verifyResultStr : " + verifyResultStr);
				
				httpPost.setEntity(se);
	
				HttpResponse resp = m_HttpClient.execute(httpPost);
	
				HttpEntity entity = resp.getEntity();
				responseStr = EntityUtils.toString(entity);
				
				switch (type) {
					case REQUEST:
						JSONObject jObject = new JSONObject(responseStr);	
						
						// More than ten banners are cut to ten, and the loop below reads exactly
						// that many entries.
						count = jObject.getInt("count");
						if (count > 10) count = 10;			
						LogI("count : " + count);
						
						delay = jObject.getInt("delay");				
						LogI("delay : " + delay);
						
						daily = jObject.optInt("daily");				
						LogI("daily : " + daily);
						
						// reward_limit arrives in seconds: 3600 becomes 3600000 ms. When absent,
						// optLong gives 0.
						rewardlimit = jObject.optLong("reward_limit") * 1000;
						LogI("rewardlimit : " + rewardlimit);
						
						JSONArray jArray = jObject.getJSONArray("banner");
						LogI("jArray : " + jArray);
						
						try {
							banner = new Banner[count];
							// banners are ordered by "priority"; the array is rescanned from the start for each one
							for (int i = 0, j = 0; i < count; j++) {
								if (i+1 == jArray.getJSONObject(j).getInt("priority")) {
									banner[i] = new Banner();							
									banner[i]._pid = jArray.getJSONObject(j).getInt("pid");
									banner[i]._bid = jArray.getJSONObject(j).getInt("bid");						
									banner[i]._bannerImgVerUrl = jArray.getJSONObject(j).getString("imageurl_ver");
									banner[i]._bannerImgHorUrl = jArray.getJSONObject(j).getString("imageurl_hor");
									banner[i]._bannerImgPadUrl = jArray.getJSONObject(j).getString("imageurl_pad");
									banner[i]._priority = jArray.getJSONObject(j).getInt("priority");
									banner[i]._reward = jArray.getJSONObject(j).optInt("reward");
									
									switch (deviceState) {
										case VERTICAL:								
											banner[i]._bannerImgVer = getDataFromUrl(jArray.getJSONObject(j).getString("imageurl_ver"));
											break;
										case HORIZONTAL:
											banner[i]._bannerImgHor = getDataFromUrl(jArray.getJSONObject(j).getString("imageurl_hor"));
											break;
										case PAD:
											banner[i]._bannerImgPad = getDataFromUrl(jArray.getJSONObject(j).getString("imageurl_pad"));
											break;
									}
									
									banner[i]._downurl = jArray.getJSONObject(j).optString("downurl");									
									// j becomes -1 so the loop's j++ restarts the scan at 0 for
									// the next priority.
									j = -1;
									i++;
									
									LogI("banner["+(i-1)+"]._pid = " + banner[i-1]._pid);
									LogI("banner["+(i-1)+"]._bid = " + banner[i-1]._bid);
									LogI("banner["+(i-1)+"]._bannerImgVer= " + banner[i-1]._bannerImgVerUrl);
									LogI("banner["+(i-1)+"]._bannerImgHor= " + banner[i-1]._bannerImgHorUrl);
									LogI("banner["+(i-1)+"]._bannerImgPad= " + banner[i-1]._bannerImgPadUrl);								
									LogI("banner["+(i-1)+"]._downurl = " + banner[i-1]._downurl);								
									LogI("banner["+(i-1)+"]._priority = " + banner[i-1]._priority);
									LogI("banner["+(i-1)+"]._reward = " + banner[i-1]._reward);
								}
							}							
							// Runs only after the whole list parsed, so the seen-id and daily
							// checks cover every banner.
							setISOPENED();
						} catch (Exception e) {
							e.printStackTrace();
							LogI("REQUEST To Server Failed");
							banner = null;
						}
	
						break;
					case ACTION:
					case OPEN:
						// Replies are matched by prefix; one shorter than six characters that does
						// not start with "OK" makes substring throw, which ends in the catch below
						// with FAIL_BACKOFFICE and ret 1.
						if (responseStr.substring(0, 2).equals("OK")) {
							ret = 0;
							LogI("Send Action OK : " + responseStr);
						} else if (responseStr.substring(0, 6).equals("FAIL|1")) {
							ret = 1;
							LogI("Send Action Failed 1 : " + responseStr);
							postNoticeCallBack(POST_NOTICE_FAIL_HTTP_ERROR);
						} else if (responseStr.substring(0, 6).equals("FAIL|2") || responseStr.substring(0, 6).equals("FAIL|3")) {
							ret = 2;
							LogI("Send Action Failed 2 : " + responseStr);
							postNoticeCallBack(POST_NOTICE_FAIL_HTTP_ERROR);
						} else {
							ret = 3;
							postNoticeCallBack(POST_NOTICE_FAIL_HTTP_ERROR);
						}
						break;
				}
				// Reached when the exchange and parsing finished without reaching the outer catch;
				// a failure inside the banner loop, already caught above, still counts as success
				// here.
				initialResult = true;				
			} catch (Exception e) {
				e.printStackTrace();
				if (type == REQUEST)
					LogI("REQUEST To Server Failed");
				else if (type == ACTION)
					LogI("ACTION To Server Failed");
				else
					LogI("Send To Server Failed");
				postNoticeCallBack(POST_NOTICE_FAIL_BACKOFFICE);
			}		
			LogI("responseStr : " + responseStr);
			LogI("requestToServer ret : " + ret);
		}
		
		return ret;
	}
	
	/**
	 * Decides whether the banner should open by itself: any pid or bid not yet stored as a
	 * property key, or, with daily set, a first run or a saved date that is not today, sets
	 * ISOPENED to 0. The new keys and date are then saved.
	 */
	private void setISOPENED() {
		propertyUtil = new PropertyUtil();		
		for (int i = 0; i < count; i++)
		{			
			// Each id is stored under its own decimal text as both key and value, and pids and
			// bids share one key space, so a bid equal to a pid seen earlier counts as seen.
			String savedPid = propertyUtil.getProperty(Integer.toString(banner[i]._pid));			
			if (savedPid == null)
			{			
				propertyUtil.setProperty(Integer.toString(banner[i]._pid), Integer.toString(banner[i]._pid));
				ISOPENED = 0;
			}
			LogI("setISOPENED savedPid = " + savedPid + ", ISOPENED = " + ISOPENED);			
			
			String savedBid = propertyUtil.getProperty(Integer.toString(banner[i]._bid));			
			if (savedBid == null)
			{			
				propertyUtil.setProperty(Integer.toString(banner[i]._bid), Integer.toString(banner[i]._bid));
				ISOPENED = 0;
			}			
			LogI("setISOPENED savedBid = " + savedBid + ", ISOPENED = " + ISOPENED);		
		}
		
		if (daily != 0) {
			String savedDate = propertyUtil.getProperty("date");
			
			LogI("savedDate : " + savedDate);
			
			if(savedDate == null) {			
				propertyUtil.setProperty("date", Long.toString(System.currentTimeMillis()));
				ISOPENED = 0;
				LogI("Show New Daily");				
			} else if(!DateUtils.isToday(Long.parseLong(savedDate))) {				
				propertyUtil.setProperty("date", Long.toString(System.currentTimeMillis()));
				ISOPENED = 0;
				LogI("Show New Daily");				
			} else {
				LogI("Today");				
			}
		}		
		
		propertyUtil.storeProperty(null);
	}
	
	/**
	 * Loads a bundled image from the NoticeImage assets folder and decodes it at full size; the
	 * result is null when the data do not decode.
	 */
	private static Bitmap setUpDefaultAdImage( String filename_ ) {
		Bitmap bm = null;
		int sampleSize = 1;
		
		InputStream is = null;
		try {
			is = activity.getAssets().open("NoticeImage/" + filename_);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		try {
			BitmapFactory.Options bfo = new BitmapFactory.Options();
			bfo.inSampleSize = sampleSize;
			bm = BitmapFactory.decodeStream(is, null, bfo);
			bm.setDensity(DisplayMetrics.DENSITY_DEFAULT);
		} catch (Exception oome) {
			bm = null;
		}
		try {
			is.close();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		return bm;
	}
	
	/**
	 * Builds the appid and udid JSON for the reward post and also saves it under "logData". It
	 * writes through the propertyUtil field, so that field must be set first, as requestReward
	 * does.
	 */
	private String strRewardDataBuilder() {

		JSONObject jsonObjectPostData = new JSONObject();
		try {
			jsonObjectPostData.put("appid",  isUseTestServer ? TestAppID : MainActivity.getCustomPackageName());
			jsonObjectPostData.put("udid", GetUDID());
			
			} catch (Exception e) {
			e.printStackTrace();
			}
	
			propertyUtil.setProperty("logData", jsonObjectPostData.toString());
			propertyUtil.storeProperty(null);
			LogI("jsonObjectPostData : " + jsonObjectPostData.toString());
			return jsonObjectPostData.toString();
	}
	
	/**
	 * Reports whether the banner is open, as last set by a click, a timer, showNotice or loaded
	 * state.
	 */
	public boolean bannerState() {
		return isBannerVisible;
	}
	
	/**
	 * Tears the views down on the UI thread: cancels both timers, clears ISCONNECTED so the next
	 * REQUEST is sent, and empties the bar and banner frame. From a background thread it is
	 * posted, so a create posted afterwards runs after it.
	 */
	public void destroyNotice() {
		LogI("Destroy");
		activity.runOnUiThread (new Runnable() {
			@Override
			public void run() {
				if (isBannerCreated) {	
					if (mHandler.hasMessages(REQUEST))
						mHandler.removeMessages(REQUEST);
					
					if (rHandler.hasMessages(REQUEST))
						rHandler.removeMessages(REQUEST);	
					
					ISCONNECTED = 0;
					newsButton = null;
					closeButton = null;
					
					if (bannerLayout != null) {
						bannerLayout.removeAllViews();
						bannerLayout = null;				
					}
					
					if (noticeBar != null) {					
						noticeBar.removeAllViews();
						noticeBar = null;
					}
					
					isBannerCreated = false;
				}	
			}
		});	
	}
	
	/**
	 * Read-and-clear: a stored amount of 50 is returned once, and later calls return 0 until
	 * requestReward stores another. A missing key gives 0; a non-numeric one makes valueOf throw.
	 */
	public int getReward() {
		propertyUtil = new PropertyUtil();
		
		int retReward = propertyUtil.getProperty("amount") == null ? 0 : Integer.valueOf(propertyUtil.getProperty("amount"));
		
		propertyUtil.setProperty("amount", "0");
		propertyUtil.storeProperty(null);
		
		return retReward;
	}
	
	public int getVersion() {
		return VERSION;
	}
	
	/**
	 * Cancels both timers and hides the bar without changing isBannerVisible, so the saved open
	 * state stays as it was.
	 */
	public void hideNotice() {
		LogI("Hide Notice");
		activity.runOnUiThread	( new Runnable() {
				@Override
				public void run() {
					if ((noticeBar !=  null) && (isBannerCreated)) {
						if (mHandler.hasMessages(REQUEST))
							mHandler.removeMessages(REQUEST);
					
						if (rHandler.hasMessages(REQUEST))
							rHandler.removeMessages(REQUEST);
						noticeBar.setVisibility(View.INVISIBLE);
					}
				}
			});
		
	}
	
	/**
	 * Computes pixel offsets for the chosen location, then on a new thread sizes the bar and
	 * fetches the list through setLotate, rebuilds the views, loads saved state, shows the first
	 * banner, signals READY if the network check passed and asks for a reward.
	 */
	public void initializeNotice(final int orientation, int location, int offset) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		density = dm.density;
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		
		LogI("Density : " + density);
		
		bannerLocation = location;
		LogI("bannerLocation = " + bannerLocation);
		
		// Offsets arrive in game design units and are scaled to pixels along the axis they apply
		// to, rounded: for TOP with screenHeight 1080, design height 720 and offset 40, 1080 × 40
		// / 720 + 0.5 = 60.5, giving 60.
		switch (bannerLocation) {
			case LOCATION_TOP: case LOCATION_BOTTOM: case LOCATION_TOPLEFT: case LOCATION_BOTTOMLEFT:
				if (usePublic) {					
					offset = (int)((float)(screenHeight*offset)/(float)GAME_ORIGINAL_HEIGHT+0.5f);					
				}
				else				
					offset = (int)((float)(screenHeight*offset)/(float)WrapperJinterface.GetOriginSourceHeight()+0.5f);					
				break;
			case LOCATION_CEILINGRIGHT: case LOCATION_CEILINGCENTER: case LOCATION_CEILINGLEFT: case LOCATION_GROUNDRIGHT: case LOCATION_GROUNDCENTER: case LOCATION_GROUNDLEFT:				
				if (usePublic) {					
					offset = (int)((float)(screenWidth*offset)/(float)GAME_ORIGINAL_WIDTH+0.5f);					
				}
				else				
					offset = (int)((float)(screenWidth*offset)/(float)WrapperJinterface.GetOriginSourceWidth()+0.5f);					
				break;
		}			
		
		switch (bannerLocation) {
			case LOCATION_TOP: case LOCATION_TOPLEFT:							
				offsetTop = offset;
				offsetBottom = 0;
				offsetLeft = 0;
				offsetRight = 0;
				break;						
			case LOCATION_BOTTOM: case LOCATION_BOTTOMLEFT:							
				offsetTop = 0;
				offsetBottom = offset;
				offsetLeft = 0;
				offsetRight = 0;
				break;						
			case LOCATION_CEILINGLEFT: case LOCATION_GROUNDLEFT:						
				offsetTop = 0;
				offsetBottom = 0;
				offsetLeft = offset;
				offsetRight = 0;					
				break;	
			case LOCATION_CEILINGCENTER: case LOCATION_GROUNDCENTER:						
				offsetTop = 0;
				offsetBottom = 0;
				offsetLeft = 0;
				offsetRight = 0;			
				// A zero offset leaves both margins as they were.
				if (offset > 0)
					leftMargin = offset;
				else if (offset < 0)
					rightMargin = offset * -1;
				break;						
			case LOCATION_CEILINGRIGHT: case LOCATION_GROUNDRIGHT:
				offsetTop = 0;
				offsetBottom = 0;
				offsetLeft = 0;
				offsetRight = offset;
				break;
		}
		
		sendThread  = new Thread (new Runnable() {
			@Override
			public void run() {
				// setLotate runs first because it sets deviceState and the sizes that create and
				// imgChange read, and before the views exist it performs the REQUEST on this
				// thread.
				setLotate(orientation,0,0);
				destroyNotice();				
				create();
				loadBannerState();
				imgChange();
				
				// READY is skipped when the network check in sendToServer failed.
				if (initialResult)					
					postNoticeCallBack(POST_NOTICE_SUCCESS_READY);
				
				requestReward();
			}
		});
		sendThread.start();
	}
	
	/**
	 * Same sequence as initializeNotice, except that setLotate receives forceOrientation and an
	 * explicit banner size in units scaled by density; a width or height of 0 falls back to the
	 * defaults in setLotate.
	 */
	public void initializeNoticeEx(final int orientation, int location, int offset, final int forceOrientation, final int width, final int height) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		density = dm.density;
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		
		LogI("Density : " + density);
		
		bannerLocation = location;
		LogI("bannerLocation = " + bannerLocation);
		
		switch (bannerLocation) {
			case LOCATION_TOP: case LOCATION_BOTTOM: case LOCATION_TOPLEFT: case LOCATION_BOTTOMLEFT:
				if (usePublic) {					
					offset = (int)((float)(screenHeight*offset)/(float)GAME_ORIGINAL_HEIGHT+0.5f);					
				}
				else				
					offset = (int)((float)(screenHeight*offset)/(float)WrapperJinterface.GetOriginSourceHeight()+0.5f);					
				break;
			case LOCATION_CEILINGRIGHT: case LOCATION_CEILINGCENTER: case LOCATION_CEILINGLEFT: case LOCATION_GROUNDRIGHT: case LOCATION_GROUNDCENTER: case LOCATION_GROUNDLEFT:				
				if (usePublic) {					
					offset = (int)((float)(screenWidth*offset)/(float)GAME_ORIGINAL_WIDTH+0.5f);					
				}
				else				
					offset = (int)((float)(screenWidth*offset)/(float)WrapperJinterface.GetOriginSourceWidth()+0.5f);					
				break;
		}			
		
		switch (bannerLocation) {
			case LOCATION_TOP: case LOCATION_TOPLEFT:							
				offsetTop = offset;
				offsetBottom = 0;
				offsetLeft = 0;
				offsetRight = 0;
				break;						
			case LOCATION_BOTTOM: case LOCATION_BOTTOMLEFT:							
				offsetTop = 0;
				offsetBottom = offset;
				offsetLeft = 0;
				offsetRight = 0;		  
				break;						
			case LOCATION_CEILINGLEFT: case LOCATION_GROUNDLEFT:						
				offsetTop = 0;
				offsetBottom = 0;
				offsetLeft = offset;
				offsetRight = 0;					
				break;	
			case LOCATION_CEILINGCENTER: case LOCATION_GROUNDCENTER:						
				offsetTop = 0;
				offsetBottom = 0;
				offsetLeft = 0;
				offsetRight = 0;			
				if (offset > 0)
					leftMargin = offset;
				else if (offset < 0)
					rightMargin = offset * -1;
				break;						
			case LOCATION_CEILINGRIGHT: case LOCATION_GROUNDRIGHT:
				offsetTop = 0;
				offsetBottom = 0;
				offsetLeft = 0;
				offsetRight = offset;
				break;
		}
		
		sendThread  = new Thread (new Runnable() {			 
			@Override
			public void run() {
				setLotate(forceOrientation, width, height);
				destroyNotice();				
				create();
				loadBannerState();
				imgChange();
				
				if (initialResult)					
					postNoticeCallBack(POST_NOTICE_SUCCESS_READY);
				
				requestReward();
			}
		});
		sendThread.start();
	}
	
	/**
	 * Makes the next showNotice open the banner by itself.
	 */
	public void reset() 
	{
		ISOPENED = 0;		
		LogI("Reset");
	}
	
	/**
	 * If no banners are loaded, fetches the list again on a new thread and shows the first one;
	 * RELOAD is posted at once, before that thread finishes. It then re-arms the rolling timer
	 * unless one is pending and asks for a reward.
	 */
	public void resume() {	
		LogI("Resume");
		
		if (count == 0) {
			try {
				ISCONNECTED = 0;
				sendThread  = new Thread (new Runnable() {
					@Override
					public void run() {					
						sendToServer(REQUEST);
						imgChange();					
					}
				});
				sendThread.start();
			} catch (Exception e) {
				e.printStackTrace();
				LogI("requestToServer Failed");
				postNoticeCallBack(POST_NOTICE_FAIL_CONNECT_ERROR);
			}
			postNoticeCallBack(POST_NOTICE_SUCCESS_RELOAD);		
		}
		
		// rHandler ignores the message while the banner is closed and then does not re-arm, so
		// this starts rotation only for an open banner.
		if (!rHandler.hasMessages(REQUEST)) {
			LogI("Rolling Timer Start");
			
			try {
				rHandler.sendEmptyMessageDelayed(REQUEST, rollingDelay*1000);
			} catch (Exception e) {
				e.printStackTrace();
				LogI("Rolling Timer Error");
			}
		}	
		requestReward();
	}
	
	/**
	 * Makes later init calls scale offsets by these sizes instead of WrapperJinterface's; call it
	 * before the init methods.
	 */
	public void setGameResolution(int originWidth, int originHeight)
	{
		usePublic = true;
		GAME_ORIGINAL_WIDTH = originWidth;
		GAME_ORIGINAL_HEIGHT = originHeight;
	}
	
	/**
	 * Chooses the image set, button image names and pixel sizes from the screen and orientation,
	 * then rebuilds and shows the views if they exist, or sends the first REQUEST on the calling
	 * thread.
	 */
	public void setLotate (final int orientation, final int width, final int height) {	
		// Non-PAD orientations on a landscape or square screen test the height, all others the
		// width, against 720: a 1920×1080 landscape screen has height 1080 and takes the PAD
		// branch, while 720×1280 portrait tests width 720, which is not above 720.
		if ((orientation != ORIENTATION_PAD && screenHeight <= screenWidth) ? screenHeight > 720 : screenWidth > 720) {
			switch (bannerLocation) {
				case LOCATION_TOP: case LOCATION_BOTTOM:
					NEWSBUTTON_IN = "imgNotice_News_In.png";
					NEWSBUTTON_OUT = "imgNotice_News_Out.png";
					break;
				case LOCATION_TOPLEFT: case LOCATION_BOTTOMLEFT:
					NEWSBUTTON_IN = "imgNotice_News_In_Left.png";
					NEWSBUTTON_OUT = "imgNotice_News_Out_Left.png";
					break;
				case LOCATION_CEILINGRIGHT: case LOCATION_CEILINGCENTER: case LOCATION_CEILINGLEFT:
					NEWSBUTTON_IN = "imgNotice_News_CeilingIn.png";
					NEWSBUTTON_OUT = "imgNotice_News_CeilingOut.png";
					break;
				case LOCATION_GROUNDRIGHT: case LOCATION_GROUNDCENTER: case LOCATION_GROUNDLEFT:
					NEWSBUTTON_IN = "imgNotice_News_GroundIn.png";
					NEWSBUTTON_OUT = "imgNotice_News_GroundOut.png";
					break;					
			}
			CLOSEBUTTON = "imgNotice_Close.png";

			int nowidth = width;
			int noheight = height;
			
			if (nowidth == 0)
				nowidth = 450;				
			
			if (noheight == 0)
				noheight = 150;				
			
			// Sizes scale by density and round; if the banner would be wider than the screen,
			// density is cut so it spans 80% of the width: screen 800, width 450 and density 2
			// give 900, so density becomes 640 / 450 ≈ 1.42 and the banner 640 × 213.
			bannerLayoutWidth = (int) (nowidth * density + 0.5f);
			bannerLayoutHeight = (int) (noheight * density + 0.5f);
			
			if (bannerLayoutWidth > screenWidth) {
				density = ((screenWidth * 8) / 10.f) / nowidth;
				bannerLayoutWidth = (int) (nowidth * density + 0.5f);
				bannerLayoutHeight = (int) (noheight * density + 0.5f);
			}
		
			newsButtonWidth = (int) (31 * density + 0.5f);
			newsButtonHeight = (int) (80 * density + 0.5f);
			
			deviceState = PAD;
			LogI("deviceState = PAD");
		}
		else {			
			switch (bannerLocation) {
				case LOCATION_TOP: case LOCATION_BOTTOM:
					NEWSBUTTON_IN = "imgNotice_News_In.png";
					NEWSBUTTON_OUT = "imgNotice_News_Out.png";
					break;
				case LOCATION_TOPLEFT: case LOCATION_BOTTOMLEFT:
					NEWSBUTTON_IN = "imgNotice_News_In_Left.png";
					NEWSBUTTON_OUT = "imgNotice_News_Out_Left.png";
					break;
				case LOCATION_CEILINGRIGHT: case LOCATION_CEILINGCENTER: case LOCATION_CEILINGLEFT:
					NEWSBUTTON_IN = "imgNotice_News_CeilingIn.png";
					NEWSBUTTON_OUT = "imgNotice_News_CeilingOut.png";
					break;
				case LOCATION_GROUNDRIGHT: case LOCATION_GROUNDCENTER: case LOCATION_GROUNDLEFT:
					NEWSBUTTON_IN = "imgNotice_News_GroundIn.png";
					NEWSBUTTON_OUT = "imgNotice_News_GroundOut.png";
					break;					
			}
			CLOSEBUTTON = "imgNotice_Close.png";
		
		
			// ORIENTATION_0 and ORIENTATION_90 record themselves and fall through into the shared
			// sizing of ORIENTATION_180 and ORIENTATION_270; any other value leaves the banner
			// sizes and deviceState unchanged.
			switch (orientation) {
				case ORIENTATION_0:
					orientationState = ORIENTATION_0;
				case ORIENTATION_180:						
					if (orientationState != ORIENTATION_0)
						orientationState = ORIENTATION_180;

					int nowidth = width;
					int noheight = height;
					
					if (nowidth == 0)
						nowidth = 300;				
					
					if (noheight == 0)
						noheight = 100;				
					
					bannerLayoutWidth = (int) (nowidth * density + 0.5f);
					bannerLayoutHeight = (int) (noheight * density + 0.5f);
					
					if (bannerLayoutWidth > screenWidth) {
						density = ((screenWidth * 8) / 10.f) / nowidth;
						bannerLayoutWidth = (int) (nowidth * density + 0.5f);
						bannerLayoutHeight = (int) (noheight * density + 0.5f);
					}
					
					deviceState = VERTICAL;
					LogI("deviceState = VERTICAL");
					break;
				case ORIENTATION_90:
					orientationState = ORIENTATION_90;
				case ORIENTATION_270:						
					if (orientationState != ORIENTATION_90)
						orientationState = ORIENTATION_270;

					nowidth = width;
					noheight = height;
					
					if (nowidth == 0)
						nowidth = 450;				
					
					if (noheight == 0)
						noheight = 100;				
					
					bannerLayoutWidth = (int) (nowidth * density + 0.5f);
					bannerLayoutHeight = (int) (noheight * density + 0.5f);
					
					if (bannerLayoutWidth > screenWidth) {
						density = ((screenWidth * 8) / 10.f) / nowidth;
						bannerLayoutWidth = (int) (nowidth * density + 0.5f);
						bannerLayoutHeight = (int) (noheight * density + 0.5f);
					}
					
					deviceState = HORIZONTAL;
					LogI("deviceState = HORIZONTAL");
					break;
			}  
		
			newsButtonWidth = (int) (23 * density + 0.5f);
			newsButtonHeight = (int) (60 * density + 0.5f);
		}
		
		// With views present the rebuild runs on the UI thread, where destroyNotice and create
		// execute immediately in order, followed by showNotice.
		if (isBannerCreated)
		{
			activity.runOnUiThread (new Runnable() {				
				@Override
				public void run() {
					destroyNotice();					
					create();
					showNotice();
				}
			});
		}
		else
		{
			// Without views this runs the REQUEST synchronously, blocking the calling thread on
			// the network.
			try {
				ISCONNECTED = 0;
				sendToServer(REQUEST);				
			} catch (Exception e) {
				e.printStackTrace();
				LogI("requestToServer Failed");
				initialResult = false;
				postNoticeCallBack(POST_NOTICE_FAIL_CONNECT_ERROR);
			}		
		}
	}
	
	/**
	 * Reveals the toggle button with a short slide and, if ISOPENED is 0, then opens the banner
	 * and arms the auto-close timer. It needs a loaded banner or image, created views and a passed
	 * network check; otherwise it only logs.
	 */
	public void showNotice() {
		LogI("Show Notice");
		
		if (((count != 0) || (bannerImg != null)) && (isBannerCreated) && (initialResult)) {			
			activity.runOnUiThread	( new Runnable() {
				@Override
				public void run() {
					noticeBar.bringToFront();

					// A banner saved as open is first reset to closed, since this slide always
					// starts from the closed layout.
					if (isBannerVisible) {
						isBannerVisible = false;
						newsButton.setImageBitmap(setUpDefaultAdImage(NEWSBUTTON_OUT));
					}

					if (isBannerCreated) {
						noticeBar.setPadding(offsetLeft, offsetTop , offsetRight, offsetBottom);

						Animation a = null;	
						// The slide covers only the button's size: for TOP the bar moves from
						// bannerLayoutWidth + newsButtonWidth to bannerLayoutWidth, so the button
						// slides in while the banner stays out; fill-before applies the start
						// offset before the first frame.
						switch (bannerLocation) {
							case LOCATION_TOP: case LOCATION_BOTTOM:
								a = new TranslateAnimation(bannerLayoutWidth + newsButtonWidth, bannerLayoutWidth, 0, 0);
								break;						
							case LOCATION_TOPLEFT: case LOCATION_BOTTOMLEFT:
								a = new TranslateAnimation( -bannerLayoutWidth - newsButtonWidth, -bannerLayoutWidth, 0, 0 );
								break;						
							case LOCATION_CEILINGRIGHT: case LOCATION_CEILINGCENTER: case LOCATION_CEILINGLEFT:
								a = new TranslateAnimation( 0, 0, -bannerLayoutHeight-newsButtonHeight, -bannerLayoutHeight );
								break;						
							case LOCATION_GROUNDRIGHT: case LOCATION_GROUNDCENTER: case LOCATION_GROUNDLEFT:
								a = new TranslateAnimation( 0, 0, bannerLayoutHeight + newsButtonHeight, bannerLayoutHeight );
								break;						
						}				

				        a.setDuration(300);              
				        a.setFillBefore(true);                   
				        a.setFillAfter(false);     
				        a.setInterpolator(new AccelerateInterpolator());
				        a.setAnimationListener(new Animation.AnimationListener(){
							@Override
							public void onAnimationEnd(Animation animation) {
								// The negative padding reproduces the slide's end position without
								// a transform, since fill-after is off.
								switch (bannerLocation) {
									case LOCATION_TOP:  case LOCATION_BOTTOM:							
										noticeBar.setPadding(offsetLeft, offsetTop, -bannerLayoutWidth, offsetBottom);
										break;							
									case LOCATION_TOPLEFT: case LOCATION_BOTTOMLEFT:							
										noticeBar.setPadding(-bannerLayoutWidth, offsetTop, offsetRight, offsetBottom);
										break;							
									case LOCATION_CEILINGRIGHT: case LOCATION_CEILINGCENTER: case LOCATION_CEILINGLEFT:							
										noticeBar.setPadding(offsetLeft, -bannerLayoutHeight , offsetRight, offsetBottom);
										break;							
									case LOCATION_GROUNDRIGHT: case LOCATION_GROUNDCENTER: case LOCATION_GROUNDLEFT:							
										noticeBar.setPadding(offsetLeft , offsetTop, offsetRight , -bannerLayoutHeight);
										break;							
								}										
								isBannerVisible = false;						
								propertiesThread = new Thread(new Runnable() {
									@Override
									public void run() {
										saveBannerState();									
									}
								});
								propertiesThread.start();						
								isAnimation = false;
								
								LogI("newsButtonWidth : " + newsButtonWidth);
								LogI("newsButtonHeight : " + newsButtonHeight);
								LogI("bannerLayoutWidth : " + bannerLayoutWidth);
								LogI("bannerLayoutHeight : " + bannerLayoutHeight);
								LogI("screenWidth : " + screenWidth);
								LogI("screenHeight : " + screenHeight);								
								
								// show banner timer
								if (ISOPENED == 0)
								{
									// Automatic open: the state is saved, ISOPENED goes to 1 so it
									// happens once, and mHandler closes the banner after delay ×
									// 1000 ms, 10000 ms by default.
									isBannerVisible = true;							
									propertiesThread = new Thread(new Runnable() {
										@Override
										public void run() {
											saveBannerState();										
										}
									});
									propertiesThread.start();								
									ISOPENED = 1;								
									animationIn();
									
									LogI("Show Timer Start");
									try {
										mHandler.sendEmptyMessageDelayed(0, delay*1000);
									} catch (Exception e) {
										e.printStackTrace();
										LogI("Show Timer Error");
									}
								}						
							}

							@Override public void onAnimationRepeat(Animation animation) {}
							@Override public void onAnimationStart(Animation animation) {
								isAnimation = true;
								noticeBar.setVisibility(View.VISIBLE);
							}
						});
				        noticeBar.setVisibility(View.VISIBLE);				        
				        noticeBar.startAnimation(a);
					}
				}
			});
		}
		else
		{
			LogI("Banner Image is Nothing");
			LogI("count : " + count);
			LogI("bannerImg : " + bannerImg);
			LogI("isBannerCreated : " + isBannerCreated);
			LogI("initialResult : " + initialResult);			
		}
	}
	
	/**
	 * Stops both timers without hiding the bar or changing saved state; resume re-arms the rolling
	 * timer.
	 */
	public void suspend() {
		LogI("Suspend");
		activity.runOnUiThread	( new Runnable() {
			@Override
			public void run() {
				if (isBannerCreated) {
					if (mHandler.hasMessages(REQUEST))
						mHandler.removeMessages(REQUEST);
		
					if (rHandler.hasMessages(REQUEST))
						rHandler.removeMessages(REQUEST);
				}
			}
		});		
	}
	
	/**
	 * Switches all later posts to the development endpoints once, re-sends the REQUEST there on a
	 * new thread, builds the views if needed and shows the first banner.
	 */
	public void useTestServer() {
		LogI("Use Test Server");
		
		if (!isUseTestServer) {
			isUseTestServer = true;
			ISCONNECTED = 0;
			try {
				sendThread  = new Thread (new Runnable() {
					@Override
					public void run() {
						sendToServer(REQUEST);
						
						if (!isBannerCreated) 
							create();
						
						loadBannerState();						
						imgChange();					
					}
				});
				sendThread.start();
			} catch (Exception e) {
				e.printStackTrace();
				LogI("requestToServer Failed");
				postNoticeCallBack(POST_NOTICE_FAIL_CONNECT_ERROR);
			}
		}
	}
	
	/**
	 * As useTestServer, but also replaces the appid sent to the test server.
	 */
	public void useTestServerEx(String appid) {
		LogI("Use Test Server");
		
		if (!isUseTestServer) {
			isUseTestServer = true;
			ISCONNECTED = 0;
			TestAppID = appid;
			try {
				sendThread  = new Thread (new Runnable() {
					@Override
					public void run() {
						sendToServer(REQUEST);
					
						if (!isBannerCreated) 
							create();
						
						loadBannerState();					
						imgChange();					
					}
				});
				sendThread.start();
			} catch (Exception e) {
				e.printStackTrace();
				LogI("requestToServer Failed");
				postNoticeCallBack(POST_NOTICE_FAIL_CONNECT_ERROR);
			}
		}
	}
	
	/**
	 * Rolling timer: while the banner is open and not sliding, each tick swaps to the next banner
	 * and reports an OPEN on a new thread, then re-arms itself for rollingDelay seconds. A tick
	 * that finds the banner closed or sliding ends the chain until animationIn's end restarts it.
	 */
	private Handler rHandler = new Handler() {    	
    	@Override
		public void handleMessage(Message msg) {
    		if (isBannerVisible && !isAnimation)
    		{
    			sendThread  = new Thread (new Runnable() {
    				@Override
					public void run() {							
    					// change banner image (off the UI thread: it may download the image)
    					imgChange();
    					
    					if (sendToServer(OPEN) == 0)
    						LogI("Send To Server Open Success");
    					else 
    						LogI("Send To Server Open Failed");
    				}
    			});
    			sendThread.start();
    			
    			LogI("Rolling Timer End");
    			rHandler.sendEmptyMessageDelayed(REQUEST, rollingDelay*1000);
    		}
		}
	};
	
	/**
	 * Auto-close timer armed by showNotice: after delay seconds it closes an open, idle banner and
	 * saves the closed state; otherwise the message is dropped.
	 */
	private Handler mHandler = new Handler() {    	
    	@Override
		public void handleMessage(Message msg) {
    		if (isBannerVisible && !isAnimation)
    		{
    			isBannerVisible = false;
    			propertiesThread = new Thread(new Runnable() {
    				@Override
					public void run() {
    					saveBannerState();					
    				}
    			});
    			propertiesThread.start();				
    			animationOut();						
    			LogI("Show Timer End");
    		}
		}
	};

	/**
	 * Image view stretched to its bounds that handles its own clicks; the Bitmap constructor shows
	 * a downloaded banner, the filename one a bundled asset.
	 */
	class NoticeView extends ImageView implements View.OnClickListener {
    	public NoticeView(Context context, Bitmap bitmap_) {
			super(context);
			super.setScaleType(ImageView.ScaleType.FIT_XY);
			super.setImageBitmap( bitmap_ );
			this.setOnClickListener(this);
    	}
    	
    	public NoticeView(Context context, String filename_) {
			super(context);
			super.setScaleType(ImageView.ScaleType.FIT_XY);
			super.setImageBitmap( setUpDefaultAdImage( filename_ ) );
			this.setOnClickListener(this);
    	}
    	
		@Override public void onClick(View view_) {
			// Clicks during a slide are ignored. The toggle and close buttons close an open banner
			// or open a closed one; a click on the banner itself reports an ACTION and opens its
			// link.
			if (!isAnimation) {
				if  (view_ == newsButton || view_ == closeButton) { 
					if (isBannerVisible) {
						isBannerVisible = false;					
						propertiesThread = new Thread(new Runnable() {
							@Override
							public void run() {
								saveBannerState();								
							}
						});
						propertiesThread.start();
						animationOut();						
					} else {
						isBannerVisible = true;
						// imgChange may download the image: not on the UI thread
						new Thread(new Runnable() {
							@Override
							public void run() {
								imgChange();
							}
						}).start();
						animationIn();
					}
				} else if (view_ == noticeBanner) {
					activity.runOnUiThread	( new Runnable() {
						@Override
						public void run() {
							try {							
								sendThread = new Thread (new Runnable() {
									@Override
									public void run() {
										// A successful ACTION with a nonzero reward stores the
										// amount and the current time, which starts the window
										// requestReward checks.
										if (sendToServer(ACTION) == 0) {
											LogI("Send To Server Action Success");
											postNoticeCallBack(POST_NOTICE_SUCCESS_ACTION);
											if(reward != 0)
											{
												propertyUtil = new PropertyUtil();
												propertyUtil.setProperty("reward", String.valueOf(reward));									
												propertyUtil.setProperty("rewardTime", String.valueOf(System.currentTimeMillis()));
												propertyUtil.storeProperty(null);
											}
										}
										else {
											LogI("Send To Server Action Failed");
											postNoticeCallBack(POST_NOTICE_FAIL_ACTION_SEND);
										}
									}
								});								
								sendThread.start();
								
								if (!NOTICE_URL.equals("")) {
									if (!NOTICE_URL.substring(0, 4).equals("http"))
										NOTICE_URL = "http://" + NOTICE_URL; 
									
									Intent appInfo = new Intent(Intent.ACTION_VIEW,  Uri.parse(NOTICE_URL));
									activity.startActivity(appInfo);
								}							
							} catch (Exception e) {
								LogI("ACTION_VIEW Failed");			
								postNoticeCallBack(POST_NOTICE_FAIL_CONNECT_ERROR);
							}
						}
					});					
				}
			}
	    }
	}
	
	/**
	 * Wraps config.properties in the app's files directory. Every field is static, so each new
	 * PropertyUtil reloads the file into one shared Properties map that all instances then read
	 * and write, and storeProperty rewrites the whole file from it.
	 */
	static class PropertyUtil {
		private final String PROPERTIY_FILE = "/config.properties";
		
		private static PropertyUtil m_propertyUtil = null;
		private static InputStream is = null;
		private static File m_profile = null;
		private static FileInputStream m_fis = null;	
		private static FileOutputStream m_fos =null;
		private static Properties m_pros = null;
		
		/**
		 * Returns one lazily created instance, guarded by the class lock.
		 */
		static public synchronized PropertyUtil getInstance() {
			if (m_propertyUtil == null) {
				m_propertyUtil = new PropertyUtil();
			}
			
			return m_propertyUtil;
		}
		
		private PropertyUtil() {
			// The parent directory and an empty file are created on first use so load has a file
			// to read; a load failure leaves the map empty.
			m_profile = new File(activity.getFilesDir().getPath() + PROPERTIY_FILE);
			LogI("m_profile Path : " + activity.getFilesDir().getPath() + PROPERTIY_FILE);
			// Load property file (storeProperty rewrites the file: neither runs during the other)
			synchronized (PropertyUtil.class) {
				m_pros = new Properties();
				try {
					if (!m_profile.getParentFile().exists())
						m_profile.getParentFile().mkdir();
					if (!m_profile.exists())
						m_profile.createNewFile();
					m_fis = new FileInputStream(m_profile);	
					m_pros.load(m_fis);
				} catch (Exception e) {
					e.printStackTrace();
					LogI("Property File Load Failed -> " + e.getMessage());			
					
				} finally {
					// The input stream is closed and dropped on every path so the next
					// construction starts clean.
					if (m_fis != null) try {m_fis.close();} catch (IOException e) {e.printStackTrace();} m_fis = null;
				}
			}
		}
		
		/**
		 * Empties the in-memory map; the file changes only on the next storeProperty.
		 */
		public void clearProperty(){
			m_pros.clear();
		}
		
		/**
		 * Removes the file; the in-memory map keeps its entries.
		 */
		public void deleteFile() {
			m_profile.delete();
		}
		
		public String getProperty(String name_) {
			return m_pros.getProperty(name_);
		}
			
		public void setProperty(String name_, String str_) {
			m_pros.setProperty(name_, str_);
		}
		
		/**
		 * Writes every key in the map over the file under the class lock, so the constructor's
		 * load never reads a half-written file. Properties.store also writes a timestamp line,
		 * plus comments_ when it is not null.
		 */
		public void storeProperty(String comments_) {
			synchronized (PropertyUtil.class) {
				try {
					m_fos = new FileOutputStream(m_profile);
					m_pros.store(m_fos, comments_);
				} catch (Exception e) {
					e.printStackTrace();
					LogI("Property File Save Failed -> " + e.getMessage());				
				} finally {
					if (m_fos != null) try {m_fos.close();} catch (IOException e) {e.printStackTrace();} m_fos = null;
				}
			}
		}
	}		
}
