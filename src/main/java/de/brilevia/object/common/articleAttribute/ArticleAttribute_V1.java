package de.brilevia.object.common.articleAttribute;

import de.brilevia.object.common.EImsModState;

/**
 * Holds one attribute value of an article, with unit, change state and highlight flag.
 */
public class ArticleAttribute_V1 {
	public String Nr;
	public String ShortDescription;
	public String Description;
	public String Value;
	public String Unit;
	public EImsModState.EImsModState_V1 EImsModState_V1;
	public boolean ImsHighlight;
}
