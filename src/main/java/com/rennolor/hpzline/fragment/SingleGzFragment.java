/*
 * Shows two fault lists in one pull-to-refresh list for the restaurant given by
 * SingleRestaurantDetailsActivity.code and cname, fetched from YYZS1000.do and YYZS1100.do. A load
 * starts in getData, whose success handler builds the first section; on a full load it then chains
 * into getSecondData, which appends the second section and hands the two-element json array to the
 * adapter. Each endpoint is paged on its own: the adapter's getMore callback adds one to one start
 * index and refetches only that side, reusing the other side's last section object. Every request
 * first sends message 100 to myHandler to show the shared progress dialog.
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
import com.garbedor.hpzline.R;
import com.garbedor.hpzline.SingleRestaurantDetailsActivity;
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

/**
 * Acts as its own pull listener: pulling down reloads both sections from the first page, and
 * pulling up runs GetNextPageTask.
 */
public class SingleGzFragment extends BaseFragment implements
		PullToRefreshBase.OnRefreshListener2<ListView> {
	private Context context;
	private PullToRefreshListView pListView = null;
	// 加载更多数据
	private GzglFragmentAdapter gAdapter;
	/**
	 * Row count of the latest page from YYZS1000.do; after a full load it is added to jhqNum to
	 * decide whether to show the empty background.
	 */
	private int gzNum;
	private int jhqNum;
	Dialog dialog;
	/**
	 * Page counters sent as startIndex, one per endpoint. Each getMore adds one, a failed "more"
	 * request takes it back, and a full load resets both to 0.
	 */
	private int zdStartIndex = 0;
	private int jhqStartIndex = 0;
	private int pageSize = 5;
	private String startIndex = "0";
	/**
	 * Accumulate every row received since the last full load, so each section shows all pages
	 * fetched so far.
	 */
	private JSONArray jhqJsonArray, zdJsonArray;
	/**
	 * Array handed to the adapter, with the YYZS1000.do section at index 0 and the YYZS1100.do
	 * section at index 1; it is rebuilt on each load.
	 */
	JSONArray json;
	/**
	 * Latest section objects with keys data and name; one is reused unchanged when only the other
	 * side is paged.
	 */
	private JSONObject jObject, zObject;
	private LinearLayout gzLin;
	private ImageView background;
	private User muser;
	private String contentString = "";
	/**
	 * resp1, resp2, zString, jString and contentString are written and read only by the AsyncTask
	 * classes below.
	 */
	private String resp1, resp2;
	private String zString = "", jString = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		// Falls back to a new User when nothing is stored under currentuser; its uId is sent with
		// every getData and getSecondData request.
		muser = (User) PreferenceUtil.getObject(context, "currentuser",
				new User());
		dialog = ProgressDialog.showProgressDialog(getActivity(), "数据加载中",
				false, null);
		gAdapter = new GzglFragmentAdapter(context);
		// "0" pages YYZS1000.do and any other value pages YYZS1100.do. For example, asking for
		// more on the second section with jhqStartIndex 0 sends startIndex 1, while the first
		// section keeps its rows.
		gAdapter.setOnGetMoreListener(new GzglFragmentAdapter.GetMoreListener() {

			@Override
			public void getMore(String result) {
				if ("0".equals(result)) {
					zdStartIndex++;
					getData("1");
				} else {
					jhqStartIndex++;
					getSecondData("1");
				}
			}
		});
		// Full load: resets both counters and accumulators, then chains into the second request.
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
		// The response handlers use pListView and background, both assigned here.
		pListView.setAdapter(gAdapter);
		return view;
	}

	/**
	 * Message 100 shows the dialog if it is hidden and schedules a dismiss 4000 ms later, so the
	 * dialog closes even when no response arrives. The success and failure handlers also dismiss
	 * it directly.
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 100:
				// 显示加载框，4秒后自动关闭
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

					}, 4000);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};

	/**
	 * from is "0" for a full load or "1" for the next page of the first section.
	 */
	private void getData(final String from) {
		myHandler.sendEmptyMessage(100);
		if ("0".equals(from)) {
			zdStartIndex = 0;
			jhqStartIndex = 0;
			zdJsonArray = new JSONArray();
			jhqJsonArray = new JSONArray();
		}
		// json is rebuilt from scratch; the old second section is re-added from jObject only on a
		// "1" load.
		json = new JSONArray();
		RequestParams params = new RequestParams();
		params.put("startIndex", zdStartIndex + "");
		params.put("pageSize", pageSize + "");
		params.put("entpId", SingleRestaurantDetailsActivity.code);
		params.put("entpName", SingleRestaurantDetailsActivity.cname);
		params.put("userId", muser.getuId());
		RequestFactory.post("YYZS1000.do", params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						dialog.dismiss();
						System.out.println("终端故障数据===" + response);
						try {
							// A response without a data array throws JSONException, which only
							// ends the refresh; the page counter is not rolled back in that case.
							JSONArray zArray = response.getJSONArray("data");
							gzNum = zArray.length();
							for (int i = 0; i < zArray.length(); i++) {
								zdJsonArray.put(zArray.getJSONObject(i));
							}
							zObject = new JSONObject();
							// When nothing has accumulated, data holds the string "[]" rather than
							// an array.
							if (zdJsonArray.length() > 0) {
								zObject.put("data", zdJsonArray);
							} else {
								zObject.put("data", "[]");
							}
							zObject.put("name", "终端故障");
							json.put(zObject);
							// On a next-page load json becomes [zObject, jObject]. If that page
							// came back empty, setData is skipped and a toast says there is no
							// more data.
							if ("1".equals(from)) {
								// 第二个map
								json.put(jObject);
								if (zArray.length() > 0) {
									gAdapter.setData(json);
								} else {
									Toast.makeText(context, "没有更多数据！", 1000)
											.show();
								}
								gAdapter.notifyDataSetChanged();
							} else {
								// On a full load the second request starts only after this one
								// succeeds and appends to this json, so the first section always
								// precedes the second.
								gzNum = zArray.length();
								// 请求净化器数据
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
						super.onFailure(statusCode, headers, responseBody,
								error);
						dialog.dismiss();
						pListView.onRefreshComplete();
						// A failed "more" leaves the page to ask for again.
						if ("1".equals(from)) zdStartIndex--;
					}
				});
	}

	/**
	 * from "0" continues a full load and appends to the json that getData left. "1" pages only
	 * this endpoint, so json is reset and refilled with the stored zObject first.
	 */
	private void getSecondData(final String from) {
		myHandler.sendEmptyMessage(100);
		if ("1".equals(from)) {
			json = new JSONArray();
		}
		RequestParams params = new RequestParams();
		params.put("startIndex", jhqStartIndex + "");
		params.put("pageSize", pageSize + "");
		params.put("entpId", SingleRestaurantDetailsActivity.code);
		params.put("entpName", SingleRestaurantDetailsActivity.cname);
		params.put("userId", muser.getuId());
		RequestFactory.post("YYZS1100.do", params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						System.out.println("净化器故障数据===" + response);
						dialog.dismiss();
						try {
							JSONArray jArray = response.getJSONArray("data");
							// This page's row count. With gzNum it forms all, which on a full load
							// is 0 only when both endpoints returned no rows; for example, 0 + 0
							// shows background and hides the list.
							jhqNum = jArray.length();
							if ("1".equals(from)) {
								// 第一个map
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
							int all = jhqNum + gzNum;
							// setData runs on every success here, even for an empty page, because
							// json still holds both accumulated sections.
							gAdapter.setData(json);
							if ("1".equals(from)) {
								if (jArray.length() <= 0) {
									Toast.makeText(context, "没有更多数据！", 1000)
											.show();
								}
								gAdapter.notifyDataSetChanged();
							} else {
								if (all == 0) {
									background.setVisibility(View.VISIBLE);
									pListView.setVisibility(View.GONE);
								}
								if (json.length() > 0) {
									System.out.println("适配器都有那些数据=====" + json);
								} else {
									Toast.makeText(context, "暂无数据", 1000)
											.show();
								}
								gAdapter.notifyDataSetChanged();
							}
							pListView.onRefreshComplete();
						} catch (Exception e) {
							dialog.dismiss();
							pListView.onRefreshComplete();
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody,
								error);
						dialog.dismiss();
						pListView.onRefreshComplete();
						// A failed "more" leaves the page to ask for again.
						if ("1".equals(from)) jhqStartIndex--;
					}
				});
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		zdStartIndex = 0;
		jhqStartIndex = 0;
		// startIndex becomes "0", so getData takes the full-load path, which also clears both
		// accumulators. The toast shows as soon as the request is sent, not when it finishes.
		startIndex = zdStartIndex + "";
		getData(startIndex);
		Toast.makeText(context, "刷新成功...", 1000).show();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// GetNextPageTask only returns contentString and ends the refresh indicator, so pulling up
		// loads no rows; further pages come only through the adapter's getMore callback.
		new GetNextPageTask().execute();
		pListView.onRefreshComplete();
	}

	/**
	 * Loads the first page of both endpoints with blocking form posts off the main thread and
	 * joins the two section JSON strings with "@". Unlike getData, it sends no userId and leaves
	 * the page counters and accumulators untouched.
	 */
	private class GetDataTask extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			String zparam = "";
			zparam += "startIndex=" + 0 + "&";
			zparam += "pageSize=" + pageSize + "&";
			zparam += "entpId=" + SingleRestaurantDetailsActivity.code + "&";
			zparam += "entpName=" + SingleRestaurantDetailsActivity.cname;
			resp1 = NetWorkUtil.postForm(
					RequestFactory.Request_URL + "YYZS1000.do", zparam);
			// If parsing fails, zString keeps the value from an earlier run, which starts as an
			// empty string.
			try {
				JSONArray zArray = new JSONObject(resp1).getJSONArray("data");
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
			jparam += "startIndex=" + 0 + "&";
			jparam += "pageSize=" + pageSize + "&";
			jparam += "entpId=" + SingleRestaurantDetailsActivity.code + "&";
			jparam += "entpName=" + SingleRestaurantDetailsActivity.cname;
			resp2 = NetWorkUtil.postForm(
					RequestFactory.Request_URL + "YYZS1100.do", jparam);
			try {
				JSONArray jArray = new JSONObject(resp2).getJSONArray("data");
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
			// The result has the shape {first section}@{second section}; onPostExecute splits on
			// "@" and treats the first part as the YYZS1000.do section.
			contentString = zString + "@" + jString;
			return contentString;
		}

		@Override
		protected void onPostExecute(String result) {
			System.out.println("刷新数据===" + result);
			String[] strings = result.split("@");
			try {
				JSONObject jsonObject1 = new JSONObject(strings[0]);
				JSONObject jsonObject2 = new JSONObject(strings[1]);
				JSONArray newaArray = new JSONArray();
				newaArray.put(jsonObject1);
				newaArray.put(jsonObject2);
				System.out.println("新数据===" + newaArray);
				gAdapter.setData(newaArray);
				// The adapter is set again and given a fresh two-element array, replacing whatever
				// getData and getSecondData had built.
				pListView.setAdapter(gAdapter);
				gAdapter.notifyDataSetChanged();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			pListView.onRefreshComplete();
		}
	}

	// 上拉加载更多
	private class GetNextPageTask extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			RequestParams params2 = new RequestParams();
			// Does no network work; the unchanged contentString is passed to onPostExecute and
			// ignored there.
			return contentString;
		}

		@Override
		protected void onPostExecute(String result) {
			// Ends the refresh indicator again, after onPullUpToRefresh has already done so.
			pListView.onRefreshComplete();
		}

	}
}
