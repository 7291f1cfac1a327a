package de.brilevia.modules.vrm;

import android.content.Context;

import java.util.List;

import de.brilevia.app.AppContext;
import de.brilevia.app.module.AppModule;
import de.brilevia.app.module.ModuleControllerState;
import de.brilevia.data.TMA_State;
import de.brilevia.enums.ECatalogType;
import de.brilevia.modules.vrm.repository.SearchDomain;
import de.brilevia.teccat.core.R;
import de.brilevia.ui.CatalogActivity;

/** The vehicle lookups by number plate, key number or VIN, in the search domains of the user. */
public class VrmModule extends AppModule {
	public VrmModule(AppContext appContext) {
		super(appContext);
	}

	/** Opens the lookup in a popover at the param's anchor; without an anchor, as a page. */
	@Override
	protected void onStart(AppContext appContext, Context context, Object args) {
		Param param = (Param) args;
		if (param.anchor != null) VrmScreen.Fragment.start(context, param);
		else CatalogActivity.startWithFragment(context, VrmScreen.Fragment.class,
				ModuleControllerState.getWrapperBundle(new VrmScreen.State(), param, VrmScreen.class), context.getString(R.string.textVRMLookup));
	}

	public static Param getArgs(String query, SearchDomain searchDomain, TMA_State tmaState) {
		Param param = new Param();
		param.query = query;
		param.searchDomain = searchDomain;
		param.tmaState = tmaState;
		return param;
	}

	public List<SearchDomain> getSearchDomains(ECatalogType catalogType) {
		return Helper.getSearchDomains(getAppContext(), catalogType);
	}

	public VrmModuleDataLoader getDataLoader(ECatalogType catalogType) {
		return new VrmModuleDataLoader(catalogType);
	}
}
