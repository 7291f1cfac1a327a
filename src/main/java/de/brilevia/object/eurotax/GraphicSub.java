package de.brilevia.object.eurotax;

import android.os.Parcel;
import android.os.Parcelable;

import de.brilevia.util.Utils;

/** A sub graphic of a main graphic's link: its picture, whose areas load on their own. */
public class GraphicSub implements Parcelable {
	public Long GraphicID;
	public String Desc;
	/** The address of the picture. */
	public String Image;

	public GraphicSub() {
	}

	public GraphicSub(Parcel in) {
		GraphicID = Utils.readFromParcel(in);
		Desc = Utils.readFromParcel(in);
		Image = Utils.readFromParcel(in);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		Utils.writeToParcel(dest, GraphicID);
		Utils.writeToParcel(dest, Desc);
		Utils.writeToParcel(dest, Image);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<GraphicSub> CREATOR = new Parcelable.Creator<GraphicSub>() {
		public GraphicSub createFromParcel(Parcel in) {
			return new GraphicSub(in);
		}

		public GraphicSub[] newArray(int size) {
			return new GraphicSub[size];
		}
	};
}
