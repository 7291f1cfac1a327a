/*
 * Shows a list that mixes header rows with article-reference rows. Headers stay pinned while
 * scrolling. Each entry is wrapped in an Item subclass, and getItemViewType maps that subclass to
 * one of two view types, which drive both inflation in createView and binding in setupView.
 * isStickyHeader reuses the same mapping to tell the sticky layout manager which rows are headers.
 * A tap on a reference row passes its ArticleReference to onArticleReferenceSelected, if that
 * callback is set. configure must be called to attach the layout manager, divider decoration and
 * adapter to a RecyclerView.
 */
package de.brilevia.modules.articleDetail.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.jay.widget.StickyHeadersLinearLayoutManager
import de.brilevia.core.F
import de.brilevia.data.adapter.generic.CustomDividerItemDecoration
import de.brilevia.data.adapter.generic.TecCat_RecyclerViewAdapter
import de.brilevia.modules.articleDetail.repository.data.ArticleReference
import de.brilevia.teccat.core.R

class ArticleReferenceAdapter(context: Context) : TecCat_RecyclerViewAdapter<ArticleReferenceAdapter.Item>(context, null) {

    /**
     * The view types are offset from the base adapter's maxViewType, so they do not collide with
     * the types the base class uses.
     */
    private val HEADER_TYPE = maxViewType + 1
    private val ITEM_TYPE = maxViewType + 2

    var onArticleReferenceSelected:F.Action<ArticleReference>? = null

    override fun createView(parent: ViewGroup?, viewType: Int): View? {
        return when (viewType) {
            // Any other view type gets null here.
            HEADER_TYPE -> inflater.inflate(R.layout.facelift_header_item, parent, false)
            ITEM_TYPE -> inflater.inflate(R.layout.article_reference_item, parent, false)
            else -> null
        }
    }

    override fun setupView(viewHolder: ViewHolder, position: Int, item: Item?) {
        // Every position that is not a header is bound as an ArticleReferenceItem.
        when (getItemViewType(position)) {
            HEADER_TYPE -> setupHeaderView(viewHolder, item as HeaderItem)
            else -> setupArticleReferenceItem(viewHolder, item as ArticleReferenceItem)
        }
    }

    private fun setupArticleReferenceItem(viewHolder: ViewHolder, articleReferenceItem: ArticleReferenceItem) {
        val articleReference = articleReferenceItem.articleReference
        val lblName = viewHolder.getView<View>(R.id.title) as TextView
        lblName.text = articleReference.RefNr

        val imgIms = viewHolder.getView<View>(R.id.imsImage) as ImageView
        // The image id stays 0 when ImsState is null. Setting resource 0 clears the image, and the
        // view is then hidden.
        var img = 0
        articleReference.ImsState?.let {
            img = it.ImageResId
        }

        imgIms.setImageResource(img)
        F.setViewVisibility(imgIms, img != 0)
    }

    private fun setupHeaderView(viewHolder: ViewHolder, headerItem: HeaderItem?) {
        val lblTitle = viewHolder.getView<View>(R.id.title) as TextView
        lblTitle.text = headerItem?.text
    }


    /**
     * Items that are neither headers nor references fall back to the base class's view type.
     */
    override fun getItemViewType(position: Int, item: Item?): Int {
        return when (item) {
            is HeaderItem -> HEADER_TYPE
            is ArticleReferenceItem -> ITEM_TYPE
            else -> super.getItemViewType(position, item)
        }
    }

    override fun isStickyHeader(position: Int): Boolean {
        return getItemViewType(position) == HEADER_TYPE
    }

    /**
     * Returns true for every item, including headers, but only reference rows fire the callback.
     */
    override fun onItemClick(view: View?, position: Int, item: Item?): Boolean {

        when(item) {
            is ArticleReferenceItem -> {
                    onArticleReferenceSelected?.perform(item.articleReference)
            }
        }
        return true
    }

    /**
     * Empty base type so that headers and references can share one adapter item type.
     */
    open class Item {

    }



    class ArticleReferenceItem(val articleReference: ArticleReference) : Item()

    class HeaderItem(val text: String?) : Item()

    /**
     * Uses a StickyHeadersLinearLayoutManager bound to this adapter type, which relies on
     * isStickyHeader to pin header rows.
     */
    fun configure(recyclerView: RecyclerView) {
        recyclerView.layoutManager = StickyHeadersLinearLayoutManager<ArticleReferenceAdapter>(context)
        recyclerView.addItemDecoration(CustomDividerItemDecoration(context, DividerItemDecoration.VERTICAL, R.dimen.facelift_list_padding))
        recyclerView.adapter = this
    }
}
