/*
 * Draws the first sample map at scale 1 into a 400 by 600 view and checks pixels from snapshots:
 * fill and stroke colours in known areas, transparency where no shape lies, and black label text
 * only inside label boxes. It also checks which spot getSpotNameAtPoint reports for a point,
 * including after loadData switches files.
 */
package com.miritra.draw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;

import com.lz.map.MapActivity;
import com.lz.map.StartMapActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** DrawView on the first sample map at scale 1. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawViewTest {
	DrawView view;

	@Before
	public void draw() {
		MapActivity activity = StartMapActivity.launch();
		view = new DrawView(activity);
		view.layout(0, 0, 400, 600);
		view.changedbmap(MapControlerTest.FIRST, "Floor1", 1);
	}

	/**
	 * Scans the rectangle with right and bottom exclusive, and returns true on the first pixel
	 * that exactly matches the colour.
	 */
	static boolean has(Bitmap bitmap, String color, int left, int top, int right, int bottom) {
		for (int x = left; x < right; x++) {
			for (int y = top; y < bottom; y++) {
				if (bitmap.getPixel(x, y) == Color.parseColor(color)) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void drawsEachItemByItsRenderStyleAndLabelsByTheirSize() {
		Bitmap map = StartMapActivity.snapshot(view);
		assertEquals(Color.parseColor("#333333"), map.getPixel(1, 300));
		// 0 is fully transparent: nothing is drawn at (200,370), the same point that later names
		// no spot.
		assertEquals(0, map.getPixel(200, 370));
		assertEquals(Color.parseColor("#FFE0B2"), map.getPixel(30, 30));
		assertEquals(Color.parseColor("#E65100"), map.getPixel(20, 140));
		assertEquals(Color.parseColor("#90CAF9"), map.getPixel(220, 250));
		assertEquals(0, map.getPixel(100, 450));
		// Black label text appears inside a label's box on Floor1 but not in the area from
		// (220,300) to (380,540).
		assertTrue(has(map, "#000000", 20, 70, 180, 110));
		assertFalse(has(map, "#000000", 220, 300, 380, 540));
		view.changedbmap(MapControlerTest.FIRST, "Floor2", 1);
		// After switching to Floor2, its own colour is expected in that floor's area.
		assertTrue(has(StartMapActivity.snapshot(view), "#B71C1C", 40, 90, 70, 240));
	}

	@Test
	public void getSpotNameAtPointNamesTheShopOrFacilityUnderThePoint() {
		assertEquals("星巴克咖啡", view.getSpotNameAtPoint(new PointF(100, 90)).get(DrawView.SPOTINFO_NAME_KEY));
		assertEquals("F101", view.getSpotNameAtPoint(new PointF(255, 230)).get(DrawView.SPOTINFO_ID_KEY));
		// A point outside every spot gives "" for both the id and the name.
		assertEquals("", view.getSpotNameAtPoint(new PointF(200, 370)).get(DrawView.SPOTINFO_ID_KEY));
		assertEquals("", view.getSpotNameAtPoint(new PointF(200, 370)).get(DrawView.SPOTINFO_NAME_KEY));
		view.loadData(MapControlerTest.SECOND);
		// After loadData(SECOND), the point that named a spot on FIRST is expected to give a null
		// name.
		assertNull(view.getSpotNameAtPoint(new PointF(100, 90)).get(DrawView.SPOTINFO_NAME_KEY));
		view.close();
	}
}
