/*
 * Reports which adapter items are on screen in a RecyclerView by passing a chunk of them to
 * `onItemPresented`. Scroll events only cache the first visible position and the item count. A
 * report is sent when scrolling settles to idle and, through a post to the container, after the
 * adapter signals a data change. `getItems` builds a window of up to `chunkSize` items from the
 * first visible position, backfilling from earlier positions near the end of the list.
 * `onItemPresented` must be assigned before either trigger fires, and `onDestroy` detaches both
 * listeners.
 */
package de.brilevia.ui.view

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.brilevia.app.AppContext
import de.brilevia.core.F
import de.brilevia.data.adapter.generic.TecCat_RecyclerViewAdapter
import de.brilevia.ui.view.generic.StatelessController
import java.util.ArrayList

class RecyclerViewObserver(appContext: AppContext
                           , val recyclerView: RecyclerView
                           , val adapter: TecCat_RecyclerViewAdapter<RecyclerView.ViewHolder>
                           , val chunkSize: Int
) : StatelessController(appContext, recyclerView) {

    var firstVisibleItem: Int = 0
    var totalItemCount: Int = 0

    /**
     * This is lateinit, so a report before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var onItemPresented: F.Action<List<Any>>

    val onScrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // The cast requires a LinearLayoutManager; any other layout manager throws
            // ClassCastException.
            val manager = recyclerView.layoutManager as LinearLayoutManager

            firstVisibleItem = manager.findFirstVisibleItemPosition()
            totalItemCount = adapter.itemCount
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, scrollState: Int) {
            when (scrollState) {
                // Only the idle state reports, using the values the last `onScrolled` call cached.
                RecyclerView.SCROLL_STATE_IDLE -> onScrollStopped(recyclerView)
            }
        }

        fun onScrollStopped(view: RecyclerView) {
            this@RecyclerViewObserver.onItemPresented(this@RecyclerViewObserver.getItems(firstVisibleItem, totalItemCount))
        }
    }

    val dataObserver: RecyclerView.AdapterDataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            super.onChanged()
            // Posting defers the report to the view's message queue instead of running it inside
            // the change notification.
            container.post { this@RecyclerViewObserver.onAdapterDataChanged() }
        }
    }

    init {
        recyclerView.addOnScrollListener(onScrollListener)

        adapter.registerAdapterDataObserver(dataObserver)
    }

    fun onAdapterDataChanged() {
        val manager = recyclerView.layoutManager as LinearLayoutManager

        firstVisibleItem = manager.findFirstVisibleItemPosition()
        totalItemCount = adapter.itemCount

        onItemPresented(getItems(firstVisibleItem, totalItemCount))
    }

    /**
     * Shares its name with the property and forwards the items to that action.
     */
    fun onItemPresented(items: List<Any>) {
        onItemPresented.perform(items)
    }

    fun getItems(firstVisibleItem: Int, totalItemCount: Int): List<Any> {
        //list of visible items + Take next <chunkSize> items
        val items = ArrayList<Any>()

        // A null item is skipped but still advances the index, so the window can span more than
        // `chunkSize` positions.
        var index = firstVisibleItem
        while (index < totalItemCount) {
            val item = adapter.getItem(index)
            if (item != null) {
                items.add(item)
            }

            if (items.size == chunkSize) {

                return items
            }
            index++
        }

        if (items.size < chunkSize) {
            //if size < chunksize, push more items to the list to reach the chunkSize
            index = firstVisibleItem - 1
            while (index >= 0) {
                val item = adapter.getItem(index)
                if (item != null) {
                    items.add(0, item)
                }

                if (items.size == chunkSize) {
                    break
                }
                index--
            }
        }
        return items
    }

    /**
     * Removes the scroll listener and the adapter data observer.
     */
    override fun onDestroy() {
        recyclerView.removeOnScrollListener(onScrollListener)
        adapter.unregisterAdapterDataObserver(dataObserver)
    }

    /**
     * Intentionally empty; this controller has nothing to refresh.
     */
    override fun refresh() {}
}
