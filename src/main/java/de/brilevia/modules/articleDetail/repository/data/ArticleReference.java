/*
 * Holds one reference number of an article, with its type, manufacturer and IMS state. Its parcel
 * form is the whole object written as a Java-serialized value, and CREATOR reads it back the same
 * way.
 */
package de.brilevia.modules.articleDetail.repository.data;

import android.os.Parcel;
import android.os.Parcelable;

import de.brilevia.object.common.EImsModState.EImsModState_V1;
import de.brilevia.object.common.articleReference.ERefType;

import java.io.Serializable;

/** A number the article is also known by, e.g. an OE number. */
public class ArticleReference implements Serializable, Parcelable {
	public String RefNr;
	public ERefType RefType;
	public String RefTypeBez;
	public Integer HerstID;
	public String HerstBez;
	public String RefParam;
	public EImsModState_V1 ImsState;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Because the object writes itself as a serializable, the type of every field must be
		// serializable as well. Otherwise writing the parcel fails.
		dest.writeSerializable(this);
	}

	public static final Creator<ArticleReference> CREATOR = new Creator<ArticleReference>() {
		@Override
		public ArticleReference createFromParcel(Parcel in) {
			return (ArticleReference) in.readSerializable();
		}

		@Override
		public ArticleReference[] newArray(int size) {
			return new ArticleReference[size];
		}
	};
}
