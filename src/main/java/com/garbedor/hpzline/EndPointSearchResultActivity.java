/*
 * Shows a paged, pull-to-refresh list of search results for a name passed in by the caller, split
 * by two tabs that ask for completed or unfinished installs. onCreate builds the views and starts
 * GetDataTask, which posts a form to the service list URL and replaces listDatas; pulling up
 * raises startIndex and runs GetNextPageTask, which appends. Both tasks leave the response's data
 * array in listContentString and then call initData, which turns each element into a RestaurantPo
 * and chooses between the list, an empty-state background or a no-more-data toast. Tapping a row
 * opens the detail page with that record's id.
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

/**
 * 终端查询结果列表页面
 * 
 */
public class EndPointSearchResultActivity extends Activity {
	/**
	 * Current user loaded from preferences, with a new User as fallback; only the bottom1 branch
	 * reads it, to pick which home page to open.
	 */
	private User muser;
	private LinearLayout shouYe, fuWu, ziXun, woDe, guanLi;
	private ImageView serviceImg;
	private TextView serviceBtn;
	private LinearLayout title_left_ll;
	private ImageView title_left_return_iv;
	private TextView titleMiddle;
	private TextView restaurant_tab_one, restaurant_tab_two;
	private RelativeLayout background;

	private PullToRefreshListView pListView;
	/**
	 * Reset to empty before each parse, so a failed or non-success response leaves nothing for
	 * initData to add.
	 */
	private String listContentString = "";// 请求成功后，保存服务列表数据
	/**
	 * Backing list shared with listAdapter: GetDataTask clears it, GetNextPageTask appends to it,
	 * and row clicks read from it.
	 */
	private ArrayList<RestaurantPo> listDatas = new ArrayList<RestaurantPo>();
	private RestaurantListAdapter listAdapter;
	private CommonFields commonFields;
	/**
	 * Sent as startIndex: 0 for the first page, then one higher per pull-up, e.g. 0, 1, 2; how it
	 * combines with pageSize is up to the server.
	 */
	private int startIndex = 0;// 数据开始位置
	private int pageSize = 10;// 数据查询条数
	/**
	 * Tab state: "0", the first tab and the default, requests completed installs; any other value
	 * requests unfinished ones.
	 */
	private String isInstallFlg = "0";
	private String entry;
	/**
	 * Filled from the intent, but both tasks build their request with a local type variable that
	 * shadows this field.
	 */
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		muser = (User) PreferenceUtil.getObject(this, "currentuser", new User());
		ExitApp.getInstance().addActivity(this);
		// initView must run after setContentView and before getData, because execute() runs
		// GetDataTask's onPreExecute at once, and it touches pListView and background;
		// commonFields must also be set first since doInBackground reads it.
		setContentView(R.layout.activity_endpoint_search_result);
		commonFields = CommonFields.getInstance(this);
		initView();
		getData();
		setOnClickListener(shouYe, fuWu, ziXun, guanLi, woDe,title_left_ll,
				restaurant_tab_one, restaurant_tab_two);
	}

	private void initView() {

		serviceImg = (ImageView)findViewById(R.id.fuwuImg);
		serviceImg.setImageResource(R.drawable.fuwu_lan);
		serviceBtn = (TextView)findViewById(R.id.fuwuTv);
		serviceBtn.setTextColor(getResources().getColor(R.color.bottom_selected_text_color));
		shouYe = (LinearLayout)findViewById(R.id.bottom1);
		fuWu = (LinearLayout)findViewById(R.id.bottom2);
		ziXun = (LinearLayout)findViewById(R.id.bottom3);
		woDe = (LinearLayout)findViewById(R.id.bottom4);
		guanLi = (LinearLayout)findViewById(R.id.bottom5);
		
		title_left_return_iv=(ImageView)findViewById(R.id.title_left_img);
		title_left_return_iv.setVisibility(View.VISIBLE);
		title_left_ll = (LinearLayout)findViewById(R.id.title_left_ll);
		titleMiddle = (TextView)findViewById(R.id.title_middle_title);
		titleMiddle.setText("查询结果");

		restaurant_tab_one = (TextView) findViewById(R.id.restaurant_tab_one);
		restaurant_tab_two = (TextView) findViewById(R.id.restaurant_tab_two);
		
		background = (RelativeLayout)findViewById(R.id.backNo);

		pListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);

		pListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						Intent intent = new Intent(EndPointSearchResultActivity.this,
								EndPointDetailActivity.class);
						intent.putExtra("from", "2");
						// arg2 is used directly as an index into listDatas to pick the id
						// passed to the detail page.
						intent.putExtra("content", listDatas.get(arg2).getId());
						startActivity(intent);
						overridePendingTransition(0, 0);
					}
				});

		listAdapter = new RestaurantListAdapter(this,
				listDatas);
		pListView.setAdapter(listAdapter);
		pListView.setOnRefreshListener(onRefreshListener);
	}

	/**
	 * 获取前面页面传递过来的数据
	 */
	private void getData() {
		// getExtras() is not null-checked, so the launching intent must carry extras; a missing
		// "entry" key gives null, which string concatenation later sends as the text null.
		entry = this.getIntent().getExtras().getString("entry");
		type = this.getIntent().getExtras().getString("type");
		new GetDataTask().execute();
		System.out.println("搜索实体==="+entry);
	}

	/**
	 * 设置监听
	 * 
	 * 
	 */
	private void setOnClickListener(View... views) {
		for (View view : views) {
			view.setOnClickListener(onClickListener);
		}
	}

	/**
	 * 选项卡及导航点击监听
	 * 
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// No case handles bottom2, so tapping it does nothing here.
			switch (v.getId()) {
			case R.id.title_left_ll:
				EndPointSearchResultActivity.this.finish();
				EndPointSearchResultActivity.this.overridePendingTransition(0, 0);
				break;
			case R.id.title_right_img:
				Intent searchintent = new Intent(EndPointSearchResultActivity.this, EndPointSearchActivity.class);
				startActivity(searchintent);
				break;
			case R.id.title_right_img2:
				Intent addIntent = new Intent(EndPointSearchResultActivity.this, EndPointDetailActivity.class);
				addIntent.putExtra("from", "1");
				startActivity(addIntent);
				break;
			case R.id.restaurant_tab_one:
				// Switching tabs starts again from the first page; the old rows are cleared only
				// when GetDataTask's response arrives.
				startIndex = 0;
				isInstallFlg = "0";
				restaurant_tab_one
						.setBackgroundResource(R.drawable.service_tab_left_border_selected);
				restaurant_tab_two
						.setBackgroundResource(R.drawable.service_tab_right_border_shape);
				restaurant_tab_one.setTextColor((getResources()
						.getColor(R.color.white)));
				restaurant_tab_two.setTextColor(getResources().getColor(
						R.color.text_fill_color));
				new GetDataTask().execute();
				break;
			case R.id.restaurant_tab_two:
				startIndex = 0;
				isInstallFlg = "1";
				restaurant_tab_two
						.setBackgroundResource(R.drawable.service_tab_right_border_selected);
				restaurant_tab_one
						.setBackgroundResource(R.drawable.service_tab_left_border_shape);
				restaurant_tab_two.setTextColor((getResources()
						.getColor(R.color.white)));
				restaurant_tab_one.setTextColor(getResources().getColor(
						R.color.text_fill_color));
				new GetDataTask().execute();
				break;
			case R.id.bottom1:
				Intent intent = new Intent();
				// Role "3" with manage number "1" goes to the single restaurant page; any other
				// user goes to the general home page.
				if("3".equals(muser.getRoleId()) && "1".equals(muser.getManageNum())){
					intent.setClass(EndPointSearchResultActivity.this, SingleRestaurantDetailsActivity.class);
				}else{
					intent.setClass(EndPointSearchResultActivity.this, ShouYActivity.class);
				}
				startActivity(intent);
				finish();
				overridePendingTransition(0, 0);
				break;
			case R.id.bottom3:
				Intent intentForXW = new Intent(EndPointSearchResultActivity.this, NewsActivity.class);
				startActivity(intentForXW);
				finish();
				overridePendingTransition(0, 0);
				break;
			case R.id.bottom5:
				// Unlike the other bottom tabs, this one does not finish, so pressing back from
				// the manage page returns here.
				Intent intentForGl= new Intent(EndPointSearchResultActivity.this, ManageActivity.class);
				startActivity(intentForGl);
				overridePendingTransition(0, 0);
				break;
			case R.id.bottom4:
				Intent intentForWD = new Intent(EndPointSearchResultActivity.this, MyActivity.class);
				startActivity(intentForWD);
				finish();
				overridePendingTransition(0, 0);
				break;
			}
		}
	};
	
	/**
	 * 下拉刷新和上拉加载监听
	 * 
	 */
	private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// onPreExecute resets startIndex to 0, so pulling down always reloads the first page
			// of the current tab.
			new GetDataTask().execute();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Raised before the task starts so doInBackground sends the new value; nothing lowers
			// it if that page fails.
			startIndex++;
			new GetNextPageTask().execute();
		}
	};

	/**
	 * 从后台获取数据列表
	 *
	 */
	private class GetDataTask extends AsyncTask<String, Integer, String> {
		private String s;

		@Override
		protected void onPreExecute() {
			startIndex = 0;
			pListView.setVisibility(View.VISIBLE);
			background.setVisibility(View.GONE);
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... url) {
			// Runs off the UI thread but reads isInstallFlg, startIndex and entry straight from
			// the activity, so it uses whatever values they hold when it runs.
			String ip = commonFields.getURL("URL_SERVICE_RESTAURANT_LIST");
			String params = "";
			String type = "安装";
			String isInstall = "";
			if("0".equals(isInstallFlg)){
				isInstall = "安装完成";
			}else{
				isInstall = "未完成";
			}
			
			try {
				type = URLDecoder.decode(type, "UTF-8");
				isInstall = URLDecoder.decode(isInstall, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// For the first tab's first page this builds
			// type=安装&isInstall=安装完成&startIndex=0&pageSize=10&entpName= followed by the search
			// text.
			params += "type=" + type + "&";
			params += "isInstall=" + isInstall + "&";
			params += "startIndex=" + startIndex + "&";
			params += "pageSize=" + pageSize + "&";
			params += "entpName=" + entry;
			s = NetWorkUtil.postForm(ip, params);
			publishProgress(0);
			return s;
		}

		@Override
		protected void onPostExecute(String result) {
			listContentString = "";
			try {
				// The response must be a JSON object with a result field; only "success" copies
				// data, and malformed JSON is caught, leaving listContentString empty.
				JSONObject jsonObject = new JSONObject(result);
				String message = jsonObject.getString("result");
				if ("success".equals(message)) {
					listContentString = jsonObject.getString("data");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// A first-page load replaces the list. Only GetNextPageTask appends.
			listDatas.clear();
			// With listDatas just cleared, an empty data array makes initData show the background
			// instead of the list; an empty listContentString fails to parse before that check, so
			// an empty list stays visible.
			initData();
			listAdapter.notifyDataSetChanged();
			// Ends the refresh indicator; it is called even when the load came from a tab click or
			// onCreate.
			pListView.onRefreshComplete();
		}
	}

	/**
	 * 上拉加载获取更多数据
	 * 
	 */
	private class GetNextPageTask extends AsyncTask<String, Integer, String> {
		private String s;

		@Override
		protected String doInBackground(String... url) {
			String ip = commonFields.getURL("URL_SERVICE_RESTAURANT_LIST");
			String params = "";
			String type = "安装";
			String isInstall = "";
			if("0".equals(isInstallFlg)){
				isInstall = "安装完成";
			}else{
				isInstall = "未完成";
			}
			
			try {
				type = URLDecoder.decode(type, "UTF-8");
				isInstall = URLDecoder.decode(isInstall, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			params += "type=" + type + "&";
			params += "isInstall=" + isInstall + "&";
			params += "startIndex=" + startIndex + "&";
			params += "pageSize=" + pageSize + "&";
			params += "entpName=" + entry;
			s = NetWorkUtil.postForm(ip, params);
			publishProgress(0);
			return s;
		}

		@Override
		protected void onPostExecute(String result) {
			listContentString = "";
			try {
				JSONObject jsonObject = new JSONObject(result);
				// Reads data whatever the result field says, and keeps listDatas, so initData adds
				// the new rows after those already shown.
				listContentString = jsonObject.getString("data");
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
	 * 对返回的数据进行解析
	 * 
	 */
	private void initData() {
		try {
			// Each element must be an object holding all ten keys; getString throws on a missing
			// one, and the catch below stops the loop there while keeping rows already added.
			JSONArray dataArray = new JSONArray(listContentString);
			if (dataArray.length() > 0) {
				for (int i = 0; i < dataArray.length(); i++) {
					String id = ((JSONObject) dataArray.get(i)).getString("id");
					String type = ((JSONObject) dataArray.get(i)).getString("type");
					String isInstall = ((JSONObject) dataArray.get(i)).getString("isInstall");
					String entpName = ((JSONObject) dataArray.get(i)).getString("entpName");
					String telephone = ((JSONObject) dataArray.get(i)).getString("telephone");
					String time = ((JSONObject) dataArray.get(i)).getString("wtime");
					String detail = ((JSONObject) dataArray.get(i)).getString("detail");
					String entpPer = ((JSONObject) dataArray.get(i)).getString("entpPer");
					String entpAdr = ((JSONObject) dataArray.get(i)).getString("entpAdr");
					String entpNo = ((JSONObject) dataArray.get(i)).getString("entpNo");
					
					RestaurantPo restaurantPo = new RestaurantPo(id ,type ,isInstall, entpName, telephone, time, detail, entpPer, entpAdr, entpNo);
					// Rows are appended in response order, which is the order the adapter shows
					// and the index row clicks use.
					listDatas.add(restaurantPo);
				}
				// Scrolls the inner ListView by minus one pixel over 10 milliseconds once new rows
				// are added.
				pListView.getRefreshableView().smoothScrollBy(-1, 10);
			} else {
				// An empty page with no rows at all, as from a first page with no matches, shows
				// the background; with rows already shown, as from a pull-up past the end, the
				// list stays and a no-more-data toast appears.
				if (listDatas.size() == 0) {
					pListView.setVisibility(View.GONE);
					background.setVisibility(View.VISIBLE);
				} else {
					pListView.setVisibility(View.VISIBLE);
					background.setVisibility(View.GONE);
					Toast.makeText(this, "没有更多数据！", Toast.LENGTH_SHORT).show();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
