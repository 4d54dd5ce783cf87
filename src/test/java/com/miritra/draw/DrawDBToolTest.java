/*
 * Runs DrawDBTool queries and edits against the sample map files, which exist only after
 * StartMapActivity has launched the app. Each test starts a fresh launch and a tool on FIRST.
 * Edits are read back through a newly opened tool, so each check sees what the file holds rather
 * than anything kept by the tool that wrote it.
 */
package com.miritra.draw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.PointF;

import com.lz.map.StartMapActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** DrawDBTool on the sample map files that the started app copied. */
@RunWith(RobolectricTestRunner.class)
public class DrawDBToolTest {
	/**
	 * The same two map file ids that MapControlerTest loads.
	 */
	static final String FIRST = MapControlerTest.FIRST, SECOND = MapControlerTest.SECOND;
	Context context;
	DrawDBTool db;

	@Before
	public void start() {
		context = StartMapActivity.launch();
		db = tool(FIRST);
	}

	DrawDBTool tool(String file) {
		DrawDBTool tool = new DrawDBTool(context);
		tool.setDBName(file);
		return tool;
	}

	/**
	 * Reads the row count and closes the cursor, so callers can pass a query inline.
	 */
	static int count(Cursor cursor) {
		int n = cursor.getCount();
		cursor.close();
		return n;
	}

	@Test
	public void mapData() {
		assertEquals("示例购物中心", db.getMallName());
		assertEquals(Arrays.asList("Floor1", "Floor2"), db.getFloorNames());
		assertEquals(13, count(db.getDrawItems("Floor1")));
		assertEquals(6, count(db.getRenderItems("Floor1")));
		// 0.9 equals the larger of 360/400 and 300/600, the same rule MapControlerTest checks
		// against the screen size.
		assertEquals(0.9f, db.getMapScale(360, 300, FIRST), 1e-6);
		assertEquals("P002", db.getMAllid(SECOND));
		// A file name that is not in the folder is still expected to yield a mall name: the one
		// MapControlerTest shows as the title for SECOND.
		db.setDBName("missing");
		assertEquals("示例会展中心", db.getMallName());
	}

	@Test
	public void setupDatabaseCopiesOnceAndKeepsTheFile() {
		String folder = DrawConstants.RootDir + "/other/";
		DrawDBTool.setupDatabase(context, folder, FIRST + ".db");
		assertTrue(new File(folder + FIRST + ".db").exists());
		// Edits the file that was already copied, then runs the copy again; the edit surviving
		// shows that setupDatabase leaves an existing file in place.
		db.updateSpotInfo("S101", values("CompanyName", "改名"));
		DrawDBTool.setupDatabase(context, DrawConstants.RootDir + DrawConstants.DBFolder, FIRST + ".db");
		assertEquals("改名", tool(FIRST).getSpotInfo("S101").get("CompanyName"));
	}

	@Test
	public void spotLookups() {
		Map<String, String> info = db.getSpotInfo("S101");
		assertEquals("星巴克咖啡", info.get("CompanyName"));
		assertEquals("1", info.get("CategoryId"));
		assertEquals("a.jpg;b.jpg;c.jpg;", info.get("image"));
		// An unknown spot gives an empty map and coordinate (0,0), while getunityid gives "" for
		// an unknown spot but the string "null" for a spot with no unit id.
		assertTrue(db.getSpotInfo("none").isEmpty());
		assertEquals("220", db.getSpotOutlineInfo("S102").get("MinX"));
		assertEquals(new PointF(100, 90), db.getSpotCoord("S101"));
		assertEquals(new PointF(0, 0), db.getSpotCoord("none"));
		assertEquals(new PointF(300, 90), db.getUnitCoord("U102"));
		assertEquals("Floor2", db.getFloorNameBySpotId("S201"));
		assertEquals("Floor2", db.getFloorNameByUnitId("U202"));
		assertNull(db.getFloorNameByUnitId("none"));
		assertEquals("u101", db.getunityid("S101"));
		assertEquals("null", db.getunityid("S103"));
		assertEquals("", db.getunityid("none"));
		assertEquals("u102", db.getunityidByUnitId("U102"));
	}

	@Test
	public void listsAndSearch() {
		assertEquals(3, db.getSiteNames("Floor2").size());
		assertEquals(2, db.SearchSiteNames("Floor1", "卫生").size());
		// An empty search term is expected to match all 7 Floor1 sites.
		assertEquals(7, db.SearchSiteNames("Floor1", "").size());
		List<Map<String, Object>> toilets = db.getwcNUM("Floor1", "卫生间");
		assertEquals(2, toilets.size());
		// Coordinates come back boxed as Float, so the expected value is written as 345f.
		assertEquals(345f, toilets.get(1).get("Coord_X"));
		List<Map<String, Object>> types = db.getwclist(FIRST, "Floor1");
		assertEquals(2, types.size());
		for (Map<String, Object> type : types) {
			// The toilet type has two entries and the other type one, matching the two toilets
			// found above.
			assertEquals("卫生间".equals(type.get("Type")) ? 2 : 1, type.get("num"));
		}
		assertEquals(new PointF(200, 580), db.getExit(FIRST));
		assertEquals(new PointF(300, 580), db.getExit(SECOND));
		assertTrue(tool(FIRST).getBoothNums().containsAll(Arrays.asList("A01", "A04", "B02")));
	}

