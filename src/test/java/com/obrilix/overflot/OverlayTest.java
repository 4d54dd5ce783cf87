/*
 * Checks the three overlay kinds pinned on a freshly launched map: a single OverlayIcon, the map's
 * shared OverlayIconArray and an inflated OverlayLayout. Each is pinned by map or screen
 * coordinate, and its stored coordinates are compared with the map's own conversions. The tests
 * switch the map to Floor2 of the same data set to check that overlays pinned on Floor1 hide.
 */
package com.obrilix.overflot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PointF;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lz.map.R;
import com.lz.map.StartMapActivity;
import com.miritra.draw.MapLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The pinned overlays on the started map. */
@RunWith(RobolectricTestRunner.class)
public class OverlayTest {
	/**
	 * Data-set id passed to changedbmap and showOverlay to switch floors.
	 */
	static final String FIRST = "c00fe2e3-daee-4ef9-9572-244ea3d36ae4";
	MapLayout map;

	@Before
	public void start() {
		map = (MapLayout) StartMapActivity.launch().findViewById(R.id.map_view);
	}

	@Test
	public void iconPinsAtMapPointTellsItsIdAndHidesOnAnotherFloor() {
		// A one-element array lets the anonymous listener hand the clicked id back to the test.
		final int[] clicked = { -1 };
		OverlayIcon icon = new OverlayIcon(map, R.drawable.route_start, false, 7);
		icon.setOnclickListener(new OverlayIcon.IClickListener() {
			public void onClick(int id) {
				clicked[0] = id;
			}
		});
		// An icon stays invisible until it is pinned.
		assertFalse(icon.isVisable());
		icon.pinAtMapWithMapCoord(new PointF(100, 90));
		assertTrue(icon.isVisable());
		// Pinning by map coordinate stores the screen point from the map's own conversion. Pinning
		// by screen coordinate stores the map point from the inverse conversion.
		assertEquals(map.getScreenCoordinateFromMap(new PointF(100, 90)).x, icon.getScreenCoord().x, 0.01);
		icon.pinAtMapWithScreenCoord(new PointF(50, 60));
		assertEquals(map.getMapCoordinateFromScreen(new PointF(50, 60)).y, icon.getMapCoord().y, 0.01);
		icon.iconView.performClick();
		// The click reports the id 7 passed to the constructor.
		assertEquals(7, clicked[0]);
		// The icon hides while the map shows another floor. showOverlay brings it back only for
		// Floor1, where it was pinned.
		map.changedbmap(FIRST, "Floor2");
		assertFalse(icon.isVisable());
		icon.showOverlay(FIRST, "Floor2");
		assertFalse(icon.isVisable());
		icon.showOverlay(FIRST, "Floor1");
		assertTrue(icon.isVisable());
		OverlayIcon big = new OverlayIcon(map, R.drawable.route_start, 1.5f, false, 8);
		big.pinAtMapWithMapCoord(new PointF(100, 90));
		// Running the main looper lays out the icon view; without it getWidth would still be 0.
		shadowOf(Looper.getMainLooper()).idle();
		big.moveOverlayTo();
		// Width 60 is what the 1.5 scale gives after layout.
		assertEquals(60, big.iconView.getWidth());
	}

	@Test
	public void iconArrayShowsEachPointWithItsIconAndHidesOnMapChange() {
		OverlayIconArray icons = map.overlayPopupViewArray;
		PointF[] points = { new PointF(100, 90), new PointF(300, 90), new PointF(100, 270) };
		icons.pinAtMapWithMapCoordArray(points, new int[] { R.drawable.route_start, R.drawable.route_start, R.drawable.route_start });
		// Slots beyond the number of points, such as slot 3, stay invisible.
		assertEquals(3, icons.numOfPoint);
		assertEquals(View.VISIBLE, icons.iconView[2].getVisibility());
		assertEquals(View.INVISIBLE, icons.iconView[3].getVisibility());
		assertEquals(map.getScreenCoordinateFromMap(points[1]).x, icons.ScreenCoord[1].x, 0.01);
		// Empty arrays hide every slot.
		icons.pinAtMapWithMapCoordArray(new PointF[0], new int[0]);
		assertEquals(View.INVISIBLE, icons.iconView[0].getVisibility());
		// One point more than the capacity num: the extra point is dropped, and the last slot num
		// − 1 is still filled.
		PointF[] many = new PointF[OverlayIconArray.num + 1];
		java.util.Arrays.fill(many, points[0]);
		icons.pinAtMapWithMapCoordArray(many, R.drawable.route_start);
		assertEquals(View.VISIBLE, icons.iconView[OverlayIconArray.num - 1].getVisibility());
		// Changing the map hides the shared array.
		map.changedbmap(FIRST, "Floor2");
		assertEquals(View.INVISIBLE, icons.iconView[0].getVisibility());
	}

	@Test
	public void layoutIsFilledByItsLoadingListenerBeforeItShows() {
		final OverlayLayout layout = new OverlayLayout(map, R.layout.popup_revealer, 3);
		final int[] visibilityWhenLoading = { -1 };
		// The listener receives the pinned map point and fills the inflated view with it.
		layout.setOnLoadingListener(new OverlayLayout.ILoadingLayoutListener() {
			public void loading(PointF pf) {
				visibilityWhenLoading[0] = layout.layoutView.getVisibility();
				((TextView) layout.layoutView.findViewById(R.id.Info_spotName)).setText(pf.x + "," + pf.y);
			}
		});
		layout.pinAtMapWithMapCoord(new PointF(100, 90));
		// The listener runs while the layout is still INVISIBLE, so its content is filled before
		// it shows.
		assertEquals(View.INVISIBLE, visibilityWhenLoading[0]);
		assertTrue(layout.isVisable());
		// Concatenating the floats gives "100.0,90.0".
		assertEquals("100.0,90.0", ((TextView) layout.layoutView.findViewById(R.id.Info_spotName)).getText().toString());
		map.changedbmap(FIRST, "Floor2");
		assertFalse(layout.isVisable());
	}
}
