package de.brilevia.modules.vrm.repository;

import java.util.List;

import de.brilevia.object.cars.KTyp;

/** The vehicles a lookup found, and the quota after it. */
public class VrmResults {
	public List<KTyp> Vehicles;
	public Quota quotaInfo;

	public boolean isEmpty() {
		return Vehicles == null || Vehicles.isEmpty();
	}
}
