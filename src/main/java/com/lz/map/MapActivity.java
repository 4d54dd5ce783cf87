/*
 * Hosts the map control, pins an icon and a popup at each point the user taps, and keeps the
 * window title set to the current mall's name. The popup's loading callback fills its title with
 * the spot found at the pinned map coordinate. When the map reports a change, the mall name is
 * reread only if the database file differs from the last one. Pressing back twice within two
 * seconds ends the process.
 */
package com.lz.map;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.Toast;

import com.obrilix.overflot.OverlayIcon;
import com.obrilix.overflot.OverlayLayout;
import com.miritra.draw.DrawConstants;
import com.miritra.draw.DrawDBTool;
import com.miritra.draw.MapControler;

import java.io.File;

@SuppressLint("NewApi")
public class MapActivity extends Activity  {
	String TAG = MapActivity.class.getSimpleName(); 
    protected String MallDBpath = DrawConstants.DEFAULT_DBFILE_NAME;
	//地图
	protected MapControler mapLayout;
    protected String floorName;                     //表中的楼层
    protected String mallName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map);
		mapLayout = (MapControler) findViewById(R.id.map_view);
		// Needs mapLayout set first, since both overlays and the click listener attach to it.
		initOverlays();
	}
	
	
	private void initOverlays(){
		final OverlayIcon overlaypointer = new OverlayIcon(mapLayout, R.drawable.route_start, 0.8f, true, -1);
		
		final OverlayLayout overlaylayout = new OverlayLayout(mapLayout, R.layout.popup_revealer, -1);
		overlaylayout.setOnLoadingListener(new OverlayLayout.ILoadingLayoutListener() {
		@Override
		public void loading(PointF pF) {
		TextView titleView = (TextView)overlaylayout.layoutView.findViewById(R.id.Info_spotName);
		// Looks up the spot at the map coordinate the layout was pinned to, not at screen
		// coordinates.
		String spotName = mapLayout.getSpotInfoAtMapCoord(overlaylayout.MapCoord);
		
		 String currentSpotId = mapLayout.getCurrentSpotID();
         // unitId and unitDbFile are computed but not used further in this callback.
         DrawDBTool dbTool = new DrawDBTool(MapActivity.this);
         dbTool.setDBName(mapLayout.getDbfile());
         String unitId=dbTool.getunityid(currentSpotId);
         File unitDbFile=new File(Environment.getExternalStorageDirectory()
                 + DrawConstants.DBFolder+unitId+".db");
         
		if (!TextUtils.isEmpty(spotName)) {
			titleView.setText(spotName);
		}else{
			titleView.setText("未定义地点");
		}
		}
		});
		mapLayout.setMapclicklistener(new MapControler.IMapClickListener() {
			//地图被点击会调用
			@Override
			public void mapClicked(float x, float y) {
					// Both overlays get the same screen point, so the icon and the popup are
					// pinned together.
					overlaypointer.pinAtMapWithScreenCoord(new PointF(x,y));
					overlaylayout.pinAtMapWithScreenCoord(new PointF(x,y));
			}
			
			@Override
			public void mapChanged() {
				String newdb = mapLayout.getDbfile();
				// Skips the database read while the map still uses the same file.
				if(MallDBpath!= null && MallDBpath.equals(newdb)){
					return;
				}
				MallDBpath = newdb;
				DrawDBTool dbTool = new DrawDBTool(MapActivity.this);
				dbTool.setDBName(MallDBpath);
				mallName = dbTool.getMallName();
				setTitle(mallName);
			}
		});
		}

	 /**
	  * Window in milliseconds for the second back press; touchTime starts at 0, so the first press
	  * always shows the toast.
	  */
	 long waitTime = 2000;  
	    long touchTime = 0; 
	   
		@Override    
		public boolean onKeyDown(int keyCode, KeyEvent event) {    
		    if (event.getAction() == KeyEvent.ACTION_DOWN) {    
			if (KeyEvent.KEYCODE_BACK == keyCode) {   
			long currentTime = System.currentTimeMillis();    
			// Example: a press at 10000 ms shows the toast; a second at 11500 ms differs by 1500,
			// under 2000, and exits, while one at 12500 ms would show the toast again and restart
			// the window.
			if ((currentTime - touchTime) >= waitTime) {    
			Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();    
			} else {    
			  
			System.exit(0);
			  
			} 
			touchTime = currentTime;    
			// Consuming the back key keeps the activity from finishing on the first press.
			return true;    
			}    
		    }    
		    return super.onKeyDown(keyCode, event);    
		} 
	
	/**
	 * 切换数据库文件
	 */
	public void changeDBmap(String file,String floor){
		MallDBpath = file;
		mapLayout.changedbmap(MallDBpath,floor);
		// The floor is read back from the control after the switch rather than taken from the
		// argument.
		floorName = mapLayout.getFloor();
		DrawDBTool dbTool = new DrawDBTool(MapActivity.this);
		dbTool.setDBName(MallDBpath);
		mallName = dbTool.getMallName();
		setTitle(mallName);
	}
}
