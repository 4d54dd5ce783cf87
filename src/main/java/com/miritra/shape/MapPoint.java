/*
 * A MapCircle built with the static defaultRadius, read at construction.
 */
package com.miritra.shape;

public class MapPoint extends MapCircle{
    public static float defaultRadius=2;
    public MapPoint(float xCoord,float yCoord){
        super(xCoord,yCoord,defaultRadius);
    }
}
