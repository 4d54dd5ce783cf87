/*
 * Keeps a source Path plus a pending matrix and offset; offset and zoom only record values, and
 * each draw copies the source, applies the matrix, then the offset, and paints the copy. MapCircle
 * and MapLine build the source path in their constructors.
 */
package com.lz.shape;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

public class DrawPath implements IDrawShape {
    public DrawPath(){
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.RED);
    }

    /**
     * Replaced, not added to, on each offset call; applied after the matrix, so they are not
     * scaled.
     */
    float xOffset = 0,yOffset = 0;
    //    path用来保存源数据
    protected Path sourcePath;
    //    path 用来保存拷贝数据
    protected Path drawPath;
    Matrix matrix;
    //    存在paint对象
    Paint paint = new Paint();

    public void setSourcePath(Path path) {
        this.sourcePath = path;
        // Restyles the current paint object in place, so a paint handed to setPaint earlier gets
        // mutated; call setPaint afterwards to keep custom styling.
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.BLUE);
        paint.setStrokeWidth(3);
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    @Override
    public void offset(float dx, float dy) { //偏移,在draw(c)时应用
        this.xOffset = dx;
        this.yOffset = dy;
    }

    @Override
    public void zoom(Matrix zoomMatrix) {//保存缩放矩阵,在draw(c)时应用
        this.matrix = zoomMatrix;
    }

    @Override
    public void draw(Canvas c) { //先对源数据的拷贝做matrix变换,再做offset偏移,然后绘制
        // A fresh copy each frame keeps sourcePath untouched, so transforms never compound; e.g.
        // scale 2 then offset 10 maps source (5,5) to (20,20).
        drawPath = new Path(sourcePath);
        drawPath.addCircle(0,0,0,Path.Direction.CW);
        if(matrix != null){
            drawPath.transform(matrix);
        }
        drawPath.offset(xOffset,yOffset);
            c.drawPath(drawPath,paint);
    }
}
