/*
 * Holds one article of the catalogue server's answer: its numbers, names and flags, pictures, and
 * lists of attributes, references, infos and manufacturer information, each list in its own type.
 */
package de.brilevia.object.common.article;

import de.brilevia.object.common.articleAttribute.ArticleAttribute_V1;
import de.brilevia.object.common.articleInfo.ArticleInfo_V1;
import de.brilevia.object.common.articleReference.ArticleReference_V1;
import de.brilevia.object.common.hArtInfo.HArtInfo_V1;
import de.brilevia.object.common.hArtOptions.HArtOptions_V1;

import java.util.List;

/** An article as the catalogue server answers it. */
public class Article_V3 {
	public Long GenArtNr;
	public String GenBez;
	public String VknId;
	public String EArtNr;
	public Long IArtNr;
	public String ArtBez;
	/**
	 * ArtStat and EinspNr are primitives, so a missing value reads as 0, not null.
	 */
	public short ArtStat;
	public String KzAt;
	public String KzMat;
	public String KzSb;
	public String KzZub;
	public String EinspBez;
	public long EinspNr;
	public String Thumb;
	public List<String> Images;
	public String OeList;
	/**
	 * Boxed flags: null means no value was given, so check them before unboxing.
	 */
	public Boolean ExistsStckl;
	public Boolean ExistsZub;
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
