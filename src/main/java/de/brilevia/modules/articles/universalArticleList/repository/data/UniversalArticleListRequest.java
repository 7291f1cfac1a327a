/*
 * Holds the page and filter choices for one universal-parts list request, which
 * MGetUniversalArticleList puts into its request map. It is Parcelable: writeToParcel writes six
 * values, and the Parcel constructor, reached through CREATOR, reads them back in the same order.
 */
package de.brilevia.modules.articles.universalArticleList.repository.data;

import android.os.Parcel;
import android.os.Parcelable;

import de.brilevia.repository.data.articleList.ArticleListRequestType;
import de.brilevia.util.Utils;

import java.util.List;

/** The page and filters a universal-parts list asks for. */
public class UniversalArticleListRequest implements Parcelable {
	public int PageIndex;
	public int PageSize;
	/**
	 * It is Full unless the caller picks another type, and the Parcel constructor overwrites it
	 * with the stored value.
	 */
	public ArticleListRequestType requestType = ArticleListRequestType.Full;
	public List<Long> selectedGenArts;
	public List<Long> selectedEinspeiser;
	public List<String> selectedCriteria;

	public UniversalArticleListRequest(int pageIndex, int pageSize) {
		PageIndex = pageIndex;
		PageSize = pageSize;
	}

	/**
	 * The reads must follow the order of writeToParcel exactly: two ints, then the request type
	 * and the three lists through the Utils parcel helpers. Any mismatch reads the wrong values.
	 */
	UniversalArticleListRequest(Parcel in) {
		PageIndex = in.readInt();
		PageSize = in.readInt();
		requestType = Utils.readFromParcel(in);
		selectedGenArts = Utils.readFromParcel(in);
		selectedEinspeiser = Utils.readFromParcel(in);
		selectedCriteria = Utils.readFromParcel(in);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(PageIndex);
		dest.writeInt(PageSize);
		Utils.writeToParcel(dest, requestType);
		Utils.writeToParcel(dest, selectedGenArts);
		Utils.writeToParcel(dest, selectedEinspeiser);
		Utils.writeToParcel(dest, selectedCriteria);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<UniversalArticleListRequest> CREATOR = new Creator<UniversalArticleListRequest>() {
		@Override
		public UniversalArticleListRequest createFromParcel(Parcel in) {
			return new UniversalArticleListRequest(in);
		}

		@Override
		public UniversalArticleListRequest[] newArray(int size) {
			return new UniversalArticleListRequest[size];
		}
	};
}
