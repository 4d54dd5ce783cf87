package com.miritra.draw;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PolygonTool {
	
	/**
	 * get the clicked shop in MapData
	 * @param mapData list of map items
	 * @param mapCoord clicked map coordinate
	 * @return spot id of the shop or facility containing the point, or null
	 */
	public static String getClickedShopInMap(List<Map<String, Object>> mapData, PointF mapCoord) {
		String spotName = null;
		if (mapData == null){
			return null;
		}
		for (int i = 0; i < mapData.size(); i++) {
			Map<String, Object> item = mapData.get(i);
			if (("Shop".equals(item.get(DrawView.TEXT_KEY)) || "Facilities".equals(item.get(DrawView.TEXT_KEY)))){
				if(PolygonTool.pointInPolygon(mapCoord,PolygonTool.parsePoints((String) item.get(DrawView.PATH_KEY)))){
					spotName = (String) item.get(DrawView.SPOT_ID_KEY);
					break;
				}
			}
		}
		return spotName;
	}
	
	
	 /**
     * 判断点是否在多边形内
     * @param point 检测点
     * @param pts  多边形的顶点
     * @return point in area
     */
    public static boolean pointInPolygon(PointF point, List<PointF> pts) {
    	if(pts == null){
    		return false;
    	}
        float x0 = point.x, y0 = point.y;
        // Fewer than two points gives no edges, so the result is false.
        int n = pts.size() - 1;
        boolean inside = false;
        for (int i = 0; i < n; i++) {
            float x1 = pts.get(i).x;
            float y1 = pts.get(i).y;
            float x2 = pts.get(i + 1).x;
            float y2 = pts.get(i + 1).y;
            // 边的两个端点都在检测点左侧，或不是恰有一个端点在检测点下方时，与射线不相交
            if (((x1 < x0) && (x2 < x0))||((y1 > y0) == (y2 > y0))) {
                continue;
            } else if ((x1 > x0) && (x2 > x0)) {
                // 两个端点都在检测点右侧，边与射线相交
                inside = !inside;
            } else {
            	// Only reached when the edge spans y0, so y1 != y2.
            	float x = x1 + (y0 - y1) * (x2 - x1) / (y2 - y1);
            	if(x >= x0){
            		inside = !inside;
            	}
            }
        }
        return inside;
    }
    
    /**
     * 判断<b>点是否在多边形内</b>，
     * <br>射线法
     * @param pointF 检测点
     * @param vertexPointFs 多边形的顶点
     * @return 是否在
     */
    private static boolean isPolygonContainPoint(PointF pointF, List<PointF> vertexPointFs) {
        int nCross = 0;// 线段与射线交点的数目
        for (int i = 0; i < vertexPointFs.size() - 1; i++) {
            PointF p1 = vertexPointFs.get(i);
            PointF p2 = vertexPointFs.get(i + 1);
            // 边是水平线，则继续检查
            if (p1.y == p2.y)
                continue;
            // 当边的两个端点都在射线之上或之下时，不相交，继续检查
            if (pointF.y < Math.min(p1.y, p2.y) || pointF.y >= Math.max(p1.y, p2.y))
                continue;
            // x为过检测点的水平线与边所在直线交点的横坐标
            double x = (double) (pointF.y - p1.y) * (p2.x - p1.x) / (p2.y - p1.y) + p1.x;
            if (x > pointF.x)
                nCross++; // 只统计单边交点
        }
        return (nCross % 2 == 1);
    }
    
    
	/**
	 * Parses "x,y;x,y". Each pair needs both parts, or this throws ArrayIndexOutOfBoundsException;
	 * a non-numeric part throws NumberFormatException.
	 */
	public static List<PointF> parsePoints(String pointListStr) {
		if (pointListStr == null)return null;
		String[] splits = pointListStr.split(";");
		List<PointF> pointList = new ArrayList<PointF>();
		
		for (int i = 0; i < splits.length; i++) {
			String[] point = splits[i].split(",");
			PointF temp = new PointF(Float.parseFloat(point[0]),Float.parseFloat(point[1]));
			pointList.add(temp);
		}
		
		return pointList;
	}
	
	/**
	 * Inverse of parsePoints: e.g. (1,2),(3,4) gives "1.0,2.0;3.0,4.0". Null or empty input gives
	 * an empty string.
	 */
	public static String convertPointsToStr(List<PointF> mPoints) {
		String pathStr = "";
		if (mPoints == null || mPoints.size() < 1){
			return pathStr;
		}
		boolean flag = false;
		for (PointF pointF : mPoints) {
			if (flag){
				pathStr += ";";
			}
			pathStr +=pointF.x + "," + pointF.y;
			flag = true;
		}
		return pathStr;
	}
	
}