	static ContentValues values(String key, String value) {
		ContentValues values = new ContentValues();
		values.put(key, value);
		return values;
	}

	@Test
	public void editingChangesTheFileTheAppReads() {
		assertEquals(1, db.updateSpotInfo("S102", values("Phone", "123")));
		assertEquals(0, db.updateSpotInfo("none", values("Phone", "123")));
		// S102 has two Draw rows, and both move to Floor2.
		assertEquals(2, db.updateDraw("S102", values("Mapid", "Floor2")));
		ContentValues spot = values("SpotID", "S105");
		spot.put("MapName", "Floor1");
		assertTrue(db.addSpotToInfoTable(spot) > 0);
		spot.put("Mapid", "Floor1");
		spot.remove("MapName");
		assertTrue(db.addSpotToDraw(spot) > 0);
		// Deleting S103 removes 2 Draw rows, so Floor1 goes from 13 to 13 - 2 moved + 1 added - 2
		// deleted = 10.
		assertEquals(2, db.deleteSpot("S103"));
		db.updateMoreInfo("S101", "<more/>");
		db.changeUnitType("S101", "2");
		db.getSpotInfo("S101");
		db.addimage("S101", "d.jpg;");
		db.delectimage("S101", 1);
		// A newly opened tool checks that every edit above reached the file.
		DrawDBTool reader = tool(FIRST);
		assertEquals("123", reader.getSpotInfo("S102").get("Phone"));
		assertEquals(10, count(reader.getDrawItems("Floor1")));
		assertEquals("Floor1", reader.getFloorNameBySpotId("S105"));
		// The InfoTable row survives deletion, with Removed set to "2".
		assertEquals("2", reader.getSpotInfo("S103").get("Removed"));
		Map<String, String> info = reader.getSpotInfo("S101");
		assertEquals("<more/>", info.get("MoreInfo"));
		assertEquals("2", info.get("UnitTypeID"));
		// "d.jpg;" is appended to "a.jpg;b.jpg;c.jpg;", then index 1 ("b.jpg") is removed, giving
		// "a.jpg;c.jpg;d.jpg;".
		assertEquals("a.jpg;c.jpg;d.jpg;", info.get("image"));
	}

	@Test
	public void poiTypesAndCategories() {
		List<Map<String, String>> fields = db.getPOITypeFields("1");
		assertEquals(2, fields.size());
		assertEquals("Phone", fields.get(1).get("Field"));
		assertEquals("电话", fields.get(1).get("Name"));
		Map<String, String> types = db.getUnitTypeMap();
		assertEquals("卫生间", types.get("2"));
		List<Map<String, String>> list = DrawDBTool.getUnitTypeList(types);
		List<String> names = DrawDBTool.getUnitTypeNames(list);
		assertEquals(3, names.size());
		// The list and the name list keep the same order, so entry 2's ID maps back to name 2.
		assertEquals(types.get(list.get(2).get("ID")), names.get(2));
		Map<String, List<Map<String, String>>> categories = db.getCategoryData();
		assertEquals("快餐", categories.get("餐饮").get(1).get("ITEM_NAME"));
		assertEquals("3", categories.get("服饰").get(0).get("ITEM_ID"));
		assertEquals("快餐", db.getCategoryNameById("2"));
		assertNull(db.getCategoryNameById("9"));
	}

	@Test
	public void outdoorCoordinates() {
		assertFalse(db.isOutdoor());
		assertTrue(tool(SECOND).isOutdoor());
		// Changing S102's outdoor coordinate affects 0 rows until addCoord2Outdoor creates its
		// row; the second number ends up as the Longitude.
		assertEquals(0, db.changeCoord2Outdoor("S102", 1.5, 2.5));
		db.addCoord2Outdoor("S102");
		assertEquals(1, db.changeCoord2Outdoor("S102", 1.5, 2.5));
		assertEquals("2.5", db.getCoordFromOutdoor("S102").get("Longitude"));
		assertEquals("39.96", db.getCoordFromOutdoor("S101").get("Latitude"));
	}

	@Test
	public void collections() {
		Cursor groups = db.getGroupCursor();
		while (groups.moveToNext()) {
			// No group may be named 入学; count reads getCount, which is unaffected by the loop
			// having moved the cursor to the end.
			assertFalse("入学".equals(groups.getString(groups.getColumnIndex("name"))));
		}
		assertEquals(2, count(groups));
		assertEquals(2, count(db.getChildCursor("1")));
		assertTrue(db.hasUserLiveInfo("2010002"));
		assertFalse(db.hasUserLiveInfo("999"));
	}
}
