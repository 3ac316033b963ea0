/*
 * Shows a paged list of log records for the current entry, fetched from selHotellog.do into a
 * pull-to-refresh list. onCreate reads the saved user and starts the first load through the async
 * HTTP client. Pulling down reloads page zero and pulling up asks for the next page. Both pulls
 * run AsyncTasks that post a form on a background thread and update the list only in
 * onPostExecute. All three paths share startIndex, sydata and jAdapter: the first load and
 * pull-down replace sydata, while pull-up appends to it. The progress Dialog built in onResume is
 * shown and dismissed by the next-page path through myHandler.
 */
package com.rennolor.hpzline.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.garbedor.hpzline.R;
import com.garbedor.hpzline.SingleRestaurantDetailsActivity;
import com.garbedor.hpzline.adapter.JcFragmentAdapter;
import com.garbedor.hpzline.http.RequestFactory;
import com.garbedor.hpzline.model.User;
import com.garbedor.hpzline.util.BaseFragment;
import com.garbedor.hpzline.util.NetWorkUtil;
import com.garbedor.hpzline.util.PreferenceUtil;
import com.garbedor.hpzline.util.ProgressDialog;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SingleJiancrzFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>{
	private Context context;
	private JcFragmentAdapter jAdapter;
	private User muser;
	private PullToRefreshListView pListView;
	/**
	 * A page number kept as a string and sent unchanged, not a row offset.
	 */
	private String startIndex = "0"; //开始
	private String contentString = "";
	private String pageSize = "5";
	/**
	 * Rows currently in the list; the next-page task appends to this same array.
	 */
	private JSONArray sydata = new JSONArray();
	/**
	 * Holds the server's "count" value from the last full load.
	 */
	private int index;
	private ImageView backView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		muser = (User) PreferenceUtil.getObject(context, "currentuser", new User());
		getData();
	}
	Dialog dialog;
	@Override
	public void onResume() {
		super.onResume();
		// Each resume replaces this reference, so the next-page task and myHandler act on the
		// newest dialog.
		dialog = ProgressDialog.showProgressDialog(context, "数据加载中", false, null);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_jcrz, container, false);
		pListView = (PullToRefreshListView) view.findViewById(R.id.plist);
		backView = (ImageView) view.findViewById(R.id.jback);
		
		pListView.setOnRefreshListener(this);
		// An empty list to start with, so the pull tasks have one before the first load answers.
		jAdapter = new JcFragmentAdapter(context);
		pListView.setAdapter(jAdapter);
		return view;
	}
	private void getData(){
		RequestParams params = new RequestParams();
		// Fixed literals equal to the fields' starting values, so the first load always asks for
		// the first page whatever startIndex holds.
		params.put("startIndex", "0");
		params.put("pageSize", "5");
		params.put("entpId", SingleRestaurantDetailsActivity.code);
		params.put("userId", muser.getuId());
		RequestFactory.post("selHotellog.do", params, new JsonHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				System.out.println("检查日志数据===" + response);
				// A fresh adapter is built and set here, replacing the empty one from
				// onCreateView.
				jAdapter = new JcFragmentAdapter(context);
				try {
					// An empty "data" array hides the list and shows backView; a missing key
					// throws JSONException and leaves both views as they were.
					if(response.getJSONArray("data").length() > 0){
						sydata = new JSONArray();
						sydata = response.getJSONArray("data");
						jAdapter.setData(sydata);
						pListView.setAdapter(jAdapter);
						index = response.getInt("count");
					}else{
						backView.setVisibility(View.VISIBLE);
						pListView.setVisibility(View.GONE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}

			@Override
			public void onFailure(int statusCode, Throwable e,
					JSONObject errorResponse) {
				super.onFailure(statusCode, e, errorResponse);
				Toast.makeText(context, "数据加载失败", Toast.LENGTH_SHORT).show();
			}
			
		});
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Reset so a later pull-up continues from page 1 again.
		startIndex = "0";
		new GetDataTask().execute();
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// For example "0" becomes "1"; it advances before the request and stays advanced even when
		// that page comes back empty.
		startIndex = String
				.valueOf((Integer.valueOf(startIndex) + 1));
		new GetNextPageTask().execute();
		
	}
	private class GetDataTask extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			String paramValue = "";
			paramValue += "startIndex=" + startIndex + "&";
			paramValue += "pageSize=" + pageSize + "&";
			paramValue += "userId=" + muser.getuId() + "&";
			paramValue += "entpId=" + SingleRestaurantDetailsActivity.code;

			contentString = NetWorkUtil.postForm(
					RequestFactory.Request_URL + "selHotellog.do", paramValue);
			System.out.println("首页刷新数据====" + contentString);
			return contentString;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				JSONObject jObject = new JSONObject(result);
				// Replaces all rows with the first page, dropping pages appended earlier.
				sydata = new JSONArray();
				sydata = jObject.getJSONArray("data");
				index = jObject.getInt("count");
				
				jAdapter.setData(sydata);
				jAdapter.notifyDataSetChanged();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Reached even after a parse failure, so the pull indicator always stops.
			pListView.onRefreshComplete();
		}
	}  
	private class GetNextPageTask extends AsyncTask<String, Integer, String> {
		private String s;

		@Override
		protected void onPreExecute() {
			// Message 100 makes myHandler show the dialog before the request starts.
			myHandler.sendEmptyMessage(100);
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			String temp = "";
			temp += "startIndex=" + startIndex;
			temp += "&pageSize=" + SingleJiancrzFragment.this.pageSize;
			temp += "&userId=" + muser.getuId();
			temp += "&entpId=" + SingleRestaurantDetailsActivity.code;
			s = NetWorkUtil.postForm(
					RequestFactory.Request_URL + "selHotellog.do", temp);
			publishProgress(0);
			return s;
		}

		@Override
		protected void onPostExecute(String result) {
			// Dismissed as soon as a response arrives, before the handler's 4-second timer.
			dialog.dismiss();
			contentString = "";
			try {
				JSONObject jo = new JSONObject(result);
				JSONArray jArray = jo.getJSONArray("data");
				// New rows are appended, so earlier pages stay; 5 rows plus a page of 3 gives 8.
				if(jArray.length() >0){
					for (int i = 0; i < jArray.length(); i++) {
						sydata.put(jArray.getJSONObject(i));
					}
					jAdapter.setData(sydata);
					// Nudges the list by one pixel upward over 10 ms after the append.
					pListView.getRefreshableView().smoothScrollBy(
							-1, 10);
				}else{
					Toast.makeText(context, "无更多数据...", Toast.LENGTH_SHORT).show();
				}
				
				jAdapter.notifyDataSetChanged();
			} catch (JSONException e) {
				e.printStackTrace();
			}

			pListView.onRefreshComplete();
		}
	}
	/**
	 * Built with the looper of the thread that constructs the fragment, where the dialog is also
	 * touched.
	 */
	private Handler myHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case 100:
				try {
					if(!dialog.isShowing()){
						dialog.show();
					}
					// Dismisses the dialog after 4000 ms even if no response came, so it cannot
					// stay up for good; failures are only printed.
					myHandler.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							try {
								dialog.dismiss();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}, 4000);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};
}
