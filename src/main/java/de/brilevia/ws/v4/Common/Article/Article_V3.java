/*
 * Shape of an article in V4 answers, filled by Gson. Gson's default settings map each JSON member
 * to the field of the same name, so renaming a field stops it from being read.
 */
package de.brilevia.ws.v4.Common.Article;

import de.brilevia.ws.v4.Common.ArticleAttribute.ArticleAttribute_V1;
import de.brilevia.ws.v4.Common.ArticleInfo.ArticleInfo_V1;
import de.brilevia.ws.v4.Common.ArticleReference.ArticleReference_V1;
import de.brilevia.ws.v4.Common.HArtInfo.HArtInfo_V1;
import de.brilevia.ws.v4.Common.HArtOptions.HArtOptions_V1;

import java.util.List;

/** An article as the V4 services answer it, its kinds and states as integer codes. */
public class Article_V3 {
	public Long GenArtNr;
	public String GenBez;
	public String VknId;
	public String EArtNr;
	public Long IArtNr;
	public String ArtBez;
	public Integer ArtStat;
	public String KzAt;
	public String KzMat;
	public String KzSb;
	public String KzZub;
	public String EinspBez;
	/**
	 * Unlike the boxed Long fields, this primitive long reads as 0 rather than null when the
	 * member is absent.
	 */
	public long EinspNr;
	public String Thumb;
	public String OeList;
	public Boolean ExistsStckl;
	public Boolean ExistsZub;
	/**
	 * Gson fills the nested options object and each list from the matching JSON object or array.
	 */
	public HArtOptions_V1 Options;
	public List<ArticleAttribute_V1> Attributes;
	public List<ArticleAttribute_V1> VknAttributes;
	public List<ArticleReference_V1> References;
	public List<ArticleInfo_V1> ArticleInfo;
	public List<ArticleInfo_V1> VknInfo;
	public List<HArtInfo_V1> HArtInformationen;
	public List<HArtInfo_V1> HArtVknInformationen;
	public String HArtNr;
}
