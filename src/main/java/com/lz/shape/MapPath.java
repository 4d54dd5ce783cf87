package com.lz.shape;

import android.graphics.Path;
import android.graphics.PointF;

import com.miritra.draw.PolygonTool;

import java.util.List;

/**
 * A closed path through the points of an "x,y;x,y" string.
 */
public class MapPath extends DrawPath {

    public MapPath(String points) {
        super();
        setSourcePath(closedPath(PolygonTool.parsePoints(points)));
    }

    /**
     * The closed path through the points, in order.
     */
    public static Path closedPath(List<PointF> pts) {
        Path path = new Path();
        // The list needs at least one point, since the path starts at pts.get(0).
        path.moveTo(pts.get(0).x, pts.get(0).y);
        for (int i = 1; i < pts.size(); i++) {
            path.lineTo(pts.get(i).x, pts.get(i).y);
        }
        // close() joins the last point back to the first, so the string need not repeat its first
        // point.
        path.close();
        return path;
    }
}
