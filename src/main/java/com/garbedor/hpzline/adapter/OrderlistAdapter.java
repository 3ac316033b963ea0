/*
 * Shows a JSON array of records in a list, one row per object with its failure cause, record time
 * and result strings. The array starts empty and is replaced wholesale by setData; getCount,
 * getItem and getView all read whichever array is current. Rows are inflated once and recycled
 * through a ViewHolder kept as the view tag, and a JSON error on a row is printed rather than
 * thrown.
 */
package com.garbedor.hpzline.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garbedor.hpzline.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderlistAdapter extends BaseAdapter {
	
	ViewHolder viewHolder;
	/**
	 * Starts as an empty array so getCount returns 0 until setData is called.
	 */
	JSONArray list=new JSONArray();
	private Context mcontext;
	private LayoutInflater mInflater;
	
	public OrderlistAdapter(Context mcontext) {
		super();
		this.mcontext = mcontext;
		mInflater = LayoutInflater.from(mcontext);
	}

	
	@Override
	public int getCount() {
		return list.length();
	}

	
	/**
	 * Keeps the caller's array itself, so later edits to it are seen by the adapter.
	 */
	public void setData(JSONArray list){
		this.list=list;
		System.out.println("第二个数据==="+list);
	}
	@Override
	public JSONObject getItem(int position) {
		// Yields null when the position is out of range or holds no JSON object, because
		// getJSONObject throws and the exception is caught here.
		JSONObject jsonChild = null ;
       
		try {
			 jsonChild = list.getJSONObject(position);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonChild;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.listview_order, null);
			viewHolder = new ViewHolder();
			viewHolder.textData = (TextView) convertView.findViewById(R.id.text_order);
			viewHolder.indate=(TextView) convertView.findViewById(R.id.orderdate);
			viewHolder.result=(TextView) convertView.findViewById(R.id.orderresult);
			
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		try {
			// getString throws on a missing key, so a record without "fialCause" leaves all three
			// fields showing their previous text, while one missing only "result" still shows its
			// cause and time.
			JSONObject json=list.getJSONObject(position);
			viewHolder.textData.setText(json.getString("fialCause"));
			viewHolder.indate.setText(json.getString("recordtime"));
			viewHolder.result.setText(json.getString("result"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return convertView;
	}

  public class ViewHolder{
	public  TextView textData;
	public  TextView indate;//录入时间
	public TextView result;
  }
}
