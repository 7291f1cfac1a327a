/*
 * Shows one chosen vehicle type. In menu mode this is its name, a two-column grid of link tiles
 * and a product-group button; in details mode it is the name and description with no tiles or
 * button. State carries the module param, the type and the details flag through a Bundle.
 * Fragment.start writes that Bundle and opens a page, and createController rebuilds the screen
 * from it. Picking the Details tile opens this same screen again with details set, so one class
 * serves both pages. The other tiles hand the type to the Eurotax, fast-calculator or
 * product-group module.
 */
package de.brilevia.modules.vehicleSelectionModule.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.brilevia.app.AppContext;
import de.brilevia.data.TMA_State;
import de.brilevia.data.TecCatModule;
import de.brilevia.data.adapter.generic.TecCat_RecyclerViewAdapter;
import de.brilevia.enums.EModule;
import de.brilevia.modules.eurotax.EuroTaxModule;
import de.brilevia.modules.eurotax.ModuleParams;
import de.brilevia.modules.fastCalculator.FastCalculatorModule;
import de.brilevia.modules.vehicleSelectionModule.Helper;
import de.brilevia.modules.productGroupSelector.ProductGroupSelectorModule;
import de.brilevia.modules.vehicleSelectionModule.ModuleParam;
import de.brilevia.object.KHer;
import de.brilevia.object.cars.CatalogType;
import de.brilevia.teccat.core.R;
import de.brilevia.ui.CatalogActivity;
import de.brilevia.ui.fragment.ControllerFragment;
import de.brilevia.ui.view.generic.Controller;

import java.util.ArrayList;
import java.util.List;

/**
 * The screen of a chosen vehicle type: its name and a tile for each of the type's information
 * this app holds. With details set it shows the type's data instead.
 */
public class TypeMenuViewer extends Controller<TypeMenuViewer.State> {
	/**
	 * getLinks only ever produces Eurotax, Details and FastCalculator, and onLinkSelected acts on
	 * just these three.
	 */
	public enum LinkType {
		Top10GenArts, Eurotax, DAT, RepairTimes, ServiceData, AutoData, HaynesInspection, HaynesTechnical, FastCalculator, Details
	}

	/**
	 * fromBundle and toBundle must use the same keys; param and type travel as Serializable, so
	 * their classes must stay serializable.
	 */
	public static class State extends Controller.ControllerState {
		public ModuleParam param;
		public CatalogType type;
		public boolean details;

		@Override
		public void fromBundle(Bundle bundle) {
			param = (ModuleParam) bundle.getSerializable("param");
			type = (CatalogType) bundle.getSerializable("type");
			// A missing "details" key reads as false, which gives the menu mode.
			details = bundle.getBoolean("details");
		}

		@Override
		public void toBundle(Bundle bundle) {
			bundle.putSerializable("param", param);
			bundle.putSerializable("type", type);
			bundle.putBoolean("details", details);
		}
	}

	public static class Fragment extends ControllerFragment<TypeMenuViewer> {
		@Override
		protected TypeMenuViewer createController(AppContext appContext, ViewGroup container, Bundle savedState) {
			return new TypeMenuViewer(appContext, container, getBundle(savedState));
		}

		/**
		 * The State is written into the fragment arguments here, and createController reads them
		 * back through getBundle when the page is built.
		 */
		public static void start(Context context, ModuleParam param, CatalogType type, boolean details, String title) {
			State state = new State();
			state.param = param;
			state.type = type;
			state.details = details;
			Bundle args = new Bundle();
			state.toBundle(args);
			CatalogActivity.startWithFragment(context, Fragment.class, args, title);
		}
	}

	/**
	 * Field initialisers run after the super constructor call, so getContext() is already
	 * available when the adapter is created.
	 */
	final Adapter adapter = new Adapter(getContext());

