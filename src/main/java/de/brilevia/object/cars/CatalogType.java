package de.brilevia.object.cars;

import de.brilevia.modules.vrm.repository.ERefID;

import java.util.ArrayList;
import java.util.List;

/** A vehicle type as the catalogue screens show it, whatever its kind. */
public class CatalogType implements CatType {
	public Integer TypeNr;
	public String Name;
	/** Build years and power. */
	public String Description;
	/** How the type was reached. */
	public ERefID Source;

	@Override
	public Integer getTypeNr() {
		return TypeNr;
	}

	/** Build years given as yyyymm, shown as mm/yyyy. */
	static String years(Integer from, Integer to) {
		return month(from) + " - " + month(to);
	}

	static String month(Integer yyyymm) {
		return yyyymm != null ? String.format("%02d/%d", yyyymm % 100, yyyymm / 100) : "";
	}

	/** @param withModel prefix the name with manufacturer and model, for lists without a model */
	public static List<CatalogType> fromCarTypes(List<KTyp> types, boolean withModel) {
		List<CatalogType> result = new ArrayList<>();
		if (types == null) return result;
		for (KTyp t : types) {
			CatalogType c = new CatalogType();
			c.TypeNr = t.KTypNr;
			c.Name = withModel ? t.KHerBez + " " + t.KModBez + " " + t.Bez : t.Bez;
			c.Description = years(t.BJvon, t.BJbis) + ", " + t.KW + " kW / " + t.PS + " PS";
			result.add(c);
		}
		return result;
	}

	public static List<CatalogType> fromTruckTypes(List<TruckKTyp> types) {
		List<CatalogType> result = new ArrayList<>();
		if (types == null) return result;
		for (TruckKTyp t : types) {
			CatalogType c = new CatalogType();
			c.TypeNr = t.NkwTypNr;
			c.Name = t.Bez;
			c.Description = years(t.BJvon, t.BJbis) + ", " + t.KW + " kW, " + t.Tonnage + " t";
			result.add(c);
		}
		return result;
	}
}
