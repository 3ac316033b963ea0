/*
 * Lists fault records in the restaurant item layout, mapping each GuZhangPo's name, record time,
 * address, contact and phone onto that layout's fields. The caller's list reference is kept, not
 * copied.
 */
package com.garbedor.hpzline.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garbedor.hpzline.R;
import com.garbedor.hpzline.model.GuZhangPo;

import java.util.ArrayList;

/** Fault records, one row each, drawn like the restaurant records. */
public class GuZhangListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<GuZhangPo> listitem;

	public GuZhangListAdapter(Context context, ArrayList<GuZhangPo> listitem) {
		this.context = context;
		this.listitem = listitem;
	}

	@Override
	public int getCount() {
		return listitem.size();
	}

	@Override
	public Object getItem(int position) {
		return listitem.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Reuses the restaurant item layout, so the fault data goes into views with restaurant
			// ids.
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_service_restaurant_item, null);
		}
		GuZhangPo po = listitem.get(position);
		((TextView) convertView.findViewById(R.id.restaurant_item_name)).setText(po.getEntpName());
		((TextView) convertView.findViewById(R.id.restaurant_item_time)).setText(po.getRecordtime());
		((TextView) convertView.findViewById(R.id.restaurant_item_address)).setText(po.getEntpAdr());
		((TextView) convertView.findViewById(R.id.restaurant_item_contacts_name)).setText(po.getEntpPer());
		((TextView) convertView.findViewById(R.id.restaurant_item_contacts_num)).setText(po.getTelephone());
		((TextView) convertView.findViewById(R.id.restaurant_item_state)).setText(po.getFialCause() + " " + po.getResult());
		return convertView;
	}
}
