/*
 * Builds a collapsible floor picker inside a given RelativeLayout. The constructor inflates a
 * layout looked up by name, adds it to the root and wires a button that shows or hides the content
 * panel. setData then fills a HorizontalListView with floor names through ListviewAdapter and
 * selects the first floor. It hides the whole view unless there are at least two floors. Each item
 * tap moves the highlight, updates the title and button label, and passes the floor name to the
 * registered listener.
 */
package com.obrilix.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import packagetool.MResource;

public class DragView {

	Context mContext;
	RelativeLayout rootLayout;
	LayoutInflater inflater;
	View contentView;

	HorizontalListView horizontalListView;
	ListviewAdapter adapter;
	IitemClickedListener listener;

	TextView tvTitle;
	Button btnDrag;
	LinearLayout contentLayout;

	public DragView(Context context, RelativeLayout layout) {
		this.mContext = context;
		rootLayout = layout;
		initView();
	}

	private void initView() {
		inflater = LayoutInflater.from(mContext);

		// Layout and view ids are resolved by name through MResource at runtime, so the resource
		// names here must match the XML.
		int dragviewid = MResource.getIdByName(mContext, "layout",
				"dragview_layout");
		int titleid = MResource.getIdByName(mContext, "id", "tvTitle");
		int btnid = MResource.getIdByName(mContext, "id", "btnDrager");
		int llid = MResource.getIdByName(mContext, "id", "llContent");
		int hlvfloorid = MResource.getIdByName(mContext, "id", "hlvFloor");

		this.contentView = inflater.inflate(dragviewid, null);
		horizontalListView = (HorizontalListView) contentView
				.findViewById(hlvfloorid);
		rootLayout.addView(contentView);

		tvTitle = (TextView) contentView.findViewById(titleid);
		btnDrag = (Button) contentView.findViewById(btnid);
		contentLayout = (LinearLayout) contentView.findViewById(llid);

		// The button toggles only contentLayout between VISIBLE and GONE; the title and the button
		// stay on screen.
		btnDrag.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (contentLayout.getVisibility() == View.VISIBLE) {
					contentLayout.setVisibility(View.GONE);
				} else
					contentLayout.setVisibility(View.VISIBLE);
			}
		});
	}

	public interface IitemClickedListener {
		public void onItemClicked(String floorname);
	}

	public void setIFloorChangeListener(IitemClickedListener listener) {
		this.listener = listener;
	}

	/**
	 * Each call replaces the adapter and the item click handler, so it can be called again when
	 * the floor list changes; the listener set through setIFloorChangeListener is kept.
	 */
	public void setData(ArrayList<String> floornameList) {
		adapter = new ListviewAdapter(mContext, floornameList);
		horizontalListView.setAdapter(adapter);
		horizontalListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						if (adapter != null) {
							adapter.setSelectedPosition(position);
							adapter.notifyDataSetChanged();
						}

						String newFloor = (String) adapter.getItem(position);
						tvTitle.setText(newFloor);
						// Labels are 1-based: tapping position 2 gives "3F", because position + 1
						// is added as ints before the string is appended.
						btnDrag.setText(position + 1 + "F");

						if (listener != null)
							listener.onItemClicked(newFloor);
					}
				});
		initFloorView();

		// A single floor or none needs no picker, so the whole inflated view is hidden.
		if (null != floornameList && floornameList.size() >= 2) {
			contentView.setVisibility(View.VISIBLE);
		} else {
			contentView.setVisibility(View.GONE);
		}
	}

	private void initFloorView() {
		if (adapter != null) {
			String defaultFloor = (String) adapter.getItem(0);
			tvTitle.setText(defaultFloor);
			btnDrag.setText("1F");
		}
	}

	public void measureLayout(int w, int h) {

		if (horizontalListView != null)
			horizontalListView.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
	}
}
