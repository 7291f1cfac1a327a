/*
 * Lists one step of the manufacturer, series, model and type drill-down, taking the entries from
 * lists already in the ModuleParam or from a loader. Each page keeps its own State (param and
 * step) in a Bundle. onItemSelected copies the param, fills in the picked entry and starts the
 * next page, so earlier pages keep their own param. The loader that is running is held in a field
 * so onDestroy can cancel it. A search action sits on top, and so does a lookup menu entry when
 * the catalogue has lookup domains.
 */
package de.brilevia.modules.vehicleSelectionModule.ui;

import de.brilevia.enums.ECatalogType;
import de.brilevia.modules.search.SearchModule;
import de.brilevia.modules.search.repository.data.ESearchContext;
import de.brilevia.modules.search.ui.SearchAction;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.brilevia.app.AppContext;
import de.brilevia.core.F;
import de.brilevia.data.PagedList;
import de.brilevia.data.TMA_State;
import de.brilevia.data.TecCatModule;
import de.brilevia.data.adapter.generic.TecCat_RecyclerViewAdapter;
import de.brilevia.modules.vehicleSelectionModule.Helper;
import de.brilevia.modules.vehicleSelectionModule.ModuleParam;
import de.brilevia.modules.vehicleSelectionModule.repository.ArticleTypeLoader;
import de.brilevia.modules.vehicleSelectionModule.repository.ManufacturerLoader;
import de.brilevia.modules.vehicleSelectionModule.repository.ModelLoader;
import de.brilevia.modules.vehicleSelectionModule.repository.SeriesLoader;
import de.brilevia.modules.vehicleSelectionModule.repository.TypeLoader;
import de.brilevia.modules.vrm.Param;
import de.brilevia.modules.vrm.VrmModule;
import de.brilevia.object.KHer;
import de.brilevia.object.KMod;
import de.brilevia.object.cars.CatalogType;
import de.brilevia.object.cars.KSeries;
import de.brilevia.repository.IDataLoader;
import de.brilevia.repository.data.PagedRequest;
import de.brilevia.teccat.core.R;
import de.brilevia.tools.ImageLoader;
import de.brilevia.ui.CatalogActivity;
import de.brilevia.ui.fragment.ControllerFragment;
import de.brilevia.ui.view.generic.Controller;

import java.util.ArrayList;
import java.util.List;

/**
 * One step of the vehicle selection: the manufacturers, series, models or types of a catalogue.
 * Picking an entry opens the next step as a new page.
 */
public class VehicleSelectionScreen extends Controller<VehicleSelectionScreen.State> {
	/**
	 * loadTypes asks for a single paged request starting at 0 with this size and shows whatever
	 * items come back.
	 */
	static final int PAGE_SIZE = 100;

	public enum Step {Manufacturers, Series, Models, Types}

	/**
	 * fromBundle and toBundle must use the same keys, "param" and "step".
	 */
	public static class State extends Controller.ControllerState {
		public ModuleParam param;
		public Step step;

		@Override
		public void fromBundle(Bundle bundle) {
			param = (ModuleParam) bundle.getSerializable("param");
			step = (Step) bundle.getSerializable("step");
		}

		@Override
		public void toBundle(Bundle bundle) {
			bundle.putSerializable("param", param);
			bundle.putSerializable("step", step);
		}
	}

	public static class Fragment extends ControllerFragment<VehicleSelectionScreen> {
		@Override
		protected VehicleSelectionScreen createController(AppContext appContext, ViewGroup container, Bundle savedState) {
			return new VehicleSelectionScreen(appContext, container, getBundle(savedState));
		}

		public static void start(Context context, ModuleParam param, Step step, String title) {
			State state = new State();
			state.param = param;
			state.step = step;
			Bundle args = new Bundle();
			state.toBundle(args);
			CatalogActivity.startWithFragment(context, Fragment.class, args, title);
		}
	}

	final Adapter adapter;
	final TextView message;
	/**
	 * Holds the last loader started, so onDestroy can cancel it; it stays null when the step shows
	 * lists taken from the param.
	 */
	IDataLoader<?, ?> loader;

	public VehicleSelectionScreen(AppContext appContext, ViewGroup container, Bundle bundle) {
		super(appContext, container, bundle, State.class);
		LayoutInflater.from(getContext()).inflate(R.layout.vehicle_selection, container, true);
		message = container.findViewById(R.id.message);
		RecyclerView recyclerView = container.findViewById(R.id.recyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		adapter = new Adapter(getContext());
		recyclerView.setAdapter(adapter);
		adapter.setOnItemClickListener((view, position, item) -> onItemSelected(item));
		// The search context is chosen when the search is started: Bikes for the Motorcycle
		// catalogue, Vehicle for every other catalogue.
		registerComponent(new SearchAction(appContext, container, a -> SearchModule.getArgs(null,
				state.param.catalogType == ECatalogType.Motorcycle ? ESearchContext.Bikes : ESearchContext.Vehicle)));
	}

	/** The number-plate lookup, when the user has lookups for the catalogue. */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// The lookup item is added only when VrmModule returns at least one search domain for this
		// catalogue.
		if (!appContext.getModule(VrmModule.class).getSearchDomains(state.param.catalogType).isEmpty())
			menu.add(Menu.NONE, R.id.action_vrm, Menu.NONE, R.string.textVRMLookup).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Any other menu item is left to the base class.
		if (item.getItemId() != R.id.action_vrm) return super.onOptionsItemSelected(item);
		Param param = VrmModule.getArgs(null, null, new TMA_State(TecCatModule.Catalog, state.param.catalogType, ESearchContext.Vehicle, null));
		// Setting the anchor makes VrmModule open the lookup as a popover at the action's view
		// instead of as a page; the cast requires the context to be an Activity.
		param.anchor = ((Activity) getContext()).findViewById(R.id.action_vrm);
		appContext.getModule(VrmModule.class).start(appContext, getContext(), param);
		return true;
	}

