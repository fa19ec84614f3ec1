/*
 * Shows one image whose URL comes from the launching Intent's data, with drag and pinch-zoom.
 * ImageDownloadTask downloads the image on a background thread into a cache file, decodes it and
 * fades it into imageView, reporting percent progress to progressBar along the way. If the
 * download or decode fails, the task shows a network error toast and schedules a delayed task.
 * ImageTouchListener and the pointer helpers share the matrix fields and touchMode, and rebuild
 * the image matrix on every touch event. On destroy the task is cancelled, the cache file is
 * deleted and the bitmap is recycled.
 */
package com.daldavel.hub.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.FloatMath;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.daldavel.hub.api.resource.LocalStorage;
import com.daldavel.hub.api.resource.Resource;
import com.daldavel.hub.internal.CSHubInternal;
import com.daldavel.hub.internal.UIAssistance;
import com.daldavel.hub.util.Util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLConnection;

public class ActivityImageViewer extends Activity {

	/**
	 * Assigned by the download task on its background thread; deleted either in
	 * onDestroyActivityImageViewer or in the task's onCancelled.
	 */
	File cacheFile = null;

	private ProgressBar progressBar;
	private LinearLayout progressWrapper;
	ImageView imageView;
	
	/**
	 * matrix is what reaches the view; startMatrix is snapshotted when a gesture starts so each
	 * MOVE is recomputed from it rather than stacked; savedMatrix holds the last zoom inside range
	 * and starts as identity.
	 */
	Matrix matrix = new Matrix();
	Matrix startMatrix = new Matrix();
	Matrix savedMatrix = new Matrix();
	/**
	 * 0 means no gesture, otherwise MODE_DRAG or MODE_ZOOM.
	 */
	int touchMode = 0;
	PointF startPoint = new PointF();
	PointF midPoint = new PointF();
	float startSpacing = 1.0f;
	private static final int MODE_DRAG = 1;
	private static final int MODE_ZOOM = 2;
	
	private ImageDownloadTask downloadTask;
	
	/**
	 * 두 손가락 사이의 거리
	 */
	private static float getSpacing(MotionEvent event)
	{
		// Distance between pointers 0 and 1, read through reflection on getX(int)/getY(int); if
		// reflection fails, x and y stay 0, so the result is 0 and stays under the 10px zoom
		// threshold. Example: (100,100) and (130,140) give sqrt(900+1600) = 50.
		float x = 0;
		float y = 0;	
		
		try
		{
			Method getXMethod = MotionEvent.class.getMethod("getX", int.class);
			Method getYMethod = MotionEvent.class.getMethod("getY", int.class);
			
			x = (Float) getXMethod.invoke(event, 0) - (Float) getXMethod.invoke(event, 1);					
			y = (Float) getYMethod.invoke(event, 0) - (Float) getYMethod.invoke(event, 1);
		}
		catch (SecurityException e) { } 
		catch (NoSuchMethodException e) { }
		catch (IllegalArgumentException e) { }
		catch (IllegalAccessException e) { }
		catch (InvocationTargetException e) { }
		
		
		return FloatMath.sqrt(x * x + y * y);
	}

	/**
	 * 두 손가락의 중간 지점
	 */
	private void getMidPoint(PointF point, MotionEvent event)
	{
		float x = 0;
		float y = 0;
		
		try
		{
			Method getXMethod = MotionEvent.class.getMethod("getX", int.class);
			Method getYMethod = MotionEvent.class.getMethod("getY", int.class);
			
			x = (Float) getXMethod.invoke(event, 0) + (Float) getXMethod.invoke(event, 1);
			y = (Float) getYMethod.invoke(event, 0) + (Float) getYMethod.invoke(event, 1);
		}
		catch (SecurityException e) { } 
		catch (NoSuchMethodException e) { }
		catch (IllegalArgumentException e) { }
		catch (IllegalAccessException e) { }
		catch (InvocationTargetException e) { }
		
		// Average of the two pointers; if reflection failed, the point becomes (0,0).
		point.set(x / 2, y / 2);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		onCreateActivityImageViewer(savedInstanceState);
	}

