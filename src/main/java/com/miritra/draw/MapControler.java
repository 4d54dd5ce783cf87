package com.miritra.draw;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The map as an activity hosts it: MapLayout that also tells a listener of taps and map changes.
 */
public class MapControler extends MapLayout {

	public interface IMapClickListener {
		public void mapClicked(float x, float y);
		public void mapChanged();
	}

	IMapClickListener mapclicklistener;

	public MapControler(Context context) {
		super(context);
	}

	public MapControler(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMapclicklistener(IMapClickListener listener) {
		mapclicklistener = listener;
	}

	@Override
	public void OnTouch(float x, float y) {
		// The map handles the tap first, so the listener hears of it after MapLayout has acted.
		super.OnTouch(x, y);
		// With no listener set, taps and map changes reach MapLayout only.
		if (mapclicklistener != null)
			mapclicklistener.mapClicked(x, y);
	}

	@Override
	public void OnMapChange() {
		super.OnMapChange();
		if (mapclicklistener != null)
			mapclicklistener.mapChanged();
	}
}
