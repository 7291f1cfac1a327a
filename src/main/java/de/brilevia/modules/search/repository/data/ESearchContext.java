package de.brilevia.modules.search.repository.data;

/** What a search looks for. */
public enum ESearchContext {
	Vehicle, Bikes, Article, UniversalArticle, Tools, SearchTree, PhoneSalesCis, PhoneSalesCrm
}
