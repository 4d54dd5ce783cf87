/*
 * Exercises the MapLayout found as R.id.map_view in a freshly launched StartMapActivity. The tests
 * cover pinning an icon array from database rows, centring on a point and round-tripping between
 * screen and map coordinates. They also cover naming the shop at a point and loading the default
 * map file into a new layout. The assertions rely on the launched map's data, such as two toilet
 * rows on Floor1 and shop S102.
 */
package com.obrilix.overflot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;

import com.lz.map.R;
import com.miritra.draw.DrawConstants;
import com.miritra.draw.DrawDBTool;
import com.miritra.draw.MapLayout;
import com.lz.map.StartMapActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/** MapLayout's public calls on the started map. */
@RunWith(RobolectricTestRunner.class)
public class MapLayoutTest {
	/**
	 * Replaced before every test, so state such as scroll position or pinned icons does not carry
	 * between tests.
	 */
	MapLayout map;

	@Before
	public void start() {
		map = (MapLayout) StartMapActivity.launch().findViewById(R.id.map_view);
	}

	@Test
	public void showPopuArrayPinsAnIconAtEachPoint() {
		// Opens the same database file the map draws from, so the rows match the map's
		// coordinates.
		DrawDBTool dbTool = new DrawDBTool(map.getContext());
		dbTool.setDBName(map.getDbfile());
		// Floor1 has two rows of this type.
		List<Map<String, Object>> toilets = dbTool.getwcNUM("Floor1", "卫生间");
		map.showPopuArray(toilets, "Coord_X", "Coord_Y", R.drawable.route_start);
		assertEquals(2, map.overlayPopupViewArray.numOfPoint);
		assertTrue(map.overlayPopupViewArray.isVisable());
		// The first row sits at map point (255,230), so its icon's screen coordinate must equal
		// that point's conversion.
		PointF first = map.getScreenCoordinateFromMap(new PointF(255, 230));
		assertEquals(first.x, map.overlayPopupViewArray.ScreenCoord[0].x, 0.01);
		assertEquals(first.y, map.overlayPopupViewArray.ScreenCoord[0].y, 0.01);
		// Re-pinning with one row keeps slot 0 visible and hides slot 1, which was left from the
		// two-row call.
		map.showPopuArray(toilets.subList(1, 2), "Coord_X", "Coord_Y", R.drawable.route_start);
		assertEquals(android.view.View.VISIBLE, map.overlayPopupViewArray.iconView[0].getVisibility());
		assertEquals(android.view.View.INVISIBLE, map.overlayPopupViewArray.iconView[1].getVisibility());
		map.hideAll();
		assertFalse(map.overlayPopupViewArray.isVisable());
		assertEquals(android.view.View.INVISIBLE, map.overlayPopupViewArray.iconView[0].getVisibility());
	}

	@Test
	public void scrolltopointCentresThePoint() {
		PointF point = new PointF(300, 420);
		// After scrolling, the point must land at half the measured width and height, the view's
		// centre.
		map.scrolltopoint(point);
		PointF screen = map.getScreenCoordinateFromMap(point);
		assertEquals(map.getMeasuredWidth() / 2, screen.x, 0.01);
		assertEquals(map.getMeasuredHeight() / 2, screen.y, 0.01);
		PointF center = map.getCenter();
		assertEquals(300, center.x, 1);
		assertEquals(420, center.y, 1);
		// Screen-to-map and map-to-screen are inverses, so (12,34) survives the round trip.
		PointF back = map.getMapCoordinateFromScreen(map.getScreenCoordinateFromMap(new PointF(12, 34)));
		assertEquals(12, back.x, 0.01);
		assertEquals(34, back.y, 0.01);
	}

	@Test
	public void getSpotInfoAtMapCoordNamesTheShopOrGivesNull() {
		// A point inside shop S102 returns its display name and records its id as the current
		// spot. A miss returns null and resets the id to "".
		assertEquals("优衣库", map.getSpotInfoAtMapCoord(new PointF(300, 90)));
		assertEquals("S102", map.getCurrentSpotID());
		assertNull(map.getSpotInfoAtMapCoord(new PointF(200, 370)));
		assertEquals("", map.getCurrentSpotID());
	}

	@Test
	public void aNewLayoutDrawsTheFirstFloorOfTheDefaultFile() {
		// A layout built from only a context loads the default file. The floor string "null" makes
		// changedbmap choose Floor1 and return true.
		MapLayout fresh = new MapLayout(map.getContext());
		assertTrue(fresh.changedbmap(DrawConstants.DEFAULT_DBFILE_NAME, "null"));
		assertEquals("Floor1", fresh.getFloor());
	}
}
