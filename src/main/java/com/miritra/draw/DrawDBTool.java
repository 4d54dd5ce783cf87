/*
 * Reads and writes an SQLite map database of spots, floors, categories, drawing rows and outdoor
 * coordinates through raw SQL and ContentValues. All instance methods share the single db field.
 * Each opens the file lazily through open() when db is null or closed, and most read methods close
 * it again before returning, so the next call reopens it. getMapScale, getwclist, getMAllid and
 * getExit first call setDBName, which changes the shared path for every later call. Methods that
 * return a Cursor, and the write methods, leave the database open, so the caller must finish
 * reading a cursor before any closing method runs.
 */
package com.miritra.draw;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.PointF;
import android.util.Log;

import com.miritra.utility.QUtility;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DrawDBTool {

	private final Context context;
	private final DrawSQLiteOpenHelper dbOpenHelper;
	/**
	 * Shared handle for every instance method. It is null until the first open(), and each open()
	 * after a close replaces it with a fresh handle.
	 */
	private SQLiteDatabase db;
	private String dbFileName = DrawConstants.DEFAULT_DBFILE_NAME;
	/**
	 * The default full path is built from RootDir, DBFolder and the default name plus ".db".
	 * setDBName replaces it only when the named file exists.
	 */
	private String absulateDbfilePath = DrawConstants.RootDir
			+ DrawConstants.DBFolder + dbFileName + ".db";

	public DrawDBTool(Context context) {
		this.context = context;

		// The helper receives DATABASE_NAME as it stands at construction. setupDatabase assigns
		// that static, so only a setupDatabase call made before construction reaches this helper.
		dbOpenHelper = new DrawSQLiteOpenHelper(this.context,
				DrawConstants.DATABASE_NAME, null, DrawConstants.DATABASE_VERSION);
	}

	/**
	 * The null and isOpen check lets this run any number of times, including before the first
	 * open().
	 */
	public void close() {
		if (db != null && db.isOpen()) {
			db.close();
		}
	}

	/**
	 * Opens the file at absulateDbfilePath directly, creating it if absent. An SQLiteException is
	 * printed and thrown on to the caller.
	 */
	public void open() {
		try {
			// openOrCreateDatabase creates an empty file when the path is missing. It assigns db
			// without closing an earlier handle, so callers here first check isOpen or call close.
			db = SQLiteDatabase.openOrCreateDatabase(absulateDbfilePath, null);
		} catch (SQLiteException e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Closes the current handle, then reopens at once. If filename + ".db" is absent under RootDir
	 * and DBFolder, the path stays as before, a debug line is logged, and open() reopens the
	 * previous file. Example: setDBName("B") with only A.db present keeps A.db open.
	 */
	public void setDBName(String filename) {
		if (db != null && db.isOpen()) {
			db.close();
		}

		String tmpPathStr = DrawConstants.RootDir + DrawConstants.DBFolder
				+ filename + ".db";
		File dbFile = new File(tmpPathStr);
		if (dbFile.exists()) {
			dbFileName = filename;
			absulateDbfilePath = tmpPathStr;
		} else {
			Log.d("lxr", "database " + filename + ".db" + " not existed!");
		}
		open();
	}
	
	
	/**
	 * Returns FullName from the first Mall row, or the empty string when the table has no rows,
	 * and closes the database afterwards.
	 */
	public String getMallName(){
		String sql = "select * from Mall";
		String mallName = "";
		if (db == null || !db.isOpen()) {
			open();
		}
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor.moveToNext()) {
			mallName = cursor.getString(cursor.getColumnIndex("FullName"));	
		}
		Log.d("lz",mallName+"!!!!!!!");
		cursor.close();
		close();
		return mallName;
	}

	/**
	 * Switches to dbName, then scans every Frame path, a ';'-separated list of "x,y" pairs, for
	 * the largest x and y. The result is the larger of the two screen-to-map ratios, so the scaled
	 * map covers the screen in both directions. Example: a 1080×1920 screen with maxima 1000 and
	 * 500 gives max(1.08, 3.84) = 3.84, which makes the map 3840×1920.
	 */
	public float getMapScale(float screenW, float screenH, String dbName) {
		// Both maxima start at 0, so only positive coordinates raise them. With none, the division
		// below is by zero and yields Infinity under float rules.
		float maxW = 0, maxH = 0;
		String sql = DrawConstants.QUERY_FRAME;
		setDBName(dbName);

		if (db == null || !db.isOpen()) {
			open();
		}

		// QUERY_FRAME takes one bound argument, here the literal "Frame".
		Cursor cursor = db.rawQuery(sql, new String[] { "Frame" });

		while (cursor.moveToNext()) {
			String path = cursor.getString(cursor.getColumnIndex("Path"));


			String[] points = path.split(";");

			for (String string : points) {
				// Each pair must hold at least two comma-separated numbers. parseFloat throws
				// NumberFormatException on any other text.
				String[] coord = string.split(",");

				float x = Float.parseFloat(coord[0]);
				float y = Float.parseFloat(coord[1]);


				if (x > maxW) {
					maxW = x;
				}
				if (y > maxH) {
					maxH = y;
				}

			}

		}

		cursor.close();
		close();

		return Math.max(screenW / maxW, screenH / maxH);
	}

	/**
	 * Returns an open cursor over the Draw rows whose Mapid equals floorName. The database stays
	 * open, and the caller owns the cursor and must close it.
	 */
	public Cursor getDrawItems(String floorName) {

		String sql = "SELECT * FROM Draw WHERE Mapid = ?";
		Cursor cursor;
		if (db == null || !db.isOpen()) {
			open();
		}
		cursor = db.rawQuery(sql, new String[] { String.valueOf(floorName) });

		return cursor;
	}

	/**
	 * Collects MapName from every QUERY_FLOORS row in query order, duplicates included, then
	 * closes the database.
	 */
	public List<String> getFloorNames() {
		List<String> list = new ArrayList<String>();

		String sql = DrawConstants.QUERY_FLOORS;
		Cursor cursor;
		if (db == null || !db.isOpen()) {
			open();
		}
		cursor = db.rawQuery(sql, null);

		while (cursor.moveToNext()) {
			list.add(cursor.getString(cursor.getColumnIndex("MapName")));
		}

		cursor.close();
		close();
		return list;
	}

	/**
	 * Returns an open cursor over QUERY_RENDER_ITEMS. The database is left open and the caller
	 * must close the cursor.
	 */
	public Cursor getRenderItems(String floorName) {

		String sql = DrawConstants.QUERY_RENDER_ITEMS;
		Cursor cursor;
		if (db == null || !db.isOpen()) {
			open();
		}
		cursor = db.rawQuery(sql, null);

		return cursor;

	}
	
	/**
	 * Reads the first InfoTable row for spotId into a map keyed mostly by column name. The Image
	 * column is stored under "image" and CategoryIDs under "CategoryId". No matching row gives an
	 * empty map. The database is closed before returning.
	 */
	public Map<String, String> getSpotInfo(String spotId) {
		Map<String, String> spotInfo = new HashMap<String, String>();
		String sql = "SELECT * FROM InfoTable WHERE SpotID = ?";

		if (db == null || !db.isOpen()) {
			open();
		}
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(spotId) });
		// Only the first match is read; further rows with the same SpotID are ignored.
		if (cursor.moveToNext()) {
			spotInfo.put("SpotID",
					cursor.getString(cursor.getColumnIndex("SpotID")));
			spotInfo.put("CompanyName",
					cursor.getString(cursor.getColumnIndex("CompanyName")));
			spotInfo.put("BoothNum",
					cursor.getString(cursor.getColumnIndex("BoothNum")));
			spotInfo.put("Display",
					cursor.getString(cursor.getColumnIndex("Display")));
			spotInfo.put("MapName",
					cursor.getString(cursor.getColumnIndex("MapName")));
			spotInfo.put("Type", cursor.getString(cursor.getColumnIndex("Type")));
			spotInfo.put("Address",
					cursor.getString(cursor.getColumnIndex("Address")));
			spotInfo.put("Keywords",
					cursor.getString(cursor.getColumnIndex("Keywords")));
			spotInfo.put("Phone", cursor.getString(cursor.getColumnIndex("Phone")));
			spotInfo.put("Email", cursor.getString(cursor.getColumnIndex("Email")));
			spotInfo.put("Website",
					cursor.getString(cursor.getColumnIndex("Website")));
			spotInfo.put("Profile",
					cursor.getString(cursor.getColumnIndex("Profile")));
			spotInfo.put("OpeningTime",
					cursor.getString(cursor.getColumnIndex("OpeningTime")));
			spotInfo.put("Coord_X",
					cursor.getString(cursor.getColumnIndex("Coord_X")));
			spotInfo.put("Coord_Y",
					cursor.getString(cursor.getColumnIndex("Coord_Y")));
			spotInfo.put("image", cursor.getString(cursor.getColumnIndex("Image")));
			spotInfo.put("MoreInfo",
					cursor.getString(cursor.getColumnIndex("MoreInfo")));
			spotInfo.put("UnitTypeID",
					cursor.getString(cursor.getColumnIndex("UnitTypeID")));
			spotInfo.put("UnitID", cursor.getString(cursor.getColumnIndex("UnitID")));
			spotInfo.put("Removed",
					cursor.getString(cursor.getColumnIndex("Removed")));
			spotInfo.put("CategoryId",
					cursor.getString(cursor.getColumnIndex("CategoryIDs")));
		}
		
		cursor.close();
		close();
		return spotInfo;
	}
	
	/**
	 * Same lookup as getSpotInfo, but it adds the bounding-box columns MinX, MinY, MaxX and MaxY
	 * plus polygon, and omits CategoryIDs. It returns an empty map when nothing matches.
	 */
	public Map<String, String> getSpotOutlineInfo(String spotId) {
		Map<String, String> spotInfo = new HashMap<String, String>();
		String sql = "SELECT * FROM InfoTable WHERE SpotID = ?";

		if (db == null || !db.isOpen()) {
			open();
		}
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(spotId) });
		if (cursor.moveToNext()) {
			spotInfo.put("SpotID",
					cursor.getString(cursor.getColumnIndex("SpotID")));
			spotInfo.put("CompanyName",
					cursor.getString(cursor.getColumnIndex("CompanyName")));
			spotInfo.put("MinX",
					cursor.getString(cursor.getColumnIndex("MinX")));
			spotInfo.put("MinY",
					cursor.getString(cursor.getColumnIndex("MinY")));
			spotInfo.put("MaxX", cursor.getString(cursor.getColumnIndex("MaxX")));
			spotInfo.put("MaxY", cursor.getString(cursor.getColumnIndex("MaxY")));
			spotInfo.put("polygon", cursor.getString(cursor.getColumnIndex("polygon")));
			spotInfo.put("Display",
					cursor.getString(cursor.getColumnIndex("Display")));
			spotInfo.put("MapName",
					cursor.getString(cursor.getColumnIndex("MapName")));
			spotInfo.put("Type", cursor.getString(cursor.getColumnIndex("Type")));
			spotInfo.put("Address",
					cursor.getString(cursor.getColumnIndex("Address")));
			spotInfo.put("Keywords",
					cursor.getString(cursor.getColumnIndex("Keywords")));
			spotInfo.put("Phone", cursor.getString(cursor.getColumnIndex("Phone")));
			spotInfo.put("Email", cursor.getString(cursor.getColumnIndex("Email")));
			spotInfo.put("Website",
					cursor.getString(cursor.getColumnIndex("Website")));
			spotInfo.put("Profile",
					cursor.getString(cursor.getColumnIndex("Profile")));
			spotInfo.put("OpeningTime",
					cursor.getString(cursor.getColumnIndex("OpeningTime")));
			spotInfo.put("Coord_X",
					cursor.getString(cursor.getColumnIndex("Coord_X")));
			spotInfo.put("Coord_Y",
					cursor.getString(cursor.getColumnIndex("Coord_Y")));
			spotInfo.put("image", cursor.getString(cursor.getColumnIndex("Image")));
			spotInfo.put("MoreInfo",
					cursor.getString(cursor.getColumnIndex("MoreInfo")));
			spotInfo.put("UnitTypeID",
					cursor.getString(cursor.getColumnIndex("UnitTypeID")));
			spotInfo.put("UnitID", cursor.getString(cursor.getColumnIndex("UnitID")));
			spotInfo.put("Removed",
					cursor.getString(cursor.getColumnIndex("Removed")));
		}
		
		cursor.close();
		close();
		return spotInfo;
	}

	/**
	 * Runs QUERY_POITYPE_FIELDS with POITypeId as its only argument. Each row becomes a map of ID,
	 * Field, Name, ComboMode and ListSource, and query order is kept.
	 */
	public List<Map<String, String>> getPOITypeFields(String POITypeId) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		String sql = DrawConstants.QUERY_POITYPE_FIELDS;
		if (db == null || !db.isOpen()) {
			open();
		}

		Cursor cursor = db.rawQuery(sql, new String[] { POITypeId });

		while (cursor.moveToNext()) {
			Map<String, String> map = new HashMap<String, String>();

			map.put("ID", cursor.getString(cursor.getColumnIndex("ID")));
			map.put("Field", cursor.getString(cursor.getColumnIndex("Field")));
			map.put("Name", cursor.getString(cursor.getColumnIndex("Name")));
			map.put("ComboMode", cursor.getString(cursor.getColumnIndex("ComboMode")));
			map.put("ListSource", cursor.getString(cursor.getColumnIndex("ListSource")));

			list.add(map);
		}

		cursor.close();
		close();

		Log.d("wxq", "list = " + list);
		return list;
	}

	
	
	
	
	/**
	 * Groups QUERY_CATEGORY rows by Category; each value is a list of {ITEM_NAME: Subcategory,
	 * ITEM_ID: ID} in row order. Example: rows (1, Food, Cafe) and (2, Food, Bar) give {"Food":
	 * [{ITEM_NAME=Cafe, ITEM_ID=1}, {ITEM_NAME=Bar, ITEM_ID=2}]}. Key order follows HashMap and is
	 * unspecified.
	 */
	public Map<String, List<Map<String, String>>> getCategoryData() {
		Map<String, List<Map<String, String>>> map = new HashMap<String, List<Map<String, String>>>();

		String sql = DrawConstants.QUERY_CATEGORY;

		if (db == null || !db.isOpen()) {
			open();
		}

		Cursor c = db.rawQuery(sql, null);

		while (c.moveToNext()) {
			String ID = c.getString(c.getColumnIndex("ID"));
			String category = c.getString(c.getColumnIndex("Category"));
			String subcategory = c.getString(c.getColumnIndex("Subcategory"));

			Map<String, String> itemMap = new HashMap<String, String>();
			itemMap.put("ITEM_NAME", subcategory);
			itemMap.put("ITEM_ID", ID);

			// The list is created on the first row of a category. Putting it back on every row
			// leaves the same list under the key.
			List<Map<String, String>> ls = map.get(category);
			if (ls == null) {
				ls = new ArrayList<Map<String, String>>();
			}
			ls.add(itemMap);
			map.put(category, ls);
		}

		c.close();
		close();

		return map;
	}

	/**
	 * Returns Subcategory for the ID, or null when no row matches. If several rows match, the loop
	 * keeps the last one.
	 */
	public String getCategoryNameById(String id) {
		String name = null;

		String sql = "select * from category where ID=?";

		if (db == null || !db.isOpen()) {
			open();
		}

		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(id) });

		while (cursor.moveToNext()) {
			name = cursor.getString(cursor.getColumnIndex("Subcategory"));
		}

		cursor.close();
		close();

		return name;
	}

	/**
	 * Collects BoothNum from each QUERY_BoothNums row in query order, then closes the database.
	 */
	public List<String> getBoothNums() {
		List<String> list = new ArrayList<String>();

		String sql = DrawConstants.QUERY_BoothNums;

		if (db == null || !db.isOpen()) {
			open();
		}

		Cursor cursor = db.rawQuery(sql, null);

		while (cursor.moveToNext()) {
			list.add(cursor.getString(cursor.getColumnIndex("BoothNum")));
		}

		cursor.close();
		close();

		return list;
	}

	/**
	 * Returns the MapName of the spot, or null when it is absent. If the SpotId is repeated, the
	 * last row wins.
	 */
	public String getFloorNameBySpotId(String sid) {
		String floor = null;
		String sql = "select MapName from InfoTable where SpotId=?";
		if (db == null || !db.isOpen()) {
			open();
		}
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(sid) });
		while (cursor.moveToNext()) {
			floor = cursor.getString(cursor.getColumnIndex("MapName"));
		}
		cursor.close();
		close();

		return floor;
	}

	/**
	 * Same as getFloorNameBySpotId, but matched on UnitId.
	 */
	public String getFloorNameByUnitId(String uid) {
		String floor = null;
		String sql = "select MapName from InfoTable where UnitId=?";
		if (db == null || !db.isOpen()) {
			open();
		}
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(uid) });
		while (cursor.moveToNext()) {
			floor = cursor.getString(cursor.getColumnIndex("MapName"));
		}
		cursor.close();
		close();
		return floor;
	}


	/**
	 * Returns CompanyName and the Coord_X and Coord_Y values for every InfoTable row on the floor.
	 * Coordinates are read with getFloat and boxed as Float in the Object map.
	 */
	public List<Map<String, Object>> getSiteNames(String floor) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

		String sql = "SELECT * FROM InfoTable Where Mapname=?";
		Log.d("lxr", sql);
		if (db == null || !db.isOpen()) {
			open();
		}
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(floor) });

		while (cursor.moveToNext()) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("CompanyName",
					cursor.getString(cursor.getColumnIndex("CompanyName")));
			map.put("Coord_X", cursor.getFloat(cursor.getColumnIndex("Coord_X")));
			map.put("Coord_Y", cursor.getFloat(cursor.getColumnIndex("Coord_Y")));
			list.add(map);
		}
		cursor.close();
		close();

		return list;
	}


	/**
	 * Like getSiteNames, but CompanyName must also contain keyword. Wrapping it in % gives a
	 * substring match, so "cafe" becomes "%cafe%". Any % or _ inside keyword acts as a LIKE
	 * wildcard, and SQLite's LIKE ignores ASCII case by default.
	 */
	public List<Map<String, Object>> SearchSiteNames(String floor, String keyword) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

		String sql = "SELECT * FROM InfoTable Where Mapname=? AND CompanyName LIKE ?";
		Log.d("lxr", sql);
		if (db == null || !db.isOpen()) {
			open();
		}
		Cursor cursor = db.rawQuery(sql,
				new String[] { String.valueOf(floor), "%" + keyword + "%" });

		while (cursor.moveToNext()) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("CompanyName",
					cursor.getString(cursor.getColumnIndex("CompanyName")));
			map.put("Coord_X", cursor.getFloat(cursor.getColumnIndex("Coord_X")));
			map.put("Coord_Y", cursor.getFloat(cursor.getColumnIndex("Coord_Y")));
			list.add(map);
		}
		cursor.close();
		close();

		return list;
	}


	/**
	 * Lists CompanyName and float coordinates for every spot on the floor whose Type equals
	 * typename exactly. getExit calls it with a fixed floor and type.
	 */
	public List<Map<String, Object>> getwcNUM(String floor, String typename) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

		String sql = "SELECT * FROM InfoTable Where Mapname=? AND Type=?";
		Log.d("lxr", sql);
		if (db == null || !db.isOpen()) {
			open();
		}
		Cursor cursor = db.rawQuery(sql,
				new String[] { String.valueOf(floor), String.valueOf(typename) });

		while (cursor.moveToNext()) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("CompanyName",
					cursor.getString(cursor.getColumnIndex("CompanyName")));
			map.put("Coord_X", cursor.getFloat(cursor.getColumnIndex("Coord_X")));
			map.put("Coord_Y", cursor.getFloat(cursor.getColumnIndex("Coord_Y")));
			Log.d("lxr", map.get("CompanyName") + "  ,  " + map.get("Coord_X")
					+ "  ,  " + map.get("Coord_Y"));

			list.add(map);
		}
		cursor.close();
		close();

		return list;
	}


	/**
	 * Switches to dbname, then counts InfoTable rows per Type on the floor. Each result map holds
	 * Type and its count, stored as an Integer under "num".
	 */
	public List<Map<String, Object>> getwclist(String dbname, String floor) {

		setDBName(dbname);
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

		String sql = "select Type , count(Type) as num from InfoTable  Where MapName=? group by Type";
		Log.d("lxr", sql);
		if (db == null || !db.isOpen()) {
			open();
		}
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(floor) });

		while (cursor.moveToNext()) {
			// Rows whose Type equals this literal are left out of the result.
			if (!cursor.getString(cursor.getColumnIndex("Type")).equals("商铺")) {

				Map<String, Object> map = new HashMap<String, Object>();
				map.put("Type", cursor.getString(cursor.getColumnIndex("Type")));
				map.put("num", cursor.getInt(cursor.getColumnIndex("num")));

				list.add(map);

			}

		}
		close();
		cursor.close();

		return list;
	}


	/**
	 * Switches to dbname and returns poiID from the Mall table. With several rows the last one
	 * wins; with none the result is null.
	 */
	public String getMAllid(String dbname) {

		setDBName(dbname);
		String Mallid = null;
		String sql = "SELECT poiID FROM Mall";
		Log.d("lxr", sql);
		if (db == null || !db.isOpen()) {
			open();
		}
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			Mallid = cursor.getString(cursor.getColumnIndex("poiID"));
		}
		Log.d("lxr", "" + Mallid);
		close();
		cursor.close();

		return Mallid;
	}

	/**
	 * Parses Coord_X and Coord_Y of the first matching spot. With no match the point stays at
	 * (0,0), so callers cannot tell a miss from a spot at the origin.
	 */
	public PointF getSpotCoord(String spotId) {
		PointF s = new PointF();

		String sql = "SELECT * FROM InfoTable WHERE SpotID = ?";

		if (db == null || !db.isOpen()) {
			open();
		}

		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(spotId) });
		if (cursor.moveToNext()) {
			// Float.parseFloat needs text, so a NULL coordinate reaches it as null and throws.
			s.x = Float.parseFloat(cursor.getString(cursor.getColumnIndex("Coord_X")));
			s.y = Float.parseFloat(cursor.getString(cursor.getColumnIndex("Coord_Y")));
		}
		Log.v("tag", sql + ";" + s.x + "," + s.y);

		cursor.close();
		close();

		return s;
	}

	/**
	 * Same as getSpotCoord, but matched on UnitID.
	 */
	public PointF getUnitCoord(String unitId) {
		PointF s = new PointF();

		String sql = "SELECT * FROM InfoTable WHERE UnitID = ?";
		Log.d("lxr", sql);

		if (db == null || !db.isOpen()) {
			open();
		}

		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(unitId) });

		if (cursor.moveToNext()) {

			s.x = Float.parseFloat(cursor.getString(cursor.getColumnIndex("Coord_X")));
			s.y = Float.parseFloat(cursor.getString(cursor.getColumnIndex("Coord_Y")));

		}

		cursor.close();
		close();

		return s;
	}

	/**
	 * Passes its argument to setDBName as a database file name. It then takes the first row on
	 * "Floor1" whose Type equals the fixed literal, via getwcNUM, and returns (0,0) when there is
	 * none.
	 */
	public PointF getExit(String spotid) {

		PointF s = new PointF();
		setDBName(spotid);

		List<Map<String, Object>> wc = getwcNUM("Floor1", "出入口");

		if (!wc.isEmpty()) {

			// getwcNUM boxed these values as Float, so toString and parseFloat round-trip them
			// unchanged.
			s.x = Float.parseFloat(wc.get(0).get("Coord_X").toString());
			s.y = Float.parseFloat(wc.get(0).get("Coord_Y").toString());
		}
		// getwcNUM has already closed the database; the isOpen check in close() makes this call do
		// nothing more.
		close();
		return s;

	}

	/**
	 * Returns the UnitID of the first row for spotId in lower case. It gives "" when no row
	 * matches and the text "null" when the column is NULL.
	 */
	public String getunityid(String spotId) {
		String sql = "SELECT * FROM InfoTable WHERE SpotID = ?";
		String unityid="";
		if (db == null || !db.isOpen()) {
			open();
		}
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(spotId) });
		if (cursor.moveToNext()) {
			unityid = cursor.getString(cursor.getColumnIndex("UnitID"));
		}
		
		Log.d("lxr", unityid + "!!!!!!!");
		cursor.close();
		close();
		// This guard keeps a NULL UnitID from reaching toLowerCase as null.
		if (unityid==null) {
			unityid = "null";
		}
		return unityid.toLowerCase();
	}
	
	
	/**
	 * Looks up by UnitID and returns that same column lower-cased. The result is the stored UnitID
	 * in lower case when a row exists, and "" otherwise.
	 */
	public String getunityidByUnitId(String UnitId) {
			String sql = "SELECT * FROM InfoTable WHERE UnitID = ?";
			String unityid="";
			if (db == null || !db.isOpen()) {
				open();
			}
			Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(UnitId) });
			if (cursor.moveToNext()) {
				unityid = cursor.getString(cursor.getColumnIndex("UnitID"));
			}
			
			Log.d("lxr", unityid + "!!!!!!!");
			cursor.close();
			close();

			return unityid.toLowerCase();
		}

	/**
	 * Updates every InfoTable row with this SpotID and returns the number of affected rows. The
	 * database stays open afterwards.
	 */
	public int updateSpotInfo(String spotId, ContentValues contentValues) {
		if (db == null || !db.isOpen()) {
			open();
		}

		return db.update("InfoTable", contentValues, "SpotID = ?",
				new String[] { spotId });
	}

	/**
	 * Same as updateSpotInfo, but for Draw rows matched on SpotID; the database stays open.
	 */
	public int updateDraw(String spotId, ContentValues contentValues) {
		if (db == null || !db.isOpen()) {
			open();
		}

		return db.update("Draw", contentValues, "SpotID = ?", new String[] { spotId });
	}

	/**
	 * Inserts one Draw row and returns the new row ID from SQLiteDatabase.insert, or -1 on error.
	 * The database is left open.
	 */
	public long addSpotToDraw(ContentValues contentvalues) {
		if (db == null || !db.isOpen()) {
			open();
		}

		return db.insert("Draw", null, contentvalues);
	}

	/**
	 * Inserts one InfoTable row and returns the new row ID, or -1 on error. The database is left
	 * open.
	 */
	public long addSpotToInfoTable(ContentValues contentvalues) {
		if (db == null || !db.isOpen()) {
			open();
		}

		return db.insert("InfoTable", null, contentvalues);
	}

	/**
	 * Marks the InfoTable row with Removed "2" and keeps it, then deletes the spot's Draw rows.
	 * The returned count covers only the Draw deletion, so 0 can come back even when the InfoTable
	 * row was marked.
	 */
	public int deleteSpot(String spotId) {
		if (db == null || !db.isOpen()) {
			open();
		}

		ContentValues contentValues = new ContentValues();
		contentValues.put("Removed", "2");
		db.update("InfoTable", contentValues, "SpotID = ?", new String[] { spotId });
		return db.delete("Draw", "SpotId = ? ", new String[] { spotId });

	}

	/**
	 * Replaces MoreInfo with the given XML text for the spot and returns the affected row count.
	 */
	public int updateMoreInfo(String spotId, String xmlContent) {
		if (db == null || !db.isOpen()) {
			open();
		}

		ContentValues contentValues = new ContentValues();
		contentValues.put("MoreInfo", xmlContent);
		return db.update("InfoTable", contentValues, "SpotID = ?",
				new String[] { spotId });
	}

	/**
	 * Reads the first maptype row and returns true only when outdoor holds the exact,
	 * case-sensitive text "True". An empty table gives false, and the database stays open.
	 */
	public boolean isOutdoor() {
		if (db == null || !db.isOpen()) {
			open();
		}

		Cursor cursor = db.query("maptype", null, null, null, null, null, null);
		if (cursor == null) {
			return false;
		}

		if (cursor.moveToNext()) {
			String result = cursor.getString(cursor.getColumnIndex("outdoor"));
			cursor.close();

			if ("True".equals(result)) {
				return true;
			} else {
				return false;
			}

		} else {
			cursor.close();
			return false;
		}

	}

	/**
	 * Stores latitude and longitude as decimal strings built by concatenation, so 31.2 becomes
	 * "31.2". It only updates an existing outdoor row, so addCoord2Outdoor has to insert that row
	 * first; otherwise 0 rows change.
	 */
	public long changeCoord2Outdoor(String spotId, double lat, double lon) {

		if (db == null || !db.isOpen()) {
			open();
		}

		ContentValues contentValues = new ContentValues();
		contentValues.put("Latitude", lat + "");
		contentValues.put("Longitude", lon + "");

		return db.update("outdoor", contentValues, "SpotID = ?",
				new String[] { spotId });
	}

	/**
	 * Returns the Latitude and Longitude text of the first outdoor row for spotId, or an empty map
	 * when there is none. The database stays open.
	 */
	public Map<String, String> getCoordFromOutdoor(String spotId) {
		if (db == null || !db.isOpen()) {
			open();
		}
		Cursor cursor = db.query("outdoor", null, "SpotID = ?",
				new String[] { spotId }, null, null, null);
		Map<String, String> map = new HashMap<String, String>();

		if (cursor.moveToNext()) {
			map.put("Latitude", cursor.getString(cursor.getColumnIndex("Latitude")));
			map.put("Longitude", cursor.getString(cursor.getColumnIndex("Longitude")));
		}

		cursor.close();
		return map;
	}

	/**
	 * Inserts an outdoor row holding only SpotID, which changeCoord2Outdoor can then fill. The
	 * insert result is discarded.
	 */
	public void addCoord2Outdoor(String spotId) {
		if (db == null || !db.isOpen()) {
			open();
		}

		ContentValues contentValues = new ContentValues();
		contentValues.put("SpotID", spotId);

		db.insert("outdoor", null, contentValues);
	}

	/**
	 * Maps each POIType ID to its POITypeName, and a repeated ID keeps the last name. The database
	 * is left open.
	 */
	public Map<String, String> getUnitTypeMap() {
		if (db == null || !db.isOpen()) {
			open();
		}

		Map<String, String> map = new HashMap<String, String>();

		Cursor cursor = db.query("POIType", null, null, null, null, null, null);
		while (cursor.moveToNext()) {
			String ID = cursor.getString(cursor.getColumnIndex("ID"));
			String poiTypeName = cursor.getString(cursor.getColumnIndex("POITypeName"));
			map.put(ID, poiTypeName);
		}
		cursor.close();
		return map;
	}

	/**
	 * Turns each ID→name entry into its own two-key map. List order is the map's key iteration
	 * order, which for a HashMap is unspecified.
	 */
	public static List<Map<String, String>> getUnitTypeList(Map<String, String> map) {
		Set<String> keys = map.keySet();
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();

		for (String key : keys) {
			Map<String, String> tempMap = new HashMap<String, String>();
			tempMap.put("ID", key);
			tempMap.put("POITypeName", map.get(key));
			list.add(tempMap);
		}

		return list;
	}

	/**
	 * Extracts POITypeName from each entry in list order, so its indexes line up with the list
	 * from getUnitTypeList.
	 */
	public static List<String> getUnitTypeNames(List<Map<String, String>> list) {
		List<String> names = new ArrayList<String>();

		for (int i = 0; i < list.size(); i++) {
			names.add(list.get(i).get("POITypeName"));
		}
		return names;
	}

	/**
	 * Sets UnitTypeID on the spot's InfoTable rows. The row count is discarded and the database
	 * stays open.
	 */
	public void changeUnitType(String spotId, String unitTypeId) {
		if (db == null || !db.isOpen()) {
			open();
		}
		ContentValues contentValues = new ContentValues();
		contentValues.put("UnitTypeID", unitTypeId);
		db.update("InfoTable", contentValues, "SpotID = ?", new String[] { spotId });
	}

	/**
	 * Returns an open cursor over the CollectType rows whose name differs from the literal; the
	 * caller closes it. Rows with a NULL name are also excluded, since != on NULL is not true in
	 * SQL.
	 */
	public Cursor getGroupCursor() {
		if (db == null || !db.isOpen()) {
			open();
		}
		Cursor cursor = db.query("CollectType", null, "name != ?",
				new String[] { "入学" }, null, null, null);
		return cursor;
	}

	/**
	 * Returns an open cursor over the collect rows of the given type; the caller must close it.
	 */
	public Cursor getChildCursor(String typeId) {
		if (db == null || !db.isOpen()) {
			open();
		}

		Cursor cursor = db.query("collect", null, "type = ?", new String[] { typeId },
				null, null, null);
		return cursor;

	}

	/**
	 * Returns true when at least one collect row has this user_schoolId. The cursor is closed on
	 * both branches and the database stays open.
	 */
	public boolean hasUserLiveInfo(String schoolId) {
		if (db == null || !db.isOpen()) {
			open();
		}
		Cursor cursor = db.query("collect", null, "user_schoolId = ?",
				new String[] { schoolId }, null, null, null);
		if (cursor.moveToNext()) {
			cursor.close();
			return true;
		} else {
			cursor.close();
			return false;
		}
	}


	/**
	 * Records dbPath and dbFileName in DrawConstants statics, then copies the asset of the same
	 * name to dbPath + dbFileName only when that file is missing, so an existing file is never
	 * overwritten. The path is plain concatenation, so dbPath needs its trailing separator. A
	 * failed copy is only logged.
	 */
	public static void setupDatabase(Context context, String dbPath, String dbFileName) {
		DrawConstants.DATABASE_PATH = dbPath;
		DrawConstants.DATABASE_NAME = dbFileName;

		String fileFullName = DrawConstants.DATABASE_PATH + DrawConstants.DATABASE_NAME;

		File dbFile = new File(fileFullName);
		if (!dbFile.exists()) {
			// The target file is created before the asset is copied into it.
			QUtility.CreateFile(fileFullName);
			boolean result = QUtility.copyFileFromAssets(context,
					DrawConstants.DATABASE_NAME, dbFile);

			if (result) {
				Log.d("wxq", "copy database success");
			} else {
				Log.d("wxq", "copy  database failed");
			}
		} else {
			Log.d("wxq", "database already existed!");
		}
	}

	/**
	 * Appends str to the spot's Image text in SQL; ifnull turns a NULL column into '' so the first
	 * append works. delectimage expects ';'-terminated entries, so appending "a.jpg;" to "b.jpg;"
	 * gives "b.jpg;a.jpg;". The database is closed afterwards.
	 */
	public void addimage(String ID, String str) {
		String sql = "update InfoTable set Image=ifnull(image,'')||? where SpotID = ?";
		if (db == null || !db.isOpen()) {
			open();
		}
		db.execSQL(sql, new Object[] { String.valueOf(str), String.valueOf(ID) });
		Log.i("database", sql + "loaded successfully!");
		close();
	}

	/**
	 * Removes the ';'-terminated image entry at a zero-based position from the spot's Image
	 * string, then writes the whole string back. It reads the row through getSpotInfo, which
	 * closes the database, so the database is reopened for the update.
	 */
	public void delectimage(String ID, int position) {
		// The spot must exist with a non-null Image, because toCharArray below needs a string.
		Map<String, String> spotInfo = this.getSpotInfo(ID);
		String imageinfo = spotInfo.get("image");
		char imagechange[] = imageinfo.toCharArray();
		int count = 0;
		int point = 0;
		Log.d("lxr", "before:" + imageinfo);
		Log.d("lxr", imagechange.toString());
		// walk to the end of the ';'-terminated entry at the given position
		for (int n = 0; n <= position; n++) {
			count = 0;
			// position must be below the number of ';'-terminated entries, since this scan stops
			// only at a ';'.
			while (imagechange[point] != ';') {
				count++;
				point++;
			}
			point++;
		}

		// include the trailing ';' and step back to the start of the entry
		count++;
		point -= count;
		Log.d("lxr", "count:" + count + "          point=" + point + "          length="
				+ imagechange.length);
		// Example: "a.jpg;bb.jpg;c.jpg;" with position 1 leaves the loop at point 13 with count 6.
		// count then becomes 7 and point 6, so front is "a.jpg;", back is "c.jpg;" and the result
		// is "a.jpg;c.jpg;".
		String front = imageinfo.substring(0, point);
		String back = imageinfo.substring(point + count, imageinfo.length());
		Log.d("lxr", "front:" + front);
		Log.d("lxr", "back:" + back);
		imageinfo = front + back;
		Log.d("lxr", "after:" + imageinfo);


		String sql = "update InfoTable set Image=? where SpotID = ?";
		if (db == null || !db.isOpen()) {
			open();
		}
		// Writes the whole rebuilt string, replacing the column rather than appending as addimage
		// does.
		db.execSQL(sql, new Object[] { imageinfo, String.valueOf(ID) });
		Log.i("database", sql + "loaded successfully!");
		close();

	}

}
