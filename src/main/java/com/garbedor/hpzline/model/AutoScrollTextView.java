/*
 * Cycles its titles in place every three seconds on the main thread and reports the index of the
 * title that is showing when tapped. The loop runs only between startAutoScroll and
 * stopAutoScroll.
 */
package com.garbedor.hpzline.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

/** A headline ticker: shows its titles in turn and reports which one was tapped. */
public class AutoScrollTextView extends TextView {

	public interface OnItemClickListener {
		void onItemClick(int position);
	}

	private static final long PERIOD = 3000;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private ArrayList<String> textList = new ArrayList<String>();
	private int current = 0;
	/**
	 * Advances with wraparound: with three titles, current goes 1, 2, 0, 1. It reposts itself even
	 * when the list is empty, so the loop continues until stopAutoScroll removes it.
	 */
	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			if (!textList.isEmpty()) {
				current = (current + 1) % textList.size();
				setText(textList.get(current));
			}
			handler.postDelayed(this, PERIOD);
		}
	};

	public AutoScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSingleLine(true);
	}

	public void setTextList(ArrayList<String> list) {
		textList = list;
		current = 0;
		// current goes back to 0, so a tap before the next tick reports the first title.
		setText(list.isEmpty() ? "" : list.get(0));
	}

	public void setOnItemClickListener(final OnItemClickListener listener) {
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reports the title showing at the moment of the tap. An empty list reports
				// nothing.
				if (!textList.isEmpty()) listener.onItemClick(current);
			}
		});
	}

	public void startAutoScroll() {
		// Removing any pending tick first keeps repeated starts from running two loops at once.
		handler.removeCallbacks(next);
		handler.postDelayed(next, PERIOD);
	}

	public void stopAutoScroll() {
		handler.removeCallbacks(next);
	}
}
