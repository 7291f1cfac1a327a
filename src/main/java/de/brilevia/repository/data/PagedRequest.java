package de.brilevia.repository.data;

import java.io.Serializable;

/** The page a list asks for. */
public class PagedRequest implements Serializable {
	public int PageIndex;
	public int PageSize;

	public PagedRequest(int pageIndex, int pageSize) {
		PageIndex = pageIndex;
		PageSize = pageSize;
	}
}
