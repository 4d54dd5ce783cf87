/*
 * Shared base holding the path to draw and a screen offset that subclasses add when drawing.
 */
package com.miritra.shape;

import android.graphics.Path;

public abstract class MapShape implements DrawShape{
    public Path getDrawPath() {
        return drawPath;
    }

    public void setDrawPath(Path mPath) {
        this.drawPath = mPath;
    }

    protected Path drawPath;
    float xOffset=0;

    public float getxOffset() {
        return xOffset;
    }

    public float getyOffset() {
        return yOffset;
    }

    float yOffset=0;

    @Override
    public void offset(float dx, float dy) {
        // Replaces the offset rather than adding to it: offset(5,0) twice leaves xOffset at 5.
        this.xOffset=dx;
        this.yOffset=dy;
    }
}
