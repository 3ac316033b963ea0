/*
 * Shows a pull-to-refresh list of work orders for the stored current user and opens a detail
 * screen for a tapped row. On creation, a probe POST through AsyncHttpClient checks whether any
 * orders exist, and only a non-empty reply makes the handler start GetDataTask, which fetches the
 * first page again with the user id. Pull-down reloads from startIndex 0 and replaces the rows;
 * pull-up raises startIndex and appends. Both tasks leave the reply's data text in contentString,
 * and initData parses it into the shared list that the adapter displays. The handler's message
 * codes drive the loading dialog and the reload.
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
import com.garbedor.hpzline.adapter.CheckWorkAdapter;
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

public class CheckWorkActivity extends Activity implements
		android.view.View.OnClickListener {
	private InputMethodManager imm;
	private PullToRefreshListView workList;
	private CheckWorkAdapter workAdapter;
	private LinearLayout title_left_ll, title_right_ll;
	private TextView title_middle_tv, back;
	private ImageView title_left_img, title_right_img;
	private CommonFields commonFields;
	/**
	 * Raw "data" text of the latest task reply. Each task resets it to empty before parsing, so a
	 * failed reply cannot re-add the previous page's rows.
	 */
	private String contentString = "";
	/**
	 * Shared by reference with the adapter. Each map holds one order's fields under the keys set
	 * in initData, and item clicks index into it by position.
	 */
	private ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
	private PreferenceUtil preferenceUtil;
	/**
	 * Pull-down and GetDataTask set this to 0, and each pull-up adds 1, so after two pull-ups the
	 * form sends startIndex=2 with pageSize=10.
	 */
	private Integer startIndex = 0;
	private Integer pageSize = 10;

	private User muser;
	// 加载等待控件
	Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The tasks read this user's uId for every request, so it must be loaded before any task
		// runs.
		muser = (User) PreferenceUtil.getObject(CheckWorkActivity.this,
				"currentuser", new User());
		commonFields = CommonFields
				.getInstance(CheckWorkActivity.this);
		// Registered here and removed in onDestroy, which keeps ExitApp's lists in step with this
		// screen's lifetime.
		ExitApp.getInstance().addActivity(CheckWorkActivity.this);
		ExitApp.getInstance().addServiceActivity(CheckWorkActivity.this);
		setContentView(R.layout.activity_check_work);
		preferenceUtil = new PreferenceUtil(CheckWorkActivity.this);
		// initView must run before initFirstDw, because the first request sends handler messages
		// that use the dialog it creates.
		initView();
		// 第一次网络请求
		initFirstDw();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	private void initFirstDw() {
		String URL_SEl_WORK_LIST = commonFields.getURL("URL_SEl_WORK_LIST");

		Log.i("TAG", URL_SEl_WORK_LIST + "1");
		RequestParams params = new RequestParams();
		try {

			// Code 100 shows the loading dialog and schedules its dismissal after 6 s.
			handler.sendEmptyMessage(100);
			// 将请求数据放在params里，以便提交
			params.put("type", "1");
			// The probe asks for the first page of 10, like the tasks, but sends no userId. Its
			// rows are never shown; only whether the array is empty matters.
			params.put("pageSize", "10");
			params.put("startIndex", "0");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(URL_SEl_WORK_LIST, params, new HttpResponseHandler(
				CheckWorkActivity.this, null) {

			@Override
			public void success(JSONObject response) {
				try {
					String result = response.getString("result");
					Log.i("TAG", response.toString());
					if ("success".equals(result)) {
						String temp = response.getString("data");
						JSONArray jsonArray = new JSONArray(temp);
						Log.i("TAG", jsonArray.toString());
						// With an empty array, code 2 closes the dialog and a toast reports no
						// orders, so GetDataTask never runs.
						if (jsonArray.length() == 0) {
							handler.sendEmptyMessage(2);
							CheckWorkActivity.this.runOnUiThread(new Runnable() {
								public void run() {
									Toast.makeText(CheckWorkActivity.this,
											"暂无工单数据", Toast.LENGTH_LONG)
											.show();
								}
							});
						} else {
							// Starting GetDataTask through the handler calls execute on the thread
							// that created the handler, the UI thread, as AsyncTask requires.
							handler.sendEmptyMessage(0);
						}
					} else {
						// A result other than "success" closes the dialog and shows an error
						// toast.
						handler.sendEmptyMessage(2);
						CheckWorkActivity.this.runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(CheckWorkActivity.this, "返回错误",
										Toast.LENGTH_LONG).show();
							}
						});
					}
				} catch (Exception e) {
					// Missing keys or unparsable data land here and only close the dialog, with no
					// toast.
					handler.sendEmptyMessage(2);
					e.printStackTrace();
				}
			}

			@Override
			public void error(JSONObject jsonObject) {
				handler.sendEmptyMessage(2);
				CheckWorkActivity.this.runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(CheckWorkActivity.this, "网络异常，请检查后重试",
								1000).show();
					}
				});
			}

		});

	}

	private void initData() {// 初始化数据
		try {
			// Throws for an empty contentString. The catch below absorbs it and leaves list
			// unchanged.
			JSONArray result = new JSONArray(contentString);
			if (result.length() > 0) {
				String entpId, entpNam, workCode, Createtime, workCreatetime, exceptionTime, flowType, exceptionType, stage, required, progressId;
				for (int i = 0; i < result.length(); i++) {
					// replace removes every occurrence of the text null, so a JSON null (rendered
					// by getString as "null") is stored as an empty string. A missing key makes
					// getString throw and ends the loop, but rows already added stay in list.
					entpId = ((JSONObject) result.get(i)).getString("entpId")
							.replace("null", "");
					entpNam = ((JSONObject) result.get(i)).getString("entpNam")
							.replace("null", "");
					workCode = ((JSONObject) result.get(i)).getString(
							"workCode").replace("null", "");
					Createtime = ((JSONObject) result.get(i)).getString(
							"workCreatetime").replace("null", "");
					// Only a non-empty timestamp goes through stampToDate. The raw value stays
					// under "Createtime" and the formatted one under "workCreatetime".
					workCreatetime = "".equals(Createtime) ? "" : CommonFields
							.stampToDate(Createtime);
					exceptionTime = ((JSONObject) result.get(i)).getString(
							"exceptionTime").replace("null", "");
					flowType = ((JSONObject) result.get(i)).getString(
							"flowType").replace("null", "");
					exceptionType = ((JSONObject) result.get(i)).getString(
							"exceptionType").replace("null", "");
					stage = ((JSONObject) result.get(i)).getString("stage")
							.replace("null", "");
					required = ((JSONObject) result.get(i)).getString(
							"stageState").replace("null", "");
					progressId = ((JSONObject) result.get(i)).getString(
							"progressId").replace("null", "");
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("entpId", entpId);
					map.put("entpNam", entpNam);
					map.put("workCode", workCode);
					map.put("Createtime", Createtime);
					map.put("workCreatetime", workCreatetime);
					map.put("exceptionTime", exceptionTime);
					map.put("flowType", flowType);
					map.put("exceptionType", exceptionType);
					map.put("stage", stage);
					// The stageState value travels through the variable named required and is
					// stored back under its JSON key.
					map.put("stageState", required);
					map.put("progressId", progressId);
					list.add(map);
				}
				workList.getRefreshableView().smoothScrollBy(-1, 10);
			} else {
				// Shown when the server returns an empty array; for a pull-up, this is the page
				// beyond the last one.
				Toast.makeText(this, "没有更多数据！", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void initView() {// 初始化控件
		// 等待进度条
		dialog = ProgressDialog.showProgressDialog(CheckWorkActivity.this,
				"数据加载中", false, null);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		workList = (PullToRefreshListView) findViewById(R.id.workList);
		workList.setOnRefreshListener(onRefreshListener1);
		// The adapter is given the same list object, so rows added later appear after
		// notifyDataSetChanged.
		workAdapter = new CheckWorkAdapter(CheckWorkActivity.this, list);
		workList.setAdapter(workAdapter);

		title_left_ll = (LinearLayout) findViewById(R.id.title_left_ll);
		title_left_img = (ImageView) findViewById(R.id.title_left_img);
		title_right_ll = (LinearLayout) findViewById(R.id.title_right_ll);
		title_right_img = (ImageView) findViewById(R.id.title_right_img);

		title_middle_tv = (TextView) findViewById(R.id.title_middle_title);
		title_middle_tv.setText("工单任务");
		title_left_img.setImageResource(R.drawable.back2x);

		title_left_img.setVisibility(View.VISIBLE);

		// 点击事件
		title_right_ll.setOnClickListener(this);
		title_left_ll.setOnClickListener(this);

		workList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(CheckWorkActivity.this,
						CheckWorkDetailActivity.class);
				// arg2 is the clicked position, used directly as the index into list to pass that
				// row's progressId to the detail screen.
				intent.putExtra("progressId", list.get(arg2).get("progressId"));
				Log.d("TAG", list.get(arg2).get("progressId") + "");
				startActivity(intent);
				overridePendingTransition(0, 0);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_ll:
			// Only the left title area reacts. The right one is registered but falls through to
			// default.
			finish();
			break;
		default:
			break;
		}
	}

	// 下拉刷新与上拉加载监听器
	private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener1 = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Reset here and again in GetDataTask.onPreExecute.
			startIndex = 0;
			new GetDataTask().execute();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Raised before the task reads it in doInBackground, so the request carries the new
			// value.
			startIndex++;
			new GetNextPageTask().execute();
		}
	};

	// 异步加载数据用于刷新数据
	private class GetDataTask extends AsyncTask<String, Integer, String> {
		private String s;

		@Override
		// 加载中的回调方法
		protected void onPreExecute() {
			// Also reached when handler code 0 starts the task, so every full reload asks from 0.
			startIndex=0;
			handler.sendEmptyMessage(100);
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			String temp = "";
			// Builds a form body such as startIndex=0&pageSize=10&type=1&userId= followed by the
			// user's uId.
			temp += "startIndex=" + startIndex;
			temp += "&pageSize=" + pageSize;
			temp += "&type=1";
			temp += "&userId=" + muser.getuId();

			s = NetWorkUtil.postForm(
					commonFields.getURL("URL_SEl_WORK_LIST"), temp);
			Log.i("TAG",
					commonFields.getURL("URL_SEl_WORK_LIST") + "2");

			// Neither task overrides onProgressUpdate, so this progress value is not shown
			// anywhere.
			publishProgress(0);
			return s;
		}

		// 完成任务后回调方法
		@Override
		protected void onPostExecute(String result) {
			// Reset first so that, if parsing fails, initData sees an empty string and adds
			// nothing after the clear.
			contentString = "";
			try {
				// Dismissed before parsing, so the dialog closes even when the reply is not valid
				// JSON.
				dialog.dismiss();
				JSONObject jsonObject = new JSONObject(result);
				contentString = jsonObject.getString("data");

			} catch (JSONException e) {
				e.printStackTrace();
			}
			// A reload replaces the rows. GetNextPageTask skips this and appends the next page
			// instead.
			list.clear();
			initData();
			// A reload sets a new adapter on the same list; GetNextPageTask appends to that list.
			workAdapter = new CheckWorkAdapter(CheckWorkActivity.this, list);
			workList.setAdapter(workAdapter);
			workAdapter.notifyDataSetChanged();
			workList.onRefreshComplete();
		}
	}

	// 异步加载数据用于加载数据
	private class GetNextPageTask extends AsyncTask<String, Integer, String> {
		private String s;

		@Override
		// 加载中的回调方法
		protected void onPreExecute() {
			handler.sendEmptyMessage(100);
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			String temp = "";
			temp += "startIndex=" + startIndex;
			temp += "&pageSize=" + pageSize;
			temp += "&type=1";
			temp += "&userId=" + muser.getuId();

			s = NetWorkUtil.postForm(
					commonFields.getURL("URL_SEl_WORK_LIST"), temp);
			Log.i("TAG",
					commonFields.getURL("URL_SEl_WORK_LIST") + "3");

			publishProgress(0);
			return s;
		}

		// 完成任务后回调方法
		@Override
		protected void onPostExecute(String result) {
			// A failed reply appends nothing here, while startIndex keeps the value the pull-up
			// raised.
			contentString = "";
			try {
				dialog.dismiss();
				JSONObject jsonObject = new JSONObject(result);
				contentString = jsonObject.getString("data");

			} catch (JSONException e) {
				e.printStackTrace();
			}
			initData();
			// The existing adapter still wraps list, so notifying it shows the appended rows.
			workAdapter.notifyDataSetChanged();
			// Ends the pull-up indicator whether or not any rows were added.
			workList.onRefreshComplete();
			super.onPostExecute(result);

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
		// Undoes both registrations made in onCreate.
		ExitApp.getInstance().removeActivity(this);
		ExitApp.getInstance().removeServiceActivity(this);
	}

	/**
	 * Created during field initialization on the UI thread, so handleMessage runs there. Codes: 0
	 * starts a full reload, 2 closes the dialog, and 100 shows it.
	 */
	Handler handler = new Handler() {// 创建消息处理器对象
		public void handleMessage(Message msg) {// 处理消息方法
			switch (msg.what) {
			case 0:
				new GetDataTask().execute();
				break;

			case 2:
				try {
					dialog.dismiss();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
				break;
			case 100:
				try {
					// The guard avoids calling show on an already visible dialog when several
					// loads overlap.
					if (!dialog.isShowing()) {
						dialog.show();
					}
					// 最多显示6秒后自动关闭
					handler.postDelayed(new Runnable() {
						// Each code 100 posts its own timer and none is removed, so a timer from
						// an earlier load can close a dialog shown by a later one.
						public void run() {
							try {
								dialog.dismiss();
							} catch (Exception e2) {
								e2.printStackTrace();
							}
						}
					}, 6 * 1000);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			default:
				break;
			}
		}
	};

}
