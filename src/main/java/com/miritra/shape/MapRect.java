/*
 * A rectangle drawn as a clockwise closed Path through the MapPath base; the offset is stored, not
 * written into the path.
 */
package com.miritra.shape;

import android.graphics.Path;
import android.graphics.RectF;

public class MapRect extends MapPath{
    private RectF rectF;
    public MapRect(RectF rectF) {
        super(new Path());
        this.rectF = rectF;
        mPath.addRect(rectF, Path.Direction.CW);
        // Replaces the draw path copied while mPath was empty.
        setDrawPath(new Path(mPath));

    }

    public MapRect(RectF rectF, float xOffset, float yOffset) {
        this(rectF);
        offset(xOffset,yOffset);
    }

    public RectF getRectF() {
        return rectF;
    }

    public void setRectF(RectF rectF) {
        this.rectF = rectF;
    }
}
