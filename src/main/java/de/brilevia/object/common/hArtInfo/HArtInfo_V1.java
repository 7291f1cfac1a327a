package de.brilevia.object.common.hArtInfo;

import java.io.Serializable;

/** A manufacturer's information on an article; the text may be a link. */
public class HArtInfo_V1 implements Serializable {
	public String InfoBez;
	public String InfoText;
}
