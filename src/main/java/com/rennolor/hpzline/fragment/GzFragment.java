/*
 * Shows two fault lists for the enterprise in DetailsActivity.code in one pull-to-refresh list,
 * filled from the YYZS1000.do and YYZS1100.do requests. A full load runs getData("0"), and its
 * success callback calls getSecondData("0"), so the second request starts only after the first
 * succeeds and both sections land in the shared json array in that order. Later pages come from
 * the adapter's getMore callback. It raises one section's index and requests just that section
 * again, reusing the other section's last built object. myHandler shows the progress dialog for
 * each request and schedules a timed dismissal.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.garbedor.hpzline.DetailsActivity;
import com.garbedor.hpzline.R;
import com.garbedor.hpzline.adapter.GzglFragmentAdapter;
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

public class GzFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {
	private PullToRefreshListView pListView = null;
	private GzglFragmentAdapter gAdapter;
	/**
	 * Page indices sent as startIndex for the YYZS1000.do and YYZS1100.do lists; each rises by one
	 * per getMore and both drop to 0 on a full load, so the third page of the first list sends
	 * startIndex 2.
	 */
	private int zdStartIndex = 0;
	private int jhqStartIndex = 0;
	private int pageSize = 5;
	private String startIndex = "0";
	private String contentString = "";
	private String zString = "";
	private String jString = "";
	private Context context;
	/**
	 * The array handed to the adapter: one object per section, each holding a name and a data
	 * field.
	 */
	JSONArray json;
	/**
	 * Items collected across pages for each section; getData("0") replaces both arrays, and paging
	 * only appends to them.
	 */
	private JSONArray jhqJsonArray;
	private JSONArray zdJsonArray;
	/**
	 * Latest section objects; each request chain re-adds the other chain's object, so reloading
	 * one section still gives the adapter both sections.
	 */
	private JSONObject jObject;
	private JSONObject zObject;
	private String resp1;
	private String resp2;
	private User muser;
	/**
	 * Item counts of the first page of each list, summed in getSecondData to decide whether the
	 * empty background is shown.
	 */
	private int gzNum;
	private int jhqNum;
	private LinearLayout gzLin;
	private ImageView background;
	Dialog dialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		gAdapter = new GzglFragmentAdapter(context);
		muser = (User) PreferenceUtil.getObject(context, "currentuser", new User());
		dialog = ProgressDialog.showProgressDialog(getActivity(), "数据加载中", false, null);
		// getMore receives "0" for the first list and anything else for the second; only the
		// chosen section is requested again, so a second-list page never resends the first list's
		// index.
		gAdapter.setOnGetMoreListener(new GzglFragmentAdapter.GetMoreListener() {

			@Override
			public void getMore(String result) {
				// "0" 加载更多终端故障，其他加载更多净化器故障
				if ("0".equals(result)) {
					zdStartIndex ++;
					getData("1");
				} else {
					jhqStartIndex ++;
					getSecondData("1");
				}
			}
		});
		
		getData("0");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_gzgl, container, false);
		pListView = (PullToRefreshListView) view.findViewById(R.id.plistview);
		gzLin = (LinearLayout) view.findViewById(R.id.gzLin);
		background = (ImageView) view.findViewById(R.id.fback);
		pListView.setOnRefreshListener(this);
		pListView.setAdapter(gAdapter);
		return view;
	}
	
	/**
	 * from "0" is a full reload that clears both sections and chains to the second list; from "1"
	 * fetches the next page of the first list only and rebuilds json from the new first section
	 * plus the current jObject.
	 */
	private void getData(final String from){
		// Shows the progress dialog and schedules its dismissal, so the dialog closes after 6
		// seconds even if neither callback runs.
		myHandler.sendEmptyMessage(100);
		if ("0".equals(from)) {
			zdStartIndex = 0;
			jhqStartIndex = 0;
			zdJsonArray = new JSONArray();
			jhqJsonArray = new JSONArray();
		}
		
		// json is rebuilt on every call; on a full load getSecondData later adds the second
		// section to this same array without resetting it.
		json = new JSONArray();
		RequestParams params = new RequestParams();
		params.put("startIndex", ""+zdStartIndex+"");
		params.put("pageSize", ""+pageSize+"");
		params.put("entpId", DetailsActivity.code);
		params.put("userId", muser.getuId());
		RequestFactory.post("YYZS1000.do", params, new JsonHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				dialog.dismiss();
				try {
					JSONArray zArray = response.getJSONArray("data");
					
					for (int i = 0; i < zArray.length(); i++) {
						zdJsonArray.put(zArray.getJSONObject(i));
					}
					
					zObject = new JSONObject();
					// An empty section gets the string "[]" rather than an array, so the adapter
					// sees a string data value in that case.
					if (zdJsonArray.length() > 0) {
						zObject.put("data", zdJsonArray);
					} else {
						zObject.put("data", "[]");
					}
					zObject.put("name", "终端故障");
					json.put(zObject);
					// The first section goes in before jObject, keeping the same two-entry order
					// as a full load.
					if ("1".equals(from)) {
						json.put(jObject);
						
						// When the new page is empty the adapter keeps its earlier data and only a
						// toast is shown; for example, a third page with 0 items leaves the list
						// as it was.
						if (zArray.length() > 0) {
							gAdapter.setData(json);
						} else {
							Toast.makeText(context, "没有更多数据！", 1000).show();
						}
						gAdapter.notifyDataSetChanged();
					} else {
						// Only the first page's size is stored here, because this branch runs only
						// on a full load.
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
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				dialog.dismiss();
				pListView.onRefreshComplete();
			}
			
		});
		
	}
	
	private void getSecondData(final String from) {
		myHandler.sendEmptyMessage(100);
		// For a second-list page json starts over and receives zObject first below; on a full load
		// json already holds the first section from getData.
		if ("1".equals(from)) {
			json = new JSONArray();
		}
		RequestParams params = new RequestParams();
		params.put("startIndex", ""+jhqStartIndex+"");
		params.put("pageSize", ""+pageSize+"");
		params.put("entpId", DetailsActivity.code);
		params.put("userId", muser.getuId());
		RequestFactory.post("YYZS1100.do", params, new JsonHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					dialog.dismiss();
					JSONArray jArray = response.getJSONArray("data");
					jhqNum = jArray.length();
					if ("1".equals(from)) {
						json.put(zObject);
					}
					
					for (int i = 0; i < jArray.length(); i++) {
						jhqJsonArray.put(jArray.getJSONObject(i));
					}
					
					jObject = new JSONObject();
					if (jhqJsonArray.length() > 0) {
						jObject.put("data", jhqJsonArray);
					} else {
						jObject.put("data", "[]");
					}
					jObject.put("name", "净化器故障");
					json.put(jObject);
					
					// Example: a full load with 3 first-list items and 0 second-list items gives
					// all = 3, so the list stays visible; 0 and 0 hides the list and shows the
					// background image.
					int all = jhqNum + gzNum;
					
					// setData runs on both paths, so even an empty next page hands the adapter a
					// rebuilt array holding the same accumulated items.
					gAdapter.setData(json);
					
					if ("1".equals(from)) {
						if (jArray.length() > 0) {
						} else {
							Toast.makeText(context, "没有更多数据！", 1000).show();
						}
						gAdapter.notifyDataSetChanged();
					} else {
						if (all == 0) {
							background.setVisibility(View.VISIBLE);
							pListView.setVisibility(View.GONE);
						}
						if (json.length() > 0) {
							gAdapter.notifyDataSetChanged();
						} else {
							Toast.makeText(context, "暂无数据", 1000).show();
						}
					}
					pListView.onRefreshComplete();
				} catch (JSONException e) {
					dialog.dismiss();
					pListView.onRefreshComplete();
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				dialog.dismiss();
				pListView.onRefreshComplete();
			}
			
		});
	}

	private class GetNextPageTask extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			RequestParams params2 = new RequestParams();
			return contentString;
		}

		@Override
		protected void onPostExecute(String result) {
			pListView.onRefreshComplete();
		}
	}
	
	private class GetDataTask extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			// 刷新数据
			String zparam = "";
			zparam += "startIndex=0&";
			zparam += "pageSize=" + pageSize + "&";
			zparam += "entpId=" + DetailsActivity.code + "&";
			zparam += "entpName=" + DetailsActivity.cname;
			
			resp1 = NetWorkUtil.postForm(RequestFactory.Request_URL + "YYZS1000.do", zparam);
			try {
				JSONObject jsonObject = new JSONObject(resp1);
				JSONArray zArray = jsonObject.getJSONArray("data");
				JSONObject zObject = new JSONObject();
				if (zArray.length() > 0) {
					zObject.put("data", zArray);
				} else {
					zObject.put("data", "[]");
				}
				zObject.put("name", "终端故障");
				zString = zObject.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String jparam = "";
			jparam += "startIndex=0&";
			jparam += "pageSize=" + pageSize + "&";
			jparam += "entpId=" + DetailsActivity.code + "&";
			jparam += "entpName="+DetailsActivity.cname;
			
			resp2 = NetWorkUtil.postForm(RequestFactory.Request_URL + "YYZS1100.do", jparam);
			
			try {
				JSONObject jsonObject2 = new JSONObject(resp2);
				JSONArray jArray = jsonObject2.getJSONArray("data");
				JSONObject jObject = new JSONObject();
				if (jArray.length() > 0) {
					jObject.put("data", jArray);
				} else {
					jObject.put("data", "[]");
				}
				jObject.put("name", "净化器故障");
				jString = jObject.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			contentString = zString + "@" + jString;
			return contentString;
		} 

		@Override
		protected void onPostExecute(String result) {
			// 这里返回更新数据
			System.out.println("刷新数据==="+result);
			String[] str = result.split("@");
			JSONObject jsonObject1;
			JSONObject jsonObject2;
			try {
				jsonObject1 = new JSONObject(str[0]);
				jsonObject2 = new JSONObject(str[1]);
				JSONArray newaArray = new JSONArray();
				newaArray.put(jsonObject1);
				newaArray.put(jsonObject2);
				System.out.println("新数据==="+newaArray);
				gAdapter.setData(newaArray);
				pListView.setAdapter(gAdapter);
				gAdapter.notifyDataSetChanged();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			pListView.onRefreshComplete();
		}
	}
	
	/**
	 * Message 100 is the only case handled; every request sends one, and each posts its own
	 * dismissal 6000 ms later, so the first of two overlapping timers closes the dialog.
	 */
	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 100:
				// 开始网络请求后，加载对话框，并6秒后超时
				try {
					if (!dialog.isShowing()) {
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

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Resets both page indices and reloads both sections through the chained requests.
		zdStartIndex = 0;
		jhqStartIndex = 0;
		startIndex = "0";
		getData("0");
		// The toast appears as soon as the requests are sent, before any answer arrives.
		Toast.makeText(context, "刷新成功...", 1000).show();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		new GetNextPageTask().execute();
		pListView.onRefreshComplete();
	}
}
