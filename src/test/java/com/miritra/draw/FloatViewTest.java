/*
 * Adds named shapes to the started map's FloatView and reads them back from snapshots, so its
 * shapes can be checked to follow the DrawView's scale. Visibility changes, lookup and deletion
 * work by name, and both clear and a floor change through MapLayout are expected to empty the
 * list.
 */
package com.miritra.draw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.Paint;

import com.lz.map.FloatView;
import com.lz.map.R;
import com.lz.map.StartMapActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Named shapes over the started map. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FloatViewTest {

	@Test
	public void namedShapesAreDrawnOverTheMapHiddenShownAndDeleted() {
		MapLayout map = (MapLayout) StartMapActivity.launch().findViewById(R.id.map_view);
		FloatView shapes = map.floatView;
		// Shape points are map coordinates; each expected pixel below is a map point multiplied by
		// this start scale.
		float scale = map.drawView.scale;
		Paint red = new Paint();
		red.setColor(Color.RED);
		shapes.addPath("room", "20,20;180,20;180,160;20,160", red);
		assertEquals(Color.RED, StartMapActivity.snapshot(shapes).getPixel((int) (170 * scale), (int) (150 * scale)));
		// The test relies on the start scale moving the room so that the raw point (175,155) falls
		// outside it.
		assertNotEquals(Color.RED, StartMapActivity.snapshot(shapes).getPixel(175, 155));
		shapes.addLine("line", 40, 300, 360, 300, 20, red);
		shapes.addCircle("dot", 300, 450, 10, red);
		// The line is 20 thick around y 300, so map point (200,305) is 5 inside it.
		assertEquals(Color.RED, StartMapActivity.snapshot(shapes).getPixel((int) (200 * scale), (int) (305 * scale)));
		assertEquals(Color.RED, StartMapActivity.snapshot(shapes).getPixel((int) (300 * scale), (int) (450 * scale)));

		// 0 hides an item and 1 shows it again; an unknown name returns false.
		assertTrue(shapes.changeItemVisibilityByName("room", 0));
		assertNotEquals(Color.RED, StartMapActivity.snapshot(shapes).getPixel((int) (170 * scale), (int) (150 * scale)));
		shapes.changeItemVisibilityByName("room", 1);
		assertEquals(Color.RED, StartMapActivity.snapshot(shapes).getPixel((int) (170 * scale), (int) (150 * scale)));
		assertFalse(shapes.changeItemVisibilityByName("none", 0));

		assertNotNull(shapes.getItemByName("line"));
		assertTrue(shapes.deleteItemByName("line"));
		assertNull(shapes.getItemByName("line"));
		// A second delete of the same name returns false.
		assertFalse(shapes.deleteItemByName("line"));
		shapes.clear();
		assertEquals(0, shapes.drawPathList.size());

		shapes.addCircle("dot", 300, 450, 10, red);
		// Changing floor is expected to drop every named shape.
		map.changedbmap(map.getDbfile(), "Floor2");
		assertEquals(0, shapes.drawPathList.size());
	}
}
