/*
 * Passes the enforcement stage's keys, including "solve", so the problem-type line shows, unlike
 * in the review stage.
 */
package com.garbedor.hpzline.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

/** The remarks of a work order's enforcement (执法) stage. */
public class CheckWorkZfAdapter extends CheckWorkFhAdapter {

	public CheckWorkZfAdapter(Context context, ArrayList<HashMap<String, String>> list) {
		super(context, list, "taker", "solve", "review_date", "review_situation");
	}
}
