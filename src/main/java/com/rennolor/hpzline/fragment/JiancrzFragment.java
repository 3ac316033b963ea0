/*
 * Shows the paged selHotellog.do log list for the enterprise in DetailsActivity.code, with
 * pull-to-refresh. The first page comes from getData through the async HTTP client. Pull-down runs
 * GetDataTask and pull-up runs GetNextPageTask; both post a form on a background thread and apply
 * the result on the UI thread. The items shown live in sydata: a first load or pull-down replaces
 * it, a pull-up appends to it, and the tasks send startIndex, a page number kept as a string.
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
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.garbedor.hpzline.DetailsActivity;
import com.garbedor.hpzline.R;
import com.garbedor.hpzline.adapter.JcFragmentAdapter;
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

public class JiancrzFragment extends BaseFragment implements
		PullToRefreshBase.OnRefreshListener2<ListView> {
	private PullToRefreshListView pListView;
	private JcFragmentAdapter jAdapter;
	private String startIndex = "0";
	private String contentString = "";
	private String pageSize = "5";
	private Context context;
	private User muser;
	/**
	 * Total read from the response's count field on a first load or pull-down.
	 */
	private int index;
	Dialog dialog;
	private ImageView backView;
	/**
	 * Items currently shown; replaced on a first load or pull-down and appended to on each
	 * pull-up, so the adapter always gets the whole list.
	 */
	private JSONArray sydata = new JSONArray();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		muser = (User) PreferenceUtil.getObject(context, "currentuser",
				new User());
		dialog = ProgressDialog.showProgressDialog(context, "数据加载中", false,
				null);
		getData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_jcrz, container, false);
		pListView = (PullToRefreshListView) view.findViewById(R.id.plist);
		backView = (ImageView) view.findViewById(R.id.jback);
		pListView.setOnRefreshListener(this);
		// An empty list to start with, so the pull tasks have one before the first load answers.
		jAdapter = new JcFragmentAdapter(context);
		pListView.setAdapter(jAdapter);
		return view;
	}

	/**
	 * Requests page 0 with 5 items; if that page is empty, the list is hidden and backView shown
	 * instead.
	 */
	private void getData() {
		RequestParams params = new RequestParams();
		params.put("startIndex", "0");
		params.put("pageSize", "5");
		params.put("entpId", DetailsActivity.code);
		params.put("userId", muser.getuId());
		RequestFactory.post("selHotellog.do", params,
				new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						System.out.println("检查日志数据===" + response);
						// jAdapter and sydata are set again here, and the adapter is attached to the
						// list again when the first page has entries.
						jAdapter = new JcFragmentAdapter(context);
						try {
							JSONArray data = response.getJSONArray("data");
							if (data.length() > 0) {
								sydata = new JSONArray();
								sydata = response.getJSONArray("data");
								jAdapter.setData(sydata);
								pListView.setAdapter(jAdapter);
								// count is read only when there are entries, so an empty first
								// page leaves index at 0.
								index = response.getInt("count");
							} else {
								backView.setVisibility(View.VISIBLE);
								pListView.setVisibility(View.GONE);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Throwable e,
							JSONObject errorResponse) {
						super.onFailure(statusCode, e, errorResponse);
						Toast.makeText(context, "数据加载失败", Toast.LENGTH_SHORT).show();
					}

				});
	}

	private class GetNextPageTask extends AsyncTask<String, Integer, String> {
		private String resultString;

		@Override
		protected void onPreExecute() {
			// Shows the dialog through myHandler, which also closes it after 4 seconds if the page
			// has not arrived.
			myHandler.sendEmptyMessage(100);
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			String temp = "";
			// startIndex was already raised by onPullUpToRefresh, so the first pull-up asks for
			// page 1.
			temp += "startIndex=" + startIndex;
			temp += "&pageSize=" + pageSize;
			temp += "&userId=" + muser.getuId();
			temp += "&entpId=" + DetailsActivity.code;
			resultString = NetWorkUtil.postForm(
					RequestFactory.Request_URL + "selHotellog.do", temp);
			publishProgress(0);
			return resultString;
		}

		@Override
		protected void onPostExecute(String result) {
			// The dialog is closed before parsing, so it goes away even when the JSON is
			// malformed.
			dialog.dismiss();
			contentString = "";
			try {
				JSONObject jsonObject = new JSONObject(result);
				JSONArray jArray = jsonObject.getJSONArray("data");
				// New items are appended to sydata; an empty page leaves startIndex raised, so
				// after an empty page 3 the next pull-up asks for page 4.
				if (jArray.length() > 0) {
					for (int i = 0; i < jArray.length(); i++) {
						sydata.put(jArray.getJSONObject(i));
					}
					jAdapter.setData(sydata);
					// -1 is the scroll distance in pixels and 10 the duration in milliseconds.
					pListView.getRefreshableView().smoothScrollBy(
							-1, 10);
				} else {
					Toast.makeText(context, "无更多数据...", Toast.LENGTH_SHORT).show();
				}
				jAdapter.notifyDataSetChanged();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			pListView.onRefreshComplete();
		}
	}

	private class GetDataTask extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			// Set to "0" here before doInBackground reads it on the worker thread.
			startIndex = "0";
			super.onPreExecute();
		}
		
		@Override
		protected String doInBackground(String... params) {
			// 刷新数据
			String paramValue = "";
			paramValue += "startIndex=" + startIndex + "&";
			paramValue += "pageSize=" + pageSize + "&";
			paramValue += "userId=" + muser.getuId() + "&";
			paramValue += "entpId=" + DetailsActivity.code;
			contentString = NetWorkUtil.postForm(
					RequestFactory.Request_URL + "selHotellog.do",
					paramValue);
			System.out.println("首页刷新数据===="+contentString);
			return contentString;
		}

		@Override
		protected void onPostExecute(String result) {
			// 这里返回更新数据
			try {
				JSONObject jObject = new JSONObject(result);
				// sydata becomes the refreshed first page, and since startIndex was reset, later
				// pull-ups append to it from page 1 onward.
				sydata = new JSONArray();
				sydata = jObject.getJSONArray("data");
				index = jObject.getInt("count");

				jAdapter.setData(sydata);
				jAdapter.notifyDataSetChanged();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			pListView.onRefreshComplete();
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		startIndex = "0";
		 new GetDataTask().execute();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// startIndex counts pages as a string: "0" becomes "1", then "2"; pull-down sets it back
		// to "0".
		startIndex = (Integer.valueOf(startIndex) + 1) + "";
		new GetNextPageTask().execute();
	}

	/**
	 * Only message 100 is handled; each one posts its own dismissal 4000 ms later.
	 */
	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 100:
				// 开始网络请求后，加载对话框，并4秒后超时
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
}
