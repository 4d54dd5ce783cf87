/*
 * Circle shape whose source path is one clockwise circle of radius r centred at (x, y).
 */
package com.lz.shape;

import android.graphics.Path;

public class MapCircle extends DrawPath {

    public MapCircle(float x,float y,float r){
        super();
        Path path = new Path();
        path.addCircle(x,y,r,Path.Direction.CW);
        setSourcePath(path);
    }
}
