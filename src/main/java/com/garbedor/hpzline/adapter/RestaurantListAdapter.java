/*
 * Binds a list of restaurant records to list rows, each showing the enterprise name, time,
 * address, contact person, telephone and install state. Count and items come straight from the
 * list passed to the constructor, and the row position is used as the id. getView inflates a row
 * only when no recycled view is given, stores the looked-up text views in a ViewHolder tag, and
 * then fills every field from the item at that position on each call.
 */
package com.garbedor.hpzline.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbedor.hpzline.R;
import com.garbedor.hpzline.model.RestaurantPo;
import com.garbedor.hpzline.util.CommonFields;

import java.util.ArrayList;
import java.util.List;

public class RestaurantListAdapter extends BaseAdapter {

	private CommonFields commonFields;
	private Context context;
	/**
	 * Held by reference, so adding to or removing from the caller's list changes getCount and
	 * getItem directly.
	 */
	private List<RestaurantPo> listitem;

	public RestaurantListAdapter(Context context, ArrayList<RestaurantPo> listitem) {
		super();
		this.context = context;
		this.listitem = listitem;
		commonFields = CommonFields.getInstance(context);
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
		// Ids are positions, so an item's id shifts when earlier items are removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		// With no view to recycle, the layout is inflated and its six text views are found once; a
		// recycled view instead yields the holder stored in its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_service_restaurant_item, null);
			viewHolder = new ViewHolder();
			viewHolder.name_tv = (TextView) convertView.findViewById(R.id.restaurant_item_name);
			viewHolder.time_tv = (TextView) convertView.findViewById(R.id.restaurant_item_time);
			viewHolder.address_tv = (TextView) convertView.findViewById(R.id.restaurant_item_address);
			viewHolder.contant_tv = (TextView) convertView.findViewById(R.id.restaurant_item_contacts_name);
			viewHolder.contant_num_tv = (TextView) convertView.findViewById(R.id.restaurant_item_contacts_num);
			viewHolder.state_tv = (TextView) convertView.findViewById(R.id.restaurant_item_state);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// All six fields are written on every call, so a recycled row never keeps text from the
		// item it showed before.
		viewHolder.name_tv.setText(listitem.get(position).getEntpName());
		viewHolder.time_tv.setText(listitem.get(position).getTime()); 
		viewHolder.address_tv.setText(listitem.get(position).getEntpAdr());
		viewHolder.contant_tv.setText(listitem.get(position).getEntpPer());
		viewHolder.contant_num_tv.setText(listitem.get(position).getTelephone());

		viewHolder.state_tv.setText(listitem.get(position).getIsInstall());
		return convertView;
	}

	/**
	 * Caches a row's child views so rebinding a recycled row needs no search of its view tree.
	 */
	class ViewHolder {
		public TextView name_tv;
		public TextView time_tv;
		public TextView address_tv;
		public TextView contant_tv;
		public TextView contant_num_tv;
		public TextView state_tv;
		public ImageView address_iv;
		public ImageView tel_iv;
	}

}
