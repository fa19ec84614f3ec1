/*
 * Turns Android touch input and forwarded key presses into EventItem records on a shared queue,
 * which other code drains with isEventEmpty and getEvent. A single instance is created when the
 * class loads and is attached as the view's touch listener. It forwards each MotionEvent to either
 * a single-pointer or a multi-pointer inner listener. Each listener clamps raw coordinates to the
 * real screen and passes them to the selected viewport strategy, which offsets them into
 * game-screen space and calls back into the active listener to queue a release when a pointer
 * leaves the game area or a touch when it comes back. Arrays indexed by pointer ID hold each
 * pointer's last queued status, position and drag time.
 */
package com.daldavel.wrapper;

import android.os.Build;
import android.view.MotionEvent;
import android.view.View;

import java.util.Vector;

public class WrapperEventHandler implements View.OnTouchListener {

	/**
	 * Event type codes placed in the first EventItem field for key events; touch events use the
	 * negative codes defined in the inner listeners.
	 */
	private final int CS_KEY_PRESSEVENT = 2;
	private final int CS_KEY_RELEASEEVENT = 3;

	/**
	 * A move is queued only if more than 40 ms have passed since that pointer's last queued drag
	 * and it moved more than 2 pixels on either axis from its last queued position.
	 */
	private final int DRAG_DELAY_TIME = 40;
	private final int DRAG_APPROVED_INTERVAL = 2; // 픽셀

	/**
	 * Per-pointer state indexed by pointer ID and sized MAX_TOUCH_POINT: current point, last
	 * queued point and last queued status code. dragTime starts at 0, so the first move always
	 * passes the time check.
	 */
	private int[][] Point;
	private int[][] prevPoint;
	private int[] prevStatus;

	private Vector<EventItem> eventQueue;
	private CustomTouchListener touchListener;
	private SingleTouchListener singleTouchListener;
	private MultiTouchListener multiTouchListener;

	private long[] dragTime;
	/**
	 * SpointID is the slot used by the single-pointer listener. PointerCountInGame is the count
	 * attached to queued touch events; it is reset from each MotionEvent and lowered after each
	 * queued release. CurrentPointerCount is read and written only through the public count
	 * methods.
	 */
	private int SpointID = 0;
	private int PointerCountInGame = 0;
	private int CurrentPointerCount = 0;
	/**
	 * Stays 1 below ECLAIR, and the constructor raises it to 5 otherwise.
	 */
	private int MAX_TOUCH_POINT = 1;

	// Event Hold(InputControl 활성화시 일단 Event를 받지 않기 위함)
	private boolean holdEvent = false;
	private boolean isShowInputControls = false;

	// Singleton 패턴의 클래스 생성
	private static WrapperEventHandler wrapperEventHandler = new WrapperEventHandler();

	/**
	 * The viewport starts as the base strategy, which accepts every point unchanged. On ECLAIR or
	 * later the multi-pointer listener is created and made active; below that, multiTouchListener
	 * is not assigned. The arrays are allocated after MAX_TOUCH_POINT is settled because their
	 * length bounds the pointer IDs the listeners accept.
	 */
	private WrapperEventHandler() {
		eventQueue = new Vector<EventItem>();
		viewPortWay = new ViewPortWayBase();
		touchListener = singleTouchListener = new SingleTouchListener();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
			MAX_TOUCH_POINT = 5;
			touchListener = multiTouchListener = new MultiTouchListener();
		}
		
