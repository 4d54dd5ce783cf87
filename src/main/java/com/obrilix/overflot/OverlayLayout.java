/*
 * Floats an inflated LinearLayout over a MapLayout at a pinned point. The constructor inflates the
 * given layout, adds and registers it with the map, and hides it. The pin methods set the map and
 * screen coordinates, pass the map coordinate to an optional loading listener, then show the view.
 * moveOverlayTo centres the view horizontally on the screen point and places its bottom 100 px
 * above it.
 */
package com.obrilix.overflot;

import android.graphics.PointF;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.miritra.draw.MapLayout;

public class OverlayLayout implements IMapfloatView {
	int id;
	public LinearLayout layoutView;
	public MapLayout maplayout;
	public PointF MapCoord;
	public PointF ScreenCoord;
	public String dbfile, floor;
	protected boolean isVisable = false;

	public PointF getScreenCoord() {
		return ScreenCoord;
	}

	public void setOnLoadingListener(ILoadingLayoutListener loadingListener) {
		this.loadingListener = loadingListener;
	}

	private ILoadingLayoutListener loadingListener;

	public PointF getMapCoord() {
		return MapCoord;
	}

	/**
	 * Receives the map coordinate on each pin, before the layout is shown, so the view's content
	 * can be filled for that point.
	 */
	public interface ILoadingLayoutListener {
		public void loading(PointF pf);
	}

	public OverlayLayout(MapLayout maplayout, int layout, int id) {
		this.maplayout = maplayout;
		this.id = id;
		ScreenCoord = new PointF();
		MapCoord = maplayout.getMapCoordinateFromScreen(ScreenCoord);
		LayoutInflater inflater = LayoutInflater.from(this.maplayout
				.getContext());
		layoutView = (LinearLayout) inflater.inflate(layout, null);
		addToMap();
		hideOverlay();
	}

	@Override
	public void setmaplayout(MapLayout maplayout) {
		this.maplayout = maplayout;

	}

	@Override
	public void addToMap() {
		maplayout.addView(layoutView);
		maplayout.addOverlayLayout(this);
	}

	@Override
	public void initOverlay() {
	}

	@Override
	public void onmeasure() {
		// AT_MOST 3200 lets the content take its own size, up to 3200 px in each direction.
		layoutView.measure(View.MeasureSpec.makeMeasureSpec(3200,
				View.MeasureSpec.AT_MOST),
				View.MeasureSpec.makeMeasureSpec(3200, View.MeasureSpec.AT_MOST));

	}

	@Override
	public void moveOverlayTo() {
		int popupWidth = layoutView.getWidth();
		int popupHeight = layoutView.getHeight();
		int popupLeft = (int) (ScreenCoord.x - popupWidth / 2);
		int popupRight = (int) (ScreenCoord.x + popupWidth / 2);
		// The view is lifted 100 px above the point: a 200 by 80 view at (300, 500) gets left 200,
		// right 400, top 320, bottom 400.
		int popupTop = (int) (ScreenCoord.y) - popupHeight - 100;
		int popupBottom = (int) (ScreenCoord.y) - 100;
		layoutView.layout(popupLeft, popupTop, popupRight, popupBottom);

	}

	@Override
	public void overlayScrollByDistance(float distanceX, float distanceY) {
		// Only the screen position moves; MapCoord stays as pinned, so zoom() places the view
		// again from the original map point.
		ScreenCoord.x -= distanceX;
		ScreenCoord.y -= distanceY;

	}

	@Override
	public void hideOverlay() {
		isVisable = false;
		layoutView.setVisibility(View.INVISIBLE);
	}

	@Override
	public void showOverlay() {
		if (layoutView.getVisibility() != View.VISIBLE) {
			layoutView.setVisibility(View.VISIBLE);
		}
		isVisable = true;
		maplayout.invalidate();
		maplayout.requestLayout();
	}

	@Override
	public void pinAtMapWithMapCoord(PointF pointF) {
		MapCoord = pointF;
		ScreenCoord = maplayout.getScreenCoordinateFromMap(pointF);
		if (loadingListener != null)
			loadingListener.loading(MapCoord);
		showOverlay();

	}

	public void pinAtMapWithScreenCoord(PointF pointF) {
		ScreenCoord = pointF;
		MapCoord = maplayout.getMapCoordinateFromScreen(pointF);
		if (loadingListener != null)
			loadingListener.loading(MapCoord);
		showOverlay();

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
		ScreenCoord = maplayout.getScreenCoordinateFromMap(MapCoord);
	}

	@Override
	public void OnMapchange(String dbFile, String floor) {
		// This class never assigns dbfile or floor, so unless a caller sets these public fields,
		// every map change hides the layout.
		if (this.dbfile == null || this.floor == null
				|| !this.dbfile.equals(dbFile) || !this.floor.equals(floor)) {
			hideOverlay();
		}
	}

	@Override
	public boolean isVisable() {
		return isVisable;
	}

}
