/*
 * Shows a paged list of news items fetched from a server for a search value passed in the
 * launching intent, and wires the bottom navigation bar to other screens. onCreate loads the
 * stored user, builds the views, reads the intent extras and starts a GetDataTask. Pulling down
 * reruns GetDataTask from page 0 and replaces the list. Pulling up advances startIndex and runs
 * GetNextPageTask, which appends instead. Both tasks post a form built from the shared paging and
 * query fields, keep the response's "data" text in newsListContentString and hand it to dealData,
 * which parses it into newsListDatas, the list the adapter displays.
 */
package com.garbedor.hpzline;

import android.app.Activity;
import android.app.Dialog;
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
import com.garbedor.hpzline.adapter.NewsListAdapter;
import com.garbedor.hpzline.model.NewsPo;
import com.garbedor.hpzline.model.User;
import com.garbedor.hpzline.util.CommonFields;
import com.garbedor.hpzline.util.ExitApp;
import com.garbedor.hpzline.util.NetWorkUtil;
import com.garbedor.hpzline.util.PreferenceUtil;
import com.garbedor.hpzline.util.ProgressDialog;
import com.garbedor.hpzline.util.StringUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsSearchResultActivity extends Activity {
	private LinearLayout shouYe, fuWu, ziXun, woDe, guanLi;
	private TextView newsBtn, back;
	private ImageView newsImg, backImg;
	private PreferenceUtil preferenceUtil;
	private CommonFields commonFields;
	/**
	 * entry is the query value, type "1" sends it as title and any other value as type, and
	 * isFromNews "1" adds the user name and switches the endpoint to URL_MY_COLLECT.
	 */
	private String entry, type, isFromNews = "0";
	private User muser;
	/**
	 * The adapter is built on this same list object, so the tasks change it in place and then call
	 * notifyDataSetChanged; assigning a new list here would leave the adapter showing the old one.
	 */
	private ArrayList<NewsPo> newsListDatas = new ArrayList<NewsPo>();
	private NewsListAdapter newsListAdapter;
	/**
	 * startIndex is the page counter sent as the startIndex form field: reset to 0 on pull-down
	 * and incremented on pull-up.
	 */
	private int index, startIndex = 0;
	private int pageSize = 10;
	/**
	 * Raw JSON array text from the last response; reset to "" before each parse, so a failed
	 * response makes dealData's parse fail instead of reusing earlier data.
	 */
	private String newsListContentString = "";
	private PullToRefreshListView pListView;
	Dialog dialog;
	private RelativeLayout background;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Loaded first because the home button later chooses its target from this user's roleId
		// and manageNum.
		muser = (User) PreferenceUtil.getObject(this, "currentuser", new User());
		// Both registrations are undone in onDestroy.
		ExitApp.getInstance().addActivity(this);
		ExitApp.getInstance().addNewsActivity(this);
		setContentView(R.layout.activity_news_search_result);

		commonFields = CommonFields.getInstance(this);
		preferenceUtil = new PreferenceUtil(this);
		// initView must run before initData, since the task started there dismisses the dialog and
		// updates the adapter created in initView.
		initView();
		initData();
		initMonitor();
	}

	private void initView() {
		shouYe = (LinearLayout) findViewById(R.id.bottom1);
		fuWu = (LinearLayout) findViewById(R.id.bottom2);
		ziXun = (LinearLayout) findViewById(R.id.bottom3);
		woDe = (LinearLayout) findViewById(R.id.bottom4);
		guanLi = (LinearLayout) findViewById(R.id.bottom5);
		back = (TextView) findViewById(R.id.resbackTv);
		backImg = (ImageView) findViewById(R.id.resBackImg);
		background = (RelativeLayout) findViewById(R.id.backNo);

		newsImg = (ImageView) findViewById(R.id.zixunImg);
		// Marks the news tab as the current tab.
		newsImg.setImageResource(R.drawable.zixun_lan);
		newsBtn = (TextView) findViewById(R.id.zixunTv);
		newsBtn.setTextColor(getResources().getColor(R.color.bottom_selected_text_color));

		shouYe.setOnClickListener(new Click());
		fuWu.setOnClickListener(new Click());
		ziXun.setOnClickListener(new Click());
		woDe.setOnClickListener(new Click());
		guanLi.setOnClickListener(new Click());

		pListView = (PullToRefreshListView) findViewById(R.id.searchList);
		newsListAdapter = new NewsListAdapter(this, newsListDatas);
		pListView.setAdapter(newsListAdapter);
		pListView.setOnRefreshListener(onRefreshListener);
		// One dialog is created here and reused: shown on each pull and dismissed in each task's
		// onPostExecute.
		dialog = ProgressDialog.showProgressDialog(this, "数据加载中", false, null);
		pListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// 跳转新闻详情页面
				Intent intent = new Intent(NewsSearchResultActivity.this, NewsDetailActivity.class);
				// The id travels under the "content" key and the title under "title" for the
				// detail screen.
				intent.putExtra("content", newsListDatas.get(position).getId());
				intent.putExtra("title", newsListDatas.get(position).getTitle());
				startActivity(intent);
				overridePendingTransition(0, 0);
			}
		});
	}

	private void initData() {
		// The launching intent must carry extras; these three values are read once and reused by
		// every later request.
		entry = getIntent().getExtras().getString("entry");
		type = getIntent().getExtras().getString("type");
		isFromNews = getIntent().getExtras().getString("isNews");
		new GetDataTask().execute();
	}

	private void initMonitor() {
		back.setOnClickListener(new Click());
		backImg.setOnClickListener(new Click());
	}

	private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			dialog.show();
			// Going back to page 0 makes GetDataTask reload from the start, and its result
			// replaces the list.
			startIndex = 0;
			new GetDataTask().execute();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			dialog.show();
			// Incremented before the task starts so the background thread reads the new page;
			// after the first load, one pull-up sends startIndex=1&pageSize=10.
			startIndex ++;
			new GetNextPageTask().execute();
		}
	};

	private class GetNextPageTask extends AsyncTask<String, Integer, String> {

		private String s, ip;

		@Override
		protected String doInBackground(String... params) {
			ip = commonFields.getURL("URL_NEWS_LIST");
			String paramValue = "";

			// With startIndex 1, type "1" and entry abc the form is
			// startIndex=1&pageSize=10&title=abc; entry is concatenated without encoding.
			paramValue = paramValue + "startIndex=" + String.valueOf(startIndex) + "&";
			paramValue = paramValue + "pageSize=" + String.valueOf(pageSize) + "&";

			if ("1".equals(type)) {
				paramValue = paramValue + "title=" + entry;
			} else {
				paramValue = paramValue + "type=" + entry;
			}

			// When isFromNews is "1" the request carries the stored user name and always goes to
			// URL_MY_COLLECT; otherwise it goes to URL_NEWS_LIST.
			if ("1".equals(isFromNews)) {
				paramValue = paramValue + "&userId=" + PreferenceUtil.getUserName();
				if ("1".equals(isFromNews)) {
					ip = commonFields.getURL("URL_MY_COLLECT");
				} else {
					ip = commonFields.getURL("URL_NEWS_LIST");
				}
			} else {
				ip = commonFields.getURL("URL_NEWS_LIST");
			}

			s = NetWorkUtil.postForm(ip, paramValue);

			publishProgress(0);
			return s;
		}

		@Override
		protected void onPostExecute(String result) {
			dialog.dismiss();
			// Cleared first so that an unparseable result leaves "" and dealData takes its no-data
			// branch.
			newsListContentString = "";
			try {
				JSONObject jsonObject = new JSONObject(result);
				// Takes "data" without checking the "result" field, unlike GetDataTask.
				newsListContentString = jsonObject.getString("data");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// newsListDatas is not cleared here, so the new page is appended after the items
			// already shown.
			dealData();
			newsListAdapter.notifyDataSetChanged();
			// Ends the pull-to-refresh animation whether or not parsing succeeded.
			pListView.onRefreshComplete();
			super.onPostExecute(result);
		}
	}

	/**
	 * First-page loader used at start-up and on pull-down; its result replaces the whole list.
	 */
	private class GetDataTask extends AsyncTask<String, Integer, String> {

		private String s, ip;

		@Override
		protected String doInBackground(String... params) {
			String paramValue = "";

			paramValue = paramValue + "startIndex=" + String.valueOf(startIndex) + "&";
			paramValue = paramValue + "pageSize=" + String.valueOf(pageSize) + "&";

			if ("1".equals(type)) {
				paramValue = paramValue + "title=" + entry;
			} else {
				paramValue = paramValue + "type=" + entry;
			}

			if ("1".equals(isFromNews)) {
				paramValue = paramValue + "&userId=" + PreferenceUtil.getUserName();
				ip = commonFields.getURL("URL_MY_COLLECT");
			} else {
				ip = commonFields.getURL("URL_NEWS_LIST");
			}

			s = NetWorkUtil.postForm(ip, paramValue);

			publishProgress(0);
			return s;
		}

		@Override
		protected void onPostExecute(String result) {
			dialog.dismiss();
			newsListContentString = "";
			try {
				JSONObject jsonObject = new JSONObject(result);
				// Only a "success" result fills the content; any other value leaves "" and
				// dealData shows the empty state.
				if ("success".equals(jsonObject.getString("result"))) {
					newsListContentString = jsonObject.getString("data");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Clearing before dealData makes a reload replace rather than duplicate items; if the
			// reload is empty, the list ends up empty and the background view is shown.
			newsListDatas.clear();
			dealData();
			newsListAdapter.notifyDataSetChanged();
			pListView.onRefreshComplete();
		}
	}

	/**
	 * Parses newsListContentString into NewsPo objects appended to newsListDatas. An empty array
	 * or any parse failure shows the empty background when nothing is loaded yet, otherwise a
	 * short toast.
	 */
	private void dealData() {
		try {
			JSONArray jsonArray = new JSONArray(newsListContentString);
			if (jsonArray.length() > 0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					String id, title, source, releaseTime;
					String typeId, authorId, picture, checkNum, typeLocal, body;

					JSONObject temp = (JSONObject) jsonArray.get(i);

					// The test is on the element's whole JSON text, so "information" appearing in
					// any key or value sends it down this branch, which reads the fields from the
					// nested information object instead of the element itself.
					if (("" + temp).contains("information")) {
						String information = ((JSONObject) jsonArray.get(i)).getString("information");
						JSONObject infoJson = new JSONObject(information);
						id = infoJson.getString("id");
						title = infoJson.getString("title");
						source = infoJson.getString("source");
						releaseTime = infoJson.getString("releaseTime");
						body = infoJson.getString("body");
						typeId = infoJson.getString("typeId");
						authorId = infoJson.getString("authorId");
						picture = infoJson.getString("picture");
						checkNum = infoJson.getString("checkNum");
						typeLocal = infoJson.getString("type");
					} else {
						// getString throws when a key is missing, which ends the loop and jumps to
						// the catch; items added before that point stay in the list.
						id = ((JSONObject) jsonArray.get(i)).getString("id");
						title = ((JSONObject) jsonArray.get(i)).getString("title");
						source = ((JSONObject) jsonArray.get(i)).getString("source");
						releaseTime = ((JSONObject) jsonArray.get(i)).getString("releaseTime");
						body = ((JSONObject) jsonArray.get(i)).getString("body");
						typeId = ((JSONObject) jsonArray.get(i)).getString("typeId");
						authorId = ((JSONObject) jsonArray.get(i)).getString("authorId");
						picture = ((JSONObject) jsonArray.get(i)).getString("picture");
						checkNum = ((JSONObject) jsonArray.get(i)).getString("checkNum");
						typeLocal = ((JSONObject) jsonArray.get(i)).getString("type");
					}

					// releaseTime is passed through dealNull and then formatted as yyyy-MM-dd
					// before being stored.
					NewsPo newsPo = new NewsPo(id, title, source, StringUtil.formatDate("yyyy-MM-dd", StringUtil.dealNull(releaseTime)), body, typeId, authorId, picture, checkNum, typeLocal);
					newsListDatas.add(newsPo);
				}
				// Scrolls the list by one pixel upward over 10 ms once new items are added.
				pListView.getRefreshableView().smoothScrollBy(-1, 10);
			} else {							// 1. 数据加载完
				if (newsListDatas.size() == 0) {
					pListView.setVisibility(View.GONE);
					background.setVisibility(View.VISIBLE);
				} else {
					Toast.makeText(NewsSearchResultActivity.this, "没有更多数据！", Toast.LENGTH_SHORT).show();
				}
			}
		} catch (Exception e) {							// 2. 数据没有数据
			e.printStackTrace();
			if (newsListDatas.size() == 0) {
				pListView.setVisibility(View.GONE);
				background.setVisibility(View.VISIBLE);
			} else {
				Toast.makeText(NewsSearchResultActivity.this, "没有更多数据！", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Handles both back controls and the bottom bar; bottom3, the current tab, has no case, so
	 * tapping it does nothing.
	 */
	private class Click implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.resBackImg:
				finish();
				break;
			case R.id.resbackTv:
				// The text back button reuses the image's handler, so both end in finish().
				backImg.performClick();
				break;
			case R.id.bottom1:
				Intent homeIntent = new Intent();
				// A user with roleId "3" and manageNum "1" goes to the single restaurant screen;
				// everyone else goes to ShouYActivity.
				if ("3".equals(muser.getRoleId()) && "1".equals(muser.getManageNum())) {
					homeIntent.setClass(NewsSearchResultActivity.this, SingleRestaurantDetailsActivity.class);
				} else {
					homeIntent.setClass(NewsSearchResultActivity.this, ShouYActivity.class);
				}
				startActivity(homeIntent);
				// Finishing keeps navigation from stacking this screen; the bottom5 case does not
				// finish, so this screen stays beneath ManageActivity.
				NewsSearchResultActivity.this.finish();
				overridePendingTransition(0, 0);
				break;
			case R.id.bottom2:
				Intent serviceIntent = new Intent(NewsSearchResultActivity.this, ServiceActivity.class);
				startActivity(serviceIntent);
				NewsSearchResultActivity.this.finish();
				overridePendingTransition(0, 0);
				break;
			case R.id.bottom5:
				Intent guanIntent = new Intent(NewsSearchResultActivity.this, ManageActivity.class);
				startActivity(guanIntent);
				overridePendingTransition(0, 0);
				break;
			case R.id.bottom4:
				Intent myIntent = new Intent(NewsSearchResultActivity.this, MyActivity.class);
				startActivity(myIntent);
				NewsSearchResultActivity.this.finish();
				overridePendingTransition(0, 0);
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Undoes the two ExitApp registrations made in onCreate.
		ExitApp.getInstance().removeActivity(this);
		ExitApp.getInstance().removeNewsActivity(this);
		super.onDestroy();
	}
}
