/*
 * Single shared record of the latest purchase outcome: a state code, item number, item ID and two
 * error integers. Setting the result, reading the state and clearing run under the instance lock.
 * The item and error accessors do not take the lock, and the activity and pause flag are only
 * stored.
 */
package com.daldavel.wrapper;

import com.daldavel.game.MainActivity;

// 인앱 결제 상태 (Singleton). 스토어의 결과는 setInAppResult로 저장되고
// WrapperRenderer.InappPurchase가 GL Thread에서 엔진으로 전달한 뒤 clearInAppPurchase로 지운다.
public class WrapperInAppPurchase {

	// 결제 상태: -1 없음, 0 성공, 1 실패, 2 취소
	public static final int INAPP_NONE = -1;
	public static final int INAPP_SUCCESS = 0;
	public static final int INAPP_FAIL = 1;
	public static final int INAPP_CANCEL = 2;

	/**
	 * Created eagerly at class load, so every caller gets the same record.
	 */
	private static WrapperInAppPurchase wrapperInAppPurchase = new WrapperInAppPurchase();

	private MainActivity activity = null;
	private int inAppState = INAPP_NONE;
	private int itemNumber = 0;
	private String itemID = null;
	private int inAppErrorValue = 0;
	private int inAppErrorCode = 0;
	private boolean isPaused = false;

	private WrapperInAppPurchase() {
	}

	public static WrapperInAppPurchase getInstance() {
		return wrapperInAppPurchase;
	}

	public void setActivity(MainActivity activity) {
		this.activity = activity;
	}

	public void onPause() {
		isPaused = true;
	}

	public void onResume() {
		isPaused = false;
	}

	public void setItemNumber(int itemNumber) {
		this.itemNumber = itemNumber;
	}

	public void setItemID(String itemID) {
		this.itemID = itemID;
	}

	// 스토어 모듈이 결제 결과를 저장한다
	public synchronized void setInAppResult(int state, int errorValue, int errorCode) {
		// The state and both error values are written in one locked step, so a concurrent
		// clearInAppPurchase cannot interleave with them.
		this.inAppState = state;
		this.inAppErrorValue = errorValue;
		this.inAppErrorCode = errorCode;
	}

	public synchronized int getInAppState() {
		return inAppState;
	}

	public int getItemNumber() {
		return itemNumber;
	}

	public String getItemID() {
		return itemID;
	}

	public int getInAppErrorValue() {
		return inAppErrorValue;
	}

	public int getInAppErrorCode() {
		return inAppErrorCode;
	}

	/**
	 * This also wipes the item number and ID set through their own setters, so the next purchase
	 * must set them again.
	 */
	public synchronized void clearInAppPurchase() {
		inAppState = INAPP_NONE;
		itemNumber = 0;
		itemID = null;
		inAppErrorValue = 0;
		inAppErrorCode = 0;
	}
}
