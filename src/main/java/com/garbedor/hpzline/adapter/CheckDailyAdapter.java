/*
 * Backs a list of inspection log records in which each row is a string map shown as five text
 * fields plus up to five thumbnails. The thumbnails come from a JSON array of objects with an
 * "imagePath" key, held in the row's "imgList" value, and tapping one opens
 * LookImgResourceActivity with that path. getView inflates a row layout only when the list has no
 * view to recycle, and keeps the looked-up views in a ViewHolder stored as the view's tag. The
 * constructor initialises the shared SystemHelper.imageLoader, which getView needs before it calls
 * displayImage.
 */
package com.garbedor.hpzline.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.garbedor.hpzline.LookImgResourceActivity;
import com.garbedor.hpzline.R;
import com.garbedor.hpzline.util.CommonFields;
import com.garbedor.hpzline.util.SystemHelper;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckDailyAdapter extends BaseAdapter {
	private Context context; // 运行上下文
	/**
	 * Holds the caller's list reference, not a copy, so getCount, getItem and getView always read
	 * its current contents.
	 */
	private List<HashMap<String, String>> listitem; // 某日巡检日志信息集合
	private CommonFields commonFields;

	public CheckDailyAdapter(Context context, List<HashMap<String, String>> listitem) {
		this.context = context;
		this.listitem = listitem;
		// Runs on every construction, against the static loader shared through SystemHelper, so
		// any adapter made later re-runs this init with its own context.
		SystemHelper.imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		commonFields = CommonFields.getInstance(context);
	}

	@Override
	public int getCount() {
		// Each map in listitem is one row, so the row count equals the list size.
		return listitem.size();
	}

	@Override
	public Object getItem(int position) {
		return listitem.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id names a slot in the list rather than a
		// particular record and changes when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A null convertView means no recycled row is available, so the layout is inflated and its
		// views are looked up once. Later calls get them back from the tag instead of calling
		// findViewById again.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_check_daily_item, null);
			viewHolder = new ViewHolder();
			viewHolder.check_name = (TextView) convertView.findViewById(R.id.check_name);
			viewHolder.time = (TextView) convertView.findViewById(R.id.time);
			viewHolder.content = (TextView) convertView.findViewById(R.id.content);
			viewHolder.result = (TextView) convertView.findViewById(R.id.result);
			viewHolder.remark = (TextView) convertView.findViewById(R.id.remark);
			viewHolder.photos_ll = (LinearLayout) convertView.findViewById(R.id.photos_ll);
			viewHolder.img_1 = (ImageView) convertView.findViewById(R.id.img_1);
			viewHolder.img_2 = (ImageView) convertView.findViewById(R.id.img_2);
			viewHolder.img_3 = (ImageView) convertView.findViewById(R.id.img_3);
			viewHolder.img_4 = (ImageView) convertView.findViewById(R.id.img_4);
			viewHolder.img_5 = (ImageView) convertView.findViewById(R.id.img_5);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// HashMap.get returns null for a missing key, so a record without one of these keys passes
		// null to the matching setText call.
		final String logUser = listitem.get(position).get("logUser"); // 巡检人
		final String logContent = listitem.get(position).get("logContent"); // 巡检内容
		final String logResult = listitem.get(position).get("logResult"); // 巡检结果
		final String logComment = listitem.get(position).get("logComment"); // 备注
		final String logDate = listitem.get(position).get("logDate"); // 记录时间
		String imgList = listitem.get(position).get("imgList"); // 该记录的所有巡检图片

		viewHolder.check_name.setText(logUser);
		viewHolder.time.setText(logDate);
		viewHolder.content.setText(logContent);
		viewHolder.result.setText(logResult);
		viewHolder.remark.setText(logComment);

		// A recycled row may still show images from the record it showed before, so all five slots
		// are hidden and reset to the placeholder first. For example, after a 4-image record, a
		// 2-image record would otherwise keep slots 3 and 4 visible.
		viewHolder.img_1.setVisibility(View.INVISIBLE);
		viewHolder.img_2.setVisibility(View.INVISIBLE);
		viewHolder.img_3.setVisibility(View.INVISIBLE);
		viewHolder.img_4.setVisibility(View.INVISIBLE);
		viewHolder.img_5.setVisibility(View.INVISIBLE);
		viewHolder.img_1.setImageResource(R.drawable.b);
		viewHolder.img_2.setImageResource(R.drawable.b);
		viewHolder.img_3.setImageResource(R.drawable.b);
		viewHolder.img_4.setImageResource(R.drawable.b);
		viewHolder.img_5.setImageResource(R.drawable.b);

		// If imgList is not a valid JSON array, the JSONException is caught at the bottom of the
		// method. The text is still set, but all five image slots stay invisible with the
		// placeholder.
		try {
			final JSONArray jsonArray = new JSONArray(imgList);
			// Only lengths 1 to 5 are handled, and slot n shows element n-1. For example, 3
			// entries fill img_1 to img_3 while img_4 and img_5 stay hidden. An empty array or one
			// with 6 or more entries matches no branch, so no image is shown.
			if (jsonArray.length() == 1) {
				SystemHelper.imageLoader.displayImage(((JSONObject) jsonArray.get(0)).getString("imagePath"), viewHolder.img_1);
				viewHolder.img_1.setVisibility(View.VISIBLE);
			} else if (jsonArray.length() == 2) {
				SystemHelper.imageLoader.displayImage(((JSONObject) jsonArray.get(0)).getString("imagePath"), viewHolder.img_1);
				SystemHelper.imageLoader.displayImage(((JSONObject) jsonArray.get(1)).getString("imagePath"), viewHolder.img_2);
				viewHolder.img_1.setVisibility(View.VISIBLE);
				viewHolder.img_2.setVisibility(View.VISIBLE);
			} else if (jsonArray.length() == 3) {
				SystemHelper.imageLoader.displayImage(((JSONObject) jsonArray.get(0)).getString("imagePath"), viewHolder.img_1);
				SystemHelper.imageLoader.displayImage(((JSONObject) jsonArray.get(1)).getString("imagePath"), viewHolder.img_2);
				SystemHelper.imageLoader.displayImage(((JSONObject) jsonArray.get(2)).getString("imagePath"), viewHolder.img_3);
				viewHolder.img_1.setVisibility(View.VISIBLE);
				viewHolder.img_2.setVisibility(View.VISIBLE);
				viewHolder.img_3.setVisibility(View.VISIBLE);
			} else if (jsonArray.length() == 4) {
				SystemHelper.imageLoader.displayImage(((JSONObject) jsonArray.get(0)).getString("imagePath"), viewHolder.img_1);
				SystemHelper.imageLoader.displayImage(((JSONObject) jsonArray.get(1)).getString("imagePath"), viewHolder.img_2);
				SystemHelper.imageLoader.displayImage(((JSONObject) jsonArray.get(2)).getString("imagePath"), viewHolder.img_3);
				SystemHelper.imageLoader.displayImage(((JSONObject) jsonArray.get(3)).getString("imagePath"), viewHolder.img_4);
				viewHolder.img_1.setVisibility(View.VISIBLE);
				viewHolder.img_2.setVisibility(View.VISIBLE);
				viewHolder.img_3.setVisibility(View.VISIBLE);
				viewHolder.img_4.setVisibility(View.VISIBLE);
			} else if (jsonArray.length() == 5) {
				SystemHelper.imageLoader.displayImage(((JSONObject) jsonArray.get(0)).getString("imagePath"), viewHolder.img_1);
				SystemHelper.imageLoader.displayImage(((JSONObject) jsonArray.get(1)).getString("imagePath"), viewHolder.img_2);
				SystemHelper.imageLoader.displayImage(((JSONObject) jsonArray.get(2)).getString("imagePath"), viewHolder.img_3);
				SystemHelper.imageLoader.displayImage(((JSONObject) jsonArray.get(3)).getString("imagePath"), viewHolder.img_4);
				SystemHelper.imageLoader.displayImage(((JSONObject) jsonArray.get(4)).getString("imagePath"), viewHolder.img_5);
				viewHolder.img_1.setVisibility(View.VISIBLE);
				viewHolder.img_2.setVisibility(View.VISIBLE);
				viewHolder.img_3.setVisibility(View.VISIBLE);
				viewHolder.img_4.setVisibility(View.VISIBLE);
				viewHolder.img_5.setVisibility(View.VISIBLE);
			}
			
			// 查看大图
			viewHolder.img_1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					try {
						// jsonArray is final and captured per call to getView, so the click reads
						// the array of the row bound at that time. The later cast requires context
						// to be an Activity, and overridePendingTransition(0, 0) switches off the
						// open animation.
						Intent intent = new Intent(context, LookImgResourceActivity.class);
						intent.putExtra("path", ((JSONObject)jsonArray.get(0)).getString("imagePath") + "");
						context.startActivity(intent);
						((Activity)context).overridePendingTransition(0, 0);
					} catch (JSONException e) {
						// This also handles an element that lacks "imagePath" or is not an object:
						// the error is printed and nothing is opened.
						e.printStackTrace();
					}
				}
			});
			// Listeners are attached to all five slots whatever the array length. An INVISIBLE
			// view takes no clicks, so a slot is only tappable when the branch above made it
			// visible and gave it an element.
			viewHolder.img_2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Each listener reads a fixed index matching its slot (0 for img_1 up to 4 for
					// img_5). If that index were past the end of the array, get would throw a
					// JSONException, which is caught below.
					try {
						Intent intent = new Intent(context, LookImgResourceActivity.class);
						intent.putExtra("path", ((JSONObject)jsonArray.get(1)).getString("imagePath") + "");
						context.startActivity(intent);
						((Activity)context).overridePendingTransition(0, 0);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
			viewHolder.img_3.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					try {
						Intent intent = new Intent(context, LookImgResourceActivity.class);
						intent.putExtra("path", ((JSONObject)jsonArray.get(2)).getString("imagePath") + "");
						context.startActivity(intent);
						((Activity)context).overridePendingTransition(0, 0);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
			viewHolder.img_4.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					try {
						Intent intent = new Intent(context, LookImgResourceActivity.class);
						intent.putExtra("path", ((JSONObject)jsonArray.get(3)).getString("imagePath") + "");
						context.startActivity(intent);
						((Activity)context).overridePendingTransition(0, 0);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
			viewHolder.img_5.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					try {
						Intent intent = new Intent(context, LookImgResourceActivity.class);
						intent.putExtra("path", ((JSONObject)jsonArray.get(4)).getString("imagePath") + "");
						context.startActivity(intent);
						((Activity)context).overridePendingTransition(0, 0);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		// The same view is returned whether it was freshly inflated or recycled, now bound to this
		// position's record.
		return convertView;
	}

	/**
	 * Caches the row's child views, so binding a recycled row only sets values and does no
	 * lookups.
	 */
	class ViewHolder {
		public TextView check_name; // 巡检人
		public TextView time; // 巡检时间
		public TextView content; // 巡检内容
		public TextView result; // 巡检结果
		public TextView remark; // 备注
		public LinearLayout photos_ll;
		public ImageView img_1;
		public ImageView img_2;
		public ImageView img_3;
		public ImageView img_4;
		public ImageView img_5;
	}
}
