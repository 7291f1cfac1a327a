package de.brilevia.modules.vrm.repository;

import android.os.Handler;

import java.util.List;

import de.brilevia.modules.vrm.Param;
import de.brilevia.modules.vrm.repository.ws.MGetVrmQuota;
import de.brilevia.repository.AsyncDataLoader;
import de.brilevia.ws.WebServiceV4;

/** Reads the quota of each domain that counts its lookups into the domain, and hands the param on. */
public class RefreshQuotaDataLoader extends AsyncDataLoader<List<SearchDomain>, Param> {
	final Param param;

	public RefreshQuotaDataLoader(Param param) {
		this.param = param;
	}

	@Override
	protected Param run(Handler sender, List<SearchDomain> searchDomains) throws Exception {
		if (searchDomains != null) for (SearchDomain domain : searchDomains)
			if (domain.needsQuotaCheck) domain.quota = WebServiceV4.getInstance().getResponseData(new MGetVrmQuota((VrmSearchDomain) domain));
		return param;
	}
}
