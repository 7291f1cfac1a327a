/*
 * Shows ERP prices and availability for one article inside a caller-supplied container, and works
 * out whether a buy action is offered. Input comes either as an ErpLightIn request, which is
 * loaded through the context-specific ERP loader, or as an Item, which is converted locally. Both
 * paths end in display, which fills the price views through setPrices and starts the availability
 * icon load. Every refresh first runs clean, so views and data from an earlier article never mix
 * with new ones. A lifecycle observer repeats refresh on resume when the price filter or currency
 * format has changed, and onDestroy cancels both loaders.
 */
package de.brilevia.modules.erp.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import de.brilevia.app.AppContext;
import de.brilevia.core.F;
import de.brilevia.data.AvailabilityManager;
import de.brilevia.enums.erp.EContextId;
import de.brilevia.enums.erp.EErpAvailabilityStatus;
import de.brilevia.enums.erp.EPriceCode;
import de.brilevia.modules.basket.BasketModule;
import de.brilevia.modules.basket.ui.DirectOrderFragment;
import de.brilevia.modules.erp.ErpModule;
import de.brilevia.modules.erp.Helper;
import de.brilevia.modules.erp.repository.ErpConverter;
import de.brilevia.modules.erp.repository.data.ErpData;
import de.brilevia.modules.erp.repository.data.ErpLightIn;
import de.brilevia.modules.erp.repository.data.Item;
import de.brilevia.modules.erp.repository.data.PriceValue;
import de.brilevia.modules.matthiesBasket.MatthiesBasketModule;
import de.brilevia.object.Article;
import de.brilevia.repository.DataLoader;
import de.brilevia.repository.IDataLoader;
import de.brilevia.repository.converters.ArticleConverter;
import de.brilevia.teccat.core.R;
import de.brilevia.tools.ArrayKey;
import de.brilevia.tools.Notify;
import de.brilevia.ui.view.generic.AndroidAware;
import de.brilevia.ui.view.generic.AndroidAwareStatelessController;
import de.brilevia.util.Utils;

public class ErpController extends AndroidAwareStatelessController
{
    /**
     * Request from the latest refresh; onBuyButtonClick and onErpInfoClick read its article and
     * Quantity, so they expect a refresh to have run first.
     */
    protected ErpLightIn erpLightIn;
    /**
     * Once set, every later refresh() redisplays this item's converted data instead of loading;
     * nothing in this class resets it to null.
     */
    Item item;
    /**
     * Set by display from the result, which may be null, and set to null by clean.
     */
    ErpData erpData;

    IDataLoader<ErpLightIn, ErpData> erpLoader;
    IDataLoader<String, Bitmap> bitmapLoader;

    F.Action2<ErpController, ErpData> onErpDataLoaded;
    /**
     * Fixed at construction from the isAutoPartner right; setPrices shows the deposit hint only
     * when this is true and a DepositPrice exists.
     */
    boolean showDepositPriceHint;
    /**
     * True only after display succeeded without an exception; refresh resets it to false first.
     */
    public boolean hasErpData = false;
    /**
     * Public result of the setBuyButtonVisibility overloads.
     */
    public boolean hasBasket = false;
    public boolean infoIconVisibility = true;

    public void setOnAddArticleToBasket(F.Action2<Article, ErpData> callback)
    {
        onAddArticleToBasket = callback;
    }

    F.Action2<Article, ErpData> onAddArticleToBasket;
    Integer kTypNr;
    /**
     * Set by refresh(ErpLightIn, boolean) and returned from the ERP loader's start callback in
     * loadErpData.
     */
    boolean canDownload;
    boolean canAddToBasket;
    boolean canRequestErpInfo;
    /**
     * Set only by the four-argument constructor; when true, display hides the ERP info icon.
     */
    boolean erpActionsHandled;

    public void setOnErpDataLoaded(F.Action2<ErpController, ErpData> callback)
    {
        onErpDataLoaded = callback;
    }
    public void setOnErpInformationRequest(F.Action3<Article, ErpData, Integer> callback)
    {
        onErpInformationRequest = callback;
    }

