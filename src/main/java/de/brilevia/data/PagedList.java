package de.brilevia.data;

import java.util.List;

/** A page of a list, with the class of its items. */
public class PagedList<T> {
	public final List<T> Items;
	public final Class<T> ItemClass;

	public PagedList(List<T> items, Class<T> itemClass) {
		Items = items;
		ItemClass = itemClass;
	}
}
