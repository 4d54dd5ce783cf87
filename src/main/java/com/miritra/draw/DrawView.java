/*
 * Map view that paints a list of shape entries loaded through DrawViewDataHelper and turns touch
 * input into panning and pinch zooming. Panning accumulates into xOffset and yOffset, which onDraw
 * pushes to every shape before painting; zooming rebuilds one scale matrix and hands it to every
 * shape. Taps, scrolls, zooms and map changes are forwarded to up to three ITouchCallBackHelper
 * listeners so companion views stay in step. changedbmap is what fills shapeList; until then zoom
 * returns early and onDraw only logs.
 */
package com.miritra.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.lz.map.ITouchCallBackHelper;
import com.miritra.shape.MapShape;
import com.miritra.shape.MapText;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * DrawView是总的绘图View,用于绘制地图
 */
public class DrawView extends View {
	
	String TAG="DrawView";
	public static final String Tag = "DrawView";
	/**
	 * Keys into each shape entry: SHAPE_KEY holds the MapShape, VISIBLE_KEY a numeric string,
	 * RENDER_KEY a nested map with the style string and paints.
	 */
	public static final String SHAPE_KEY = "shape";
	public static final String PAINT_FILL_KEY = "paint_fill";
	public static final String PAINT_STROKE_KEY = "paint_stroke";
	public static final String RENDER_STYLE_KEY = "render_style";
	public static final String RENDER_KEY = "render_key";
	/**
	 * Style arrives as a string in the render map; any value other than these three draws nothing
	 * for non-text shapes.
	 */
	public static final int RENDER_STYLE_STROKE = 0;
	public static final int RENDER_STYLE_FILL = 1;
	public static final int RENDER_STYLE_BOTH = 2;
	
	public static final String VISIBLE_KEY = "Visible_key";
	public static final int VISIBLE_YES = 1;
	public static final int VISIBLE_NO = 0;
	
	public static final String SPOT_ID_KEY = "spot_id_key";
	public static final String PATH_KEY = "path_key";
	public static final String TEXT_KEY = "textStr_key";
	public static final String SPOTINFO_ID_KEY = "spotId";//getSpotNameAtPoint(PointF pointF)时做型的
	public static final String SPOTINFO_NAME_KEY = "spotName";
	
	public float xOffset = 0, yOffset = 0;
	Matrix scaleMatrix = new Matrix();
	/**
	 * scaleIndex 3 makes the initial scale 2; scalemax defaults to the array length, 15.
	 */
	static float[] scaleArray = {0.7f,1f,1.5f,2f,2.5f,3f,4f,5.5f,7f,9f,12f,14f,16f,18f,20f};
	int scaleIndex = 3;
	int scalemin = 5;
	int scalemax = scaleArray.length;
	public float scale = scaleArray[scaleIndex];
	public float x = 0, y = 0;
	
	
	/**
	 * Replaced wholesale by changedbmap; the same list is read by onDraw, zoom and the hit test in
	 * getSpotNameAtPoint.
	 */
	public List<Map<String,Object>> shapeList;
	DrawViewDataHelper helper;
	public String dbname = "phone3";
	/**
	 * Fallback paints used when a render map has no stroke or fill paint.
	 */
	Paint defaultStrokePaint;
	Paint defaultFillPaint;
	
	public void setGridViewTouchCallBack(ITouchCallBackHelper callback){
		gridViewCallbackHelper = callback;
	}
	public void setFloatViewTouchCallBack(ITouchCallBackHelper callback){
		floatViewCallbackHelper = callback;
	}
	public void setMapLayoutTouchCallBack(ITouchCallBackHelper callback){
		maplayoutCallbackHelper = callback;
	}
	
	
	//------------------------------------
	float x_down = 0;
	/**
	 * x_down and y_down hold the last touch point, reset after each drag step so scroll deltas are
	 * incremental.
	 */
	float y_down = 0;
	
