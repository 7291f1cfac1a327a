// Stand-in for the sticky-headers library (com.jay.widget), written from the app's calls only;
// not the published library.
package com.jay.widget;

import android.content.Context;
import android.os.Parcelable;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A vertical GridLayoutManager with sticky section headers (headers should span the full row). While scrolling, the header of the section the first visible item belongs to
 * (the last position p at or before it with adapter.isStickyHeader(p)) stays drawn at the top,
 * pushed up by the next header when that one reaches it.
 */
public class StickyHeadersGridLayoutManager<T extends RecyclerView.Adapter & StickyHeaders> extends GridLayoutManager {

    private final StickyHeaderHelper sticky = new StickyHeaderHelper(this);

    public StickyHeadersGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        sticky.recycle(recycler);
        super.onLayoutChildren(recycler, state);
        if (!state.isPreLayout()) sticky.update(recycler, state);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        sticky.detach();
        int scrolled;
        try {
            scrolled = super.scrollVerticallyBy(dy, recycler, state);
        } finally {
            sticky.attach();
        }
        // Only vertical scrolling updates the header in this stub, and scrollHorizontallyBy is not
        // overridden, so a grid laid out horizontally never shows a sticky header; the published
        // library also keeps headers stuck in horizontal lists.
        if (getOrientation() == VERTICAL) sticky.update(recycler, state);
        return scrolled;
    }

    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        super.onAdapterChanged(oldAdapter, newAdapter);
        sticky.reset();
    }

    @Override
    public int findFirstVisibleItemPosition() {
        sticky.detach();
        try {
            return super.findFirstVisibleItemPosition();
        } finally {
            sticky.attach();
        }
    }

    @Override
    public int findFirstCompletelyVisibleItemPosition() {
        sticky.detach();
        try {
            return super.findFirstCompletelyVisibleItemPosition();
        } finally {
            sticky.attach();
        }
    }

    @Override
    public int findLastVisibleItemPosition() {
        sticky.detach();
        try {
            return super.findLastVisibleItemPosition();
        } finally {
            sticky.attach();
        }
    }

    @Override
    public int findLastCompletelyVisibleItemPosition() {
        sticky.detach();
        try {
            return super.findLastCompletelyVisibleItemPosition();
        } finally {
            sticky.attach();
        }
    }

    @Override
    public int computeVerticalScrollOffset(RecyclerView.State state) {
        sticky.detach();
        try {
            return super.computeVerticalScrollOffset(state);
        } finally {
            sticky.attach();
        }
    }

    @Override
    public int computeVerticalScrollExtent(RecyclerView.State state) {
        sticky.detach();
        try {
            return super.computeVerticalScrollExtent(state);
        } finally {
            sticky.attach();
        }
    }

    @Override
    public int computeVerticalScrollRange(RecyclerView.State state) {
        sticky.detach();
        try {
            return super.computeVerticalScrollRange(state);
        } finally {
            sticky.attach();
        }
    }

    @Override
    public void collectAdjacentPrefetchPositions(int dx, int dy, RecyclerView.State state,
            LayoutPrefetchRegistry layoutPrefetchRegistry) {
        sticky.detach();
        try {
            super.collectAdjacentPrefetchPositions(dx, dy, state, layoutPrefetchRegistry);
        } finally {
            sticky.attach();
        }
    }

    @Override
    public View onFocusSearchFailed(View focused, int focusDirection, RecyclerView.Recycler recycler,
            RecyclerView.State state) {
        sticky.detach();
        try {
            return super.onFocusSearchFailed(focused, focusDirection, recycler, state);
        } finally {
            sticky.attach();
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        sticky.detach();
        try {
            return super.onSaveInstanceState();
        } finally {
            sticky.attach();
        }
    }
}
