package de.brilevia.modules.articleDetail.repository.data;

import de.brilevia.object.common.EImsModState.EImsModState_V1;
import de.brilevia.object.common.articleReference.ERefType;

import java.io.Serializable;

/** A number the article is also known by, e.g. an OE number. */
public class ArticleReference implements Serializable {
	public String RefNr;
	public ERefType RefType;
	public String RefTypeBez;
	public Integer HerstID;
	public String HerstBez;
	public String RefParam;
	public EImsModState_V1 ImsState;
}
