// Stand-in for the sticky-headers library (com.jay.widget), written from the app's calls only;
// not the published library.
package com.jay.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Shared by the sticky layout managers. The sticky header is an extra child (a second view holder
 * for the header's position) added last, so it is drawn on top and receives touches first. Around
 * every call into the base layout manager that looks at the children it is detached, so the base
 * class only ever sees the normal rows.
 */
final class StickyHeaderHelper {

    private final RecyclerView.LayoutManager lm;
    private View sticky;
    private int stickyPosition = RecyclerView.NO_POSITION;
    private int detachDepth;

    StickyHeaderHelper(RecyclerView.LayoutManager lm) {
        this.lm = lm;
    }

    /** Forgets a sticky view that RecyclerView removed on its own (e.g. adapter change). */
    private void dropIfStale() {
        if (sticky != null && detachDepth == 0 && sticky.getParent() == null) {
            sticky = null;
            stickyPosition = RecyclerView.NO_POSITION;
        }
    }

    void reset() {
        sticky = null;
        stickyPosition = RecyclerView.NO_POSITION;
        detachDepth = 0;
    }

    void detach() {
        if (detachDepth == 0) {
            dropIfStale();
            if (sticky != null) lm.detachView(sticky);
        }
        detachDepth++;
    }

    void attach() {
        if (detachDepth > 0 && --detachDepth == 0 && sticky != null) {
            lm.attachView(sticky);
        }
    }

    /** Removes the sticky view completely (before a full layout). */
    void recycle(RecyclerView.Recycler recycler) {
        dropIfStale();
        if (sticky != null) {
            lm.removeAndRecycleView(sticky, recycler);
            sticky = null;
            stickyPosition = RecyclerView.NO_POSITION;
        }
    }

    /** Shows, moves or removes the sticky header to match the rows now laid out. */
    void update(RecyclerView.Recycler recycler, RecyclerView.State state) {
        dropIfStale();
        int headerPosition = RecyclerView.NO_POSITION;
        StickyHeaders headers = null;
        int top = lm.getPaddingTop();

        View anyChild = null;
        int firstPosition = Integer.MAX_VALUE;
        for (int i = 0; i < lm.getChildCount(); i++) {
            View child = lm.getChildAt(i);
            if (child == sticky) continue;
            anyChild = child;
            int position = lm.getPosition(child);
            if (position >= 0 && position < firstPosition && lm.getDecoratedBottom(child) > top) {
                firstPosition = position;
            }
        }
        if (anyChild != null && anyChild.getParent() instanceof RecyclerView) {
            RecyclerView.Adapter<?> adapter = ((RecyclerView) anyChild.getParent()).getAdapter();
            if (adapter instanceof StickyHeaders) headers = (StickyHeaders) adapter;
        }

        if (headers != null && firstPosition != Integer.MAX_VALUE) {
            int last = Math.min(firstPosition, state.getItemCount() - 1);
            for (int p = last; p >= 0; p--) {
                if (headers.isStickyHeader(p)) {
                    headerPosition = p;
                    break;
                }
            }
        }
        if (headerPosition != RecyclerView.NO_POSITION) {
            View normal = findNormalChild(headerPosition);
            if (normal != null && lm.getDecoratedTop(normal) >= top) {
                headerPosition = RecyclerView.NO_POSITION; // fully shown where it is
            }
        }

        if (sticky != null && stickyPosition != headerPosition) recycle(recycler);
        if (headerPosition == RecyclerView.NO_POSITION) return;

        if (sticky == null) {
            sticky = recycler.getViewForPosition(headerPosition);
            stickyPosition = headerPosition;
            lm.addView(sticky);
            lm.measureChildWithMargins(sticky, 0, 0);
        }

        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) sticky.getLayoutParams();
        int height = lm.getDecoratedMeasuredHeight(sticky) + lp.topMargin + lp.bottomMargin;
        int width = lm.getDecoratedMeasuredWidth(sticky) + lp.leftMargin + lp.rightMargin;
        int y = top;
        // The next header pushes the sticky one up as it reaches it.
        for (int i = 0; i < lm.getChildCount(); i++) {
            View child = lm.getChildAt(i);
            if (child == sticky) continue;
            int position = lm.getPosition(child);
            if (position > headerPosition && headers.isStickyHeader(position)) {
                y = Math.min(y, lm.getDecoratedTop(child) - height);
            }
        }
        int left = lm.getPaddingLeft();
        lm.layoutDecoratedWithMargins(sticky, left, y, left + width, y + height);
    }

    private View findNormalChild(int position) {
        for (int i = 0; i < lm.getChildCount(); i++) {
            View child = lm.getChildAt(i);
            if (child != sticky && lm.getPosition(child) == position) return child;
        }
        return null;
    }
}
