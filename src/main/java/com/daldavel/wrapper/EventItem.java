/*
 * Immutable record of one input event: a type code, two integer parameters and a touch count. All
 * four are fixed in the constructor and exposed only through getters.
 */
package com.daldavel.wrapper;

// EventQueue에 저장되어 GL Thread에서 nativeEvent로 전달되는 입력 이벤트
public class EventItem {

	private int type;
	private int param1;
	private int param2;
	private int touchCount;

	public EventItem(int type, int param1, int param2, int touchCount) {
		this.type = type;
		this.param1 = param1;
		this.param2 = param2;
		this.touchCount = touchCount;
	}

	public int getType() {
		return type;
	}

	public int getParam1() {
		return param1;
	}

	public int getParam2() {
		return param2;
	}

	public int getTouchCount() {
		return touchCount;
	}
}
