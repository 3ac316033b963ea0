/*
 * Shows a paged list of search results fetched from the server, and sends taps either to a details
 * screen or to the bottom navigation tabs. onCreate loads the current User, then initView wires
 * the pull-to-refresh list, the adapter and the progress dialog. initData then reads the "entry"
 * and "type" extras and starts the first GetDataTask. Both tasks build the same form body from the
 * shared startIndex, pageSize, type and entry fields and post it to YYZS100New.do. GetDataTask
 * rebuilds dataArray from scratch, while GetNextPageTask appends to it. dataArray is the list that
 * both the adapter and the item click handler read by position.
 */
package com.garbedor.hpzline;

import com.garbedor.hpzline.http.RequestFactory;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.garbedor.hpzline.adapter.SearchAdapter;
import com.garbedor.hpzline.model.User;
import com.garbedor.hpzline.util.ExitApp;
import com.garbedor.hpzline.util.NetWorkUtil;
import com.garbedor.hpzline.util.PreferenceUtil;
import com.garbedor.hpzline.util.ProgressDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 搜索结果
 *
 *
 */
public class SearchResultActivity extends Activity implements PullToRefreshBase.OnRefreshListener2<ListView>{
	private LinearLayout re1,shouYe,fuWu,ziXun,woDe,guanLi;
	private LinearLayout chartSmall;
	/**
	 * entry is the search value taken from the intent; type "2" sends it as cleanType, and any
	 * other type sends it as the mohu text.
	 */
	private String entry,type;
	private ImageView backImg,shouyeImg;
	private TextView back,shouyeTv;
	private PullToRefreshListView resultList;
	/**
	 * Stays null until GetDataTask's onPostExecute assigns a fresh array, and item clicks index
	 * straight into it.
	 */
	private JSONArray dataArray = null;
	private RelativeLayout background;
	private SearchAdapter sAdapter;
	private int index;
	private User muser;
	/**
	 * jhqkg and fjkg are only passed through to DetailsActivity as extras; entpId holds the id of
	 * the last tapped row.
	 */
	private String jhqkg,fjkg,entpId;
	Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registering with ExitApp lets its exit call close this screen too; onDestroy removes it
		// again.
		ExitApp.getInstance().addActivity(this);
		// Falls back to a new User when nothing is stored under "currentuser", so muser is never
		// null in the tab handler.
		muser =  (User) PreferenceUtil.getObject(this, "currentuser", new User());
		setContentView(R.layout.activity_searchresult);
		// initView must run before initData, because initData sets a listener on resultList and
		// the task's onPreExecute shows the dialog created in initView.
		initView();
		initData();
		setOnClickListener(shouYe,fuWu,ziXun,guanLi,woDe,back,backImg);
	}

	private void initView() {
		shouYe = (LinearLayout) findViewById(R.id.bottom1);
		fuWu = (LinearLayout) findViewById(R.id.bottom2);
		ziXun = (LinearLayout) findViewById(R.id.bottom3);
		woDe = (LinearLayout) findViewById(R.id.bottom4);
		guanLi = (LinearLayout) findViewById(R.id.bottom5);
		back = (TextView) findViewById(R.id.resbackTv);
		backImg = (ImageView) findViewById(R.id.resBackImg);
		resultList = (PullToRefreshListView) findViewById(R.id.searchList);
		background = (RelativeLayout) findViewById(R.id.backNo);
		// One listener receives both callbacks: pull-down reloads the list and pull-up loads the
		// next page.
		resultList.setOnRefreshListener(this);
		
		shouyeImg = (ImageView) findViewById(R.id.shouyeImg);
		// Marks the home tab as selected in the bottom bar.
		shouyeImg.setImageResource(R.drawable.shouye_lan);
		shouyeTv = (TextView) findViewById(R.id.shouyeTv);
		shouyeTv.setTextColor(getResources().getColor(R.color.main));

		sAdapter = new SearchAdapter(SearchResultActivity.this);
		resultList.setAdapter(sAdapter);
		re1 = (LinearLayout) findViewById(R.id.resback);
		// The single dialog is shared by both tasks and myHandler, which shows it and dismisses it
		// again.
		dialog = ProgressDialog.showDialog(SearchResultActivity.this, "数据加载中", false, null);

	}
	private void initData() {
		// The starting intent must carry extras, because getExtras returns null when there are
		// none.
		Bundle bundle = getIntent().getExtras();
		entry = bundle.getString("entry");
		type = bundle.getString("type");
		new GetDataTask().execute();
		resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				//点小图
				try {
					JSONObject temp = dataArray.getJSONObject(arg2);
					if(temp!=null){
						// A "qjd_l" value other than "-1" is forwarded as cleanType unchanged;
						// only "-1" falls back to matching keywords in founderId.
						String qjd = temp.getString("qjd_l");
						JSONObject elist = temp.getJSONObject("enterpriseModel");
						entpId = elist.getString("entpId");						
						String cleanType = "";
						if(!"-1".equals(qjd)){
							cleanType = qjd;
						}else{
							// The keyword checks run in order and the first match wins, so a
							// founderId that contains keywords from both the first and the third
							// list yields "5".
							String faultType = elist.getString("founderId");
							if(faultType!=null&&faultType.contains("故障")){
								cleanType = "5";
							}else if(faultType!=null&&(faultType.contains("停业")||faultType.contains("停用")||faultType.contains("拆回"))){
								cleanType = "6";
							}else if(faultType!=null&&faultType.contains("维修中")){
								cleanType = "7";
							}else if(faultType!=null&&(faultType.contains("未出租")||faultType.contains("未使用")||faultType.contains("装修中")||faultType.contains("未开张"))){
								cleanType = "8";
							}else{
								// When no keyword matches, cleanType stays "-1", the same as the
								// original qjd_l value.
								cleanType = "-1";
							}
						}
						Intent intent = new Intent(SearchResultActivity.this, DetailsActivity.class);
						intent.putExtra("cleanType", cleanType);
						intent.putExtra("code", entpId);
						intent.putExtra("fjkg", fjkg);
						intent.putExtra("jhqkg", jhqkg);
						startActivity(intent);
						// Finishing means that Back from the details screen does not return to
						// these results.
						finish();
					}
				} catch (JSONException e) {
					// A missing key in the row only logs the error, and nothing is opened.
					e.printStackTrace();
				}
			}

		});
	}

	/**
	 * Every view passed in must be non-null, since each one gets the same listener.
	 */
	private void setOnClickListener(View... views) {
		for (View view : views) {
			view.setOnClickListener(onClickListener);
		}
	}


	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.resBackImg:
				Intent intent = new Intent(SearchResultActivity.this,SearchActivity.class);
				startActivity(intent);
				finish();
				break;
			case R.id.resbackTv:
				// The text label reuses the image's click, so both go back to SearchActivity the
				// same way.
				backImg.performClick();
				break;
			case R.id.bottom1:
				Intent homeIntent = new Intent();
				// A user with role "3" and manageNum "1" gets SingleRestaurantDetailsActivity as
				// home, the same rule StartActivity uses.
				if ("3".equals(muser.getRoleId())  && "1".equals(muser.getManageNum())) {
					homeIntent.setClass(SearchResultActivity.this, SingleRestaurantDetailsActivity.class);
				} else {
					homeIntent.setClass(SearchResultActivity.this,ShouYActivity.class);
				}
				startActivity(homeIntent);
				SearchResultActivity.this.finish();
				// Passing zero animations after startActivity makes the tab switch appear instant.
				overridePendingTransition(0, 0);
				break;
			case R.id.bottom2:
				Intent serviceIntent = new Intent(SearchResultActivity.this,ServiceActivity.class);
				startActivity(serviceIntent);
				SearchResultActivity.this.finish();
				overridePendingTransition(0, 0);
				break;
			case R.id.bottom3:
				Intent newIntent = new Intent(SearchResultActivity.this,NewsActivity.class);
				startActivity(newIntent);
				SearchResultActivity.this.finish();
				overridePendingTransition(0, 0);
				break;
			// This is the only tab that does not finish, so this screen stays on the back stack
			// beneath ManageActivity.
			case R.id.bottom5:
				Intent guanIntent = new Intent(SearchResultActivity.this,ManageActivity.class);
				startActivity(guanIntent);
				overridePendingTransition(0, 0);
				break;

			case R.id.bottom4:
				Intent myIntent = new Intent(SearchResultActivity.this,MyActivity.class);
				startActivity(myIntent);
				SearchResultActivity.this.finish();
				overridePendingTransition(0, 0);
				break;
			}
		}
	};

	/**
	 * startIndex is kept as a string: it is reset to "0" on pull-down and increased by one on
	 * pull-up. pageSize stays "10".
	 */
	private String startIndex = "0";
	private String pageSize = "10";
	private String contentString = "";

	/**
	 * String.valueOf turns a null entry into the text "null" before encoding, and a space becomes
	 * "+" (for example "a b" becomes "a+b"). The catch returns an empty string, because UTF-8 is
	 * always available.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return "";
		}
	}

	private class GetDataTask extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			// Sends message 100 to myHandler, which shows the dialog on the main thread before the
			// request runs.
			myHandler.sendEmptyMessage(100);
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(String... params) {		
			contentString = "";
			String paramValue = "";
			// With startIndex "0", type "2" and entry "3", the body becomes
			// "startIndex=0&pageSize=10&userId=<name>&cleanType=3". Any other type sends
			// "mohu=<encoded entry>&cleanType=-2" instead. userId is not encoded.
			paramValue = paramValue+"startIndex="+startIndex+"&";
			paramValue = paramValue+"pageSize="+pageSize+"&";
			paramValue = paramValue+"userId="+PreferenceUtil.getUserName()+"&";
			if("2".equals(type)){//点状态
				paramValue = paramValue+"cleanType="+encodeParam(entry);
			}else{
				paramValue = paramValue+"mohu="+encodeParam(entry)+"&";
				paramValue = paramValue+"cleanType=-2";
			}
					
			// Runs on the background thread, and the raw response string is what onPostExecute
			// receives.
			contentString = NetWorkUtil.postForm(RequestFactory.Request_URL + "YYZS100New.do", paramValue);		
			return contentString;
		}
		@Override
		protected void onPostExecute(String result) {
			try {
				// Replacing the array means a pull-down reload discards earlier pages instead of
				// appending to them.
				dataArray = new JSONArray();
				JSONObject jObject = new JSONObject(result);
				// The raw text is checked for "count" before the parsed object is read, so index
				// changes only when that substring appears.
				if(result.contains("count")){
					index = Integer.parseInt(jObject.getString("count"));		
				}
				// getJSONArray throws when "data" is absent, which sends control to the catch
				// branch.
				JSONArray newjArray = jObject.getJSONArray("data");
				if (newjArray != null && newjArray.length() > 0) {
					for (int i = 0; i < newjArray.length(); i++) {
						JSONObject newObject = newjArray.getJSONObject(i);
						dataArray.put(newObject);
					}
					sAdapter.setData(dataArray);
					sAdapter.notifyDataSetChanged();
				}else {
					if(dataArray.length()==0){
						// An empty first page hides the list and shows the background view in its
						// place.
						resultList.setVisibility(View.GONE);
						background.setVisibility(View.VISIBLE);
					}
				}
				dialog.dismiss();
			} catch (JSONException e) {
				e.printStackTrace();
				dialog.dismiss();
				// The empty background replaces the list only when no rows were collected before
				// the parse failed. Otherwise a toast is shown.
				if(dataArray.length()==0){
					resultList.setVisibility(View.GONE);
					background.setVisibility(View.VISIBLE);
				}else{
					Toast.makeText(SearchResultActivity.this, "暂无数据！", Toast.LENGTH_SHORT).show();
				}
			}
			// Runs on every path so that the pull indicator always stops.
			resultList.onRefreshComplete();
		}
	}

	@Override
	public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
		// Pull-down restarts from the first page and GetDataTask replaces the whole list.
		startIndex = "0";
		new GetDataTask().execute();
	}

	@Override
	public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
		// Example: "0" becomes "1". The value is only ever set from numeric strings in this class,
		// so parsing it succeeds.
		String result = 	String.valueOf(Integer.valueOf(startIndex)+1);
		startIndex = result;
		new GetNextPageTask().execute();
	}

	/**
	 * Sends the same request as GetDataTask, but appends the returned rows to the existing
	 * dataArray instead of replacing it.
	 */
	private class GetNextPageTask extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			myHandler.sendEmptyMessage(100);
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(String... params) {
			contentString = "";
			String paramValue = "";
			paramValue = paramValue+"startIndex="+startIndex+"&";
			paramValue = paramValue+"pageSize="+pageSize+"&";
			paramValue = paramValue+"userId="+PreferenceUtil.getUserName()+"&";
			if("2".equals(type)){//点状态
				paramValue = paramValue+"cleanType="+encodeParam(entry);
			}else{
				paramValue = paramValue+"mohu="+encodeParam(entry)+"&";
				paramValue = paramValue+"cleanType=-2";
			}
				
			contentString = NetWorkUtil.postForm(RequestFactory.Request_URL + "YYZS100New.do", paramValue);		
			return contentString;
		}
		@Override
		protected void onPostExecute(String result) {

			try {
				JSONObject jObject = new JSONObject(result);
				JSONArray newdata = jObject.getJSONArray("data");
				if (newdata != null && newdata.length() > 0) {
					for (int i = 0; i < newdata.length(); i++) {
						JSONObject newObject = newdata.getJSONObject(i);
						dataArray.put(newObject);
					}
					sAdapter.setData(dataArray);
					sAdapter.notifyDataSetChanged();
					// After the rows are appended, the list is scrolled by -1 pixel over 10 ms.
					resultList.getRefreshableView().smoothScrollBy(-1,10);
				} else {
					// An empty page only shows a toast, and startIndex stays at the value it was
					// advanced to.
					Toast.makeText(SearchResultActivity.this, "暂无更多数据！", Toast.LENGTH_SHORT).show();
				}
				dialog.dismiss();
			} catch (JSONException e) {
				e.printStackTrace();
				dialog.dismiss();
				if(dataArray.length()==0){
					resultList.setVisibility(View.GONE);
					background.setVisibility(View.VISIBLE);
				}else{
					Toast.makeText(SearchResultActivity.this, "暂无更多数据！", Toast.LENGTH_SHORT).show();
				}
			}
			resultList.onRefreshComplete();
		}
	}

	/**
	 * Created on the main thread, so dialog calls in handleMessage and the delayed Runnable run on
	 * the UI thread. Only message 100 is handled.
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 100:
				try {
					if (!dialog.isShowing()) {
						dialog.show();
					}
					// Each request queues its own dismiss 6000 ms later, and it is never
					// cancelled, so the dialog closes after six seconds even if no response has
					// arrived.
					myHandler.postDelayed(new Runnable() {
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
			}
		}
	};
	@Override
	protected void onDestroy() {
		// Removes the registration made in onCreate.
		ExitApp.getInstance().removeActivity(this);
		super.onDestroy();
	}
}
