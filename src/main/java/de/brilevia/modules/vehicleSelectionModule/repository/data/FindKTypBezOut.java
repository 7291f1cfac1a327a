/*
 * Holds one page of vehicle types found by a search, together with MaxCount and PageCount. It
 * moves between Android components through Parcel, is built from JSON with Gson, and can be
 * exported as a map. The Parcel constructor must read the fields in the same order that
 * writeToParcel writes them: Items, MaxCount, PageCount.
 */
package de.brilevia.modules.vehicleSelectionModule.repository.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import de.brilevia.object.cars.KTyp;
import de.brilevia.util.Utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FindKTypBezOut implements Parcelable
{

	public List<KTyp> Items;
    public Integer MaxCount;
    public Integer PageCount;
    
    public FindKTypBezOut()
    {
    }
    
    /**
     * The read order mirrors writeToParcel; changing one without the other assigns values to the
     * wrong fields.
     */
    public FindKTypBezOut(Parcel parcel)
    {
    	Items 		= (List<KTyp>)Utils.readFromParcel(parcel, KTyp.class);
    	MaxCount 	= (Integer) Utils.readFromParcel(parcel);
    	PageCount 	= (Integer) Utils.readFromParcel(parcel);
    }
    

	@Override
	public int describeContents()
	{
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags)
    {
	    Utils.writeToParcel(dest, Items);
	    Utils.writeToParcel(dest, MaxCount);
	    Utils.writeToParcel(dest, PageCount);
	}
	
	
	public static final Parcelable.Creator<FindKTypBezOut> CREATOR = new Parcelable.Creator<FindKTypBezOut>()
	{
		@Override
		public FindKTypBezOut createFromParcel(Parcel parcel)
		{
			return new FindKTypBezOut(parcel);
		}
		
		@Override
		public FindKTypBezOut[] newArray(int size)
		{
			return new FindKTypBezOut[size];
		}
	};
	
	/**
	 * Parses the text, which must be a JSON object, and with a non-empty tag descends into that
	 * member first. For example, {"Result":{"MaxCount":2}} with tag "Result" gives MaxCount 2.
	 * Returns null when the selected element is JSON null.
	 */
	public static FindKTypBezOut fromJSON(String json, String tag)
	{
		FindKTypBezOut result = null;
		JsonElement elem = new JsonParser().parse(json);
		
		// getAsJsonObject throws IllegalStateException when the root is not a JSON object.
		elem = elem.getAsJsonObject();
		
		if (!TextUtils.isEmpty(tag))
			elem = ((JsonObject)elem).get(tag);
		
		if (!elem.isJsonNull())
		{
			Gson gson = new GsonBuilder().create();
			result = gson.fromJson(elem, FindKTypBezOut.class);
		}

		return result;
	}	
	
	/**
	 * Unlike fromJSON, this always descends into tag. It starts from an empty list, so a JSON null
	 * member gives an empty list rather than null.
	 */
	public static List<FindKTypBezOut> fromJSONList(String json, String tag)
	{
		List<FindKTypBezOut> result = null;
		JsonElement elem = new JsonParser().parse(json);
		
		elem = elem.getAsJsonObject();
		elem = ((JsonObject)elem).get(tag);
		result = new ArrayList<FindKTypBezOut>();
		
		if (!elem.isJsonNull())
		{
			Gson gson = new GsonBuilder().create();			
			result = gson.fromJson(elem, new TypeToken<ArrayList<FindKTypBezOut>>(){}.getType());
		}

		return result;
	}

    /**
     * Only non-null fields are added, in the order Items, MaxCount, PageCount. For example, with
     * only MaxCount 5 set the map is {MaxCount=5}.
     */
    public Map<String, Object> toMap()
    {
        Map<String, Object> map = new LinkedHashMap<>();
        if (Items != null)
            map.put("Items", Items);

        if (MaxCount != null)
            map.put("MaxCount", MaxCount);

        if (PageCount != null)
            map.put("PageCount", PageCount);

        return map;
    }
}
