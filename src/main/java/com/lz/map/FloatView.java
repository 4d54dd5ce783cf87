/*
 * Draws named overlay shapes (paths, lines and circles) on top of a DrawView map and keeps them in
 * step with its zoom and scroll. Each add method wraps a shape in an entry map holding its name, a
 * visibility flag and the shape. It appends the entry to drawPathList, rescales every shape with
 * the last scale and redraws. onDraw reads the DrawView's current offsets on each pass, so
 * scrolling needs only a redraw, while OnZoom stores the new scale and re-applies it to all
 * shapes. Lookup, deletion and visibility changes find entries by their spotName key.
 */
package com.lz.map;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.util.Log;
import android.view.View;

import com.lz.shape.DrawPath;
import com.lz.shape.MapCircle;
import com.lz.shape.MapLine;
import com.lz.shape.MapPath;
import com.miritra.draw.DrawView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressLint({ "DrawAllocation" })
public class FloatView extends View implements ITouchCallBackHelper{
	String TAG = FloatView.class.getSimpleName(); 	
	// Last scale given to OnZoom; it is reused when a shape is added so the new shape matches the
	// ones already scaled.
	float scale = 1f;
	protected Paint defaultStrokePaint;
	protected Paint defaultFillPaint;
	protected Matrix scaleMatrix = new Matrix();
	protected boolean disapear = false;//清空标记	
	protected String nowMall = "";  //当前
	protected String nowfloor = null;
	// Each entry has the keys spotName (String), Visible_key ("0" hides, any other integer string
	// shows) and shape (a DrawPath); shapes are drawn in list order, so later entries paint over
	// earlier ones.
	public List<Map<String, Object>> drawPathList = new ArrayList<Map<String, Object>>();//地理信息列表	
	DrawView myDrawView = null;
	public FloatView(Context context,DrawView drawView) {
		super(context);
		defaultStrokePaint = new Paint();
    	defaultStrokePaint.setAntiAlias(true);
    	defaultStrokePaint.setStyle(Style.STROKE);
    	defaultStrokePaint.setColor(Color.BLUE);
    	defaultStrokePaint.setStrokeWidth(8);	
    	
    	defaultFillPaint = new Paint();
    	defaultFillPaint.setAntiAlias(true);
    	defaultFillPaint.setStyle(Style.FILL);
    	defaultFillPaint.setColor(Color.GREEN);
    	myDrawView = drawView;
	}
	
	
	//地点信息
	 public void addPath(String pathName,String mpath,Paint p) {
		 MapPath mapPath = new MapPath(mpath);
		 if(p!=null){
			 mapPath.setPaint(p);
		 }
		 Map<String, Object> pathMap = new HashMap<String, Object>();
		 pathMap.put("spotName", pathName);
		 pathMap.put("Visible_key","1");           //设置为可见
		 pathMap.put("shape", mapPath);
		 drawPathList.add(pathMap);
		 // Re-applies the current scale to every shape, the new one included, so it lines up with
		 // shapes added before a zoom.
		 zoom(scale, 0, 0);
		 invalidate();
	 }
	 
	 /**
		 * 添加直线，走向按开始到结束
		 * @param start_x 开始点x
		 * @param start_y 开始点y
		 * @param end_x 结束点x
		 * @param end_y 结束点y
		 * @param width 半径的距离
		 */
	 public void addLine(String pathName,float start_x, float start_y, float end_x, float end_y, float width,Paint p){
		 	MapLine mapLine = new MapLine(start_x, start_y, end_x, end_y, width);
		 	if(p!=null){
		 		mapLine.setPaint(p);
		 	}
			Map<String, Object> pathMap = new HashMap<String, Object>();
			pathMap.put("spotName", pathName);
			pathMap.put("Visible_key","1");           //设置为可见		 
			pathMap.put("shape", mapLine);
			drawPathList.add(pathMap);
			zoom(scale, 0, 0);
			Log.i("lz","addLine"); 	
			invalidate();
	 }
	 //画点 
	 public void addCircle(String circleName,float x, float y,float r, Paint p) {
			MapCircle circleShape = new MapCircle(x, y, r);
		 	if(p!=null){
		 		circleShape.setPaint(p);
		 	}
			// 定义地理信息结构
			Map<String, Object> circleMap = new HashMap<String, Object>();
			circleMap.put("spotName", circleName);
			circleMap.put("Visible_key","1");           //设置为可见
			circleMap.put("shape", circleShape);
			drawPathList.add(circleMap);
			zoom(scale, 0, 0);
			invalidate();
		}
	 
