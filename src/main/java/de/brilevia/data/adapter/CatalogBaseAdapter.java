/*
 * Base for grid adapters with sticky headers over a list of items: subclasses supply the header
 * views, and this class keeps the item list, column count, click listener and display flags. It
 * also answers header ids, section indexing and filtering. Header ids and the section indexer come
 * from a parallel list of section labels set through setSectionList. The indexer is built lazily
 * on first use and cached until resetAdapterItems or a published filter result clears it. An
 * optional single-selection mode records the clicked position and reapplies that selection state
 * to recycled views.
 */
package de.brilevia.data.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.SectionIndexer;

import de.brilevia.custom.gridview.StickyGridHeadersSimpleAdapter;
import de.brilevia.enums.ECatalogType;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public abstract class CatalogBaseAdapter<T> extends BaseAdapter implements StickyGridHeadersSimpleAdapter, Filterable {
	
	private static final int DEFAULT_COLUMN_COUNT = 1;

	protected List<T> items;

	protected int headerResId;

	protected int itemResId;

	protected Filter filter;

	protected boolean isTablet = false;

	protected Context context;

	protected LayoutInflater layoutInflater;
	
	protected String iconName;

	protected int numColumns;
	
	protected OnClickListener clickListener;
	
	protected ECatalogType catalogType;

	/**
	 * Labels parallel to items: entry i names the section of item i. getHeaderId reads it by
	 * position, so it needs at least as many entries as the adapter has positions.
	 */
	protected List<String> sectionList;

	private boolean sectionCreateGroups = true;

	protected SectionIndexer sectionIndexer;

	/**
	 * Maximum label length kept when grouping; -1 disables truncation.
	 */
	private int sectionSequenceSize = 4;

	private boolean showSectionText = true;
	
	public List<T> getItems() {
		return items;
	}

	private boolean isListSelectable = false;
	/**
	 * One flag per position, sized when setListSelectable runs; getView and onItemClick skip
	 * positions at or beyond its length.
	 */
	private boolean selectableList[];
	/**
	 * -1 means no position has been clicked yet.
	 */
	private int lastSelectedItemList = -1;
	
	protected boolean showHeaders = true;

	/**
	 * Defaults to one column; the five-argument form also leaves the icon name and catalog type
	 * null.
	 */
	public CatalogBaseAdapter(Context context, List<T> items, int headerResId, int itemResId) {
		this(context, items, headerResId, itemResId, DEFAULT_COLUMN_COUNT);
	}

	public CatalogBaseAdapter(Context context, List<T> items, int headerResId, int itemResId, int numColumns) {
		this( context, items, headerResId, itemResId, numColumns, null, null );
	}
	
	public CatalogBaseAdapter(Context context, List<T> items, int headerResId, int itemResId, int numColumns, String iconName,
			ECatalogType catalogType) {
		super();

		this.items = items;
		this.headerResId = headerResId;
		this.itemResId = itemResId;
		this.context = context;
		this.layoutInflater = LayoutInflater.from( context );
		this.numColumns = numColumns;
		this.iconName = iconName;
		this.catalogType = catalogType;
	}

	public void setItems(List<T> items, boolean dataSetChanged) {
		this.items = items;

		if (dataSetChanged) {
			notifyDataSetChanged();
		}
	}

	public ECatalogType getCatalogType() {
		return catalogType;
	}

	public void setCatalogType(ECatalogType catalogType) {
		this.catalogType = catalogType;
	}

	public int getNumColumns() {
		return numColumns;
	}

	public void setNumColumns(int numColumns) {
		this.numColumns = numColumns;
	}

	public boolean isTablet() {
		return isTablet;
	}

	public void setTablet(boolean isTablet) {
		this.isTablet = isTablet;
	}

	public OnClickListener getClickListener() {
		return clickListener;
	}

	public void setClickListener(OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public String getIconName() {
		return iconName;
	}

	public void setIconName(String iconName) {
		this.iconName = iconName;
	}

	public List<String> getSectionList() {
		return sectionList;
	}

	/**
	 * The second argument alone decides selectability. The flag array is allocated, with one slot
	 * per current item, only when that argument is true and items is non-null.
	 */
	@Deprecated
	public void setListSelectable( List<T> items, boolean isTablet)
	{
		this.isListSelectable = isTablet;
		if( items != null && isTablet) {
			this.selectableList = new boolean[items.size()];
		}
		else
			this.selectableList = null;
	
	}


	public void setSectionList(List<String> sectionList, boolean sectionCreateGroups, int sectionSequenceSize, boolean showSectionText) {
		this.sectionList = sectionList;
		this.sectionSequenceSize = sectionSequenceSize;
		this.sectionCreateGroups = sectionCreateGroups;
		this.showSectionText = showSectionText;
	}

	public void setSectionList(List<String> sectionList, boolean sectionCreateGroups, int sectionSequenceSize) {
		this.sectionList = sectionList;
		this.sectionSequenceSize = sectionSequenceSize;
		this.sectionCreateGroups = sectionCreateGroups;
	}
	
	/**
	 * Clearing the cached indexer makes the next section query rebuild it for the new items;
	 * observers are not notified.
	 */
	public void resetAdapterItems( List<T> items)
	{
		this.items = items;
		this.sectionIndexer = null;
	}

	public int getCount() {

		return items == null ? 0 : items.size();
	}

	/**
	 * A null list or an out-of-range position gives null instead of throwing.
	 */
	public T getItem(int position) {
		if (items == null || position < 0 || position >=items.size())
			return null;

		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	

	/**
	 * 
	 * @param position
	 * @param convertView
	 * @param parent
	 * @return View that will contain your header view
	 */
	public abstract View getHeaderView(int position, View convertView, ViewGroup parent);

	
	
	/**
	 * Returns convertView as given, which may be null. It only syncs the selected state of a
	 * recycled view: in selectable mode from the flag array, otherwise by deselecting the view at
	 * the last clicked position.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
	
		if( convertView != null)
		{
			if( isListSelectable )
			{
				if( selectableList != null && selectableList.length > position && convertView.isSelected() != selectableList[position]) {
					convertView.requestFocusFromTouch();
					convertView.setSelected(selectableList[position]);
				}
			}
			else 
			{
				if( lastSelectedItemList == position)
						convertView.setSelected( false );
			}
		}
		
		return convertView;
	}
	
	@Override
	public long getHeaderId(int position) {
		// Items with equal labels share a header id, because the id is the label's hash code; with
		// no list or a null label the id is 0.
		if( sectionList != null && sectionList.get(position) != null)
			return sectionList.get(position).hashCode();
		
		return 0;
	}

	@Override
	public int getPositionForSection(int sec) {	    
	    return getSectionIndexer().getPositionForSection(sec);
	}

	@Override
	public int getSectionForPosition(int pos) {
	    return getSectionIndexer().getSectionForPosition(pos);
	}

	@Override
	public Object[] getSections() {
	    return getSectionIndexer().getSections();
	}

	private SectionIndexer getSectionIndexer() {
	    // Built once and then reused; all three SectionIndexer methods of the adapter go through
	    // here.
	    if( sectionIndexer == null ) {
	    	
	    	// Without labels, every item gets a blank label and grouping is off, so each position
	    	// becomes its own section.
	    	if( sectionList == null ) {
	    		
	    		List<String> tempSequence = new ArrayList<String>();
				for( int i = 0; i < items.size(); i ++ ) {
					tempSequence.add(" ");
				}
				sectionIndexer = createSectionIndexer( tempSequence, sectionSequenceSize, false );
				
	    	}
	    	else {
	    		
	    		// Dočasný list sekvencí / sekcí
				List<String> tempSequence = new ArrayList<String>();
				
				// Zajistí, aby sekvence nemely vic znaků než je sequence size
				Map<String, List<String>> sequences = new LinkedHashMap<String, List<String>>();
				for( int i = 0; i < sectionList.size(); i ++ ) {
					String label = sectionList.get(i);
					
					if( label.length() > sectionSequenceSize && sectionSequenceSize != -1 )
						label = label.subSequence( 0, sectionSequenceSize).toString();
					
					// Equal truncated labels are gathered into one group. The LinkedHashMap keeps
					// groups in first-seen order, so labels that are not adjacent in the input
					// still end up contiguous.
					if( !sequences.containsKey( label ) ) {
						sequences.put(label, new ArrayList<String>());
					}
					
					sequences.get( label ).add( label );
				}
				
				// Zarovná a doplní sekci na velikost numColumns
				for( Entry<String, List<String>> e : sequences.entrySet() ) {
					// The remainder is taken before padding, so each group first gains numColumns
					// extra copies and then enough to reach a multiple of numColumns: with 3
					// columns, a group of 4 becomes 4 + 3 + 2 = 9 entries. numColumns must be
					// non-zero, since it is the divisor here.
					int remainder = e.getValue().size() % numColumns;
					
					for( int i = 0; i < numColumns; i ++ ) {
						sequences.get(e.getKey()).add(e.getKey());
					}					
					
					if( remainder != 0 && numColumns > 1 ) {
						for( int i = 0; i < numColumns - remainder; i ++ ) {
							sequences.get(e.getKey()).add(e.getKey());
						}
					}
					
					tempSequence.addAll( e.getValue() );
				}			
				sectionIndexer = createSectionIndexer( tempSequence, sectionSequenceSize, sectionCreateGroups );
	    	}
	    }
		return sectionIndexer;
	}
	
	private SectionIndexer createSectionIndexer( List<String> sectionList, int sectionSequenceSize, boolean sectionCreateGroups ) {
		final List<String> sections = new ArrayList<String>();
		final List<Integer> sectionsToPositions = new ArrayList<Integer>();
		final List<Integer> positionsToSections = new ArrayList<Integer>();
		
        // A new section starts whenever the truncated label differs from the previous one, or at
        // every position when grouping is off. For A, A, B with grouping, the sections are A and
        // B, they start at 0 and 2, and positions map to 0, 0, 1.
        for( int i = 0; i < sectionList.size(); i++) {
                
                String letter = sectionList.get(i).toString();
                if( letter.length() > sectionSequenceSize && sectionSequenceSize != -1  ) {
                	letter = letter.subSequence( 0, sectionSequenceSize).toString();               		
                }
                
                if( sections.isEmpty() || !(sections.get( sections.size() -1 ).equals( letter ) ) || !sectionCreateGroups) {
                    sections.add( letter );
                    sectionsToPositions.add( i );
                }                
                
                positionsToSections.add( sections.size() -1 );                            
        }
        
        final String[] sectionsArr = sections.toArray( new String[sections.size()] );
        
        // Reads the field rather than a parameter; only the titles are blanked, and the position
        // mapping stays the same.
        if( !showSectionText )
        	for( int i = 0; i < sectionsArr.length; i ++ ) {
        		sectionsArr[i] = " ";
        	}

        return new SectionIndexer() {
                
                @Override
                public Object[] getSections() {
                        return sectionsArr;
                }
                
                @Override
                public int getSectionForPosition(int position) {
                        // Positions past the end map to one beyond the last section index.
                        if( position > positionsToSections.size() -1 ) {
                                return sectionsArr.length;
                        }
                        
                        return positionsToSections.get( position );
                }
                
                @Override
                public int getPositionForSection(int section) {
                        // Sections past the end return the section count.
                        if( section > sectionsToPositions.size() -1 )
                                return sectionsToPositions.size(); 
                        
                        return sectionsToPositions.get( section ); 
                }
        };        
	}
	
	@Override
	public Filter getFilter() {

		if (filter == null) {
			filter = new FilterAdapter();
		}

		return filter;
	}

	private class FilterAdapter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {

			// The constraint is not consulted; results come entirely from itemsFilter. A null list
			// gives null results, so publishResults invalidates the data set.
			FilterResults Result = new FilterResults();

			List<T> results = itemsFilter();

			if (results != null) {
				Result.values = results;
				Result.count = results.size();
			} else {
				return null;
			}

			return Result;
		}

		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
		    
		    // Cleared so the next section query rebuilds the indexer against the new items.
		    sectionIndexer = null;		    
			
			if (results != null) {
				items = (List<T>) results.values;
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}
		}
	}
	
	/**
	 * By default the current list is returned unchanged, so filtering keeps every item.
	 */
	protected List<T> itemsFilter() {
		return items;
	}

	@Override
	public boolean areAllItemsEnabled() {
	
		return false;
	}
	
	/**
	 * Works only in selectable mode: it clears the previous position's flag, sets the new one,
	 * marks the view selected and remembers the position for getView.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		
		if( view != null && isListSelectable )
		{
			if( selectableList != null && selectableList.length > pos) {
				if( lastSelectedItemList != -1 && lastSelectedItemList != pos)
							selectableList[lastSelectedItemList] = false;
					
					selectableList[pos] = true;
					view.setSelected( true );
					lastSelectedItemList = pos;
			}
		}
		
	}
}
