/*
 * Manages a fixed pool of ImageViews on a MapLayout to pin many points at once. The constructor
 * adds every pool view to the map. pinAtMapWithMapCoordArray hides the whole pool, fills the first
 * numOfPoint slots with map coordinates, derived screen coordinates and drawables, and shows them.
 * Scrolling, zooming, moveOverlayTo and showOverlay() then act only on those slots, while
 * hideOverlay() and a map change hide every slot.
 */
package com.obrilix.overflot;

import android.graphics.PointF;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.miritra.draw.MapLayout;

import java.util.List;
import java.util.Map;

/*
 * 地图悬浮显示层
 */
public class OverlayIconArray implements IMapfloatView {
	// 所绑定的地图
	protected MapLayout mapLayout;
	// 显示图钉ICON
	protected ImageView iconView[];
	protected int drawable[];
	// 相对与图片坐标
	protected PointF MapCoord[];
	public String dbfile, floor;
	// 相对于屏幕坐标
	protected PointF ScreenCoord[];
	protected boolean isVisable = false;
	/**
	 * Fixed pool of 25 icons; of more points, only the first 25 are pinned.
	 */
	public static final int num = 25;
	/**
	 * Number of slots in use since the last pin call; slots at or above it are skipped by scroll,
	 * zoom, layout and showOverlay().
	 */
	public int numOfPoint = 0;

	public OverlayIconArray(MapLayout mapLayout) {
		iconView = new ImageView[num];
		ScreenCoord = new PointF[num];
		MapCoord = new PointF[num];
		drawable = new int[num];
		this.mapLayout = mapLayout;
		for (int i = 0; i < num; i++) {
			iconView[i] = new ImageView(mapLayout.getContext());
			this.mapLayout.addView(iconView[i]);
			ScreenCoord[i] = new PointF();
			MapCoord[i] = new PointF();
		}
		// The views were added in the loop above; addToMap itself does nothing in this class.
		addToMap();

	}

	@Override
	public void setmaplayout(MapLayout mapLayout) {
		this.mapLayout = mapLayout;
	}

	@Override
	public void addToMap() {

	}

	@Override
	public void initOverlay() {
		Log.d("jjj", "add");
	}

	@Override
	public void onmeasure() {
		for (int i = 0; i < num; i++) {
			iconView[i].measure(
					View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
		}

	}

	public void hideOverlay(int i) {
		// Hides one slot without changing isVisable or numOfPoint.
		iconView[i].setVisibility(View.INVISIBLE);

	}

	@Override
	public void hideOverlay() {
		for (int i = 0; i < num; i++) {
			iconView[i].setVisibility(View.INVISIBLE);
			isVisable = false;
		}
	}

	@Override
	public void moveOverlayTo() {
		for (int i = 0; i < numOfPoint; i++) {
			int popupWidth = iconView[i].getWidth();
			int popupHeight = iconView[i].getHeight();
			// Uses the laid-out size from getWidth and getHeight, which is 0 before the first
			// layout pass; a 40 by 40 icon at (100, 200) gets left 80, top 160, bottom 200.
			int popupLeft = (int) (ScreenCoord[i].x - popupWidth / 2);
			int popupRight = (int) (ScreenCoord[i].x + popupHeight / 2);
			int popupTop = (int) (ScreenCoord[i].y - popupHeight);
			int popupBottom = (int) (ScreenCoord[i].y);
			iconView[i].layout(popupLeft, popupTop, popupRight, popupBottom);
		}
	}

	public void pinAtMapWithMapCoordArray(PointF[] pointF, int drawable) {
		// Hiding the whole pool first clears slots left from a larger earlier set: 10 old points
		// followed by 4 new ones leave slots 4 to 9 hidden.
		hideOverlay();
		numOfPoint = Math.min(pointF.length, num);
		for (int i = 0; i < numOfPoint; i++) {
			MapCoord[i] = pointF[i];
			ScreenCoord[i] = mapLayout.getScreenCoordinateFromMap(pointF[i]);
			iconView[i].setImageResource(drawable);
			showOverlay(i);
		}
	}

	public void pinAtMapWithMapCoordArray(PointF[] pointF, int[] drawable) {
		// The drawable array needs at least numOfPoint entries, one per pinned point, or the loop
		// throws ArrayIndexOutOfBoundsException.
		this.drawable = drawable;
		hideOverlay();
		numOfPoint = Math.min(pointF.length, num);
		for (int i = 0; i < numOfPoint; i++) {
			MapCoord[i] = pointF[i];
			ScreenCoord[i] = mapLayout.getScreenCoordinateFromMap(pointF[i]);
			iconView[i].setImageResource(drawable[i]);
			showOverlay(i);
		}
	}

	public PointF[] getpointArray(List<Map<String, Object>> pointlist,
			String xx, String yy) {
		// Reads each map's xx and yy entries through toString and Float.parseFloat: {x="12.5",
		// y=3} with keys x and y gives (12.5, 3.0). A missing key throws NullPointerException, and
		// non-numeric text throws NumberFormatException.
		PointF[] CoordArray = new PointF[pointlist.size()];
		for (int i = 0; i < CoordArray.length; i++) {
			CoordArray[i] = new PointF();
			CoordArray[i].x = Float
					.parseFloat(pointlist.get(i).get(xx).toString());
			CoordArray[i].y = Float
					.parseFloat(pointlist.get(i).get(yy).toString());
		}
		return CoordArray;
	}

	@Override
	public void overlayScrollByDistance(float distanceX, float distanceY) {
		for (int i = 0; i < numOfPoint; i++) {
			ScreenCoord[i].x -= distanceX;
			ScreenCoord[i].y -= distanceY;
			MapCoord[i] = mapLayout.getMapCoordinateFromScreen(ScreenCoord[i]);
		}
	}

	@Override
	public void pinAtMapWithMapCoord(PointF pointF) {
	}

	public void showOverlay(int i) {
		if (iconView[i].getVisibility() != View.VISIBLE) {
			iconView[i].setVisibility(View.VISIBLE);
		}
		isVisable = true;
		mapLayout.invalidate();
		mapLayout.requestLayout();
	}

	@Override
	public void showOverlay() {
		for (int i = 0; i < numOfPoint; i++) {

			if (iconView[i].getVisibility() != View.VISIBLE) {
				iconView[i].setVisibility(View.VISIBLE);
			}
		}
		isVisable = true;
		mapLayout.invalidate();
		mapLayout.requestLayout();
	}

	@Override
	public void OnMapClick(PointF pF) {

	}

	@Override
	public void OnMapScroll(float distanceX, float distanceY) {
		overlayScrollByDistance(distanceX, distanceY);
	}

	@Override
	public void zoom() {
		for (int i = 0; i < numOfPoint; i++) {
			ScreenCoord[i] = mapLayout.getScreenCoordinateFromMap(MapCoord[i]);
		}
	}

	@Override
	public void OnMapchange(String dbFile, String floor) {

		// Any map change hides every slot, with no check of db file or floor; the slots return
		// only after a new pin call or showOverlay().
		hideOverlay();

	}

	@Override
	public boolean isVisable() {
		return isVisable;
	}

}
