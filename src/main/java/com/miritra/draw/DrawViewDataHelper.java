/*
 * Builds DrawView's shape list from one floor of a map file through a DrawDBTool that stays open
 * until construction ends. The three-argument constructor reads every Render row for the floor
 * into styles keyed by TextStr, copies the Draw rows out, and only then turns each row into a
 * MapText label or a closed MapPath. Each shape is wrapped in a map under DrawView's keys,
 * together with its style, visibility, SpotID, raw Path and TextStr. Label names come from
 * getSpotName, which queries the same tool before it is closed.
 */
package com.miritra.draw;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.text.TextPaint;

import com.miritra.shape.MapPath;
import com.miritra.shape.MapShape;
import com.miritra.shape.MapText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads one floor of a map file into the shape list that DrawView draws. Each Draw row is styled
 * by the Render row of its TextStr; a Render row with a TextSize makes its rows labels, drawn as
 * the spot's name in the box that the row's two points span.
 */
public class DrawViewDataHelper {

	/**
	 * Opened on the file named by dbname; the three-argument constructor closes it once every
	 * query is done.
	 */
	private final DrawDBTool dbTool;
	private final List<Map<String, Object>> shapeList = new ArrayList<Map<String, Object>>();
	private final Typeface typeface = Typeface.DEFAULT_BOLD;

	public DrawViewDataHelper(Context context, String dbname) {
		dbTool = new DrawDBTool(context);
		dbTool.setDBName(dbname);
	}

	public DrawViewDataHelper(Context context, String Mapid, String dbname) {
		this(context, dbname);
		// Styles keyed by TextStr; when two Render rows share a TextStr, the later row replaces
		// the earlier one.
		Map<String, Map<String, Object>> renders = new HashMap<String, Map<String, Object>>();
		Cursor cursor = dbTool.getRenderItems(Mapid);
		while (cursor.moveToNext()) {
			renders.put(cursor.getString(cursor.getColumnIndex("TextStr")), readRender(cursor));
		}
		cursor.close();
		// Draw rows are copied out first, so this cursor is closed before getSpotName runs its own
		// queries through the same tool.
		List<String[]> rows = new ArrayList<String[]>();
		cursor = dbTool.getDrawItems(Mapid);
		while (cursor.moveToNext()) {
			rows.add(new String[] { cursor.getString(cursor.getColumnIndex("SpotID")),
					cursor.getString(cursor.getColumnIndex("TextStr")),
					cursor.getString(cursor.getColumnIndex("Path")) });
		}
		cursor.close();
		for (String[] row : rows) {
			Map<String, Object> render = renders.get(row[1]);
			List<PointF> points = PolygonTool.parsePoints(row[2]);
			MapShape shape;
			// readRender makes the fill a TextPaint only when TextSize is above zero, so this test
			// is what separates labels from areas.
			if (render.get(DrawView.PAINT_FILL_KEY) instanceof TextPaint) {
				PointF a = points.get(0), b = points.get(1);
				// The first point is the box's corner and the second is its far corner; for
				// example, points (20,70) and (180,110) give a 160 by 40 box at (20,70).
				MapText text = new MapText(a.x, a.y, getSpotName(row[0]), b.x - a.x, b.y - a.y);
				text.setTextLayout((Paint) render.get(DrawView.PAINT_FILL_KEY));
				shape = text;
			} else {
				// Other rows become polygons through every point of their Path, closed back to the
				// first point.
				shape = new MapPath(com.lz.shape.MapPath.closedPath(points));
			}
			Map<String, Object> item = new HashMap<String, Object>();
			item.put(DrawView.SHAPE_KEY, shape);
			// Visibility is copied as the Render row's Visible string, so every row sharing a
			// TextStr starts with the same visibility.
			item.put(DrawView.VISIBLE_KEY, render.get(DrawView.VISIBLE_KEY));
			item.put(DrawView.RENDER_KEY, render);
			item.put(DrawView.SPOT_ID_KEY, row[0]);
			item.put(DrawView.PATH_KEY, row[2]);
			item.put(DrawView.TEXT_KEY, row[1]);
			shapeList.add(item);
		}
		// Closes the tool only after the last getSpotName call in the loop above.
		dbTool.close();
	}

	/**
	 * Turns the current Render row into a style map holding its Style and Visible strings plus a
	 * fill paint and a stroke paint.
	 */
	private Map<String, Object> readRender(Cursor cursor) {
		Map<String, Object> render = new HashMap<String, Object>();
		render.put(DrawView.RENDER_STYLE_KEY, cursor.getString(cursor.getColumnIndex("Style")));
		render.put(DrawView.VISIBLE_KEY, cursor.getString(cursor.getColumnIndex("Visible")));
		float textSize = cursor.getFloat(cursor.getColumnIndex("TextSize"));
		// A TextSize of zero or less gives a plain Paint, so rows with this style are drawn as
		// areas, not labels.
		Paint fill = textSize > 0 ? new TextPaint() : new Paint();
		fill.setAntiAlias(true);
		fill.setColor(Color.parseColor(cursor.getString(cursor.getColumnIndex("FillColor"))));
		if (textSize > 0) {
			fill.setTextSize(textSize);
		}
		// Only the exact string "1" switches the fill to the shared bold typeface.
		if ("1".equals(cursor.getString(cursor.getColumnIndex("Typeface")))) {
			fill.setTypeface(typeface);
		}
		Paint stroke = new Paint();
		stroke.setAntiAlias(true);
		stroke.setStyle(Paint.Style.STROKE);
		stroke.setColor(Color.parseColor(cursor.getString(cursor.getColumnIndex("StrokeColor"))));
		stroke.setStrokeWidth(cursor.getFloat(cursor.getColumnIndex("StrokeWidth")));
		render.put(DrawView.PAINT_FILL_KEY, fill);
		render.put(DrawView.PAINT_STROKE_KEY, stroke);
		return render;
	}

	/**
	 * Returns the live list, not a copy, so changes by callers show up in what DrawView reads.
	 */
	public List<Map<String, Object>> getShapeList() {
		return shapeList;
	}

	/**
	 * The CompanyName of the spot's InfoTable row, or null when it has none.
	 */
	public String getSpotName(String spotId) {
		return dbTool.getSpotInfo(spotId).get("CompanyName");
	}

	public Typeface getTypeface() {
		return typeface;
	}

	public void close() {
		dbTool.close();
	}
}
