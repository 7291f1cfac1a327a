package de.brilevia.modules.vrm.repository;

/** A lookup of an extern system: its kind, the system and the module that allows it. */
public class VrmSearchDomain extends SearchDomain {
	public final ERefID refId;
	public int systemId;
	public int moduleId;
	public int mode;

	public VrmSearchDomain(ERefID refId) {
		this.refId = refId;
	}
}
