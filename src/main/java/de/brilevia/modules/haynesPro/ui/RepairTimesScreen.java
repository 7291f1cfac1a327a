/*
 * Shows the repair times the HaynesPro service gives for a vehicle type and a set of FastTD ids,
 * and puts a tapped one into a basket. getWrapperBundle packs the catalogue, the type and the ids
 * into a bundle through State, and the fragment builds the screen from that bundle. The
 * constructor sets up the list and calls refresh, which runs RepairTimesDataLoader with the
 * state's ids and hands the tasks to the adapter. A tap goes to toBasket, which chooses the basket
 * by the user's rights.
 */
package de.brilevia.modules.haynesPro.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.brilevia.app.AppContext;
import de.brilevia.core.F;
import de.brilevia.data.adapter.generic.TecCat_RecyclerViewAdapter;
import de.brilevia.data.loader.ViewDataLoader;
import de.brilevia.enums.ECatalogType;
import de.brilevia.modules.basket.BasketModule;
import de.brilevia.modules.basket.BasketRepairTime;
import de.brilevia.modules.haynesPro.HaynesProAsyncDataLoader;
import de.brilevia.modules.haynesPro.HaynesProModule;
import de.brilevia.modules.haynesPro.repository.data.ExtRepairTaskV3;
import de.brilevia.modules.matthiesBasket.MatthiesBasketModule;
import de.brilevia.teccat.core.R;
import de.brilevia.tools.Json;
import de.brilevia.tools.Notify;
import de.brilevia.ui.fragment.ControllerFragment;
import de.brilevia.ui.view.generic.Controller;
import de.brilevia.ws.matthies.LabourTimesToBasket;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The repair times of a vehicle type for FastTD ids, text and hours; a tap puts one into the basket. */
public class RepairTimesScreen extends Controller<RepairTimesScreen.State> {
	/**
	 * The screen's arguments; fromBundle reads the same three keys that toBundle writes, so a key
	 * renamed on one side only comes back as null.
	 */
	public static class State extends Controller.ControllerState {
		ECatalogType CatalogType;
		Integer KTypNr;
		long[] FastTDs;

		@Override
		public void fromBundle(Bundle bundle) {
			CatalogType = (ECatalogType) bundle.getSerializable("catalogType");
			KTypNr = (Integer) bundle.getSerializable("kTypNr");
			FastTDs = bundle.getLongArray("fastTDs");
		}

		@Override
		public void toBundle(Bundle bundle) {
			bundle.putSerializable("catalogType", CatalogType);
			bundle.putSerializable("kTypNr", KTypNr);
			bundle.putLongArray("fastTDs", FastTDs);
		}
	}

	public static class Fragment extends ControllerFragment<RepairTimesScreen> {
		@Override
		protected RepairTimesScreen createController(AppContext appContext, ViewGroup container, Bundle bundle) {
			return new RepairTimesScreen(appContext, container, getBundle(bundle));
		}
	}

	/**
	 * One row per task: the description as title and the time in hours as subtitle; refresh
	 * replaces its items.
	 */
	final TecCat_RecyclerViewAdapter<ExtRepairTaskV3> adapter;

	public RepairTimesScreen(AppContext appContext, ViewGroup container, Bundle bundle) {
		super(appContext, container, bundle, State.class);
		// The recycler view looked up below comes from this layout in the container, so this step
		// must come first.
		ViewDataLoader.wrapContainer(R.layout.view_recycler_view, container);
		adapter = new TecCat_RecyclerViewAdapter<ExtRepairTaskV3>(getContext()) {
			@Override
			protected View createView(ViewGroup parent, int viewType) {
				return inflater.inflate(R.layout.vehicle_selection_item, parent, false);
			}

			@Override
			protected void setupView(ViewHolder holder, int position, ExtRepairTaskV3 item) {
				holder.<TextView>getView(R.id.title).setText(item.description);
				// The time is in hundredths of hours, so 150 shows as 1.50 h; String.format uses
				// the default locale, which can turn the point into a comma.
				holder.<TextView>getView(R.id.subtitle).setText(String.format("%.2f h", HaynesProModule.getTimeValue(item.time)));
			}
		};
		// Each tap sends the task to toBasket, so tapping the same row twice adds it twice.
		adapter.setOnItemClickListener((view, position, item) -> toBasket(item));
		RecyclerView list = container.findViewById(R.id.recyclerView);
		list.setLayoutManager(new LinearLayoutManager(getContext()));
		list.setAdapter(adapter);
		// Runs last, because its callback fills the adapter that is created above.
		refresh();
	}

