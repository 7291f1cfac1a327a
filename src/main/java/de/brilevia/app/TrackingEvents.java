/*
 * Stand-in for the usage-tracking service, which can't be had here: it writes each event to the
 * log and sends nothing.
 */
package de.brilevia.app;

import android.util.Log;

import de.brilevia.data.TMA_State;

public class TrackingEvents {
	static final String TAG = "Tracking";

	public void addArticleToBasket(TMA_State state) {
		Log.i(TAG, "article added to basket: " + (state != null && state.article != null ? state.article.ArtNr : null));
	}

	public void articleErpInfoFormCall(TMA_State state) {
		Log.i(TAG, "ERP information opened");
	}

	public void WSVC_ERP_ResponseTimestamp(int itemCount, int milliseconds) {
		Log.i(TAG, "ERP answered " + itemCount + " items in " + milliseconds + " ms");
	}

	public void articleListFilter(TMA_State state, int pageIndex, String keywords) {
		Log.i(TAG, "article list page " + pageIndex + ": " + keywords);
	}
}
