/*
 * Contract for shapes that record a translation and scale matrix, then render onto a Canvas.
 */
package com.lz.shape;

import android.graphics.Canvas;
import android.graphics.Matrix;

/*
包含画图操作
* */
public interface IDrawShape{
    public void offset(float padx,float pady);  //offset()和zoom()可以同时使用
    public void zoom(Matrix matrix);
    public void draw(Canvas c);

}