	PointF start = new PointF();
	// 中点
	PointF mid = new PointF();
	/**
	 * oldDist and mid are captured once, when the second finger lands.
	 */
	float oldDist = 1f;
	float oldRotation = 0;
	/**
	 * Scale at the start of the gesture; pinch ratios multiply this value rather than the running
	 * scale, so they do not compound.
	 */
	float scale1 = 0.8f;
	float rotation1 = 0f;
	// 无操作模式
	private static final int NONE = 0;
	// 第一次按下的手指的点击类型
	private static final int PRINT = -1;
	// 拖拉照片模式
	private static final int DRAG = 1;
	// 放大缩小照片模式
	private static final int ZOOM = 2;
	// 当前的模式
	int mode = NONE;

	/****************** 各组件同步处理 *********************/

	ITouchCallBackHelper gridViewCallbackHelper = null;
	ITouchCallBackHelper floatViewCallbackHelper = null;
	ITouchCallBackHelper maplayoutCallbackHelper = null;


	public DrawView(Context context)  
    {  
		super(context);
		
		// Both constructors build the same default paints.
		defaultFillPaint = new Paint();
		defaultFillPaint.setAntiAlias(true);
		defaultFillPaint.setStyle(Paint.Style.FILL);
		defaultFillPaint.setColor(Color.RED);
		
		defaultStrokePaint = new Paint();
		defaultStrokePaint.setAntiAlias(true);
		defaultStrokePaint.setStyle(Paint.Style.STROKE);
		defaultStrokePaint.setColor(Color.YELLOW);
		defaultStrokePaint.setStrokeWidth(2);
    }
	
	public DrawView(Context context,AttributeSet attrs){
		super(context,attrs);
		
		defaultFillPaint = new Paint();
		defaultFillPaint.setAntiAlias(true);
		defaultFillPaint.setStyle(Paint.Style.FILL);
		defaultFillPaint.setColor(Color.RED);
		
		defaultStrokePaint = new Paint();
		defaultStrokePaint.setAntiAlias(true);
		defaultStrokePaint.setStyle(Paint.Style.STROKE);
		defaultStrokePaint.setColor(Color.YELLOW);
		defaultStrokePaint.setStrokeWidth(2);
	}
	
	/**
	 * Swaps the data helper, closing the previous one, but leaves shapeList as it was, so the
	 * shapes shown stay those of the last changedbmap.
	 */
	public void loadData(String dbname){
		if(helper!=null){
			helper.close();
		}
		this.dbname = dbname;
		helper = new DrawViewDataHelper(this.getContext(),dbname);
		invalidate();
	}
	
	/**
	 * Closes any previous helper, loads the shapes for Mapid and re-applies zoom so the new shapes
	 * get the current matrix. newScale 0 keeps the current scale and pan; any other value sets the
	 * scale and resets the pan to 0. Listeners are then told of the change, and the float view
	 * also receives the resulting zoom.
	 */
	public void changedbmap(String dbname, String Mapid, float newScale) {
		if (helper != null) {
			helper.close();
		}
		this.dbname = dbname;
		helper = new DrawViewDataHelper(this.getContext(), Mapid, dbname);
		shapeList = helper.getShapeList();
		if (newScale != 0) {
			this.scale = newScale;
			this.xOffset = 0;
			this.yOffset = 0;
		}
		this.x = 0;
		this.y = 0;
		zoom(this.scale, this.x, this.y);//init draw()
		invalidate();
		if(this.maplayoutCallbackHelper != null)this.maplayoutCallbackHelper.OnMapChange();
		if(this.gridViewCallbackHelper != null)this.gridViewCallbackHelper.OnMapChange();
		if(this.floatViewCallbackHelper != null){
			this.floatViewCallbackHelper.OnMapChange();
			this.floatViewCallbackHelper.OnZoom(this.scale,this.x,this.y);
		}
	}
	
