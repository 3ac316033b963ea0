/*
 * Shows the check-log entries of one enterprise and lets the user switch enterprise, page through
 * logs, open or add a log, and, for some roles, delete one. onCreate loads the stored user and
 * builds the views, then initFirstDw asks the server for the first enterprise this user may see
 * and stores its id and name in entpId and entpName. Handler message 0 copies those into the
 * search box and starts GetDataTask, which loads the first page of logs into list. Focusing the
 * search box swaps the log list for an enterprise picker filled by EntpTask, and picking a row
 * sets entpId and entpName and sends message 0 again. All network tasks show the shared dialog
 * through message 100 and hide it through message 2 or a direct dismiss.
 */
package com.garbedor.hpzline;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.garbedor.hpzline.adapter.CheckDailyAdapter;
import com.garbedor.hpzline.adapter.FDAdapter;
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
 * 检查日志录入
 * 
 * @Description : 检查日志录入
 */
public class CheckDailyActivity extends Activity implements View.OnClickListener {

	private TextView back, serviceBtn, title_middle_tv;
	private LinearLayout shouYe, fuWu, ziXun, woDe, guanLi;
	private ImageView serviceImg;
	private ImageView title_left_img, title_right_img;
	private LinearLayout title_left_ll, title_right_ll;
	private EditText search_value;
	private ImageView remove_value;
	private PullToRefreshListView mPullRefreshListView;
	private PreferenceUtil preferenceUtil;
	private InputMethodManager imm;
	private CommonFields commonFields;
	private LinearLayout fdParant;
	private PullToRefreshListView fdList;
	private FDAdapter fdAdapter;
	/**
	 * Log paging cursor, sent as startIndex. It is reset to 0 for a fresh load and grows by 1 per
	 * pull-up, not by pageSize.
	 */
	private Integer startIndex = 0;
	private Integer pageSize = 5;
	private String contentString = "";
	/**
	 * Rows of the log list, shared with CheckDailyAdapter. GetDataTask clears and refills it,
	 * GetNextPageTask appends, and a delete removes one row.
	 */
	private ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
	private CheckDailyAdapter sbjhAdapter;

	/**
	 * Id of the enterprise whose logs are shown. It is set by initFirstDw or a picker tap, sent
	 * with every log request and passed to CheckLogDetailActivity.
	 */
	private String entpId = "";

	private String entpName = "";

	private String fdString = "";

	/**
	 * Rows of the enterprise picker, shared with FDAdapter. Each row holds entpNam and entpId.
	 */
	private ArrayList<HashMap<String, String>> fanDList = new ArrayList<HashMap<String, String>>();
	private User muser;
	/**
	 * Shared loading dialog. Every network path shows and dismisses this one instance through the
	 * handler.
	 */
	Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The user's role id, real name and user name read here decide the filters added to every
		// enterprise query and which actions initView enables.
		muser = (User) PreferenceUtil.getObject(CheckDailyActivity.this,
				"currentuser", new User());