	@Override
	public void refresh() {
		ModuleParam param = state.param;
		// Manufacturers and Types use lists preset in the param when present. Series and Models
		// always load.
		switch (state.step) {
			case Manufacturers:
				if (param.kHers != null) show(param.kHers);
				else load(new ManufacturerLoader(param), null);
				break;
			case Series:
				load(new SeriesLoader(param), null);
				break;
			case Models:
				load(new ModelLoader(param), null);
				break;
			case Types:
				// Preset car types are converted to CatalogType before display, with true as the
				// second argument of fromCarTypes.
				if (param.kTypes != null) show(CatalogType.fromCarTypes(param.kTypes, true));
				else loadTypes(param);
				break;
		}
	}

	/**
	 * The catalogue type is written into the state's own param, so the changed value is also what
	 * copy passes to the next page and what toBundle saves.
	 */
	void loadTypes(ModuleParam param) {
		// a van model's types come from the car or the truck catalogue
		param.catalogType = Helper.INSTANCE.getCatalogType(param);
		// With articleParams set, ArticleTypeLoader supplies the types; otherwise TypeLoader does.
		IDataLoader<PagedRequest, PagedList<CatalogType>> types = param.articleParams != null ? new ArticleTypeLoader(param) : new TypeLoader(param);
		loader = types;
		// On failure only the message shows the exception's text and the list is left as it was;
		// on success the page's items are shown.
		types.load(new PagedRequest(0, PAGE_SIZE), result -> {
			if (result.Exception != null) showError(result.Exception);
			else show(result.Data.Items);
		});
	}

	<T> void load(IDataLoader<Void, List<T>> dataLoader, Void args) {
		// Every caller passes null as args, since the loaders used here take no input.
		loader = dataLoader;
		dataLoader.load(args, result -> {
			if (result.Exception != null) showError(result.Exception);
			else show(result.Data);
		});
	}

	void show(List<?> items) {
		// The items are copied into a new list, so the adapter does not hold the loader's own
		// list.
		adapter.setItems(new ArrayList<>(items), true);
		// An empty result shows the no-data text; any entries hide the message.
		F.setTextOrHide(message, items.isEmpty() ? getString(R.string.textNoDataToDisplay) : null);
	}

	void showError(Exception exception) {
		F.setTextOrHide(message, exception.getMessage());
	}

	/**
	 * A KHer goes to Series when its Series flag is set and to Models otherwise. A KSeries goes to
	 * Models, a KMod to Types, and a CatalogType to the type screen in menu mode. Any other item
	 * is ignored.
	 */
	void onItemSelected(Object item) {
		ModuleParam next = copy(state.param);
		if (item instanceof KHer) {
			next.kHer = (KHer) item;
			Fragment.start(getContext(), next, next.kHer.Series ? Step.Series : Step.Models, next.kHer.Bez);
		} else if (item instanceof KSeries) {
			next.kSeries = (KSeries) item;
			Fragment.start(getContext(), next, Step.Models, next.kSeries.Name);
		} else if (item instanceof KMod) {
			next.kMod = (KMod) item;
			Fragment.start(getContext(), next, Step.Types, next.kMod.Bez);
		} else if (item instanceof CatalogType) {
			TypeMenuViewer.Fragment.start(getContext(), next, (CatalogType) item, false, ((CatalogType) item).Name);
		}
	}

	/** A copy of the param without the given lists, for the next step. */
	static ModuleParam copy(ModuleParam param) {
		// kHers and kTypes are not copied, so the next page loads its own entries; for example,
		// picking a model yields a Types page whose kTypes is null, so loadTypes runs.
		ModuleParam next = new ModuleParam(param.catalogType);
		next.kHer = param.kHer;
		next.kSeries = param.kSeries;
		next.kMod = param.kMod;
		next.articleParams = param.articleParams;
		return next;
	}

	@Override
	protected void onDestroy() {
		// Stops the last loader started when the page goes away; nothing is cancelled if the lists
		// came from the param.
		if (loader != null) loader.cancel();
	}

	static class Adapter extends TecCat_RecyclerViewAdapter<Object> {
		Adapter(Context context) {
			super(context);
		}

		@Override
		protected View createView(ViewGroup parent, int viewType) {
			return inflater.inflate(R.layout.vehicle_selection_item, parent, false);
		}

		@Override
		protected void setupView(ViewHolder holder, int position, Object item) {
			TextView title = holder.getView(R.id.title);
			TextView subtitle = holder.getView(R.id.subtitle);
			ImageView image = holder.getView(R.id.image);
			String thumb = null;
			CharSequence text = null;
			CharSequence description = null;
			if (item instanceof KHer) {
				text = ((KHer) item).Bez;
				thumb = ((KHer) item).Thumb;
			} else if (item instanceof KSeries) {
				text = ((KSeries) item).Name;
			} else if (item instanceof KMod) {
				KMod kMod = (KMod) item;
				text = kMod.Bez;
				thumb = kMod.KHerThumb;
			} else if (item instanceof CatalogType) {
				text = ((CatalogType) item).Name;
				description = ((CatalogType) item).Description;
			}
			title.setText(text);
			F.setTextOrHide(subtitle, description);
			F.setViewVisibility(image, thumb != null);
			if (thumb != null) ImageLoader.load(thumb, image);
		}
	}
}
