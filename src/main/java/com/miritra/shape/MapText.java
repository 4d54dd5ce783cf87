/*
 * Wraps text in a box whose width follows zoom: zoom maps the box's top edge through the matrix
 * and rebuilds the StaticLayout at the new width, and draw translates the canvas to the mapped
 * corner.
 */
package com.miritra.shape;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

public class MapText extends MapString {
    StaticLayout layout;
    float layoutWidth, layoutHeight;
    TextPaint textPaint;
    float drawWidth;

    public int getlayoutheight() {
        // Valid only once layout exists, after a first draw or zoom.
        return layout.getHeight();
    }

    public int getheight() {
        return (int) layoutHeight;
    }

    public void setTextLayout(Paint paint) {
        // A copy, so a plain Paint serves as well as a TextPaint.
        this.textPaint = new TextPaint(paint);
        setTextLayout();
    }

    public void setTextLayout() {
        layout = new StaticLayout(text, textPaint, (int) drawWidth, Layout.Alignment.ALIGN_CENTER, 1, 0f, true);
    }

    public MapText(float xCoord, float yCoord, String text, float width, float height) {
        super(xCoord, yCoord, text);
        this.layoutWidth = width;
        this.layoutHeight = height;

        drawWidth = layoutWidth;

        textPaint = new TextPaint();
        textPaint.setColor(Color.GREEN);
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setTextSize(25);
    }

    @Override
    public void zoom(Matrix matrix) {
        float[] newpoint = {xCoord, yCoord, xCoord + layoutWidth, yCoord};

        matrix.mapPoints(newpoint);
        xDrawCord = newpoint[0];
        yDrawCord = newpoint[1];

        // For example, a scale-2 matrix maps x 10 and 110 to 20 and 220, so a width of 100 becomes
        // 200.
        drawWidth = newpoint[2] - newpoint[0];

        setTextLayout();

    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        if (layout == null)
            setTextLayout(paint);
        canvas.save();

        canvas.translate(xDrawCord + xOffset, yDrawCord + yOffset);

        layout.draw(canvas);

        canvas.restore();
    }
}
