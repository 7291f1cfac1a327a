package de.brilevia.modules.search.repository.data;

/** One kind of hit of a search, with its count and data. */
public class SearchItem {
	public String Text;
	public String CountText;
	public ESearchType Type;
	public ESearchContext SearchContext;
	public Object Data;

	public SearchItem(String text, String countText, ESearchType type, ESearchContext searchContext, Object data) {
		Text = text;
		CountText = countText;
		Type = type;
		SearchContext = searchContext;
		Data = data;
	}
}
