/*
 * Shows a list of strings with one text row each, colouring the row at selectedPosition blue and
 * every other row white. Each inflated row caches its TextView in a ViewHolder tag, so recycled
 * rows skip the lookup.
 */
package com.obrilix.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import packagetool.MResource;

public class ListviewAdapter extends BaseAdapter {
	
	private LayoutInflater inflater = null;
	private Context mcontext;
	private  ArrayList<String>items=null;
	
	/**
	 * Starts at 0, so the first row is highlighted before any tap, in step with the 1F label
	 * DragView sets by default.
	 */
	private int selectedPosition = 0;   //选中的位置 
	 public void setSelectedPosition(int position) {      
         selectedPosition = position;   
    }  
	public ListviewAdapter(Context context,ArrayList<String> arraylist){
		this.inflater=LayoutInflater.from(context);
		mcontext = context;
		items=arraylist;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}
	
	
	@Override
	public Object getItem(int position) {
		// Out-of-range positions or a null list give the text "null" instead of throwing.
		if(items!=null &&position>=0&&position<items.size()){
			return items.get(position);
		}
		return "null";
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	static class ViewHolder {
        TextView text;
        
    }
	@Override
	public View getView(int position, View convert, ViewGroup parent) {
		ViewHolder holder;
		
		if (convert==null){
			int rowid = MResource.getIdByName(mcontext, "layout","list_row" );
			int textid =MResource.getIdByName(mcontext, "id","text");
			convert=inflater.inflate(rowid, null);
			holder = new ViewHolder();
			holder.text = (TextView) convert.findViewById(textid);
			convert.setTag(holder);
		} else{
			holder = (ViewHolder) convert.getTag(); 
		}
		holder.text.setText(items.get(position));
		//选中哪个换哪个颜色
		if (selectedPosition == position) {
			// Both colours are set on every call because a recycled row still carries the colour
			// of the item it showed before.
			holder.text.setTextColor(Color.BLUE);
		}else{
			holder.text.setTextColor(Color.WHITE);
		}
		
		return convert;
	}

}
