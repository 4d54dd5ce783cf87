/*
 * Draws shapes from the com.miritra.shape and com.lz.shape families onto one 200×240 bitmap, using
 * Robolectric's native graphics. It then probes pixel rectangles to check where each shape landed.
 * Each shape is first zoomed by a 2× matrix and shifted by an offset, so every probe is placed at
 * scaled and shifted coordinates.
 */
package com.miritra.draw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;

import com.miritra.shape.MapCircle;
import com.miritra.shape.MapLine;
import com.miritra.shape.MapPoint;
import com.miritra.shape.MapRect;
import com.miritra.shape.MapShape;
import com.miritra.shape.MapString;
import com.miritra.shape.MapText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Both shape families zoom by a matrix, shift by an offset and draw there. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShapesTest {
	/**
	 * JUnit makes a fresh instance for each test method, so the two tests never see each other's
	 * pixels.
	 */
	final Bitmap bitmap = Bitmap.createBitmap(200, 240, Bitmap.Config.ARGB_8888);
	final Canvas canvas = new Canvas(bitmap);
	final Matrix twice = new Matrix();

	public ShapesTest() {
		// Scales about the origin, so a map point (x,y) lands at (2x,2y) before any offset.
		twice.setScale(2, 2);
	}

	/**
	 * Scans the half-open box [left,right)×[top,bottom) and reports whether any pixel is non-zero,
	 * meaning something was painted there.
	 */
	boolean drawn(int left, int top, int right, int bottom) {
		for (int x = left; x < right; x++) {
			for (int y = top; y < bottom; y++) {
				if (bitmap.getPixel(x, y) != 0) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void miritraShapes() {
		// A TextPaint, so the same paint can also lay out MapText.
		Paint red = new TextPaint();
		red.setColor(Color.RED);
		red.setStyle(Paint.Style.STROKE);
		red.setStrokeWidth(2);
		red.setTextSize(24);
		MapShape rect = new MapRect(new RectF(10, 10, 20, 20), 5, 0);
		MapShape line = new MapLine(10, 60, 20, 60);
		MapShape string = new MapString(50, 80, "文");
		MapText text = new MapText(10, 90, "文字", 20, 20);
		text.setTextLayout(red);
		MapShape[] shapes = { rect, line, new MapCircle(50, 20, 5), new MapPoint(80, 20), string, text };
		for (MapShape shape : shapes) {
			shape.zoom(twice);
		}
		// Offsetting twice by 5 leaves the y offset at 5, not 10. The zoomed line at y 120 is
		// drawn at y 125, which the probe spanning 124–127 finds.
		line.offset(0, 5);
		line.offset(0, 5);
		assertEquals(5, line.getyOffset(), 0);
		for (MapShape shape : shapes) {
			shape.draw(canvas, red);
		}
		assertTrue(drawn(24, 28, 27, 32));
		assertFalse(drawn(18, 28, 22, 32));
		assertTrue(drawn(28, 124, 32, 127));
		// The circle centre (50,20) becomes (100,40) and its radius 5 becomes 10, so the outline
		// passes x 110.
		assertTrue(drawn(108, 38, 112, 42));
		assertTrue(drawn(162, 38, 166, 42));
		// MapString's ink sits in the box probed here, just above and left of its zoomed point
		// (100,160).
		assertTrue(drawn(100, 136, 126, 161));
		// MapText's ink lies in the box probed here, below and right of its zoomed point (20,180).
		assertTrue(drawn(20, 180, 60, 240));
		assertTrue(text.getlayoutheight() > 24);
		// A MapText never given setTextLayout still draws inside its 40×40 box from (150,200),
		// using a copy of the paint.
		new MapText(150, 200, "文", 40, 40).draw(canvas, new Paint(red));
		assertTrue(drawn(150, 200, 190, 240));
	}

	@Test
	public void lzShapes() {
		com.lz.shape.DrawPath[] shapes = { new com.lz.shape.MapPath("10,10;20,10;20,20;10,20"),
				new com.lz.shape.MapCircle(50, 20, 5), new com.lz.shape.MapLine(10, 60, 30, 60, 4) };
		for (com.lz.shape.DrawPath shape : shapes) {
			shape.zoom(twice);
			// The offset is applied after the zoom and is not scaled. The path's left edge goes 10
			// → 20 → 25, so ink shows near x 25 but not near x 20. The circle's right edge goes to
			// 100 + 10 + 5 = 115.
			shape.offset(5, 0);
			shape.draw(canvas);
		}
		assertTrue(drawn(24, 28, 27, 32));
		assertFalse(drawn(18, 28, 22, 32));
		assertTrue(drawn(113, 38, 117, 42));
		assertTrue(drawn(30, 114, 40, 118));
	}
}
