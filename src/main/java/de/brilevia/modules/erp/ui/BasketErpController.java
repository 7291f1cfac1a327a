/*
 * Adapts ErpController for the basket: it passes a null kTypNr, disables adding to the basket,
 * keeps ERP info requests, hides the promotion price and shows total prices.
 */
package de.brilevia.modules.erp.ui;

import android.view.ViewGroup;

import de.brilevia.app.AppContext;
import de.brilevia.ui.view.generic.AndroidAware;

public class BasketErpController extends ErpController
{
    public BasketErpController(AppContext app, ViewGroup container, AndroidAware android)
    {
        // The flags are canAddToBasket false and canRequestErpInfo true.
        super(app, container, null, false, true, android);
    }

    @Override
    protected boolean showPromotionalPrice()
    {
        return false;
    }
    @Override
    protected boolean showTotalPrices()
    {
        return true;
    }
}
