/*
 * Shows the basket's price totals as a short list. On construction it places a recycler-view
 * layout into the container, attaches an Adapter and subscribes to the article-totals and
 * repair-times-totals change events, each of which calls refresh. refresh reads both totals from
 * BasketModule and passes them to showData. showData either shows the loading view with null
 * items, or builds formatted rows for repair times, a bold grand total from sum and, when the sale
 * price may be shown, articles at the top. The nested Fragment creates the controller, and Adapter
 * binds each Item, putting an error image in place of the value when that row's data failed.
 */
package de.brilevia.modules.basket.ui

import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.brilevia.app.AppContext
import de.brilevia.core.F
import de.brilevia.data.AsyncData
import de.brilevia.data.adapter.generic.CustomDividerItemDecoration
import de.brilevia.data.adapter.generic.TecCat_RecyclerViewAdapter
import de.brilevia.data.loader.ViewDataLoader
import de.brilevia.enums.erp.EPriceCode
import de.brilevia.modules.basket.ArticleTotalsChangedEventArgs
import de.brilevia.modules.basket.BasketModule
import de.brilevia.modules.basket.RepairTimesTotalsChangedEventArgs
import de.brilevia.modules.erp.Helper
import de.brilevia.modules.erp.repository.data.PriceValue
import de.brilevia.teccat.core.R
import de.brilevia.tools.Events
import de.brilevia.ui.fragment.ControllerFragment
import de.brilevia.ui.view.generic.StatelessController

