/*
 * App module with an empty start hook whose only job is handing out ERP list loaders bound to a
 * context id.
 */
package de.brilevia.modules.erp;

import android.content.Context;

import de.brilevia.app.AppContext;
import de.brilevia.app.module.AppModule;
import de.brilevia.enums.erp.EContextId;
import de.brilevia.modules.erp.repository.ErpDataLoader;
import de.brilevia.modules.erp.repository.data.ErpData;
import de.brilevia.modules.erp.repository.data.ErpLightIn;
import de.brilevia.repository.IListDataLoader;

public class ErpModule extends AppModule {

	public ErpModule(AppContext appContext) {

		super(appContext);

	}

	@Override
	protected void onStart(AppContext appContext, Context context, Object param) {

	}

	public IListDataLoader<ErpLightIn, ErpData> getErpDataLoader(EContextId contextId) {
		// Each call builds a new loader, so the lazily read config flag cached inside a loader is
		// never shared between callers.
		return new ErpDataLoader(contextId);
	}
}
