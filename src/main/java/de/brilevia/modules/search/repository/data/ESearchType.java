/*
 * Lists search types; three vehicle lookups repeat with a Bike_ prefix, all serializable.
 */
package de.brilevia.modules.search.repository.data;

import java.io.Serializable;

public enum ESearchType implements Serializable
{
	Articles, PremiumUniversalArticles,
	
	KHers,
	KtypByTecDoc,
	KtypByRef,


	Bike_KHers,
	Bike_KtypByRef,
	Bike_KtypByTecDoc;
}
