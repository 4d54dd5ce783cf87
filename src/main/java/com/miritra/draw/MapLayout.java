/*
 * Hosts an interactive indoor map: a DrawView with a FloatView stacked over it, a floor picker
 * DragView, a Spinner of map database files, and registered overlays that are kept in step with
 * the map. Construction reads the screen size and the configured file lists, copies each database
 * into storage, builds the views and hides the overlays. Choosing a file or a floor goes through
 * changedbmap, which resolves the floor, redraws the map and notifies the overlays. Touch, scroll
 * and zoom callbacks from DrawView are passed to the default icon array, then the icon list, then
 * the layout list, followed by a zoom re-sync and a relayout that moves the overlays.
 */
package com.miritra.draw;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Environment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.obrilix.activity.DragView;
import com.obrilix.overflot.OverlayIcon;
import com.obrilix.overflot.OverlayIconArray;
import com.obrilix.overflot.OverlayLayout;
import com.lz.map.FloatView;
import com.lz.map.ITouchCallBackHelper;
import com.lz.map.StaticFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import packagetool.MResource;

@SuppressLint("FloatMath")
public class MapLayout extends RelativeLayout implements ITouchCallBackHelper{
	String TAG="MapLayout";

	protected int CONTROLLER_ID = 1;
	protected DrawView drawView;
	protected FrameLayout mainViewFrameLayout;
	protected FloatView floatView;
	protected DragView dragView;
	/**
	 * Name and id of the last spot looked up by getSpotInfoAtMapCoord; both are empty until then.
	 */
	protected String currentSpotId = "";
	protected String currentSpotName = "";
	
	/**
	 * Id of the loaded database file; it stays null until changefloorlist loads one, and it is set
	 * to null when the file list is missing.
	 */
	protected String dbfile;
	protected String floor;

	/**
	 * Overlays registered through addOverlayIcon and addOverlayLayout; each is notified in
	 * insertion order of map changes, clicks, scrolls, zooms, measures and layouts, always after
	 * overlayPopupViewArray.
	 */
	protected List<OverlayIcon> overlayPopupViewlist = new ArrayList<OverlayIcon>();
	protected List<OverlayLayout> overlayPopuplayoutlist = new ArrayList<OverlayLayout>();

	public OverlayIconArray 		overlayPopupViewArray = null;		// default poup-window.
	public MapLayout(Context context) {
		super(context);
		// The context must be an Activity, since configData casts it to reach the window manager.
		// hideAll runs last because overlayPopupViewArray is only created in initMainView.
		configData((Activity) context);
		initMainView();
		hideAll();
	}

