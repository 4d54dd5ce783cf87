/*
 * Checks PolygonTool's static helpers under Robolectric. The tests cover reading "x,y;x,y" strings
 * into PointF lists and writing them back, and testing whether a point falls inside a closed
 * polygon. They also cover finding the shape of a loaded floor that a map point hits. The last
 * test builds its shape list through DrawViewDataHelper on an activity from
 * StartMapActivity.launch(), so it depends on that map's data.
 */
package com.miritra.draw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;

import com.lz.map.StartMapActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PolygonToolTest {

	@Test
	public void parsesAndWritesPointStrings() {
		// Pairs are separated by ';' and x from y by ','.
		List<PointF> points = PolygonTool.parsePoints("1,2;3.5,4");
		assertEquals(Arrays.asList(new PointF(1, 2), new PointF(3.5f, 4)), points);
		// Each float is written in Java's float form, so 1 becomes "1.0". A null list writes as an
		// empty string, while parsing null gives null.
		assertEquals("1.0,2.0;3.5,4.0", PolygonTool.convertPointsToStr(points));
		assertEquals("", PolygonTool.convertPointsToStr(null));
		assertNull(PolygonTool.parsePoints(null));
	}

	@Test
	public void pointInPolygonOnAClosedPolygon() {
		// The last vertex repeats the first, closing the triangle.
		List<PointF> triangle = PolygonTool.parsePoints("0,0;10,0;0,10;0,0");
		assertTrue(PolygonTool.pointInPolygon(new PointF(2, 2), triangle));
		// (8,8) is inside the bounding box but beyond the edge x+y=10, so it is outside.
		assertFalse(PolygonTool.pointInPolygon(new PointF(8, 8), triangle));
		assertFalse(PolygonTool.pointInPolygon(new PointF(-1, 2), triangle));
		// (-1,0) lies on the extended line of the bottom edge and must still count as outside.
		assertFalse(PolygonTool.pointInPolygon(new PointF(-1, 0), triangle));
		// Vertex (6,5) cuts a notch into the right side, so (8,5) falls in the notch and is
		// outside while (2,5) is inside.
		List<PointF> notched = PolygonTool.parsePoints("0,0;10,0;6,5;10,10;0,10;0,0");
		assertTrue(PolygonTool.pointInPolygon(new PointF(2, 5), notched));
		assertFalse(PolygonTool.pointInPolygon(new PointF(8, 5), notched));
		assertFalse(PolygonTool.pointInPolygon(new PointF(2, 2), null));
	}

	@Test
	public void clickedShopIsAShopOrFacilityOfTheFloor() {
		// Shapes of Floor1 in the data set MapControlerTest.FIRST.
		List<Map<String, Object>> floor = new DrawViewDataHelper(StartMapActivity.launch(),
				"Floor1", MapControlerTest.FIRST).getShapeList();
		assertEquals("S102", PolygonTool.getClickedShopInMap(floor, new PointF(300, 90)));
		assertEquals("F103", PolygonTool.getClickedShopInMap(floor, new PointF(200, 580)));
		// Points hitting no matching shape give null, as does a null shape list.
		assertNull(PolygonTool.getClickedShopInMap(floor, new PointF(100, 450)));
		assertNull(PolygonTool.getClickedShopInMap(floor, new PointF(200, 200)));
		assertNull(PolygonTool.getClickedShopInMap(floor, new PointF(10, 200)));
		assertNull(PolygonTool.getClickedShopInMap(null, new PointF(1, 1)));
	}
}
