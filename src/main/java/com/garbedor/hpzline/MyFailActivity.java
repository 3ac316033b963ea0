/*
 * Shows the current user's faults in one pull-to-refresh list as two groups: terminal faults from
 * YYZS1000.do and purifier faults from YYZS1100.do, each paged on its own. onCreate loads the
 * saved user, wires the adapter's get-more callback, then calls getData("0"). That call resets
 * both page indexes and both row accumulators, and on success it chains into getSecondData("0"),
 * which appends the purifier group and hands both groups to the adapter. A page load with "1"
 * requests only one group and re-adds the other group's last built object, so the adapter gets the
 * terminal group first and the purifier group second. Handler message 100 shows the progress
 * dialog before each request; it is dismissed on any response or after six seconds.
 */
package com.garbedor.hpzline;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.garbedor.hpzline.adapter.GzglFragmentAdapter;
import com.garbedor.hpzline.http.RequestFactory;
import com.garbedor.hpzline.model.User;
import com.garbedor.hpzline.util.ExitApp;
import com.garbedor.hpzline.util.NetWorkUtil;
import com.garbedor.hpzline.util.PreferenceUtil;
import com.garbedor.hpzline.util.ProgressDialog;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 故障管理界面
 * 
 *
 */
public class MyFailActivity extends Activity implements PullToRefreshBase.OnRefreshListener2<ListView>{
	
