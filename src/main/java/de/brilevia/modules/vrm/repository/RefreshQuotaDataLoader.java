package de.brilevia.modules.vrm.repository;

import android.os.Handler;

import java.util.List;

import de.brilevia.modules.vrm.Param;
import de.brilevia.repository.AsyncDataLoader;

/** Reads the quota of the domains that count their lookups; no domain counts them yet. */
public class RefreshQuotaDataLoader extends AsyncDataLoader<List<SearchDomain>, Param> {
	final Param param;

	public RefreshQuotaDataLoader(Param param) {
		this.param = param;
	}

	@Override
	protected Param run(Handler sender, List<SearchDomain> searchDomains) {
		return param;
	}
}
