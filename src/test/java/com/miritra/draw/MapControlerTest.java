/*
 * Starts MapActivity before each test and drives its MapControler the way a user would, through
 * MotionEvents sent to the DrawView, button clicks, spinner selection and activity calls. Taps are
 * aimed in map coordinates through getScreenCoordinateFromMap, so they hit the same spot at any
 * scale or offset. The checks read shared state: the first pin and popup, DrawView's scale and
 * offsets, the shape count, the floor, and the title.
 */
package com.miritra.draw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lz.map.MapActivity;
import com.lz.map.R;
import com.lz.map.StartMapActivity;
import com.lz.map.StaticFactory;
import com.obrilix.overflot.OverlayIcon;
import com.obrilix.overflot.OverlayLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The jobs that run from MapActivity's start: the map, taps, drag, pinch, floors, map files. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapControlerTest {
	static final String FIRST = "c00fe2e3-daee-4ef9-9572-244ea3d36ae4";
	static final String SECOND = "5b1e7a40-3c2d-4f8e-9a61-0d2c8e4b7f15";

	MapActivity activity;
	MapControler map;

	@Before
	public void start() {
		activity = StartMapActivity.launch();
		map = (MapControler) activity.findViewById(R.id.map_view);
	}

	/**
	 * Takes x,y pairs; pointer i gets id i and the i-th pair's coordinates.
	 */
	static MotionEvent event(int action, float... xy) {
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		return MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	void tapAtMap(float x, float y) {
		PointF screen = map.getScreenCoordinateFromMap(new PointF(x, y));
		map.drawView.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, screen.x, screen.y));
		map.drawView.dispatchTouchEvent(event(MotionEvent.ACTION_UP, screen.x, screen.y));
	}

	static Paint fill() {
		Paint paint = new Paint();
		paint.setColor(Color.BLUE);
		return paint;
	}

	/**
	 * Each tap places the first pin and the first popup in these lists.
	 */
	OverlayIcon pin() {
		return map.overlayPopupViewlist.get(0);
	}

	OverlayLayout popup() {
		return map.overlayPopuplayoutlist.get(0);
	}

	String popupText() {
		return ((TextView) popup().layoutView.findViewById(R.id.Info_spotName)).getText().toString();
	}

	@Test
	public void startCopiesTheFilesAndDrawsTheFirstFloor() {
		assertTrue(new File(DrawConstants.RootDir + DrawConstants.DBFolder + SECOND + ".db").exists());
		assertEquals(FIRST, map.getDbfile());
		assertEquals("Floor1", map.getFloor());
		assertEquals(13, map.drawView.shapeList.size());
		// The map frame is 400 by 600 and the start scale is the larger ratio; a 480 by 800 screen
		// would give max(1.2, 1.333) = 1.333.
		float frameScale = Math.max(StaticFactory.screenWidth / 400f, StaticFactory.screenHeight / 600f);
		assertEquals(frameScale, map.drawView.scale, 1e-4);
		assertTrue(activity.findViewById(R.id.hlvFloor).isShown());
		assertEquals(2, ((android.widget.AdapterView<?>) activity.findViewById(R.id.hlvFloor)).getChildCount());
		assertEquals(2, map.spnMall.getCount());
		assertEquals("示例商场", map.spnMall.getSelectedItem());
		assertTrue(map.spnMall.isShown());
	}

	@Test
	public void tapPinsTheStartAndNamesTheSpot() {
		tapAtMap(100, 90);
		assertTrue(pin().isVisable());
		assertNotNull(pin().getScreenCoord());
		assertEquals(100, pin().getMapCoord().x, 0.01);
		assertEquals(View.VISIBLE, popup().layoutView.getVisibility());
		assertEquals("星巴克咖啡", popupText());
		tapAtMap(255, 230);
		assertEquals("卫生间", popupText());
		tapAtMap(200, 370);
		// A tap on blank floor gives the popup's placeholder text.
		assertEquals("未定义地点", popupText());
	}

	@Test
	public void dragPansTheMapAndItsOverlays() {
		tapAtMap(100, 90);
		map.floatView.addCircle("dot", 300, 450, 10, fill());
		PointF pinAt = new PointF(pin().getScreenCoord().x, pin().getScreenCoord().y);
		PointF popupAt = new PointF(popup().getScreenCoord().x, popup().getScreenCoord().y);
		PointF dot = map.getScreenCoordinateFromMap(new PointF(300, 450));
		// Dragging from (150,200) to (110,170) moves the map by (-40,-30); overlays shift on
		// screen by the same amount but keep their map coordinates.
		map.drawView.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 150, 200));
		map.drawView.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 110, 170));
		map.drawView.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 110, 170));
		assertEquals(-40, map.drawView.xOffset, 0);
		assertEquals(-30, map.drawView.yOffset, 0);
		assertEquals(pinAt.x - 40, pin().getScreenCoord().x, 0.01);
		assertEquals(pinAt.y - 30, pin().getScreenCoord().y, 0.01);
		assertEquals(100, pin().getMapCoord().x, 0.01);
		assertEquals(popupAt.x - 40, popup().getScreenCoord().x, 0.01);
		int moved = StartMapActivity.snapshot(map.floatView).getPixel((int) dot.x - 40, (int) dot.y - 30);
		assertEquals(Color.BLUE, moved);
	}

	@Test
	public void pinchZoomsTheMapAndItsOverlays() {
		tapAtMap(100, 90);
		map.floatView.addCircle("dot", 100, 150, 10, fill());
		float before = map.drawView.scale;
		map.drawView.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 100, 100));
		// Pointer index 1 goes in the bits above ACTION_POINTER_INDEX_SHIFT, marking the second
		// finger as the one going down.
		int pointerDown = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
		map.drawView.dispatchTouchEvent(event(pointerDown, 100, 100, 160, 180));
		// The fingers start 100 apart (dx 60, dy 80) and end 200 apart (dx 120, dy 160), so the
		// scale doubles.
		map.drawView.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 70, 60, 190, 220));
		assertEquals(before * 2, map.drawView.scale, 1e-4);
		// The expected screen positions are map coordinates times the doubled scale, with no
		// offset added.
		assertEquals(100 * before * 2, pin().getScreenCoord().x, 0.01);
		assertEquals(90 * before * 2, popup().getScreenCoord().y, 0.01);
		int zoomed = StartMapActivity.snapshot(map.floatView).getPixel((int) (100 * before * 2), (int) (150 * before * 2));
		assertEquals(Color.BLUE, zoomed);
	}

	@Test
	public void floorPickerFoldsAndChangesTheFloor() {
		View button = activity.findViewById(R.id.btnDrager);
		View content = activity.findViewById(R.id.llContent);
		// The first click folds the floor list away (GONE) and the second brings it back.
		button.performClick();
		assertEquals(View.GONE, content.getVisibility());
		button.performClick();
		assertEquals(View.VISIBLE, content.getVisibility());
		// A pin array and a tap make every overlay visible, so the floor change below can be
		// checked to hide all three.
		map.overlayPopupViewArray.pinAtMapWithMapCoordArray(new PointF[] { new PointF(1, 1) }, R.drawable.route_start);
		tapAtMap(100, 90);
		android.view.ViewGroup floors = (android.view.ViewGroup) activity.findViewById(R.id.hlvFloor);
		// Lands 5 pixels inside the second floor entry, which HorizontalListView matches by x.
		float x = floors.getChildAt(1).getLeft() + 5;
		floors.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, x, 5));
		floors.dispatchTouchEvent(event(MotionEvent.ACTION_UP, x, 5));
		assertEquals("Floor2", map.getFloor());
		assertEquals(6, map.drawView.shapeList.size());
		assertEquals("Floor2", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
		assertEquals("2F", ((TextView) button).getText().toString());
		assertFalse(pin().isVisable());
		assertFalse(popup().isVisable());
		assertFalse(map.overlayPopupViewArray.isVisable());
	}

	@Test
	public void spinnerLoadsAnotherMapFile() {
		map.spnMall.setSelection(1);
		// Runs the main looper so the spinner's selection callback loads the file.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(SECOND, map.getDbfile());
		assertEquals("Floor1", map.getFloor());
		assertEquals(6, map.drawView.shapeList.size());
		assertEquals("示例会展中心", activity.getTitle().toString());
		assertFalse(activity.findViewById(R.id.hlvFloor).isShown());
	}

	@Test
	public void changeDBmapTakesAFloorNameNullOrUnitId() {
		// The string "null" as a floor picks Floor1.
		activity.changeDBmap(SECOND, "null");
		assertEquals("Floor1", map.getFloor());
		assertEquals("示例会展中心", activity.getTitle().toString());
		activity.changeDBmap(FIRST, "Floor2");
		assertEquals("Floor2", map.getFloor());
		assertEquals("示例购物中心", activity.getTitle().toString());
		// Switches away first, so the U201 call really loads FIRST and finds U201's floor, Floor2.
		activity.changeDBmap(SECOND, "null");
		activity.changeDBmap(FIRST, "U201");
		assertEquals(FIRST, map.getDbfile());
		assertEquals("Floor2", map.getFloor());
	}

	@Test
	public void firstBackPressAsksForASecond() {
		// The first back press is consumed and shows a toast asking for a second press.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
	}
}
