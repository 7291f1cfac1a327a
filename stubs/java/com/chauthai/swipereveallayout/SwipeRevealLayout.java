// Stand-in for the SwipeRevealLayout library (com.chauthai.swipereveallayout), written from the
// app's calls only; not the published library.
package com.chauthai.swipereveallayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

/**
 * A row whose first child is the secondary view (actions), lying at the right edge under the
 * second child, the main view. Dragging the main view to the left reveals the secondary view;
 * on release it snaps open or closed.
 */
public class SwipeRevealLayout extends FrameLayout {

    /** Told when the layout's open/closed state changes; used by {@link ViewBinderHelper}. */
    interface StateListener {
        void onStateChanged(SwipeRevealLayout layout, boolean opened);
    }

    private final ViewDragHelper dragHelper;
    private final int minFlingVelocity;
    private boolean opened;
    private boolean lockDrag;
    private float downX, downY;
    private boolean horizontalIntent;
    StateListener stateListener;

    public SwipeRevealLayout(Context context) {
        this(context, null);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        // The attributes go only to FrameLayout here; the library also reads its own ones from
        // them, such as drag edge, mode and fling velocity, while this stub reveals only at the
        // right edge and always uses the system's minimum fling velocity.
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, 1.0f, new DragCallback());
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    /** Reveals the secondary view. */
    public void open(boolean animate) {
        setOpenedState(true);
        moveMainTo(-secondaryWidth(), animate);
    }

    /** Covers the secondary view again. */
    public void close(boolean animate) {
        setOpenedState(false);
        moveMainTo(0, animate);
    }

    public boolean isOpened() {
        return opened;
    }

    /** While locked the main view cannot be dragged. */
    public void setLockDrag(boolean lock) {
        lockDrag = lock;
    }

    public boolean isDragLocked() {
        return lockDrag;
    }

    private View mainView() {
        return getChildCount() >= 2 ? getChildAt(1) : null;
    }

    private View secondaryView() {
        return getChildCount() >= 2 ? getChildAt(0) : null;
    }

    private int secondaryWidth() {
        View secondary = secondaryView();
        return secondary == null || secondary.getVisibility() == GONE ? 0 : secondary.getMeasuredWidth();
    }

    private int mainClosedLeft() {
        View main = mainView();
        return getPaddingLeft() + (main == null ? 0 : ((LayoutParams) main.getLayoutParams()).leftMargin);
    }

    private void setOpenedState(boolean open) {
        if (opened == open) return;
        opened = open;
        if (stateListener != null) stateListener.onStateChanged(this, open);
    }

    private void moveMainTo(int offset, boolean animate) {
        View main = mainView();
        if (main == null) return;
        int target = mainClosedLeft() + offset;
        if (animate && getWidth() > 0) {
            if (dragHelper.smoothSlideViewTo(main, target, main.getTop())) {
                ViewCompat.postInvalidateOnAnimation(this);
            }
        } else {
            dragHelper.abort();
            main.offsetLeftAndRight(target - main.getLeft());
            requestLayout();
            invalidate();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        View main = mainView();
        View secondary = secondaryView();
        if (main == null) {
            super.onLayout(changed, left, top, right, bottom);
            return;
        }
        int range = secondaryWidth();
        int closedLeft = mainClosedLeft();
        int offset;
        if (dragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE) {
            offset = opened ? -range : 0;
        } else {
            offset = Math.max(-range, Math.min(0, main.getLeft() - closedLeft));
        }
        LayoutParams mlp = (LayoutParams) main.getLayoutParams();
        int mainTop = getPaddingTop() + mlp.topMargin;
        main.layout(closedLeft + offset, mainTop,
                closedLeft + offset + main.getMeasuredWidth(), mainTop + main.getMeasuredHeight());

        if (secondary.getVisibility() != GONE) {
            LayoutParams slp = (LayoutParams) secondary.getLayoutParams();
            int secRight = right - left - getPaddingRight() - slp.rightMargin;
            int secTop = getPaddingTop() + slp.topMargin;
            secondary.layout(secRight - secondary.getMeasuredWidth(), secTop,
                    secRight, secTop + secondary.getMeasuredHeight());
        }
    }

    private void trackIntent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                horizontalIntent = false;
                break;
            case MotionEvent.ACTION_MOVE:
                horizontalIntent = Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (lockDrag || mainView() == null) return super.onInterceptTouchEvent(ev);
        trackIntent(ev);
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (lockDrag || mainView() == null) return super.onTouchEvent(ev);
        trackIntent(ev);
        dragHelper.processTouchEvent(ev);
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return !lockDrag && horizontalIntent && child == mainView() && secondaryWidth() > 0;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return child == mainView() ? secondaryWidth() : 0;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            int closedLeft = mainClosedLeft();
            return Math.max(closedLeft - secondaryWidth(), Math.min(closedLeft, left));
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return child.getTop();
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            ViewParent parent = getParent();
            if (parent != null) parent.requestDisallowInterceptTouchEvent(true);
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int range = secondaryWidth();
            int revealed = mainClosedLeft() - releasedChild.getLeft();
            boolean open;
            if (xvel <= -minFlingVelocity) open = true;
            else if (xvel >= minFlingVelocity) open = false;
            else open = revealed > range / 2;
            setOpenedState(open);
            if (dragHelper.settleCapturedViewAt(mainClosedLeft() - (open ? range : 0), releasedChild.getTop())) {
                ViewCompat.postInvalidateOnAnimation(SwipeRevealLayout.this);
            }
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            invalidate();
        }
    }
}
