/*
 * A straight segment from the begin point to the end point, kept as a one-segment Path that the
 * MapPath base zooms and draws.
 */
package com.miritra.shape;

import android.graphics.Path;

public class MapLine extends MapPath {
    /**
     * The endpoints are stored apart from the path; drawing and zooming use only mPath.
     */
    float xBegin,yBegin;
    float xEnd,yEnd;
    public MapLine(float xBegin, float yBegin, float xEnd, float yEnd) {
        super(new Path());
        this.xBegin = xBegin;
        this.yBegin = yBegin;
        this.xEnd = xEnd;
        this.yEnd = yEnd;
        mPath.moveTo(xBegin, yBegin);
        mPath.lineTo(xEnd, yEnd);
        // The base constructor copied mPath while it was still empty, so the draw path is replaced
        // once the segment exists.
        setDrawPath(new Path(mPath));
    }

    public MapLine(float xBegin, float yBegin, float xEnd, float yEnd, float xOffset, float yOffset) {
        this(xBegin, yBegin, xEnd, yEnd);
        offset(xOffset, yOffset);
    }

    public float getxBegin() {
        return xBegin;
    }

    public void setxBegin(float xBegin) {
        this.xBegin = xBegin;
    }

    public float getyBegin() {
        return yBegin;
    }

    public void setyBegin(float yBegin) {
        this.yBegin = yBegin;
    }

    public float getxEnd() {
        return xEnd;
    }

    public void setxEnd(float xEnd) {
        this.xEnd = xEnd;
    }

    public float getyEnd() {
        return yEnd;
    }

    public void setyEnd(float yEnd) {
        this.yEnd = yEnd;
    }
}
