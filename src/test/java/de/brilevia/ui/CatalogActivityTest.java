/*
 * Checks that CatalogActivity stacks pages in its ViewPager with a tab per page. Back removes the
 * top page, and from the first page it finishes the activity. The test also checks that the user's
 * logo is fetched through the server config. Page is a minimal ControllerFragment used for every
 * stacked page.
 */
package de.brilevia.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import de.brilevia.StubServer;
import de.brilevia.app.AppContext;
import de.brilevia.teccat.core.R;
import de.brilevia.ui.fragment.BaseFragment;
import de.brilevia.ui.fragment.ControllerFragment;
import de.brilevia.ui.view.generic.Controller;

@RunWith(RobolectricTestRunner.class)
public class CatalogActivityTest {
	/** A page that shows its title. */
	public static class Page extends ControllerFragment<Controller<Controller.EmptyControllerState>> {
		@Override
		protected Controller<Controller.EmptyControllerState> createController(AppContext appContext, ViewGroup container, Bundle savedState) {
			return new Controller<Controller.EmptyControllerState>(appContext, container) {
				// Nothing to release: the controller holds only the views it adds.
				@Override
				protected void onDestroy() {
				}

				@Override
				public void refresh() {
					// Each refresh adds one more TextView without clearing the container; with the
					// empty bundles passed here, the title argument is null and the text stays
					// empty.
					TextView text = new TextView(getContext());
					text.setText(getArguments().getString("title"));
					container.addView(text);
				}
			};
		}
	}

	@Test
	public void pagesStackAndBackStepsThroughThem() throws Exception {
		StubServer.signIn("werkstatt", "pkw2026");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// On the home screen this only records the intent, which the next line builds into a
		// CatalogActivity.
		CatalogActivity.startWithFragment(home, Page.class, new Bundle(), "Manufacturers");
		CatalogActivity activity = Robolectric.buildActivity(CatalogActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		ViewPager pager = activity.findViewById(R.id.pager);
		// The logo is loaded apart from the pager, so both are awaited before the final pixel
		// check relies on the logo.
		StubServer.waitFor(() -> pager.getAdapter() != null && activity.getAppContext().getConfig().getCustomLogo() != null);
		assertEquals(1, pager.getAdapter().getCount());

		// Returns true when the page is added; idling the main looper lets the pager and tabs
		// catch up, leaving the new page current at index 1.
		assertTrue(BaseFragment.startNewFragment(activity, Page.class, new Bundle(), "Models"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		TabLayout tabs = activity.findViewById(R.id.indicator);
		assertEquals("Models", tabs.getTabAt(1).getText().toString());

		// Back removes the top page and returns to the first without finishing; a second back
		// finishes the activity.
		activity.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, pager.getAdapter().getCount());
		assertEquals(0, pager.getCurrentItem());
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());

		// the user's logo from the server, not the app's own
		Bitmap logo = ((BitmapDrawable) activity.getAppContext().getConfig().getCustomLogo()).getBitmap();
		// Compares one pixel of the drawn logo with a fixed ARGB value to tell the server's logo
		// from the app's.
		assertEquals(0xFFFFA000, logo.getPixel(48, 48));
	}
}