		commonFields = CommonFields.getInstance(CheckDailyActivity.this);
		ExitApp.getInstance().addActivity(this);
		ExitApp.getInstance().addServiceActivity(this);
		setContentView(R.layout.activity_check_daily);
		preferenceUtil = new PreferenceUtil(this);
		initView();
		initListener();
		// initView must run first, because the response handling below uses dialog, search_value
		// and the list views.
		initFirstDw();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		// On the first start entpName is still empty because initFirstDw answers asynchronously,
		// so no reload happens. When returning from another screen, the logs of the current
		// enterprise are reloaded.
		if (!TextUtils.isEmpty(entpName)) {
			handler.sendEmptyMessage(0);
		}
		super.onStart();
	}

	private void initFirstDw() {
		// Fetches one enterprise (pageSize 1) visible to this user and makes it the current one.
		// On success it triggers the first log load through message 0.
		String ip = commonFields
				.getURL("URL_SERVICE_DAILY_CHECK_YYZS100");
		Log.i("TAG", ip + "1");

		RequestParams params = new RequestParams();
		try {
			handler.sendEmptyMessage(100);

			params.put("startIndex", "0");
			params.put("pageSize", "1");
			params.put("userId", PreferenceUtil.getUserName());
			// Role "7" sends a mohu value chosen by the user's real name plus cleanType 0. Role
			// "3" sends its user name as contTel with cleanType -1. Other roles send no filter.
			if ("7".equals(muser.getRoleId())) {
			    if ("TGL".equals(muser.getuRealname())) {

					params.put("mohu", "广聆");

				} else if ("TQD".equals(muser.getuRealname())) {

					params.put("mohu", "乾铎");

				} else if ("TZY".equals(muser.getuRealname())) {

					params.put("mohu", "中映");

				} else if ("TQS".equals(muser.getuRealname())) {

					params.put("mohu", "勤世");

				} else if ("TFC".equals(muser.getuRealname())) {

					params.put("mohu", "富程");

				} else if ("TZB".equals(muser.getuRealname())) {

					params.put("mohu", "政宝");

				} else if ("TPE".equals(muser.getuRealname())) {

					params.put("mohu", "普恩");

				}

				params.put("cleanType", "0");
			} else if ("3".equals(muser.getRoleId())) {

				params.put("contTel", muser.getUserName());
				params.put("cleanType", "-1");
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		AsyncHttpClient client = new AsyncHttpClient();
		client.post(ip, params, new HttpResponseHandler(
				CheckDailyActivity.this, null) {
			@Override
			public void success(JSONObject response) {
				try {
					String result = response.getString("result");
					// Only a "success" result is read. Its data field is a JSON array encoded as a
					// string, so it is parsed a second time.
					if ("success".equals(result)) {
						String temp = response.getString("data");
						JSONArray jsonArray = new JSONArray(temp);
						if (jsonArray.length() == 0) {
							handler.sendEmptyMessage(2);
							runOnUiThread(new Runnable() {
								public void run() {
									Toast.makeText(CheckDailyActivity.this,
											"暂无饭店数据", Toast.LENGTH_LONG).show();
								}
							});
						} else {
							// The id and name come from the enterpriseList object of element 0
							// only. Further elements are ignored.
							entpId = jsonArray.getJSONObject(0)
									.getJSONObject("enterpriseList")
									.getString("ENTP_ID");
							entpName = jsonArray.getJSONObject(0)
									.getJSONObject("enterpriseList")
									.getString("ENTP_NAM");
							// The dialog opened by message 100 stays up here, because GetDataTask
							// dismisses it after the log load.
							handler.sendEmptyMessage(0);
						}
					} else {
						handler.sendEmptyMessage(2);
						runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(CheckDailyActivity.this, "返回错误",
										Toast.LENGTH_LONG).show();
							}
						});
					}
				} catch (Exception e) {
					// A malformed response dismisses the dialog but shows no toast.
					handler.sendEmptyMessage(2);
					e.printStackTrace();
				}
			}

			@Override
			public void error(JSONObject jsonObject) {
				handler.sendEmptyMessage(2);
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(CheckDailyActivity.this, "网络异常，请检查后重试",
								1000).show();
					}
				});
			}
		});
	}

	/**
	 * Funnels UI work onto the main thread. Code 0 selects the stored enterprise and reloads logs.
	 * Code 1 parses fdString into picker rows. Code 2 dismisses the dialog. Code 100 shows it.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 0:
				// setText also fires the search box's TextWatcher, so selecting an enterprise
				// starts an EntpTask for that name as well as the log load.
				search_value.setText(entpName);
				search_value.setTag(entpId);
				new GetDataTask().execute();
				break;

			case 1:
				try {
					JSONArray result = new JSONArray(fdString);
					for (int i = 0; i < result.length(); i++) {
						String entpNam = ((JSONObject) result.get(i))
								.getString("entpNam");
						String entpId = ((JSONObject) result.get(i))
								.getString("entpId");

						HashMap<String, String> map = new HashMap<String, String>();
						map.put("entpNam", entpNam);
						map.put("entpId", entpId);
						fanDList.add(map);
					}
					fdAdapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 2:
				try {
					dialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 100:
				try {
					// The isShowing check keeps back-to-back requests from showing the dialog
					// twice. The delayed dismiss caps every spinner at 6000 ms even if the
					// response never comes.
					if (!dialog.isShowing()) {
						dialog.show();
					}
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							try {
								dialog.dismiss();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}, 6000);
				} catch (Exception e) {
				 e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Loads the first page of logs for entpId and replaces the whole list.
	 */
	private class GetDataTask extends AsyncTask<String, Integer, String> {
		private String s;

		@Override
		protected void onPreExecute() {
			// Resets the cursor even when the caller already did, so every first-page load asks
			// for startIndex 0.
			startIndex = 0;

			handler.sendEmptyMessage(100);

			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			// Builds a form-encoded body by plain concatenation. With startIndex 0, pageSize 5 and
			// the current ids it reads startIndex=0&pageSize=5&entpId=…&userId=….
			String temp = "";
			temp += "startIndex=" + startIndex;
			temp += "&pageSize=" + pageSize;
			temp += "&entpId=" + entpId;
			temp += "&userId=" + muser.getuId();
			s = NetWorkUtil
					.postForm(
							commonFields
									.getURL("URL_SERVICE_DAILY_CHECK_SELHOTELLOG"),
							temp);
			Log.i("TAG",
					commonFields
							.getURL("URL_SERVICE_DAILY_CHECK_SELHOTELLOG")
							+ "2");
			publishProgress(0);
			return s;
		}

		@Override
		protected void onPostExecute(String result) {
			// Cleared first so a failed parse leaves an empty string. initData then fails on new
			// JSONArray(""), catches the error, and the list stays empty.
			contentString = "";
			try {
				dialog.dismiss();
				JSONObject jsonObject = new JSONObject(result);
				contentString = jsonObject.getString("data");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			list.clear();
			initData();
			// A new adapter is set on each first-page load. GetNextPageTask relies on this instance
			// existing before it runs.
			sbjhAdapter = new CheckDailyAdapter(CheckDailyActivity.this, list);
			mPullRefreshListView.setAdapter(sbjhAdapter);
			sbjhAdapter.notifyDataSetChanged();
			mPullRefreshListView.onRefreshComplete();
		}
	}

	/**
	 * Converts contentString, a JSON array of log objects, into rows of list. It appends only and
	 * never clears, so callers decide between replacing and paging.
	 */
	private void initData() {
		try {
			JSONArray result = new JSONArray(contentString);
			if (result.length() > 0) {
				for (int i = 0; i < result.length(); i++) {
					String logNo = ((JSONObject) result.get(i))
							.getString("logNo");
					String logUser = ((JSONObject) result.get(i))
							.getString("logUser").replace("null", "");
					String logContent = ((JSONObject) result.get(i))
							.getString("logContent").replace("null", "");
					String logResult = ((JSONObject) result.get(i))
							.getString("logResult").replace("null", "");
					String logComment = ((JSONObject) result.get(i))
							.getString("logComment").replace("null", "");
					String logDate = ((JSONObject) result.get(i))
							.getString("logDate").replace("null", "");
					String imgList = ((JSONObject) result.get(i))
							.getString("imgList");

					HashMap<String, String> map = new HashMap<String, String>();
					map.put("logNo", logNo);
					map.put("logUser", logUser);
					map.put("logContent", logContent);
					map.put("logResult", logResult);
					map.put("logComment", logComment);
					map.put("logDate", logDate);
					map.put("imgList", imgList);
					list.add(map);
					Log.i("TAG", list.toString());
				}
				mPullRefreshListView.getRefreshableView().smoothScrollBy(-1, 10);
			} else {
				// An empty page leaves list untouched and only shows a toast, so a pull-up past
				// the end keeps the earlier rows.
				Toast.makeText(this, "没有更多数据！", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @description 初始化监听器
	 */
	private void initListener() {
		// Focus decides which list is visible. Focused shows the enterprise picker, the back
		// button and the keyboard. Unfocused restores the log list.
		search_value.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if (hasFocus) {
					openSoftInput(true);
					back.setVisibility(View.VISIBLE);
					mPullRefreshListView.setVisibility(View.GONE);
					fdParant.setVisibility(View.VISIBLE);
				} else {
					openSoftInput(false);
					back.setVisibility(View.GONE);
					mPullRefreshListView.setVisibility(View.VISIBLE);
					fdParant.setVisibility(View.GONE);
				}
			}

		});
		search_value.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.toString().length() > 0) {
					remove_value.setVisibility(View.VISIBLE);
				} else {
					remove_value.setVisibility(View.GONE);
				}
				// Each edit, including one made by code, clears the picker and runs a fresh
				// first-page EntpTask with the current text.
				fanDList.clear();
				new EntpTask().execute();
			}
		});

		fdList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The picked row's id and name become the current enterprise. Clearing focus
				// switches back to the log list before message 0 reloads it.
				startIndex = 0;
				entpId = fanDList.get(position).get("entpId");
				entpName = fanDList.get(position).get("entpNam");
				search_value.clearFocus();

				handler.sendEmptyMessage(0);
			}
		});
	}

	private void initView() {
		// The dialog is created before any view or request, because every handler message 2 or 100
		// and every task uses it.
		dialog=ProgressDialog.showProgressDialog(CheckDailyActivity.this, "数据加载中", false, null);
		fdParant = (LinearLayout) findViewById(R.id.fdParant);
		fdList = (PullToRefreshListView) findViewById(R.id.fdList);
		fdAdapter = new FDAdapter(this, fanDList);
		fdList.setAdapter(fdAdapter);
		// The picker and the log list each get their own pull listener, which keeps their paging
		// cursors separate.
		fdList.setOnRefreshListener(onRefreshListener);
		// 软键盘
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		title_left_ll = (LinearLayout) findViewById(R.id.title_left_ll);
		title_left_img = (ImageView) findViewById(R.id.title_left_img);
		back = (TextView) findViewById(R.id.back);
		search_value = (EditText) findViewById(R.id.search_value);
		remove_value = (ImageView) findViewById(R.id.remove_value);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_listview);
		mPullRefreshListView.setOnRefreshListener(onRefreshListener1);

		title_right_ll = (LinearLayout) findViewById(R.id.title_right_ll);
		title_right_img = (ImageView) findViewById(R.id.title_right_img);
		title_middle_tv = (TextView) findViewById(R.id.title_middle_title);
		title_middle_tv.setText("检查日志");
		title_left_img.setImageResource(R.drawable.back2x);
		title_left_img.setVisibility(View.VISIBLE);

		serviceImg = (ImageView) findViewById(R.id.fuwuImg);
		serviceImg.setImageResource(R.drawable.fuwu_lan);
		serviceBtn = (TextView) findViewById(R.id.fuwuTv);
		serviceBtn.setTextColor(getResources().getColor(
				R.color.bottom_selected_text_color));
		shouYe = (LinearLayout) findViewById(R.id.bottom1);
		fuWu = (LinearLayout) findViewById(R.id.bottom2);
		ziXun = (LinearLayout) findViewById(R.id.bottom3);
		guanLi = (LinearLayout) findViewById(R.id.bottom5);
		woDe = (LinearLayout) findViewById(R.id.bottom4);
		shouYe.setOnClickListener(this);
		fuWu.setOnClickListener(this);
		ziXun.setOnClickListener(this);
		woDe.setOnClickListener(this);
		guanLi.setOnClickListener(this);
		title_right_ll.setOnClickListener(this);
		title_left_ll.setOnClickListener(this);
		back.setOnClickListener(this);
		remove_value.setOnClickListener(this);

		// Roles 6 to 9 get the add button and long-press delete. All other roles see only the
		// read-only list.
		if ("6".equals(muser.getRoleId()) || "7".equals(muser.getRoleId())
				|| "8".equals(muser.getRoleId()) || "9".equals(muser.getRoleId())) {
			title_right_img.setImageResource(R.drawable.add_2x);
			title_right_img.setVisibility(View.VISIBLE);
			mPullRefreshListView
					.getRefreshableView()
					.setOnItemLongClickListener(
							new AdapterView.OnItemLongClickListener() {
								@Override
								public boolean onItemLongClick(
										AdapterView<?> parent, View view,
										final int position, long id) {
									AlertDialog mAlertDialog = new AlertDialog.Builder(
											CheckDailyActivity.this, 5)
											.setTitle("提示")
											.setIcon(
													android.R.drawable.btn_star_big_on)
											.setMessage("确定删除吗？")
											.setPositiveButton(
													"确定",
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(
																DialogInterface dialog,
																int which) {
															// The row is removed locally right away, whatever
															// the server later answers to delete.
															delete(list.get(
																	position)
																	.get("logNo"));
															list.remove(position);
															sbjhAdapter
																	.notifyDataSetChanged();
														}
													})
											.setNegativeButton(
													"取消",
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(
																DialogInterface dialog,
																int which) {
														}
													}).create();
									mAlertDialog.show();
									return true;
								}
							});
		} else {
			title_right_img.setVisibility(View.GONE);
		}

		mPullRefreshListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent(CheckDailyActivity.this,
								CheckLogDetailActivity.class);
						// from=2 opens an existing log by logNo. The add button uses from=1 with
						// no logNo, so the same screen creates a new one.
						intent.putExtra("from", "2");
						intent.putExtra("logNo", list.get(position).get("logNo"));// 传id
						Log.d("TAG", list.get(position).get("logNo"));
						// The enterprise is sent under the extra keys content and enptName, which
						// the detail screen reads.
						intent.putExtra("content", entpId);
						intent.putExtra("enptName", entpName);
						startActivity(intent);
						overridePendingTransition(0, 0);
					}

				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.remove_value:
			remove_value.setVisibility(View.GONE);
			search_value.setText("");
			break;
		// Clearing focus triggers the focus listener, which hides the picker and the keyboard.
		case R.id.back:
			search_value.clearFocus();
			break;
		case R.id.title_left_ll:
			openSoftInput(false);
			finish();
			overridePendingTransition(0, 0);
			break;
		case R.id.title_right_ll:
			Intent intent = new Intent(CheckDailyActivity.this,
					CheckLogDetailActivity.class);
			intent.putExtra("from", "1");
			intent.putExtra("content", entpId);// 传id
			intent.putExtra("enptName", entpName);
			startActivity(intent);
			overridePendingTransition(0, 0);
			break;
		case R.id.bottom1:
			Intent homeIntent = new Intent();
			// Home goes to the single-restaurant screen only for role "3" with manage number "1".
			// Otherwise it goes to the general home screen.
			if ("3".equals(muser.getRoleId()) && "1".equals(muser.getManageNum())) {
				homeIntent.setClass(this, SingleRestaurantDetailsActivity.class);
			} else {
				homeIntent.setClass(this, ShouYActivity.class);
			}
			startActivity(homeIntent);
			finish();
			overridePendingTransition(0, 0);
			break;
		case R.id.bottom3:
			Intent newIntent = new Intent(CheckDailyActivity.this,
					NewsActivity.class);
			startActivity(newIntent);
			finish();
			overridePendingTransition(0, 0);
			break;
		// Unlike the other bottom tabs, this one starts its screen without finishing this one.
		case R.id.bottom5:
			Intent guanIntent = new Intent(CheckDailyActivity.this,
					ManageActivity.class);
			startActivity(guanIntent);
			overridePendingTransition(0, 0);
			break;
		case R.id.bottom4:
			Intent myIntent = new Intent(CheckDailyActivity.this,
					MyActivity.class);
			startActivity(myIntent);
			finish();
			overridePendingTransition(0, 0);
			break;
		}
	}

	/**
	 * @param logNo
	 * @description 删除检查记录
	 */
	private void delete(String logNo) {
		// Sends logNo to the delete endpoint and only reports the outcome with a toast. The caller
		// has already removed the row from list.
		String ip = "";
		RequestParams params = new RequestParams();

		handler.sendEmptyMessage(100);
		try {
			ip = commonFields
					.getURL("URL_SERVICE_DAILY_CHECK_DELETELOG");
			Log.i("TAG", ip + "4");
			params.put("logNo", logNo);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		AsyncHttpClient client = new AsyncHttpClient();
		client.post(ip, params, new HttpResponseHandler(
				CheckDailyActivity.this, null) {
			@Override
			public void success(JSONObject response) {
				try {
					// The dialog is dismissed before the result is read, so a parse failure cannot
					// leave it showing.
					handler.sendEmptyMessage(2);
					String result = response.getString("result");
					if ("success".equals(result)) {
						runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(CheckDailyActivity.this, "删除成功！",
										Toast.LENGTH_LONG).show();
							}
						});
					} else {
						runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(CheckDailyActivity.this, "返回错误",
										Toast.LENGTH_LONG).show();
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void error(JSONObject jsonObject) {
				handler.sendEmptyMessage(2);
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(CheckDailyActivity.this, "网络异常，请检查后重试",
								Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
	}

	/**
	 * @param flag
	 * @description 打开或关闭软键盘
	 */
	private void openSoftInput(boolean flag) {
		if (flag) {
			imm.showSoftInput(search_value, InputMethodManager.SHOW_FORCED);
		} else {
			imm.hideSoftInputFromInputMethod(search_value.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(search_value.getWindowToken(), 0);
		}
	}

	/**
	 * @description 刷新饭店列表
	 */
	private class EntpTask extends AsyncTask<String, Integer, String> {
		private String s;

		@Override
		protected void onPreExecute() {
			handler.sendEmptyMessage(100);
			// Reset before doInBackground, which reads entpStartIndex, so a pull-down or new
			// search always starts at 0.
			entpStartIndex = 0;
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			String ip = commonFields
					.getURL("URL_SERVICE_DAILY_CHECK_SELNAME");
			Log.i("TAG", ip + "5");
			String paramValue = "";
			paramValue += "startIndex=" + entpStartIndex + "&";
			paramValue += "pageSize=" + entpPageSize + "&";
			paramValue += "userId=" + muser.getuId() + "&";
			// Reads the EditText from the worker thread to build the body, for example
			// startIndex=0&pageSize=10&userId=…&entpname=abc.
			paramValue += "entpname=" + search_value.getText().toString().trim();

			// Role "7" adds its real-name code as entpId, and role "3" adds contTel. This mirrors
			// the filters of initFirstDw in the body format of this endpoint.
			if ("7".equals(muser.getRoleId())) {

				if ("TGL".equals(muser.getuRealname())) {

					paramValue += "&entpId=TGL";

				} else if ("TQD".equals(muser.getuRealname())) {

					paramValue += "&entpId=TQD";

				} else if ("TZY".equals(muser.getuRealname())) {

					paramValue += "&entpId=TZY";

				} else if ("TQS".equals(muser.getuRealname())) {

					paramValue += "&entpId=TQS";

				} else if ("TFC".equals(muser.getuRealname())) {

					paramValue += "&entpId=TFC";

				} else if ("TZB".equals(muser.getuRealname())) {

					paramValue += "&entpId=TZB";

				} else if ("TPE".equals(muser.getuRealname())) {

					paramValue += "&entpId=TPE";

				}

			} else if ("3".equals(muser.getRoleId())) {
				paramValue += "&contTel=" + muser.getUserName();
			}
			s = NetWorkUtil.postForm(ip, paramValue);
			publishProgress(0);
			System.err.println(s);
			return s;
		}

		@Override
		protected void onPostExecute(String result) {
			entpListContentString = "";
			try {
				dialog.dismiss();
				JSONObject jsonObject = new JSONObject(result);
				String recode = jsonObject.getString("result");
				// Data is taken only on a "success" result. Any other result leaves the string
				// empty, and initEntpList then adds nothing.
				if ("success".equals(recode)) {
					entpListContentString = jsonObject.getString("data");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Cleared again here because rows from an earlier request may have arrived after the
			// TextWatcher's clear.
			fanDList.clear();
			initEntpList();
			fdAdapter.notifyDataSetChanged();
			fdList.onRefreshComplete();
		}
	}

	/**
	 * Picker paging state: cursor, page size of 10, and the raw data string of the latest page.
	 */
	private int entpStartIndex = 0;
	private int entpPageSize = 10;
	private String entpListContentString = "";

	/**
	 * Appends the next picker page at the current entpStartIndex. The pull-up listener advances
	 * the cursor before this task runs.
	 */
	private class EntpNextPageTask extends AsyncTask<String, Integer, String> {
		private String s;

		@Override
		protected void onPreExecute() {
			handler.sendEmptyMessage(100);
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			String ip = commonFields
					.getURL("URL_SERVICE_DAILY_CHECK_SELNAME");
			Log.i("TAG", ip + "5");
			String paramValue = "";
			paramValue += "startIndex=" + entpStartIndex + "&";
			paramValue += "pageSize=" + entpPageSize + "&";
			paramValue += "userId=" + muser.getuId() + "&";
			paramValue += "entpname=" + search_value.getText().toString().trim();

			if ("7".equals(muser.getRoleId())) {

				if ("TGL".equals(muser.getuRealname())) {

					paramValue += "&entpId=TGL";

				} else if ("TQD".equals(muser.getuRealname())) {

					paramValue += "&entpId=TQD";

				} else if ("TZY".equals(muser.getuRealname())) {

					paramValue += "&entpId=TZY";

				} else if ("TQS".equals(muser.getuRealname())) {

					paramValue += "&entpId=TQS";

				} else if ("TFC".equals(muser.getuRealname())) {

					paramValue += "&entpId=TFC";

				} else if ("TZB".equals(muser.getuRealname())) {

					paramValue += "&entpId=TZB";

				} else if ("TPE".equals(muser.getuRealname())) {

					paramValue += "&entpId=TPE";

				}

			} else if ("3".equals(muser.getRoleId())) {
				paramValue += "&contTel=" + muser.getUserName();
			}
			s = NetWorkUtil.postForm(ip, paramValue);
			publishProgress(0);
			System.err.println(s);
			return s;
		}

		@Override
		protected void onPostExecute(String result) {
			entpListContentString = "";
			try {
				dialog.dismiss();
				JSONObject jsonObject = new JSONObject(result);
				// No result check is made, so any response with a data field is appended.
				entpListContentString = jsonObject.getString("data");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			initEntpList();
			fdAdapter.notifyDataSetChanged();
			fdList.onRefreshComplete();
			super.onPostExecute(result);
		}
	}

	private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			new EntpTask().execute();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// The cursor grows by 1 per pull-up, so the second page is requested as startIndex=1.
			entpStartIndex++;
			new EntpNextPageTask().execute();
		}
	};

	private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener1 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			startIndex = 0;
			new GetDataTask().execute();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Incremented before the task reads it, so the first pull-up after a fresh load asks
			// for startIndex 1.
			startIndex++;
			new GetNextPageTask().execute();
		}
	};

	/**
	 * @description 加载更多检查日志
	 *
	 */
	private class GetNextPageTask extends AsyncTask<String, Integer, String> {
		private String s;

		@Override
		protected void onPreExecute() {
			handler.sendEmptyMessage(100);
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			String temp = "";
			temp += "startIndex=" + startIndex;
			temp += "&pageSize=" + pageSize;
			temp += "&entpId=" + entpId;
			temp += "&userId=" + muser.getuId();
			s = NetWorkUtil
					.postForm(
							commonFields
									.getURL("URL_SERVICE_DAILY_CHECK_SELHOTELLOG"),
							temp);
			Log.i("TAG",
					commonFields
							.getURL("URL_SERVICE_DAILY_CHECK_SELHOTELLOG")
							+ "3");
			publishProgress(0);
			return s;
		}

		@Override
		protected void onPostExecute(String result) {
			contentString = "";
			try {
				dialog.dismiss();
				JSONObject jsonObject = new JSONObject(result);
				contentString = jsonObject.getString("data");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			initData();
			// sbjhAdapter must already exist from a GetDataTask, which has always run by the time
			// a pull-up is possible after a load.
			sbjhAdapter.notifyDataSetChanged();
			mPullRefreshListView.onRefreshComplete();
			super.onPostExecute(result);
		}
	}

	/**
	 * @description 初始化饭店列表
	 */
	private void initEntpList() {
		// Appends the entries in entpListContentString to fanDList. An empty string, left by a
		// failed or non-success response, adds nothing and shows no toast.
		try {
			if (!"".equals(entpListContentString)) {
				JSONArray result = new JSONArray(entpListContentString);
				if (result.length() > 0) {
					for (int i = 0; i < result.length(); i++) {
						String entpNam = ((JSONObject) result.get(i))
								.getString("entpNam");
						String entpId = ((JSONObject) result.get(i))
								.getString("entpId");

						HashMap<String, String> map = new HashMap<String, String>();
						map.put("entpNam", entpNam);
						map.put("entpId", entpId);
						fanDList.add(map);
					}
				} else {
					// An empty array with no rows yet means the search matched nothing. An empty
					// array with existing rows means paging reached the end.
					if (fanDList.size() == 0) {
						Toast.makeText(this, "暂无数据！", Toast.LENGTH_SHORT).show();
					} else {
						fdList.setVisibility(View.VISIBLE);
						Toast.makeText(this, "没有更多数据！", Toast.LENGTH_SHORT).show();
					}

				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		// The keyboard is hidden on pause and stop, so it does not stay up over the next screen.
		openSoftInput(false);
		super.onPause();
	}

	@Override
	protected void onStop() {
		openSoftInput(false);
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters from the app-wide activity lists that onCreate joined, so they never keep a
		// destroyed screen.
		ExitApp.getInstance().removeActivity(this);
		ExitApp.getInstance().removeServiceActivity(this);
	}
}
