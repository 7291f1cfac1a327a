package de.brilevia.object.common.articleReference;

import de.brilevia.object.common.EImsModState;

/**
 * One reference number of an article, with its ERefType kind, HerstID, HerstBez and change state.
 */
public class ArticleReference_V1 {
	public String RefNr;
	public ERefType ERefType;
	public String RefTypeBez;
	public Integer HerstID;
	public String HerstBez;
	public String RefParam;
	public EImsModState.EImsModState_V1 EImsModState_V1;
}
