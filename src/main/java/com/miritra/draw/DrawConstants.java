/*
 * Static configuration read across the app: storage folders, database naming, SQL query text and
 * server base addresses. Fields are read directly; only setRootFold has behaviour, keeping the
 * derived folder paths in step with a new root.
 */
package com.miritra.draw;

public class DrawConstants {
	
	public static String RootDir = "/storage/sdcard0";
			
	public static String DATABASE_NAME = "";
	public static String DEFAULT_DBFILE_NAME = "c00fe2e3-daee-4ef9-9572-244ea3d36ae4";
	public final static int DATABASE_VERSION = 1;    
	/**
	 * Ends with "= " so callers append the id value directly; the later queries using "?" take
	 * bound arguments instead.
	 */
	public final static String QUERY_DRAW_ITEMS="SELECT * FROM Draw WHERE Mapid = " ;
	public final static String QUERY_RENDER_ITEMS = "SELECT * FROM Render " ;
	public final static String QUERY_SPOT_INFO = "SELECT * FROM InfoTable WHERE SpotID = " ;
	public final static String QUERY_UNIT_INFO = "SELECT * FROM InfoTable WHERE UnitID = " ;
	public final static String QUERY_FLOORS = "SELECT * FROM Floors " ;

	public static String DATABASE_PATH = "";
	public static String SdCardFolder = "/VMapBUPT/";
	/**
	 * Computed once at class initialisation from the initial SdCardFolder, so assigning
	 * SdCardFolder alone leaves these pointing at the old root.
	 */
	public static String ImagesFolder = SdCardFolder + "images/";
	public static String DBFolder = SdCardFolder + "DBfile/";
	

	public final static String QUERY_FRAME = "select * from draw where textstr=?";


	public final static String QUERY_BoothNums = "select distinct boothNum from infotable";

	
	public final static String QUERY_POITYPE_FIELDS = "SELECT POIField.ID AS ID,POIField.Field AS Field,Name,ComboMode,ListSource FROM POITypeField,POIField WHERE POIField.ID = POITypeField.FieldID AND POITypeID = ?";
	public final static String QUERY_COORD = "select * from outdoor " ;
	
	
	/**
	 * Rebuilds both derived folders by plain concatenation, so rootFold must end with a path
	 * separator; e.g. "/maps/" gives "/maps/DBfile/" and "/maps/images/".
	 */
	public static void setRootFold(String rootFold){
		SdCardFolder = rootFold;
		DBFolder = SdCardFolder + "DBfile/";
		ImagesFolder = SdCardFolder + "images/";
	}
	
	public final static String QUERY_CATEGORY = "select * from category";
	
	
	public final static String DATABASE_COLLECT = "enroll";//用户收藏店铺数据库表

	public final static String SEARCH_PREFIX = "http://203.0.113.1:8080";
	public final static String ROUTE_PREFIX = "http://203.0.113.1:55535";
	public final static String ENROLL_PREFIX = "http://203.0.113.2:8080";
	public static final String VERSION_KEY = "version_key";
	public static final String VERSION_VALUE = "1";
}
