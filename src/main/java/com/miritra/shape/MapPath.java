/*
 * Keeps an untransformed Path and a separate draw copy; zoom rebuilds the copy from the original,
 * and draw shifts it by the offset.
 */
package com.miritra.shape;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.Log;

public class MapPath extends MapShape{
    protected Path mPath;
    public MapPath(Path mPath) {
        // mPath keeps the caller's Path object itself; only the draw path is a copy.
        this.mPath = mPath;
        Path _drawpath = new Path();
        _drawpath.addPath(mPath);
        setDrawPath(_drawpath);
    }

    public MapPath(Path path, float xOffset, float yOffset) {
        this(path);
        offset(xOffset,yOffset);
    }


    @Override
    public void zoom(Matrix matrix) {
        // Copying from mPath each time keeps zooms from compounding: scale 2 then scale 3 gives
        // scale 3, not 6.
        Path path = new Path();
        path.addPath(this.mPath);
        setDrawPath(path);
        getDrawPath().transform(matrix);
    }
    @Override
    public void draw(Canvas canvas, Paint paint) {
        // shift by the offset only for this draw, then shift back
        drawPath.offset(xOffset,yOffset);
        Log.i("kkkp", "Offset:"+xOffset+","+yOffset);
        canvas.drawPath(drawPath,paint);
        drawPath.offset(-xOffset,-yOffset);
    }
}
