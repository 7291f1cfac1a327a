/*
 * Models one sub-region of a Eurotax graphic, with part and manufacturer data such as GenKrit,
 * OeNr, MakeCode and KritBit alongside the outline. It is filled from JSON by Gson, passed between
 * Android components as a Parcelable, and given to the picture and graph-selector views as a
 * polygon. The Sens string holds alternating x;y coordinates. getPoints parses them once, caches
 * the point list and computes the enclosed area. reduceMemory relies on that cache: it parses
 * first, stores a hash-based sensibility id and then clears Sens.
 */
package de.brilevia.object.eurotax;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import de.brilevia.tools.PointF;
import de.brilevia.ui.EurotaxPicture;
import de.brilevia.ui.GraphSelectorView;
import de.brilevia.util.Utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * class SensSub
 */
public class SensSub implements Parcelable, EurotaxPicture.Sens, GraphSelectorView.GraphPart {


	/** SubSensID [Long] */
	public Long SubSensID;
	/** GraphicID [Long] */
	public Long GraphicID;
	/** GraphicLink [String] */
	public String GraphicLink;
	/** Sort [String] */
	public String Sort;
	/** Desc [String] */
	public String Desc;
	/** Sens [String] */
	public String Sens;

	/** GenKrit [String] */
	public String GenKrit;
	/** OeNr [String] */
	public String OeNr;
	/** OeNrPreCnt [String] */
	public String OeNrPreCnt;
	/** MakeCode [Integer] */
	public Integer MakeCode;
	/** KritBit [Long] */
	public Long KritBit;
	/** LinkPosition [String] */
	public String LinkPosition;
	/** Info [String] */
	public String Info;
	/** Manufacturer [String] */
	public String Manufacturer;
	/** GenArts [String] */
	public String GenArts;

	@Override
	public double getArea() {
		return area;
	}


	@Override
	public String getGroup() {
		// Sub-regions are grouped by their Sort value, not by GraphicLink as in SensMain.
		return Sort;
	}

	@Override
	public Integer getSensibilityId() {
		// Null until reduceMemory assigns it; it is 0 when Sens was already null at that point.
		return sensibilityId;
	}

	public double area;

	@Override
	public List<PointF> getPoints() {
		// The list is built only once. With a null or empty Sens, points stays null, area stays 0
		// and null is returned, so callers must handle a null list.
		if (points == null) {

			area = 0;
			if (Sens != null && !Sens.isEmpty()) {
				points = new ArrayList<>();
				String[] values = Sens.split(";");

				PointF pPrev = new PointF();

				// Each step consumes one x;y pair. For example, "0;0;2;0;2;2;0;2" becomes the
				// square (0,0), (2,0), (2,2), (0,2).
				for (int i = 0; i < values.length; i += 2) {
					float px = Float.parseFloat(values[i]);
					float py = Float.parseFloat(values[i + 1]);

					PointF pt = new PointF(px, py);
					points.add(pt);

					// Shoelace term between the previous and current point. For the square the
					// terms are 0, 0, 4 and 4, giving a running sum of 8.
					area += pPrev.x * pt.y - pPrev.y * pt.x;
					pPrev = pt;
				}

				if (points.size() > 1) {
					// closing term of the shoelace formula (last point to first point)
					PointF pFirst = points.get(0);
					PointF pLast = points.get(points.size() - 1);

					area += pLast.x * pFirst.y;
					area -= pLast.y * pFirst.x;

					// For the square the closing term is 0*0 - 2*0 = 0, so area = |8/2| = 4. The
					// absolute value removes the sign that depends on clockwise or
					// counter-clockwise order.
					area = Math.abs(area / 2);
				}
			}
		}


		return points;
	}

	public void computeArea() {
		// Exists only to trigger getPoints for its side effect of filling area.
		getPoints();
	}

	private List<PointF> points;

	public SensSub() {
	}


	Integer sensibilityId;


