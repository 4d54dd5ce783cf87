/*
 * Draws a walking route, given as XML, over a DrawView map, showing only the part on the current
 * floor. drawRouteView parses POINT elements into point maps. fillRouteData turns them into a
 * small circle per point plus one polyline per run of consecutive points on the same floor. zoom
 * applies the DrawView's scale and pivot to every shape. onDraw then draws each shape whose floor
 * matches nowfloor, offset by the DrawView's scroll, unless the route is hidden; nowfloor starts
 * as null, so nothing shows until onMapChange or changeFloor sets it.
 */
package com.lz.map;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.util.Log;
import android.view.View;

import com.miritra.draw.DrawView;
import com.miritra.shape.MapCircle;
import com.miritra.shape.MapPath;
import com.miritra.shape.MapShape;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 *绘制室内路径
 *
 */
@SuppressLint({ "DrawAllocation", "ViewConstructor" })
public class RouteView extends View {
	String TAG = RouteView.class.getSimpleName(); 	
	protected Paint defaultStrokePaint; 
	protected Matrix scaleMatrix = new Matrix();
	// When true, onDraw draws nothing; loading a route or setting a floor sets it back to false.
	protected boolean disapear = true;//清空标记	
	protected String nowMall = "";  //当前
	protected String nowfloor = null;
	// Points as parsed, with the keys Coord_X, Coord_Y, pionttext and FLOOR, all holding strings.
	public List<Map<String, Object>> pointlist = new ArrayList<Map<String, Object>>();//路径点列表	
	// Shapes to draw, each with the keys floor and shape; the point circles come first, then the
	// per-floor paths.
	public List<Map<String, Object>> shapelist = new ArrayList<Map<String, Object>>();
	DrawView myDrawView = null;
	public RouteView(Context context,DrawView drawView) {
		super(context);
		defaultStrokePaint = new Paint();
    	defaultStrokePaint.setAntiAlias(true);
    	defaultStrokePaint.setStyle(Style.STROKE);
    	defaultStrokePaint.setColor(Color.RED);
    	defaultStrokePaint.setStrokeWidth(10);
    	myDrawView = drawView;
	}
	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);
		/**画路径的函数全都拥持MapShape接口*/
		if(disapear || shapelist.isEmpty() ) return;//disapear为true时,不画路径
		for(int i=0;i<shapelist.size();i++){
			
			Log.i(TAG,"Floor(shape in):"+shapelist.get(i).get("floor").toString());
			// A shape's floor must equal nowfloor exactly; while nowfloor is null nothing matches.
			if(shapelist.get(i).get("floor").toString().equals(nowfloor)){
				MapShape ms = (MapShape) shapelist.get(i).get("shape");
				ms.offset(myDrawView.xOffset,myDrawView.yOffset);//把梨地图移动过来
	            // Circles and paths alike use the red, width-10 stroke paint.
	            ms.draw(canvas, defaultStrokePaint);//画出路径，多点也是路径，不过强行加宽
			}
		}
      

	}
	
	
	//根据所给数据覆盖上Shape元素
	private void fillRouteData(List<Map<String, Object>>  points){
		// Copies into a new list so later changes to the caller's list do not alter the route.
		pointlist = new ArrayList<Map<String, Object>> ();
		pointlist.addAll(points);
		// A new route is shown even if the previous one was hidden.
		disapear = false;
		shapelist = new ArrayList<Map<String, Object>> ();
		float xx ,yy;
		if(!pointlist.isEmpty()){
			for(int i=0;i<pointlist.size();i++){
				xx = Float.parseFloat(pointlist.get(i).get("Coord_X").toString());//x
				yy = Float.parseFloat(pointlist.get(i).get("Coord_Y").toString());//y
				// One circle of radius 1 per point marks each stop.
				MapShape ms = new MapCircle(xx,yy,1);
				Map<String, Object> m = new HashMap<String, Object>();
				m.put("floor", pointlist.get(i).get("FLOOR").toString());
				m.put("shape", ms);
				shapelist.add(m);
			}
			//为了比较任意两个相邻元素的结束点和开始点.case mall. A(FLOOR_1 F),B(FLOOR_2 F)。B的结束表A相邻相同的FLOOR将不被画。
		    Path path = new Path();
		    boolean started = false;  //false 前面为true后面为false
			for(int i=0;i<pointlist.size();i++){
				xx = Float.parseFloat(pointlist.get(i).get("Coord_X").toString());//x
				yy = Float.parseFloat(pointlist.get(i).get("Coord_Y").toString());//y
				if (!started) {// 第一步
					path.moveTo(xx, yy);
					started = true;
				} else {
					path.lineTo(xx, yy);
				}
				// Closes the current path at the last point or where the next point is on another
				// floor. Example: A and B on floor 1 and C on floor 2 give three circles, a path
				// from A to B for floor 1 and a path holding only C for floor 2, five entries in
				// all.
				if(i+1==pointlist.size() || !pointlist.get(i+1).get("FLOOR").toString().equals(pointlist.get(i).get("FLOOR").toString())){
					MapPath mapPath = new MapPath(path);
					Map<String, Object> m = new HashMap<String, Object>();
					m.put("floor", pointlist.get(i).get("FLOOR").toString());
					m.put("shape", mapPath);
					shapelist.add(m);  //每个路径的结束
					// Starting a fresh Path keeps floors apart, so no line joins the last point of
					// one floor to the first of the next.
					path = new Path();
					started =false;
				}
				
			}
			
		}
	}
	
	public void drawRouteView(String xmlRecords) {
		List<Map<String, Object>> routeData = parseXML(xmlRecords);
		// Only a parse failure gives null; XML with no POINT gives an empty list, which replaces
		// the route with nothing.
		if (routeData == null) {
			return;
		}
		fillRouteData(routeData);
		// Scales the new shapes to the map's present zoom before the first draw.
		zoom();
		invalidate();
	}
	
	private List<Map<String, Object>> parseXML(String xmlRecords) {
		try {
			List<Map<String, Object>> routelist = new ArrayList<Map<String, Object>>();
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			try {
				// With this feature set, a document that declares a DOCTYPE fails to parse and
				// ends in the SAXException branch.
				factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException ignored) {
				// 平台解析器不支持该特性时继续使用默认设置
			}
			DocumentBuilder db = factory.newDocumentBuilder();
			InputSource is = new InputSource();
			is.setCharacterStream(new StringReader(xmlRecords));
			Document doc = db.parse(is);
			// Finds POINT elements at any depth, in document order.
			NodeList items = doc.getElementsByTagName("POINT");
			String x = null;
			String y = null;
			String name = null;
			String floor = null;

			// Values of the last POINT added; only a repeat straight after it is dropped, not one
			// further down the list.
			String x1 = null;
			String y1 = null;
			String name1 = null;
			String floor1 = null;
			for (int i = 0; i < items.getLength(); i++) {
				// 得到第一个节点（也就是POINT）中的第i个字节点。
				Element pointNode = (Element) items.item(i);

				Map<String, Object> map = new HashMap<String, Object>();
				// 得到POINT中的所有子节点。是X,Y，NAME等
				NodeList childsNodes = pointNode.getChildNodes();
				for (int j = 0; j < childsNodes.getLength(); j++) {
					Node node = childsNodes.item(j);
					// Text and whitespace nodes between child elements are skipped, and unknown
					// child tags are ignored.
					if (node.getNodeType() == Node.ELEMENT_NODE) {
						Element childNode = (Element) node;
						if ("X".equals(childNode.getNodeName())) {
							// An empty element has no first child and throws NullPointerException,
							// caught below as a malformed route.
							x = childNode.getFirstChild().getNodeValue();
						} else if ("Y".equals(childNode.getNodeName())) {
							y = childNode.getFirstChild().getNodeValue();
						} else if ("NAME".equals(childNode.getNodeName())) {
							name = childNode.getFirstChild().getNodeValue();
						} else if ("FLOOR".equals(childNode.getNodeName())) {
							floor = childNode.getFirstChild().getNodeValue();
						}
					}
				}
				// A POINT identical to the previous kept one is dropped. Values not set in this
				// POINT carry over from the one before; a POINT lacking any of X, Y, NAME or FLOOR
				// before one has been seen makes the route malformed.
				if (x == null || y == null || name == null || floor == null) {
					throw new SAXException("POINT " + i + " lacks X, Y, NAME or FLOOR");
				}
				if (x.equals(x1) && y.equals(y1) && name.equals(name1) && floor.equals(floor1)){
					continue;
				}
				x1 = x;
				y1 = y;
				name1 = name;
				floor1 = floor;
				map.put("Coord_X", x);
				map.put("Coord_Y", y);
				// X, Y and FLOOR keep their text form here; they are parsed to float or compared
				// as strings later.
				map.put("pionttext", name);
				map.put("FLOOR", floor);
				routelist.add(map);
			}
			// TODO 要判断一下返回值的结构！
			return routelist;
		} catch (ParserConfigurationException e) {
			new AlertDialog.Builder(getContext())
					.setMessage("ParserConfigurationException!!")
					.setNegativeButton("恩", null).show();
			e.printStackTrace();
		} catch (SAXException e) {
			new AlertDialog.Builder(getContext()).setMessage("SAXException!!")
					.setNegativeButton("恩", null).show();
			e.printStackTrace();
		} catch (IOException e) {
			new AlertDialog.Builder(getContext()).setMessage("IOException!!")
					.setNegativeButton("恩", null).show();
			e.printStackTrace();
		} catch (NullPointerException e) {
			new AlertDialog.Builder(getContext()).setMessage("NullPointerException!!")
					.setNegativeButton("恩", null).show();
			e.printStackTrace();
		}

		// Parse failures show a dialog and return null, which makes drawRouteView keep the
		// previous route.
		return null;
		
	}
	//地图将要改变,如果是新的商场,则清空之前的记录
	public void onMapChange( String mall, String floor){
		// The route is kept when only the floor changes within the same mall; a different mall
		// name drops it.
		if(!mall.equals(nowMall)){
			nowMall = mall;
			shapelist.clear();
			pointlist.clear();
		}
		nowfloor = floor;
		disapear = false;
	    invalidate();
	}
	// Shows the stored route's part for this floor without clearing anything.
	public void changeFloor(String floor){
		nowfloor = floor;
		disapear = false;
	    invalidate();
		
	}
	// Leaves nowMall, nowfloor and the hidden flag as they are.
	public void clearRoute(){
		shapelist.clear();
		pointlist.clear();
		invalidate();
	}
	public void hideRoute(){

		
		// Keeps the shapes, so showRoute brings the same route back.
		disapear = true;
		invalidate();
	}
	public void showRoute(){
		disapear = false;
		
		invalidate();
	}
	public void scrollByDistance(float distanceX, float distanceY){
		// Offsets are read from the DrawView in onDraw, so a redraw is enough and the distances
		// are not used.
		invalidate();
	}
	public void scrollBypoint(float distanceX, float distanceY){
		invalidate();
	}
	
	private void zoom(float scale ,float x ,float y) {
		if (shapelist == null){
			return;
		}
		// Built from the identity on each call, so the matrix holds only the DrawView's current
		// scale about (x, y), not this scale combined with earlier ones.
		scaleMatrix = new Matrix();
		scaleMatrix.postScale(scale, scale, x ,y);
		for(Map<String, Object> m:shapelist){
			MapShape ms = (MapShape) m.get("shape");
			ms.zoom(scaleMatrix);
		}
		invalidate();
	}
	/**
     * 缩放参数取自DrawView
     */
    public void zoom( ) {
    	// Takes the scale and pivot from the DrawView so the route matches the map's zoom.
    	zoom(myDrawView.scale,myDrawView.x ,myDrawView.y);

    }

	
}
