/*
 * Models one main region of a Eurotax graphic. It is loaded from JSON with Gson or passed between
 * Android components as a Parcelable, and the picture and graph-selector views use it as a
 * polygon. The Sens string holds alternating x;y coordinates. getPoints parses it once, caches the
 * point list and computes the polygon's area along the way. reduceMemory forces that parse,
 * derives a sensibility id from the string's hash and then clears Sens, so later getPoints calls
 * depend on the cached list.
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
 * class SensMain
 */
public class SensMain implements Parcelable, EurotaxPicture.Sens, GraphSelectorView.GraphPart {


	/** MainSensID [Long] */
	public Long MainSensID;
	/** GraphicID [Long] */
	public Long GraphicID;
	/** GraphicLink [String] */
	public String GraphicLink;
	/** Desc [String] */
	public String Desc;
	/** Sens [String] */
	public String Sens;
	/** LinkPosition [String] */
	public String LinkPosition;

	@Override
	public double getArea() {
		return area;
	}

	@Override
	public String getGroup() {
		// Main regions are grouped by their GraphicLink value, while SensSub groups by Sort.
		return GraphicLink;
	}

	@Override
	public Integer getSensibilityId() {
		// Stays null until reduceMemory sets it; it is 0 when Sens was already null at that point.
		return sensibilityId;
	}

	public double area;

	@Override
	public List<PointF> getPoints() {
		// Parsing runs only while no list is cached, so the area is also computed once. When Sens
		// is null or empty, points stays null, area stays 0 and null is returned.
		if (points == null) {

			area = 0;
			if (Sens != null && !Sens.isEmpty()) {
				points = new ArrayList<>();
				String[] values = Sens.split(";");

				PointF pPrev = new PointF();

				// Values are consumed in x;y pairs, so "0;0;4;0;4;3" yields the points (0,0),
				// (4,0) and (4,3).
				for (int i = 0; i < values.length; i += 2) {
					float px = Float.parseFloat(values[i]);
					float py = Float.parseFloat(values[i + 1]);

					PointF pt = new PointF(px, py);
					points.add(pt);

					// Adds the cross product of the previous and current point for the shoelace
					// sum. For the example the terms are 0, 0 and 12, because the first point is
					// (0,0).
					area += pPrev.x * pt.y - pPrev.y * pt.x;
					pPrev = pt;
				}

				if (points.size() > 1) {
					// closing term of the shoelace formula (last point to first point)
					PointF pFirst = points.get(0);
					PointF pLast = points.get(points.size() - 1);

					area += pLast.x * pFirst.y;
					area -= pLast.y * pFirst.x;

					// In the example the closing term is 4*0 - 3*0 = 0, so area = |12/2| = 6, the
					// triangle's area. Math.abs makes the result the same for either winding
					// direction.
					area = Math.abs(area / 2);
				}
			}
		}


		return points;
	}

	public void computeArea() {
		getPoints();
	}

	private List<PointF> points;

	public static void reduceMemory(List<SensMain> sensList) {
		if (sensList != null) {
			for (SensMain sens : sensList) {

				// The area has to be computed before Sens is cleared, because getPoints reads Sens
				// only while no points are cached.
				sens.computeArea();
				sens.sensibilityId = sens.Sens == null ? 0 : sens.Sens.hashCode();
				sens.Sens = null;
			}
		}
	}

	Integer sensibilityId;

	public SensMain() {
	}

	public static final Parcelable.Creator<SensMain> CREATOR = new Parcelable.Creator<SensMain>() {
		public SensMain createFromParcel(Parcel in) {
			return new SensMain(in);
		}

		public SensMain[] newArray(int size) {
			return new SensMain[size];
		}
	};

	/**
	 * Fields must be read in exactly the order writeToParcel writes them. area, points and
	 * sensibilityId are not parcelled, so a copy starts without them.
	 */
	public SensMain(Parcel in) {
		MainSensID = (Long) Utils.readFromParcel(in);
		GraphicID = (Long) Utils.readFromParcel(in);
		GraphicLink = (String) Utils.readFromParcel(in);
		Desc = (String) Utils.readFromParcel(in);
		Sens = (String) Utils.readFromParcel(in);
		LinkPosition = (String) Utils.readFromParcel(in);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		Utils.writeToParcel(dest, MainSensID);
		Utils.writeToParcel(dest, GraphicID);
		Utils.writeToParcel(dest, GraphicLink);
		Utils.writeToParcel(dest, Desc);
		Utils.writeToParcel(dest, Sens);
		Utils.writeToParcel(dest, LinkPosition);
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
	public static SensMain fromJSON(String jsonResult, String resultMember) {
		JsonObject topOfResult = new JsonParser().parse(jsonResult).getAsJsonObject();
		JsonElement resultObject = topOfResult.get(resultMember);

		// A JSON null member gives null instead of a deserialized object.
		if (!resultObject.isJsonNull()) {
			Gson gson = new GsonBuilder().create();
			return gson.fromJson(resultObject, SensMain.class);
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
	public static List<SensMain> fromJSONList(String jsonResult, String resultMember) {

		JsonObject topOfResult = new JsonParser().parse(jsonResult).getAsJsonObject();
		JsonElement resultObject = topOfResult.get(resultMember);
		// Starting from an empty list means a JSON null member returns an empty list rather than
		// null.
		ArrayList<SensMain> result = new ArrayList<SensMain>();
		if (!resultObject.isJsonNull()) {

			Gson gson = new GsonBuilder().create();
			result = gson.fromJson(resultObject,
					new TypeToken<ArrayList<SensMain>>() {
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
		// Only non-null fields are added, in insertion order, under keys spelled like the field
		// names.
		Map<String, Object> outMap = new LinkedHashMap<>();
		if (this.MainSensID != null) outMap.put("MainSensID", this.MainSensID);
		if (this.GraphicID != null) outMap.put("GraphicID", this.GraphicID);
		if (this.GraphicLink != null) outMap.put("GraphicLink", this.GraphicLink);
		if (this.Desc != null) outMap.put("Desc", this.Desc);
		if (this.Sens != null) outMap.put("Sens", this.Sens);
		if (this.LinkPosition != null) outMap.put("LinkPosition", this.LinkPosition);
		return outMap;
	}
}
