/*
 * The search parameters handed between screens as a Parcelable. writeToParcel and CREATOR go
 * through the same fields in the same order, and copy makes a shallow duplicate.
 */
package de.brilevia.modules.search;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import de.brilevia.data.TMA_State;
import de.brilevia.enums.ECatalogType;
import de.brilevia.modules.search.repository.data.ESearchContext;
import de.brilevia.object.cars.CatType;

/** What to search and where: the query, its context and, for a search in a list, that list's catalogue and type. */
public class ModuleParam implements Parcelable {
	public ESearchContext SearchContext;
	public String Query;
	public Integer QueryType;
	/** The view a tablet's popover points at; not kept in a parcel. */
	public View anchor;
	public boolean externalCall;
	public ECatalogType CatalogType;
	public CatType Type;
	public TMA_State TmaState;

	public ModuleParam() {
	}

	/**
	 * Shallow: the copy shares the anchor view, the type and the TMA state with the original.
	 */
	public ModuleParam copy() {
		ModuleParam copy = new ModuleParam();
		copy.SearchContext = SearchContext;
		copy.Query = Query;
		copy.QueryType = QueryType;
		copy.anchor = anchor;
		copy.externalCall = externalCall;
		copy.CatalogType = CatalogType;
		copy.Type = Type;
		copy.TmaState = TmaState;
		return copy;
	}

	@Override
	public int describeContents() {
		// Zero, because the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// createFromParcel must read in exactly this order; a field moved in one place only shifts
		// every later value.
		parcel.writeSerializable(SearchContext);
		parcel.writeString(Query);
		parcel.writeSerializable(QueryType);
		// The flag goes in as 1 or 0.
		parcel.writeInt(externalCall ? 1 : 0);
		parcel.writeSerializable(CatalogType);
		parcel.writeSerializable(Type);
		parcel.writeSerializable(TmaState);
	}

	public static final Creator<ModuleParam> CREATOR = new Creator<ModuleParam>() {
		@Override
		public ModuleParam createFromParcel(Parcel parcel) {
			ModuleParam param = new ModuleParam();
			param.SearchContext = (ESearchContext) parcel.readSerializable();
			param.Query = parcel.readString();
			param.QueryType = (Integer) parcel.readSerializable();
			// Any value other than zero reads back as true.
			param.externalCall = parcel.readInt() != 0;
			param.CatalogType = (ECatalogType) parcel.readSerializable();
			// The type and the TMA state travel by Java serialization, so their objects must be
			// Serializable.
			param.Type = (CatType) parcel.readSerializable();
			param.TmaState = (TMA_State) parcel.readSerializable();
			return param;
		}

		@Override
		public ModuleParam[] newArray(int size) {
			// Filled with nulls; Parcelable needs this when an array of these is unparcelled.
			return new ModuleParam[size];
		}
	};
}
