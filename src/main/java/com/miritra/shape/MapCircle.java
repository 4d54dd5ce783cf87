/*
 * Makes a MapPath holding one clockwise circle of radius r around (xCoord, yCoord), then copies
 * that path as the one that gets drawn.
 */
package com.miritra.shape;

import android.graphics.Path;

public class MapCircle extends MapPath {
    protected float xCoord, yCoord;

    public MapCircle(float xCoord, float yCoord, float r) {
        super(new Path());
        this.xCoord = xCoord;
        this.yCoord = yCoord;
        mPath.addCircle(xCoord, yCoord, r, Path.Direction.CW);
        setDrawPath(new Path(mPath));
    }
}
