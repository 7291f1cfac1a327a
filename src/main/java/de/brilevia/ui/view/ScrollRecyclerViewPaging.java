/*
 * Triggers paging from a RecyclerView's scroll position. Each scroll posts a check that finds the
 * last visible adapter position from the layout manager and, when it is near the end of the list,
 * asks for the next page and locks until unLock. The scroll listener is attached in the
 * constructor, moved by setRecyclerView and removed in onDestroy.
 */
package de.brilevia.ui.view;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import de.brilevia.app.AppContext;
import de.brilevia.data.adapter.PagedStickyHeadersGridLayoutManager;

public class ScrollRecyclerViewPaging extends ScrollPaging {
    public ScrollRecyclerViewPaging(AppContext app, RecyclerView parent) {
        super(app, parent);
        setRecyclerView(parent);
    }

    RecyclerView recyclerView;

    /**
     * Number of items left after the last visible one at which the next page is requested.
     */
    int threshold = 3;

    public void setRecyclerView(RecyclerView recyclerView) {
        // The old view's listener is removed first so one controller never listens to two views.
        if (this.recyclerView != null)
            this.recyclerView.removeOnScrollListener(onScrollListener);

        this.recyclerView = recyclerView;
        if (recyclerView != null)
            this.recyclerView.addOnScrollListener(onScrollListener);
    }

    RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Posting runs the check after the current scroll and layout pass, when the visible
            // positions reflect the new offset.
            recyclerView.post(() -> onItemsPresented(recyclerView));
            super.onScrolled(recyclerView, dx, dy);
        }
    };



    private void onItemsPresented( RecyclerView recyclerView){
        // While locked, scrolling asks for nothing, so one request is pending at a time.
        if (isLocked())
            return;

        if (recyclerView != null){
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if( layoutManager != null){

                // For an unsupported layout manager the value stays 0, which the check below never
                // accepts.
                int lastVisibleItem = 0;
                if (layoutManager instanceof PagedStickyHeadersGridLayoutManager)
                    lastVisibleItem = ((PagedStickyHeadersGridLayoutManager) layoutManager).findLastVisibleItemPosition();
                else if (layoutManager instanceof GridLayoutManager)
                    lastVisibleItem = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                else if (layoutManager instanceof LinearLayoutManager)
                    lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                else if (layoutManager instanceof StaggeredGridLayoutManager) {
                    int[] lastVisibleItemPositions = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
                    lastVisibleItem = getLastVisibleItem(lastVisibleItemPositions);
                }
                int itemCount = layoutManager.getItemCount();

                // request the next page once the last visible item is within the threshold of the end
                if (    lastVisibleItem>0 &&
                        lastVisibleItem >=(itemCount -1- threshold )) {

                    // A true result locks paging until unLock; false leaves it open, so the next
                    // scroll can ask again.
                    setLocked( onNextPageRequest(null));
                }
            }
        }
    }

    /**
     * Returns the largest position among the staggered spans; an empty array gives 0.
     */
    public int getLastVisibleItem(int[] lastVisibleItemPositions) {
        int lastVisibleItemPosition = 0;
        for (int i = 0; i < lastVisibleItemPositions.length; i++) {
            if (i == 0) {
                lastVisibleItemPosition = lastVisibleItemPositions[i];
            }
            else if (lastVisibleItemPositions[i] > lastVisibleItemPosition) {
                lastVisibleItemPosition = lastVisibleItemPositions[i];
            }
        }
        return lastVisibleItemPosition;
    }

    @Override
    public void check() {
        // Posting lets an owner re-test right after new items are bound, without waiting for the
        // user to scroll.
        if( recyclerView != null ){
            recyclerView.post( new Runnable() {
                @Override
                public void run() {
                    onItemsPresented(ScrollRecyclerViewPaging.this.recyclerView);
                }
            });
        }
    }

    @Override
    protected void onDestroy(){
        // Detaches the scroll listener and drops the view reference.
        setRecyclerView(null);
    }
}
