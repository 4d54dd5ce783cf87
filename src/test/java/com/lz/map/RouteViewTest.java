/*
 * Drives one RouteView over a DrawView of the first sample map through drawing a route, switching
 * floors, hiding and showing it, bad input, mall changes and clearing. Colour is read back from
 * snapshots: red at a point means a route segment covers it.
 */
package com.lz.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Color;

import com.miritra.draw.DrawView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** An indoor route on a DrawView of the started app's first map. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RouteViewTest {
	/**
	 * Five points: two distinct ones on Floor1, a repeat of (350,180), and two on Floor2; the test
	 * expects the repeat to be dropped, leaving 4 points.
	 */
	static final String ROUTE = "<ROUTE>"
			+ point(50, 180, "Floor1") + point(350, 180, "Floor1") + point(350, 180, "Floor1")
			+ point(200, 400, "Floor2") + point(200, 500, "Floor2") + "</ROUTE>";

	/**
	 * Builds one POINT element with a fixed NAME.
	 */
	static String point(int x, int y, String floor) {
		return "<POINT><X>" + x + "</X><Y>" + y + "</Y><NAME>p</NAME><FLOOR>" + floor + "</FLOOR></POINT>";
	}

	/**
	 * Renders the whole route view, then reads the colour of one pixel.
	 */
	static int at(RouteView route, int x, int y) {
		return StartMapActivity.snapshot(route).getPixel(x, y);
	}

	@Test
	public void routeDrawsTheCurrentFloorsRunAndFollowsItsCalls() {
		MapActivity activity = StartMapActivity.launch();
		DrawView map = new DrawView(activity);
		map.changedbmap("c00fe2e3-daee-4ef9-9572-244ea3d36ae4", "Floor1", 1);
		RouteView route = new RouteView(activity, map);
		route.layout(0, 0, 400, 600);
		route.onMapChange("mall", "Floor1");
		route.drawRouteView(ROUTE);
		assertEquals(4, route.pointlist.size());
		assertEquals(6, route.shapelist.size());
		// (200,180) lies on the Floor1 run from x 50 to 350 at y 180, and (200,450) lies on the
		// Floor2 run from y 400 to 500.
		assertEquals(Color.RED, at(route, 200, 180));
		assertNotEquals(Color.RED, at(route, 200, 450));

		route.changeFloor("Floor2");
		assertEquals(Color.RED, at(route, 200, 450));
		assertNotEquals(Color.RED, at(route, 200, 180));
		route.hideRoute();
		assertNotEquals(Color.RED, at(route, 200, 450));
		route.showRoute();
		assertEquals(Color.RED, at(route, 200, 450));

		// Unclosed XML is expected to raise an alert dialog and leave the earlier route's 6 shapes
		// untouched.
		route.drawRouteView("<ROUTE><POINT>");
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(6, route.shapelist.size());
		// A point with an empty X, and then one with no X element, are also expected to leave the
		// shapes unchanged.
		route.drawRouteView("<ROUTE><POINT><X></X><Y>1</Y><NAME>p</NAME><FLOOR>Floor1</FLOOR></POINT></ROUTE>");
		assertEquals(6, route.shapelist.size());
		route.drawRouteView("<ROUTE><POINT><Y>1</Y><NAME>p</NAME><FLOOR>Floor1</FLOOR></POINT></ROUTE>");
		assertEquals(6, route.shapelist.size());

		// Reporting the same mall again keeps the route; a different mall name empties it.
		route.onMapChange("mall", "Floor1");
		assertEquals(6, route.shapelist.size());
		route.onMapChange("other mall", "Floor1");
		assertEquals(0, route.shapelist.size());
		route.drawRouteView(ROUTE);
		route.clearRoute();
		assertEquals(0, route.pointlist.size());
		assertEquals(0, route.shapelist.size());
	}
}
