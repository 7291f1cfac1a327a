/*
 * Shows the basket page and drives ordering from it. The constructor inflates the layout and wires
 * up the pieces: a list whose rows each own a BasketErpController, a totals component, the
 * delivery-time popover and the order button. It also subscribes to app events, which onDestroy
 * removes. refresh redraws the rows, asks the module to recompute the totals, which raises
 * ArticleTotalsChangedEventArgs whose handler redraws the rows, and loads the next delivery time.
 * An order goes straight to send when the options come from configuration; otherwise it goes
 * through the options dialog, whose OrderOptionsConfirmation event calls send.
 */
package de.brilevia.modules.basket.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.brilevia.app.AppContext;
import de.brilevia.data.adapter.generic.TecCat_RecyclerViewAdapter;
import de.brilevia.modules.basket.ArticleTotalsChangedEventArgs;
import de.brilevia.modules.basket.BasketModule;
import de.brilevia.modules.basket.OrderOptionsConfirmation;
import de.brilevia.modules.basket.repository.SendOrderDataLoader;
import de.brilevia.modules.basket.repository.data.OrderOptions;
import de.brilevia.modules.erp.repository.data.ErpLightIn;
import de.brilevia.modules.erp.ui.BasketErpController;
import de.brilevia.modules.routeInformation.Helper;
import de.brilevia.modules.routeInformation.RouteInformation;
import de.brilevia.modules.routeInformation.repository.RouteInfoLoader;
import de.brilevia.modules.settings.SettingsModule;
import de.brilevia.object.BasketArticle;
import de.brilevia.teccat.core.R;
import de.brilevia.ui.CatalogActivity;
import de.brilevia.ui.fragment.ControllerFragment;
import de.brilevia.ui.view.generic.AndroidAware;
import de.brilevia.ui.view.generic.AndroidAwareStatelessController;
import de.brilevia.util.Utils;

import java.util.ArrayList;

/** The basket page: its articles with prices and availability, the totals, the next delivery and the order button. */
public class BasketScreen extends AndroidAwareStatelessController {
	final BasketModule module;
	final Adapter adapter;
	final TextView deliveryTime;

	public BasketScreen(AppContext appContext, ViewGroup container, AndroidAware androidAware) {
		super(appContext, container, androidAware);
		module = BasketModule.get(appContext);
		LayoutInflater.from(getContext()).inflate(R.layout.basket_screen, container, true);
		RecyclerView list = container.findViewById(R.id.recyclerView);
		list.setLayoutManager(new LinearLayoutManager(getContext()));
		list.setAdapter(adapter = new Adapter(getContext(), androidAware));
		registerComponent(new BasketTotals(appContext, container.findViewById(R.id.totals)));
		deliveryTime = container.findViewById(R.id.deliveryTime);
		deliveryTime.setOnClickListener(v -> RouteInformation.Popover.show(getContext(), Utils.getFragmentManager(getContext(), v), 320, 120, container, deliveryTime));
		container.findViewById(R.id.orderButton).setOnClickListener(v -> order());
		// Every basket change goes through refreshTotals, which raises this event, so the rows
		// follow adds and clears.
		appContext.getAppEvents().addEventHandler(this, ArticleTotalsChangedEventArgs.class, (sender, e) -> showArticles());
		// Only a confirmed dialog sends, using the options from the order it built.
		appContext.getAppEvents().addEventHandler(this, OrderOptionsConfirmation.class, (sender, e) -> {
			if (e.order != null) send(e.order.orderOptions);
		});
	}

	@Override
	public void refresh() {
		showArticles();
		module.refreshTotals();
		// The next delivery time loads in the background and replaces the text when it arrives.
		new RouteInfoLoader().load(null, result -> deliveryTime.setText(Helper.formatTime(getContext(), result.Data)));
	}

	void showArticles() {
		// The adapter gets a copy, so later basket changes do not alter the shown list until the
		// next event.
		adapter.setItems(new ArrayList<>(module.getBasket().getArticles()), true);
	}

