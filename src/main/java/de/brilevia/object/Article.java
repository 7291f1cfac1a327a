package de.brilevia.object;

import android.os.Parcel;
import android.os.Parcelable;

import de.brilevia.modules.articleDetail.repository.data.ArticleAttribute;
import de.brilevia.modules.articleDetail.repository.data.ArticleInfo;
import de.brilevia.modules.articleDetail.repository.data.ArticleOptions;
import de.brilevia.modules.articleDetail.repository.data.ArticleReference;
import de.brilevia.modules.erp.repository.data.ErpData;
import de.brilevia.object.common.articleReference.ERefType;
import de.brilevia.object.common.hArtInfo.HArtInfo_V1;
import de.brilevia.util.Utils;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * class Artikel Model of article master data
 */
public class Article
		implements Parcelable, Serializable {


	/** Gen Artikelnummer (GenArtNr) [long] */
	public long GenArtNr;
	/** Gen Artikelbezeichnung (GenBez) [String] */
	public String GenBez;
	/** Artikelnummer VKN (ArtNr) [long] */
	public long ArtNr;
	/** Artikelnummer Hersteller (EArtNr) [String] */
	public String EArtNr;
	/** EAN Nummer (EANr) [String] */
	public String EANr;
	/** Hersteller/Lieferanten Artikelnummer (KArtNr) [String] */
	public String KArtNr;
	/** Artikelbezeichung aus der Artikelkomponente (ArtBez) [String] */
	public String ArtBez;
	/** Hersteller bzw. Herstellerbezeichnung (VknId) [String] */
	public String VknId;
	/** Artikelstatusfeld (ArtStat) [short] */
	public short ArtStat;
	/** Kennzeichen ob der Artikel bezogen werden kann (KzAt) [String] */
	public String KzAt;
	/** Kennzeichen ob DOT Nummer vorhanden ist (KzMat) [String] */
	public String KzMat;
	/** Kennzeichen für Garantie (KzSb) [String] */
	public String KzSb;
	/** Kennzeichen für Zubehör (KzZub) [String] */
	public String KzZub;
	/**
	 * Bezeichnung der Zubehörgruppe, zu der der Artikel gehört (EinspBez)
	 * [String]
	 */
	public String EinspBez;
	/** ID der Zubehörgruppe, zu der der Artikel gehört (EinspNr) [long] */
	public long EinspNr;
	/** Nur wenn mind. 1 Bild vorhanden ist (Thumb) [String] */
	public String Thumb;
	/** Liste möglicher Bilder (Images) [List[String]] */
	public List<String> Images;
	/**
	 * Alle verknüpften Landesgesellschaften, getrennt durch Strichpunkt
	 * (OeList) [String]
	 */
	public String OeList;
	/**
	 * Schalter ob Eintrag(/e) in der Stückliste vorhanden sind (ExistsStckl)
	 * [boolean]
	 */
	public boolean ExistsStckl;
	/**
	 * Schalter ob Eintrag(/e) für Zubehör vorhanden sind (ExistsZub) [boolean]
	 */
	public boolean ExistsZub;
	/** Optionen (Options) [ArticleOptions] */
	public ArticleOptions Options;
	/** Artikelinformationen (Infos) [List[ArticleInfo]] */
	public List<ArticleInfo> Infos;
	/** Artikelattribute (Attributes) [List[ArticleAttribute]] */
	public List<ArticleAttribute> Attributes;
	/** Fahrzeugbezogene Informationen (VehicleInfos) [List[ArticleInfo]] */
	public List<ArticleInfo> VehicleInfos;
	/**
	 * Fahrzeugbezogene Attribute (VehicleAttributes) [List[ArticleAttribute]]
	 */
	public List<ArticleAttribute> VehicleAttributes;
	/** Informationen eines Artikels VKN-Ebene (HArtInformationen) */
	public List<HArtInfo_V1> HArtInformationen;
	/**
	 * Informationen eines Artikels zu den am Artikel hinterlegten VKNs
	 * (HArtVknInformationen) [List]
	 */
	public List<HArtInfo_V1> HArtVknInformationen;
	/**
	 * Referenzen (References) [Map[ERefType, List[ArticleReference]]]
	 */
	public Map<ERefType, List<ArticleReference>> References;
	/** Generiert ist [boolean] */
	public boolean IsGenerated;

	/**
	 * Returns the ERP entry stored under this index, or null when no entry was ever set or none
	 * exists for the index.
	 */
	public ErpData getErpData(int Idx) {
		if (erpDatas != null)
			return erpDatas.get(Idx);
		return null;
	}

	/**
	 * Creates the map lazily, so an article with no ERP data carries no map. Setting the same
	 * index twice replaces the earlier entry.
	 */
	public void setErpData(ErpData artErp, int Idx) {
		if (erpDatas == null)
			erpDatas = new LinkedHashMap<Integer, ErpData>(1);
		erpDatas.put(Idx, artErp);
	}

	/**
	 * ERP entries keyed by caller-chosen index. It stays null until the first setErpData call.
	 */
	Map<Integer, ErpData> erpDatas;

	/**
	 * Empties the map but keeps the instance, so later setErpData calls reuse it.
	 */
	public synchronized void resetErpData() {
		if (erpDatas != null)
			erpDatas.clear();
	}

	public Article() {

	}

	public static final Parcelable.Creator<Article> CREATOR = new Parcelable.Creator<Article>() {
		public Article createFromParcel(Parcel in) {
			return new Article(in);
		}

		public Article[] newArray(int size) {
			return new Article[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Fields must be read in exactly the order writeToParcel writes them. Any field added, removed
	 * or moved has to change both methods the same way, or every later value is read into the
	 * wrong field.
	 */
	protected Article(Parcel in) {
		// The primitive fields unbox the value read here, so the written value for these fields
		// must never come back as null.
		IsGenerated = (Boolean) Utils.readFromParcel(in);
		GenArtNr = (Long) Utils.readFromParcel(in);
		GenBez = (String) Utils.readFromParcel(in);
		VknId = (String) Utils.readFromParcel(in);
		EArtNr = (String) Utils.readFromParcel(in);
		ArtNr = (Long) Utils.readFromParcel(in);
		EANr = (String) Utils.readFromParcel(in);
		KArtNr = (String) Utils.readFromParcel(in);
		ArtBez = (String) Utils.readFromParcel(in);
		ArtStat = (Short) Utils.readFromParcel(in);
		KzAt = (String) Utils.readFromParcel(in);
		KzMat = (String) Utils.readFromParcel(in);
		KzSb = (String) Utils.readFromParcel(in);
		KzZub = (String) Utils.readFromParcel(in);
		EinspBez = (String) Utils.readFromParcel(in);
		EinspNr = (Long) Utils.readFromParcel(in);
		Thumb = (String) Utils.readFromParcel(in);
		Images = (List<String>) Utils.readFromParcel(in);
		OeList = (String) Utils.readFromParcel(in, String.class);
		ExistsStckl = (Boolean) Utils.readFromParcel(in, Boolean.class);
		ExistsZub = (Boolean) Utils.readFromParcel(in, Boolean.class);
		Options = (ArticleOptions) Utils.readFromParcel(in, ArticleOptions.class);
		Infos = (List<ArticleInfo>) Utils.readFromParcel(in, ArticleInfo.class);
		VehicleInfos = (List<ArticleInfo>) Utils.readFromParcel(in, ArticleInfo.class);
		Attributes = (List<ArticleAttribute>) Utils.readFromParcel(in, ArticleAttribute.class);
		VehicleAttributes = (List<ArticleAttribute>) Utils.readFromParcel(in, ArticleAttribute.class);
		HArtInformationen = (List<HArtInfo_V1>) Utils.readFromParcel(in, HArtInfo_V1.class);
		HArtVknInformationen = (List<HArtInfo_V1>) Utils.readFromParcel(in, HArtInfo_V1.class);
		// Reads back the References map and the ERP map last, matching the final two writes below.
		References = (Map<ERefType, List<ArticleReference>>) Utils.readFromParcel(in, ArticleReference.class);
		erpDatas = (Map<Integer, ErpData>) Utils.readFromParcel(in, ErpData.class);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		Utils.writeToParcel(dest, IsGenerated);
		Utils.writeToParcel(dest, GenArtNr);
		Utils.writeToParcel(dest, GenBez);
		Utils.writeToParcel(dest, VknId);
		Utils.writeToParcel(dest, EArtNr);
		Utils.writeToParcel(dest, ArtNr);
		Utils.writeToParcel(dest, EANr);
		Utils.writeToParcel(dest, KArtNr);
		Utils.writeToParcel(dest, ArtBez);
		Utils.writeToParcel(dest, ArtStat);
		Utils.writeToParcel(dest, KzAt);
		Utils.writeToParcel(dest, KzMat);
		Utils.writeToParcel(dest, KzSb);
		Utils.writeToParcel(dest, KzZub);
		Utils.writeToParcel(dest, EinspBez);
		Utils.writeToParcel(dest, EinspNr);
		Utils.writeToParcel(dest, Thumb);
		Utils.writeToParcel(dest, Images);
		Utils.writeToParcel(dest, OeList);
		Utils.writeToParcel(dest, ExistsStckl);
		Utils.writeToParcel(dest, ExistsZub);
		Utils.writeToParcel(dest, Options);
		Utils.writeToParcel(dest, Infos);
		Utils.writeToParcel(dest, VehicleInfos);
		Utils.writeToParcel(dest, Attributes);
		Utils.writeToParcel(dest, VehicleAttributes);
		Utils.writeToParcel(dest, HArtInformationen);
		Utils.writeToParcel(dest, HArtVknInformationen);
		Utils.writeToParcel(dest, References);
		Utils.writeToParcel(dest, erpDatas);
	}

	/**
	 * The Serializable form is tied to this id. Changing the field set without changing the id can
	 * break reading previously serialized articles.
	 */
	private static final long serialVersionUID = 7866141399764899602L;
}
