/*
 * Rebuilding is driven by a dirty flag: the observer and setAdapter set it and request layout.
 * onLayout clears the flag and recreates every child from the adapter, but only when the flag is
 * set or the bounds changed. onTouchEvent then matches a lifted finger's x against the children's
 * spans.
 */
package com.obrilix.activity;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * Lays the adapter's rows out left to right and hands a tapped row to the item click listener.
 * The adapter is asked for its rows only when the list lays out after a data change.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter adapter;
	private boolean dataChanged;
	/**
	 * Marks the rows stale and asks for layout, so the next onLayout pass rebuilds the children.
	 */
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			dataChanged = true;
			requestLayout();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null)
			this.adapter.unregisterDataSetObserver(observer);
		this.adapter = adapter;
		adapter.registerDataSetObserver(observer);
		dataChanged = true;
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// With neither new data nor new bounds, the children from the last pass are kept as they
		// are.
		if (!dataChanged && !changed)
			return;
		dataChanged = false;
		// Views are never recycled: every pass drops all children and asks getView for each row
		// with a null convertView.
		removeAllViewsInLayout();
		int height = bottom - top;
		int x = 0;
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			View child = adapter.getView(i, null, this);
			addViewInLayout(child, -1, generateDefaultLayoutParams(), true);
			// Each child picks its own width but is forced to the list's height; children 80 and
			// 120 wide land at 0 to 80 and 80 to 200.
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			child.layout(x, 0, x + child.getMeasuredWidth(), height);
			x += child.getMeasuredWidth();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				// Only x is compared, with the left edge inclusive and the right edge exclusive,
				// so a touch on a shared border goes to the right-hand child.
				if (event.getX() >= child.getLeft() && event.getX() < child.getRight()) {
					performItemClick(child, i, adapter.getItemId(i));
					break;
				}
			}
		}
		// Consumes every event, including ACTION_DOWN, so the matching ACTION_UP is delivered
		// here.
		return true;
	}
}
