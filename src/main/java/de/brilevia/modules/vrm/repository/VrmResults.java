package de.brilevia.modules.vrm.repository;

import java.util.List;

/** The vehicles a lookup found, and the quota after it. */
public class VrmResults {
	public List<Object> Vehicles;
	public Quota quotaInfo;

	public boolean isEmpty() {
		return Vehicles == null || Vehicles.isEmpty();
	}
}
