/*
 * Map shapes take an offset, a zoom matrix, then draw on a canvas.
 */
package com.miritra.shape;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

public interface DrawShape {
    void offset(float dx,float dy);
    void zoom(Matrix matrix);
    void draw(Canvas canvas,Paint paint);
}