	/** Sends the order, after the options dialog when the user has options to choose. */
	void order() {
		// A null result means the user must choose options, so the dialog opens; otherwise the
		// configured options are sent at once.
		OrderOptions options = OrderOptionsController.fromConfig(appContext.getConfig(), appContext.getRights());
		if (options == null) {
			// The dialog answers through an OrderOptionsConfirmation event, which the
			// constructor's handler receives.
			Bundle args = OrderOptionsController.getWrapperBundle(null);
			args.putString("title", getString(R.string.textOrder));
			OrderOptionsController.Fragment.start(getContext(), args);
		} else
			send(options);
	}

	/** Sends the basket's articles; on success shows the order number and empties the basket, else shows the error. */
	void send(OrderOptions options) {
		// The articles are copied so the request keeps the list as it was when sent, even if the
		// basket changes during the load.
		new SendOrderDataLoader(new ArrayList<>(module.getBasket().getArticles()), options).load(null, result -> {
			// The basket is emptied only for a result with data; after an error it is kept for
			// another try.
			if (result.Exception != null || result.Data == null) {
				appContext.onException(result.Exception, getContext());
				return;
			}
			Toast.makeText(getContext(), getContext().getString(R.string.textOrderSent, result.Data.OrderId), Toast.LENGTH_LONG).show();
			// clear also recomputes the totals, and their event redraws the now empty list.
			module.getBasket().clear();
		});
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		menu.add(Menu.NONE, R.id.action_settings, Menu.NONE, R.string.textEinstellungen).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the settings item is handled here; any other item goes to the base class.
		if (item.getItemId() != R.id.action_settings) return super.onOptionsItemSelected(item);
		appContext.getModule(SettingsModule.class).start(appContext, getContext(), SettingsModule.Companion.getArgs(SettingsModule.DisplayType.Basket));
		return true;
	}

	@Override
	protected void onDestroy() {
		// Removes the handlers registered in the constructor so app events no longer reach a
		// destroyed screen.
		appContext.getAppEvents().removeEventHandlers(this);
	}

	/**
	 * Each row shows the article number with its name, the quantity, and the ERP prices and
	 * availability for that quantity.
	 */
	static class Adapter extends TecCat_RecyclerViewAdapter<BasketArticle> {
		final AndroidAware androidAware;

		Adapter(Context context, AndroidAware androidAware) {
			super(context);
			this.androidAware = androidAware;
		}

		@Override
		protected View createView(ViewGroup parent, int viewType) {
			View view = inflater.inflate(R.layout.basket_item, parent, false);
			// Each row view gets its own ERP controller, kept in the view's tag, so setupView
			// reuses it when the row is recycled.
			view.setTag(R.id.erpController, new BasketErpController(getAppContext(), (ViewGroup) view.findViewById(R.id.erpLayout), androidAware));
			return view;
		}

		@Override
		protected void setupView(ViewHolder holder, int position, BasketArticle item) {
			((TextView) holder.getView(R.id.title)).setText(Utils.joinNotNullOrEmpty(" ", item.article.EArtNr, item.article.ArtBez));
			((TextView) holder.getView(R.id.quantity)).setText(context.getString(R.string.textQuantity, item.quantity));
			((BasketErpController) holder.itemView.getTag(R.id.erpController)).refresh(ErpLightIn.fromArticle(item.article, item.quantity));
		}
	}

	/**
	 * Hosts the screen in a fragment; start opens it in the catalog activity with the basket text
	 * as its title.
	 */
	public static class Fragment extends ControllerFragment<BasketScreen> {
		@Override
		protected BasketScreen createController(AppContext appContext, ViewGroup container, Bundle savedState) {
			return new BasketScreen(appContext, container, getAndroidAware());
		}

		public static void start(Context context) {
			CatalogActivity.startWithFragment(context, Fragment.class, new Bundle(), context.getString(R.string.textBasket));
		}
	}
}
