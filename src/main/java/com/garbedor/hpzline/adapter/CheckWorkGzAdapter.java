/*
 * Passes the notice stage's gz-prefixed keys to the shared row code, with a problem-type key so
 * that line shows.
 */
package com.garbedor.hpzline.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

/** The remarks of a work order's notice (告知) stage. */
public class CheckWorkGzAdapter extends CheckWorkFhAdapter {

	public CheckWorkGzAdapter(Context context, ArrayList<HashMap<String, String>> list) {
		super(context, list, "gztaker", "gz_solve", "gzreview_date", "gzreview_situation");
	}
}
