package de.brilevia.modules.vehicleSelectionModule.repository;

import de.brilevia.modules.vehicleSelectionModule.repository.data.FindKTypBezOut;
import de.brilevia.object.KMod;
import de.brilevia.object.cars.KTyp;
import de.brilevia.object.cars.TruckKTyp;

import java.util.ArrayList;
import java.util.List;

/** Turns the vehicle requests' answers into the lists the screens show; no answer is an empty list. */
public class VehiclesConverter {
	public static List<KMod> convertKMod(List<KMod> response) {
		return response != null ? response : new ArrayList<>();
	}

	public static List<KTyp> convertKTyp(FindKTypBezOut response) {
		return response != null && response.Items != null ? response.Items : new ArrayList<>();
	}

	public static List<TruckKTyp> convertTruckKTyp(List<TruckKTyp> response) {
		return response != null ? response : new ArrayList<>();
	}
}
