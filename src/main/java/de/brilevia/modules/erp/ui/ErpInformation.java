/*
 * Loads the ERP data of one article in a quantity and fills a page with its availability icon and
 * text, a row for each shown price and a row for each stock location. State carries the article,
 * quantity and TMA state through a Bundle, and createFragmentWrapperBundle writes the same keys,
 * which the Fragment reads back when it builds the controller. refresh sets the title, shows the
 * progress bar and starts the loader; its callback display hides the bar and rebuilds both row
 * lists. onDestroy cancels that loader.
 */
package de.brilevia.modules.erp.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import de.brilevia.app.AppContext;
import de.brilevia.core.F;
import de.brilevia.data.AvailabilityManager;
import de.brilevia.data.TMA_State;
import de.brilevia.enums.erp.EContextId;
import de.brilevia.enums.erp.EPriceCode;
import de.brilevia.modules.erp.ErpModule;
import de.brilevia.modules.erp.Helper;
import de.brilevia.modules.erp.repository.data.ErpData;
import de.brilevia.modules.erp.repository.data.ErpLightIn;
import de.brilevia.modules.erp.repository.data.Location;
import de.brilevia.modules.erp.repository.data.Price;
import de.brilevia.object.Article;
import de.brilevia.repository.DataLoader;
import de.brilevia.repository.IDataLoader;
import de.brilevia.teccat.core.R;
import de.brilevia.ui.fragment.ControllerFragment;
import de.brilevia.ui.view.generic.Controller;

/**
 * The ERP information of an article for a quantity: its prices, its availability and its stock per
 * location. The info button of the article's ERP block opens it.
 */
public class ErpInformation extends Controller<ErpInformation.State> {
	public static class State extends Controller.ControllerState {
		public Article article;
		public Integer quantity;
		public TMA_State tmaState;

		/**
		 * Reads exactly the keys that toBundle writes, so renaming a key on one side breaks
		 * restoring the page.
		 */
		@Override
		public void fromBundle(Bundle bundle) {
			article = bundle.getParcelable("article");
			quantity = F.getInteger(bundle, "quantity");
			tmaState = TMA_State.fromBundle(bundle);
		}

		@Override
		public void toBundle(Bundle bundle) {
			bundle.putParcelable("article", article);
			F.putInteger(bundle, "quantity", quantity);
			TMA_State.toBundle(tmaState, bundle);
		}
	}

	public static class Fragment extends ControllerFragment<ErpInformation> {
		@Override
		protected ErpInformation createController(AppContext appContext, ViewGroup container, Bundle savedState) {
			return new ErpInformation(appContext, container, getBundle(savedState));
		}
	}

	/** The page's arguments, naming its fragment and title for BaseFragment.startNewFragment. */
	public static Bundle createFragmentWrapperBundle(Context context, Article article, Integer quantity, TMA_State tmaState) {
		// The state is written through State.toBundle, so the fragment's controller later restores
		// it with the same keys.
		State state = new State();
		state.article = article;
		state.quantity = quantity;
		state.tmaState = tmaState;
		Bundle bundle = new Bundle();
		state.toBundle(bundle);
		bundle.putString("fragmentClassKey", Fragment.class.getName());
		bundle.putString("title", context.getString(R.string.textErpInformation));
		return bundle;
	}

	final IDataLoader<ErpLightIn, ErpData> erpLoader;

	/**
	 * The loader is taken once here, so refresh loads through it and onDestroy cancels the same
	 * instance.
	 */
	public ErpInformation(AppContext appContext, ViewGroup container, Bundle bundle) {
		super(appContext, container, bundle, State.class);
		erpLoader = appContext.getModule(ErpModule.class).getErpDataLoader(EContextId.ContextID_2);
		// The layout is attached to the container right away, because refresh and display look
		// their views up in the container.
		LayoutInflater.from(getContext()).inflate(R.layout.erp_information, container, true);
	}

	@Override
	public void refresh() {
		// A missing quantity counts as one, both in the title and in the ERP request, so a null
		// quantity asks for one article.
		int quantity = F.defaultIfNull(state.quantity, 1);
		((TextView) container.findViewById(R.id.title)).setText(getContext().getString(R.string.textErpQuantityArticle, quantity, state.article.ArtBez));
		F.setViewVisibility(container.findViewById(R.id.progressbar), true);
		erpLoader.load(ErpLightIn.fromArticle(state.article, quantity), this::display);
	}

	/**
	 * Runs as the loader's callback and rebuilds the whole result part of the page each time.
	 */
	void display(F.AsyncResult<ErpData> result) {
		F.setViewVisibility(container.findViewById(R.id.progressbar), false);
		ErpData data = result.Data;
		// An exception carried inside the ERP data takes priority; only when there is no data at
		// all is the result's own exception used.
		Exception error = data != null ? data.Exception : result.Exception;
		ImageView image = container.findViewById(R.id.verfuegbar_image);
		TextView description = container.findViewById(R.id.description);
		ViewGroup prices = container.findViewById(R.id.erpPrices);
		ViewGroup locations = container.findViewById(R.id.locations);
		// Old rows are removed first, so a repeated refresh never stacks rows and an error leaves
		// both lists empty.
		prices.removeAllViews();
		locations.removeAllViews();
		// Missing data or any error shows the error icon with the error's message; with no data
		// and no exception the description is set to null.
		if (data == null || error != null) {
			image.setImageResource(R.drawable.erp_error);
			description.setText(error != null ? error.getMessage() : null);
			return;
		}
		image.setImageBitmap(new AvailabilityManager(getContext()).get(data.Availability));
		description.setText(data.AvailDescription);
		// Without an item, only the availability icon and text are shown.
		if (data.Item == null) return;
		// A price gets a row only when Helper.showPrice allows its price code in this app; the row
		// shows its description and its value formatted in its own currency.
		if (data.Item.Prices != null) for (Price price : data.Item.Prices) {
			if (Helper.showPrice(appContext, EPriceCode.get(price.PriceCode)))
				addRow(prices, price.Description, appContext.getCurrencyFormatter().format(price.Value, price.CurrencyCode));
		}
		// Each stock location gets a row with its title and its quantity text as given.
		if (data.Item.Locations != null) for (Location location : data.Item.Locations)
			addRow(locations, location.Title, location.Quantity);
	}

	void addRow(ViewGroup parent, String title, String value) {
		// The row is inflated without attaching it, so that it is added to the parent exactly
		// once, by the addView call below.
		View row = LayoutInflater.from(getContext()).inflate(R.layout.erp_information_row, parent, false);
		((TextView) row.findViewById(android.R.id.text1)).setText(title);
		((TextView) row.findViewById(android.R.id.text2)).setText(value);
		parent.addView(row);
	}

	@Override
	protected void onDestroy() {
		// Cancels the loader taken in the constructor, so display is not asked to fill a page that
		// is gone.
		DataLoader.cancel(erpLoader);
	}
}