	public void onCreateActivityImageViewer(Bundle savedInstanceState) {
		// Must come before setContentView and the view lookups.
		super.onCreate(savedInstanceState);
		setContentView(Resource.R("R.layout.hub_activity_image_viewer"));
		
		progressWrapper = (LinearLayout) findViewById(Resource.R("R.id.hub_progressbar_wrapper"));
		imageView = (ImageView) findViewById(Resource.R("R.id.hub_image_viewer"));
		progressBar = (ProgressBar)  findViewById(Resource.R("R.id.hub_progressbar"));

		// 터치 처리를 위한 리스너 등록
		imageView.setOnTouchListener(new ImageTouchListener());
		
		// 사진 로드
		String url = getIntent().getData().toString();
		CSHubInternal.log("mj", "ActivityImageViewer : " + url);
		// Only strs[0] is read, so the task is given a one-element array; a missing Intent data
		// URI throws above.
		downloadTask = new ImageDownloadTask();
		downloadTask.execute(new String[] { url });
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	@Override
	public void onStart() {
		// Each lifecycle override delegates to a protected ...ActivityImageViewer method that
		// calls super, so subclasses can hook in there.
		onStartActivityImageViewer();
	}

	protected void onStartActivityImageViewer() {
		super.onStart();
	}

	@Override
	public void onResume() {
		onResumeActivityImageViewer();
	}

	protected void onResumeActivityImageViewer() {
		super.onResume();
	}

	@Override
	public void onPause() {
		onPauseActivityImageViewer();
	}

	protected void onPauseActivityImageViewer() {
		super.onPause();
	}

	@Override
	public void onStop() {
		onStopActivityImageViewer();
	}

	protected void onStopActivityImageViewer() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		onDestroyActivityImageViewer();
	}

