/*
 * LinearLayout that takes a gesture away from its children once a move goes more upward than
 * sideways. After that, the layout's own touch handling receives the rest of the gesture.
 */
package com.garbedor.hpzline.model;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class MyLinearLayout extends LinearLayout{
	private int lastX = 0;
	private int lastY = 0;
	private int lastXIntercept = 0;
	private int lastYIntercept = 0;
	float y1 = 0, y2 = 0;
	
	public MyLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public boolean onInterceptTouchEvent(MotionEvent event) {
		boolean intercepted = false;
		
		int x = (int) event.getX();
		int y = (int) event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			intercepted = false;
			lastXIntercept = x;
			lastYIntercept = y;
			break;
		case MotionEvent.ACTION_MOVE:
			int deltaX = x - lastXIntercept;
			int deltaY = y - lastYIntercept;
			// intercept mostly-upward drags
			if (-deltaY > Math.abs(deltaX)) {
				// Example: a move from (100, 200) to (103, 190) gives deltaX 3 and deltaY -10, and
				// since 10 > 3 the layout intercepts. A tie such as deltaX 5, deltaY -5 does not
				// intercept.
				intercepted = true;
			} else {
				intercepted = false;
			}
			break;
		case MotionEvent.ACTION_UP:
			intercepted = false;
			break;

		default:
			break;
		}
		// The position is updated after every event, so each move is measured against the previous
		// event rather than the down event.
		lastXIntercept = x;
		lastYIntercept = y;

		return intercepted;
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		
		return super.dispatchTouchEvent(event);
	}
	
}
