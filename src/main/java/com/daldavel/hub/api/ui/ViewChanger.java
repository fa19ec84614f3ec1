package com.daldavel.hub.api.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.widget.ViewAnimator;

/**
 * 자식 뷰 중 하나만 보여주는 전환 뷰 (로딩 중 / 더 보기 / 결과 없음 등).
 * setDisplayedChild(int, false) 는 지정된 전환 애니메이션 없이 바로 바꾼다.
 * 보이는 자식만 잰다 (숨은 자식은 아직 쓸 수 없는 상태일 수 있다: 예) 로그아웃 때의 친구 목록).
 */
public class ViewChanger extends ViewAnimator {

	public ViewChanger(Context context, AttributeSet attrs) {
		super(context, attrs);
		setMeasureAllChildren(false);
	}

	public void setDisplayedChild(int whichChild, boolean animate) {
		if (animate) {
			setDisplayedChild(whichChild);
			return;
		}
		Animation in = getInAnimation();
		Animation out = getOutAnimation();
		setInAnimation(null);
		setOutAnimation(null);
		setDisplayedChild(whichChild);
		setInAnimation(in);
		setOutAnimation(out);
	}
}
