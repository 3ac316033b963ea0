/*
 * Turns a JSON array of logs into rows for CheckDailyAdapter. The same list object is handed to
 * the superclass and kept here, so the clearing and adding in setData change what the superclass
 * draws.
 */
package com.garbedor.hpzline.adapter;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/** The inspection-log rows of one enterprise, as CheckDailyAdapter draws them. */
public class JcFragmentAdapter extends CheckDailyAdapter {

	private final List<HashMap<String, String>> rows;

	public JcFragmentAdapter(Context context) {
		this(context, new ArrayList<HashMap<String, String>>());
	}

	private JcFragmentAdapter(Context context, List<HashMap<String, String>> rows) {
		super(context, rows);
		this.rows = rows;
	}

	/** Shows the logs of the array, one row each. */
	public void setData(JSONArray data) {
		// Clearing first means each call replaces the rows instead of appending to them.
		rows.clear();
		for (int i = 0; i < data.length(); i++) {
			JSONObject log = data.optJSONObject(i);
			HashMap<String, String> map = new HashMap<String, String>();
			for (Iterator<String> keys = log.keys(); keys.hasNext();) {
				String key = keys.next();
				// optString turns numbers and nested values into text, so every value in the map
				// is a String.
				map.put(key, log.optString(key));
			}
			rows.add(map);
		}
		notifyDataSetChanged();
	}
}
