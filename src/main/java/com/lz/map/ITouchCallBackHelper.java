/*
 * Callbacks a map view sends to overlays when it is zoomed, touched, scrolled or switched to
 * another map.
 */
package com.lz.map;

public interface ITouchCallBackHelper {

	public void OnZoom(float scale, float x, float y);

	
	public void OnTouch(float x, float y);
	/**
	 *对应的形状将要和上图移动一致
	 */
	public void OnScroll(float x, float y);
	
	
	public void OnMapChange();

	
}
