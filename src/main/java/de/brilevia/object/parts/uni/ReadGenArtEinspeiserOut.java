/*
 * Carries two lists, generic articles and suppliers, between Android components as a Parcelable
 * and builds itself from JSON with Gson. The parcel constructor and writeToParcel must both handle
 * GenArts before Einspeiser, because a Parcel is read back in the order it was written; swapping
 * one side would feed supplier data into the generic article list.
 */
package de.brilevia.object.parts.uni;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import de.brilevia.util.Utils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReadGenArtEinspeiserOut	implements Parcelable {

	public List<GenArt> GenArts;
	public List<Einspeiser> Einspeiser;
	
	/**
	 * Leaves both lists null, so toMap on such an object returns an empty map.
	 */
	public ReadGenArtEinspeiserOut() {
		
	}

	public ReadGenArtEinspeiserOut(Parcel p)  {
		this.GenArts = Utils.readFromParcel(p, GenArt.class);
		this.Einspeiser = Utils.readFromParcel(p, Einspeiser.class);
	}
	
	/** save object in parcel */
	public void writeToParcel(Parcel p, int flags) {
		Utils.writeToParcel(p, this.GenArts);
		Utils.writeToParcel(p, this.Einspeiser);
	}

	public static final Parcelable.Creator<ReadGenArtEinspeiserOut> CREATOR = new Parcelable.Creator<ReadGenArtEinspeiserOut>() {
		public ReadGenArtEinspeiserOut createFromParcel(Parcel p) {
			return new ReadGenArtEinspeiserOut(p);
		}

		public ReadGenArtEinspeiserOut[] newArray(int size) {
			return new ReadGenArtEinspeiserOut[size];
		}
	};
	
	public int describeContents() {
		return 0;
	}

	/**
	 * With a null or empty property the whole top-level JSON object is deserialized, otherwise
	 * only the member of that name, and a JSON null there yields null instead of an object. Gson
	 * matches the keys GenArts and Einspeiser to the fields by name.
	 */
	public static ReadGenArtEinspeiserOut fromJSON(String json, String property) {
	    
		JsonElement data = new JsonParser().parse(json).getAsJsonObject();
	    
	    if (!TextUtils.isEmpty(property)) {
	        data = ((JsonObject)data).get(property);
	    }

	    if (!data.isJsonNull()) {
	        Gson gson = new GsonBuilder().create();
	        return gson.fromJson(data, ReadGenArtEinspeiserOut.class);
	    }
	    
	    return null;
	}
	
	/**
	 * Unlike fromJSON, property is always applied here and must name an array of objects; a JSON
	 * null member yields an empty list.
	 */
	public static List<ReadGenArtEinspeiserOut> fromJSONList(String json, String property) {
	    JsonElement data = new JsonParser().parse(json).getAsJsonObject().get(property);
	    List<ReadGenArtEinspeiserOut> r = new ArrayList<ReadGenArtEinspeiserOut>();
	    if (!data.isJsonNull()) {
	        Gson gson = new GsonBuilder().create();
	        Type listType = new TypeToken<ArrayList<ReadGenArtEinspeiserOut>>(){}.getType();
	        r = gson.fromJson(data, listType);
	    }
	    
	    return r;
	}
	
	/**
	 * The LinkedHashMap keeps GenArts before Einspeiser, and a null list leaves its key out
	 * entirely.
	 */
	public Map<String, Object> toMap() {
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		
		if (this.GenArts != null) {
		    r.put("GenArts", this.GenArts);
		}		
		if (this.Einspeiser != null) {
		    r.put("Einspeiser", this.Einspeiser);
		}
		
		return r;
	}
}
