/*
 * A scrolling single-choice picker built on an inflated ListView. The caller's list is padded with
 * a blank entry at each end, and the item after the first visible row counts as selected, so
 * firstVisibleItem is the state behind every selection query. When scrolling stops, the list snaps
 * to a whole row. Tapping a row scrolls one step toward it, and both paths update
 * firstVisibleItem.
 */
package com.garmelia.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garmelia.R;

import java.util.ArrayList;

public class PickerView extends FrameLayout {

	private Context context;
	private ListView listView = null;
	private PickerListAdapter adapter = null;
	private boolean setListView = false;

	/**
	 * Index of the first visible row in the padded list; the selected item is at firstVisibleItem
	 * + 1.
	 */
	private int firstVisibleItem = 0;
	private int textGravity = Gravity.CENTER;
	private int selectorColor = Color.parseColor("#116b2b66");
	private ArrayList<String> array = null;


	public PickerView(Context context) {
		super(context);
		initView(context);
	}

	public PickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public PickerView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}


	private void initView(Context context) {
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.widget_picker_view, this, true);

		listView = (ListView) findViewById(R.id.listview);

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE) {
					View v = view.getChildAt(0);
					if (v == null) return;

					firstVisibleItem = listView.getFirstVisiblePosition();

					Rect rect = new Rect(0, 0, v.getWidth(), v.getHeight());
					double height = v.getHeight();

					// This replaces rect with the part of the first child still visible in the
					// list, so its height shows how much of that row remains on screen.
					view.getChildVisibleRect(v, rect, null);

					// snap to the next item when less than half of the first one is visible
					if (Math.abs(rect.height()) < (int) (height * 1) / 2) {
						// For rows 100 px high with 30 px showing, 30 < 50, so the next row
						// becomes the first.
						firstVisibleItem++;
						listView.setSelection(firstVisibleItem);
					} else {
						listView.setSelection(firstVisibleItem);
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// no intention
			}
		});
	}


	public void setTextGravity(int gravity) {
		// Applied only when rows are next bound in getView.
		textGravity = gravity;
	}

	public void setList(ArrayList<String> list) {
		adapter = new PickerListAdapter(context, R.layout.widget_picker_item, list);
		// addEmpties adds to the list passed in, so the caller's own list gains a leading and a
		// trailing blank entry. Selection then resets to the top.
		adapter.addEmpties();
		listView.setAdapter(adapter);

		listView.setSelection(0);
		firstVisibleItem = 0;
	}


	public String getSelected() {
		if (adapter == null) {
			return "";
		}
		// For an empty list the padded adapter holds two blanks, and this returns the trailing one
		// at index 1.
		return adapter.getItem(firstVisibleItem + 1);
	}

	public int getSelectedIndex() {
		if (adapter == null) {
			return 0;
		}

		// -> 0 items are empty, so + 1
		return firstVisibleItem + 1;
	}

	private class PickerListAdapter extends ArrayAdapter<String> {

		private ArrayList<String> items;

		public PickerListAdapter(Context context, int textViewResourceId, ArrayList<String> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}


		public void addEmpties() {
			// Appending first puts the trailing blank at the end. Inserting at 0 then shifts every
			// real item up by one.
			items.add("");
			items.add(0, "");
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			View v = view;
			ViewHolder holder;


			if (v == null) {
				LayoutInflater vi = (LayoutInflater) PickerView.this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.widget_picker_item, parent, false);

				holder = new ViewHolder();
				holder.text = (TextView) v.findViewById(R.id.item_text);
				v.setTag(holder);

			} else {
				holder = (ViewHolder) v.getTag();
			}

			if (holder != null) {
				holder.text.setText("" + items.get(position));
				holder.text.setGravity(textGravity);
				holder.text.setOnClickListener(v1 -> {
					// -> first item, which says nothing, is skipped intentionally
					if (position > 0) {
						int offsetFactor = 0;
						// Comparing with position - 1 asks whether the tapped row lies after or
						// before the selected one, and a tap on the selected row gives offset 0.
						// With firstVisibleItem 2 and a tap on position 6, 2 < 5, so the list
						// moves one row and firstVisibleItem becomes 3, however far away the tap
						// was.
						if (firstVisibleItem > position - 1) {
							offsetFactor = -1;
						} else if (firstVisibleItem < position - 1) {
							offsetFactor = 1;
						}
						listView.smoothScrollByOffset(offsetFactor);
						firstVisibleItem = firstVisibleItem + offsetFactor;
					}
				});
			}
			return v;
		}

		private class ViewHolder {
			TextView text;
		}
	}
}