    F.Action3<Article, ErpData, Integer> onErpInformationRequest;
    public ErpController(AppContext app, ViewGroup container, Integer kTypNr, AndroidAware aware)
    {
        // Delegates with basket and info requests enabled. erpActionsHandled is set after init has
        // run, which works because only display reads it.
        this(app, container, kTypNr, true, true, aware);
        erpActionsHandled = true;
    }
    public ErpController(AppContext app, ViewGroup container, Integer kTypNr, boolean canAddToBasket, boolean canRequestErpInfo, AndroidAware aware)
    {
        super(app, container, aware);
        this.kTypNr = kTypNr;

        this.canAddToBasket = canAddToBasket;
        this.canRequestErpInfo = canRequestErpInfo;

        // getContextId is overridable and called during construction, so a subclass override runs
        // before that subclass's own field initializers and must not rely on them.
        this.erpLoader =  app.getModule(ErpModule.class).getErpDataLoader(getContextId());
        this.bitmapLoader = app.getBitmapDataLoader();
        this.showDepositPriceHint = app.getRights().isAutoPartner();
        init();
    }

    void init()
    {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // Attached directly to container, so every later Utils.ViewHolder.get(container, ...)
            // lookup finds the views of this layout.
            inflater.inflate(R.layout.erp_layout, container, true);

            F.setViewVisibility(Utils.ViewHolder.get(container, R.id.erp_info), canRequestErpInfo);
            TextView promotion = (TextView)Utils.ViewHolder.get(container, R.id.promotion);
            // Promotion prices are drawn struck through by adding the flag to the existing paint
            // flags.
            promotion.setPaintFlags(promotion.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            TextView totalPromotion = (TextView)Utils.ViewHolder.get(container, R.id.total_promotion);
            totalPromotion.setPaintFlags(promotion.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            Helper.setPriceHighlights(this.appContext, (TextView) Utils.ViewHolder.get(container, R.id.netto), (TextView) Utils.ViewHolder.get(container, R.id.brutto));
            Helper.setPriceHighlights(this.appContext, (TextView) Utils.ViewHolder.get(container, R.id.total_netto), (TextView) Utils.ViewHolder.get(container, R.id.total_brutto));

        initEventListeners();
    }

    void initEventListeners()
    {
        getAndroidAware().getLifecycle().addObserver(new LifecycleObserver()
        {
            // Snapshot taken when the observer is registered; each resume compares against it.
            ArrayKey previousConfig = getConfigKey(appContext);

            private ArrayKey getConfigKey(AppContext app)
            {
                // The key combines the price filter with a sample formatted in the default
                // currency, so a change to either one changes the key.
                return ArrayKey.create(app.getConfig().getAppConfig().getPriceFilter(), app.getCurrencyFormatter().getSample(app.getConfig().getDefaultCurrencyCode()));
            }
            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            public void onResume()
            {
                ArrayKey currentConfig = getConfigKey(appContext);
                // Refreshing only on a changed key keeps a plain resume from reloading the data.
                if(!currentConfig.equals(previousConfig))
                {
                    previousConfig = currentConfig;
                    refresh();
                }
            }
        });

        View view = Utils.ViewHolder.get(container, R.id.verfuegbar_image);
        // A long press shows the availability description that setAvailability stores in the tag;
        // the event is consumed even when no tag is set.
        view.setOnLongClickListener((v) ->
        {
            String text = (String)v.getTag(R.id.title);
            if(text != null)
                Toast.makeText(v.getContext(), text, Toast.LENGTH_SHORT).show();
            return true;
        });
    }

    public void refresh(ErpLightIn erpLightIn)
    {
        refresh(erpLightIn, true);
    }
    public void refresh(ErpLightIn erpLightIn, boolean canDownload)
    {
        // canDownload is stored for the ERP loader's start callback.
        this.erpLightIn = erpLightIn;
        this.canDownload = canDownload;
        refresh();
    }

    public void refresh(Item item)
    {
        this.item = item;
        Article article = ArticleConverter.convert(item);
        // The request built from the item always uses quantity 1.
        erpLightIn = ErpLightIn.fromArticle(article, 1);

        ErpData data = ErpConverter.convertErpData(item);

        // Wrapped as a finished result so the local path shares display with the loaded path.
        F.AsyncResult<ErpData> result = new F.AsyncResult<>(data);
        display(result, erpLightIn);
    }

    @Override
    public void refresh()
    {
        // Cleaning first hides every price view and cancels any pending bitmap load before new
        // data is shown; hasErpData stays false until the new data is displayed.
        clean();
        this.hasErpData = false;
        if (item != null)
        {
            refresh(item);
        }
        else
        {
            // Without an item, data is loaded only if the rights allow it for this request;
            // otherwise only the basket flag is derived from the request.
            if (canLoadErpInformation(erpLightIn))
            {
                loadErpData();
            }
            else
            {
                setBuyButtonVisibility(this.erpLightIn);
            }
        }
    }

    void display(F.AsyncResult<ErpData> result, ErpLightIn erpLightIn)
    {
        erpData = result.Data;

        F.setViewVisibility(Utils.ViewHolder.get(container, R.id.divider), true);
        // A loader failure and an exception inside the data both count as errors: the error icon
        // is shown instead of prices, and hasErpData stays false.
        if (result.Exception != null || (result.Data != null && result.Data.Exception != null))
        {
            showError();
        }
        else
        {
            if(canRequestErpInfo && this.infoIconVisibility)
                Utils.ViewHolder.get(container, R.id.erpPrices).setBackgroundResource(R.drawable.erp_prices_background);
            F.setViewVisibility(Utils.ViewHolder.get(container, R.id.erp_info_icon), canRequestErpInfo && !erpActionsHandled && this.infoIconVisibility);
            // Quantity falls back to 1 when the request or its Quantity is null, so totals are
            // then shown for one piece.
            int quantity = erpLightIn != null ? F.defaultIfNull(erpLightIn.Quantity, 1) : 1;
            setPrices(erpLightIn == null ? 1 : quantity);
            setAvailability();
            this.hasErpData = true;
        }
        // Runs in both branches, so after an error the basket flag still follows result.Data and
        // the add-without-prices right.
        setBuyButtonVisibility(result.Data);
    }

    void showError()
    {
        ImageView image = (ImageView)Utils.ViewHolder.get(container, R.id.verfuegbar_image);
        F.setViewVisibility(image, true);

        Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.erp_error);

        image.setImageBitmap(bitmap);
    }

    protected boolean showPromotionalPrice()
    {
        return true;
    }
    protected boolean showTotalPrices()
    {
        return false;
    }
    void setPrices(int quantity)
    {
        if(erpData == null)
            return;

        F.setViewVisibility(Utils.ViewHolder.get(container, R.id.depositPriceHint), this.showDepositPriceHint && erpData.DepositPrice != null);
        boolean showPromotion = Helper.showPrice(appContext,PriceValue.getPriceCode(erpData.PromotionPrice));
        if(showPromotion)
        {
            TextView view = (TextView)Utils.ViewHolder.get(container, R.id.promotion);
            // A subclass returning false from showPromotionalPrice passes null here instead of the
            // promotion price.
            showPrice(view, showPromotionalPrice() ? erpData.PromotionPrice : null);
        }

        boolean showPurchase = Helper.showPrice(appContext,PriceValue.getPriceCode(erpData.PurchasePrice));

        // Subclasses that show totals use the primary text color for unit prices; all others use
        // the highlight color.
        int priceTextColor = showTotalPrices() ? getContext().getResources().getColor(R.color.facelift_primaryTextColor) : getContext().getResources().getColor(R.color.facelift_textHighlightColor);

        if(showPurchase)
        {
            TextView view = (TextView)Utils.ViewHolder.get(container, R.id.netto);
            view.setTextColor(priceTextColor);
            showPrice(view, erpData.PurchasePrice);
        }
        boolean showSales = Helper.showPrice(appContext, PriceValue.getPriceCode(erpData.SalesPrice));
        if(showSales)
        {
            TextView view = (TextView)Utils.ViewHolder.get(container, R.id.brutto);
            view.setTextColor(priceTextColor);
            showPrice(view, erpData.SalesPrice);
        }
        // Discount views take the same color as the unit prices.
        if (showDiscount(PriceValue.getPriceCode(erpData.DiscountPrice)))
        {
            TextView view = (TextView) Utils.ViewHolder.get(container, R.id.discount);
            view.setTextColor(priceTextColor);
            showPrice(view, erpData.DiscountPrice);
        }

        // Totals are scaled by the display quantity through the three-argument showPrice; the
        // purchase total also needs the client config switch.
        if (showTotalPrices()) {
            if(showPromotion)
            {
                TextView view = (TextView)Utils.ViewHolder.get(container, R.id.total_promotion);
                showPrice(view, showPromotionalPrice() ? erpData.PromotionPrice : null, quantity);
            }
            if(showPurchase && appContext.getConfig().getClientConfig().showTotalPurchasePrices())
            {
                TextView view = (TextView)Utils.ViewHolder.get(container, R.id.total_netto);
                showPrice(view, erpData.PurchasePrice, quantity);
            }
            if(showSales)
            {
                TextView view = (TextView)Utils.ViewHolder.get(container, R.id.total_brutto);
                showPrice(view, erpData.SalesPrice, quantity);
            }
        }
    }

    private boolean showDiscount(EPriceCode erpBasePriceCode)
    {
        // Only percentage discounts (Currency "%") are shown, and only when the passed code is
        // brutto; setPrices passes the code of the discount itself.
        return (Helper.showPrice(appContext,PriceValue.getPriceCode(erpData.DiscountPrice)) && erpData.DiscountPrice != null && "%".equals(erpData.DiscountPrice.Currency)
                && erpBasePriceCode == EPriceCode.brutto);
    }

    void showPrice(TextView view, PriceValue price)
    {
        // Passing BatchSize as the quantity cancels the scaling in the overload below, so a unit
        // view shows Value unchanged.
        showPrice(view, price, price != null ? price.BatchSize : 1);
    }

    void showPrice(TextView view, PriceValue price, int quantity)
    {
        if(PriceValue.isNullOrEmpty(price))
            return;

        F.setViewVisibility(view, true);
        Double value = price.Value;
        if (value != null) {
            // Scales the per-batch value to the quantity: Value 10.0, BatchSize 5 and quantity 2
            // give 10.0 * 2 / 5 = 4.0. A null value is passed to the formatter as it is.
            value = value * quantity / price.BatchSize;
        }
        view.setText(appContext.getCurrencyFormatter().format(value, price.Currency));
    }

    void setAvailability()
    {
        // Clearing the tag before the null check keeps a long press from showing the previous
        // article's description.
        Utils.ViewHolder.get(container, R.id.verfuegbar_image).setTag(R.id.title, null);
        if(erpData == null)
            return;

        Utils.ViewHolder.get(container, R.id.verfuegbar_image).setTag(R.id.title, erpData.AvailDescription);
        // The first callback receives the icon result; the second runs when the load starts.
        bitmapLoader.load(erpData.AvailIconUrl,
                result -> {
                    F.setViewVisibility(Utils.ViewHolder.get(container, R.id.progressbar), false);

                    ImageView view = (ImageView)Utils.ViewHolder.get(container, R.id.verfuegbar_image);
                    F.setViewVisibility(view, true);

                    Bitmap data = result.Data;
                    if (data == null)
                    {
                        // A later refresh may clear erpData before the icon arrives, in which case
                        // the fallback uses unbekannt.
                        EErpAvailabilityStatus availStatus = erpData != null ? erpData.Availability : EErpAvailabilityStatus.unbekannt;
                        AvailabilityManager availabilityManager = new AvailabilityManager(this.getContext());
                        // Without a downloaded icon, a local bitmap for the availability status is
                        // used.
                        data = availabilityManager.get(availStatus);
                    }
                    view.setImageBitmap(data);
                },
                loader -> {
                    // The progress bar stays visible while the icon loads and is hidden in the
                    // result callback.
                    F.setViewVisibility(Utils.ViewHolder.get(container, R.id.progressbar), true);
                });
    }

    void setBuyButtonVisibility(ErpData erpData)
    {
        // Adding to the basket needs canAddToBasket plus either display prices in the data or the
        // right to add without prices.
        boolean hasBasket = this.canAddToBasket && ((erpData != null && erpData.hasDisplayPrices()) || appContext.getRights().canAddToBasketWithoutPrices());
        // Parsed as (hasBasket && erpData != null) ? !blocked : hasBasket. An allowed article
        // blocked from order gives false; with no data, the value above stands.
        this.hasBasket = hasBasket && erpData != null ? !erpData.IsBlockedFromOrder() : hasBasket;
    }

    void setBuyButtonVisibility(ErpLightIn erpLightIn)
    {
        // Used when ERP info cannot be loaded, so the result depends only on canAddToBasket and
        // the rights check for this request.
        this.hasBasket = this.canAddToBasket && appContext.getRights().canAddToBasketWithoutPrices(erpLightIn);
    }

    public void setBuyButtonEnabled(boolean enabled)
    {
    }
    public void onBuyButtonClick(View view)
    {
        if(appContext.getRights().isMatthies())
        {
            // This branch passes kTypNr and defaults Quantity to 1; the other branch passes
            // Quantity as it is, together with erpData.
            appContext.getModule(MatthiesBasketModule.class).add(erpLightIn.article, kTypNr, F.defaultIfNull(erpLightIn.Quantity, 1), container);
        }
        else
        {
            BasketModule.get(appContext).getBasket().add(erpLightIn.article, erpData, erpLightIn.Quantity);
            // The callback runs after the article has been added to the basket.
            F.Actions.perform(onAddArticleToBasket, erpLightIn.article, erpData);
            // Client config chooses between the direct order dialog and a plain add-to-basket
            // notice.
            if (appContext.getConfig().getClientConfig().getDirectOrder())
            {
                DirectOrderFragment dialog = new DirectOrderFragment();
                dialog.show(Utils.getFragmentManager(getContext(), view), "directorder_fragment");
            }
            else
            {
                Notify.addToBasket(getContext());
            }
        }
    }

    public void onErpInfoClick(View view)
    {
        // The request goes out only with loaded data that carries an Item and with a registered
        // callback.
        if ( erpData != null && erpData.Item != null && onErpInformationRequest != null)
            onErpInformationRequest.perform(erpLightIn.article, erpData, erpLightIn.Quantity);
    }

    protected void clean()
    {
        erpData = null;
        // Only the icon load is cancelled here; an ERP load still in flight is cancelled only in
        // onDestroy, so its result callback may still run display.
        DataLoader.cancel(bitmapLoader);
        F.setViewVisibility(Utils.ViewHolder.get(container, R.id.divider), false);
        F.setViewVisibility(Utils.ViewHolder.get(container, R.id.depositPriceHint), false);
        F.setViewVisibility(Utils.ViewHolder.get(container, R.id.progressbar), false);
        F.setViewVisibility(Utils.ViewHolder.get(container, R.id.verfuegbar_image), false);
        F.setViewVisibility(Utils.ViewHolder.get(container, R.id.promotion), false);
        F.setViewVisibility(Utils.ViewHolder.get(container, R.id.netto), false);
        F.setViewVisibility(Utils.ViewHolder.get(container, R.id.brutto), false);
        F.setViewVisibility(Utils.ViewHolder.get(container, R.id.discount), false);
        F.setViewVisibility(Utils.ViewHolder.get(container, R.id.total_promotion), false);
        F.setViewVisibility(Utils.ViewHolder.get(container, R.id.total_netto), false);
        F.setViewVisibility(Utils.ViewHolder.get(container, R.id.total_brutto), false);
        F.setViewVisibility(Utils.ViewHolder.get(container, R.id.additional_actions), false);
    }

    protected boolean canLoadErpInformation(ErpLightIn erpLightIn)
    {
        // Overridable; refresh consults it to choose between loading and the rights-only basket
        // check.
        return appContext.getRights().canLoadErpInformation(erpLightIn);
    }

    protected EContextId getContextId()
    {
        // Default context; the constructor uses it to pick the ERP loader.
        return EContextId.ContextID_2;
    }

    private void loadErpData()
    {
        erpLoader.load(erpLightIn,
                (F.AsyncResult<ErpData> result) -> {
                    F.setViewVisibility(Utils.ViewHolder.get(container, R.id.progressbar), false);
                    // onErpDataLoaded then receives the erpData that display has just stored,
                    // which may be null.
                    display(result, erpLightIn);
                    F.Actions.perform(this.onErpDataLoaded,this, this.erpData);
                },
                loader -> {
                    F.setViewVisibility(Utils.ViewHolder.get(container, R.id.progressbar), true);
                    // The return value hands canDownload to the loader when the load starts.
                    return canDownload;
                }
        );
    }

    @Override
    protected void onDestroy()
    {
        // Both loaders are cancelled, and the basket and data-loaded callbacks are released when
        // the controller is destroyed.
        DataLoader.cancel(erpLoader);
        DataLoader.cancel(bitmapLoader);
        onAddArticleToBasket = null;
        onErpDataLoaded = null;
    }
}
