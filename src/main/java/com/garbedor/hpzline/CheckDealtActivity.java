/*
 * Shows a pull-to-refresh list of pending work orders for the stored current user, fetched page by
 * page from the URL_SEl_WORK_LIST endpoint. onCreate builds the views and sends a first
 * AsyncHttpClient request whose reply only decides whether to post message 0. onResume also posts
 * 0. Message 0 starts GetDataTask, which reloads from index 0 and replaces the list. Pulling up
 * runs GetNextPageTask, which appends rows. Both tasks store the reply's "data" string in
 * contentString, and initData turns it into rows of the shared list that backs the adapter.
 * Messages 100 and 2 show and dismiss the progress dialog, and tapping a row opens
 * CheckWorkDetailActivity.
 */
package com.garbedor.hpzline;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.garbedor.hpzline.adapter.CheckDealtAdapter;
import com.garbedor.hpzline.model.User;
import com.garbedor.hpzline.util.CommonFields;
import com.garbedor.hpzline.util.ExitApp;
import com.garbedor.hpzline.util.HttpResponseHandler;
import com.garbedor.hpzline.util.NetWorkUtil;
import com.garbedor.hpzline.util.PreferenceUtil;
import com.garbedor.hpzline.util.ProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述 ：待办任务
 */

public class CheckDealtActivity extends Activity implements View.OnClickListener{
	
	private PullToRefreshListView dealtList;//listview
	private LinearLayout title_left_ll;//左去
	private ImageView title_left_img;
	private LinearLayout title_right_ll;//右去
	private ImageView title_right_img;
	private TextView title_middle_tv;
	
	private CommonFields commonFields;
	private User muser;
	
	
	
	/**
	 * Holds the JSON array text of the latest page. It is reset to "" before each parse, so a
	 * failed parse leaves "" and initData then adds no rows.
	 */
	private String contentString = "";//搜索返回
	
	/**
	 * Reset to 0 by refresh and by GetDataTask, advanced by one on each pull-up, and sent
	 * unchanged as the startIndex form field.
	 */
	private Integer startIndex=0 ; //开始索引
	private Integer pageSize = 10; //每页记录数
	
	
	private String entpId = "";
	private String entpName = "";
	private String workString = "";
	/**
	 * One map per row, shared by initData, the adapter and the item-click handler; the row
	 * position indexes into it directly.
	 */
	private ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String,String>>();
	
