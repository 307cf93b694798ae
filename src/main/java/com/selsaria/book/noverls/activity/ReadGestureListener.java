/*
 * Turns touch gestures on ReadActivity into reading actions. onDown resets the accumulated scroll
 * and two-finger baselines for each press. onScroll sends two-finger movement to handleDrag, which
 * can drag the catalog panel open or trigger the menu's two-finger slide. Single-finger movement
 * first locks a sliding mode, then turns or scrolls pages or adjusts through the menu. Taps split
 * the screen into back, forward and menu zones, while flings only fling the page in scroll mode.
 * An open menu is closed by any fling, scroll or tap.
 */
package com.selsaria.book.noverls.activity;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.selsaria.book.noverls.activity.ReadRootActivity.DragMode;
import com.selsaria.book.noverls.activity.ReadRootActivity.SlidingMode;
import com.selsaria.book.noverls.application.ServiceLocator;
import com.selsaria.book.noverls.utils.UiUtils;

/**
 * 阅读手势监听
 */
class ReadGestureListener extends GestureDetector.SimpleOnGestureListener {
    /**
     * Sum of absolute horizontal scroll distance since onDown.
     */
    private float scrollX;

    /**
     * Sum of absolute vertical scroll distance since onDown.
     */
    private float scrollY;

    /**
     * Horizontal gap between the first two pointers when two fingers were first seen; 0 means no
     * baseline yet.
     */
    private float multiTouchDx;

    /**
     * Vertical gap between the first two pointers at that same moment.
     */
    private float multiTouchDy;

    /**
     * Filled by touchHelper.readPointers as x0, y0, x1, y1 for the first two pointers.
     */
    private float[] pointerCoords = new float[4];

    /**
     * Set in onDown and cleared after one vertical two-finger action, so that action fires at most
     * once per press.
     */
    private boolean touchActive;

    final ReadActivity activity;

    ReadGestureListener(ReadActivity activity) {
        this.activity = activity;
    }

    /**
     * Sets a sliding mode only while it is still SLIDING_RESET, so the first threshold crossed in
     * a gesture wins. The first argument must exceed twice slideThreshold and the second just
     * slideThreshold. With a threshold of 10, x = 25 and y = 5 gives SLIDING_X. When both cross at
     * once, the x check runs first.
     */
    private void detectSlideDirection(float x, float y) {
        boolean slideX = x > (2 * activity.slideThreshold);
        boolean slideY = y > activity.slideThreshold;

        if (slideX && activity.slidingMode == SlidingMode.SLIDING_RESET) {
            activity.slidingMode = SlidingMode.SLIDING_X;
        }

        if (slideY && activity.slidingMode == SlidingMode.SLIDING_RESET) {
            activity.slidingMode = SlidingMode.SLIDING_Y;
        }
    }

    /**
     * The larger total axis decides the action. Vertical movement needs over a twelfth of the
     * screen height, and horizontal needs over a twelfth of screenWidth. The current pointer gap
     * must also stay within screenWidth/24 of its baseline, so the fingers keep their spacing.
     */
    private void handleDrag(float distanceX, float distanceY,
                            float currentDeltaX, float currentDeltaY) {
        // 多点触摸时的拖动处理，每次按下只触发一次纵向操作
        if (touchActive) {
            if (scrollY >= scrollX) {
                // For example, a screen height of 1920 requires 160 px of total vertical travel
                // before anything happens.
                if (scrollY < (UiUtils.getScreenHeight((Context) activity) / 12)) {
                    return;
                }
                // With screenWidth 1080, the gap may differ from the baseline by less than 45 px.
                if (Math.abs(currentDeltaY - multiTouchDy) < (activity.screenWidth / 24)) {
                    // GestureDetector reports distance as previous minus current, so a negative
                    // distanceY means the fingers moved down the screen.
                    if (distanceY < 0.0F) {
                        activity.readMenu.onTwoFingerSlide();
                    }

                    // Cleared whichever way the fingers moved, which ends two-finger handling for
                    // this press.
                    touchActive = false;
                }
                return;
            }

            if (scrollX < (activity.screenWidth / 12)) {
                return;
            }

            if (Math.abs(currentDeltaX - multiTouchDx) < (activity.screenWidth / 24)) {
                // Catalog dragging starts only from DRAG_REST, in page mode, with a book loaded. A
                // negative distanceX with the catalog closed shows it and enters DRAG_TO_CHAPTER.
                // A positive one with the catalog open enters DRAG_TO_READ.
                if (!activity.pageView.isScrollMode() && activity.dragMode == DragMode.DRAG_REST
                        && activity.book != null) {
                    if (distanceX < 0.0F && !activity.isCatalogOpen()) {
                        activity.dragMode = DragMode.DRAG_TO_CHAPTER;
                        activity.chapterPanel.showCatalog();
                    }

                    if (distanceX > 0.0F && activity.isCatalogOpen()) {
                        activity.dragMode = DragMode.DRAG_TO_READ;
                    }
                }

                // The sliding layout follows the fingers only while its x position lies within 0
                // to screenWidth, and dragBy gets distanceX truncated to an int.
                if ((activity.dragMode == DragMode.DRAG_TO_CHAPTER || activity.dragMode == DragMode.DRAG_TO_READ) &&
                        (activity.slidingLayout.getXposition() >= 0.0F) &&
                        (activity.slidingLayout.getXposition() <= activity.screenWidth)) {
                    activity.slidingLayout.dragBy((int) distanceX, 0);
                }
            }
        }
    }

