/*
 * Interprets touch gestures on the reading screen and routes them to the menu, the reading board,
 * the catalog panel or screen brightness. onDown resets the per-gesture totals and the two-finger
 * baseline. onScroll builds up movement and then takes one of two paths. With a two-pointer
 * baseline it hands off to handleDrag. Otherwise updateSlideMode locks the gesture to SLIDING_X,
 * where vertical travel adjusts brightness, or SLIDING_Y, where horizontal travel moves pages. The
 * sliding and drag modes live on the activity and are shared with it. Taps divide the screen into
 * page-back, page-forward and menu zones.
 */
package com.selsaria.book.noverls.local;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.selsaria.book.noverls.activity.ReadRootActivity;
import com.selsaria.book.noverls.application.ServiceLocator;
import com.selsaria.book.noverls.utils.UiUtils;

class ReadGestureListener extends GestureDetector.SimpleOnGestureListener {

	LocalReaderActivity activity;

	/**
	 * Sums of absolute scroll deltas since onDown, used as the gesture thresholds.
	 */
	private float totalScrollX;
	private float totalScrollY;
	/**
	 * Finger spread at the first two-pointer scroll event. A value of zero means no baseline yet,
	 * which keeps onScroll on the one-finger path.
	 */
	private float downX;
	private float downY;
	/**
	 * Cleared once a vertical two-finger move resolves, so handleDrag ignores the rest of that
	 * gesture.
	 */
	private boolean touchActivited;
	/**
	 * Filled by touchHelper.readPointers. Indices 0 and 2 are compared as x values, 1 and 3 as y
	 * values.
	 */
	private float mfloat[] = new float[4];

	ReadGestureListener(LocalReaderActivity activity) {
		super();
		this.activity = activity;
	}

	public boolean onDown(MotionEvent e) {
		totalScrollX = 0.0F;
		totalScrollY = 0.0F;
		downX = 0.0F;
		downY = 0.0F;
		touchActivited = true;
		return true;
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float vy) {
		// A fling first closes an open menu. With the catalog hidden it only has an effect in
		// slide mode, where the horizontal velocity is passed to the board.
		if (activity.readMenu.isShowing()) {
			activity.readMenu.toggle();
		} else if (!activity.isCatalogShowing()) {
			if (activity.readingBoard.isSlideMode()) {
				activity.readingBoard.flingSlide(velocityX);
			}
		}
		return true;
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		float xOffset = 0;
		float yOffset = 0;
		// Any scroll closes an open menu and then continues to be processed.
		if (activity.readMenu.isShowing()) {
			activity.readMenu.toggle();
		}
		totalScrollX += Math.abs(distanceX);
		totalScrollY += Math.abs(distanceY);
		// Small jitter is swallowed until either total reaches 5. For example, deltas (2,1) then
		// (2,2) give totals 4 and 3, so both events return here.
		if ((totalScrollX < 5F) && (totalScrollY < 5F)) {
			return true;
		}

		// The first two-pointer event records the spread baseline. Later ones put the current
		// spread in xOffset and yOffset, which otherwise stay 0.
		if (activity.touchHelper != null && activity.touchHelper.readPointers(e2, mfloat) >= 2) {
			if (downX == 0.0F) {
				downX = Math.abs(mfloat[0] - mfloat[2]);
				downY = Math.abs(mfloat[1] - mfloat[3]);
			} else {
				xOffset = Math.abs(mfloat[0] - mfloat[2]);
				yOffset = Math.abs(mfloat[1] - mfloat[3]);
			}
		}

		// downX and downY reset only in onDown, so once a baseline exists the rest of the gesture
		// stays on the two-finger path.
		if (downX > 0.0F || downY > 0.0F) {
			handleDrag(distanceX, distanceY, xOffset, yOffset);
		} else {
			if (activity.isCatalogShowing()) {
				return true;
			}
			updateSlideMode(totalScrollY, totalScrollX);

			if (activity.slidingMode == ReadRootActivity.SlidingMode.SLIDING_X) {
				// Unless auto brightness is on, vertical movement changes brightness. For example,
				// distanceY 300 gives 300 / 600 = 0.5. The % 2500 only alters deltas of 2500 or
				// more.
				if (!ServiceLocator.getDataManager().isAutoBrightness())
					activity.readMenu.adjustBrightness((distanceY % 2500F) / 600F, true);
			} else if (activity.slidingMode == ReadRootActivity.SlidingMode.SLIDING_Y) {
				if (activity.readingBoard.isSlideMode()) {
					// GestureDetector reports distanceX as previous minus current x, so a positive
					// value means the finger moved left, which sets direction 1.
					activity.readingBoard.setSlideDirection(distanceX > 0.0F ? 1 : 0);
					activity.readingBoard.slideBy(distanceX);
				} else if (distanceX > 0.0F) {
					if (activity.readingBoard.hasNextPage()) {
						activity.readingBoard.turnPage();
					}
				} else if (activity.readingBoard.hasPreviousPage()) {
					activity.readingBoard.turnPage();
				}
			}
		}
		return true;
	}

