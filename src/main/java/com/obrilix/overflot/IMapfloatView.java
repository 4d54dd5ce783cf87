/*
 * Contract for views floating over a MapLayout: pinning by map coordinate, showing and hiding,
 * measuring and layout, and callbacks that keep the screen position in step with map scroll, zoom,
 * click and floor change.
 */
package com.obrilix.overflot;

import android.graphics.PointF;

import com.miritra.draw.MapLayout;

/*
 * 地图悬浮层接口
 */
public interface IMapfloatView {
	public  void initOverlay();
	public void setmaplayout(MapLayout maplayout);
	public void addToMap();
	public void onmeasure();
	public void hideOverlay();
	public void showOverlay();
	public void pinAtMapWithMapCoord(PointF pF);
	public void OnMapClick(PointF pF);
	public void OnMapScroll(float distanceX, float distanceY);
	public void zoom();
	public boolean isVisable();
	public void OnMapchange(String dbFile, String floor);
	public void moveOverlayTo();
	public void overlayScrollByDistance(float distanceX, float distanceY);
}
