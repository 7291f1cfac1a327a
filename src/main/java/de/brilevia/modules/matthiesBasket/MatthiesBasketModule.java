/*
 * Stand-in for the Matthies basket, an outside service that can't be had here: adding an article
 * only writes it to the log. No stand-in user has the Matthies right, so the app never adds to it.
 */
package de.brilevia.modules.matthiesBasket;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import de.brilevia.app.AppContext;
import de.brilevia.app.module.AppModule;
import de.brilevia.object.Article;

public class MatthiesBasketModule extends AppModule {
	static final String TAG = "Matthies";

	public MatthiesBasketModule(AppContext appContext) {
		super(appContext);
	}

	@Override
	protected void onStart(AppContext appContext, Context context, Object args) {
	}

	public void add(Article article, Integer kTypNr, int quantity, ViewGroup container) {
		Log.i(TAG, "not sent: " + quantity + " x " + article.ArtNr);
	}
}
