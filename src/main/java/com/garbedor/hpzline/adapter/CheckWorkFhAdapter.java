/*
 * Draws remark rows from string maps. The keys array names which map entry fills each of the four
 * slots, so subclasses reuse the same row code with their own key names. A null second key hides
 * the problem-type line altogether.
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

/**
 * The remarks of a work order's review (复核) stage: who, when and what. The notice and
 * enforcement stages show theirs through the same rows under their own keys.
 */
public class CheckWorkFhAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<HashMap<String, String>> list;
	/**
	 * Fixed order: keys[0] is the person, [1] the type or null, [2] the date, [3] the remark.
	 * getView reads all four, so fewer entries throw ArrayIndexOutOfBoundsException.
	 */
	private String[] keys;

	public CheckWorkFhAdapter(Context context, ArrayList<HashMap<String, String>> list) {
		// The review stage has no problem type, so its null second key hides that line.
		this(context, list, "taker", null, "review_date", "review_situation");
	}

	/** keys: the person, the problem type (or null), the date and the remark. */
	protected CheckWorkFhAdapter(Context context, ArrayList<HashMap<String, String>> list, String... keys) {
		this.context = context;
		this.list = list;
		this.keys = keys;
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
		// Recycled rows are reused. Every field, including the type line's visibility, is set on
		// each call, so no text carries over from another row.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.listview_remark, null);
		}
		HashMap<String, String> row = list.get(position);
		((TextView) convertView.findViewById(R.id.remark_taker)).setText("处理人：" + row.get(keys[0]));
		TextView solve = (TextView) convertView.findViewById(R.id.remark_solve);
		solve.setVisibility(keys[1] == null ? View.GONE : View.VISIBLE);
		solve.setText(keys[1] == null ? "" : "问题类型：" + row.get(keys[1]));
		((TextView) convertView.findViewById(R.id.remark_date)).setText("处理时间：" + row.get(keys[2]));
		((TextView) convertView.findViewById(R.id.remark_text)).setText("处理情况：" + row.get(keys[3]));
		return convertView;
	}
}
