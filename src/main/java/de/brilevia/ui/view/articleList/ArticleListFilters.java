/*
 * Turns filter data into a flat list of rows in a RecyclerView. The rows are an optional
 * extended-assortment toggle, then a heading for each non-empty section, with the values of the
 * open section beneath it. In the criteria section there is a heading per criterion number, and
 * the values appear under the open group. Taps open or close sections and groups, or flip a
 * value's Selected flag. Each flip rebuilds the rows, reports the new selected count and then
 * fires onFiltersChanged. Selection lives on the item objects passed to setData, and the getters
 * read it from there.
 */
package de.brilevia.ui.view.articleList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.brilevia.app.AppContext;
import de.brilevia.core.F;
import de.brilevia.data.adapter.generic.TecCat_RecyclerViewAdapter;
import de.brilevia.repository.data.articleList.ArticleListGroupFilterItem;
import de.brilevia.repository.data.articleList.EinspeiserFilterItem;
import de.brilevia.repository.data.articleList.GenArtFilterItem;
import de.brilevia.repository.data.articleList.LocationFilterItem;
import de.brilevia.teccat.core.R;
import de.brilevia.ui.view.generic.StatelessController;

import java.util.ArrayList;
import java.util.List;

/**
 * The filters of an article list: generic articles, suppliers, stock locations, criteria and the
 * extended assortment. One section is open at a time, and of the criteria one group.
 */
public class ArticleListFilters extends StatelessController {
	public enum FilterSection {GenArts, Suppliers, Locations, Criteria}

	/**
	 * When false, setData drops the stock locations and the extended assortment.
	 */
	final boolean forArticleList;
	/**
	 * Null means no section is open.
	 */
	FilterSection selectedFilterSection;
	String selectedCriteriaGroupId;
	List<GenArtFilterItem> genArts;
	List<EinspeiserFilterItem> einspeiser;
	List<LocationFilterItem> locations;
	List<ArticleListGroupFilterItem<?>> criteria;
	/**
	 * Null hides the extended row entirely; false shows it only while it is checked.
	 */
	Boolean extendedAvailable;
	/**
	 * setData never resets this, so the toggle survives new filter data.
	 */
	boolean extendedChecked;
	final Adapter adapter;

	F.Action<Void> onFiltersChanged;
	F.Action<FilterSection> onSelectedFilterSection;
	F.Action<String> onSelectedCriteriaGroupId;
	F.Action<Void> onCloseButton;
	F.Action<Integer> onSelectedFiltersCount;

	/**
	 * section and criteriaGroupId restore the section and group that were open before; either may
	 * be null.
	 */
	ArticleListFilters(AppContext appContext, ViewGroup container, boolean forArticleList, FilterSection section, String criteriaGroupId) {
		super(appContext, container);
		this.forArticleList = forArticleList;
		selectedFilterSection = section;
		selectedCriteriaGroupId = criteriaGroupId;
		LayoutInflater.from(getContext()).inflate(R.layout.article_list_filters, container, true);
		// The close button only reports the tap; the owner decides what closing means.
		container.findViewById(R.id.close).setOnClickListener(v -> F.Actions.perform(onCloseButton, null));
		RecyclerView list = container.findViewById(R.id.recyclerView);
		list.setLayoutManager(new LinearLayoutManager(getContext()));
		adapter = new Adapter(getContext());
		list.setAdapter(adapter);
		adapter.setOnItemClickListener((view, position, row) -> onRowSelected(row));
	}

	public static ArticleListFilters createForArticleList(AppContext appContext, ViewGroup container, FilterSection section, String criteriaGroupId) {
		return new ArticleListFilters(appContext, container, true, section, criteriaGroupId);
	}

	/** Without stock locations and extended assortment. */
	public static ArticleListFilters createForUniversalArticleList(AppContext appContext, ViewGroup container, FilterSection section, String criteriaGroupId) {
		return new ArticleListFilters(appContext, container, false, section, criteriaGroupId);
	}

	public void setOnFiltersChanged(F.Action<Void> action) {
		onFiltersChanged = action;
	}

	public void setOnSelectedFilterSection(F.Action<FilterSection> action) {
		onSelectedFilterSection = action;
	}

	public void setOnSelectedCriteriaGroupId(F.Action<String> action) {
		onSelectedCriteriaGroupId = action;
	}

	public void setOnCloseButton(F.Action<Void> action) {
		onCloseButton = action;
	}

	public void setOnSelectedFiltersCount(F.Action<Integer> action) {
		onSelectedFiltersCount = action;
	}

