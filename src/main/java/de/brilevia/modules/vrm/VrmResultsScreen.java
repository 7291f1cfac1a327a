package de.brilevia.modules.vrm;

import android.content.Context;

import de.brilevia.app.AppContext;
import de.brilevia.enums.ECatalogType;
import de.brilevia.modules.search.repository.data.ESearchContext;
import de.brilevia.modules.vehicleSelectionModule.VehicleSelectionModule;
import de.brilevia.modules.vrm.repository.VrmResults;
import de.brilevia.ui.view.Popover;

/**
 * The vehicles a lookup found: the vehicle selection's list of types, titled by the query; a
 * type opens its screen.
 */
public class VrmResultsScreen {
	public static class Fragment {
		public static void start(AppContext appContext, Context context, Param param, VrmResults results) {
			Popover.dismiss();
			ECatalogType catalogType = param.tmaState != null && param.tmaState.catalogType != null ? param.tmaState.catalogType : ECatalogType.Pkw;
			appContext.getModule(VehicleSelectionModule.class).start(appContext, context,
					VehicleSelectionModule.getArgs(catalogType, null, results.Vehicles, param.query, ESearchContext.Vehicle, param.query));
		}
	}
}
