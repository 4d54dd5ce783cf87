/*
 * Pins one ImageView to a point on a MapLayout and keeps it there as the map scrolls and zooms.
 * Construction adds the icon to the map hidden. A pin call stores the map and screen coordinates
 * plus the map's current db file and floor, then shows the icon. Scrolling shifts the screen
 * coordinate and derives the map one again. Zooming derives the screen coordinate again from the
 * map one, and moveOverlayTo lays the view out with its bottom edge on the screen point. Taps pass
 * the icon's id to an optional click listener.
 */
package com.obrilix.overflot;

import android.graphics.PointF;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.miritra.draw.MapLayout;

/*
 * 地图悬浮显示层——图钉icon
 */
public class OverlayIcon implements IMapfloatView {
	enum IconType {
		FACILITY, START_END_POINT
	};

	// 所绑定的地图
	protected MapLayout mapLayout;
	// 显示图钉ICON
	protected ImageView iconView;
	protected int drawable;
	// 相对与图片坐标
	protected PointF MapCoord;
	public String dbfile, floor;
	// 相对于屏幕坐标
	protected PointF ScreenCoord;
	protected IconType iconType = IconType.FACILITY;
	protected boolean isVisable = false;
	boolean actAnima = false;
	Animation ivAnimation;
	/**
	 * The id is handed to the click listener so one listener can tell several icons apart.
	 */
	int id = -1;
	float imageScale = 1.0f; // 图片缩放的比例

	public interface IClickListener {
		public void onClick(int id);
	}

	IClickListener listener;

	public void setOnclickListener(IClickListener listener) {
		this.listener = listener;
	}

	private void setListener() {
		iconView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (listener != null)
					listener.onClick(id);
			}
		});
	}

	public OverlayIcon(MapLayout mapLayout, int drawable, boolean actAnima,
			int id) {
		this.id = id;
		this.actAnima = actAnima;
		init(mapLayout, drawable);
		setListener();
	}

	public void setCustomAnimation(Animation animation) {
		ivAnimation = animation;
		iconView.setAnimation(animation);
	}

	public OverlayIcon(MapLayout mapLayout, int drawable, float scale,
			boolean actAnima, int id) {
		this.id = id;
		this.imageScale = scale;
		this.actAnima = actAnima;
		init(mapLayout, drawable);
		setListener();
	}

	private void init(MapLayout mapLayout, int drawable) {
		this.mapLayout = mapLayout;
		this.drawable = drawable;
		iconView = new ImageView(mapLayout.getContext());
		iconView.setImageResource(drawable);
		ScreenCoord = new PointF();
		// Until a pin call, the icon's screen point is (0,0) and its map coordinate is whatever
		// the map returns for that point.
		MapCoord = mapLayout.getMapCoordinateFromScreen(ScreenCoord);
		addToMap();
		hideOverlay();
	}

	/**
	 * 设置图标上下跳动的动画效果
	 */
	public void setAnimation() {
		// Moves the icon up by 25 px and back, each leg taking 800 ms, repeating without end.
		ivAnimation = new TranslateAnimation(0f, 0f, 0f, -25f);
		ivAnimation.setDuration(800);// 执行时间
		ivAnimation.setRepeatCount(Animation.INFINITE);// 重复次数
		ivAnimation.setRepeatMode(Animation.REVERSE);// 重复模式
		ivAnimation.setFillAfter(false);
		iconView.setAnimation(ivAnimation);
	}

	@Override
	public void setmaplayout(MapLayout mapLayout) {
		this.mapLayout = mapLayout;
	}

	@Override
	public void addToMap() {
		mapLayout.addView(iconView);
		mapLayout.addOverlayIcon(this);

	}

	@Override
	public void initOverlay() {
		Log.d("jjj", "add");
	}

	@Override
	public void onmeasure() {
		iconView.measure(
				View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
	}

	@Override
	public void hideOverlay() {
		Log.i("lz", "hideOverlay");
		// The bounce is stopped before hiding; a later pin with actAnima set builds a fresh
		// animation through setAnimation.
		if (ivAnimation != null) {
			ivAnimation.cancel();
			iconView.clearAnimation();
		}
		iconView.setVisibility(View.INVISIBLE);
		isVisable = false;
	}

	@Override
	public void moveOverlayTo() {
		// The measured size is scaled by imageScale: a 40 px icon at scale 1.5 is laid out 60 px
		// wide, however often it is laid out.
		int popupWidth = (int) (iconView.getMeasuredWidth() * imageScale);
		int popupHeight = (int) (iconView.getMeasuredHeight() * imageScale);

		int popupLeft = (int) (ScreenCoord.x - popupWidth / 2);
		int popupRight = (int) (ScreenCoord.x + popupHeight / 2);
		// The icon's bottom edge sits on ScreenCoord.y, so at y 300 with a 60 px height it spans
		// 240 to 300.
		int popupTop = (int) (ScreenCoord.y - popupHeight);
		int popupBottom = (int) (ScreenCoord.y);
		iconView.layout(popupLeft, popupTop, popupRight, popupBottom);
	}

	public void setScale(float mScale) {
		imageScale = mScale;
	}

	public void pinAtMapWithScreenCoord(PointF pointF) {
		// The caller's PointF is kept by reference, so later scrolling changes that same object.
		ScreenCoord = pointF;
		dbfile = mapLayout.getDbfile();
		floor = mapLayout.getFloor();
		MapCoord = mapLayout.getMapCoordinateFromScreen(pointF);
		if (actAnima) {
			setAnimation();
		}
		showOverlay();
	}

	@Override
	public void overlayScrollByDistance(float distanceX, float distanceY) {
		// Subtracting the distance keeps the icon with the map content: a distanceX of 10 moves it
		// 10 px left.
		ScreenCoord.x -= distanceX;
		ScreenCoord.y -= distanceY;
		MapCoord = mapLayout.getMapCoordinateFromScreen(ScreenCoord);
	}

	@Override
	public void pinAtMapWithMapCoord(PointF pointF) {
		MapCoord = pointF;
		dbfile = mapLayout.getDbfile();
		floor = mapLayout.getFloor();
		ScreenCoord = mapLayout.getScreenCoordinateFromMap(pointF);
		if (actAnima) {
			setAnimation();
		}
		showOverlay();

	}

	@Override
	public void showOverlay() {
		if (iconView.getVisibility() != View.VISIBLE) {
			iconView.setVisibility(View.VISIBLE);
		}
		isVisable = true;
		mapLayout.invalidate();
		mapLayout.requestLayout();
	}

	public void showOverlay(String db, String floor1) {
		// Shows the icon again only if it was last pinned on this db file and floor; dbfile is set
		// only by the pin methods, so a pin must come first.
		if (dbfile.equals(db) && floor.equals(floor1)) {
			iconView.setVisibility(View.VISIBLE);
			isVisable = true;
			mapLayout.invalidate();
			mapLayout.requestLayout();
		}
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
		// Zooming keeps the map coordinate and derives the screen position from it, the reverse of
		// scrolling.
		ScreenCoord = mapLayout.getScreenCoordinateFromMap(MapCoord);
	}

	public PointF getScreenCoord() {
		return ScreenCoord;
	}

	public PointF getMapCoord() {
		return MapCoord;
	}

	@Override
	public void OnMapchange(String dbFile, String floor) {
		// Hides the icon when it was never pinned or was pinned on another db file or floor; on a
		// match, visibility is left as it was.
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