	public MapLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		configData((Activity) context);
		initMainView();
		hideAll();
	}

	private void configData(Activity activity) {
		// get screen width and height
		DisplayMetrics metric = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
		StaticFactory.screenWidth  = metric.widthPixels;
		StaticFactory.screenHeight = metric.heightPixels;

		// get mapdata file
		int dbfileid = MResource.getIdByName(getContext(), "array", "DBFILE_IDS");
		int dbfilename=MResource.getIdByName(getContext(), "array", "DBFILE_NAMES");
		int filepathid = MResource.getIdByName(getContext(), "string", "FILE_PATH");
		dbFileIDArrayStr = getResources().getStringArray(dbfileid);
		dbFileNameArrayStr=getResources().getStringArray(dbfilename);
		// With no configured files the method stops here, so no root folder is set and no database
		// is set up.
		if (dbFileIDArrayStr == null || dbFileIDArrayStr.length < 1 ){
			dbfile = null;
			Toast.makeText(activity, "地图数据文件(res/values/configs/DBFILE_NAMES)配置错误", 2000).show();
			return;
		}
        // dbfile stays null until the Spinner's first selection loads the first configured file.
		// configure default mapdata file and root folder
		DrawConstants.DEFAULT_DBFILE_NAME = dbFileIDArrayStr[0];
        String rootFoldStr = getResources().getString(filepathid);
        DrawConstants.setRootFold(rootFoldStr);
        String root = "";
        // get path of storage
        String stateStr = Environment.getExternalStorageState();
       
        // Databases go under external storage when it is mounted and otherwise under the data
        // directory; RootDir records which one was chosen.
        if (stateStr.equals(Environment.MEDIA_MOUNTED)){
                root = Environment.getExternalStorageDirectory().getAbsolutePath();
        }else{
                root = Environment.getDataDirectory().getAbsolutePath();        
        }
        DrawConstants.RootDir = root;
        
        Log.i("map", "存储器:" + root);
        
        // create file folder and setup databases
        for (int i = 0; i < dbFileIDArrayStr.length; i++){
        	DrawDBTool.setupDatabase(
        			activity, root + DrawConstants.DBFolder, dbFileIDArrayStr[i] + ".db");
        }
	}
	
	@SuppressLint("NewApi") 
	protected void initMainView(){

		// draw all views
		drawView = new DrawView(getContext());
		// The FloatView is added after DrawView, so it draws on top; DrawView forwards touches
		// both to it and, through ITouchCallBackHelper, to this layout.
		floatView = new FloatView(getContext(), drawView);
		drawView.setFloatViewTouchCallBack(floatView);
		drawView.setMapLayoutTouchCallBack(this);
		drawView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		mainViewFrameLayout = new FrameLayout(getContext());
		mainViewFrameLayout.addView(drawView);
		mainViewFrameLayout.addView(floatView);
		RelativeLayout.LayoutParams lp = new LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT
				);
		addView(mainViewFrameLayout, lp);
		// drag view
		dragView = new DragView(getContext(), this);
		// floornameList is only assigned in changefloorlist, which also pushes each new list to
		// dragView after a file switch.
		dragView.setData((ArrayList<String>)floornameList);
		dragView.setIFloorChangeListener(new DragView.IitemClickedListener() {
			// A floor chosen in the drag view reloads the current file at that floor.
			public void onItemClicked(String newFloor) {
				MapLayout.this.changedbmap(dbfile, newFloor);
			}
		});
		
		overlayPopupViewArray = new OverlayIconArray(this);
		spnMall=new Spinner(getContext());
		LayoutParams lpSpn=new LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT
				);
		lpSpn.addRule(ALIGN_PARENT_BOTTOM);
		lpSpn.addRule(ALIGN_PARENT_RIGHT);
		addView(spnMall,lpSpn);
		int layout=MResource.getIdByName(getContext(), "layout", "spinner_simple_layout");
		// Spinner positions index the display names, and the listener reads the id at the same
		// position, so DBFILE_NAMES and DBFILE_IDS must be parallel and of equal length.
		ArrayAdapter<String> adapter=new ArrayAdapter<String>(getContext(),layout,dbFileNameArrayStr);
		spnMall.setAdapter(adapter);
		spnMall.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Reselecting the loaded file does nothing. A new file is loaded with the string
				// "null", which makes changefloorlist pick its first floor.
				if(dbFileIDArrayStr[position].equals(dbfile))return;
				String dbName=dbFileIDArrayStr[position];
				changedbmap(dbName,"null");
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				Log.i("map","NONE");
			}
		});
	}
	private List<String>floornameList;
	protected Spinner spnMall;
	/**
	 * Resolves dbfile and floor and reports whether either changed; filename must be non-null. On
	 * a new file the floor names are reread, and the floor is chosen as follows: the first one for
	 * null or "null", the given name as is when it starts with Floor, and otherwise a lookup of
	 * the given name as a unit id. On the same file the given floor is stored unchanged.
	 */
	private boolean changefloorlist(String filename,String mFloorName){
		if(filename.equals(dbfile) && mFloorName.equals(floor))return false;
		if(!filename.equals(dbfile)){
			dbfile=filename;
			DrawDBTool dbTool=new DrawDBTool(getContext());
			dbTool.setDBName(dbfile);
			floornameList = dbTool.getFloorNames();
			if(dragView!=null)dragView.setData((ArrayList<String>)floornameList);
			if (mFloorName == null || mFloorName.equals("null")){
				floor = floornameList.get(0);
			} else {
				if (mFloorName.startsWith("Floor")){
					floor = mFloorName;
				} else {
					floor = dbTool.getFloorNameByUnitId(mFloorName);
				}
			}
			dbTool.close();
		}else{
			floor = mFloorName;
		}
		return true;
	}
	String[] dbFileIDArrayStr;
	String[] dbFileNameArrayStr;

	/**
	 * Returns true without redrawing when nothing changed, false when the file or resolved floor
	 * is null or "null", and true after a redraw. Example: with file A loaded on Floor1,
	 * changedbmap("A", "null") stores floor "null" and returns false, leaving dbfile and floor
	 * updated but the drawn map as it was.
	 */
	public boolean changedbmap(String filename,String mfloor){
		boolean flag = changefloorlist(filename, mfloor);
		if (!flag)return true;

		if (filename==null||filename.equals("null")||floor==null||floor.equals("null")){
			return false;
		}
		DrawDBTool db = new DrawDBTool(getContext());
		// The scale is computed from the stored screen size for the file before the map view
		// switches. The overlays then receive the new file and floor, and zoom re-syncs them.
		float scale = db.getMapScale(StaticFactory.screenWidth,StaticFactory.screenHeight,dbfile);
		drawView.changedbmap(dbfile, floor, scale);
		
		overlayPopupViewArray.OnMapchange(dbfile, floor);
		// change map for pop-up views.
		for (int j = 0; j < overlayPopupViewlist.size(); j++) {
			overlayPopupViewlist.get(j).OnMapchange(dbfile, floor);
		}
		for (int j = 0; j < overlayPopuplayoutlist.size(); j++) {
			overlayPopuplayoutlist.get(j).OnMapchange(dbfile, floor);
		}
		zoom();
		return true;
	}
	
	/**
	 * adding new object which just need to show when push one point on the map.
	 * @param object	{@link OverlayIcon} to be notified of map events.
	 */
	public void addOverlayIcon(OverlayIcon object){
		overlayPopupViewlist.add(object);
	}
	/**
	 * adding new {@link OverlayLayout} to be notified of map events.
	 */
	public void addOverlayLayout(OverlayLayout object){
		overlayPopuplayoutlist.add(object);
	}
	
	// pop-up(s)
	/**
	 * display more than one icon at the current focused map
	 * @param pointlist list of map coordinates;	one point is a map
	 * @param xx	key of the x coordinate in each point map
	 * @param yy	key of the y coordinate in each point map
	 * @param drawable	resource id of the icon
	 */
	public void showPopuArray(List<Map<String, Object>> pointlist,String xx,String yy,int drawable){
		overlayPopupViewArray.pinAtMapWithMapCoordArray(
				overlayPopupViewArray.getpointArray(pointlist,xx,yy)
				,drawable);
	}
	// show, dismiss pop-up(s)
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		overlayPopupViewArray.onmeasure();
		for (int j = 0; j < overlayPopupViewlist.size(); j++) {
			overlayPopupViewlist.get(j).onmeasure();
		}
		for (int j = 0; j < overlayPopuplayoutlist.size(); j++) {
			overlayPopuplayoutlist.get(j).onmeasure();
		}
		// Overlays are measured first, then drawView gets the same measure specs as this layout.
		drawView.measure(widthMeasureSpec, heightMeasureSpec);
	}

	public String getDbfile(){
		return dbfile;
	}
	public String getFloor(){
		return floor;
	}
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Every layout pass repositions all overlays; zoom and scroll request a layout, so the
		// overlays follow the map.
		moveOverlayTo();
	}
	
	// methods from touch listener
	private void OnClickListener(float x, float y) {
		PointF pF = new PointF(x, y);
		overlayPopupViewArray.OnMapClick(pF);
		for (int j = 0; j < overlayPopupViewlist.size(); j++) {
			overlayPopupViewlist.get(j).OnMapClick(pF);
		}
		for (int j = 0; j < overlayPopuplayoutlist.size(); j++) {
			overlayPopuplayoutlist.get(j).OnMapClick(pF);
		}
	}

	private void OnScrollListener(float distanceX, float distanceY) {
		overlayScrollByDistance(distanceX, distanceY);
		invalidate();
		requestLayout();
	}
	
	private void OnZoomListener(float scale, float x, float y) {
		zoom();
	}

	/**
	 * transform a map coordinate to the screen coordinate
	 * @param mapCoord the point coordinate of current map
	 * @return screen coordinate to <b>mapCoord</b>
	 */
	public PointF getScreenCoordinateFromMap(PointF mapCoord){
		PointF screenCoord  = new PointF();
		Matrix scaleMatrix = new Matrix();
		// Scales about the pivot (drawView.x, drawView.y), then shifts by the offsets. Example:
		// with scale 2, pivot (100, 100) and xOffset 10, map x 150 becomes 100 + 2 times 50 + 10 =
		// 210.
		scaleMatrix.postScale(drawView.scale, drawView.scale, drawView.x, drawView.y);
		float[] point = new float[]{ mapCoord.x, mapCoord.y };
		scaleMatrix.mapPoints(point);		// map point
		screenCoord.x = point[0] + drawView.xOffset;
		screenCoord.y = point[1] + drawView.yOffset;
		return screenCoord;
	}
	public PointF getMapCoordinateFromScreen(PointF screenCoord){
		PointF mapCoord  = new PointF();
		// Inverse of getScreenCoordinateFromMap: it removes the offsets, then scales by 1/scale
		// about the same pivot, so screen x 210 maps back to 100 + (200 - 100) / 2 = 150.
		float orgX = screenCoord.x - drawView.xOffset;
		float orgY = screenCoord.y - drawView.yOffset;
		Matrix scaleMatrix = new Matrix();
		scaleMatrix.setScale(1 / drawView.scale, 1 / drawView.scale, drawView.x, drawView.y);
		float[] point = new float[]{ orgX, orgY };
		scaleMatrix.mapPoints(point);		// map point
		mapCoord.x = point[0];
		mapCoord.y = point[1];
		return mapCoord;
	}

	protected void moveOverlayTo(){
		overlayPopupViewArray.moveOverlayTo();
		for (int j = 0; j < overlayPopupViewlist.size(); j++) {
			overlayPopupViewlist.get(j).moveOverlayTo();
		}
		for (int j = 0; j < overlayPopuplayoutlist.size(); j++) {
			overlayPopuplayoutlist.get(j).moveOverlayTo();
		}
	}
	
	public String getSpotInfoAtMapCoord(PointF mapCoord){
		Map<String, String> spotInfo = drawView.getSpotNameAtPoint(mapCoord);
		// Both fields are overwritten on each call, so getspotName and getCurrentSpotID return the
		// last lookup; the id is stored even when the name is empty and null is returned.
		currentSpotName = spotInfo.get(DrawView.SPOTINFO_NAME_KEY);
		currentSpotId = spotInfo.get(DrawView.SPOTINFO_ID_KEY);
		if(TextUtils.isEmpty(currentSpotName)){
			Log.i(TAG, "spotName:名字不存在！");
			return null;
		}else{
			Log.i(TAG,"spotName:"+currentSpotName);
			return currentSpotName;
		}
	}
	public String getspotName(){
		return currentSpotName;
	}
	public String getCurrentSpotID(){
		return currentSpotId;
	}

	public void hideAll(){
		overlayPopupViewArray.hideOverlay();
		for (int j = 0; j < overlayPopupViewlist.size(); j++) {
			overlayPopupViewlist.get(j).hideOverlay();
		}
		for (int j = 0; j < overlayPopuplayoutlist.size(); j++) {
			overlayPopuplayoutlist.get(j).hideOverlay();
		}
	}
	/**
	 * The scroll delta is applied, then overlays re-sync to zoom, so both scale and offset are
	 * current.
	 */
	protected void overlayScrollByDistance(float distanceX, float distanceY){
		overlayPopupViewArray.OnMapScroll(distanceX, distanceY);
		for (int j = 0; j < overlayPopupViewlist.size(); j++) {
			overlayPopupViewlist.get(j).OnMapScroll(distanceX, distanceY);
		}
		for (int j = 0; j < overlayPopuplayoutlist.size(); j++) {
			overlayPopuplayoutlist.get(j).OnMapScroll(distanceX, distanceY);
		}
		zoom();
	}
	protected void zoom(){
		overlayPopupViewArray.zoom();
		for (int j = 0; j < overlayPopupViewlist.size(); j++) {
			overlayPopupViewlist.get(j).zoom();
		}
		for (int j = 0; j < overlayPopuplayoutlist.size(); j++) {
			overlayPopuplayoutlist.get(j).zoom();
		}
		// invalidate redraws, and requestLayout leads to onLayout, which calls moveOverlayTo.
		invalidate();
		requestLayout();
	}
	
	public PointF getCenter() {
		PointF pF = new PointF();
		// Integer halves of the measured size: for example, 1081 by 1920 gives (540, 960). Before
		// the first measure this is (0, 0).
		pF.x = this.getMeasuredWidth() / 2;
		pF.y = this.getMeasuredHeight() / 2;
		Log.i(TAG, "getCenter:"+pF.x+","+pF.y);
		return getMapCoordinateFromScreen(pF);
	}
	public void scrolltopoint(PointF pF){
		Log.i(TAG, "scrolltopoint:"+pF.x+","+pF.y);
		PointF siteScreenPF = getScreenCoordinateFromMap(pF);
		// The delta is the point's current screen position minus the view centre. drawView and the
		// overlays are moved by the same amount so they stay aligned. Example: a point at (700,
		// 400) in a 1080 by 1920 view gives (160, -560).
		drawView.scrollByDistance(siteScreenPF.x - this.getMeasuredWidth() / 2 , siteScreenPF.y - this.getMeasuredHeight() / 2);
		overlayScrollByDistance(siteScreenPF.x - this.getMeasuredWidth() / 2, siteScreenPF.y - this.getMeasuredHeight() / 2);
	}
	@Override
	public void OnMapChange() {
	}
	

	@Override
	public void OnZoom(float scale, float x, float y) {
		// The zoom factor and focus point are not used here; only the overlay re-sync in zoom
		// runs.
		OnZoomListener(scale, x, y);
	}
	@Override
	public void OnTouch(float x, float y) {
		OnClickListener(x, y);
	}
	@Override
	public void OnScroll(float x, float y) {
		OnScrollListener(x, y);
	}

}
