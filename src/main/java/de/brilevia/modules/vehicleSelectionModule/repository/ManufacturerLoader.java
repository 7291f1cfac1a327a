/*
 * Fetches the KHer list of one catalogue type through MGetKHer in AsyncDataLoader's run. When the
 * user config says to hide manufacturer logos, it clears each entry's Thumb before returning the
 * list.
 */
package de.brilevia.modules.vehicleSelectionModule.repository;

import android.os.Handler;

import de.brilevia.enums.ECatalogType;
import de.brilevia.modules.vehicleSelectionModule.ModuleParam;
import de.brilevia.modules.vehicleSelectionModule.repository.ws.MGetKHer;
import de.brilevia.object.KHer;
import de.brilevia.repository.AsyncDataLoader;
import de.brilevia.ws.WebServiceV4;

import java.util.List;

/** Loads the manufacturers of a catalogue, without logos when the user config hides them. */
public class ManufacturerLoader extends AsyncDataLoader<Void, List<KHer>> {
	ECatalogType catalogType;

	public ManufacturerLoader(ModuleParam param) {
		// Copied at construction, so changing the param afterwards has no effect on the request.
		catalogType = param.catalogType;
	}

	@Override
	protected List<KHer> run(Handler dispatcher, Void param) throws Exception {
		List<KHer> kHers = WebServiceV4.getInstance().getResponseData(new MGetKHer(catalogType));
		if (getAppContext().getConfig().getUserConfig().hideManufacturerLogo())
			for (KHer kHer : kHers) kHer.Thumb = null;
		return kHers;
	}
}
