/*
 * Feeds each touch on a view to a GestureDetector and, for a fling that is mostly horizontal and
 * both long and fast enough, calls onSwipeRight or onSwipeLeft; both do nothing here until a
 * subclass overrides them.
 */
package com.zenvimex.util;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns a horizontal fling into onSwipeLeft or onSwipeRight, which callers override. It consumes
 * every touch on its view.
 */
public class SwipeTouchListener implements View.OnTouchListener {
	/**
	 * Both limits must be passed, in pixels and pixels per second.
	 */
	private static final int SWIPE_DISTANCE = 100;
	private static final int SWIPE_VELOCITY = 100;
	private final GestureDetector gestureDetector;

	public SwipeTouchListener(Context context) {
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Claiming the down event is what lets the detector follow the rest of the gesture
				// and report a fling.
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				float distanceX = e2.getX() - e1.getX();
				// A fling from x 300 to 50 at the same y gives distanceX -250, which beats the
				// zero vertical travel and the 100 limit, so onSwipeLeft runs.
				if (Math.abs(distanceX) > Math.abs(e2.getY() - e1.getY())
						&& Math.abs(distanceX) > SWIPE_DISTANCE && Math.abs(velocityX) > SWIPE_VELOCITY) {
					if (distanceX > 0) {
						onSwipeRight();
					} else {
						onSwipeLeft();
					}
					return true;
				}
				return false;
			}
		});
	}

	public void onSwipeLeft() {
	}

	public void onSwipeRight() {
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		gestureDetector.onTouchEvent(event);
		// Returning true whatever the detector decided means the view's own touch handling, and so
		// its click listener, never runs.
		return true;
	}
}
