/*
 * Builds a vertical column of TextViews inside a scroll view. offset blank rows sit at each end,
 * and the view's height is fixed to offset*2+1 rows. A scroll position maps to an item index
 * through the row height. select recolours the rows and notifies the listener, whether the
 * selection came from scrolling, a tap or setSeletion.
 */
package com.garbedor.hpzline.model;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of items: offset empty rows above and below, the selected item in the middle. Scrolling
 * or tapping an item selects it and tells the listener.
 */
public class WheelView extends ScrollView {

	public interface OnWheelViewListener {
		void onSelected(int selectedIndex, String item);
	}

	private final LinearLayout box;
	private List<String> items = new ArrayList<String>();
	private int offset = 1;
	private int selected = 0;
	private int itemHeight;
	private OnWheelViewListener listener;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVerticalScrollBarEnabled(false);
		box = new LinearLayout(context);
		box.setOrientation(LinearLayout.VERTICAL);
		addView(box);
		// Each row is 40dp converted to pixels with the screen density.
		itemHeight = (int) (40 * context.getResources().getDisplayMetrics().density);
	}

	/**
	 * Must be called before setItems, because the padding rows are built there and onMeasure reads
	 * the same value.
	 */
	public void setOffset(int offset) {
		this.offset = offset;
	}

	public void setItems(List<String> list) {
		items = list;
		box.removeAllViews();
		// Blank rows at the top and bottom let the first and last items scroll into the middle
		// slot.
		for (int i = 0; i < offset; i++) box.addView(row(""));
		for (int i = 0; i < list.size(); i++) {
			final int index = i;
			TextView tv = row(list.get(i));
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setSeletion(index);
				}
			});
			box.addView(tv);
		}
		for (int i = 0; i < offset; i++) box.addView(row(""));
		setMinimumHeight(itemHeight * (offset * 2 + 1));
	}

	public void setSeletion(final int index) {
		select(index);
		post(new Runnable() {
			@Override
			public void run() {
				// With offset blank rows above, scrolling to index*itemHeight puts the item in the
				// middle slot. For example, with offset 1, index 2 scrolls to y=80dp, and that
				// item's row, whose top is at 120dp, fills the middle slot from 120dp to 160dp.
				// The scroll is posted so it runs after layout.
				smoothScrollTo(0, index * itemHeight);
			}
		});
	}

	public void setOnWheelViewListener(OnWheelViewListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height is forced to whole rows: offset 1 gives 3 rows of 40dp, which is 120dp.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight * (offset * 2 + 1), MeasureSpec.EXACTLY));
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Rounds to the nearest row, so 50dp with 40dp rows is 1.25, which gives index 1.
		int index = Math.round((float) t / itemHeight);
		// Indexes out of range or equal to the current one are skipped, so the listener hears each
		// change once.
		if (index >= 0 && index < items.size() && index != selected) select(index);
	}

	private void select(int index) {
		selected = index;
		for (int i = 0; i < items.size(); i++) {
			((TextView) box.getChildAt(i + offset)).setTextColor(i == index ? Color.BLACK : Color.GRAY);
		}
		if (listener != null && index < items.size()) listener.onSelected(index, items.get(index));
	}

	private TextView row(String text) {
		TextView tv = new TextView(getContext());
		tv.setText(text);
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(18);
		tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
		return tv;
	}
}
