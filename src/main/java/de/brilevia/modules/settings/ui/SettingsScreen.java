/*
 * Lists the currency formatters offered by the app's formatter manager in a RecyclerView and marks
 * the current one. refresh rebuilds the adapter from the manager. A click raises
 * CurrencyFormatterChangedEventArgs on the app events and refreshes, and a
 * CurrencyFormatterListChangedEventArgs refreshes too. The state carries only the ModuleParam,
 * parcelled under "param". Both handlers hang on this controller and are removed together in
 * onDestroy.
 */
package de.brilevia.modules.settings.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.brilevia.app.AppContext;
import de.brilevia.data.adapter.generic.TecCat_RecyclerViewAdapter;
import de.brilevia.modules.settings.CurrencyFormatter;
import de.brilevia.modules.settings.CurrencyFormatterChangedEventArgs;
import de.brilevia.modules.settings.CurrencyFormatterListChangedEventArgs;
import de.brilevia.modules.settings.ModuleParam;
import de.brilevia.teccat.core.R;
import de.brilevia.ui.CatalogActivity;
import de.brilevia.ui.fragment.ControllerFragment;
import de.brilevia.ui.view.generic.Controller;

import java.util.ArrayList;
import java.util.List;

/**
 * The settings: the currency formats to choose from, each shown by its sample, the selected one
 * checked. Picking one makes it the format of every price shown afterwards.
 */
public class SettingsScreen extends Controller<SettingsScreen.State> {
	public static class State extends Controller.ControllerState {
		public ModuleParam param;

		@Override
		public void fromBundle(Bundle bundle) {
			// fromBundle and toBundle must use the same key, or a restored screen loses its param.
			param = bundle.getParcelable("param");
		}

		@Override
		public void toBundle(Bundle bundle) {
			bundle.putParcelable("param", param);
		}
	}

	public static class Fragment extends ControllerFragment<SettingsScreen> {
		@Override
		protected SettingsScreen createController(AppContext appContext, ViewGroup container, Bundle savedState) {
			return new SettingsScreen(appContext, container, getBundle(savedState));
		}

		public static void start(Context context, String title, ModuleParam param) {
			State state = new State();
			state.param = param;
			CatalogActivity.startWithFragment(context, Fragment.class, Controller.toBundle(state, SettingsScreen.class), title);
		}
	}

	/**
	 * A field initializer runs after the super constructor, so getContext() is already usable
	 * here.
	 */
	final Adapter adapter = new Adapter(getContext());

	public SettingsScreen(AppContext appContext, ViewGroup container, Bundle bundle) {
		super(appContext, container, bundle, State.class);
		RecyclerView list = new RecyclerView(getContext());
		// With an id the framework can save and restore the list's view state.
		list.setId(R.id.recyclerView);
		list.setLayoutManager(new LinearLayoutManager(getContext()));
		list.setAdapter(adapter);
		container.addView(list);
		adapter.setOnItemClickListener((view, position, item) -> {
			// The screen does not set the formatter itself; it raises the event and then
			// refreshes, so the check marks are redrawn from the app's current formatter.
			appContext.getAppEvents().onEvent(this, new CurrencyFormatterChangedEventArgs(item));
			refresh();
		});
		// the list is rebuilt in the background after each sign-in
		appContext.getAppEvents().addEventHandler(this, CurrencyFormatterListChangedEventArgs.class, (sender, args) -> refresh());
	}

	@Override
	public void refresh() {
		List<CurrencyFormatter> formatters = appContext.getCurrencyFormatterManager().getAvailableCurrencyFormatters();
		// A null list from the manager is shown as an empty one.
		adapter.setItems(formatters != null ? formatters : new ArrayList<>(), true);
	}

	@Override
	protected void onDestroy() {
		appContext.getAppEvents().removeEventHandlers(this);
	}

	static class Adapter extends TecCat_RecyclerViewAdapter<CurrencyFormatter> {
		Adapter(Context context) {
			super(context);
		}

		@Override
		protected View createView(ViewGroup parent, int viewType) {
			// Reuses a row layout that has a title and a checkbox.
			return inflater.inflate(R.layout.article_list_filter_item, parent, false);
		}

		@Override
		protected void setupView(ViewHolder holder, int position, CurrencyFormatter item) {
			// formatters of the same sample look alike to the user, so the sample tells the selected one
			String currency = getAppContext().getConfig().getDefaultCurrencyCode();
			// The row and the current formatter are both sampled with the app's default currency
			// code, so the two strings can be compared. Two formatters with the same sample are
			// both checked.
			String sample = item.getSample(currency);
			((TextView) holder.getView(R.id.title)).setText(sample);
			((CheckBox) holder.getView(R.id.checkbox)).setChecked(sample.equals(getAppContext().getCurrencyFormatter().getSample(currency)));
		}
	}
}
