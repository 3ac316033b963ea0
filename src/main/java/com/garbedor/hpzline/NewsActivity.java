/*
 * Shows the news tab: a banner pager, a scrolling headline ticker and a pull-to-refresh news list,
 * all filled from server requests started in onCreate. Banner paths come from one request and are
 * downloaded into a local folder or found already there. Each finished banner adds a path to
 * bannerList, and the pager views are rebuilt from that list. A timer thread advances mCurrentItem
 * every few seconds and hands the page change to handler on the main thread. The list is paged by
 * startIndex through two AsyncTasks that both parse into newsListDatas via initData, and the
 * bottom bar switches between the app's tabs.
 */
package com.garbedor.hpzline;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.garbedor.hpzline.adapter.NewsListAdapter;
import com.garbedor.hpzline.http.RequestFactory;
import com.garbedor.hpzline.model.AutoScrollTextView;
import com.garbedor.hpzline.model.NewsPo;
import com.garbedor.hpzline.model.User;
import com.garbedor.hpzline.util.CommonFields;
import com.garbedor.hpzline.util.DownloadUtil;
import com.garbedor.hpzline.util.ExitApp;
import com.garbedor.hpzline.util.MyCallBack;
import com.garbedor.hpzline.util.NetWorkUtil;
import com.garbedor.hpzline.util.PreferenceUtil;
import com.garbedor.hpzline.util.StringUtil;
import com.garbedor.hpzline.util.SystemConstant;
import com.garbedor.hpzline.util.SystemHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class NewsActivity extends Activity {
	
	private CommonFields commonFields;
	private TextView titleMiddle;//中间标题
	private ImageView title_right_image; 
	private LinearLayout shouYe, fuWu, ziXun, woDe,guanLi;	
	
	private ImageView newsImg;
	private TextView newsBtn;
	
	private ViewPager pager;//轮播图部件
	private LinearLayout news_dot_ll;//小圆点的容器
	
	/**
	 * Read from preferences in onCreate; its role and manage count decide where the first bottom
	 * tab leads.
	 */
	private User muser;
	private ArrayList<String> bannerList = new ArrayList<String>();
	/**
	 * Banner count reported by the server; downloadBanner rebuilds the pager only once bannerList
	 * reaches this size.
	 */
	private int bannerNums = 0;
	
	/**
	 * Pager page views, rebuilt from bannerList by initAllItems; the adapter in initPage reads
	 * them by position.
	 */
	private ArrayList<View> items = new ArrayList<View>();
	private int mItem;//轮播图的数量
	private int mCurrentItem = 0;//轮播图当前页
	/**
	 * One dot per server banner, added in initHomeBanners; its size is the modulus ScrollTask
	 * cycles through.
	 */
	private ArrayList<TextView> pointImages = new ArrayList<TextView>();
	private boolean isFirst = true;
	
	private ArrayList<String> autoTVContentList = new ArrayList<String>();
	private AutoScrollTextView autoTV;
	private ScheduledExecutorService scheduledExecutorService;
	private PreferenceUtil preferenceUtil;
	
	/**
	 * Value sent as startIndex; pull-down resets it to 0 and each pull-up adds 1, so after two
	 * pull-ups the form is "startIndex=2&pageSize=10".
	 */
	private int startIndex = 0;
	private int pageSize = 10;
	/**
	 * JSON text of the last list response's data array, written by the tasks' onPostExecute and
	 * parsed by initData.
	 */
	private String newsListContentString = "";
	private ArrayList<NewsPo> newsListDatas;
	LayoutInflater inflater;
    private PullToRefreshListView pListView;
    private NewsListAdapter newsListAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	 	// The user must be loaded before any click, because the bottom1 case reads its role and
	 	// manage count.
	 	muser = (User) PreferenceUtil.getObject(this, "currentuser", new User());
		commonFields = CommonFields.getInstance(this);
		
		setContentView(R.layout.activity_news);
		
		// Registered with ExitApp so the double-back exit in onKeyDown can close it with the rest
		// of the app; onDestroy removes both entries.
		ExitApp.getInstance().addActivity(this);
		ExitApp.getInstance().addNewsActivity(this);
		x.view().inject(this);
		
		// Created before initView, because the list adapter built there wraps this same list and
		// later updates only call notifyDataSetChanged.
		newsListDatas = new ArrayList<NewsPo>();
		
		preferenceUtil = new PreferenceUtil(this);
		
		initView();
		// Only these six views get the shared listener; the switch in onClickListener decides by
		// view id.
		setOnClickListener(shouYe, fuWu, ziXun, guanLi,woDe,title_right_image);
		
		// The banner request is asynchronous; initAllItems and initPage then run at once on an
		// empty bannerList, giving a pager with zero pages until downloads finish and rebuild it.
		initHomeBanners();
		
		initAllItems();
		initPage();
		
		inflater = LayoutInflater.from(this);
		initAutoScrollList();
		
		// Loads the first page of the news list with startIndex 0.
		new GetDataTask().execute();
	}

	/**
	 * 初始化页面
	 */
	private void initView() {
		newsImg = (ImageView) findViewById(R.id.zixunImg);
		newsImg.setImageResource(R.drawable.zixun_lan);
		newsBtn = (TextView) findViewById(R.id.zixunTv);
		newsBtn.setTextColor(getResources().getColor(R.color.bottom_selected_text_color));
		titleMiddle = (TextView) findViewById(R.id.title_middle_title);
		titleMiddle.setText("资讯");
		title_right_image =(ImageView) findViewById(R.id.title_right_img);
		title_right_image.setVisibility(View.VISIBLE);
		pager = (ViewPager) findViewById(R.id.vp);
		news_dot_ll = (LinearLayout) findViewById(R.id.news_dots_ll);
		pListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		shouYe = (LinearLayout) findViewById(R.id.bottom1);
		fuWu = (LinearLayout) findViewById(R.id.bottom2);
		ziXun = (LinearLayout) findViewById(R.id.bottom3);
		woDe = (LinearLayout) findViewById(R.id.bottom4);
		guanLi = (LinearLayout) findViewById(R.id.bottom5);
		
		pListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				Intent intent = new Intent(NewsActivity.this,NewsDetailActivity.class);
				// The clicked position indexes newsListDatas directly; the id is sent as the
				// "content" extra and the title as "title".
				intent.putExtra("content", newsListDatas.get(position).getId());
				intent.putExtra("title", newsListDatas.get(position).getTitle());
				startActivity(intent);
				overridePendingTransition(0, 0);	
			}
		});
		newsListAdapter = new NewsListAdapter(NewsActivity.this, newsListDatas);
		pListView.setAdapter(newsListAdapter);
		pListView.setOnRefreshListener(onRefreshListener);
		
		// Creates the banner cache folder before any download writes into it. downloadBanner lists
		// this folder to skip files already fetched.
		File file = new File(SystemConstant.HOME_BANNERS);
		if (!file.exists()) {
			file.mkdirs();
		}
		
		autoTV = (AutoScrollTextView) findViewById(R.id.autoTV);
		autoTV.setOnItemClickListener(new AutoScrollTextView.OnItemClickListener() {
			@Override
			public void onItemClick(int position) {
				Intent intent = new Intent(NewsActivity.this, NewsDetailActivity.class);
				// Positions line up with scrollDatas because initAutoScrollList appends each title
				// to the ticker list and its record to scrollDatas in the same order.
				intent.putExtra("content", scrollDatas.get(position).getId());
				startActivity(intent);
				overridePendingTransition(0, 0);
			}
		});
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();  
		// ScrollTask first runs after 1 second, then every 3 seconds on the executor's own thread,
		// not the main thread.
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 3, TimeUnit.SECONDS);
	}
	
	/**
	 * Gives every passed view the same onClickListener.
	 */
	private void setOnClickListener(View... views) {
		for (View v : views) {
			v.setOnClickListener(onClickListener);
		}
	}
	
	@SuppressWarnings("deprecation")
	private OnClickListener onClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				// 跳转到搜索页面
	            case R.id.searchBtn:
	            {
	            	Intent intent = new Intent(NewsActivity.this,SearchActivity.class);
	            	startActivity(intent);
	    			overridePendingTransition(0, 0);		
	            }
	            break;
	            case R.id.title_right_img:
	            {
	            	Intent intent = new Intent(NewsActivity.this,NewsSearchActivity.class);
	            	intent.putExtra("isNews", "0");
	            	startActivity(intent);
	    			overridePendingTransition(0, 0);		
	            }
	            break;
				case R.id.mapBtn:
					Intent intent = new Intent(NewsActivity.this,MapActivity.class);
					startActivity(intent);
					overridePendingTransition(0, 0);		
					break;
				case R.id.bottom1:
					Intent intentRestaurant = new Intent();
					
					// 角色为3且只管理一家饭店时进入单个饭店的详情界面
	        		if ("3".equals(muser.getRoleId()) 
	        			&& "1".equals(muser.getManageNum())
	        			) {
	        			// Only a user with role "3" who manages exactly "1" place goes to the
	        			// single-detail screen; any other combination goes to ShouYActivity.
	        			intentRestaurant.setClass(NewsActivity.this, SingleRestaurantDetailsActivity.class);
					} else {
						intentRestaurant.setClass(NewsActivity.this, ShouYActivity.class);
					}
	        		
					startActivity(intentRestaurant);
					// Finishing here means this tab is not left on the back stack; the bottom5
					// case below does not finish, so returning from ManageActivity comes back
					// here.
					finish();
					overridePendingTransition(0, 0);
					break;
				case R.id.bottom2:
					Intent intentService = new Intent(NewsActivity.this,ServiceActivity.class);
					startActivity(intentService);
					finish();
					overridePendingTransition(0, 0);
					break;
				case R.id.bottom3:
					// The news tab is the current screen, so pressing it starts nothing.
					overridePendingTransition(0, 0);
					break;
				case R.id.bottom5:
					Intent intentGuan = new Intent(NewsActivity.this,ManageActivity.class);
					startActivity(intentGuan);
					overridePendingTransition(0, 0);
					break;
				case R.id.bottom4:
					Intent intentMy = new Intent(NewsActivity.this,MyActivity.class);
					startActivity(intentMy);
					finish();
					overridePendingTransition(0, 0);
					break;
				default:
					break;
			}
		}
	};
	
	/**
	 * 下面是轮播图的相关方法
	 */
	
	/**
	 * 获取轮播图信息并初始化
	 */
	private void initHomeBanners() {
		// Sends an empty form; the response's "data" field holds a JSON array in string form,
		// parsed again as an array.
		RequestParams params = new RequestParams();
		RequestFactory.post("selScrollImgList.do", params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							String bannersStr = response.getString("data");
							JSONArray jsonArray = new JSONArray(bannersStr);
							if (jsonArray.length() > 0) {
								// Set before any download starts, so every downloadBanner
								// completion compares against the full count.
								bannerNums = jsonArray.length();
								for (int i = 0; i < jsonArray.length(); i++) {
									
									// Backslashes become '/' so the file name is the text after
									// the last '/'. For example, "a\b\c.jpg" becomes "a/b/c.jpg"
									// and the name "c.jpg". The name is the cache key checked in
									// downloadBanner.
									String ban = ((JSONObject) jsonArray.get(i)).getString("imagePath").replace("\\", "/");
									downloadBanner(RequestFactory.Request_URL+ban, ban.substring(ban.lastIndexOf("/")+1));
									
									// A dot is added per server entry whether or not its image
									// loads, so dots can outnumber pager pages while downloads are
									// pending.
									pointImages.add(getDotTv());
									news_dot_ll.addView(pointImages.get(i));
								}
							}
						} catch (Exception e) {
							// A parse error stops the loop, so entries after the failing one get
							// neither a download nor a dot.
							e.printStackTrace();
						}
					}
					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody, error);
						// Runs the toast on the UI thread whatever thread the failure callback
						// uses.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(NewsActivity.this, "网络异常，请检查后重试", 1000).show();
							}
						});
					}
					
				});
	}
	
	/**
	 * 下载并初始化轮播图中的图片
	 */
	private void downloadBanner(final String imgUrl, final String imgName) {
		// 检查下载过的最新广告名单中，是否有当前需要下载的广告名，没有的话从网络上下载
		if (SystemConstant.getFileList(SystemConstant.HOME_BANNERS).contains(imgName)) {//图片已下载
			bannerList.add(SystemConstant.HOME_BANNERS + imgName);
			// With bannerNums 3, the pager is rebuilt only when the third path is added; earlier
			// arrivals just wait in bannerList.
			if (bannerNums == bannerList.size()) {
				initAllItems();
				initPage();
			}
		} else {
			DownloadUtil.downloadFile(imgUrl, SystemConstant.HOME_BANNERS + imgName, new MyCallBack<File>() {
				@Override
				public void onSuccess(File result) {
					super.onSuccess(result);
					bannerList.add(SystemConstant.HOME_BANNERS + imgName);
					if(bannerNums == bannerList.size()){
						initAllItems();
						initPage();											
					}
				}
				
				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					super.onError(ex, isOnCallback);
					// On a download failure, adds one entry of "111" for that banner. initPagerItem
					// draws it with a bundled drawable instead of a file.
					bannerList.add("111");
					// This branch rebuilds without the count check, so each failure refreshes the
					// pager with whatever has arrived so far.
					initAllItems();
					initPage();	
				}
			});
		}
	}
	
	/**
	 * ViewPager初始化所有轮播图
	 */
	private void initAllItems() {
		// Cleared first so each rebuild holds exactly one view per bannerList entry, in the same
		// order.
		items.clear();
		for (int i = 0; i < bannerList.size(); i++) {
			items.add(initPagerItem(bannerList.get(i)));
		}
		// 广告数量
		mItem = items.size();
	}
	
	/**
	 * ViewPager初始化单个页面
	 */
	private View initPagerItem(String resID) {
		final View layout = getLayoutInflater().inflate(R.layout.base_banner,
				null);
		ImageView imageView = (ImageView) layout.findViewById(R.id.home_banner_img);
		if ("111".equals(resID)) {
			imageView.setImageResource(R.drawable.shenghuo);
		} else {					
			SystemHelper.imageLoader.displayImage("file://" + resID, imageView);
		}
		return layout;
	}
	
	/**
	 * 初始化 轮播图 相关
	 */
	private void initPage() {
		pager.setAdapter(new PagerAdapter() {
			@Override
			public Object instantiateItem(View container, int position) {
				// The modulo keeps the index inside items; with getCount equal to items.size(),
				// position already stays in range.
				View layout = items.get(position % items.size());
				// Views are added to and removed from the pager itself, not the container
				// argument.
				pager.addView(layout);
				return layout;
			}

			@Override
			public void destroyItem(View container, int position, Object object) {
				View layout = items.get(position % items.size());
				pager.removeView(layout);
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public int getCount() {
				// Reads items, which only initAllItems changes just before a new adapter is set;
				// bannerList grows between those calls, as cached and downloaded banners come in.
				return items.size();
			}
		});
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			int oldPosition = 0;

			@Override
			public void onPageScrolled(int position, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageSelected(int position) {
				// The focused dot is the one at mCurrentItem, the index ScrollTask last set, while
				// the click listener below is attached to the view at the selected position.
				for (int i = 0; i < pointImages.size(); i++) {
					if (i != mCurrentItem) {
						pointImages.get(i).setBackgroundResource(R.drawable.dot_normal);
					} else {
						pointImages.get(i).setBackgroundResource(R.drawable.dot_focused);
					}
				}
				oldPosition = mCurrentItem;
				// The banner click only prints a line to standard output.
				items.get(position).findViewById(R.id.home_banner_img).setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {

								System.out.println("点击banner了");

							}
						});
			}
		});
	}
	
	/**
	 * 圆点图片
	 */
	private TextView getDotTv() {
		// Each dot is an 8dp square with 15dp side margins, converted to pixels by CommonFields.
		LinearLayout.LayoutParams temp = new LinearLayout.LayoutParams(
				commonFields.dip2px(8), commonFields.dip2px(8));
		TextView textView = new TextView(this);
		temp.setMargins(commonFields.dip2px(15), 0, commonFields.dip2px(15), 0);
		// Every dot starts in the normal state; onPageSelected switches one to focused.
		textView.setBackgroundResource(R.drawable.dot_normal);
		textView.setLayoutParams(temp);
		return textView;
	}
	
	/**
	 * 初始化滚动列表的数据
	 */
	private void initAutoScrollList() {
		
		// Requests the headline list for the ticker; body and checkNum are not in this response,
		// so those record fields are set to empty strings.
		RequestParams params = new RequestParams();
		RequestFactory.post("selMostTitle.do", params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							String bannersStr = response.getString("data");
							JSONArray jsonArray = new JSONArray(bannersStr);
							if (jsonArray.length() > 0) {
								for (int i = 0; i < jsonArray.length(); i++) {
									String id = ((JSONObject) jsonArray.get(i)).getString("id");
									String title = ((JSONObject) jsonArray.get(i)).getString("title");
									String source = ((JSONObject) jsonArray.get(i)).getString("source");
									String releaseTime = ((JSONObject) jsonArray.get(i)).getString("releaseTime");
									String body = "";
									String typeId = ((JSONObject) jsonArray.get(i)).getString("typeId");
									String authorId = ((JSONObject) jsonArray.get(i)).getString("authorId");
									String picture = ((JSONObject) jsonArray.get(i)).getString("picture");
									String checkNum = "";
									String type = ((JSONObject) jsonArray.get(i)).getString("type");
									NewsPo newsPo = new NewsPo(id, title, source, releaseTime, body, typeId, authorId, picture, checkNum, type);
									autoTVContentList.add(title);
									scrollDatas.add(newsPo);
								}
								// The ticker is given its text and started only when the array is
								// non-empty; with no headlines it stays idle.
								autoTV.setTextList(autoTVContentList);
								autoTV.startAutoScroll();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody, error);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(NewsActivity.this, "网络异常，请检查后重试", Toast.LENGTH_SHORT).show();
							}
						});
					}
					
				});
	}
	/**
	 * Records behind the ticker, kept at the same indexes as autoTVContentList so a tapped ticker
	 * line maps to its news id.
	 */
	private ArrayList<NewsPo> scrollDatas = new ArrayList<NewsPo>();
	/**
	 * Runs on the timer thread and only changes the index; the page change itself is posted to
	 * handler, because the pager must be touched on the main thread.
	 */
	public class ScrollTask implements Runnable {
		@Override
		public void run() {
			synchronized (pager) {
				// 圆点尚未加载时不翻页，避免除零导致定时任务终止
				if (pointImages.size() > 0) {
					// With 3 dots, mCurrentItem goes 0, 1, 2, 0, so the pager wraps back to the
					// first banner.
					mCurrentItem = (mCurrentItem + 1) % pointImages.size();
					// -- here to display banner now
					handler.obtainMessage().sendToTarget();
				}
			}
		}
	}
	
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// 设置当前页面
			pager.setCurrentItem(mCurrentItem);
		}
	};
	
	/**
	 * Loads a fresh first page: the request runs off the main thread, and the result replaces the
	 * whole list in onPostExecute on the main thread.
	 */
	private class GetDataTask extends AsyncTask<String, Integer, String> {
		private String s;
		@Override
		protected String doInBackground(String... params) {
			String ip = commonFields.getURL("URL_NEWS_LIST");
			String paramValue = "";
			// Both fields are read when the task runs, so the form reflects startIndex as set by
			// the refresh listener just before.
			paramValue += "startIndex=" + String.valueOf(startIndex) + "&";
			paramValue += "pageSize=" + String.valueOf(pageSize);
			s = NetWorkUtil.postForm(ip, paramValue);
			publishProgress(0);
			return s;
		}
		@Override
		protected void onPostExecute(String result) {
			// Reset before parsing so a failed parse or a non-success result never reuses the
			// previous response's data.
			newsListContentString = "";
			try {
				JSONObject jsonObject = new JSONObject(result);
				// Data is accepted only when "result" is "success". GetNextPageTask below skips this
				// check.
				if("success".equals(jsonObject.getString("result"))){
					newsListContentString = jsonObject.getString("data");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			// Cleared before initData so a pull-down replaces rather than appends.
			newsListDatas.clear();
			initData();
			newsListAdapter.notifyDataSetChanged();
			// Ends the pull-to-refresh animation whether or not any rows were parsed.
			pListView.onRefreshComplete();
		}
	}

	/**
	 * Fetches the page at the incremented startIndex and appends it, since it does not clear
	 * newsListDatas before initData.
	 */
	private class GetNextPageTask extends AsyncTask<String, Integer, String> {
		private String s;
		@Override
		protected String doInBackground(String... params) {
			String ip = commonFields.getURL("URL_NEWS_LIST");
			String paramValue = "";
			paramValue += "startIndex=" + String.valueOf(startIndex) + "&";
			paramValue += "pageSize=" + String.valueOf(pageSize);
			s = NetWorkUtil.postForm(ip, paramValue);
			publishProgress(0);
			return s;
		}
		@Override
		protected void onPostExecute(String result) {
			newsListContentString = "";
			try {
				JSONObject jsonObject = new JSONObject(result);
				newsListContentString = jsonObject.getString("data");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			initData();
			newsListAdapter.notifyDataSetChanged();
			pListView.onRefreshComplete();
			super.onPostExecute(result);
		}
	}
	
	/**
	 * Parses newsListContentString into NewsPo records and appends them to newsListDatas; callers
	 * must call notifyDataSetChanged afterwards.
	 */
	private void initData(){
		try {
			JSONArray jsonArray = new JSONArray(newsListContentString);
			if (jsonArray.length() > 0) {
				// All fields are read with getString, so an entry missing any of them throws,
				// ending the loop in the catch; rows added before it stay in the list.
				for (int i = 0; i < jsonArray.length(); i++) {
					String id = ((JSONObject) jsonArray.get(i)).getString("id");
					String title = ((JSONObject) jsonArray.get(i)).getString("title");
					String source = ((JSONObject) jsonArray.get(i)).getString("source");
					String releaseTime = ((JSONObject) jsonArray.get(i)).getString("releaseTime");
					String body = ((JSONObject) jsonArray.get(i)).getString("body");
					String typeId = ((JSONObject) jsonArray.get(i)).getString("typeId");
					String authorId = ((JSONObject) jsonArray.get(i)).getString("authorId");
					String picture = ((JSONObject) jsonArray.get(i)).getString("picture");
					String checkNum = ((JSONObject) jsonArray.get(i)).getString("checkNum");
					String type = ((JSONObject) jsonArray.get(i)).getString("type");
					
					// The release time passes through StringUtil.dealNull, then is formatted with
					// the "yyyy-MM-dd" pattern.
					NewsPo newsPo = new NewsPo(id, title, source, StringUtil.formatDate("yyyy-MM-dd", StringUtil.dealNull(releaseTime)), body, typeId, authorId, picture, checkNum, type);
					newsListDatas.add(newsPo);
				}
				// Scrolls the list by one pixel over 10 ms after new rows are added.
				pListView.getRefreshableView().smoothScrollBy(-1, 10);
			}else {
				// An empty array, on a first load or a later page, shows the "no more data" toast
				// and leaves the list as it is.
				Toast.makeText(this, "没有更多数据！", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Pull-down restarts from startIndex 0 with GetDataTask; pull-up advances startIndex by one
	 * and appends with GetNextPageTask.
	 */
	private OnRefreshListener2<ListView> onRefreshListener = new OnRefreshListener2<ListView>() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			startIndex = 0;
			new GetDataTask().execute();
		}
		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			startIndex += 1;
			new GetNextPageTask().execute();
		}
	};
	
	@Override
	protected void onDestroy() {
		// Stops the text ticker and the banner timer tied to this screen before it is unregistered
		// from ExitApp.
		autoTV.stopAutoScroll();
		// shutdown stops further ScrollTask runs; a run already in progress is not interrupted.
		scheduledExecutorService.shutdown();
	 	ExitApp.getInstance().removeActivity(this);
	 	ExitApp.getInstance().removeNewsActivity(this);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first event of a back press counts; held-key repeats fall through to the
		// default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			// The previous press time lives in a static field, so it persists across instances of
			// this screen.
			long onKeyDownTime = SystemConstant.onKeyDownTime;
			SystemConstant.onKeyDownTime = System.currentTimeMillis();
			// Presses at 10000 ms and 11500 ms differ by 1500, under 2000, so the app exits; a gap
			// of 2000 or more only shows the hint and stores the new time.
			if((SystemConstant.onKeyDownTime - onKeyDownTime) < 2*1000){
				ExitApp.getInstance().exit();
			}else{
				Toast.makeText(this, "再按一次退出系统", Toast.LENGTH_SHORT).show();								
			}
			// Back is always consumed here, so this activity is never finished by the default back
			// handling.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