	public boolean onSingleTapUp(MotionEvent e) {
		float x = e.getX();
		float y = e.getY();

		if (activity.readMenu.isShowing()) {
			activity.readMenu.toggle();
		} else if (!activity.isCatalogShowing()) {
			// Example with width 1000 and height 800: x < 400 goes back a page and x > 600 goes
			// forward. In the middle band, y < 200 goes back, y > 600 goes forward, and anything
			// else toggles the menu.
			float horizontal = activity.screenWidth / 5;
			if (x < 2 * horizontal) {
				activity.readingBoard.previousPage();
			} else if (x > 3 * horizontal) {
				activity.readingBoard.nextPage();
			} else {
				float vertical = activity.screenHeight / 4;
				if (y < vertical)
					activity.readingBoard.previousPage();
				else if (y > 3 * vertical) {
					activity.readingBoard.nextPage();
				} else {
					activity.readMenu.toggle();
				}

			}
		}
		return true;
	}

	private void handleDrag(float distanceX, float distanceY, float xPosition,
			float yPosition) {
		// 双指滑动
		if (!touchActivited) {
			return;
		}
		// Vertical travel dominates here and must reach a twelfth of the screen height. A spread
		// change smaller than width / 24 counts as a parallel two-finger move, and a downward one
		// opens the pull-down. Either way the gesture is then disarmed. A larger spread change
		// does nothing.
		if (totalScrollY >= totalScrollX) {
			if (totalScrollY < UiUtils.getScreenHeight(activity) / 12) {
				return;
			}
			if (Math.abs(yPosition - downY) < activity.screenWidth / 24) {
				if (distanceY < 0) {
					activity.readMenu.onPullDown();
				}
				touchActivited = false;
				return;
			}
		} else {
			// Horizontal travel must reach a twelfth of the screen width, with the finger spread
			// nearly unchanged. From DRAG_REST, moving right while the catalog is hidden starts
			// DRAG_TO_CHAPTER and fills the catalog tab. Moving left while the catalog is shown
			// starts DRAG_TO_READ.
			if (totalScrollX < activity.screenWidth / 12) {
				return;
			}
			if (Math.abs(xPosition - downX) < activity.screenWidth / 24) {
				if (!activity.readingBoard.isSlideMode()
						&& activity.dragMode == ReadRootActivity.DragMode.DRAG_REST
						&& activity.catalogView != null) {
					if (distanceX < 0 && !activity.isCatalogShowing()) {
						activity.dragMode = ReadRootActivity.DragMode.DRAG_TO_CHAPTER;
						activity.bookPanel.showCatalogTab();
					}
					if (distanceX > 0 && activity.isCatalogShowing()) {
						activity.dragMode = ReadRootActivity.DragMode.DRAG_TO_READ;
					}
				}
				if (activity.dragMode == ReadRootActivity.DragMode.DRAG_TO_CHAPTER
						|| activity.dragMode == ReadRootActivity.DragMode.DRAG_TO_READ) {
					// Dragging continues only while the sliding layout's x position stays within 0
					// to screenWidth.
					if (activity.slidingLayout.getXposition() < 0
							|| activity.slidingLayout.getXposition() > activity.screenWidth) {
						return;
					}
					activity.slidingLayout.dragBy((int) distanceX, 0);
					return;
				}

			}
		}
	}

	private void updateSlideMode(float totalY, float totalX) {
		// xExceed tests the vertical total against twice slideThreshold and selects SLIDING_X. yExceed
		// tests the horizontal total against slideThreshold and selects SLIDING_Y. Only SLIDING_RESET
		// is changed, so if both pass at once SLIDING_X wins.
		boolean xExceed = totalY > 2 * activity.slideThreshold;
		// Example with slideThreshold 20: totals Y 45 and X 25 pass both tests, so SLIDING_X is
		// chosen. Totals Y 30 and X 25 pass only the second test and give SLIDING_Y.
		boolean yExceed = totalX > activity.slideThreshold;
		if (xExceed && activity.slidingMode == ReadRootActivity.SlidingMode.SLIDING_RESET)
			activity.slidingMode = ReadRootActivity.SlidingMode.SLIDING_X;
		if (yExceed && activity.slidingMode == ReadRootActivity.SlidingMode.SLIDING_RESET)
			activity.slidingMode = ReadRootActivity.SlidingMode.SLIDING_Y;
	}
}
