/*
 * Lists enterprise names, one TextView per row, filled from the "entpNam" key of each map. The
 * adapter keeps the caller's list reference, so the caller's changes appear once
 * notifyDataSetChanged is called.
 */
package com.garbedor.hpzline.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garbedor.hpzline.R;

import java.util.ArrayList;
import java.util.HashMap;

/** The enterprises offered under the name box, one name a row. */
public class FDAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<HashMap<String, String>> list;

	public FDAdapter(Context context, ArrayList<HashMap<String, String>> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.listview_fd, null);
		}
		((TextView) convertView.findViewById(R.id.fd_name)).setText(list.get(position).get("entpNam"));
		return convertView;
	}
}
