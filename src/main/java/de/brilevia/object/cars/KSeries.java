package de.brilevia.object.cars;

import de.brilevia.object.KMod;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A series of models of one manufacturer. */
public class KSeries implements Serializable {
	public Integer SortNo;
	public String Name;
	public List<KMod> KMods = new ArrayList<>();

	public static List<KMod> getKMods(KSeries series) {
		return series != null ? series.KMods : null;
	}

	/** Groups the models by their series name, in the order the series first appear. */
	public static List<KSeries> fromModels(List<KMod> models) {
		Map<String, KSeries> series = new LinkedHashMap<>();
		if (models != null) {
			for (KMod model : models) {
				KSeries s = series.get(model.SeriesBez);
				if (s == null) {
					s = new KSeries();
					s.Name = model.SeriesBez;
					s.SortNo = model.SeriesSortNo;
					series.put(model.SeriesBez, s);
				}
				s.KMods.add(model);
			}
		}
		return new ArrayList<>(series.values());
	}
}
