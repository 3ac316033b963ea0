package com.garbedor.hpzline.util;

import android.content.Context;

public class DensityUtil {

	private Context context;

	public DensityUtil(Context context) {
		this.context = context;
	}

	/** The screen's height in pixels. */
	public int getHeight() {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
