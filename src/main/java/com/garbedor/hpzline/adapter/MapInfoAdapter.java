/*
 * Lists the enterprises under one map marker from MapBean objects that setData supplies. Each row
 * shows the enterprise name, contact, phone and address, plus a status line. The status comes from
 * the cleanliness code, or from the position type when that code is unknown.
 */
package com.garbedor.hpzline.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garbedor.hpzline.R;
import com.garbedor.hpzline.model.MapBean;

import java.util.ArrayList;
import java.util.List;

/** The enterprises under one map marker: name, contact, phone, address and status. */
public class MapInfoAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Starts empty, so getCount is 0 before setData. setData keeps the caller's list reference.
	 */
	private List<MapBean> list = new ArrayList<MapBean>();

	public MapInfoAdapter(Context context) {
		this.context = context;
	}

	public void setData(List<MapBean> list) {
		this.list = list;
		notifyDataSetChanged();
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
			convertView = LayoutInflater.from(context).inflate(R.layout.map_info_item, null);
		}
		MapBean bean = list.get(position);
		((TextView) convertView.findViewById(R.id.comName)).setText(bean.getEntpName());
		((TextView) convertView.findViewById(R.id.userName)).setText(bean.getContPer());
		((TextView) convertView.findViewById(R.id.userNum)).setText(bean.getContTel());
		((TextView) convertView.findViewById(R.id.address)).setText(bean.getEntpAdr());
		String qjd = bean.getQjd();
		((TextView) convertView.findViewById(R.id.mapInfoState)).setText("0".equals(qjd) ? "清洁"
				: "1".equals(qjd) ? "较脏" : "2".equals(qjd) ? "太脏" : bean.getPositionType());
		return convertView;
	}
}
