/*
 * Builds the outline of a thick segment as a source path. Near-vertical and near-horizontal
 * segments become axis-aligned rectangles. Any other segment becomes a closed quadrilateral whose
 * sides sit half the width away from the segment, on each side, measured perpendicular to it.
 */
package com.lz.shape;

import android.graphics.Path;

/**
 * 把起点到终点的线段生成为给定宽度的四边形Path
 */
public class MapLine extends DrawPath {

    public MapLine(float start_x,float start_y,float end_x,float end_y,float width){
        super();
        // From here on width is the half-width on each side.
        width = width / 2;
        Path path = new Path();
        // A zero-length segment also lands here, so the division by DIS below never sees zero.
        if (Math.abs(start_x - end_x) <= 0.0001) {
            path.addRect(start_x - width, start_y, end_x + width, end_y,
                    Path.Direction.CW);
        }
        else if (Math.abs(start_y - end_y) <= 0.0001) {
            path.addRect(start_x, start_y - width, end_x, end_y + width,
                    Path.Direction.CW);
        }
        else {
            final float DIS = (float) Math.sqrt((end_x - start_x) * (end_x - start_x)
                    + (end_y - start_y) * (end_y - start_y));
            // Perpendicular offset components: for (0,0) to (3,4) with width 10, half-width 5 and
            // DIS 5 give disx 4 and disy 3.
            float disx = Math.abs(width * (end_y - start_y) / DIS);
            float disy = Math.abs(width * (end_x - start_x) / DIS);
            // The sign of dx*dy picks the perpendicular direction; the example above yields
            // corners (4,-3), (-4,3), (-1,7), (7,1).
            if ((end_x - start_x) * (end_y - start_y) > 0) {
                path.moveTo(start_x + disx, start_y - disy);
                path.lineTo(start_x - disx, start_y + disy);
                path.lineTo(end_x - disx, end_y + disy);
                path.lineTo(end_x + disx, end_y - disy);
                path.lineTo(start_x + disx, start_y - disy);
                path.close();
            }
            else {
                path.moveTo(start_x - disx, start_y - disy);
                path.lineTo(start_x + disx, start_y + disy);
                path.lineTo(end_x + disx, end_y + disy);
                path.lineTo(end_x - disx, end_y - disy);
                path.lineTo(start_x - disx, start_y - disy);
                path.close();
            }
        }

        setSourcePath(path);
    }
}
