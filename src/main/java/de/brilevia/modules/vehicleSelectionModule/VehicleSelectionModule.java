/*
 * An app module whose getArgs overloads build the ModuleParam that onStart receives as its Object
 * args. onStart casts it back, picks the first step and a title, and starts
 * VehicleSelectionScreen's fragment.
 */
package de.brilevia.modules.vehicleSelectionModule;

import android.content.Context;

import de.brilevia.app.AppContext;
import de.brilevia.app.module.AppModule;
import de.brilevia.enums.ECatalogType;
import de.brilevia.modules.search.repository.data.ESearchContext;
import de.brilevia.modules.vehicleSelectionModule.ui.VehicleSelectionScreen;
import de.brilevia.object.KHer;
import de.brilevia.object.cars.KTyp;
import de.brilevia.teccat.core.R;

import java.util.List;

/**
 * The vehicle selection: manufacturer, series, model and type of a catalogue, each a page.
 */
public class VehicleSelectionModule extends AppModule {
	public VehicleSelectionModule(AppContext appContext) {
		super(appContext);
	}

	public static Object getArgs(ECatalogType catalogType) {
		// Without lists, onStart opens at Manufacturers with the catalogue's default title.
		return new ModuleParam(catalogType);
	}

	/** Opens on the given manufacturers, or on the given types when there are any. */
	@SuppressWarnings("unchecked")
	public static Object getArgs(ECatalogType catalogType, List kHers, List kTypes, String query, ESearchContext searchContext, String title) {
		ModuleParam param = new ModuleParam(catalogType);
		// These casts are unchecked, so the elements are not checked here; a list of another type
		// fails only where an element is read.
		param.kHers = (List<KHer>) kHers;
		param.kTypes = (List<KTyp>) kTypes;
		param.query = query;
		param.searchContext = searchContext;
		param.title = title;
		return param;
	}

	@Override
	protected void onStart(AppContext appContext, Context context, Object args) {
		ModuleParam param = (ModuleParam) args;
		// Any non-null kTypes selects the Types step, an empty list included.
		VehicleSelectionScreen.Step step = param.kTypes != null ? VehicleSelectionScreen.Step.Types : VehicleSelectionScreen.Step.Manufacturers;
		// A given title takes precedence over the catalogue's default one.
		VehicleSelectionScreen.Fragment.start(context, param, step, param.title != null ? param.title : getTitle(context, param.catalogType));
	}

	static String getTitle(Context context, ECatalogType catalogType) {
		switch (catalogType) {
			case Nkw:
				return context.getString(R.string.textNkw);
			case Lcv:
				return context.getString(R.string.textLcv);
			case Motorcycle:
				return context.getString(R.string.textMotorcycle);
			// Every other catalogue type, Pkw among them, gets the textPkw title.
			default:
				return context.getString(R.string.textPkw);
		}
	}
}
