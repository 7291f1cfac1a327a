/*
 * Shows the customers a search returned. The query and its type live in State, which is written to
 * and read from a Bundle, so the fragment can be started with getArgs and rebuilt from saved
 * state. refresh runs loadCustomers through an AsyncDataLoader, then fills the list and shows a
 * no-data message when nothing came back without an error. onDestroy cancels a load that is still
 * running.
 */
package de.brilevia.modules.cis.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import de.brilevia.app.AppContext;
import de.brilevia.core.F;
import de.brilevia.data.adapter.generic.TecCat_RecyclerViewAdapter;
import de.brilevia.modules.cis.repository.GetCustomers_V1;
import de.brilevia.modules.cis.repository.data.Customer;
import de.brilevia.repository.AsyncDataLoader;
import de.brilevia.repository.IDataLoader;
import de.brilevia.teccat.core.R;
import de.brilevia.ui.CatalogActivity;
import de.brilevia.ui.fragment.ControllerFragment;
import de.brilevia.ui.view.generic.Controller;
import de.brilevia.ws.WebServiceV4;

/** The customers of the customer information system that a search found: number, name and town. */
public class CisSearchResultScreen extends Controller<CisSearchResultScreen.State> {
	public static class State extends Controller.ControllerState {
		public String query;
		public Integer queryType;

		@Override
		public void fromBundle(Bundle bundle) {
			// The keys must match toBundle's, and getArgs writes through toBundle, so start
			// arguments and saved state share one format.
			query = bundle.getString("query");
			queryType = F.getInteger(bundle, "queryType");
		}

		@Override
		public void toBundle(Bundle bundle) {
			bundle.putString("query", query);
			F.putInteger(bundle, "queryType", queryType);
		}
	}

	public static class Fragment extends ControllerFragment<CisSearchResultScreen> {
		@Override
		protected CisSearchResultScreen createController(AppContext appContext, ViewGroup container, Bundle savedState) {
			return new CisSearchResultScreen(appContext, container, getBundle(savedState));
		}

		public static void start(Context context, String query, Integer queryType) {
			// The query also serves as the page title.
			CatalogActivity.startWithFragment(context, Fragment.class, getArgs(query, queryType), query);
		}
	}

	protected static Bundle getArgs(String query, Integer queryType) {
		State state = new State();
		state.query = query;
		state.queryType = queryType;
		Bundle args = new Bundle();
		state.toBundle(args);
		return args;
	}

	final Adapter adapter;
	final TextView message;
	IDataLoader<Void, List<Customer>> loader;

	public CisSearchResultScreen(AppContext appContext, ViewGroup container, Bundle bundle) {
		super(appContext, container, bundle, State.class);
		// The list and its rows reuse the vehicle-selection layouts.
		LayoutInflater.from(getContext()).inflate(R.layout.vehicle_selection, container, true);
		message = container.findViewById(R.id.message);
		RecyclerView recyclerView = container.findViewById(R.id.recyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		adapter = new Adapter(getContext());
		recyclerView.setAdapter(adapter);
	}

	/** The first 20 customers that match the query. */
	protected List<Customer> loadCustomers() throws Exception {
		// Offset 0 and count 20 fetch only the first page; no later pages are loaded here.
		return WebServiceV4.getInstance().getResponseData(new GetCustomers_V1(state.queryType, state.query, 0, 20));
	}

	@Override
	public void refresh() {
		// Each refresh replaces the loader in this field, so onDestroy cancels only the latest
		// one.
		loader = new AsyncDataLoader<Void, List<Customer>>() {
			@Override
			protected List<Customer> run(Handler sender, Void argument) throws Exception {
				return loadCustomers();
			}
		};
		loader.load(null, result -> {
			// The error is reported and the list is still set to whatever data came back.
			appContext.onException(result.Exception, getContext());
			adapter.setItems(result.Data, true);
			// The message shows only for an empty result without an error, for example 0 customers
			// and no exception; otherwise it is hidden.
			F.setTextOrHide(message, F.count(result.Data) == 0 && result.Exception == null ? getString(R.string.textNoDataToDisplay) : null);
		});
	}

	@Override
	protected void onDestroy() {
		if (loader != null) loader.cancel();
	}

	static class Adapter extends TecCat_RecyclerViewAdapter<Customer> {
		Adapter(Context context) {
			super(context);
		}

		@Override
		protected View createView(ViewGroup parent, int viewType) {
			return inflater.inflate(R.layout.vehicle_selection_item, parent, false);
		}

		@Override
		protected void setupView(ViewHolder holder, int position, Customer item) {
			((TextView) holder.getView(R.id.title)).setText(item.Name);
			// The subtitle is the customer number and the town, with a missing town shown as empty
			// text.
			F.setTextOrHide(holder.getView(R.id.subtitle), item.CustomerNo + "  " + F.defaultIfNull(item.Town, ""));
			// Customers carry no picture, so the row's image is hidden.
			F.setViewVisibility(holder.getView(R.id.image), false);
		}
	}
}
