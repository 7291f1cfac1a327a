/*
 * One entry of Article_V3's HArtInformationen or HArtVknInformationen lists.
 */
package de.brilevia.ws.v4.Common.HArtInfo;

public class HArtInfo_V1 {
	public String InfoBez;
	public String InfoText;
}
