package com.lz.map;

/**
 * Callbacks a map view sends to overlays so they follow its zoom, touch and scroll.
 */
public abstract interface ITouchCallBackHelper {

	public abstract void OnZoom(float scale, float x, float y);

	
	public abstract void OnTouch(float x, float y);
	/**
	 *对应的形状将要和上图移动一致
	 */
	public abstract void OnScroll(float x, float y);
	
	
	public abstract void OnMapChange();

	
}
