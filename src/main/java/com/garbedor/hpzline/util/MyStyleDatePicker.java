/*
 * A date-range dialog with two pickers. The constructor seeds only the start picker, the setters
 * reload either picker from a string, and the OK button hands both values to one listener.
 */
package com.garbedor.hpzline.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;

import com.garbedor.hpzline.R;

/**
 * Picks a start and an end date. 确定 reports the start, then the end; the dialog stays open
 * until the caller accepts the range and dismisses it.
 */
public class MyStyleDatePicker extends Dialog {

	public interface OnDateSetListener {
		void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth, boolean isStartDate);
	}

	private final DatePicker startPicker, endPicker;

	public MyStyleDatePicker(Context context, int theme, final OnDateSetListener listener, int year,
			int monthOfYear, int dayOfMonth) {
		super(context, theme);
		setContentView(R.layout.my_style_date_picker);
		startPicker = (DatePicker) findViewById(R.id.picker_start);
		endPicker = (DatePicker) findViewById(R.id.picker_end);
		// The end picker keeps its own default until setEndDate is called.
		startPicker.updateDate(year, monthOfYear, dayOfMonth);
		findViewById(R.id.picker_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onDateSet(startPicker, startPicker.getYear(), startPicker.getMonth(), startPicker.getDayOfMonth(), true);
				// The listener gets two separate calls, so it must keep the start value to judge
				// the range when the end arrives.
				listener.onDateSet(endPicker, endPicker.getYear(), endPicker.getMonth(), endPicker.getDayOfMonth(), false);
			}
		});
	}

	/** Shows the start date, given as year-month-day with a zero-based month. */
	public void setStartDate(String date) {
		set(startPicker, date);
	}

	/** Shows the end date, given as year-month-day with a zero-based month. */
	public void setEndDate(String date) {
		set(endPicker, date);
	}

	private static void set(DatePicker picker, String date) {
		// Expects three dash-separated integers, and the month goes to updateDate unchanged, so a
		// middle part of 0 means January; a missing part or a non-number throws.
		String[] d = date.split("-");
		picker.updateDate(Integer.parseInt(d[0]), Integer.parseInt(d[1]), Integer.parseInt(d[2]));
	}
}
