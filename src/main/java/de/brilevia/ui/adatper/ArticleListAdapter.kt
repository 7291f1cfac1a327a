/*
 * Binds a sectioned article list into a RecyclerView in which every row is a header, a subheader
 * or an article, chosen by the Item subclass in getItemViewType. createItemView inflates the
 * matching layout and wires its listeners once, and setupItemView fills it on every bind. Each
 * article row owns an ArticleListErpController kept as a view tag. A bind first shows the
 * article's cached ERP data for its quantity, then asks the controller to refresh, and the
 * controller's load callback finds the row again through a tag on its container. Swipe state for
 * every row lives in one shared ViewBinderHelper keyed by item.toString(). Attribute text comes
 * from formatAttributes and is cached per list until the item list changes.
 */
package de.brilevia.ui.adatper

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.chauthai.swipereveallayout.SwipeRevealLayout
import com.chauthai.swipereveallayout.ViewBinderHelper
import de.brilevia.core.F
import de.brilevia.data.adapter.PagedStickyHeadersGridLayoutManager
import de.brilevia.data.adapter.generic.TecCat_AsyncRecyclerViewAdapter
import de.brilevia.data.adapter.generic.TecCat_RecyclerViewAdapter.ViewHolder
import de.brilevia.modules.articleDetail.repository.data.ArticleAttribute
import de.brilevia.modules.articleDetail.repository.data.ArticleOptions
import de.brilevia.modules.articleDetail.ui.adapter.HArticleInformationAdapter
import de.brilevia.modules.erp.repository.data.ErpData
import de.brilevia.modules.erp.repository.data.ErpLightIn
import de.brilevia.modules.erp.ui.ArticleListErpController
import de.brilevia.modules.erp.ui.ErpController
import de.brilevia.`object`.Article
import de.brilevia.`object`.common.EImsModState.EImsModState_V1
import de.brilevia.`object`.common.hArtInfo.HArtInfo_V1
import de.brilevia.teccat.core.R
import de.brilevia.tools.Compat
import de.brilevia.tools.HTML
import de.brilevia.tools.ImageLoader
import de.brilevia.tools.VisualEffects
import de.brilevia.ui.view.generic.AndroidAware
import de.brilevia.util.Utils

/**
 * kTypNr and androidAware are copied into mutable properties in init and handed to each ERP
 * controller as its article row is created.
 */
