package de.brilevia.modules.articleDetail.repository.data;

import de.brilevia.object.common.EImsModState.EImsModState_V1;

import java.io.Serializable;

/** An attribute of an article, e.g. a width, with the wholesaler's change to it. */
public class ArticleAttribute implements Serializable {
	public String Nr;
	public String ShortDescription;
	public String Description;
	public String Value;
	public String Unit;
	public EImsModState_V1 ImsModState;
	public boolean ImsHighlight;
}
