/*
 * Shows a server-side restaurant search for the "entry" text passed in the starting Intent as a
 * pull-to-refresh list, split by two tabs into installable and non-installable results. onCreate
 * builds the views, then getData starts GetDataTask, which posts the search form off the UI
 * thread. The reply's "data" array is parsed by initData into listDatas, which the adapter
 * displays. Pulling down, switching tabs or pulling up reuses the shared startIndex, isInstallFlg
 * and listContentString fields: the first two replace the list, while pulling up appends the next
 * page. The bottom bar and title button leave for other screens.
 */
package com.garbedor.hpzline;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garbedor.hpzline.adapter.RestaurantListAdapter;
import com.garbedor.hpzline.model.RestaurantPo;
import com.garbedor.hpzline.model.User;
import com.garbedor.hpzline.util.CommonFields;
import com.garbedor.hpzline.util.ExitApp;
import com.garbedor.hpzline.util.NetWorkUtil;
import com.garbedor.hpzline.util.PreferenceUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RestaurantSearchResultActivity extends Activity {

	private LinearLayout shouYe;
	private LinearLayout fuWu;
	private LinearLayout ziXun;
	private LinearLayout guanLi;
	private LinearLayout woDe;
	private ImageView serviceImg;
	private TextView serviceBtn;
	private LinearLayout title_left_ll;
	private TextView restaurant_tab_one;
	private TextView restaurant_tab_two;
	private ImageView title_left_return_iv;
	private TextView titleMiddle;
	private String listContentString = "";
	/**
	 * Owned by the adapter as well, so it is only changed in place (clear and add), followed by
	 * notifyDataSetChanged.
	 */
	private ArrayList<RestaurantPo> listDatas = new ArrayList<RestaurantPo>();
	private PullToRefreshListView pListView;
	private RelativeLayout background;
	private RestaurantListAdapter listAdapter;
	private User muser;
	private CommonFields commonFields;
	/**
	 * Page number sent as the startIndex form field; it is reset to 0 for a fresh load and goes up
	 * by 1 for each pull-up.
	 */
	private int startIndex = 0;
	private int pageSize = 10;
	private String isInstallFlg = "0";//1:不可以安装 0:可以安装
	private String entry;
	private String type;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		muser = (User) PreferenceUtil.getObject(RestaurantSearchResultActivity.this, "currentuser",new User());
		commonFields = CommonFields.getInstance(RestaurantSearchResultActivity.this);
		ExitApp.getInstance().addActivity(this);
		setContentView(R.layout.activity_restaurant_search_result);
		// initView must run before getData, because GetDataTask.onPreExecute touches pListView and
		// background, and before setOnClickListener, which needs the found views.
		initView();
		getData();
		// bottom2 is registered too but has no case in onClickListener, so tapping it does
		// nothing.
		setOnClickListener(shouYe,fuWu,ziXun,guanLi,woDe,title_left_ll,restaurant_tab_one,restaurant_tab_two);
	}

	private void initView(){
		serviceImg = (ImageView) findViewById(R.id.fuwuImg);
		serviceImg.setImageResource(R.drawable.fuwu_lan);
		serviceBtn = (TextView) findViewById(R.id.fuwuTv);
		serviceBtn.setTextColor(getResources().getColor(R.color.bottom_selected_text_color));
		shouYe = (LinearLayout) findViewById(R.id.bottom1);
		fuWu = (LinearLayout) findViewById(R.id.bottom2);
		ziXun = (LinearLayout) findViewById(R.id.bottom3);
		woDe = (LinearLayout) findViewById(R.id.bottom4);
		guanLi = (LinearLayout) findViewById(R.id.bottom5);
		//标题左侧返回键
		title_left_return_iv = (ImageView) findViewById(R.id.title_left_img);
		title_left_return_iv.setVisibility(View.VISIBLE);
		title_left_ll = (LinearLayout) findViewById(R.id.title_left_ll);
		//标题中间的文字
		titleMiddle = (TextView) findViewById(R.id.title_middle_title);
		titleMiddle.setText("搜索结果");
		//Tab
		restaurant_tab_one = (TextView) findViewById(R.id.restaurant_tab_one);
		restaurant_tab_two = (TextView) findViewById(R.id.restaurant_tab_two);
		//背景
		background = (RelativeLayout) findViewById(R.id.backNo);
		// Setting the adapter on the PullToRefreshListView hands it to the wrapped ListView that
		// getRefreshableView returns.
		pListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		pListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(RestaurantSearchResultActivity.this,RestaurantDetailActivity.class);
				intent.putExtra("from", "2");
				// The click position is used directly as an index into listDatas.
				intent.putExtra("content", listDatas.get(arg2).getId());
				startActivity(intent);
				overridePendingTransition(0, 0);
			}
		});
		listAdapter = new RestaurantListAdapter(RestaurantSearchResultActivity.this, listDatas);
		pListView.setAdapter(listAdapter);
		// onRefreshListener is an OnRefreshListener2, so pull-down and pull-up are handled
		// separately.
		pListView.setOnRefreshListener(onRefreshListener);
	}
	/**从上一界面获取数据*/
	private void getData(){
		// getExtras must not be null here; the caller has to supply "entry", which later becomes
		// the entpName form value in every request.
		entry = getIntent().getExtras().getString("entry");
		type = getIntent().getExtras().getString("type");
		new GetDataTask().execute();
		System.out.println("搜索实体===" + entry);
	}
	/**设置监听注册*/
	private void setOnClickListener(View... v) {
		for (int i = 0; i < v.length; i++) {
			v[i].setOnClickListener(onClickListener);
		}
	}
	/**初始化数据*/
	private void initData() {
		try {
			// An empty or non-array listContentString makes this throw, and the catch below
			// swallows it, leaving listDatas unchanged.
			JSONArray records = new JSONArray(listContentString);
			if (records.length() > 0) {
				for (int i = 0; i < records.length(); i++) {
					// Each getString throws if a key is missing; records before the bad one stay
					// added and the rest are skipped.
					String id = ((JSONObject) records.get(i)).getString("id");// id    
					String type = ((JSONObject) records.get(i)).getString("type");// 类型
					String isInstall = ((JSONObject) records.get(i)).getString("isInstall");// 是否可以安装   
					String entpName = ((JSONObject) records.get(i)).getString("entpName");// 餐馆名称    
					String telephone = ((JSONObject) records.get(i)).getString("telephone");// 电话号码   
					String time = ((JSONObject) records.get(i)).getString("wtime");// 营业时间    
					String detail = ((JSONObject) records.get(i)).getString("detail");// 详细信息  
					String entpPer = ((JSONObject) records.get(i)).getString("entpPer");// 联系人
					String entpAdr = ((JSONObject) records.get(i)).getString("entpAdr");// 地址
					String entpNo = ((JSONObject) records.get(i)).getString("entpNo");
					//实例化对象
					RestaurantPo restaurantPo = new RestaurantPo(id,type,isInstall,entpName,telephone,time,detail,entpPer,entpAdr,entpNo);
					listDatas.add(restaurantPo);
				}
				// Scrolls the list by one pixel over 10 ms after new rows arrive.
				pListView.getRefreshableView().smoothScrollBy(-1, 10);
			} else {
				// Reached when the reply held an empty array: with no rows at all, for example a
				// first page of zero results, the list is hidden and the background shown; if
				// earlier pages are still present, only the no-more-data toast appears.
				if (listDatas.size() == 0) {
					pListView.setVisibility(View.GONE);
					background.setVisibility(View.VISIBLE);
				} else {
					pListView.setVisibility(View.VISIBLE);
					background.setVisibility(View.GONE);
					Toast.makeText(RestaurantSearchResultActivity.this, "没有更多数据！", Toast.LENGTH_SHORT).show();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/** 点击监听器 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_left_ll:// 返回
				finish();
				overridePendingTransition(0, 0);
				break;
			case R.id.bottom1:// 首页
				Intent intent_bottom1 = new Intent();
				// Example: roleId "3" with manageNum "1" opens SingleRestaurantDetailsActivity;
				// any other pair, such as "3" with "2", opens ShouYActivity.
				if("3".equals(muser.getRoleId())&&
						"1".equals(muser.getManageNum())){
					intent_bottom1.setClass(RestaurantSearchResultActivity.this, SingleRestaurantDetailsActivity.class);
				}else{
					intent_bottom1.setClass(RestaurantSearchResultActivity.this, ShouYActivity.class);
				}
				startActivity(intent_bottom1);
				finish();
				overridePendingTransition(0, 0);
				break;
			case R.id.bottom3:// 资讯
				Intent intent = new Intent(RestaurantSearchResultActivity.this, NewsActivity.class);
				startActivity(intent);
				finish();
				overridePendingTransition(0, 0);
				break;
			case R.id.bottom5:// 管理
				// Unlike the other bottom tabs this one does not call finish, so the results
				// screen stays on the back stack.
				Intent intent1 = new Intent(RestaurantSearchResultActivity.this,ManageActivity.class);
				startActivity(intent1);
				overridePendingTransition(0, 0);
				break;
			case R.id.bottom4:// 我的
				Intent intent4 = new Intent(RestaurantSearchResultActivity.this,MyActivity.class);
				startActivity(intent4);
				finish();
				overridePendingTransition(0, 0);
				break;
			case R.id.restaurant_tab_one:// 可安装
				// The flag is set before the task starts, so its doInBackground reads the new
				// tab's isInstall value.
				startIndex = 0;
				isInstallFlg = "0";
				restaurant_tab_one.setBackgroundResource(R.drawable.service_tab_left_border_selected);
				restaurant_tab_two.setBackgroundResource(R.drawable.service_tab_right_border_shape);
				restaurant_tab_one.setTextColor(getResources().getColor(R.color.white));
				restaurant_tab_two.setTextColor(getResources().getColor(R.color.text_fill_color));
				new GetDataTask().execute();
				break;
			case R.id.restaurant_tab_two:// 不可安装
				startIndex = 0;
				isInstallFlg = "1";
				restaurant_tab_two.setBackgroundResource(R.drawable.service_tab_right_border_selected);
				restaurant_tab_one.setBackgroundResource(R.drawable.service_tab_left_border_shape);
				restaurant_tab_two.setTextColor(getResources().getColor(R.color.white));
				restaurant_tab_one.setTextColor(getResources().getColor(R.color.text_fill_color));
				new GetDataTask().execute();
				break;
			default:
				break;
			}
		}
	};
	/** 刷新监听器 **/
	private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Resetting startIndex here is repeated by GetDataTask.onPreExecute, which always
			// reloads from page 0.
			startIndex = 0;
			new GetDataTask().execute();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Increments before the request, so the first pull-up after a fresh load asks for
			// startIndex 1.
			startIndex++;
			new GetNextPageTask().execute();
		}
	};
	/** 重新加载第一页 */
	private class GetDataTask extends AsyncTask<String, Integer, String> {
		/**
		 * Holds the raw reply from the background thread; the same value is passed to
		 * onPostExecute as its result.
		 */
		private String s;
		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before doInBackground, so a first page always starts at 0 and
			// any empty-state background is hidden while loading.
			startIndex = 0;
			pListView.setVisibility(View.VISIBLE);
			background.setVisibility(View.GONE);
			super.onPreExecute();
		}
		@Override
		protected String doInBackground(String... arg0) {
			String url = commonFields.getURL("URL_SERVICE_RESTAURANT_LIST");
			String params = "";
			String s_type = "初查";
			// isInstallFlg "0" sends 可以安装; any other value sends 无法安装.
			String s_isIns = isInstallFlg.equals("0") ? "可以安装" : "无法安装";
			try {
				// These literals contain no percent signs or plus signs, so decoding leaves them
				// as they are.
				s_type = URLDecoder.decode(s_type, "UTF-8");
				s_isIns = URLDecoder.decode(s_isIns, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// Builds a form body of the shape
			// type=…&isInstall=…&startIndex=0&pageSize=10&entpName=<entry>.
			params += "type="+s_type+"&";
			params += "isInstall="+s_isIns+"&";
			params += "startIndex="+startIndex+"&";
			params += "pageSize="+pageSize+"&";
			params += "entpName="+entry;
			s = NetWorkUtil.postForm(url,params);
			publishProgress(0);
			return s;
		}
		@Override
		protected void onPostExecute(String result) {
			// Cleared first so a failed or non-success reply cannot reuse the previous page's
			// JSON.
			listContentString = "";
			try {
				JSONObject jj = new JSONObject(result);
				// Data is taken only when result is "success". Otherwise listContentString
				// stays "", the JSONArray parse in initData throws, and that exception is caught.
				if("success".equals(jj.getString("result"))){
					listContentString = jj.getString("data");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Clearing happens even when the reply failed, so a failed reload empties the list and
			// initData then only logs the parse error.
			listDatas.clear();
			initData();
			listAdapter.notifyDataSetChanged();
			// Ends the pull-down spinner, whether the load came from a pull, a tab switch or
			// onCreate.
			pListView.onRefreshComplete();
		}
	}
	/** 加载下一页并追加到列表 */
	private class GetNextPageTask extends AsyncTask<String, Integer, String> {
		private String s;
		@Override
		protected String doInBackground(String... arg0) {
			// Same request as GetDataTask, differing only in the startIndex the pull-up has
			// already advanced.
			String url = commonFields.getURL("URL_SERVICE_RESTAURANT_LIST");
			String params = "";
			String s_type = "初查";
			String s_isIns = isInstallFlg.equals("0") ? "可以安装" : "无法安装";
			try {
				s_type = URLDecoder.decode(s_type, "UTF-8");
				s_isIns = URLDecoder.decode(s_isIns, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			params += "type="+s_type+"&";
			params += "isInstall="+s_isIns+"&";
			params += "startIndex="+startIndex+"&";
			params += "pageSize="+pageSize+"&";
			params += "entpName="+entry;
			s = NetWorkUtil.postForm(url,params);
			publishProgress(0);
			return s;
		}
		@Override
		protected void onPostExecute(String result) {
			listContentString = "";
			try {
				JSONObject jj = new JSONObject(result);
				// Reads "data" without checking "result"; if the key is absent the JSONException
				// leaves listContentString empty, and initData then adds nothing.
				listContentString = jj.getString("data");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// listDatas is not cleared here, so parsed rows are appended after the existing ones.
			initData();
			listAdapter.notifyDataSetChanged();
			// Must run on every path to stop the pull-up spinner, including when nothing was
			// appended.
			pListView.onRefreshComplete();
			super.onPostExecute(result);
		}
	}
}
