/*
 * Shows fault records that match a search term passed in the launching intent, as a paged
 * pull-to-refresh list with two tabs that switch between the GZ_ZD and GZ_JHQ list endpoints.
 * onCreate builds the views and then starts GetDataTask, which posts a form with paging, user and
 * search parameters and replaces the list. Pulling up runs GetNextPageTask, which posts the same
 * form and appends the results. Both tasks share startIndex, isInstallFlg and listDatas, parse the
 * response's data string through initData, and show the loading dialog through myHandler. Tapping
 * a row opens GuZhangDetailActivity, and the bottom bar switches to other sections.
 */
package com.garbedor.hpzline;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garbedor.hpzline.adapter.GuZhangListAdapter;
import com.garbedor.hpzline.model.GuZhangPo;
import com.garbedor.hpzline.model.User;
import com.garbedor.hpzline.util.CommonFields;
import com.garbedor.hpzline.util.ExitApp;
import com.garbedor.hpzline.util.NetWorkUtil;
import com.garbedor.hpzline.util.PreferenceUtil;
import com.garbedor.hpzline.util.ProgressDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 故障列表搜索结果跳转页面（此页面是搜索完成跳跳入页面）
 *
 */
@SuppressLint("HandlerLeak")
public class GuZhangSearchResultActivity extends Activity {
	/**
	 * Signed-in user read from preferences under "currentuser", or a fresh User if none is stored;
	 * its role, id and real name shape the request parameters and choose where the home tab leads.
	 */
	private User muser;
	private LinearLayout shouYe;
	private LinearLayout fuWu;
	private LinearLayout ziXun;
	private LinearLayout woDe;
	private LinearLayout guanLi;
	private ImageView serviceImg;
	private TextView serviceBtn;
	private Dialog dialog;
	private LinearLayout title_left_ll;
	private ImageView title_left_return_iv;
	private TextView titleMiddle, restaurant_tab_one, restaurant_tab_two;
	private CommonFields commonFields;
	/**
	 * Raw JSON array text taken from the last response's data field; both tasks reset it to empty
	 * before parsing, so a response without usable data adds no rows.
	 */
	private String listContentString = "";
	/**
	 * The same list instance is handed to listAdapter, so rows are cleared and appended in place
	 * and each change must be followed by notifyDataSetChanged.
	 */
	private ArrayList<GuZhangPo> listDatas = new ArrayList<GuZhangPo>();
	private GuZhangListAdapter listAdapter;
	private PullToRefreshListView pListView;
	/**
	 * Paging value sent to the server; tab switches, pull-down and every GetDataTask set it back
	 * to 0.
	 */
	private int startIndex = 0;
	private int pageSize = 10;
	private RelativeLayout background;
	/**
	 * Selected tab: "0" for the first tab, "1" for the second; it picks the endpoint and the isZD
	 * extra passed to the detail screen.
	 */
	private String isInstallFlg = "0";
	/**
	 * Search term read from the intent extras and sent as entpName.
	 */
	private String entry;
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		muser = (User) PreferenceUtil.getObject(this, "currentuser",
				new User());
		// Registered in both of ExitApp's lists here; onDestroy removes it from both.
		ExitApp.getInstance().addActivity(this);
		ExitApp.getInstance().addServiceActivity(this);
		setContentView(R.layout.activity_guzhang_search_result);
		commonFields = CommonFields.getInstance(this);
		// initView must run before getData, because GetDataTask's onPreExecute touches pListView,
		// background and the dialog created there.
		initView();
		getData();
		// fuWu gets the listener but has no case in onClickListener, so tapping it does nothing on
		// this screen.
		setOnClickListener(shouYe, fuWu, ziXun, guanLi, woDe, title_left_ll,
				restaurant_tab_one, restaurant_tab_two);
	}

	private void initView() {
		serviceImg = (ImageView) findViewById(R.id.fuwuImg);
		// The service item of the bottom bar is drawn as selected, since this screen belongs to
		// that section.
		serviceImg.setImageResource(R.drawable.fuwu_lan);
		serviceBtn = (TextView) findViewById(R.id.fuwuTv);
		serviceBtn.setTextColor(getResources().getColor(
				R.color.bottom_selected_text_color));
		shouYe = (LinearLayout) findViewById(R.id.bottom1);
		fuWu = (LinearLayout) findViewById(R.id.bottom2);
		ziXun = (LinearLayout) findViewById(R.id.bottom3);
		woDe = (LinearLayout) findViewById(R.id.bottom4);
		guanLi = (LinearLayout) findViewById(R.id.bottom5);
		title_left_return_iv = (ImageView) findViewById(R.id.title_left_img);
		title_left_return_iv.setVisibility(View.VISIBLE);
		title_left_ll = (LinearLayout) findViewById(R.id.title_left_ll);
		titleMiddle = (TextView) findViewById(R.id.title_middle_title);
		titleMiddle.setText("搜索结果");
		restaurant_tab_one = (TextView) findViewById(R.id.restaurant_tab_one);
		restaurant_tab_two = (TextView) findViewById(R.id.restaurant_tab_two);
		background = (RelativeLayout) findViewById(R.id.backNo);
		// 下拉刷新对象
		pListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		pListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(GuZhangSearchResultActivity.this,
						GuZhangDetailActivity.class);
				// The detail screen receives isZD "1" when the first tab is active and "2"
				// otherwise.
				if ("0".equals(isInstallFlg)) {
					intent.putExtra("isZD", "1");
				} else {
					intent.putExtra("isZD", "2");
				}
				intent.putExtra("from", "2");
				// The row's id is passed as content, looked up by the clicked position in
				// listDatas.
				intent.putExtra("content", listDatas.get(position).getId());
				startActivity(intent);
				overridePendingTransition(0, 0);
			}
		});
		// 设置Adapter
		listAdapter = new GuZhangListAdapter(this, listDatas);
		pListView.setAdapter(listAdapter);
		// 设置刷新事件监听
		pListView.setOnRefreshListener(onRefreshListener);
		// 数据加载提示触控
		dialog = ProgressDialog.showProgressDialog(
				GuZhangSearchResultActivity.this, "数据加载中", false, null);
	}

	/**
	 * 获取数据
	 */
	private void getData() {
		// The activity must be started with an extras bundle, otherwise getExtras returns null and
		// these lookups fail.
		entry = getIntent().getExtras().getString("entry");
		type = getIntent().getExtras().getString("type");
		new GetDataTask().execute();
	}

	/**
	 * 为组件添加事件监听
	 * 
	 * @param views
	 */
	private void setOnClickListener(View... views) {
		for (View view : views) {
			view.setOnClickListener(onClickListener);
		}
	}

	/**
	 * 封装组件点击事件
	 */
	private OnClickListener onClickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			Intent intent;
			switch (view.getId()) {
			case R.id.restaurant_tab_one:
				// Switching tabs restarts paging and reloads; GetDataTask clears the old rows
				// before adding the new tab's rows.
				startIndex = 0;
				isInstallFlg = "0";
				restaurant_tab_one.setBackgroundResource(R.drawable.service_tab_left_border_selected);
				restaurant_tab_two.setBackgroundResource(R.drawable.service_tab_right_border_shape);
				restaurant_tab_one.setTextColor(getResources().getColor(R.color.white));
				restaurant_tab_two.setTextColor(getResources().getColor(R.color.text_fill_color));
				new GetDataTask().execute();
				break;
			case R.id.restaurant_tab_two:
				startIndex = 0;
				isInstallFlg = "1";
				restaurant_tab_two.setBackgroundResource(R.drawable.service_tab_right_border_selected);
				restaurant_tab_one.setBackgroundResource(R.drawable.service_tab_left_border_shape);
				restaurant_tab_two.setTextColor(getResources().getColor(R.color.white));
				restaurant_tab_one.setTextColor(getResources().getColor(R.color.text_fill_color));
				new GetDataTask().execute();
				break;
			case R.id.title_left_ll:
				finish();
				overridePendingTransition(0, 0);
				break;
			case R.id.bottom1:
				// 首页
				intent = new Intent();
				// A user with role "3" and manageNum "1" lands on SingleRestaurantDetailsActivity;
				// everyone else goes to ShouYActivity.
				if ("3".equals(muser.getRoleId()) && "1".equals(muser.getManageNum())) {
					intent.setClass(GuZhangSearchResultActivity.this,
							SingleRestaurantDetailsActivity.class);
				} else {
					intent.setClass(GuZhangSearchResultActivity.this,
							ShouYActivity.class);
				}
				startActivity(intent);
				finish();
				overridePendingTransition(0, 0);
				break;
			case R.id.bottom3:
				//咨询
				intent = new Intent(GuZhangSearchResultActivity.this,NewsActivity.class);
				startActivity(intent);
				finish();
				overridePendingTransition(0, 0);
				break;
			case R.id.bottom5:
				//管理
				intent = new Intent(GuZhangSearchResultActivity.this,ManageActivity.class);
				startActivity(intent);
				overridePendingTransition(0, 0);
				break;
			case R.id.bottom4:
				//我的
				intent = new Intent(GuZhangSearchResultActivity.this,MyActivity.class);
				startActivity(intent);
				finish();
				overridePendingTransition(0, 0);
				break;
			}
		}
	};

	/**
	 * 数据解析 封装进List
	 */
	private void initData() {
		try {
			// Each array element must carry every field read below; a missing one throws, and the
			// catch drops that element and all elements after it.
			JSONArray jarray = new JSONArray(listContentString);
			if (jarray.length() > 0) {
				for (int i = 0; i < jarray.length(); i++) {
					String id = ((JSONObject) jarray.get(i)).getString("id");
					String entpNo = ((JSONObject) jarray.get(i)).getString("entpNo");
					String entpName = ((JSONObject) jarray.get(i)).getString("entpName");
					String entpAdr = ((JSONObject) jarray.get(i)).getString("entpAdr");
					String telephone=((JSONObject) jarray.get(i)).getString("telephone");
					String recordtime = ((JSONObject) jarray.get(i)).getString("recordtime");
					String entpPer = ((JSONObject) jarray.get(i)).getString("entpPer");
					String fialCause = ((JSONObject) jarray.get(i)).getString("fialCause");
					// advices is not read from the response and is always empty.
					String advices = "";
					String result = ((JSONObject) jarray.get(i)).getString("result");
					String inserttime = ((JSONObject) jarray.get(i)).getString("inserttime");
					GuZhangPo guZhangPo = new GuZhangPo(id, entpNo, entpName,entpAdr,telephone,
							recordtime, entpPer, fialCause, advices, result, inserttime);
					listDatas.add(guZhangPo);
				}
				// Scrolls the list by one pixel after rows are appended.
				pListView.getRefreshableView().smoothScrollBy(-1,10);
			} else {
				// An empty array shows the placeholder only when nothing is listed yet; with rows
				// already present, it means paging ran out, so a toast is shown instead.
				if (listDatas.size() == 0) {
					pListView.setVisibility(View.GONE);
					background.setVisibility(View.VISIBLE);
				} else {
					pListView.setVisibility(View.VISIBLE);
					background.setVisibility(View.GONE);
					Toast.makeText(GuZhangSearchResultActivity.this, "没有更多数据！",
							Toast.LENGTH_SHORT).show();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ExitApp.getInstance().removeActivity(this);
		ExitApp.getInstance().removeServiceActivity(this);
	}

	// 刷新监听
	private OnRefreshListener2<ListView> onRefreshListener = new OnRefreshListener2<ListView>() {
		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			startIndex = 0;
			new GetDataTask().execute();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// startIndex grows by one per pull, not by pageSize. After two pulls it is 2 while
			// pageSize stays 10. GetNextPageTask does not reset it.
			startIndex = startIndex+1;
			new GetNextPageTask().execute();
		}
	};

	/**
	 * 从网上获取数据
	 * 
	 */
	private class GetDataTask extends AsyncTask<String, Integer, String> {
		private String response;

		@Override
		protected void onPreExecute() {
			// Every full load starts from the first page, whatever startIndex held before.
			startIndex = 0;
			pListView.setVisibility(View.VISIBLE);
			background.setVisibility(View.GONE);
			// Message 100 makes myHandler show the dialog and schedule its dismissal.
			myHandler.sendEmptyMessage(100);
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			// 获取故障列表的服务器地址
			String url = "";
			String param_bir = "";
			// The tab flag picks the endpoint: "0" selects the GZ_ZD list, anything else the
			// GZ_JHQ list. GetNextPageTask uses the same choice.
			if ("0".equals(isInstallFlg)) {
				url = commonFields.getURL("URL_SERVICE_GZ_ZD_LIST");
			} else {
				url = commonFields.getURL("URL_SERVICE_GZ_JHQ_LIST");
			}
			// 参数
			param_bir += "startIndex=" + startIndex + "&";
			param_bir += "pageSize=" + pageSize + "&";
			param_bir += "userId=" + muser.getuId() + "&";
			// For role "7", entpId1 is added only for these seven real names; other role-7 users
			// send no entpId1.
			if ("7".equals(muser.getRoleId())) {
				if("TGL".equals(muser.getuRealname())){
					param_bir += "entpId1=" + muser.getuRealname();
				}else if("TQD".equals(muser.getuRealname())){
					param_bir += "entpId1=" + muser.getuRealname();
				}else if("TZY".equals(muser.getuRealname())) {
					param_bir += "entpId1=" + muser.getuRealname();
				}else if("TQS".equals(muser.getuRealname())) {
					param_bir += "entpId1=" + muser.getuRealname();
				}else if("TFC".equals(muser.getuRealname())) {
					param_bir += "entpId1=" + muser.getuRealname();
				}else if("TZB".equals(muser.getuRealname())) {
					param_bir += "entpId1=" + muser.getuRealname();
				}else if("TPE".equals(muser.getuRealname())) {
					param_bir += "entpId1=" + muser.getuRealname();
				}
			} else {
				// Users who are not role "7" send a second, blank userId field.
				param_bir += "userId= ";
			}
			// Example for a role-3 user with id 42 searching abc:
			// "startIndex=0&pageSize=10&userId=42&userId= &entpName=abc".
			param_bir += "&entpName="+entry;
			response = NetWorkUtil.postForm(url, param_bir);
			publishProgress(0);
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			dialog.dismiss();
			listContentString = "";
			try {
				JSONObject jobject = new JSONObject(result);
				// Rows are taken only when result is "success"; any other result leaves
				// listContentString empty and the list cleared.
				if ("success".equals(jobject.getString("result"))) {
					listContentString = jobject.getString("data");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The list is cleared only here, so a first-page load replaces the rows. GetNextPageTask
			// skips the clear, so later pages are appended.
			listDatas.clear();
			initData();
			listAdapter.notifyDataSetChanged();
			pListView.onRefreshComplete();
		}
	}

	// 加载更多
	private class GetNextPageTask extends AsyncTask<String, Integer, String> {
		private String response;

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			myHandler.sendEmptyMessage(100);
		}

		@Override
		protected String doInBackground(String... params) {
			// 获取故障列表的服务器地址
			String url = "";
			String param_bir = "";
			if ("0".equals(isInstallFlg)) {
				url = commonFields.getURL("URL_SERVICE_GZ_ZD_LIST");
			} else {
				url = commonFields.getURL("URL_SERVICE_GZ_JHQ_LIST");
			}
			// 参数
			param_bir += "startIndex=" + startIndex + "&";
			param_bir += "pageSize=" + pageSize + "&";
			param_bir += "userId=" + muser.getuId() + "&";
			if ("7".equals(muser.getRoleId())) {
				if("TGL".equals(muser.getuRealname())){
					param_bir += "entpId1=" + muser.getuRealname();
				}else if("TQD".equals(muser.getuRealname())){
					param_bir += "entpId1=" + muser.getuRealname();
				}else if("TZY".equals(muser.getuRealname())) {
					param_bir += "entpId1=" + muser.getuRealname();
				}else if("TQS".equals(muser.getuRealname())) {
					param_bir += "entpId1=" + muser.getuRealname();
				}else if("TFC".equals(muser.getuRealname())) {
					param_bir += "entpId1=" + muser.getuRealname();
				}else if("TZB".equals(muser.getuRealname())) {
					param_bir += "entpId1=" + muser.getuRealname();
				}else if("TPE".equals(muser.getuRealname())) {
					param_bir += "entpId1=" + muser.getuRealname();
				}
			} else {
				param_bir += "userId= ";
			}
			param_bir += "&entpName="+entry;
			response = NetWorkUtil.postForm(url, param_bir);
			publishProgress(0);
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			dialog.dismiss();
			listContentString = "";
			try {
				JSONObject jobject = new JSONObject(result);
				// The data field is read without checking result; if it is absent, the
				// JSONException leaves listContentString empty and nothing is appended.
				listContentString = jobject.getString("data");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			initData();
			listAdapter.notifyDataSetChanged();
			pListView.onRefreshComplete();
			super.onPostExecute(result);
		}
	}

	/**
	 * Runs on the main thread, so the tasks' onPreExecute can post message 100 to show the shared
	 * dialog.
	 */
	private Handler myHandler = new Handler() {
		public void handleMessage(Message message) {
			super.handleMessage(message);
			switch (message.what) {
			case 100:
				try {
					if (!dialog.isShowing()) {
						dialog.show();
					}
					// Dismisses the dialog after 6000 ms even if a request has not returned; every
					// message 100 schedules another timer.
					myHandler.postDelayed(new Runnable() {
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
			}
		}
	};
}