	/**
	 * Reads the fifteen fields in the same order writeToParcel writes them; any reordering on
	 * either side would shift every later value. area, points and sensibilityId are not carried
	 * over.
	 */
	public SensSub(Parcel in) {
		SubSensID = (Long) Utils.readFromParcel(in);
		GraphicID = (Long) Utils.readFromParcel(in);
		GraphicLink = (String) Utils.readFromParcel(in);
		Sort = (String) Utils.readFromParcel(in);
		Desc = (String) Utils.readFromParcel(in);
		Sens = (String) Utils.readFromParcel(in);
		GenKrit = (String) Utils.readFromParcel(in);
		OeNr = (String) Utils.readFromParcel(in);
		OeNrPreCnt = (String) Utils.readFromParcel(in);
		MakeCode = (Integer) Utils.readFromParcel(in);
		KritBit = (Long) Utils.readFromParcel(in);
		LinkPosition = (String) Utils.readFromParcel(in);
		Info = (String) Utils.readFromParcel(in);
		Manufacturer = (String) Utils.readFromParcel(in);
		GenArts = (String) Utils.readFromParcel(in);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		Utils.writeToParcel(dest, SubSensID);
		Utils.writeToParcel(dest, GraphicID);
		Utils.writeToParcel(dest, GraphicLink);
		Utils.writeToParcel(dest, Sort);
		Utils.writeToParcel(dest, Desc);
		Utils.writeToParcel(dest, Sens);
		Utils.writeToParcel(dest, GenKrit);
		Utils.writeToParcel(dest, OeNr);
		Utils.writeToParcel(dest, OeNrPreCnt);
		Utils.writeToParcel(dest, MakeCode);
		Utils.writeToParcel(dest, KritBit);
		Utils.writeToParcel(dest, LinkPosition);
		Utils.writeToParcel(dest, Info);
		Utils.writeToParcel(dest, Manufacturer);
		Utils.writeToParcel(dest, GenArts);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<SensSub> CREATOR = new Parcelable.Creator<SensSub>() {
		public SensSub createFromParcel(Parcel in) {
			return new SensSub(in);
		}

		public SensSub[] newArray(int size) {
			return new SensSub[size];
		}
	};


	public static void reduceMemory(List<SensSub> sensList) {
		if (sensList != null) {
			for (SensSub sens : sensList) {

				// This must run before Sens is set to null, since getPoints can only parse while
				// Sens is present and nothing is cached yet.
				sens.computeArea();
				// The id is the Sens string's hashCode, so regions with identical outlines get the
				// same id.
				sens.sensibilityId = sens.Sens == null ? 0 : sens.Sens.hashCode();
				sens.Sens = null;
			}
		}
	}

	// ---------------------------------------------------------------------------------------------
	// JSON
	// ---------------------------------------------------------------------------------------------

	/**
	 * returns typed object from JSON response
	 *
	 * @param jsonResult   - JSON response
	 * @param resultMember - object name in response
	 * @return typed object or null if member is JSON null
	 */
	public static SensSub fromJSON(String jsonResult,
								   String resultMember) {
		JsonObject topOfResult = new JsonParser().parse(jsonResult)
				.getAsJsonObject();
		JsonElement resultObject = topOfResult.get(resultMember);

		// Returns null when the named member is JSON null.
		if (!resultObject.isJsonNull()) {
			Gson gson = new GsonBuilder().create();
			return gson.fromJson(resultObject,
					SensSub.class);
		}
		return null;
	}

	/**
	 * returns typed list from JSON response
	 *
	 * @param jsonResult   - JSON response
	 * @param resultMember - object name in response
	 * @return typed list or empty list if member is JSON null
	 */
	public static List<SensSub> fromJSONList(
			String jsonResult, String resultMember) {

		JsonObject topOfResult = new JsonParser().parse(jsonResult).getAsJsonObject();
		JsonElement resultObject = topOfResult.get(resultMember);
		// The empty list is what a JSON null member returns; otherwise it is replaced by Gson's
		// ArrayList.
		ArrayList<SensSub> result = new ArrayList<SensSub>();
		if (!resultObject.isJsonNull()) {

			Gson gson = new GsonBuilder().create();
			result = gson.fromJson(resultObject,
					new TypeToken<ArrayList<SensSub>>() {
					}.getType());
		}
		return result;
	}

	/**
	 * Creates a map from this Model Can be used for JSON requests etc.
	 *
	 * @return Map
	 */
	public Map<String, Object> toMap() {
		// Only non-null fields are copied, in insertion order, under their field names, so absent
		// values are left out of a request entirely.
		Map<String, Object> outMap = new LinkedHashMap<>();

		if (this.SubSensID != null) outMap.put("SubSensID", this.SubSensID);
		if (this.GraphicID != null) outMap.put("GraphicID", this.GraphicID);
		if (this.GraphicLink != null) outMap.put("GraphicLink", this.GraphicLink);
		if (this.Sort != null) outMap.put("Sort", this.Sort);
		if (this.Desc != null) outMap.put("Desc", this.Desc);
		if (this.Sens != null) outMap.put("Sens", this.Sens);
		if (this.GenKrit != null) outMap.put("GenKrit", this.GenKrit);
		if (this.OeNr != null) outMap.put("OeNr", this.OeNr);
		if (this.OeNrPreCnt != null) outMap.put("OeNrPreCnt", this.OeNrPreCnt);
		if (this.MakeCode != null) outMap.put("MakeCode", this.MakeCode);
		if (this.KritBit != null) outMap.put("KritBit", this.KritBit);
		if (this.LinkPosition != null) outMap.put("LinkPosition", this.LinkPosition);
		if (this.Info != null) outMap.put("Info", this.Info);
		if (this.Manufacturer != null) outMap.put("Manufacturer", this.Manufacturer);
		if (this.GenArts != null) outMap.put("GenArts", this.GenArts);
		return outMap;
	}
}