	  public void showView(){
	    	setVisibility(View.VISIBLE);
	    }
	  /* 
	    * 重画时按地图偏移画出所有可见的形状
	    */
	  @Override
	  protected void onDraw(Canvas canvas) {
	    super.onDraw(canvas);
	    Iterator<Map<String, Object>> item = drawPathList.iterator();
        while (item.hasNext()) { 
	            Map<String, Object> m = item.next();
	            	Log.i("lz","draw11");
	            // Visible_key is stored as a string; only the value 0 skips the shape.
	            int visible = Integer.parseInt((String)m.get("Visible_key"));
	            if(visible==0 ){
					continue;
				}
                DrawPath ms = (DrawPath) m.get("shape");
                // Offsets are read fresh on every pass, which is why OnScroll needs only
                // invalidate.
                float x=myDrawView.xOffset;
                float y=myDrawView.yOffset;
                ms.offset(x,y);
				ms.draw(canvas);
			}
	  }
	  
	  public void clear() {
			drawPathList.clear();
			invalidate();
		}
	  //根据名字删除
	  public boolean deleteItemByName(String name) {
			boolean flag = false;
			Iterator<Map<String, Object>> item = drawPathList.iterator();
			while (item.hasNext()) {
				Map<String, Object> m = item.next();
				String ms = (String) m.get("spotName");
				if (!ms.equals(name)) {
					continue;
				}
				// Removing by object and then breaking out keeps the iterator from advancing after
				// the list changed; only the first entry with this name goes, and false is
				// returned when no name matches.
				flag = drawPathList.remove(m);
				if (flag) {
					invalidate();
					break;
				}
			}
			return flag;
		}
	  
	  /*
		 * 根据名字获取
		 */
		public Map<String, Object> getItemByName(String name) {
			Iterator<Map<String, Object>> item = drawPathList.iterator();
			while (item.hasNext()) {
				Map<String, Object> m = item.next();
				String ms = (String) m.get("spotName");
				// Returns the first entry with this name, or null if none; the entry itself is
				// returned, so changes made to it show on the next draw.
				if ( ms.equals(name)) {
					return m;
				}
				
			}
			return null;
		}
		/**
		 * @param v 设置为可见或者隐藏  0-隐藏
		 */
		public boolean changeItemVisibilityByName(String name,int v) {
			Map<String, Object> drawPathMap = getItemByName(name);
			if(drawPathMap==null ) return false;
			// Stored as its decimal string, e.g. 0 becomes "0", which onDraw parses back.
			drawPathMap.put("Visible_key",v+"");           //设置可见性
			invalidate();
			return true;
		}
		
		private void zoom(float scale, float x, float y) {
			if (drawPathList == null || drawPathList.size() < 1)
				return;
			// A fresh matrix holds only this scale, with the pivot always at the origin (0,0).
			scaleMatrix = new Matrix();
			scaleMatrix.postScale(scale, scale, 0, 0);
			Iterator<Map<String, Object>> item = drawPathList.iterator();
			while (item.hasNext()) {
				Map<String, Object> m = item.next();
				DrawPath ms = (DrawPath) m.get("shape");
				ms.zoom(scaleMatrix);
			}
		}
		 @Override
	    	public void OnZoom(float scale, float x, float y) {
			 	// Kept so that shapes added later are scaled to the same zoom.
			 	this.scale = scale;
				zoom(scale, x, y);
				invalidate();
			}
		@Override
		public void OnTouch(float x, float y) {
			
		}
		/**
		 *对应的形状将要和上图移动一致
		 */
		@Override
		public void OnScroll(float x, float y) {
			invalidate();
		}
		@Override
		public void OnMapChange() {
			// Every overlay shape belongs to the old map, so all are removed, not just hidden.
			drawPathList.clear(); //先清除之前所添加的
			invalidate();
			
		}
}
