package de.brilevia.modules.vrm.repository;

import java.util.List;

/** The free-text search that takes the lookups without a domain of their own. */
public class FreeSearchDomain extends SearchDomain {
	public final List<SearchDomain> vrmSearchDomains;
	public boolean vehicleTextSearch;
	public boolean motorcycleTextSearch;

	public FreeSearchDomain(List<SearchDomain> vrmSearchDomains, boolean vehicleTextSearch, boolean motorcycleTextSearch) {
		this.vrmSearchDomains = vrmSearchDomains;
		this.vehicleTextSearch = vehicleTextSearch;
		this.motorcycleTextSearch = motorcycleTextSearch;
	}
}