class BasketTotals(appContext: AppContext, container: ViewGroup) :
    StatelessController(
        appContext,
        container
    ) {

    val recyclerView: RecyclerView
    val adapter: Adapter
    val defaultCurrency: String = appContext.config.defaultCurrencyCode

    init {
        ViewDataLoader.wrapContainer(R.layout.view_recycler_view, container, appContext)
        // findViewById depends on wrapContainer having already placed the layout containing
        // R.id.recyclerView into container; without it the cast fails.
        recyclerView = container.findViewById(R.id.recyclerView) as RecyclerView
        adapter = Adapter(context)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.addItemDecoration(
            CustomDividerItemDecoration(
                context,
                RecyclerView.VERTICAL,
                R.dimen.facelift_list_padding
            )
        )
        recyclerView.adapter = adapter
        // Listeners are registered last, after the adapter is attached, so a refresh fired by
        // either event finds recyclerView and adapter ready.
        initEventListeners()
    }

    fun initEventListeners() {
        appContext.appEvents.addEventHandler(
            this,
            ArticleTotalsChangedEventArgs::class.java,
            object : Events.EventHandler<ArticleTotalsChangedEventArgs> {
                override fun onEvent(sender: Any?, e: ArticleTotalsChangedEventArgs?) {
                    refresh()
                }
            })
        appContext.appEvents.addEventHandler(
            this,
            RepairTimesTotalsChangedEventArgs::class.java,
            object : Events.EventHandler<RepairTimesTotalsChangedEventArgs> {
                override fun onEvent(sender: Any?, e: RepairTimesTotalsChangedEventArgs?) {
                    refresh()
                }
            })
    }

    override fun onDestroy() {}

    override fun refresh() {
        val module = appContext.getModule(BasketModule::class.java)
        showData(module.articleTotals, module.repairTimesTotals)
    }

    fun showData(
        articleTotals: AsyncData<PriceValue>?,
        repairTimesTotals: AsyncData<PriceValue>?
    ) {
        // If either side is null or still loading, no rows are built at all, so a half-finished
        // total is never displayed.
        val loading = articleTotals == null || articleTotals.isLoading ||
                repairTimesTotals == null || repairTimesTotals.isLoading

        val items: ArrayList<Item>?

        if (!loading) {
            ViewDataLoader.hideLoading(container)

            // Each side's row gets its error flag from its own exception; the total row has none,
            // so it always shows the formatted sum of whatever data is present.
            items = arrayListOf(
                Item(
                    label = context.getString(R.string.textRepairTimes),
                    value = getFormattedText(repairTimesTotals?.data),
                    error = repairTimesTotals?.exception != null
                ),
                Item(
                    label = context.getString(R.string.textTotal),
                    value = getFormattedText(sum(articleTotals?.data, repairTimesTotals?.data)),
                    bold = true
                )
            )

            // The article row goes in at index 0 only when Helper.showPrice allows EPriceCode.vk,
            // which gives the order articles, repair times, total; the total includes the article
            // data either way.
            if (Helper.showPrice(appContext, EPriceCode.vk))
                items.add(
                    0, Item(
                        label = context.getString(R.string.textArticles),
                        value = getFormattedText(articleTotals?.data),
                        error = articleTotals?.exception != null
                    )
                )
        } else {
            // Items stay null while loading, and the loading view is shown in place of the list.
            items = null
            ViewDataLoader.showLoading(container)
        }

        adapter.setItems(items, true)
    }

    /**
     * A missing price is formatted as 0.0 with a null currency, so the result for absent data
     * depends on how currencyFormatter handles a null currency.
     */
    fun getFormattedText(item: PriceValue?): String? {
        return appContext.currencyFormatter.format(
            item?.Value ?: 0.0, item?.Currency
        )
    }

    // Adds both values; if one side is missing, the other one is returned unchanged
    fun sum(v1: PriceValue?, v2: PriceValue?): PriceValue? {
        // No conversion takes place: with v1 = 10.0 EUR and v2 = 5.5 with null currency, the
        // result is 15.5 EUR; a null Value counts as 0.0, and defaultCurrency is used only when
        // both currencies are null.
        return when {
            v1 == null || v2 == null -> v1 ?: v2
            else -> PriceValue(
                (v1.Value ?: 0.0) + (v2.Value ?: 0.0),
                v1.Currency ?: v2.Currency ?: defaultCurrency,
                EPriceCode.unbekannt
            )
        }
    }

    /**
     * Hosts BasketTotals in a fragment; createController supplies the controller, and
     * onCreateOptionsMenu deliberately adds no entries.
     */
    class Fragment : ControllerFragment<BasketTotals>() {
        override fun onCreateOptionsMenu(
            menu: Menu,
            inflater: MenuInflater
        ) {
            // No options menu for the totals view
        }

        override fun createController(
            appContext: AppContext,
            container: ViewGroup,
            savedInstanceState: Bundle?
        ): BasketTotals {
            return BasketTotals(
                appContext, container
            )
        }
    }

    class Adapter(context: Context) : TecCat_RecyclerViewAdapter<Item>(context) {

        override fun createView(
            parent: ViewGroup,
            viewType: Int
        ): View {
            return inflater.inflate(R.layout.basket_totals_item, parent, false)
        }

        override fun setupView(
            itemHolder: TecCat_RecyclerViewAdapter.ViewHolder?,
            position: Int,
            item: Item
        ) {
            // itemHolder is assumed to be non-null; the !! throws if the base adapter passes null.
            val tvLabel: TextView = itemHolder!!.getView(R.id.label) as TextView
            tvLabel.text = item.label
            F.setBold(tvLabel, item.bold)

            val tvValue: TextView = itemHolder.getView(R.id.value) as TextView
            tvValue.text = item.value
            F.setBold(tvValue, item.bold)
            // Error rows hide the value text and show errorImage; other rows do the reverse, so
            // exactly one of the two is visible.
            F.setViewVisibility(tvValue,!item.error)

            F.setViewVisibility(itemHolder.getView(R.id.errorImage), item.error)
        }
    }

    /**
     * value is nullable because getFormattedText passes through the formatter's String? result.
     */
    class Item(
        val label: String,
        val value: String?,
        val error: Boolean = false,
        val bold: Boolean = false
    )
}
