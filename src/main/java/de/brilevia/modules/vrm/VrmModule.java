package de.brilevia.modules.vrm;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

import de.brilevia.app.AppContext;
import de.brilevia.app.module.AppModule;
import de.brilevia.data.TMA_State;
import de.brilevia.enums.ECatalogType;
import de.brilevia.modules.vrm.repository.SearchDomain;
import de.brilevia.modules.vrm.repository.VrmResults;
import de.brilevia.repository.AsyncDataLoader;
import de.brilevia.repository.IDataLoader;

/**
 * The vehicle lookups by number plate, key number or VIN. So far the user has no lookup domains,
 * so the search lists none and no lookup runs.
 */
public class VrmModule extends AppModule {
	public VrmModule(AppContext appContext) {
		super(appContext);
	}

	@Override
	protected void onStart(AppContext appContext, Context context, Object args) {
	}

	public static Param getArgs(String query, SearchDomain searchDomain, TMA_State tmaState) {
		Param param = new Param();
		param.query = query;
		param.searchDomain = searchDomain;
		param.tmaState = tmaState;
		return param;
	}

	public List<SearchDomain> getSearchDomains(ECatalogType catalogType) {
		return new ArrayList<>();
	}

	public IDataLoader<Param, VrmResults> getDataLoader(ECatalogType catalogType) {
		return new AsyncDataLoader<Param, VrmResults>() {
			@Override
			protected VrmResults run(Handler sender, Param param) {
				throw new UnsupportedOperationException("No vehicle lookup for " + param.searchDomain);
			}
		};
	}
}
