/*
 * Tests the Eurotax pictures in three ways. A UI walk goes from the cars tile through a type's
 * Eurotax link into the main picture and its sub pictures. GraphSelectorView hit testing runs on a
 * hand-made picture, and SensMain and SensSub areas are parsed. shown waits until a picture's view
 * is laid out with its image and areas, and tap turns a point in picture coordinates into a touch
 * on the view, so every test names points in picture space.
 */
package de.brilevia.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.brilevia.Pages;
import de.brilevia.StubServer;
import de.brilevia.modules.eurotax.ui.EuroTaxSubScreen;
import de.brilevia.object.eurotax.SensMain;
import de.brilevia.object.eurotax.SensSub;
import de.brilevia.teccat.core.R;
import de.brilevia.ui.fragment.eurotax.EurotaxSubPicture;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EurotaxTest {
	/** The picture's view, once it shows the picture and its areas. */
	static GraphSelectorView shown(EurotaxPicture picture) throws Exception {
		// A width above zero means the view is laid out, so the image matrix that tap relies on is
		// in place.
		StubServer.waitFor(() -> picture.graph != null && picture.graph.getWidth() > 0 && picture.graph.getDrawable() != null && !picture.graph.parts.isEmpty());
		return picture.graph;
	}

	/** Taps that point of the picture. */
	static void tap(GraphSelectorView graph, float x, float y) {
		float[] point = {x, y};
		// mapPoints turns picture coordinates into view coordinates through the current scaling.
		graph.getImageMatrix().mapPoints(point);
		long now = SystemClock.uptimeMillis();
		// A down and an up at the same point and time make a tap.
		graph.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, point[0], point[1], 0));
		graph.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, point[0], point[1], 0));
	}

	@Test
	public void typeTileLeadsThroughTheMainPictureToTheSubPictures() throws Exception {
		StubServer.signIn("werkstatt", "pkw2026");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		((RecyclerView) home.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
		CatalogActivity activity = Robolectric.buildActivity(CatalogActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		Pages.pick(Pages.list(activity, 0), "Bremka");
		Pages.pick(Pages.list(activity, 1), "Pallas");
		Pages.pick(Pages.list(activity, 2), "1.4 Base");
		assertEquals("Eurotax|Details|", Pages.pick(Pages.list(activity, 3), "Eurotax"));

		GraphSelectorView main = shown((EurotaxPicture) Pages.current(activity, 4));
		// The main picture has three areas, and the point (60, 60) lies in the FRONT group.
		assertEquals(3, main.parts.size());
		tap(main, 60, 60);
		assertEquals("FRONT", main.selectedGroup);

		// the front area leads to the front's sub graphics, at the headlights with their bulb marked
		ViewPager pager = ((EuroTaxSubScreen.Fragment) Pages.current(activity, 5)).getController().getPager();
		assertEquals("Front", ((ViewPager) activity.findViewById(R.id.pager)).getAdapter().getPageTitle(5));
		StubServer.waitFor(() -> pager.getAdapter() != null);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		EurotaxSubPicture headlights = (EurotaxSubPicture) ((EuroTaxSubScreen.EurotaxPagerAdapter) pager.getAdapter()).getItem(1);
		assertEquals(2, shown(headlights).parts.size());
		assertEquals("2", headlights.graph.selectedGroup);

		// Switching to index 0 shows the bumper picture, where no group is marked.
		pager.setCurrentItem(0);
		EurotaxSubPicture bumper = (EurotaxSubPicture) ((EuroTaxSubScreen.EurotaxPagerAdapter) pager.getAdapter()).getItem(0);
		assertEquals("Bumper cover", ((SensSub) shown(bumper).parts.get(0)).Desc);
		assertNull(bumper.graph.selectedGroup);
	}

	@Test
	public void aTapMarksTheSmallestAreaUnderItWithItsGroup() {
		GraphSelectorView graph = new GraphSelectorView(RuntimeEnvironment.getApplication(), null);
		graph.setImageBitmap(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
		// A 200 by 100 bitmap in a 400 by 300 view, so picture and view coordinates differ and tap
		// has to map them.
		graph.layout(0, 0, 400, 300);
		// Area 1 is the whole picture (20000), area 2 is the square from 10 to 50 (1600), and area
		// 3 is the triangle (150,10), (190,10), (170,60) with area 1000.
		graph.setParts(SensSub.fromJSONList("{\"S\": [{\"Sort\": \"1\", \"Sens\": \"0;0;200;0;200;100;0;100\"},"
				+ " {\"Sort\": \"2\", \"Sens\": \"10;10;50;10;50;50;10;50\"}, {\"Sort\": \"3\", \"Sens\": \"150;10;190;10;170;60\"}]}", "S"));
		List<GraphSelectorView.GraphPart> picked = new ArrayList<>();
		graph.onPartSelected = picked::add;
		// (30, 30) lies in areas 1 and 2, and the smaller area 2 wins; (170, 20) lies in areas 1
		// and 3, and 3 wins. At y 55 the triangle spans only x 168 to 172, so (152, 55) hits just
		// area 1.
		tap(graph, 30, 30);
		assertEquals("2", graph.selectedGroup);
		tap(graph, 170, 20);
		assertEquals("3", graph.selectedGroup);
		tap(graph, 152, 55);
		assertEquals("1", graph.selectedGroup);
		// (100, -20) lies outside every area, so the selection stays 1; picked holds three
		// entries, one for each tap that hit an area.
		tap(graph, 100, -20);
		assertEquals("1", graph.selectedGroup);
		assertEquals(3, picked.size());
	}

	@Test
	public void anAreaIsItsPolygonAndBelongsToItsGroup() {
		SensMain main = new SensMain();
		// The points (0,0), (0,3), (4,0) form a right triangle of area 3 * 4 / 2 = 6. reduceMemory
		// turns Sens into points and clears it, keeping the string's hash as the id, and for
		// SensMain the group is GraphicLink.
		main.Sens = "0;0;0;3;4;0";
		main.GraphicLink = "FRONT";
		SensMain.reduceMemory(Arrays.asList(main));
		assertEquals(6, main.getArea(), 0);
		assertEquals(3, main.getPoints().size());
		assertNull(main.Sens);
		assertEquals(Integer.valueOf("0;0;0;3;4;0".hashCode()), main.getSensibilityId());
		assertEquals("FRONT", main.getGroup());

		// For SensSub the group is Sort, not GraphicLink, and a single point gives an area of 0.
		SensSub sub = SensSub.fromJSON("{\"S\": {\"Sort\": \"2\", \"GraphicLink\": \"FRONT\", \"Sens\": \"1;1\"}}", "S");
		assertEquals("2", sub.getGroup());
		assertEquals(1, sub.getPoints().size());
		assertEquals(0, sub.getArea(), 0);
		// Without Sens, reduceMemory leaves the points null and the id 0.
		SensSub empty = new SensSub();
		SensSub.reduceMemory(Arrays.asList(empty));
		assertNull(empty.getPoints());
		assertEquals(Integer.valueOf(0), empty.getSensibilityId());
	}
}
