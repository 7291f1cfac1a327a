package de.brilevia.enums;

/** Which numbers of an article the direct search compares with the query. */
public enum ArticleDirectSearchDomain {
	All
}