	public void setData(List<GenArtFilterItem> genArts, List<EinspeiserFilterItem> einspeiser, List<LocationFilterItem> locations, List<ArticleListGroupFilterItem<?>> criteria, Boolean extended) {
		this.genArts = genArts;
		this.einspeiser = einspeiser;
		// Universal lists never get location rows or the extended toggle, whatever the caller
		// passes.
		this.locations = forArticleList ? locations : null;
		this.criteria = criteria;
		extendedAvailable = forArticleList ? extended : null;
		// Rows are rebuilt before the count is reported; the count comes from the Selected flags
		// the items already carry.
		refresh();
		F.Actions.perform(onSelectedFiltersCount, getSelectedFiltersCount());
	}

	public void setData(List<GenArtFilterItem> genArts, List<EinspeiserFilterItem> einspeiser, List<ArticleListGroupFilterItem<?>> criteria) {
		setData(genArts, einspeiser, null, criteria, null);
	}

	public void setDataEmpty() {
		// With every list null and extendedAvailable null, refresh produces no rows and available
		// returns false.
		setData(null, null, null, null, null);
	}

	/** Filter data is there. */
	public boolean available() {
		return genArts != null || einspeiser != null || criteria != null;
	}

	public List<Long> getSelectedGenArts() {
		List<Long> result = new ArrayList<>();
		if (genArts != null) for (GenArtFilterItem item : genArts) if (item.Selected) result.add(item.GenArtNr);
		// Returns null rather than an empty list when nothing is selected; the other selection
		// getters do the same.
		return result.isEmpty() ? null : result;
	}

	public List<Long> getSelectedEinspeiser() {
		List<Long> result = new ArrayList<>();
		if (einspeiser != null) for (EinspeiserFilterItem item : einspeiser) if (item.Selected) result.add(item.EinspNr);
		return result.isEmpty() ? null : result;
	}

	public List<String> getSelectedLocations() {
		List<String> result = new ArrayList<>();
		if (locations != null) for (LocationFilterItem item : locations) if (item.Selected) result.add(item.Id);
		return result.isEmpty() ? null : result;
	}

	/** As "CritNr:Value". */
	public List<String> getSelectedCriteria() {
		List<String> result = new ArrayList<>();
		// For example, CritNr 12 with Value M8 gives "12:M8".
		if (criteria != null) for (ArticleListGroupFilterItem<?> item : criteria) if (item.Selected) result.add(item.CritNr + ":" + item.Value);
		return result.isEmpty() ? null : result;
	}

	/** The extended assortment is asked for. */
	public boolean isAliefFilterChecked() {
		return extendedChecked;
	}

	public FilterSection getSelectedFilterSection() {
		return selectedFilterSection;
	}

	public String getSelectedCriteriaGroupId() {
		return selectedCriteriaGroupId;
	}

	public String getGenArtKeyWord() {
		List<String> names = new ArrayList<>();
		if (genArts != null) for (GenArtFilterItem item : genArts) if (item.Selected) names.add(item.Bez);
		// Joins the names with commas and no spaces, for example "Brake,Disc"; null when nothing
		// is selected.
		return names.isEmpty() ? null : String.join(",", names);
	}

	public String getSupplierKeyWord() {
		List<String> names = new ArrayList<>();
		if (einspeiser != null) for (EinspeiserFilterItem item : einspeiser) if (item.Selected) names.add(item.Bez);
		return names.isEmpty() ? null : String.join(",", names);
	}

	public String getCriteriaKeyWord() {
		List<String> selected = getSelectedCriteria();
		return selected != null ? String.join(",", selected) : null;
	}

	int getSelectedFiltersCount() {
		// For example, 2 selected generic articles, 1 supplier, 1 location, 3 criteria and the
		// checked extended toggle give 2+1+1+3+1 = 8.
		return F.count(getSelectedGenArts()) + F.count(getSelectedEinspeiser()) + F.count(getSelectedLocations())
				+ F.count(getSelectedCriteria()) + (extendedChecked ? 1 : 0);
	}

	/** Closes the open section. */
	@Override
	public boolean onBackPressed() {
		// Back first closes the open section; only when none is open is Back left to the caller.
		if (selectedFilterSection == null) return false;
		selectSection(null);
		return true;
	}

	void selectSection(FilterSection section) {
		selectedFilterSection = section;
		// The owner is told before the rows are rebuilt.
		F.Actions.perform(onSelectedFilterSection, section);
		refresh();
	}