	@Override
	public void refresh() {
		// The loader holds the catalogue and the type; the FastTD ids are its load input.
		new ViewDataLoader<>(appContext, container, new RepairTimesDataLoader(state.CatalogType, state.KTypNr)).load(state.FastTDs, result -> {
			// Both steps run for every result: the exception goes to the app context and the data
			// go to the list.
			appContext.onException(result.Exception, getContext());
			adapter.setItems(result.Data, true);
		});
	}

	/** Matthies users send it to their outside basket; the others get it priced in the app's basket. */
	void toBasket(ExtRepairTaskV3 task) {
		// Matthies users get a labour time with id, description and hours. The return keeps the
		// task out of the app's basket and skips the app's notice, because the Matthies module
		// shows the service's own answer.
		if (appContext.getRights().isMatthies()) {
			LabourTimesToBasket.Labourtime labourtime = new LabourTimesToBasket.Labourtime();
			labourtime.Id = task.id;
			labourtime.Description = task.description;
			labourtime.Time = HaynesProModule.getTimeValue(task.time);
			appContext.getModule(MatthiesBasketModule.class).add(labourtime, container);
			return;
		}
		// Other users get the id, the hours and the computable flag, stored in the app's basket
		// with this screen's catalogue and type.
		BasketRepairTime repairTime = new BasketRepairTime();
		repairTime.Id = task.id;
		repairTime.Time = HaynesProModule.getTimeValue(task.time);
		repairTime.Computable = task.computable;
		BasketModule.get(appContext).getBasket().add(repairTime, state.CatalogType, state.KTypNr);
		Notify.addToBasket(getContext());
	}

	/**
	 * The bundle holds ids as a long array, so the list is unboxed one by one; a null element
	 * would throw a NullPointerException. For example, [12, 34] becomes {12, 34}.
	 */
	public static Bundle getWrapperBundle(ECatalogType catalogType, Integer kTypNr, List<Long> fastTDs) {
		State state = new State();
		state.CatalogType = catalogType;
		state.KTypNr = kTypNr;
		state.FastTDs = new long[fastTDs.size()];
		for (int i = 0; i < fastTDs.size(); i++) state.FastTDs[i] = fastTDs.get(i);
		return Controller.toBundle(state, RepairTimesScreen.class);
	}

	/**
	 * Nothing to release: refresh keeps no reference to its loader.
	 */
	@Override
	protected void onDestroy() {
	}

	/** Asks the service for the repair times of the vehicle type and the FastTD ids. */
	static class RepairTimesDataLoader extends HaynesProAsyncDataLoader<long[], List<ExtRepairTaskV3>> {
		/**
		 * Sent to the service as the string parameter carTypeId.
		 */
		final Integer kTypNr;

		RepairTimesDataLoader(ECatalogType catalogType, Integer kTypNr) {
			super(catalogType);
			this.kTypNr = kTypNr;
		}

		@Override
		protected List<ExtRepairTaskV3> run(Handler handler, long[] fastTDs) throws Exception {
			List<String> ids = new ArrayList<>();
			for (long id : fastTDs) ids.add(F.toString(id));
			return Arrays.asList(getWebService().getResponseData("getRepairTasksV3",
					data -> Json.getItem(data, null, ExtRepairTaskV3[].class),
					"carTypeId", F.toString(kTypNr), "typeCategory", "CAR", "fastTdIds", ids));
		}
	}
}