	public TypeMenuViewer(AppContext appContext, ViewGroup container, Bundle bundle) {
		super(appContext, container, bundle, State.class);
		// The layout is attached to container, so the findViewById calls on container below find
		// its recycler view and button.
		LayoutInflater.from(getContext()).inflate(R.layout.type_menu_viewer, container, true);
		RecyclerView recyclerView = container.findViewById(R.id.recyclerView);
		recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
		recyclerView.setAdapter(adapter);
		adapter.setOnItemClickListener((view, position, item) -> onLinkSelected(item));
		// The lambda reads state when the button is clicked, not at construction, so it uses the
		// param and type current at that moment.
		container.findViewById(R.id.productGroups).setOnClickListener(v -> appContext.getModule(ProductGroupSelectorModule.class)
				.start(appContext, getContext(), ProductGroupSelectorModule.getArgs(state.param.catalogType, state.type)));
	}

	/**
	 * In details mode an empty list is set, so no tiles from an earlier refresh remain in the
	 * grid.
	 */
	@Override
	public void refresh() {
		((TextView) container.findViewById(R.id.title)).setText(state.type.Name);
		TextView description = container.findViewById(R.id.description);
		description.setText(state.type.Description);
		description.setVisibility(state.details ? View.VISIBLE : View.GONE);
		container.findViewById(R.id.productGroups).setVisibility(state.details ? View.GONE : View.VISIBLE);
		adapter.setItems(state.details ? new ArrayList<>() : getLinks(), true);
	}

	/** The link types whose target this app holds. */
	List<LinkType> getLinks() {
		// The order is Eurotax first when the user has that module, then Details always, then
		// FastCalculator when held; for example, a user with only FastCalculator gets [Details,
		// FastCalculator].
		List<LinkType> links = new ArrayList<>();
		if (appContext.getConfig().getUserConfig().hasModule(EModule.Eurotax)) links.add(LinkType.Eurotax);
		links.add(LinkType.Details);
		if (appContext.getConfig().getUserConfig().hasModule(EModule.FastCalculator)) links.add(LinkType.FastCalculator);
		return links;
	}

	/**
	 * Each link matches at most one of the independent checks. The details page takes its title
	 * from Helper for the Details link.
	 */
	void onLinkSelected(LinkType link) {
		if (link == LinkType.Details)
			Fragment.start(getContext(), state.param, state.type, true, Helper.INSTANCE.getText(getContext(), link));
		// Eurotax receives the type number, the number of the param's manufacturer via KHer.getNr,
		// and a TMA_State for the catalogue with the param's catalogue type.
		if (link == LinkType.Eurotax)
			appContext.getModule(EuroTaxModule.class).start(appContext, getContext(), new ModuleParams(state.type.TypeNr, KHer.getNr(state.param.kHer), null,
					new TMA_State(TecCatModule.Catalog, state.param.catalogType, null, null)));
		if (link == LinkType.FastCalculator)
			appContext.getModule(FastCalculatorModule.class).start(appContext, getContext(), FastCalculatorModule.getArgs(state.param.catalogType, state.type));
	}

	/**
	 * Nothing needs releasing, because this screen starts no loader.
	 */
	@Override
	protected void onDestroy() {
	}

	/**
	 * Each tile shows the text and image that Helper gives for its link type, in the home-menu
	 * item layout.
	 */
	static class Adapter extends TecCat_RecyclerViewAdapter<LinkType> {
		Adapter(Context context) {
			super(context);
		}

		@Override
		protected View createView(ViewGroup parent, int viewType) {
			return inflater.inflate(R.layout.app_home_menu_item, parent, false);
		}

		@Override
		protected void setupView(ViewHolder holder, int position, LinkType item) {
			((TextView) holder.getView(R.id.title)).setText(Helper.INSTANCE.getText(context, item));
			((ImageView) holder.getView(R.id.image)).setImageResource(Helper.INSTANCE.getImageResId(item));
		}
	}
}
