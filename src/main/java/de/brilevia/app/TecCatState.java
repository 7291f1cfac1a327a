package de.brilevia.app;

import android.os.Bundle;

import de.brilevia.data.TecCatModule;
import de.brilevia.enums.ECatalogType;
import de.brilevia.modules.productGroupSelector.repository.data.TreeNode;
import de.brilevia.object.cars.CatType;

import java.io.Serializable;

/** Where a catalogue screen stands: catalogue, vehicle type and product group. */
public class TecCatState implements Serializable {
	static final String KEY = "tecCatState";

	public TecCatModule Module;
	public ECatalogType CatalogType;
	public CatType Type;
	public TreeNode TreeNode;

	public Integer getKTypNr() {
		return Type != null ? Type.getTypeNr() : null;
	}

	@SuppressWarnings("unchecked")
	public static <T extends TecCatState> T fromBundle(Bundle bundle, Class<T> cls, AppContext appContext) {
		return bundle != null ? (T) bundle.getSerializable(KEY) : null;
	}

	/** @param isInitial the state of a new page, as opposed to a saved one; both are kept alike */
	public static void toBundle(Bundle bundle, TecCatState state, AppContext appContext, boolean isInitial) {
		bundle.putSerializable(KEY, state);
	}
}
