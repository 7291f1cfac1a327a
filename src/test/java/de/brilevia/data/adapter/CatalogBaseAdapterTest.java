/*
 * Runs CatalogBaseAdapter under Robolectric with the labels Brakes, Braking and Filters in rows of
 * two. The test groups them by four-letter prefix, then ungroups them, and checks how positions
 * and sections map both ways.
 */
package de.brilevia.data.adapter;

import static org.junit.Assert.*;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CatalogBaseAdapterTest {
	@Test
	public void labelsGroupByTheirStartAndEachSectionFillsItsRows() {
		List<String> labels = Arrays.asList("Brakes", "Braking", "Filters");
		CatalogBaseAdapter<String> adapter = new CatalogBaseAdapter<String>(RuntimeEnvironment.getApplication(), labels, 0, 0, 2) {
			@Override
			public View getHeaderView(int position, View convertView, ViewGroup parent) {
				return null;
			}
		};
		adapter.setSectionList(labels, true, 4);
		// "Brak" takes 2 labels + 2 columns, "Filt" 1 label + 2 columns, rounded up to whole rows of 2.
		assertArrayEquals(new Object[] {"Brak", "Filt"}, adapter.getSections());
		// Section 0 covers positions 0 to 3, so section 1 starts at 4. That is also why position 3
		// belongs to section 0 and position 7 to section 1.
		assertEquals(4, adapter.getPositionForSection(1));
		assertEquals(0, adapter.getSectionForPosition(3));
		assertEquals(1, adapter.getSectionForPosition(7));
		assertEquals(2, adapter.getSectionForPosition(8));
		assertEquals(2, adapter.getPositionForSection(5));
		assertNotEquals(adapter.getHeaderId(0), adapter.getHeaderId(2));

		adapter.setSectionList(labels, false, -1, false);
		adapter.resetAdapterItems(labels);
		// Ungrouped, every position of the three padded sections is a section of its own, shown blank.
		assertEquals(12, adapter.getSections().length);
		assertEquals(" ", adapter.getSections()[4]);
		// Ungrouped, a position is its own section index, so position 5 maps to section 5.
		assertEquals(5, adapter.getSectionForPosition(5));
	}
}
