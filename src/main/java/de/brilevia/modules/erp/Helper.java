package de.brilevia.modules.erp;

import android.graphics.Typeface;
import android.widget.TextView;

import de.brilevia.app.AppContext;
import de.brilevia.enums.erp.EPriceCode;

public class Helper {
	/** The net price stands out in bold against the gross price. */
	public static void setPriceHighlights(AppContext appContext, TextView netto, TextView brutto) {
		netto.setTypeface(null, Typeface.BOLD);
		brutto.setTypeface(null, Typeface.NORMAL);
	}

	/** Whether prices of that kind are shown: there is a kind and the price filter does not hide it. */
	public static boolean showPrice(AppContext appContext, EPriceCode code) {
		return code != null && !appContext.getConfig().getAppConfig().getPriceFilter().contains(code.name());
	}
}
