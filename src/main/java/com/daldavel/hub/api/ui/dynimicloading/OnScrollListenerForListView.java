/*
 * One shared pair of flags guarded by this object's lock decides whether a scroll may start a
 * load. loading blocks overlapping loads, and isMoreData stops them once the delegate reports the
 * end. Each load runs the delegate on a new thread, and loading is cleared back on the UI thread.
 */
package com.daldavel.hub.api.ui.dynimicloading;

import android.app.Activity;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 리스트의 마지막 줄이 보이면 작업 스레드에서 다음 데이터를 불러온다.
 * 로딩 중에는 다시 시작하지 않고, 더 이상 데이터가 없으면 멈춘다.
 */
public class OnScrollListenerForListView implements AbsListView.OnScrollListener {

	private final Activity activity;
	private final ListView listView;
	private final OnScrollListenerForListViewDelegate delegate;

	private boolean loading = false;
	private boolean isMoreData = true;

	public OnScrollListenerForListView(Activity activity, ListView listView, OnScrollListenerForListViewDelegate delegate) {
		this.activity = activity;
		this.listView = listView;
		this.delegate = delegate;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Continues only when the last row is visible: first 15 plus 5 visible makes 20 of 20, so
		// it loads, while 19 of 20 returns; an empty list, 0 of 0, also loads.
		if ((firstVisibleItem + visibleItemCount) < totalItemCount)
			return;
		synchronized (this) {
			// Check-and-set under the lock lets only one scroll event start a load; a different
			// list using this listener is ignored.
			if (loading || !isMoreData || activity.isFinishing() || view != listView)
				return;
			loading = true;
		}
		new Thread(new Runnable() {
			public void run() {
				// If the delegate throws, more stays false, so loading stops for good; the
				// exception then ends the thread before the calls below.
				boolean more = false;
				try {
					more = delegate.onDataLoadingAndReturnIsMoreData();
				} finally {
					synchronized (OnScrollListenerForListView.this) {
						isMoreData = more;
					}
					// 다음 로딩은 UI 스레드가 받아 온 줄을 목록에 넣은 뒤에 허용한다
					activity.runOnUiThread(new Runnable() {
						public void run() {
							synchronized (OnScrollListenerForListView.this) {
								loading = false;
							}
						}
					});
				}
				// Runs on the worker thread, possibly before loading has been cleared on the UI
				// thread.
				delegate.onReadyToNextDataLoading();
				if (!more)
					delegate.onDataLoadEnd();
			}
		}).start();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
