/*
 * Text anchored at a map point: zoom maps the anchor through the matrix, and draw adds the offset
 * to the mapped position.
 */
package com.miritra.shape;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

public class MapString extends MapCircle {
    protected float xDrawCord;
    protected float yDrawCord;
    protected String text;

    public MapString(float xCoord, float yCoord, String text) {
        // Radius 1 goes to the circle base.
        super(xCoord, yCoord,1);
        this.text = text;
        // Until zoom runs, the draw position equals the map position.
        xDrawCord = xCoord;
        yDrawCord = yCoord;
    }


    @Override
    public void zoom(Matrix matrix) {
        float[] newpoint = {xCoord, yCoord};

        matrix.mapPoints(newpoint);
        xDrawCord = newpoint[0];
        yDrawCord = newpoint[1];

    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        canvas.drawText(text, xDrawCord + xOffset, yDrawCord + yOffset, paint);
    }
}
