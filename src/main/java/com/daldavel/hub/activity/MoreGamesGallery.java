package com.daldavel.hub.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.Gallery;

/**
 * 추천 게임 배너 갤러리. rollingHandler 가 일정 시간마다 다음 배너로 넘긴다
 */
public class MoreGamesGallery extends Gallery {

	final RollingHandler rollingHandler = new RollingHandler(this);

	public MoreGamesGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 이전 배너로 (처음이면 마지막으로) */
	public void slideLeft() {
		int count = getCount();
		if (count > 0) {
			setSelection((getSelectedItemPosition() - 1 + count) % count, true);
		}
	}

	/** 다음 배너로 (마지막이면 처음으로) */
	public void slideRight() {
		int count = getCount();
		if (count > 0) {
			if (getSelectedItemPosition() + 1 < count) {
				onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
			} else {
				setSelection(0, true);
			}
		}
	}

	/** 첫 배너가 왼쪽 끝에 오도록 간격을 맞춘다 */
	public void alignGallery() {
		setSelection(getSelectedItemPosition() < 0 ? 0 : getSelectedItemPosition());
		requestLayout();
	}

	public void destroy() {
		rollingHandler.removeMessages(0);
	}

	static final class RollingHandler extends Handler {
		private MoreGamesGallery gallery;

		RollingHandler(MoreGamesGallery gallery) {
			this.gallery = gallery;
		}

		/** ms 뒤에 다음 배너로 넘긴다 (이미 잡힌 예약은 지운다) */
		void scheduleRolling(int ms) {
			removeMessages(0);
			sendEmptyMessageDelayed(0, ms);
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				gallery.slideRight();
				scheduleRolling(ActivityGames.rollingDuration);
			}
		}
	}
}