	private CheckDealtAdapter dealtAdapter;
	private PreferenceUtil preferenceUtil;
	
	Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The third argument is the fallback object passed when no "currentuser" value is stored.
		muser = (User) PreferenceUtil.getObject(CheckDealtActivity.this, "currentuser", new User());
		commonFields = CommonFields.getInstance(CheckDealtActivity.this);
		ExitApp.getInstance().addActivity(this);
		ExitApp.getInstance().addServiceActivity(this);
		setContentView(R.layout.activity_check_dealt);
		preferenceUtil = new PreferenceUtil(this);
		initView();
		initFirstDw();
	}
	@Override
	protected void onResume() {
		super.onResume();
		handler.sendEmptyMessage(0);
	}
	@Override
	protected void onStart() {
		super.onStart();
	}
	/**
	 * 首次查询
	 */
	private void initFirstDw() {
		String URlpString = commonFields.getURL("URL_SEl_WORK_LIST");
		Log.i("TAG", URlpString+"1");
		RequestParams param = new RequestParams();
		try {
			// Shows the progress dialog before the request; the dialog already exists because
			// initView ran first.
			handler.sendEmptyMessage(100);
			param.put("type", "0");
			param.put("pageSize", "10");
			param.put("startIndex", "0");
			param.put("userId", muser.getuId());
		} catch (Exception e) {
			e.printStackTrace();
		}
		AsyncHttpClient mclient = new AsyncHttpClient();
		// The "data" array in this reply is only checked for emptiness; the rows themselves are
		// loaded by GetDataTask.
		mclient.post(URlpString, param, new HttpResponseHandler(this, null) {

			@Override
			public void success(JSONObject response) {
				try {
					String result = response.getString("result");
					Log.i("TAG", response.toString());
					if("success".equals(result)){
						String temp = response.getString("data");
						// "data" is read as a string and then parsed, so the server must send the
						// array as JSON text.
						JSONArray array = new JSONArray(temp);
						Log.i("TAG", array.toString());
						// An empty array dismisses the dialog and shows the "no work orders" toast
						// instead of loading.
						if(array.length() == 0){
							handler.sendEmptyMessage(2);
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(CheckDealtActivity.this, "暂无工单数据", Toast.LENGTH_LONG).show();
								}
							});
						}else{
							// Leaves the dialog open; GetDataTask shows it again and dismisses it
							// in onPostExecute.
							handler.sendEmptyMessage(0);
						}
					}else{
						handler.sendEmptyMessage(2);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(CheckDealtActivity.this, "返回错误", Toast.LENGTH_LONG).show();
							}
						});
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(2);
					e.printStackTrace();
				}
			}

			@Override
			public void error(JSONObject jsonObject) {
				handler.sendEmptyMessage(2);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(CheckDealtActivity.this, "网络异常，请检查后重试", 1000).show();
					}
				});
			}
		});
	}
	/**
	 * Created while the activity is constructed, so messages are handled on the main thread, where
	 * views and AsyncTasks may be touched.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// GetDataTask clears the list before filling it, so repeated 0 messages (from onResume
			// and from the first request) replace the rows rather than duplicate them.
			case 0:
				new GetDataTask().execute();
				break;
			case 2:
				try {
					dialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// Shows the dialog only if it is not already visible, and in every case schedules a
			// dismiss.
			case 100:
				try {
					if(!dialog.isShowing()){
						dialog.show();
					}
					// The dialog closes 6 × 1000 = 6000 ms later even if no reply arrives; a
					// dismiss still pending from an earlier 100 can close it sooner.
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							try {
								dialog.dismiss();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}, 6*1000);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	};
	private void initData() {
		try {
			// Each element needs all eleven keys; a missing key throws, which ends the loop but
			// keeps the rows already added.
			JSONArray array = new JSONArray(contentString);
			if(array.length()>0){
				for (int i = 0; i < array.length(); i++) {
					//企业id
					 String entpId =((JSONObject)array.get(i)).getString("entpId").replace("null", ""); 
					 String entpNam = ((JSONObject)array.get(i)).getString("entpNam").replace("null", "");
					 String workCode = ((JSONObject)array.get(i)).getString("workCode").replace("null", "");
					 String workCreatetime = ((JSONObject)array.get(i)).getString("workCreatetime").replace("null", "");
					
					 // getString yields the text "null" for JSON null, which the replace above
					 // turns into "". Only non-empty timestamps are formatted, so a blank stays
					 // blank.
					 if(!"".equals(workCreatetime)){
						 workCreatetime = CommonFields.stampToDate(workCreatetime);
					 }else{
						 workCreatetime = "";
					 }
					
					 String exceptionTime = ((JSONObject)array.get(i)).getString("exceptionTime").replace("null", "");
					 String flowType = ((JSONObject)array.get(i)).getString("flowType").replace("null", "");
					 String exceptionType = ((JSONObject)array.get(i)).getString("exceptionType").replace("null", "");
					 String stage = ((JSONObject)array.get(i)).getString("stage").replace("null", "");
					 String stageState = ((JSONObject)array.get(i)).getString("stageState").replace("null", "");
					 String progressId = ((JSONObject)array.get(i)).getString("progressId").replace("null", "");
					 String stageCreatetime = ((JSONObject)array.get(i)).getString("stageCreatetime").replace("null", "");
					 HashMap<String, String> group = new HashMap<String, String>();
					 group.put("entpId", entpId);
					 group.put("entpNam", entpNam);
					 group.put("workCode", workCode);
					 group.put("workCreatetime", workCreatetime);
					 group.put("exceptionTime", exceptionTime);
					 group.put("flowType", flowType);
					 group.put("exceptionType", exceptionType);
					 group.put("stage", stage);
					 group.put("stageState", stageState);
					 group.put("progressId", progressId);
					 group.put("stageCreatetime", stageCreatetime);
					 list.add(group);
				}
				// Scrolls the list by one pixel over 10 ms after the rows are added.
				dealtList.getRefreshableView().smoothScrollBy(-1, 10);
			}else{
				// An empty page, such as a pull-up past the last record, leaves the list unchanged
				// and only shows a toast.
				Toast.makeText(this, "没有更多数据！", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void initView() {
		// The dialog is built here, before any 100 or 2 message can reach the handler.
		dialog = ProgressDialog.showProgressDialog(CheckDealtActivity.this, "数据加载中", false, null);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		dealtList = (PullToRefreshListView) findViewById(R.id.dealtList);
		dealtList.setOnRefreshListener(onRefreshListener1);
		//初始化标题
		title_left_ll = (LinearLayout) findViewById(R.id.title_left_ll);
		title_left_img = (ImageView) findViewById(R.id.title_left_img);
		title_right_ll = (LinearLayout) findViewById(R.id.title_right_ll);
		title_right_img = (ImageView) findViewById(R.id.title_right_img);
		title_middle_tv = (TextView) findViewById(R.id.title_middle_title);
		title_middle_tv.setText("待办任务");
		title_left_img.setImageResource(R.drawable.back2x);
		title_left_img.setVisibility(View.VISIBLE);
		//标题上的点击事件
		title_right_ll.setOnClickListener(this);
		title_left_ll.setOnClickListener(this);
		dealtList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int which, long id) {
				TextView item_time = (TextView) view.findViewById(R.id.item_time);
				TextView item_wt_type = (TextView) view.findViewById(R.id.item_wt_type);
				Intent intent = new Intent(CheckDealtActivity.this,CheckWorkDetailActivity.class);
				// progressId comes from the data row, while work_time and stageName are read from
				// the row's visible text.
				intent.putExtra("progressId", list.get(which).get("progressId"));
				intent.putExtra("work_time", item_time.getText().toString());
				// substring(5) drops the first five characters of the displayed type text, so that
				// text must be at least five characters long or this throws.
				intent.putExtra("stageName", item_wt_type.getText().toString().substring(5));
				
				Log.d("TAG", list.get(which).get("progressId")+"");
				startActivity(intent);
				// Passing 0 for both animations makes the detail screen appear without a
				// transition.
				overridePendingTransition(0, 0);
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the left title area acts; the right one has a listener but falls to the default
		// case.
		case R.id.title_left_ll:
			finish();
			break;
		default:
			break;
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes both ExitApp registrations made in onCreate.
		ExitApp.getInstance().removeActivity(this);
		ExitApp.getInstance().removeServiceActivity(this);
	}
	private InputMethodManager imm;
	private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener1 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			startIndex = 0;
			new GetDataTask().execute();
		}
		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Raises the index before the task reads it in doInBackground.
			startIndex++;
			new GetNextPageTask().execute();
			
		}
	};
	
	private class GetDataTask extends AsyncTask<String, Integer, String>{
		private String s;
		@Override
		protected void onPreExecute() {
			// Runs on the main thread before doInBackground, so every reload, whether from a
			// message or a pull-down, starts at index 0.
			startIndex=0;
			handler.sendEmptyMessage(100);
			super.onPreExecute();
		}
		@Override
		protected String doInBackground(String... params) {
			String url = "";
			// Builds a form body, for example "startIndex=2&pageSize=10&type=0&userId=" followed
			// by the user id, for startIndex 2.
			url  += "startIndex="+startIndex;
			url  += "&pageSize="+pageSize;
			url  += "&type=0";
			url += "&userId="+muser.getuId();
			s = NetWorkUtil.postForm(commonFields.getURL("URL_SEl_WORK_LIST"), url); 
			
			Log.i("TAG", commonFields.getURL("URL_SEl_WORK_LIST")+"2");
			publishProgress(0);
			return s;
		}
		@Override
		protected void onPostExecute(String result) {
			// Only a JSONException is caught; in that case contentString stays "" and the list
			// ends up empty after the clear below.
			contentString = "";
			try {
				dialog.dismiss();
				JSONObject object = new JSONObject(result);
				contentString = object.getString("data");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			list.clear();
			initData();
			// A new adapter over the same list is set on every full reload, and GetNextPageTask
			// later reuses it.
			dealtAdapter = new CheckDealtAdapter(CheckDealtActivity.this, list);
			dealtList.setAdapter(dealtAdapter);
			dealtAdapter.notifyDataSetChanged();
			// Ends the pull-to-refresh animation whether or not any rows were loaded.
			dealtList.onRefreshComplete();
		}
	}
	/**
	 * 添加数据异步加载
	 *
	 */
	private class GetNextPageTask extends AsyncTask<String, Integer, String>{
		private String s;
		@SuppressWarnings("deprecation")
		@Override
		protected void onPreExecute() {
			// Unlike GetDataTask, this keeps startIndex as the pull-up left it.
			handler.sendEmptyMessage(100);
			super.onPreExecute();
		}
		@Override
		protected String doInBackground(String... params) {
			String url = "";
			url  += "startIndex="+startIndex;
			url  += "&pageSize="+pageSize;
			url  += "&type=0";
			url += "&userId="+muser.getuId();
			s = NetWorkUtil.postForm(commonFields.getURL("URL_SEl_WORK_LIST"), url); 
			Log.i("TAG", commonFields.getURL("URL_SEl_WORK_LIST")+"3");
			publishProgress(0);
			return s;
		}
		@Override
		protected void onPostExecute(String result) {
			contentString = "";
			try {
				dialog.dismiss();
				JSONObject object = new JSONObject(result);
				contentString = object.getString("data");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Appends to the existing rows with no clear, then notifies the adapter made by an
			// earlier GetDataTask, which therefore must have finished first.
			initData();
			dealtAdapter.notifyDataSetChanged();
			dealtList.onRefreshComplete();
			super.onPostExecute(result);
		}
	}
}