		Point = new int[MAX_TOUCH_POINT][2];
		prevPoint = new int[MAX_TOUCH_POINT][2];
		prevStatus = new int[MAX_TOUCH_POINT];
		dragTime = new long[MAX_TOUCH_POINT];
	}

	// 외부에서 이 객체를 얻기 위한 메소드(Singleton 패턴)
	public static WrapperEventHandler getInstance() {
		return wrapperEventHandler;
	}

	/**
	 * Clamps a point in place to 0..game width and 0..game height, both ends inclusive, so a value
	 * equal to the width is kept.
	 */
	private void setIntoGameScreenRange(int[] p) {
		if (p[0] < 0)
			p[0] = 0;
		else if (p[0] > WrapperJinterface.GetScreenWidth())
			p[0] = WrapperJinterface.GetScreenWidth();

		if (p[1] < 0)
			p[1] = 0;
		else if (p[1] > WrapperJinterface.GetScreenHeight())
			p[1] = WrapperJinterface.GetScreenHeight();
	}

	/**
	 * Same clamping against the real screen size, applied to raw touch coordinates before any
	 * viewport offset.
	 */
	private void setIntoRealScreenRange(int[] p) {
		if (p[0] < 0)
			p[0] = 0;
		else if (p[0] > WrapperJinterface.GetRealScreenWidth())
			p[0] = WrapperJinterface.GetRealScreenWidth();

		if (p[1] < 0)
			p[1] = 0;
		else if (p[1] > WrapperJinterface.GetRealScreenHeight())
			p[1] = WrapperJinterface.GetRealScreenHeight();
	}

	// Touch에의해 들어오는 Point의 수를 구함
	public int GetPointCount() {
		return CurrentPointerCount;
	}

	// 현재 Point 수 Reset
	public void ResetPointCount() {
		// Resets both counts; the next touch event overwrites the in-game count from its own
		// pointer count.
		CurrentPointerCount = 0;
		PointerCountInGame = 0;
	}

	// Touch 상태 수동으로 변경하기 위해 사용
	public void SetPointCount(int count) {
		CurrentPointerCount = count;
	}

	// EventQueue에서 Event 꺼냄
	public EventItem getEvent() {
		// Takes the oldest event. Vector.remove(0) throws ArrayIndexOutOfBoundsException on an
		// empty queue, so callers check isEventEmpty first.
		return eventQueue.remove(0);
	}

	// Key 눌렀을때 EventQueue에 저장함
	public void getKeyDown(int keyCode) {
		if (!holdEvent) {
			// Key events carry the key code in the second field and -1 in the coordinate and
			// pointer-count fields.
			eventQueue.add(new EventItem(CS_KEY_PRESSEVENT, keyCode, -1, -1));
		}
	}

	public void getKeyUp(int keyCode) {
		if (!holdEvent) {
			eventQueue.add(new EventItem(CS_KEY_RELEASEEVENT, keyCode, -1, -1));
		}
	}

	// EventQueue에 Event가 없으면 true
	public boolean isEventEmpty() {
		if (eventQueue.isEmpty()) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {

		// InputControl 활성화시 Touch Event를 멈추게 한다.
		if (holdEvent) {
			// Returning true consumes the touch while events are held, and nothing is queued.
			return true;
		} else {
			return touchListener.onTouch(view, event);
		}
	}

	public void setHoldEvent(boolean isHold) {
		holdEvent = isHold;
	}

	public void setShowInputControls(boolean isShowInputControls) {
		this.isShowInputControls = isShowInputControls;
		// Showing the input controls also holds events, and hiding them releases the hold,
		// overriding any earlier setHoldEvent call.
		holdEvent = this.isShowInputControls;
	}

	public void setTouchListener(boolean flag) {
		// true selects the single-pointer listener and false the multi-pointer one; the viewport
		// strategies call back into whichever is active at the time.
		touchListener = (flag) ? singleTouchListener : multiTouchListener;
	}

	/**
	 * Callbacks from the viewport strategies. The inner callback returns true when the caller
	 * should handle the point itself. Both callbacks queue their own event and return false when
	 * the pointer crosses the game-screen edge.
	 */
	private abstract class CustomTouchListener implements View.OnTouchListener {

		abstract protected boolean innerOfGameScreenRangeAndTouchEvent(
				int[] point, boolean toApplyViewPort, int pointerID);

		abstract protected boolean outOfGameScreenRangeAndReleaseEvent(
				int[] point, boolean toApplyViewPort, int pointerID);

	}

	class SingleTouchListener extends CustomTouchListener {

		/**
		 * Single-pointer event types; with these, the EventItem holds the x and y coordinates
		 * directly.
		 */
		private final int CS_APP_EVENT_TOUCH = -2147483647;
		private final int CS_APP_EVENT_DRAG = -2147483646;
		private final int CS_APP_EVENT_RELEASE_TOUCH = -2147483645;

		private boolean GetPoint(int[] p, MotionEvent event) {
			p[0] = (int) event.getX();
			p[1] = (int) event.getY();

			setIntoRealScreenRange(p);

			// False means the viewport already queued an event for this point, so onTouch must not
			// queue one.
			return (viewPortWay.ApplyViewPort(p, false, SpointID));
		}

		@Override
		public boolean onTouch(View view, MotionEvent event) {
			int action = event.getAction();
			int pointerCount = event.getPointerCount();
			PointerCountInGame = pointerCount;

			// getAction keeps the pointer-index bits, so only plain down, move, up and cancel
			// match; secondary-finger actions queue nothing here beyond what the viewport queues.
			if (SpointID < MAX_TOUCH_POINT
					&& GetPoint(Point[SpointID], event)) {
				if (action == MotionEvent.ACTION_DOWN) {
					prevStatus[SpointID] = CS_APP_EVENT_TOUCH;
					prevPoint[SpointID][0] = Point[SpointID][0];
					prevPoint[SpointID][1] = Point[SpointID][1];
					eventQueue.add(new EventItem(prevStatus[SpointID],
							Point[SpointID][0], Point[SpointID][1],
							PointerCountInGame));
				} else if (action == MotionEvent.ACTION_MOVE) {
					long time = System.currentTimeMillis();
					// Example: last queued at (100,100), a move to (102,103) 50 ms later is queued
					// because dy is 3. A move to (102,102) is not queued and leaves prevPoint
					// unchanged, so small moves add up until one exceeds 2 pixels.
					if (time - dragTime[SpointID] > DRAG_DELAY_TIME) {
						if (Math.abs(Point[SpointID][0]
								- prevPoint[SpointID][0]) > DRAG_APPROVED_INTERVAL
								|| Math.abs(Point[SpointID][1]
										- prevPoint[SpointID][1]) > DRAG_APPROVED_INTERVAL) {
							dragTime[SpointID] = time;
							prevStatus[SpointID] = CS_APP_EVENT_DRAG;
							prevPoint[SpointID][0] = Point[SpointID][0];
							prevPoint[SpointID][1] = Point[SpointID][1];
							eventQueue.add(new EventItem(
									prevStatus[SpointID], Point[SpointID][0],
									Point[SpointID][1], PointerCountInGame));
						}
					}
				} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
					prevStatus[SpointID] = CS_APP_EVENT_RELEASE_TOUCH;
					prevPoint[SpointID][0] = Point[SpointID][0];
					prevPoint[SpointID][1] = Point[SpointID][1];
					eventQueue.add(new EventItem(prevStatus[SpointID],
							Point[SpointID][0], Point[SpointID][1],
							PointerCountInGame));
					// Decrementing after queuing lets the release still report the count that
					// included the lifted pointer.
					--PointerCountInGame;
					
					// The next gesture starts again from slot 0.
					SpointID = 0;
				}
			}
			
			return true;
		}

		@Override
		protected boolean innerOfGameScreenRangeAndTouchEvent(int[] point,
				boolean toApplyViewPort, int pointerID) {
			boolean result = false;
			
			// A pointer whose last queued status is a release and that is now inside the game area
			// is pressing again or has re-entered the area. It is queued here as a fresh touch,
			// and false stops onTouch from queuing a duplicate down or a drag.
			if (prevStatus[pointerID] == CS_APP_EVENT_RELEASE_TOUCH)
			{
				prevStatus[pointerID] = CS_APP_EVENT_TOUCH;
				prevPoint[pointerID][0] = point[0];
				prevPoint[pointerID][1] = point[1];
				eventQueue.add(new EventItem(prevStatus[pointerID], point[0],
						point[1], PointerCountInGame));
			}
			else
			{
				result = true;
			}
			
			return result;
		}

		@Override
		protected boolean outOfGameScreenRangeAndReleaseEvent(int[] point,
				boolean toApplyViewPort, int pointerID) {
			// The point is clamped to the game edge so the release reports where the pointer left.
			// Only a touching or dragging pointer gets a release, so repeated out-of-range moves
			// queue nothing more.
			setIntoGameScreenRange(point);
			
			if (prevStatus[pointerID] == CS_APP_EVENT_TOUCH || prevStatus[pointerID] == CS_APP_EVENT_DRAG){
				prevStatus[pointerID] = CS_APP_EVENT_RELEASE_TOUCH;
				prevPoint[pointerID][0] = point[0];
				prevPoint[pointerID][1] = point[1];
				eventQueue.add(new EventItem(prevStatus[pointerID], point[0], point[1], PointerCountInGame));
				--PointerCountInGame;
			}
			
			return false;
		}
	}

	class MultiTouchListener extends CustomTouchListener {
		
		/**
		 * Multi-pointer event types, the three values after the single-pointer ones; with these,
		 * the EventItem holds pointerID+1 and the packed coordinates.
		 */
		private final int CS_APP_EVENT_TOUCH_EX = -2147483644;
		private final int CS_APP_EVENT_DRAG_EX = -2147483643;
		private final int CS_APP_EVENT_RELEASE_TOUCH_EX = -2147483642;
		private final int ACTION_POINTER_INDEX_MASK = 0x0000ff00;

		private boolean GetPointEx(int[] p, MotionEvent event, int i, int pointerID) {
			p[0] = (int) event.getX(i);
			p[1] = (int) event.getY(i);

			setIntoRealScreenRange(p);

			return (viewPortWay.ApplyViewPort(p, true, pointerID));
		}

		/**
		 * Packs hi into the upper 16 bits and lo into the lower 16. For x=300 and y=200 the result
		 * is 300*65536+200 = 19661000, and values above 65535 lose their high bits.
		 */
		private int MAKEWORD(int hi, int lo) {
			return (((hi & 0xffff) << 16) | (lo & 0xffff));
		}

		@Override
		public boolean onTouch(View view, MotionEvent event) {
			int action = event.getAction();
			int pointerCount = event.getPointerCount();
			// 0x0000ff00(action의 index의 2byte중 1byte만 필요)의 index쪽 2byte비트전체를 0으로 혹은 && 연산으로 날려버리고
			// 뒷쪽 8bit만 남겨준다.(특징이 뒤쪽 8비트에만 index가 유효하기 때문)
			int pointerIndex = (action & ACTION_POINTER_INDEX_MASK) >> 8;
			PointerCountInGame = pointerCount;
			
			// For action 0x0105, pointerIndex is 1 and the masked action is 5
			// (ACTION_POINTER_DOWN). For moves the index is 0, and the loop below reads each
			// pointer's ID itself.
			int pointerID = event.getPointerId(pointerIndex);
			switch (action & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_POINTER_DOWN:
			case MotionEvent.ACTION_DOWN:
				// MAX_TOUCH_POINT 이상의 pointer ID는 무시한다.
				if (pointerID < MAX_TOUCH_POINT) {
					if (GetPointEx(Point[pointerID], event, pointerIndex, pointerID)) {
						prevStatus[pointerID] = CS_APP_EVENT_TOUCH_EX;
						prevPoint[pointerID][0] = Point[pointerID][0];
						prevPoint[pointerID][1] = Point[pointerID][1];
						
						// Adding 1 makes the first pointer number 1 in the event.
						eventQueue.add(new EventItem(prevStatus[pointerID], pointerID+1,
								MAKEWORD(Point[pointerID][0], Point[pointerID][1]), PointerCountInGame));
					}
				}
				break;
			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_UP:
				// MAX_TOUCH_POINT 이상의 pointer ID는 무시한다.
				if (pointerID < MAX_TOUCH_POINT) {
					if (GetPointEx(Point[pointerID], event, pointerIndex, pointerID)) {
						prevStatus[pointerID] = CS_APP_EVENT_RELEASE_TOUCH_EX;
						prevPoint[pointerID][0] = Point[pointerID][0];
						prevPoint[pointerID][1] = Point[pointerID][1];
						
						eventQueue.add(new EventItem(prevStatus[pointerID], pointerID+1,
								MAKEWORD(Point[pointerID][0], Point[pointerID][1]), PointerCountInGame));
						--PointerCountInGame;
						
						// With two pointers down and one lifting, the remaining pointer's ID
						// becomes SpointID, so the single-pointer listener follows that finger if
						// it is switched in.
						if (pointerCount == 2) {
							SpointID = (pointerIndex == 0) ? event.getPointerId(1) : event.getPointerId(0);
						}
					}
				}
				break;
			case MotionEvent.ACTION_MOVE:
				long time = System.currentTimeMillis();
				// A move event carries every active pointer, so each one is throttled on its own
				// dragTime and prevPoint.
				for (int i = 0; i < pointerCount; i++) {
					pointerID = event.getPointerId(i);
					// MAX_TOUCH_POINT 이상의 pointer ID는 무시한다.
					if (pointerID < MAX_TOUCH_POINT) {
						if (GetPointEx(Point[pointerID], event, i, pointerID)) {
							if (time - dragTime[pointerID] > DRAG_DELAY_TIME) {
								if (Math.abs(Point[pointerID][0]
										- prevPoint[pointerID][0]) > DRAG_APPROVED_INTERVAL
										|| Math.abs(Point[pointerID][1]
												- prevPoint[pointerID][1]) > DRAG_APPROVED_INTERVAL) {
									dragTime[pointerID] = time;
									prevStatus[pointerID] = CS_APP_EVENT_DRAG_EX;
									prevPoint[pointerID][0] = Point[pointerID][0];
									prevPoint[pointerID][1] = Point[pointerID][1];
									
									eventQueue.add(new EventItem(
											prevStatus[pointerID], pointerID+1,
											MAKEWORD(Point[pointerID][0],
													Point[pointerID][1]),
											PointerCountInGame));
								}
							}
						}
					}
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				// 제스처가 취소되면 눌려 있던 pointer를 모두 놓은 것으로 보낸다.
				for (int i = 0; i < pointerCount; i++) {
					pointerID = event.getPointerId(i);
					// Each accepted pointer gets a release. The post-decrement makes the first
					// release report the full count and each following one report one less;
					// prevPoint is left as it was.
					if (pointerID < MAX_TOUCH_POINT && GetPointEx(Point[pointerID], event, i, pointerID)) {
						prevStatus[pointerID] = CS_APP_EVENT_RELEASE_TOUCH_EX;
						eventQueue.add(new EventItem(prevStatus[pointerID], pointerID+1,
								MAKEWORD(Point[pointerID][0], Point[pointerID][1]), PointerCountInGame--));
					}
				}
				break;
			}
			return true;
		}

		@Override
		protected boolean innerOfGameScreenRangeAndTouchEvent(int[] point,
				boolean toApplyViewPort, int pointerID) {
			boolean result = false;
			
			// Same re-entry rule as the single-pointer listener, using the multi-pointer codes and
			// packed coordinates.
			if (prevStatus[pointerID] == CS_APP_EVENT_RELEASE_TOUCH_EX)
			{
				prevStatus[pointerID] = CS_APP_EVENT_TOUCH_EX;
				prevPoint[pointerID][0] = point[0];
				prevPoint[pointerID][1] = point[1];
				eventQueue.add(new EventItem(prevStatus[pointerID],
						pointerID + 1,
						MAKEWORD(point[0], point[1]), PointerCountInGame));
			}
			else
			{
				result = true;
			}
			
			return result;
		}

		@Override
		protected boolean outOfGameScreenRangeAndReleaseEvent(int[] point,
				boolean toApplyViewPort, int pointerID) {
			// Clamped so the packed release position lies on the game-screen edge.
			setIntoGameScreenRange(point);
			
			if (prevStatus[pointerID] == CS_APP_EVENT_TOUCH_EX || prevStatus[pointerID] == CS_APP_EVENT_DRAG_EX)
			{
				prevStatus[pointerID] = CS_APP_EVENT_RELEASE_TOUCH_EX;
				prevPoint[pointerID][0] = point[0];
				prevPoint[pointerID][1] = point[1];

				eventQueue.add(new EventItem(prevStatus[pointerID], pointerID + 1,
					MAKEWORD(point[0], point[1]), PointerCountInGame));
				--PointerCountInGame;
			}
			
			return false;
		}
	}

	/**
	 * Active viewport strategy; GetPoint and GetPointEx pass every clamped point through it.
	 */
	private ViewPortWayBase viewPortWay;

	/**
	 * Numbers outside 0..3 leave the current strategy unchanged.
	 */
	public void setViewPortWay(int viewPortWayNum) {
		switch (viewPortWayNum) {
		case 0:
			viewPortWay = new ViewPortWayTop();
			break;
		case 1:
			viewPortWay = new ViewPortWayHorizontalCenter();
			break;
		case 2:
			viewPortWay = new ViewPortWayVerticalCenter();
			break;
		case 3:
			viewPortWay = new ViewPortWayBottom();
			break;
		}
	}

	private class ViewPortWayBase {
		boolean ApplyViewPort(int[] point, boolean toApplyViewPort,
				int pointerID) {
			return true;
		}
	}

	private class ViewPortWayTop extends ViewPortWayBase {
		private ViewPortWayTop() {
			super();
		}

		@Override
		boolean ApplyViewPort(int[] point,
				boolean toApplyViewPort, int pointerID) {
			// The game area sits at the top of the real screen, so no offset is applied and only a
			// y beyond the game height counts as out of range.
			if (point[1] > WrapperJinterface.GetScreenHeight()) {
				return touchListener.outOfGameScreenRangeAndReleaseEvent(point,
						toApplyViewPort, pointerID);
			} else {
				return touchListener.innerOfGameScreenRangeAndTouchEvent(point,
						toApplyViewPort, pointerID);
			}
		}
	}

	private class ViewPortWayHorizontalCenter extends ViewPortWayBase {
		private ViewPortWayHorizontalCenter() {
			super();
		}

		@Override
		boolean ApplyViewPort(int[] point,
				boolean toApplyViewPort, int pointerID) {
			// Example: a real width of 1280 and a game width of 1024 give an offset of 128. Raw x
			// 100 becomes -28 and raw x 1200 becomes 1072, and both are out of range.
			point[0] -= (WrapperJinterface.GetRealScreenWidth() - WrapperJinterface
					.GetScreenWidth()) / 2;

			if (point[0] < 0 || point[0] > WrapperJinterface.GetScreenWidth()) {
				return touchListener.outOfGameScreenRangeAndReleaseEvent(point,
						toApplyViewPort, pointerID);
			} else {
				return touchListener.innerOfGameScreenRangeAndTouchEvent(point,
						toApplyViewPort, pointerID);
			}
		}
	}

	private class ViewPortWayVerticalCenter extends ViewPortWayBase {
		private ViewPortWayVerticalCenter() {
			super();
		}

		@Override
		boolean ApplyViewPort(int[] point,
				boolean toApplyViewPort, int pointerID) {
			// The game area is centred vertically, so the offset is half the height difference,
			// rounded down by integer division.
			point[1] -= (WrapperJinterface.GetRealScreenHeight() - WrapperJinterface
					.GetScreenHeight()) / 2;

			if (point[1] < 0 || point[1] > WrapperJinterface.GetScreenHeight()) {
				return touchListener.outOfGameScreenRangeAndReleaseEvent(point,
						toApplyViewPort, pointerID);
			} else {
				return touchListener.innerOfGameScreenRangeAndTouchEvent(point,
						toApplyViewPort, pointerID);
			}
		}
	}

	private class ViewPortWayBottom extends ViewPortWayBase {
		private ViewPortWayBottom() {
			super();
		}

		@Override
		boolean ApplyViewPort(int[] point,
				boolean toApplyViewPort, int pointerID) {
			// The game area sits at the bottom. A real height of 800 and a game height of 600 give
			// an offset of 200, so raw y 150 becomes -50 and is out of range.
			point[1] -= (WrapperJinterface.GetRealScreenHeight() - WrapperJinterface
					.GetScreenHeight());

			if (point[1] < 0 || point[1] > WrapperJinterface.GetScreenHeight()) {
				return touchListener.outOfGameScreenRangeAndReleaseEvent(point,
						toApplyViewPort, pointerID);
			} else {
				return touchListener.innerOfGameScreenRangeAndTouchEvent(point,
						toApplyViewPort, pointerID);
			}
		}
	}
}