class ArticleListAdapter(
    context: Context,
    kTypNr: Int?,
    androidAware: AndroidAware
) : TecCat_AsyncRecyclerViewAdapter<ArticleListAdapter.Item>(context) {

    /**
     * One helper serves all rows; setOpenOnlyOne(true) lets only one row be swiped open at a time.
     */
    private val swipeBinderHelper: ViewBinderHelper

    /**
     * Read only when an article row is inflated, so a later change reaches only rows created
     * afterwards.
     */
    var kTypNr: Int?
    var androidAware: AndroidAware

    /**
     * Keyed by GenArtNr: a header shows its fastTD button only when its GenArtNr has an entry
     * here, and a click looks up the same key from the button's tag. init sets it to an empty map.
     */
    var profitIds: Map<Long, Long>?
    /** The quantity each article's row asks the ERP for; 1 for an article not in it. */
    var quantities: Map<Article, Int>? = null
    /**
     * Keyed by the attribute list itself, so a lookup matches any list equal to a cached one;
     * emptied in onBeforeSetItems when the items change.
     */
    private var formattedAttributesCache = LinkedHashMap<List<ArticleAttribute>, CharSequence>()

    /**
     * Read from the user config on first use by an article row, then reused for every later row.
     */
    private val wholesalerLogoUrl: String? by lazy { appContext.config.getUserConfig().getDealerIconUrl() }
    /**
     * The three row types are offsets from the base adapter's maxViewType; if maxViewType were 10
     * they would be 12, 13 and 14.
     */
    private val HEADER_TYPE = maxViewType + 2
    private val SUBHEADER_TYPE = maxViewType + 3
    private val ARTICLE_TYPE = maxViewType + 4

    /**
     * Read at click time, so it must be set before the first click on an article row.
     */
    lateinit var onItemClickListener: F.Action<Article>

    /**
     * Both are read in createItemView and passed to each new controller, so they must be assigned
     * before the first article row is inflated; reading an unassigned lateinit property throws.
     */
    lateinit var onErpInformationRequest: F.Action3<Article, ErpData?, Int>
    lateinit var onAddArticleToBasket: F.Action2<Article, ErpData>

    /**
     * The button's R.id.item tag holds the header's GenArtNr, set in setupHeaderView; with no
     * profitIds entry for it the click does nothing.
     */
    private var onFastTDClickListener = View.OnClickListener { view ->
        val id = profitIds?.get(view.getTag(R.id.item)) ?: return@OnClickListener
        F.Actions.perform(onFastTDSelected, id, view)
    }
    lateinit var onFastTDSelected: F.Action2<Long?, View>

    init {
        swipeBinderHelper = ViewBinderHelper()
        swipeBinderHelper.setOpenOnlyOne(true)
        this.profitIds = emptyMap()

        this.kTypNr = kTypNr
        this.androidAware = androidAware
    }

    /**
     * Listeners are attached here once per inflated view rather than per bind, so each looks up
     * the row's current item or tag when it fires.
     */
    override fun createItemView(parent: ViewGroup, viewType: Int): View? {
        var view: View? = null

        if (viewType == HEADER_TYPE) {
            view = inflater!!.inflate(R.layout.article_list_header, parent, false)

            val fastTDView = ViewHolder.getView<View>(view, R.id.fastTD)
            fastTDView!!.setOnClickListener(onFastTDClickListener)
            VisualEffects.attachForViewPress(fastTDView)
        } else if (viewType == SUBHEADER_TYPE) {
            view = inflater!!.inflate(R.layout.article_list_secondary_header, parent, false)
        } else {
            view = inflater!!.inflate(R.layout.article_list_item, parent, false)

            val contentView = view.findViewById<ViewGroup>(R.id.content)
            // The content view sits directly inside the row's SwipeRevealLayout, whose position is
            // resolved back to the bound ArticleItem.
            contentView.setOnClickListener(View.OnClickListener { view ->
                val slView: SwipeRevealLayout = view.getParent() as SwipeRevealLayout
                val itm = getItem(getPosition(slView)) as ArticleItem?
                if (itm != null) {
                    onItemClickListener.perform(itm.article)
                }
            })

            // Each article row gets its own controller, bound to that row's erpLiniarLayout
            // container.
            val erpController = ArticleListErpController(
                this.appContext,
                view.findViewById(R.id.erpLiniarLayout),
                this.kTypNr,
                this.androidAware
            )
            // A recycled row may already show another article when data arrives, so the callback
            // redraws whichever row the container's R.id.container_view tag points to now.
            erpController.setOnErpDataLoaded(F.Action2<ErpController, ErpData> { sender, erpData ->
                val itemView = sender.getContainer().getTag(R.id.container_view) as View
                setErpViews(itemView, erpData)
            })
            // The callback values current at inflation are passed; reassigning them later does not
            // reach existing controllers.
            erpController.setOnAddArticleToBasket(this.onAddArticleToBasket)
            erpController.setOnErpInformationRequest(this.onErpInformationRequest)

            // Both buttons hand the whole item view to the controller, not the clicked button
            val btn_buy = view.findViewById<View?>(R.id.buy_button)
            btn_buy.setOnClickListener(View.OnClickListener { erpController.onBuyButtonClick(view) })

            val btn_info = view.findViewById<ImageView?>(R.id.info_button)
            btn_info.setOnClickListener(View.OnClickListener { erpController.onErpInfoClick(view) })

            // Stored on the row so setupItemView and setupArticleView get the same controller back
            // on each bind.
            view.setTag(R.id.erpController, erpController)
        }

        return view
    }

    override fun setupItemView(viewHolder: ViewHolder, position: Int, item: Item) {
        // Rows whose type matches none of the three branches are left unbound.
        val viewType = viewHolder.getItemViewType()

        if (viewType == HEADER_TYPE) {
            setupHeaderView(viewHolder, item)
        } else if (viewType == SUBHEADER_TYPE) {
            val headerText = viewHolder.getView<TextView>(R.id.headerText)
            // Subheaders show EinspBez and always carry remove_divider true.
            headerText.setText(item.article.EinspBez)
            viewHolder.itemView.setTag(R.id.remove_divider, true)
        } else if (viewType == ARTICLE_TYPE) {
            // setupArticleView runs first because it calls refresh, and the lock decision below
            // reads hasErpData after that call.
            setupArticleView(viewHolder, item)
            val erpController = viewHolder.itemView.getTag(R.id.erpController) as ErpController?

            if (erpController != null) {
                // Rows without ERP data must not reveal the swipe actions, so the swipe is
                // locked under the same key that bind uses below; both must use
                // item.toString() or the lock has no effect. Once the row has its ERP data it is
                // unlocked again.
                if (!erpController.hasErpData) {
                    swipeBinderHelper.lockSwipe(item.toString())
                } else {
                    swipeBinderHelper.unlockSwipe(item.toString())
                }
            }

            swipeBinderHelper.bind(viewHolder.itemView as SwipeRevealLayout, item.toString())
        }
    }


    /**
     * The fastTD button is visible only when the profitIds lookup for the header's GenArtNr is not
     * null.
     */
    private fun setupHeaderView(viewHolder: ViewHolder, item: Item) {
        F.setViewVisibility(
            viewHolder.getView<View>(R.id.fastTD),
            F.get(this.profitIds, item.article.GenArtNr) != null
        )


        val textView = viewHolder.getView<TextView>(R.id.text1)
        textView.setText(item.article.GenBez)

        val fastTdButtonView = viewHolder.getView<View>(R.id.fastTD)
        // This tag is what onFastTDClickListener reads to find the id to report.
        fastTdButtonView.setTag(R.id.item, item.article.GenArtNr)


        // Header rows always carry remove_divider true.
        viewHolder.itemView.setTag(R.id.remove_divider, true)
    }

    private fun setupArticleView(viewHolder: ViewHolder, item: Item) {
        val article = item.article

        // The adapter position is stored on the row as of this bind.
        viewHolder.itemView.setTag(R.id.position, viewHolder.getAdapterPosition())

        // ERP views are first reset from the article's cached ERP data for its quantity, so a
        // recycled row never shows the previous article's availability while refresh runs.
        val quantity = quantities?.get(item.article) ?: 1
        setErpViews(viewHolder.itemView, item.article.getErpData(quantity))
        val erpController = viewHolder.itemView.getTag(R.id.erpController) as ErpController?
        if (erpController != null) {
            val erpContainer = erpController.getContainer()
            if (erpContainer != null) {
                // Lets the controller's load callback find the row this container currently
                // belongs to.
                erpContainer.setTag(R.id.container_view, viewHolder.itemView)
            }
        }
        if (erpController != null) {
            // Refresh is requested with the same quantity used for the cached data above.
            erpController.refresh(ErpLightIn.fromArticle(item.article, quantity), false)
        }

        val position = viewHolder.getAdapterPosition()
        // The divider depends on the next row, so the adapter position rather than the item alone
        // is passed.
        setDividerBehaviour(position, item.article, viewHolder.itemView)

        val catalogText = viewHolder.getView<TextView>(R.id.catalog_item_title)
        catalogText.setText(getTitle(item.article))
        val subTitleText = viewHolder.getView<TextView>(R.id.catalog_item_subtitle)
        subTitleText.setText(this.getSubTitle(item.article))
        val articleInfoText = viewHolder.getView<TextView>(R.id.catalog_item_desc)
        articleInfoText.setText(item.article.EinspBez)


        // The two icons follow the article's ExistsZub and ExistsStckl flags.
        F.setViewVisibility(viewHolder.getView<View>(R.id.iconAccessoryParts), item.article.ExistsZub)
        F.setViewVisibility(viewHolder.getView<View>(R.id.iconPartsList), item.article.ExistsStckl)

        // Attribute text comes through the cache; null and empty lists pass null.
        F.setTextOrHide(
            viewHolder.getView<TextView>(R.id.attributes),
            this.getFormatAttributes(item.article.Attributes)
        )

        F.setTextOrHide(
            viewHolder.getView<TextView>(R.id.vehicleAttributes),
            this.getFormatAttributes(item.article.VehicleAttributes)
        )

        setAdditionalInfo(viewHolder.itemView, item.article.Options, wholesalerLogoUrl)


        //HArtInformation
        val hArtInfosGroup = viewHolder.getView<ViewGroup>(R.id.hArticleInformation)
        setHArticleInformation(
            hArtInfosGroup,
            item.article.HArtInformationen,
            item.article.HArtVknInformationen
        )
        //VKN link image
        val vknMarker = viewHolder.getView<ImageView>(R.id.imsVknLinkMarker)
        setImsVknMarker(vknMarker, item.article)
        //Article Image

        val imageView = viewHolder.getView<ImageView>(R.id.catalog_item_image)
        loadImage(imageView, item.article)
    }

    /**
     * A null view returns at once. Swipe actions and the article divider are shown only with ERP
     * data, and the plain divider is always hidden.
     */
    private fun setErpViews(convertView: View?, erpData: ErpData?) {
        if (convertView == null) return

        val swipeActionsLayout = convertView.findViewById<View?>(R.id.swipe_actions)
        F.setViewVisibility(swipeActionsLayout, erpData != null)
        F.setViewVisibility(
            convertView.findViewById<View?>(R.id.article_item_divider),
            erpData != null
        )

        F.setViewVisibility(convertView.findViewById<View?>(R.id.divider), false)

        // When this client setting is off, the two hint views are not touched here.
        if (appContext.config.getClientConfig().showHighlightErpInfo()) {
            F.setTextOrHide(
                convertView.findViewById<TextView?>(R.id.memoHint),
                if (erpData == null) null else erpData.getMemoHint()
            )
            F.setTextOrHide(
                convertView.findViewById<TextView?>(R.id.statusInformationHint),
                if (erpData == null) null else erpData.getStatusInformationHint(context)
            )
        }

        val rights = appContext.getRights()
        // When this rights check passes, the memo background uses the available color only for
        // Availability code 1, and yellow otherwise, including when erpData is null.
        if (rights.isMatthies()) {
            val memo = convertView.findViewById<TextView?>(R.id.matthies_memo)
            F.setTextOrHide(memo, if (erpData == null) null else erpData.Memo)
            val col = (if (erpData != null && erpData.Availability?.getCode() == 1) Compat.getColor(
                context, R.color.matthies_available
            )
            else
                Compat.getColor(context, R.color.Yellow))
            memo.setBackgroundColor(col)
        }
    }

    /**
     * Example: if rows 4 and 5 share EinspBez, row 4 gets remove_divider false; if row 5 differs
     * or there is no next item, row 4 gets true.
     */
    private fun setDividerBehaviour(position: Int, item: Article?, view: View) {
        val nextItem = getItem(position + 1)

        if (nextItem != null && Utils.nullSafeEquals(item!!.EinspBez, nextItem.article.EinspBez)) {
            view.setTag(R.id.remove_divider, false)
        } else {
            view.setTag(R.id.remove_divider, true)
        }
    }

    /**
     * Four cases: with KArtNr set, the title is "" when hideDealerPartNumber is on, else KArtNr;
     * with KArtNr null, it is "" when ArtBez is null, else EArtNr. Example: KArtNr null, ArtBez
     * "Filter", EArtNr "123" gives "123".
     */
    private fun getTitle(item: Article?): String? {
        if (item!!.KArtNr != null) {
            val userConfig = appContext.config.getUserConfig()
            return if (userConfig.getHideDealerPartNumber()) "" else item.KArtNr
        }
        return if ((item.ArtBez == null)) "" else item.EArtNr
    }

    /**
     * With KArtNr set, the subtitle is EArtNr, a space and ArtBez, so a null ArtBez leaves a
     * trailing space ("123 "); otherwise it is ArtBez, or EArtNr when ArtBez is null.
     */
    private fun getSubTitle(item: Article?): String? {
        if (item!!.KArtNr != null) return String.format("%s %s", item.EArtNr, if ((item.ArtBez) == null) "" else item.ArtBez)
        else return if ((item.ArtBez) == null) item.EArtNr else item.ArtBez
    }

    /**
     * Null or empty lists return null without a cache entry; a null format result is not stored
     * either, so it is recomputed on the next bind.
     */
    private fun getFormatAttributes(items: List<ArticleAttribute>?): CharSequence? {
        if (F.isNullOrEmpty(items)) return null

        var retVal = formattedAttributesCache[items]
        if (retVal == null) {
            retVal = formatAttributes(context, items)
            if (retVal == null) return null

            formattedAttributesCache[items!!] = retVal
        }

        return retVal
    }

    /**
     * Blocked is checked after AddedByWholesaler, so an article with both flags shows the blocked
     * text and image. The additionalInfo group is shown only when one flag set a text, but the
     * logo is loaded in every case.
     */
    private fun setAdditionalInfo(container: View?, options: ArticleOptions?, logoUrl: String?) {
        var resId = 0
        var imageResId = 0

        if (options != null) {
            if (options.AddedByWholesaler) {
                resId = R.string.textAddedByWholesaler
                imageResId = R.drawable.ims_added
            }
            if (options.Blocked) {
                resId = R.string.textBlockedByWholesaler
                imageResId = R.drawable.ims_removed
            }
        }

        val text = if (resId != 0) container!!.getContext().getString(resId) else null
        val textView = container!!.findViewById<TextView?>(R.id.imsText)
        textView.setText(text)

        val image = container.findViewById<ImageView?>(R.id.imsImage)
        image.setImageResource(imageResId)


        ImageLoader.load(logoUrl, container.findViewById<ImageView?>(R.id.imsWholesalerImage))


        // Once the text has a Layout, one line keeps WRAP_CONTENT width and more lines switch to
        // 0, which ConstraintLayout treats as match-constraint. With no Layout yet nothing
        // changes.
        F.layout<View?, TextView?>(
            textView,
            textView,
            F.Action2<View?, TextView?> { view, textView ->
                val layout = textView!!.getLayout()
                if (layout != null) {
                    val lines = layout.getLineCount()

                    val params = textView.getLayoutParams() as ConstraintLayout.LayoutParams
                    params.width =
                        if (lines <= 1) ConstraintLayout.LayoutParams.WRAP_CONTENT else 0
                    textView.setLayoutParams(params)
                }
            })

        val groupView = container.findViewById<Group?>(R.id.additionalInfo)
        groupView.setVisibility(if (resId == 0) View.GONE else View.VISIBLE)
    }

    /**
     * infos come first, then vknInfos; null entries are dropped before the adapter gets them. Each
     * adapter view is built fresh with no convert view, and the container is shown only if it ends
     * up with children.
     */
    private fun setHArticleInformation(
        container: ViewGroup,
        infos: MutableList<HArtInfo_V1?>?,
        vknInfos: MutableList<HArtInfo_V1?>?
    ) {
        if (container.getChildCount() > 0) container.removeAllViews()

        val count = F.count(infos) + F.count(vknInfos)
        if (count > 0) {
            val itemsList = ArrayList<HArtInfo_V1?>(count)
            F.addAll(infos, itemsList)
            F.addAll(vknInfos, itemsList)

            if (!itemsList.isEmpty()) {
                val adapter = HArticleInformationAdapter(container.getContext(), itemsList.filterNotNull())

                val adapterCount = adapter.getCount()

                for (idx in 0..<adapterCount) {
                    val view = adapter.getView(idx, null, container)
                    container.addView(view)
                }
            }
        }

        F.setViewVisibility(container, container.getChildCount() > 0)
    }

    /**
     * The marker shows only for a non-empty HArtVknInformationen list, and then displays the
     * wholesaler logo.
     */
    private fun setImsVknMarker(imageView: ImageView, item: Article?) {
        val vknInfos = item!!.HArtVknInformationen
        val isHidden = vknInfos == null || vknInfos.isEmpty()
        F.setViewVisibility(imageView, !isHidden)

        if (!isHidden) ImageLoader.load<ImageView?>(
            wholesalerLogoUrl,
            imageView,
            R.drawable.not_found
        )
    }


    private fun loadImage(imageView: ImageView?, item: Article?) {
        ImageLoader.load<ImageView?>(item!!.Thumb, imageView, R.drawable.not_found)
    }

    /**
     * A new manager is built on each call, with 1 as its second argument.
     */
    fun getStickyHeadersGridLayoutManager(context: Context): PagedStickyHeadersGridLayoutManager<ArticleListAdapter> {
        return PagedStickyHeadersGridLayoutManager(context, 1)
    }

    /**
     * Only header rows are sticky; subheaders scroll with the list.
     */
    override fun isStickyHeader(position: Int): Boolean {
        return getItemViewType(position) == HEADER_TYPE
    }


    /**
     * Compared with !=, meaning equals, so a new list with equal items keeps the cache.
     */
    override fun onBeforeSetItems(newItems: MutableList<Item>?, notifyDataSetChanged: Boolean) {
        // The cache is cleared only when the new item list differs from the stored one.
        val shouldCleanCache = this.getItems() != newItems
        if (shouldCleanCache) formattedAttributesCache.clear()

        super.onBeforeSetItems(newItems, notifyDataSetChanged)
    }

    /**
     * The row type comes from the Item subclass; any other Item falls back to the base adapter's
     * type.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)

        return if (item is HeaderItem) HEADER_TYPE
        else if (item is SubHeaderItem) SUBHEADER_TYPE
        else if (item is ArticleItem) ARTICLE_TYPE
        else super.getItemViewType(position)
    }

    /**
     * Wraps the article for one row; the three subclasses add no state and only select the row
     * type.
     */
    open class Item(article: Article) {
        var article: Article

        init {
            this.article = article
        }
    }

    class HeaderItem(article: Article) : Item(article)

    class SubHeaderItem(article: Article) : Item(article)

    class ArticleItem(article: Article) : Item(article)

    /**
     * Grouping key in formatAttributes. equals and hashCode both use id, text and imsHighLight,
     * matched case-sensitively, so attributes with the same Nr, ShortDescription and ImsHighlight
     * share one header. The String? equals calls accept null on either side.
     */
    class Header(var id: String?, var text: String?, var imsHighLight: Boolean) {
        override fun equals(o: Any?): Boolean {
            if (this === o) return true
            if (o !is Header) return false

            if (imsHighLight != o.imsHighLight) return false
            if (!id.equals(o.id, ignoreCase = false)) return false
            return text.equals(o.text, ignoreCase = false)
        }

        override fun hashCode(): Int {
            var result = if (id != null) id.hashCode() else 0
            result = 31 * result + (if (text != null) text.hashCode() else 0)
            result = 31 * result + (if (imsHighLight) 1 else 0)
            return result
        }
    }

    /**
     * One displayable attribute value with the mod state that picks its icon and strike-through.
     */
    class Value(var text: String?, var state: EImsModState_V1)

    companion object {
        /**
         * A null list returns null. Example: two attributes with Nr "1", ShortDescription "Width"
         * and values "20" and "30" in mm, neither removed, give "• <span>Width: <i>20 mm</i>,
         * <i>30 mm</i></span>", with a state icon before each value when its state has an image.
         */
        fun formatAttributes(context: Context, items: List<ArticleAttribute>?): CharSequence? {
            if (items == null) return null

            val map = F.groupTranslateListNotNull(items, null,
                F.Function2<ArticleAttribute?, Void?, Header?> { attribute, args ->
                    Header(
                        attribute!!.Nr,
                        attribute.ShortDescription,
                        attribute.ImsHighlight
                    )
                },
                F.Function2<ArticleAttribute?, Void?, Value?> { attribute, extra ->
                    var value = if (attribute!!.Value == null) "" else attribute.Value
                    // The unit is joined with a space before trimming, so an empty value with unit
                    // "mm" becomes "mm" and is still shown.
                    if (!TextUtils.isEmpty(attribute.Unit)) value = value + " " + attribute.Unit
                    // Blank values become null here, and the filterNotNull below keeps them out of
                    // the output.
                    if (TextUtils.isEmpty(value.trim())) null else Value(
                        value.trim(),
                        attribute.ImsModState
                    )
                },
                false
            )


            // Headers are written in the map's key order.
            val keys: MutableList<Header?> = ArrayList<Header?>(map.keys)

            val result = StringBuilder()
            for (idx in keys.indices) {
                val header = keys[idx]

                val values = map.get(header)?.filterNotNull()
                val size = values?.size ?: 0
                var removeValue = false

                // Show state Icon if only one exist
                if (size == 1) {
                    val value = values!![0]
                    removeValue = (value.state == EImsModState_V1.Removed)
                    appendImg(result, value.state)
                }

                if (header!!.imsHighLight) result.append("<strong>")
                result.append("<span>")
                if (removeValue) result.append("<strike>")

                if (!TextUtils.isEmpty(header.text)) {
                    result.append(header.text)
                    // The colon is written only when the header has at least one value.
                    if (size > 0) result.append(": ")
                }
                if (removeValue) result.append("</strike>")

                for (valueIdx in 0..<size) {
                    val modValue = values!![valueIdx]
                    // With several values, each gets its own icon, placed before its text.
                    if (size > 1) appendImg(result, modValue.state)

                    val removeValues = (modValue.state == EImsModState_V1.Removed)

                    if (removeValues) result.append("<strike>")
                    result.append("<i>")
                    result.append(modValue.text)
                    result.append("</i>")
                    if (removeValues) result.append("</strike>")

                    if ((valueIdx + 1) != size) result.append(", ")
                }

                result.append("</span>")
                if (header.imsHighLight) result.append("</strong>")

                // Header groups are separated by "; ", with none after the last.
                if ((idx + 1) != keys.size) result.append("; ")
            }

            // The bullet is prepended once, before the first group only.
            return HTML.getFormattedHTML(context, "\u2022 " + result)
        }

        /**
         * A null state, or an ImageResId of 0 or less, appends nothing; otherwise the drawable
         * resource id itself becomes the img src.
         */
        private fun appendImg(out: StringBuilder, value: EImsModState_V1?) {
            val imageResId = (value?.ImageResId ?: 0)
            if (imageResId > 0) {
                out.append("<img src='").append(imageResId).append("'/>")
            }
        }
    }
}