	protected void onDestroyActivityImageViewer() {
		super.onDestroy();
		
		CSHubInternal.log("mj", getClass().getSimpleName() + " / " + "destory");
		
		// cancel(true) may interrupt the running download; the task's onCancelled then deletes the
		// partial file.
		downloadTask.cancel(true);
		if(cacheFile != null)
		{
			try
			{
				// 사진 캐시 파일 삭제
				cacheFile.delete();

				// 메모리 relaease
				((BitmapDrawable) imageView.getDrawable()).getBitmap().recycle();
			}
			catch(NullPointerException e)
			{
			
			}
		}
			
		// 레이아웃 뷰 릴리즈
		Util.recursiveRecycle(getWindow().getDecorView());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		switch (keyCode) 
		{
		case KeyEvent.KEYCODE_BACK:
		{
			onBackPressed();
		}
			break;
		}

		// Back is reported as handled; all other keys go to the default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	@Override
	public void onLowMemory() 
	{
		super.onLowMemory();
		// Finishing under memory pressure releases the bitmap through onDestroy.
		finish();
	}
	
	@Override
	public Dialog onCreateDialog(int id) 
	{
		return super.onCreateDialog(id);
	}
	
	/**
	 * 뒤로가기 버튼 처리
	 */
	@Override
	public void onBackPressed() {
		finish();
	}
	
	/**
	 * 이미지뷰 터치에 대한 이벤트 리스너
	 *
	 */
	private final class ImageTouchListener implements View.OnTouchListener
	{
		@Override
		public final boolean onTouch(View v, MotionEvent event) 
		{
			// Before the download finishes there is no drawable, so touches are ignored but still
			// consumed.
			ImageView view = (ImageView) v;
			Drawable drawable = view.getDrawable();
			
			// drawable 이 있다면
			if(drawable != null)
			{
				// 터치 처리를 한다
				switch (event.getAction() & MotionEvent.ACTION_MASK)
				{
					// 터치 다운일 경우
					case MotionEvent.ACTION_DOWN:
							
						// 프로세스 저장
						startMatrix.set(matrix);
						// ACTION_MASK strips the pointer-index bits so ACTION_POINTER_DOWN/UP
						// match for any finger.
						startPoint.set(event.getX(), event.getY());
						touchMode = MODE_DRAG;
						break;
						
					case MotionEvent.ACTION_POINTER_DOWN:
						// 위치 갱신
						startSpacing = getSpacing(event);
						// The 10px minimum keeps near-touching fingers from producing a huge scale
						// ratio later (newDist / startSpacing).
						if (startSpacing > 10f)
						{
							startMatrix.set(matrix);
							getMidPoint(midPoint, event);
							touchMode = MODE_ZOOM;
						}
						break;
						
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_POINTER_UP:
						// 드래그/줌 끝
						touchMode = 0;
						break;
						
					case MotionEvent.ACTION_MOVE:
						// 드래그일 시
						if (touchMode == MODE_DRAG)
						{
							// The translation is measured from the finger's position at
							// ACTION_DOWN, so it is applied to the snapshot, not to the current
							// matrix.
							matrix.set(startMatrix);
							
							// 범위를 넘어가지 않게 보정한다
							Rect area = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
							final float[] f = new float[9];
							matrix.getValues(f);
							float[] revise = null;
								
							final float dy = f[Matrix.MTRANS_Y];
							final float dx = f[Matrix.MTRANS_X];
							// MSCALE_X serves both axes because zooming only ever scales
							// uniformly.
							final float scale = f[Matrix.MSCALE_X];
							final float height = scale * drawable.getIntrinsicHeight();
							final float width = scale * drawable.getIntrinsicWidth();
							final float tx = (event.getX() - startPoint.x);
							final float ty = (event.getY() - startPoint.y);
							
							RectF rectF = new RectF(dx + tx, dy + ty, dx + tx + width, dy + ty + height); // imageview영역
							
							// Per axis, the min and max of the edge gaps, widened by 30px.
							// Example: view top 0, bottom 800; image 400 tall moved to top -50
							// gives gaps 450 and 50, so revise[0] = 20 > 0 and the image is pushed
							// back to top -30. An image taller than the view, with top 100 and
							// bottom 1100, gives revise[1] = -70, so its top lands at 30.
							revise = new float[] { Math.min(area.bottom - rectF.bottom, area.top - rectF.top) - 30, Math.max(area.bottom - rectF.bottom, area.top - rectF.top) + 30, Math.min(area.left - rectF.left, area.right - rectF.right) - 30, Math.max(area.left - rectF.left, area.right - rectF.right) + 30 };
							
							// At most one term is non-zero when the image fits inside the margins;
							// a zero correction leaves the drag free.
							final float mty = (revise[0] > 0 ? revise[0] : 0) + (revise[1] < 0 ? revise[1] : 0);
							final float mtx = (revise[2] > 0 ? revise[2] : 0) + (revise[3] < 0 ? revise[3] : 0);
								
							matrix.postTranslate(tx + mtx, ty + mty);
						}

						// 핀치줌일 시
						else if (touchMode == MODE_ZOOM)
						{
							float newDist = getSpacing(event);
							if (newDist > 10f)
							{
								matrix.set(startMatrix);
								// Ratio relative to the spacing at pointer-down, applied to
								// startMatrix so it does not compound.
								final float scale = (newDist / startSpacing);
								float[] values = new float[9];
												
								// 배율이 허용 범위(0.5 ~ 3.0)를 벗어 났나 체크
								Matrix altMatrix = new Matrix(matrix);
								altMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
								altMatrix.getValues(values);
												
								if (values[Matrix.MSCALE_X] < 0.5f || values[Matrix.MSCALE_X] > 3.0f)
								{
									// Example: start scale 2.0, spacing 100 to 200 gives 4.0 >
									// 3.0, so the last accepted matrix is restored; if none was
									// accepted yet, this resets to identity.
									matrix.set(savedMatrix);
								}
								else
								{
									// 중심점 최대한 유지
									matrix.postScale(scale, scale, midPoint.x, midPoint.y);
									savedMatrix.set(matrix);
								}
							}
						}
						break;
				}
									
				// Applied on every event, including DOWN and UP, where matrix is unchanged.
				view.setImageMatrix(matrix);
			}
									
			// Returning true keeps MOVE and UP events coming for this gesture.
			return true;
		}
	}
	
	/**
	 * Raw AsyncTask: params are String[], progress Integer[], result a Bitmap or null, each cast
	 * by hand.
	 */
	final class ImageDownloadTask extends AsyncTask
	{
		ActivityImageViewer owner = ActivityImageViewer.this;
		
		private Bitmap loadImage(String strs[]) 
		{
	        InputStream is = null;
	        OutputStream os = null;
	        Bitmap bitmap = null;
	        
	        try 
	        {
	            URL url = new URL(strs[0]);
	            URLConnection conn = url.openConnection();
	            conn.connect();
	            // getContentLength is -1 when the length is unknown; the loop then skips progress
	            // updates.
	            int cacheSize = conn.getContentLength();
	            // The same URL always maps to the same cache file name.
	            String cacheName = String.valueOf(url.hashCode());
	            
	            // If this directory does not exist, FileOutputStream throws, the catch yields a
	            // null bitmap and the error path runs.
	            owner.cacheFile = new File(owner.getCacheDir() + "/" + LocalStorage.IMAGE_CACHE_DIR + "/", cacheName);
	            
	            // input stream to read file - with 8k buffer
	            is = new BufferedInputStream(url.openStream());
	            
	            // Output stream to write file
	            os = new FileOutputStream(owner.cacheFile);
	 
	            // Bytes come from a second stream via url.openStream(); conn is used only for the
	            // length.
	            byte data[] = new byte[1024];
	            long total = 0;
	            int count;
	            
	            while ((count = is.read(data)) != -1) 
	            {
	                total += count;
	                
	                // 전체 크기를 알 수 있을 때만 진행률 표시
	                if (cacheSize > 0)
	                {
	                    // publishing the progress....
	                    int progress = (int) ((total * 100 / cacheSize));
	                    // total is a long, so total * 100 cannot overflow. Example: 51200 of
	                    // 204800 bytes gives 25.
	                    publishProgress(new Integer[] { progress });
	                    
	                    CSHubInternal.log("mj", "progress : "+progress);
	                }
	                os.write(data, 0, count);
	                os.flush();
	            }
	            
	            // Decoding from the written file returns null if the data is not an image, the
	            // same outcome as any caught exception.
	            bitmap = BitmapFactory.decodeFile(cacheFile.getPath());
	        } catch (Exception e) {
	            
	        } finally {
	            // Both streams are closed on every path; close failures are ignored.
	            try {
	                if (os != null) {
	                    os.close();
	                }
	            } catch (IOException e) {
	            }
	            
	            try {
	                if (is != null) {
	                    is.close();
	                }
	            } catch (IOException e) {
	            }
	        }
	        
			return bitmap;
		}

		@Override
		protected final Object doInBackground(Object... params) {
			// The varargs array passed to execute is the String[] itself, so this cast holds.
			return loadImage((String[]) params);
		}

		@Override
		protected final void onPostExecute(Object result) 
		{
			Bitmap bitmap = (Bitmap)result;
			// null covers network, file and decode failures alike.
			if(bitmap != null)
			{
				// 300ms fade-in, kept at full opacity after it ends.
				AlphaAnimation alphaAni = new AlphaAnimation(0.0f, 1.0f);
				alphaAni.setDuration(300);				
				alphaAni.setFillEnabled(true);				
				alphaAni.setFillAfter(true);
				owner.imageView.setAnimation(alphaAni);
								
				// 이미지뷰에 bitmap 을 세팅
				owner.imageView.setImageBitmap(bitmap);
	
				// global layout listener 등록
				ViewTreeObserver observer = owner.imageView.getViewTreeObserver();
				observer.addOnGlobalLayoutListener(new ImageCenterLayoutListener(this));

				owner.progressWrapper.setVisibility(View.GONE);
				owner.imageView.setVisibility(View.VISIBLE);
			}
			else
			{
				// 네트워크 오류 토스트 메시지 표시
				String errMsg = owner.getResources().getString(Resource.R("R.string.HUB_ERRORMSG_NETWORK_OFFLINE"));
				// Runs on the UI thread, so the Handler posts to the main looper; the delayed task
				// fires 2000ms later.
				UIAssistance.showToast(owner, errMsg);

				// 2초 후에 액티비티 종료
				new Handler().postDelayed(new ImageViewerCloseTask(this), 2000L);
			}
		}
		
		
		@Override
		protected final void onCancelled()
		{
			// the viewer is gone: the file written since is not kept either
			if(owner.cacheFile != null)
			{
				// onDestroy may already have deleted the file; delete on a missing file just
				// returns false.
				owner.cacheFile.delete();
			}
		}
		
		@Override
		protected final void onProgressUpdate(Object... param)
		{
			// Each update carries one value from 0 to 100.
			Integer[] progress = (Integer[]) param;
            owner.progressBar.setProgress(progress[0]);
		}	
	}
}