	private  TextView title_left_tx;
	private ImageView title_left_return_iv;
	private LinearLayout title_left_ll;
	private TextView titleMiddle;
	private GzglFragmentAdapter gAdapter;
	private PullToRefreshListView pListView = null;
	JSONArray json;
	/**
	 * Page numbers sent as startIndex for the terminal and purifier requests; the get-more
	 * callback increments them and a "0" load resets them to 0.
	 */
	private int zdStartIndex = 0;
	private int jhqStartIndex = 0;
	/**
	 * Each request asks for at most five rows.
	 */
	private int pageSize = 5;
	private String startIndex = "0";
	private String contentString = "";
	private String zString = "";
	private String jString = "";
	private String resp1;
	private String resp2;
	private User muser;
	/**
	 * Last built group objects of the form {"name", "data"}, kept so that a page load of one group
	 * can put the other group back unchanged.
	 */
	private JSONObject zObject;
	private JSONObject jObject;
	/**
	 * Row counts of the latest responses; on a full reload their sum decides whether the empty
	 * background is shown.
	 */
	private int jhqNum;
	private int gzNum;
	/**
	 * Every row received since the last reset is appended here, so each group grows page by page
	 * instead of being replaced.
	 */
	private JSONArray zdJsonArray;
	private JSONArray jhqJsonArray;
	private LinearLayout gzLin;
	Dialog dialog;
	private ImageView background;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		muser = (User)PreferenceUtil.getObject(this, "currentuser", new User()); 
		ExitApp.getInstance().addActivity(this);
		gAdapter = new GzglFragmentAdapter(this);
		setContentView(R.layout.activity_my_fail);
		initView();
		// The adapter reports which group wants more: "0" means the terminal group and anything
		// else the purifier group. The matching index is raised before the request, so after the
		// first load a tap sends startIndex 1.
		gAdapter.setOnGetMoreListener(new GzglFragmentAdapter.GetMoreListener() {
			
			@Override
			public void getMore(String result) {
				if("0".equals(result)){
					zdStartIndex++;
					getData("1");
				}else{
					jhqStartIndex++;
					getSecondData("1");
				}
			}
		});
		// Full load: "0" resets state and chains into the purifier request, so the first screen
		// gets both groups.
		getData("0");
	}
	private void initView(){
		title_left_tx = (TextView) findViewById(R.id.title_left_txt);
		title_left_tx.setVisibility(View.VISIBLE);
		title_left_tx.setText("返回");
		title_left_tx.setTextColor(getResources().getColor(R.color.black));
		title_left_return_iv = (ImageView) findViewById(R.id.title_left_img);
		title_left_return_iv.setVisibility(View.VISIBLE);
		title_left_ll = (LinearLayout) findViewById(R.id.title_left_ll);
		titleMiddle = (TextView) findViewById(R.id.title_middle_title);
		titleMiddle.setText("故障");
		pListView = (PullToRefreshListView) findViewById(R.id.plistview);
		gzLin = (LinearLayout) findViewById(R.id.gzLin);
		background = (ImageView) findViewById(R.id.fback);
		pListView.setOnRefreshListener(this);
		title_left_ll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(0, 0);
			}
		});
		pListView.setAdapter(gAdapter);
		// The dialog is created here, before the first getData call, because the handler and every
		// response callback use it.
		dialog = ProgressDialog.showProgressDialog(this, "数据加载中", false, null);
	}
	
	
	/**
	 * Message 100 shows the dialog if it is hidden and schedules a dismiss 6000 ms later, so the
	 * dialog closes even when no response arrives.
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 100:
				try {
					if(!dialog.isShowing()){
						dialog.show();
					}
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
	
	/**
	 * from is "0" for a full reload or "1" for the next page of the terminal group.
	 */
	private void getData(final String from){
		myHandler.sendEmptyMessage(100);
		if("0".equals(from)){
			zdStartIndex = 0;
			jhqStartIndex = 0;
			zdJsonArray = new JSONArray();
			jhqJsonArray = new JSONArray();
		}
		// Rebuilt on every call; it becomes the adapter's list of group objects.
		json = new JSONArray();
		RequestParams params = new RequestParams();
		params.put("startIndex", zdStartIndex+"");
		params.put("pageSize",pageSize+"");
		params.put("userId", muser.getuId());
		params.put("resultAI", "已正常");
		RequestFactory.post("YYZS1000.do", params, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				dialog.dismiss();
				try {
					// New rows are appended to zdJsonArray rather than replacing it, so earlier
					// pages stay in the group.
					JSONArray zArray = response.getJSONArray("data");
					for(int i=0;i<zArray.length();i++){
						zdJsonArray.put(zArray.getJSONObject(i));
					}
					zObject = new JSONObject();
					// An empty accumulator is stored as the string "[]" rather than as an array,
					// so the adapter receives a string under "data".
					if(zdJsonArray.length()>0){
						zObject.put("data", zdJsonArray);
					}else{
						zObject.put("data", "[]");
					}
					zObject.put("name","终端故障");
					json.put(zObject);
					// Paging: the terminal group is followed by the last purifier group. Adapter
					// data is replaced only if this page had rows; otherwise a "no more data"
					// toast appears and the previous data stays.
					if("1".equals(from)){
						json.put(jObject);
						if(zArray.length()>0){
							gAdapter.setData(json);
						}else{
							Toast.makeText(MyFailActivity.this, "没有更多数据！", 1000).show();
						}
						gAdapter.notifyDataSetChanged();
					}else{
						// Full reload: records the terminal count and fetches the purifier group,
						// which appends to this same json.
						gzNum = zArray.length();
						getSecondData("0");
					}
					pListView.onRefreshComplete();
				} catch (JSONException e) {
					pListView.onRefreshComplete();
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				dialog.dismiss();
				pListView.onRefreshComplete();
			}
		});

	}

	/**
	 * from is "1" for the next purifier page, which starts a new json. "0" continues a full reload
	 * and keeps the json that already holds the terminal group.
	 */
	private void getSecondData(final String from){
		myHandler.sendEmptyMessage(100);
		if("1".equals(from)){
			json = new JSONArray();
		}
		RequestParams params = new RequestParams();
		params.put("startIndex", jhqStartIndex+"");
		params.put("pageSize",pageSize+"");
		params.put("userId", muser.getuId());
		params.put("resultAI", "已正常");
		RequestFactory.post("YYZS1100.do", params, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				dialog.dismiss();
				try {
					JSONArray jArray = response.getJSONArray("data");
					jhqNum = jArray.length();
					// Paging: the terminal group goes in first so the order matches a full reload.
					if("1".equals(from)){
						json.put(zObject);
					}
					for(int i=0;i<jArray.length();i++){
						jhqJsonArray.put(jArray.getJSONObject(i));
					}
					
					jObject = new JSONObject();
					if(jhqJsonArray.length()>0){
						jObject.put("data", jhqJsonArray);
					}else{
						jObject.put("data", "[]");
					}
					jObject.put("name","净化器故障");
					json.put(jObject);
					
					// For example, gzNum 0 plus jhqNum 0 gives all 0, so a full reload shows the
					// background image and hides the list.
					int all = jhqNum+gzNum;
					gAdapter.setData(json);
					// Paging only warns when the purifier page came back empty; the adapter is
					// refreshed either way.
					if("1".equals(from)){
						if(jArray.length()<=0){
							Toast.makeText(MyFailActivity.this, "没有更多数据！", 1000).show();
						}
						gAdapter.notifyDataSetChanged();
					}else{
						if(all == 0){
							background.setVisibility(View.VISIBLE);
							pListView.setVisibility(View.GONE);
						}
						if(json.length()>0){
							
							System.out.println("适配器都有那些数据====="+json);
							gAdapter.notifyDataSetChanged();
						}else{
							Toast.makeText(MyFailActivity.this, "暂无数据", 1000).show();
						}
					}
					pListView.onRefreshComplete();
				} catch (JSONException e) {
					pListView.onRefreshComplete();
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				dialog.dismiss();
				pListView.onRefreshComplete();
			}
		});
	}
	/**
	 * Resets both page indexes and starts a full reload. The toast appears as soon as the request
	 * is sent, not when it returns.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		zdStartIndex = 0;
		jhqStartIndex = 0;
		startIndex = "0";
		getData("0");
		Toast.makeText(this, "刷新成功...", 1000).show();
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		new GetNextPageTask().execute();
		pListView.onRefreshComplete();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters from ExitApp, matching the addActivity call in onCreate.
		ExitApp.getInstance().removeActivity(this);
	}
	
	/**
	 * 向上拉加载
	 *
	 */
	private class GetNextPageTask extends AsyncTask<String, String, String>{
		@Override
		protected String doInBackground(String... params) {
			return contentString;
		}

		@Override
		protected void onPostExecute(String result) {
			pListView.onRefreshComplete();
		}
	}
	
	/**
	 * 向下拉刷新
	 *
	 */
	private class GetDataTask extends AsyncTask<String, String, String>{
		@Override
		protected String doInBackground(String... params) {
			
			String zparam = "";
			zparam += "startIndex=0&";
			zparam += "pageSize="+pageSize+"&";
			zparam += "userId="+muser.getuId()+"&";
			zparam += "resultAI=已正常";
			// The form body is built by hand as key=value pairs joined with "&", matching the
			// parameters that getData sends.
			resp1 = NetWorkUtil.postForm(RequestFactory.Request_URL + "YYZS1000.do",zparam);
			try {
				JSONArray zArray = new JSONObject(resp1).getJSONArray("data");
				JSONObject zObject = new JSONObject();
				if(zArray.length()>0){
					zObject.put("data", zArray);
				}else{
					zObject.put("data", "[]");
				}
				zObject.put("name","终端故障");
				zString = zObject.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			String jparam = "";
			jparam += "startIndex=0&";
			jparam += "pageSize="+pageSize+"&";
			jparam += "userId="+muser.getuId()+"&";
			jparam += "resultAI=已正常";
			
			resp2 = NetWorkUtil.postForm(RequestFactory.Request_URL + "YYZS1100.do",jparam);
			try {
				JSONArray jArray = new JSONObject(resp2).getJSONArray("data");
				JSONObject jObject = new JSONObject();
				if(jArray.length()>0){
					jObject.put("data", jArray);
				}else{
					jObject.put("data", "[]");
				}
				jObject.put("name","净化器故障");
				jString = jObject.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The terminal group comes before "@" and the purifier group after it.
			contentString = zString+"@"+jString;
			return contentString;
		}
		@Override
		protected void onPostExecute(String result) {
			System.out.println("刷新数据==="+result);
			// str[0] is the terminal group and str[1] the purifier group, as joined in
			// doInBackground.
			String[] str = result.split("@");
			try {
				JSONObject jsonObject1 = new JSONObject(str[0]);
				JSONObject jsonObject2 = new JSONObject(str[1]);
				JSONArray newaArray = new JSONArray();
				newaArray.put(jsonObject1);
				newaArray.put(jsonObject2);
				System.out.println("新数据==="+newaArray);
				gAdapter.setData(newaArray);
				// Re-attaches the adapter after replacing its data with the freshly fetched first
				// pages.
				pListView.setAdapter(gAdapter);
				gAdapter.notifyDataSetChanged();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			pListView.onRefreshComplete();
		}
	}
	
}
