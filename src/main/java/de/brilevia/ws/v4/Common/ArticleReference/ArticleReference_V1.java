package de.brilevia.ws.v4.Common.ArticleReference;

public class ArticleReference_V1 {
	public String RefNr;
	/** The code of the reference kind. */
	public Integer ERefType;
	public String RefTypeBez;
	public Integer HerstID;
	public String HerstBez;
	public String RefParam;
	public Integer EImsModState_V1;
}