    /**
     * Resets the per-gesture accumulators; returning true lets the detector deliver the rest of
     * the gesture.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        this.scrollX = 0.0F;
        this.scrollY = 0.0F;

        this.multiTouchDx = 0.0F;
        this.multiTouchDy = 0.0F;

        //拖动激活
        this.touchActive = true;
        return true;
    }

    /**
     * With the menu closed and the catalog closed, a fling acts only in scroll mode and is
     * otherwise consumed without effect.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // 菜单打开时关闭之
        if (activity.readMenu.isMenuShowing()) {
            activity.readMenu.toggleMenu();
        } else if (!activity.isCatalogOpen()) {
            if (!activity.pageView.isScrollMode()) {
                return true;
            }
            activity.pageView.fling(velocityX);
        }
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // 查询菜单是否打开，如果打开则关闭之
        if (activity.readMenu.isMenuShowing()) {
            activity.readMenu.toggleMenu();
        }

        // The totals add absolute values, so back-and-forth movement still counts; under 5 px on
        // both axes the event is ignored.
        scrollX += Math.abs(distanceX);
        scrollY += Math.abs(distanceY);
        if (scrollX < 5.0F && this.scrollY < 5.0F) {
            return true;
        }

        float currentDeltaX = 0.0f;
        float currentDeltaY = 0.0f;

        if (activity.touchHelper != null) {
            // Returns how many pointers were read into pointerCoords.
            int pointCount = activity.touchHelper.readPointers(e2, pointerCoords);
            if (pointCount >= 2) {
                // The first two-finger event stores the baseline gaps and leaves the current
                // deltas at 0; later events measure the current gaps against it.
                if (multiTouchDx == 0.0f) {
                    multiTouchDx = Math.abs(pointerCoords[0] - pointerCoords[2]);
                    multiTouchDy = Math.abs(pointerCoords[1] - pointerCoords[3]);
                } else {
                    currentDeltaX = Math.abs(pointerCoords[0] - pointerCoords[2]);
                    currentDeltaY = Math.abs(pointerCoords[1] - pointerCoords[3]);
                }
            }
        }

        // Once a baseline exists, every later scroll in this press goes to handleDrag; if fewer
        // than two pointers are read, the current deltas passed are 0.
        if (multiTouchDx > 0.0f || multiTouchDy > 0.0f) {
            handleDrag(distanceX, distanceY, currentDeltaX, currentDeltaY);
            return true;
        }

        //如果是打开目录，不处理
        if (activity.isCatalogOpen()) {
            return true;
        }

        //设置滑动方向
        detectSlideDirection(scrollY, scrollX);

        //x轴滑动
        if (activity.slidingMode == SlidingMode.SLIDING_X) {
            // Slide adjustment can be turned off through the data manager. The value passed is
            // distance % 2500 / 600, so 30 gives 0.05.
            if (!ServiceLocator.getDataManager().isSlideAdjustDisabled()) {
                activity.readMenu.adjustBySlide(distanceY % 2500.0F / 600.0F, true);
            }
        }
        //Y轴滑动
        else if (activity.slidingMode == SlidingMode.SLIDING_Y) {
            // In scroll mode the view scrolls with direction 1 for a positive distanceX and 0
            // otherwise. In page mode each event calls turnPage when a page exists in that
            // direction.
            if (activity.pageView.isScrollMode()) {
                activity.pageView.setScrollDirection(distanceX > 0.0F ? 1 : 0);
                activity.pageView.scrollBy(distanceX);
            } else {
                if (distanceX > 0.0F) {
                    if (activity.pageView.hasNextPage()) {
                        activity.pageView.turnPage();
                    }
                } else {
                    if (activity.pageView.hasPreviousPage()) {
                        activity.pageView.turnPage();
                    }
                }
            }
        }

        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Tap zones split the width into fifths and the height into quarters. At 1080x1920, x <
        // 432 goes back and x > 648 goes forward. In the middle column, y < 480 goes back, y >
        // 1440 goes forward and the rest toggles the menu.
        float x = e.getX();
        float y = e.getY();

        //查询菜单是否打开，如果打开关闭之
        if (activity.readMenu.isMenuShowing()) {
            activity.readMenu.toggleMenu();
        } else {
            // With the catalog open, a tap is consumed without any action.
            if (activity.isCatalogOpen()) {
                return true;
            }

            float threatX = activity.screenWidth / 5;
            float threatY = activity.screenHeight / 4;

            //上一页
            if (x < 2 * threatX) {
                activity.pageView.prevPage();
            }
            //下一页
            else if (x > 3 * threatX) {
                activity.pageView.nextPage();
            } else {
                //上一页
                if (y < threatY) {
                    activity.pageView.prevPage();
                }
                //下一页
                else if (y > 3 * threatY) {
                    activity.pageView.nextPage();
                }
                //菜单控制
                else {
                    activity.readMenu.toggleMenu();
                }
            }
        }

        return true;
    }
}
