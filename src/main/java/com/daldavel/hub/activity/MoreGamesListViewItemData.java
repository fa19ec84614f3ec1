package com.daldavel.hub.activity;

import android.graphics.drawable.BitmapDrawable;

/**
 * 더 많은 게임 화면의 갤러리 / 목록 한 칸의 데이터
 */
final class MoreGamesListViewItemData {
	String imageUrl;
	String gameIndex;
	BitmapDrawable image;
	String linkMobile;
	String gameName;
	String publisher;
}
