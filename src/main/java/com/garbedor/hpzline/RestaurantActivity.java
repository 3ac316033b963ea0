/*
 * Shows a paged list of restaurant records fetched from a server and lets the user open, add,
 * search for or delete them. The list is filtered by a fixed type value and by one of two
 * install-status values, chosen with two tabs. GetDataTask reloads the first page into listDatas,
 * replacing what was there, while GetNextPageTask, started by pulling up, appends the next page.
 * Both tasks post a form string to the list URL and hand the JSON "data" array to initData, which
 * builds RestaurantPo objects. The tasks, the tab handlers and the pull listener share startIndex,
 * pageSize and isInstallFlg, so these must be set before a task starts.
 */
package com.garbedor.hpzline;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.garbedor.hpzline.adapter.RestaurantListAdapter;
import com.garbedor.hpzline.model.RestaurantPo;
import com.garbedor.hpzline.model.User;
import com.garbedor.hpzline.util.CommonFields;
import com.garbedor.hpzline.util.HttpResponseHandler;
import com.garbedor.hpzline.util.NetWorkUtil;
import com.garbedor.hpzline.util.PreferenceUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RestaurantActivity extends Activity {
	
	/**
	 * Bottom navigation entries. All five get the shared click listener, but bottom2 has no case
	 * in its switch, so a click on it does nothing.
	 */
	private LinearLayout shouYe,fuWu,ziXun,woDe,guanLi;
	private TextView restaurant_tab_one,restaurant_tab_two;
	/**
	 * Placeholder shown in place of the list when there are no records.
	 */
	private RelativeLayout background;
	
	private ImageView serviceImg;
	private TextView serviceBtn;
	
	private TextView title_left_tx;
	private ImageView title_left_return_iv,title_right_search_iv,title_right_add_iv;
	private TextView titleMiddle;
	private LinearLayout title_left_ll;
	
    // PULL
	private PullToRefreshListView pListView;
	private RestaurantListAdapter listAdapter;
	/**
	 * Raw JSON array text of the last fetched page. It is reset to empty before each response is
	 * read, so a failed response never re-adds an older page.
	 */
	private String listContentString = "";
	/**
	 * Backing list handed to listAdapter, so changes here appear after notifyDataSetChanged. It is
	 * only changed from UI-thread callbacks (onPostExecute and dialog clicks).
	 */
	private ArrayList<RestaurantPo> listDatas = new ArrayList<RestaurantPo>();
	/**
	 * Page counter sent as startIndex. Every first-page load and tab switch resets it to 0, and
	 * each pull-up raises it by one; after two pull-ups the request carries startIndex=2 with
	 * pageSize=10.
	 */
	private int startIndex = 0;
	private int pageSize = 10;
	/**
	 * Picks which install-status label both tasks send.
	 */
	private String isInstallFlg = "0"; // 0：可安装 1：无法安装
	
	private CommonFields commonFields;
	private User muser;//当前用户
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads the current user from preferences under "currentuser". An empty User is the
		// default, so muser is never null when bottom1 checks its role.
		this.muser = (User) PreferenceUtil.getObject(this, "currentuser", new User());
		commonFields = CommonFields.getInstance(this);
		setContentView(R.layout.activity_restaurant);
		
		// Must run before any task starts, because the tasks' callbacks use pListView, background
		// and listAdapter.
		initView();
		new GetDataTask().execute();
		
		// Only the views listed here get click handling.
		setOnClickListener(shouYe,fuWu,ziXun,guanLi,woDe,title_left_ll,title_right_search_iv,title_right_add_iv,restaurant_tab_one,restaurant_tab_two);
	}
	
	@Override
	protected void onStart() {
		// onStart runs after onCreate and again each time the activity returns to the foreground,
		// for example from the detail or add screen, so the list is reloaded with any changes made
		// there.
		new GetDataTask().execute();
		super.onStart();
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		serviceImg = (ImageView) findViewById(R.id.fuwuImg);
		serviceImg.setImageResource(R.drawable.fuwu_lan);
		serviceBtn = (TextView) findViewById(R.id.fuwuTv);
		serviceBtn.setTextColor(getResources().getColor(R.color.bottom_selected_text_color));
		
		shouYe = (LinearLayout) findViewById(R.id.bottom1);
		fuWu = (LinearLayout) findViewById(R.id.bottom2);
		ziXun = (LinearLayout) findViewById(R.id.bottom3);
		woDe = (LinearLayout) findViewById(R.id.bottom4);
		guanLi = (LinearLayout) findViewById(R.id.bottom5);
		
		title_left_tx = (TextView) findViewById(R.id.title_left_txt);
		title_left_tx.setVisibility(View.VISIBLE);
		title_left_tx.setText("服务");
		title_left_tx.setTextColor(getResources().getColor(R.color.black));
		title_left_return_iv = (ImageView) findViewById(R.id.title_left_img);
		title_left_return_iv.setVisibility(View.VISIBLE);
		title_left_ll = (LinearLayout) findViewById(R.id.title_left_ll);
		
		titleMiddle = (TextView) findViewById(R.id.title_middle_title);
		titleMiddle.setText("餐饮初查");
		
		title_right_search_iv = (ImageView) findViewById(R.id.title_right_img);
		title_right_search_iv.setVisibility(View.VISIBLE);
		title_right_add_iv = (ImageView) findViewById(R.id.title_right_img2);
		title_right_add_iv.setVisibility(View.VISIBLE);
		title_right_add_iv.setImageDrawable(getResources().getDrawable(R.drawable.add_2x));

		restaurant_tab_one = (TextView) findViewById(R.id.restaurant_tab_one);
		restaurant_tab_two = (TextView) findViewById(R.id.restaurant_tab_two);
		background = (RelativeLayout) findViewById(R.id.backNo);
		
		//PULL
	   	pListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
	   	// A long press asks for confirmation. On confirm, the delete request is sent and the item
	   	// is removed locally without waiting for the server's answer.
	   	pListView.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
	   		 
	   		 @Override
	   		 public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
	   			AlertDialog mAlertDialog = new AlertDialog.Builder(RestaurantActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
	   		   	 .setTitle("提示")
	 		     .setIcon(android.R.drawable.btn_star_big_on)
	 		     .setMessage("确定删除吗？")
	 		     .setPositiveButton("确定", new DialogInterface.OnClickListener() {
	 		      
	 		      @Override
	 		      public void onClick(DialogInterface dialog, int which) {
	 		    	  // The id is read before remove(position), because removal shifts later items
	 		    	  // down one place.
	 		    	  delete(listDatas.get(position).getId());
	 		    	  listDatas.remove(position);
	 		    	  listAdapter.notifyDataSetChanged();
	 		    	  // Swaps the list for the placeholder once the last item is gone.
	 		    	  if(listDatas.size() == 0){
	 		    		 pListView.setVisibility(View.GONE);
	 		    		 background.setVisibility(View.VISIBLE);
	 		    	  }else{
	 		    		 pListView.setVisibility(View.VISIBLE);
	 		    		 background.setVisibility(View.GONE);
	 		    	  }
	 		      }
	 		     })
	 		     .setNegativeButton("取消", new DialogInterface.OnClickListener() {
	 		      
	 		      @Override
	 		      public void onClick(DialogInterface dialog, int which) {
	 		      }
	 		      })
	 		       .create();
	   			mAlertDialog.show();
	   			return true;
	   		 }
	   	 });
	   	// "from" = "2" plus the record id as "content" opens an existing record; the add button
	   	// sends "1" and no content.
	   	pListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent = new Intent(RestaurantActivity.this, RestaurantDetailActivity.class);
			    	intent.putExtra("from", "2");
			    	intent.putExtra("content", listDatas.get(position).getId());
			    	startActivity(intent);
			    	overridePendingTransition(0, 0);
			}
		});
	   	// The adapter shares the listDatas instance, so later changes to the list reach it.
	   	listAdapter = new RestaurantListAdapter(this, listDatas);
	   	pListView.setAdapter(listAdapter);
	   	pListView.setOnRefreshListener(onRefreshListener);
	}
	
	
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.bottom1: // 首页
				Intent intent1 = new Intent();
				// Role "3" with manageNum "1" goes to the single-restaurant screen; any other user
				// goes to the home screen. Because of the constant-first equals, a null field just
				// takes the else branch.
				if( ("3".equals(RestaurantActivity.this.muser.getRoleId()))  && "1".equals(RestaurantActivity.this.muser.getManageNum())){
	        		intent1.setClass(RestaurantActivity.this, SingleRestaurantDetailsActivity.class);
	        	}else{
	        		intent1.setClass(RestaurantActivity.this, ShouYActivity.class);
	        	}
				startActivity(intent1);
				finish();
				overridePendingTransition(0, 0);
				break;
			// These tabs finish this activity, so back does not return here. bottom5 does not
			// finish it, so back from the management screen does.
			case R.id.bottom3: // 资讯
				Intent intent3 = new Intent(RestaurantActivity.this, NewsActivity.class);
				startActivity(intent3);
				finish();
				overridePendingTransition(0, 0);
				break;
			case R.id.bottom4: // 我的
				Intent intent4 = new Intent(RestaurantActivity.this, MyActivity.class);
				startActivity(intent4);
				finish();
				overridePendingTransition(0, 0);
				break;
			case R.id.bottom5: // 管理
				Intent intent = new Intent(RestaurantActivity.this, ManageActivity.class);
				startActivity(intent);
				overridePendingTransition(0, 0);
				break;
			// A tab switch resets paging and sets the flag before starting the task, because
			// doInBackground reads isInstallFlg when it runs.
			case R.id.restaurant_tab_one:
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
			case R.id.title_right_img:	// 搜索
				Intent intentSearch = new Intent(RestaurantActivity.this, RestaurantSearchActivity.class);
				startActivity(intentSearch);
				break;
			case R.id.title_right_img2:	// 添加
				Intent intentAdd = new Intent(RestaurantActivity.this, RestaurantDetailActivity.class);
				intentAdd.putExtra("from", "1");
				startActivity(intentAdd);
				break;
			default:
				break;
			}
		}
	};
	
	private void setOnClickListener(View... views){
		for (View view : views) {
			view.setOnClickListener(onClickListener);
		}
	}
	
	/**
	  * 数据转换
	  */
	private void initData(){
		try {
			// Parses listContentString and appends one RestaurantPo per element. It never clears
			// listDatas, so each caller decides whether a page replaces or extends the list.
			JSONArray jsonArray = new JSONArray(listContentString);
			if(jsonArray.length() > 0){
				for(int i=0;i<jsonArray.length();i++)
				{
					  // getString throws when a key is missing. The loop then ends in the catch;
					  // items already appended stay, and the rest of the page is skipped.
					  String id = ((JSONObject)jsonArray.get(i)).getString("id");
					  String type = ((JSONObject)jsonArray.get(i)).getString("type");
					  String isInstall = ((JSONObject)jsonArray.get(i)).getString("isInstall");
					  String entpName = ((JSONObject)jsonArray.get(i)).getString("entpName");
					  String telephone = ((JSONObject)jsonArray.get(i)).getString("telephone");
					  String time = ((JSONObject)jsonArray.get(i)).getString("wtime");
					  String detail = ((JSONObject)jsonArray.get(i)).getString("detail");
					  String entpPer = ((JSONObject)jsonArray.get(i)).getString("entpPer");
					  String entpAdr = ((JSONObject)jsonArray.get(i)).getString("entpAdr");
					  String entpNo = ((JSONObject)jsonArray.get(i)).getString("entpNo");

					  RestaurantPo restaurantPo = new RestaurantPo(id, type, isInstall, entpName, telephone, time, detail, entpPer, entpAdr, entpNo);
					  listDatas.add(restaurantPo);
				}
				// After a non-empty page, the list is scrolled by -1 pixel over 10 ms.
				pListView.getRefreshableView().smoothScrollBy(-1, 10);
			}else {
				// An empty page shows the placeholder only if nothing is loaded. Otherwise the
				// list stays and a toast reports no more data; for example, a pull-up that gets []
				// after 10 items shows the toast.
				if(listDatas.size() == 0){
					pListView.setVisibility(View.GONE);
					background.setVisibility(View.VISIBLE);
				}else{
					pListView.setVisibility(View.VISIBLE);
					background.setVisibility(View.GONE);
					Toast.makeText(this, "没有更多数据！", Toast.LENGTH_SHORT).show();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 删除
	 */
	private void delete(String id){
		// Posts the record id to the delete URL. The outcome is only reported by a toast; the
		// caller has already removed the item.
		String ip = commonFields.getURL("URL_SERVICE_RESTAURANT_DELETE");
		RequestParams params = new RequestParams();
		try {
			params.put("id", id);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		AsyncHttpClient client = new AsyncHttpClient();
		// success compares the response's "result" field with "success"; any other value gives the
		// error toast, and a failed request gives the network toast. Each toast is posted through
		// runOnUiThread.
		client.post(ip, params, new HttpResponseHandler(this, null) {

			@Override
			public void success(JSONObject response) {
				String result;
				try {
					result = response.getString("result");
					if ("success".equals(result)) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(RestaurantActivity.this, "删除成功！", Toast.LENGTH_LONG).show();
							}
						});
					} else {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(RestaurantActivity.this, "返回错误", Toast.LENGTH_LONG).show();
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void error(JSONObject jsonObject) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(RestaurantActivity.this, "网络异常，请检查后重试", Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
	}
	
	
	/**
    * PULL THREAD1
    */
	private class GetDataTask extends AsyncTask<String, Integer, String> {

		/**
		 * Raw response text, also returned to onPostExecute.
		 */
		private String s;
		
		@Override
		protected void onPreExecute() {
			// Reset here on the UI thread, so this task always asks for the first page, whatever
			// pull-ups raised startIndex to.
			startIndex = 0;
			pListView.setVisibility(View.VISIBLE);
			background.setVisibility(View.GONE);
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			// Builds a form body from the filter labels and paging values, inserted as they are.
			String ip = commonFields.getURL("URL_SERVICE_RESTAURANT_LIST");
			String paramValue = "";
			String typeString = "初查";
			String isInstallString = "可以安装";
			if("0".equals(isInstallFlg)){
				isInstallString = "可以安装";
			}else {
				isInstallString = "无法安装";
			}
			try {
				// URLDecoder.decode leaves text with no '%' or '+' unchanged, so both labels pass
				// through as written.
				typeString = URLDecoder.decode(typeString,"UTF-8");
				isInstallString = URLDecoder.decode(isInstallString,"UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// For example, the first tab yields type=初查&isInstall=可以安装&startIndex=0&pageSize=10.
			paramValue = paramValue + "type=" + typeString + "&";
			paramValue = paramValue + "isInstall=" + isInstallString + "&";
			paramValue = paramValue + "startIndex=" + startIndex + "&";
			paramValue = paramValue + "pageSize=" + pageSize;
			s = NetWorkUtil.postForm(ip, paramValue);
			publishProgress(0);
			return s;
		}

		@Override
		protected void onPostExecute(String result) {
			// "data" is kept only when "result" is "success". Otherwise listContentString stays
			// empty, the parse in initData fails, and the list is left cleared.
			listContentString = "";
			try {
				JSONObject jsonObject = new JSONObject(result);
				String resultString = jsonObject.getString("result");
				if("success".equals(resultString)){
					listContentString = jsonObject.getString("data");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Clearing before initData makes this page replace the list instead of adding to it.
			listDatas.clear();
			initData();
			listAdapter.notifyDataSetChanged();
			// Ends the pull indicator whether or not the load worked.
			pListView.onRefreshComplete();
		}
	}
    
	// PULL
	private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>(){
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			new GetDataTask().execute();
		}
		
		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Raised before the task starts, because its doInBackground reads startIndex.
			startIndex +=1;
			new GetNextPageTask().execute();
		}
	};
	
	
	/**
    * PULL THREAD2
    */
	private class GetNextPageTask extends AsyncTask<String, Integer, String> {

		private String s;
		
		@Override
		protected String doInBackground(String... params) {
			// Sends the same request as GetDataTask. Having no onPreExecute, it keeps the
			// startIndex that onPullUpToRefresh set.
			String ip = commonFields.getURL("URL_SERVICE_RESTAURANT_LIST");
			String paramValue = "";
			String typeString = "初查";
			String isInstallString = "可以安装";
			if("0".equals(isInstallFlg)){
				isInstallString = "可以安装";
			}else {
				isInstallString = "无法安装";
			}
			try {
				typeString = URLDecoder.decode(typeString,"UTF-8");
				isInstallString = URLDecoder.decode(isInstallString,"UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			paramValue = paramValue + "type=" + typeString + "&";
			paramValue = paramValue + "isInstall=" + isInstallString + "&";
			paramValue = paramValue + "startIndex=" + startIndex + "&";
			paramValue = paramValue + "pageSize=" + pageSize;
			s = NetWorkUtil.postForm(ip, paramValue);
			publishProgress(0);
			return s;
		}

		@Override
		protected void onPostExecute(String result) {
			listContentString = "";
			try {
				JSONObject jsonObject = new JSONObject(result);
				// "data" is read without checking "result". If it is absent, the exception is
				// caught and listContentString stays empty.
				listContentString = jsonObject.getString("data");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// No clear here, so the new page is appended after the items already shown.
			initData();
			listAdapter.notifyDataSetChanged();
			pListView.onRefreshComplete();
			super.onPostExecute(result);
		}
	}
}
