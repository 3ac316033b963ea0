/*
 * Builds one row per fault group from a JSON array. Each row shows the group's name, then the
 * group's faults, then a "more" button. The faults are laid out by asking an OrderlistAdapter for
 * each row's view and adding it straight into a LinearLayout. The "more" button turns the group
 * name into "0" or "1" and passes it to the listener that setOnGetMoreListener stored.
 */
package com.garbedor.hpzline.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbedor.hpzline.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fault groups (终端故障, 净化器故障), one row each: the group's name, its faults as
 * OrderlistAdapter draws them, and a "more" that asks for the group's next page.
 */
public class GzglFragmentAdapter extends BaseAdapter {

	public interface GetMoreListener {
		/** "0" for more terminal faults, "1" for more purifier faults. */
		void getMore(String which);
	}

	private Context context;
	/**
	 * Starts as an empty array, so getCount is 0 until setData is called.
	 */
	private JSONArray groups = new JSONArray();
	private GetMoreListener listener;

	public GzglFragmentAdapter(Context context) {
		this.context = context;
	}

	public void setData(JSONArray groups) {
		this.groups = groups;
		notifyDataSetChanged();
	}

	public void setOnGetMoreListener(GetMoreListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return groups.length();
	}

	@Override
	public Object getItem(int position) {
		return groups.opt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is inflated on every call. A recycled view's rows container would still hold
		// the previous group's faults, and this code only adds to it.
		View view = LayoutInflater.from(context).inflate(R.layout.gzgl_group_item, null);
		TextView name = (TextView) view.findViewById(R.id.gzgl_group_name);
		LinearLayout rows = (LinearLayout) view.findViewById(R.id.gzgl_group_rows);
		TextView more = (TextView) view.findViewById(R.id.gzgl_group_more);
		JSONObject group = groups.optJSONObject(position);
		final String groupName = group.optString("name");
		name.setText(groupName);
		// An empty group carries the text "[]" rather than an array.
		JSONArray faults;
		try {
			// A missing "data" key defaults to "[]", and unparseable text falls back to an empty
			// array, so a bad group shows no faults instead of failing the whole list.
			faults = new JSONArray(group.optString("data", "[]"));
		} catch (JSONException e) {
			faults = new JSONArray();
		}
		OrderlistAdapter rowAdapter = new OrderlistAdapter(context);
		rowAdapter.setData(faults);
		for (int i = 0; i < rowAdapter.getCount(); i++) {
			// Each fault view is built with a null convertView, so no two faults share a view.
			rows.addView(rowAdapter.getView(i, null, rows));
		}
		more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					// Any group name other than 终端故障, 净化器故障 included, asks for "1". With no
					// listener set, the tap does nothing.
					listener.getMore("终端故障".equals(groupName) ? "0" : "1");
				}
			}
		});
		return view;
	}
}