	@Override
	protected void onDraw(Canvas c){
		super.onDraw(c);
		if(shapeList==null){
			Log.i(TAG, "没有绘图对象！");
			return;
		}
		for(int i=0;i<shapeList.size();i++){
			Map<String, Object> m = shapeList.get(i);
			MapShape ms = (MapShape)m.get(SHAPE_KEY);
			Log.i("kp","drawOffset:"+xOffset+","+yOffset);
			// The offset reaches every shape, hidden ones included, before the visibility check.
			ms.offset(xOffset,yOffset);
			String visibleStr = (String)m.get(VISIBLE_KEY);
			// The visibility value must be a numeric string, or parseInt throws.
			int visible = Integer.parseInt(visibleStr);
			if(visible==VISIBLE_NO){
				continue;
			}
			Map<String, Object> item = (Map<String,Object>)m.get(RENDER_KEY);
			String styleStr = (String)item.get(RENDER_STYLE_KEY);
			int style = Integer.parseInt(styleStr);
			if(ms instanceof MapText){
				Paint fill = (Paint)item.get(PAINT_FILL_KEY);
				MapText tt = (MapText)ms;
				// Text is drawn only when its layout height is under 65 or its fill typeface is
				// the very object the helper returns; == compares references.
				if(tt.getlayoutheight()<65 || fill.getTypeface() == helper.getTypeface())//显示文字大小阈值控制
					ms.draw(c,fill);
			}else {
				if(style==RENDER_STYLE_STROKE){
					Paint strokePaint = (Paint)item.get(PAINT_STROKE_KEY);
					if(strokePaint == null)strokePaint = defaultStrokePaint;
					ms.draw(c, strokePaint);
				}else if(style==RENDER_STYLE_FILL){
					Paint fill = (Paint)item.get(PAINT_FILL_KEY);
					if(fill == null)fill = defaultFillPaint;
					ms.draw(c,fill);
				}
				else if(style==RENDER_STYLE_BOTH){
					// Fill first, then stroke, so the outline paints over the fill.
					Paint fill = (Paint)item.get(PAINT_FILL_KEY);
					if(fill == null)fill = defaultFillPaint;
					ms.draw(c,fill);
					Paint strokePaint = (Paint)item.get(PAINT_STROKE_KEY);
					if(strokePaint == null)strokePaint = defaultStrokePaint;
					ms.draw(c, strokePaint);
				}
			}
		}
	}
	
	public void setScaleRange(int scalemin,int scalemax){
		this.scalemin = scalemin;
		this.scalemax = scalemax;
	}
	/**
	 * Subtracts the finger delta so content follows the finger: moving right 20 px passes x = -20
	 * and raises xOffset by 20.
	 */
	public void scrollByDistance(float x,float y){
		Log.i(TAG, "scrollByDistance:"+this.xOffset+","+this.yOffset+","+x+","+y);
		xOffset -= x;
		yOffset -= y;
		invalidate();
	}
	
	
	public void close(){
		if(helper!=null){
			helper.close();
		}
	}

	/*
	 * 根据输入的坐标返回对应商铺ID和商铺名字,未找到返回空串
	 * */
	public Map<String,String> getSpotNameAtPoint(PointF pointF){
		// Both keys are always present; when no shape contains the point, id and name are empty
		// strings and the helper is not queried.
		Map<String,String> spotInfo = new HashMap<String,String>();
		String spotId = PolygonTool.getClickedShopInMap(shapeList,pointF);
		String spotName = "";
		if(TextUtils.isEmpty(spotId)){
			Log.d(TAG,"未找到对应的商铺ID！");
			spotId = "";
		}else{
			spotName = helper.getSpotName(spotId);
		}
		spotInfo.put(SPOTINFO_ID_KEY,spotId);
		spotInfo.put(SPOTINFO_NAME_KEY,spotName);
		return spotInfo;
	}

	/*
	 * scale为当前的缩放的值,为-1时保持当前缩放值
	 * 缩放中心点总在left = 0,top = 0
	 * */
	public void zoom(float scale,float x,float y){
		if(shapeList == null){//未点击选种floor之前状态,取消滑动响应
			return;
		}
		// -1 keeps the current scale; any other value is absolute, not relative.
		if(scale!=-1){
			this.scale = scale;
		}
		this.x = x;
		this.y = y;
		scaleMatrix = new Matrix();//每次重新生成,避免累乘
		this.x = 0;
		this.y = 0;
		scaleMatrix.postScale(this.scale, this.scale,this.x,this.y);
		
		// Every shape receives the same Matrix instance.
		for(Map<String, Object> m : shapeList){
			MapShape ms = (MapShape)m.get(SHAPE_KEY);
			ms.zoom(scaleMatrix);
		}
		invalidate();
	}

