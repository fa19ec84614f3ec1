package com.daldavel.hub.api.ui.dynimicloading;

/**
 * 리스트 하단에 닿았을 때 다음 데이터를 불러오는 쪽이 구현한다.
 */
public interface OnScrollListenerForListViewDelegate {

	/** 작업 스레드에서 불린다. 다음 데이터를 불러오고, 더 불러올 데이터가 있으면 true. */
	boolean onDataLoadingAndReturnIsMoreData();

	/** 한 번의 로딩이 끝난 뒤 불린다 (화면 갱신은 구현 쪽에서 UI 스레드로 넘긴다). */
	void onReadyToNextDataLoading();

	/** 더 불러올 데이터가 없을 때 한 번 불린다. */
	void onDataLoadEnd();
}