	void onRowSelected(Row row) {
		if (row.section != null) {
			// Tapping the open section's heading closes it, and tapping another heading opens that
			// section in its place, so at most one section is open.
			selectSection(row.section == selectedFilterSection ? null : row.section);
		} else if (row.groupId != null) {
			// Criteria groups toggle the same way, and the open section stays Criteria.
			selectedCriteriaGroupId = row.groupId.equals(selectedCriteriaGroupId) ? null : row.groupId;
			F.Actions.perform(onSelectedCriteriaGroupId, selectedCriteriaGroupId);
			refresh();
		} else {
			// A row with no section, group or item is the extended toggle; every other value row
			// flips the Selected flag on the item object from setData.
			if (row.item == null) extendedChecked = !extendedChecked;
			else if (row.item instanceof GenArtFilterItem) ((GenArtFilterItem) row.item).Selected ^= true;
			else if (row.item instanceof EinspeiserFilterItem) ((EinspeiserFilterItem) row.item).Selected ^= true;
			else if (row.item instanceof LocationFilterItem) ((LocationFilterItem) row.item).Selected ^= true;
			else ((ArticleListGroupFilterItem<?>) row.item).Selected ^= true;
			// Rows are rebuilt first so the checkboxes match, then the count is reported, then the
			// change.
			refresh();
			F.Actions.perform(onSelectedFiltersCount, getSelectedFiltersCount());
			F.Actions.perform(onFiltersChanged, null);
		}
	}

	@Override
	public void refresh() {
		List<Row> rows = new ArrayList<>();
		// The toggle stays shown while checked, so it can still be unchecked after the extended
		// assortment becomes unavailable.
		if (extendedAvailable != null && (extendedAvailable || extendedChecked))
			rows.add(new Row(getString(R.string.textExtendedAssortment), null, null, null, extendedChecked));
		addSection(rows, FilterSection.GenArts, R.string.textGenArts, genArts);
		addSection(rows, FilterSection.Suppliers, R.string.textSuppliers, einspeiser);
		addSection(rows, FilterSection.Locations, R.string.textStockLocations, locations);
		// Criteria are handled apart from addSection because their values are grouped under
		// criterion headings.
		if (F.count(criteria) > 0) {
			rows.add(new Row(getString(R.string.textCriteria), FilterSection.Criteria, null, null, false));
			if (selectedFilterSection == FilterSection.Criteria) {
				String group = null;
				for (ArticleListGroupFilterItem<?> item : criteria) {
					// A heading is added whenever CritNr differs from the previous item's, so
					// items with the same number must be adjacent to share a heading: 5,5,7 gives
					// two headings, 5,7,5 gives three.
					String id = String.valueOf(item.CritNr);
					// The heading shows the Bez of the first item in the run, and group remembers
					// its id for the next comparison.
					if (!id.equals(group)) rows.add(new Row(item.Bez, null, group = id, null, false));
					// Values are listed only for the open group, right after its heading.
					if (id.equals(selectedCriteriaGroupId))
						rows.add(new Row(item.Value + " (" + item.Count + ")", null, null, item, item.Selected));
				}
			}
		}
		adapter.setItems(rows, true);
	}

	void addSection(List<Row> rows, FilterSection section, int title, List<?> items) {
		// A section with no items gets no heading at all.
		if (F.count(items) == 0) return;
		rows.add(new Row(getString(title), section, null, null, false));
		// Values are shown only under the open section.
		if (section != selectedFilterSection) return;
		for (Object item : items) {
			if (item instanceof GenArtFilterItem) {
				GenArtFilterItem i = (GenArtFilterItem) item;
				rows.add(new Row(i.Bez + " (" + i.Count + ")", null, null, i, i.Selected));
			} else if (item instanceof EinspeiserFilterItem) {
				EinspeiserFilterItem i = (EinspeiserFilterItem) item;
				rows.add(new Row(i.Bez + " (" + i.Count + ")", null, null, i, i.Selected));
			} else {
				LocationFilterItem i = (LocationFilterItem) item;
				rows.add(new Row(i.Name + " (" + i.Count + ")", null, null, i, i.Selected));
			}
		}
	}

	@Override
	protected void onDestroy() {
	}

	/** A row: a section or criteria group heading, or a filter value (the extended assortment when item is null). */
	static class Row {
		final String text;
		final FilterSection section;
		final String groupId;
		final Object item;
		/**
		 * checked is copied when the row is built, so any flip needs a refresh before the checkbox
		 * shows it.
		 */
		final boolean checked;

		Row(String text, FilterSection section, String groupId, Object item, boolean checked) {
			this.text = text;
			this.section = section;
			this.groupId = groupId;
			this.item = item;
			this.checked = checked;
		}
	}

	static class Adapter extends TecCat_RecyclerViewAdapter<Row> {
		Adapter(Context context) {
			super(context);
		}

		@Override
		protected View createView(ViewGroup parent, int viewType) {
			return inflater.inflate(R.layout.article_list_filter_item, parent, false);
		}

		@Override
		protected void setupView(ViewHolder holder, int position, Row row) {
			TextView title = holder.getView(R.id.title);
			title.setText(row.text);
			// Only section headings are bold; criteria group headings have no section and stay
			// plain.
			F.setBold(title, row.section != null);
			CheckBox checkbox = holder.getView(R.id.checkbox);
			// Only value rows and the extended toggle get a checkbox; headings hide it.
			F.setViewVisibility(checkbox, row.section == null && row.groupId == null);
			checkbox.setChecked(row.checked);
		}
	}
}
