package de.brilevia.ws.v4.Common.ArticleAttribute;

public class ArticleAttribute_V1 {
	public String Nr;
	public String ShortDescription;
	public String Description;
	public String Value;
	public String Unit;
	/** The code of the wholesaler's change. */
	public Integer EImsModState_V1;
	public boolean ImsHighlight;
}
