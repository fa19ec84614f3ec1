/*
 * Drives a native game core from a GLSurfaceView: on the first surface it initializes native code,
 * and on each frame it passes queued input events and due timers to native code, then redraws. Up
 * to 32 timers are kept in parallel arrays that are scanned up to maxIndex. SystemCurrentTime and
 * AppUpTime are one-element arrays handed to nativeInit and refreshed before native calls. Pause
 * and resume form a state machine in rendererState. UI-side calls block in 50 ms sleeps while
 * helper threads and queued GL events step through the STATE_ values. Resume is split into
 * onResume and a later onResumeClet, which may wait for the keyguard to unlock.
 */
package com.daldavel.wrapper;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.opengl.GLSurfaceView;
import android.view.View;

import java.util.TimeZone;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class WrapperRenderer implements GLSurfaceView.Renderer {
	
	/**
	 * Pause goes PAUSE_START, PAUSE_NATIVE, PAUSED; resume goes RESUME_START, RESUME_END, RESUME,
	 * and other methods poll these values from other threads.
	 */
	public static final int STATE_PAUSE_START		= 0;
	public static final int STATE_PAUSE_NATIVE		= 1;
	public static final int STATE_PAUSED			= 2;
	public static final int STATE_RESUME_START		= 3;
	public static final int STATE_RESUME_END		= 4;
	public static final int STATE_RESUME			= 5;
	
	private final int MAX_NUM_OF_TIMER = 32;
	
	/**
	 * Single-element arrays, so the same objects given to nativeInit can be rewritten in place by
	 * UpdateCurTime.
	 */
	private long SystemCurrentTime[] = new long[1];
	private int AppUpTime[] = new int[1];

	/**
	 * Parallel arrays indexed by slot; a slot counts as free while timerList holds 0, so an id of
	 * 0 never occupies a slot. firetimeList is an absolute time on the SystemCurrentTime clock,
	 * and losstimeList is the lateness carried from the last firing.
	 */
	private int[] timerList = new int[MAX_NUM_OF_TIMER];
	private long[] intervaltimeList = new long[MAX_NUM_OF_TIMER];
	private long[] firetimeList = new long[MAX_NUM_OF_TIMER];
	private long[] losstimeList = new long[MAX_NUM_OF_TIMER];
	/**
	 * Highest slot in use, or -1 when none; every timer loop stops at this index.
	 */
	private int maxIndex = -1;
	
	protected GLSurfaceView wrapperView;
	protected WrapperActivity activity;
	protected WrapperJinterface wrapperJinterface;
	protected WrapperEventHandler wrapperEventHandler;
	protected SoundManager soundManager;
	protected WrapperData wrapperData;
	
	private long initialTime = -1;
	private int GMTOffsetTime = -1;
	protected volatile boolean isRendererInit;
	/**
	 * Set by the surface callbacks and cleared by onResume, so the resume poller in onResume can
	 * tell that the GL surface came back.
	 */
	protected boolean isRendererRestart;
	protected boolean isPaused;
	protected volatile int rendererState;
	
	protected boolean isFinish;
	
	protected volatile boolean isNative;
	private int pauseBGMID = -1;
	
	/**
	 * Static so that the receiver path and the direct path of onResumeClet share one guard against
	 * queuing the resume twice.
	 */
	protected static boolean isResumeCletAddQueue = false;
	
	public WrapperRenderer(GLSurfaceView view, WrapperActivity activity) {
		isRendererInit = false;
		isRendererRestart = false;
		isPaused = false;
		rendererState = STATE_RESUME;
		isNative = false;
		isFinish = false;
		
		wrapperJinterface = WrapperJinterface.getInstance();
		wrapperEventHandler = WrapperEventHandler.getInstance();
		soundManager = SoundManager.getInstance();
		wrapperData = WrapperData.getInstance();
		wrapperView = view;
		wrapperView.setRenderer(this);
		wrapperView.setFocusableInTouchMode(true);
		// Losing or gaining focus discards the tracked touch count, so a touch cut off by a focus
		// change is not counted later.
		wrapperView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean isFocus) {
				wrapperEventHandler.ResetPointCount();
			}
		});
		this.activity = activity;
	}
	
	/**
	 * Returns the lowest free slot and raises maxIndex to cover it, or -1 when all 32 slots are
	 * taken.
	 */
	private int getAvailableIndex() {
		for(int i = 0; i < timerList.length; i++) {
			if(timerList[i] == 0) {
				if(maxIndex < i) {
					maxIndex = i;
				}
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Re-arms an existing timer with this id in place; otherwise takes a free slot, and when none
	 * is left the request is dropped without notice.
	 */
	public void SetTimer(final int id, final long uElapse, final long uInterval) {
		for(int i = 0; i <= maxIndex; i++) {
			if(timerList[i] == id) {
				intervaltimeList[i] = uInterval;
				firetimeList[i] = uElapse;
				losstimeList[i] = 0;
				return;
			}
		}
		int index = getAvailableIndex();
		if(index == -1) {
			return;
		}
		timerList[index] = id;
		intervaltimeList[index] = uInterval;
		firetimeList[index] = uElapse;
		losstimeList[index] = 0;
	}
		
	/**
	 * After clearing the slot, trailing free slots are trimmed off maxIndex: with slots 0, 1 and 3
	 * in use, removing slot 3 drops maxIndex to 2 and then to 1.
	 */
	public void UnsetTimer(final int id) {
		for(int i = 0; i <= maxIndex; i++) {
			if(timerList[i] == id) {
				timerList[i] = 0;
				intervaltimeList[i] = 0;
				firetimeList[i] = 0;
				losstimeList[i] = 0;
				if(i == maxIndex) {
					do {
						maxIndex--;
					} while(maxIndex >= 0 && timerList[maxIndex] == 0);
					return;
				}
			}
		}
	}
	
	/**
	 * Local wall time, i.e. UTC millis plus the raw zone offset without daylight saving; AppUpTime
	 * is the millis since initialTime, truncated to int.
	 */
	public void UpdateCurTime() {
		SystemCurrentTime[0] = System.currentTimeMillis() + GMTOffsetTime;
		AppUpTime[0] = (int)(SystemCurrentTime[0] - initialTime);
	}
	
	public int getRendererState() {
		return rendererState;
	}
	
	/**
	 * Timers are dropped first and isPaused is set so that onDrawFrame stops calling into native
	 * code before teardown.
	 */
	public void onDestroy() {
		isPaused = true;
		for(int i = 0; i <= maxIndex; i++) {
			timerList[i] = 0;
		}
		maxIndex = -1;
		
		// Run the native teardown on the GL thread and wait for it before pausing the view
		activity.runOnUiThread(new Runnable() {
			public void run() {
				wrapperView.queueEvent(new Runnable() {
					public void run() {
						while(!isNative) {
							try {
								Thread.sleep(50);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							
						}
						UpdateCurTime();
						nativeDone();
						isNative = false;
					}
				});
				// Set only after the GL task is queued; that task waits for this flag, calls
				// nativeDone, then clears it, which ends the UI-thread wait below.
				isNative = true;
				while(isNative) {
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				// Runs only after nativeDone has finished on the GL thread.
				wrapperView.onPause();
				isFinish = true;
			}
		});
	}
	
	private static native void nativePreInit(int[] tex, int screenWidth, int screenHeight);
	private static native void nativeInit(long[] SysTime, int[] AppUpTimes, int[] tex, float[] gyro, Object activityObj);
	private static native void nativeDone();
	private static native void nativeReDraw();
	private static native void nativeRender(int timerID);
	private static native void nativePause();
	private static native void nativeResumeClet();
	private static native void nativeResume();
	private static native void nativeEvent(int type, int param1, int param2, int touchCount);
	
	/**
	 * Runs on every new surface, but native setup happens once; isRendererRestart tells the
	 * onResume poller that the surface is back.
	 */
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		isRendererRestart = true;
		if(!isRendererInit) {
			wrapperJinterface.initialize();
			
			GMTOffsetTime = TimeZone.getDefault().getRawOffset();
			initialTime = System.currentTimeMillis() + GMTOffsetTime;
			UpdateCurTime();
			
			// nativePreInit fills three values: two text-view heights and, at index 2, a flag
			// where nonzero means true.
			int[] textMetrics = new int[3];
			wrapperJinterface.setDisplay();
			nativePreInit(textMetrics, WrapperJinterface.GetRealScreenWidth(), WrapperJinterface.GetRealScreenHeight());
			wrapperJinterface.setTextViewHeight(textMetrics[0], textMetrics[1], (textMetrics[2] != 0));
			wrapperJinterface.setTextViewAdditionalLine();
			wrapperJinterface.initTextView(activity);
			wrapperJinterface.setPixel();
			// Must follow setPixel, whose buffer getPixel hands to native code along with the
			// shared time arrays and gyro data.
			nativeInit(SystemCurrentTime, AppUpTime, wrapperJinterface.getPixel(), activity.getGyroManager().getGyro(), activity);
			isRendererInit = true;
		}
	}
		
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		isRendererRestart = true;
	}
	
	public void onDrawFrame(GL10 gl) {
		if(isPaused == false) {
			process();
			// Checked again because process returns early or stops its timer loop once isPaused
			// turns true.
			if(isPaused == false) {
				nativeReDraw();
			}
		}
	}
	
	/**
	 * Remembers the background track that was playing so onNativeResumeClet can resume it; it is
	 * paused only when its state is 0.
	 */
	protected void onNativePause() {
		UpdateCurTime();
		nativePause();
		soundManager.StopCurrent(false);
		pauseBGMID = soundManager.GetCurrentPlaying(true);
		if(soundManager.GetCurrentState(pauseBGMID) == 0) {
			soundManager.SoundPause(pauseBGMID);
		}
	}

	protected void onNativeResume() {
		if(wrapperData.isAppRunning()) {
			UpdateCurTime();
			nativeResume();
		}
	}
	
	/**
	 * pauseBGMID is reset to -1 after resuming, so a second call does not resume it again.
	 */
	protected void onNativeResumeClet() {
		if(wrapperData.isAppRunning()) {
			if(pauseBGMID != -1) {
				soundManager.SoundResume(pauseBGMID);
				pauseBGMID = -1;
			}
			UpdateCurTime();
			nativeResumeClet();
			InappPurchase();
		}
	}
	
	public void onPause() {
		// Blocks the caller until onSurfaceCreated has finished native init.
		while(!isRendererInit) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		if(rendererState != STATE_PAUSED) {
			// With texture storing on, the GL context is paused and kept; otherwise the whole
			// native side is torn down through onDestroy.
			if(WrapperJinterface.GetTexStoreEnable()) {
				// Pending input is discarded so it is not delivered after native pause.
				while(wrapperEventHandler.isEventEmpty() == false) {
					wrapperEventHandler.getEvent();
				}
				rendererState = STATE_PAUSE_START;
				wrapperView.queueEvent(new Runnable() {
					public void run() {
						onNativePause();
						rendererState = STATE_PAUSE_NATIVE;
						
						// A separate thread, because GLSurfaceView.onPause waits for the GL thread
						// and would block if called from it.
						new Thread(new Runnable() {
							public void run() {
								wrapperView.onPause();
								wrapperView.setOnTouchListener(null);
								isPaused = true;
								rendererState = STATE_PAUSED;
							}
						}).start();
					}
				});
			} else {
				onDestroy();
			}
		}
	}
	
	public void onResume() {
		// Waits until a pause in progress reaches STATE_PAUSED.
		while(rendererState == STATE_PAUSE_START || rendererState == STATE_PAUSE_NATIVE) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		wrapperView.setOnTouchListener(wrapperEventHandler);
		// Cleared before wrapperView.onResume so that only a surface callback after this point can
		// set it.
		isRendererRestart = false;
		wrapperView.onResume();
		while(wrapperEventHandler.isEventEmpty() == false) {
			wrapperEventHandler.getEvent();
		}
		if(isPaused) {
			rendererState = STATE_RESUME_START;
			new Thread() {
				public void run() {
					// Polls every 300 ms up to 7 times: if the surface callback arrives it resumes
					// at once, and on the seventh try (i = 6, about 2.1 s) it resumes anyway; a
					// new pause stops the poller.
					int checkTime = 7;
					for(int i=0;i<checkTime;i++) {
						try {
							Thread.sleep(300);
						} catch(Exception e) {
							e.printStackTrace();
						}
						
						if(rendererState == STATE_PAUSED) {
							break;
						}
						if(isRendererRestart || checkTime - 1 <= i) {
							wrapperView.queueEvent(new Runnable() {
								public void run() {
									onNativeResume();
									rendererState = STATE_RESUME_END;
									// rendererState is already RESUME_END here, so the wait in
									// onResumeClet ends at once when processResumeClet calls it.
									processResumeClet();
								}
							});
							break;
						}
					}
				}
			}.start();
		}
	}
	
	/**
	 * Second resume step; it waits until the first step ends or a pause wins, and does nothing
	 * unless still paused.
	 */
	public void onResumeClet() {
		while(rendererState != STATE_RESUME_END && rendererState != STATE_PAUSED) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		if(isPaused) {
			new Thread() {
				public void run() {
					while(true) {
						try {
							Thread.sleep(300);
						} catch(Exception e) {
							e.printStackTrace();
						}
						
						if(rendererState == STATE_PAUSED) {
							break;
						} else if(rendererState == STATE_RESUME_END) {
							// Only one queued resume at a time, even if both the unlock receiver
							// and the direct path arrive here.
							if(isResumeCletAddQueue == false) {
								isResumeCletAddQueue = true;
								wrapperView.queueEvent(new Runnable() {
									public void run() {
										// Blocks the GL thread until the app reports it is
										// running; isPaused is cleared last, so onDrawFrame
										// resumes only after nativeResumeClet.
										while(true) {
											if(wrapperData.isAppRunning()) {
												break;
											}
											try {
												Thread.sleep(300);
											} catch(Exception e) {
												e.printStackTrace();
											}
										}
										onNativeResumeClet();
										rendererState = STATE_RESUME;
										isPaused = false;
										isResumeCletAddQueue = false;
									}
								});
							}
							break;
						}
					}
				}
			}.start();
		}
	}
	
	public void Flush() {}
	
	public void InappPurchase() {
		final WrapperInAppPurchase wrapperInAppPurchase = WrapperInAppPurchase.getInstance();
		final int inAppState = wrapperInAppPurchase.getInAppState();
		
		// Only states 0, 1 and 2 are passed to native code; -1 and any other value return without
		// clearing.
		switch(inAppState) {
		case -1:
			return;
		case 0:
		case 1:
		case 2:
			break;
		default:
			return;
		}
		
		// Values are read before clearInAppPurchase, so the queued GL callback still sees them
		// after the state is cleared.
		final int itemNumber = wrapperInAppPurchase.getItemNumber();
		final String itemID = wrapperInAppPurchase.getItemID();
		final int errorValue = wrapperInAppPurchase.getInAppErrorValue();
		final int errorCode = wrapperInAppPurchase.getInAppErrorCode();
		
		wrapperView.queueEvent(new Runnable() {
			public void run() {
				WrapperJinterface.callInAppResultCB(inAppState, itemNumber, itemID, errorValue, errorCode);
			}
		});
		wrapperInAppPurchase.clearInAppPurchase();
	}
	
	// Dispatches queued input events to native code, then fires due timers
	protected void process() {
		while(wrapperEventHandler.isEventEmpty() == false) {
			if(isPaused) {
				return;
			}
			
			EventItem event = wrapperEventHandler.getEvent();
			// The touch count is set before native dispatch, and for the two listed event types it
			// is lowered by one afterwards.
			wrapperEventHandler.SetPointCount(event.getTouchCount());
			UpdateCurTime();
			nativeEvent(event.getType(), event.getParam1(), event.getParam2(), event.getTouchCount());
			if(event.getType() == -2147483645 || event.getType() == -2147483642) {
				wrapperEventHandler.SetPointCount(event.getTouchCount()-1);
			}			
		}
		
		UpdateCurTime();
		for(int i = 0; i <= maxIndex && isPaused == false; i++) {
			// Example: fire time 1000, now 1030, loss 0 gives delta 30, so the timer is due.
			long delta = SystemCurrentTime[0] - firetimeList[i] + losstimeList[i];
			if(timerList[i] != 0 && delta >= 0) {
				// Cleared before the native call; if native code re-arms the timer through
				// SetTimer, fire time is nonzero again, and otherwise the slot is freed.
				firetimeList[i] = 0;
				nativeRender(timerList[i]);
				if(firetimeList[i] == 0) {
					timerList[i] = 0;
					intervaltimeList[i] = 0;
					firetimeList[i] = 0;
					losstimeList[i] = 0;
					if(i == maxIndex) {
						do {
							maxIndex--;
						} while(maxIndex >= 0 && timerList[maxIndex] == 0);
					}
				} else {
					if(intervaltimeList[i] != 0) {
						// Carries the lateness: with interval 100 and delta 30, loss becomes 30,
						// so the next firing is due 30 ms before its set time.
						losstimeList[i] =  delta % intervaltimeList[i];
					}
				}
				UpdateCurTime();
			}
		}
	}
	
	protected CUnlockReceiver unlockReceiver = null;
	/**
	 * When the screen is still locked, resume waits for an unlock broadcast; the receiver is
	 * registered at most once while one is pending.
	 */
	protected void processResumeClet() {
		KeyguardManager km = (KeyguardManager)activity.getSystemService(Context.KEYGUARD_SERVICE);
		
		if(km.inKeyguardRestrictedInputMode()) {
			if(unlockReceiver == null) { // ingame, when not unlocked yet
				unlockReceiver = new CUnlockReceiver();
				IntentFilter intentFilter = new IntentFilter();
				intentFilter.addAction(Intent.ACTION_USER_PRESENT);
				activity.registerReceiver(unlockReceiver, intentFilter);
			}
		} else {
			onResumeClet();
		}
	}
	
	/**
	 * On unlock, runs the second resume step, then unregisters itself and clears the field so a
	 * later lock can register again.
	 */
	private class CUnlockReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
				onResumeClet();
				if(unlockReceiver != null) {
					activity.unregisterReceiver(unlockReceiver);
					unlockReceiver = null;
				}
			}
		}
	}
	
	public void setPaused(boolean b) {
		this.isPaused = b;
	}
}