	public boolean onTouchEvent(MotionEvent event) {
		// Masking strips the pointer index so multi-touch actions match these cases.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:// 第一个手指按下动作
				Log.i(TAG, "ACTION_DOWN");
				// PRINT marks a possible tap; it becomes DRAG after enough movement, or ZOOM when
				// a second finger lands.
				mode = PRINT;
				x_down = event.getX();
				y_down = event.getY();
				scale1 = scale;
				break;
			case MotionEvent.ACTION_POINTER_DOWN:// 第二个手指按下动作
				Log.i(TAG, "ACTION_POINTER_DOWN");
				mode = ZOOM;
				oldDist = spacing(event);
				midPoint(mid, event);
				break;
			case MotionEvent.ACTION_UP:// 第一个手指抬起动作
				Log.i(TAG, "ACTION_UP");
				if (mode == PRINT) { //如果之前第一个手指是点击的话认为是进行View的点击事件
					Log.i(TAG, "ACTION_UP && mode == PRINT");
					if (maplayoutCallbackHelper != null)
						maplayoutCallbackHelper.OnTouch(x_down, y_down);
					if (gridViewCallbackHelper != null)
						gridViewCallbackHelper.OnTouch(x_down, y_down);
					if (floatViewCallbackHelper != null)
						floatViewCallbackHelper.OnTouch(x_down, y_down);
				}
				// Also reached after a drag or pinch, where mode is no longer PRINT, so no tap is
				// reported.
				mode = NONE;
				break;
			case MotionEvent.ACTION_POINTER_UP: // 第二个手指抬起动作
				// The remaining finger then does nothing until a new ACTION_DOWN, because NONE
				// matches no move branch.
				mode = NONE;
				break;
			case MotionEvent.ACTION_MOVE: //点击滑动事件,平移和zoom只能同时使用一个,判定后再执行
				Log.v("tag", "ACTION_MOVE");
				if (mode == ZOOM) { //当第二个点落下,执行zoom事件
					Log.i(TAG, "mode == ZOOM");
					float newDist = spacing(event);
					// Ratio to the starting spacing: scale1 2 and fingers moving from 100 to 150
					// px apart give zoom 3; listeners receive the same value and midpoint.
					float scale = newDist / oldDist;
					zoom(scale1 * scale, mid.x, mid.y);
					if(gridViewCallbackHelper!=null)
						gridViewCallbackHelper.OnZoom(scale1 * scale, mid.x, mid.y);
					if(maplayoutCallbackHelper!=null)
						maplayoutCallbackHelper.OnZoom(scale1 * scale, mid.x, mid.y);
					if(floatViewCallbackHelper!=null)
						floatViewCallbackHelper.OnZoom(scale1 * scale, mid.x, mid.y);
				} else if (mode == DRAG || mode == PRINT) { // 如果只有一只手点击则执行移动事件
					Log.v("tag", "mode == PRINT||mode == DRAG");
					// Movement over 9 px on either axis turns a possible tap into a drag; once in
					// DRAG, every move scrolls.
					if ((Math.abs(x_down - event.getX()) > 9 || Math.abs(y_down - event.getY()) > 9 || mode == DRAG)) {
						mode = DRAG;
						scrollByDistance(x_down - event.getX(), y_down - event.getY());
						if (gridViewCallbackHelper != null)
							gridViewCallbackHelper.OnScroll(x_down - event.getX(), y_down - event.getY());
						if (maplayoutCallbackHelper != null)
							maplayoutCallbackHelper.OnScroll(x_down - event.getX(), y_down - event.getY());
						if (floatViewCallbackHelper != null)
							floatViewCallbackHelper.OnScroll(x_down - event.getX(), y_down - event.getY());
						// Resetting the reference point makes the next delta relative to this
						// event.
						x_down = event.getX();
						y_down = event.getY();
					}
				}
				break;
		}
		// Consuming every event keeps the rest of the gesture arriving at this view.
		return true;
	}


	/**
	 * 两个手指距离
	 */
	private float spacing(MotionEvent event) {
		// Uses pointers 0 and 1 only; Euclidean distance, e.g. 60 and 80 apart gives 100.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/* 多点触摸
	 * 算中点
	 */
	private void midPoint(PointF point, MotionEvent event) {
		// Average of the first two pointers, written into the supplied point.
		float midX = event.getX(0) + event.getX(1);
		float midY = event.getY(0) + event.getY(1);
		point.set(midX / 2, midY / 2);
	}
}
