/*
 * Binds a list of news items to list rows, each showing a picture, title, release time and type.
 * Count and items come straight from the list passed to the constructor, and the row position
 * serves as the id. getView inflates a row only when no recycled view is handed in, keeps its
 * child views in a ViewHolder stored as the view's tag, and rebinds all fields on every call.
 * Pictures load through the shared image loader in SystemHelper, with the request base URL put in
 * front of each item's picture path.
 */
package com.garbedor.hpzline.adapter;

import com.garbedor.hpzline.http.RequestFactory;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbedor.hpzline.R;
import com.garbedor.hpzline.model.NewsPo;
import com.garbedor.hpzline.util.CommonFields;
import com.garbedor.hpzline.util.StringUtil;
import com.garbedor.hpzline.util.SystemHelper;

import java.util.ArrayList;
import java.util.List;

public class NewsListAdapter extends BaseAdapter {
	
	

    private CommonFields commonFields;
	private Context context;
	/**
	 * The list is held by reference, not copied, so later changes to the caller's list show up in
	 * getCount and getView.
	 */
	private List<NewsPo> listitem;
	
	public NewsListAdapter(Context context,ArrayList<NewsPo> listitem) {
		super();
		this.context=context;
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
		// The position doubles as the id, so an item's id shifts when earlier items are removed.
		return position;
	}
	
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		// With no recycled row, the layout is inflated and its four child views are looked up
		// once; a recycled row instead yields the holder from its tag, skipping findViewById.
		if (convertView == null) {
			convertView=LayoutInflater.from(context).inflate(R.layout.activity_news_item, null);
			viewHolder=new ViewHolder();
			viewHolder.img=(ImageView) convertView.findViewById(R.id.news_item_image);
			viewHolder.title=(TextView) convertView.findViewById(R.id.news_item_title);
			viewHolder.time_tv = (TextView) convertView.findViewById(R.id.news_item_time);
			viewHolder.type_tv = (TextView) convertView.findViewById(R.id.news_item_type);
			convertView.setTag(viewHolder);
		}else {
			viewHolder=(ViewHolder) convertView.getTag();
		}
		// placeholder image, replaced below when the item has a picture
		SystemHelper. imageLoader.displayImage("drawable://2130837693", viewHolder.img,
				SystemHelper.getOptions(10));
		// The placeholder is set on every call first because a recycled row still shows the
		// previous item's image; without it, an item with no picture would show another item's
		// picture.
		final String urlImg = listitem.get(position).getPicture();
		
		// Only a non-empty path starts a load, and it is joined to Request_URL with no separator
		// added, so a path "a.jpg" becomes Request_URL followed directly by "a.jpg".
		if (!StringUtil.isNull(urlImg)) {
			SystemHelper. imageLoader.displayImage(RequestFactory.Request_URL + urlImg, viewHolder.img,
					SystemHelper.getOptions(10));

		}
		viewHolder.title.setText(listitem.get(position).getTitle());
		viewHolder.time_tv.setText(listitem.get(position).getReleaseTime());
		viewHolder.type_tv.setText(listitem.get(position).getType());
		return convertView;
	}
	class ViewHolder{
		public ImageView img;
		public TextView title;
		public TextView time_tv;
		public TextView type_tv;
		
	}
	
}
