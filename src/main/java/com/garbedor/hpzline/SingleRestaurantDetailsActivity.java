/*
 * Shows one restaurant's monitoring details: a header with name, address, contact and last check
 * time, five tabs that swap fragments into R.id.fragment, and a bottom bar that opens other
 * screens. On create it shows a loading dialog, then getEntpId posts the user's id with a
 * cleanType_ value, moving on to the next value after each error. On success it stores the first
 * returned id in entpId and the static code, then starts getHeadData and requestBugOfManage.
 * getHeadData fills the header, sets the static fjkg, jhqkg and cname and opens the first tab.
 * requestBugOfManage compares fault counts with per-user preference caches to decide whether the
 * red dot on the fourth tab appears, and a Handler shared with NetStateReceiver drives the dialog
 * and restarts the lookup on message 101.
 */
package com.garbedor.hpzline;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.rennolor.hpzline.fragment.SingleGzFragment;
import com.rennolor.hpzline.fragment.SingleJiancrzFragment;
import com.rennolor.hpzline.fragment.SingleQingjdFragment;
import com.rennolor.hpzline.fragment.SingleShissjFragment;
import com.rennolor.hpzline.fragment.SingleYunxztFragment;
import com.garbedor.hpzline.http.RequestFactory;
import com.garbedor.hpzline.model.User;
import com.garbedor.hpzline.receiver.NetStateReceiver;
import com.garbedor.hpzline.util.CommonFields;
import com.garbedor.hpzline.util.ExitApp;
import com.garbedor.hpzline.util.HttpResponseHandler;
import com.garbedor.hpzline.util.NetWorkUtil;
import com.garbedor.hpzline.util.PreferenceUtil;
import com.garbedor.hpzline.util.ProgressDialog;
import com.garbedor.hpzline.util.StringUtil;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单店预览详情页
 */
@SuppressLint("NewApi")
public class SingleRestaurantDetailsActivity extends FragmentActivity {
	/**
	 * Supplies the endpoint URLs by key for getEntpId and requestBugOfManage.
	 */
	private CommonFields commonFields;
	private TextView title_middle;
	private LinearLayout shouYe;
	private LinearLayout fuWu;
	private LinearLayout ziXun;
	private LinearLayout woDe;
	private LinearLayout guanLi;
	private ImageView shouyeImg;
	private TextView shouyeTv;
	/**
	 * Header views filled by getHeadData: deUser gets CONT_PER followed by a colon, dePhone gets
	 * ENTP_ADR, deCname gets ENTP_NAM, and deDate and deSecond get the two halves of jcsj.
	 */
	private TextView deUser;
	private TextView dePhone;
	private TextView deCname;
	private TextView deDate;
	private TextView deSecond;
	private FrameLayout df1;
	private FrameLayout df2;
	private FrameLayout df3;
	private FrameLayout df4;
	private FrameLayout df5;
	private ImageView fm1Img;
	private TextView fm1Tv;
	/**
	 * Each linN is one tab and its fmNTv label is recoloured to mark which tab is selected; only
	 * one tab carries the current background at a time.
	 */
	private LinearLayout lin1;
	private ImageView fm2Img;
	private TextView fm2Tv;
	private LinearLayout lin2;
	private ImageView fm3Img;
	private TextView fm3Tv;
	private LinearLayout lin3;
	private ImageView fm4Img;
	private TextView fm4Tv;
	private LinearLayout lin4;
	private ImageView fm5Img;
	private TextView fm5Tv;
	private LinearLayout lin5;
	PreferenceUtil preferenceUtil;
	ProgressDialog dialog;
	/**
	 * Logged-in user read from preferences in onCreate; its uId is part of every cache key here,
	 * and roleId "3" hides the service button and the fourth tab.
	 */
	private User muser;
	private int index = 0; // 当前控制台显示下标
	/**
	 * Set from kgzt_f, and jhqkg from kgzt_j, each time getHeadData succeeds; both are static, so
	 * they are readable without this instance.
	 */
	public static String fjkg; // 风机开关状态
	public static int jhqkg; // 净化器开关状态
	/**
	 * Set from ENTP_NAM in getHeadData, alongside the deCname text.
	 */
	public static String cname;
	/**
	 * Holds the same id as entpId after getEntpId succeeds; requestBugOfManage sends it as entpId
	 * and the fault-count cache keys end with it.
	 */
	public static String code;
	private String entpId;
	/**
	 * Text form of the cleanType_ that produced a successful lookup; getHeadData sends it.
	 */
	public static String cleanType;
	/**
	 * Message code that makes the handler show the dialog, reset cleanType_ to -1 and run
	 * getEntpId again.
	 */
	private static final int NETWORK_STATE = 101;
	/**
	 * Created in initData, so initData must run before NetStateReceiver is given this handler and
	 * before getEntpId sends messages to it.
	 */
	Handler handler;
	/**
	 * Recomputed by getEntpId: "yes" while the per-user _isFirstIn preference is empty, which
	 * lasts until the fourth tab is opened for the first time.
	 */
	private String isFirstIn = "no";// 是否是第一次进入详情页面
	private boolean isShowBugRedDot = false; // 是否显示bug小红点
	/**
	 * Kept as the strings the server returned; the fourth tab's click writes them into the
	 * preference caches.
	 */
	private String terminalFailNum = ""; // 终端故障报警故障个数
	private String purifierFailNum = ""; // 净化器故障报警故障个数
	private TextView red_dot; // 管理中的设备中的小红点
	private NetStateReceiver netStateReceiver = null;
	/**
	 * cleanType value that getEntpId is about to send; it starts at -1, error retries advance it,
	 * and a network change resets it to -1.
	 */
	int cleanType_ = -1;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_single_restaurant_details);
		commonFields = CommonFields.getInstance(this);
		preferenceUtil = new PreferenceUtil(this);
		//添加当前Activity到Activity管理器
		ExitApp.getInstance().addActivity(this);
		muser = (User) PreferenceUtil.getObject(this, "currentuser", new User());
		// Must come after muser is loaded, since initView checks the role, and before initData,
		// since it creates the dialog the handler uses.
		initView();
		initData();
		// Built with the handler from initData and unregistered in onDestroy.
		netStateReceiver = new NetStateReceiver(this, handler);
		netStateReceiver.registerReceiver();
		// Starts the request chain with cleanType_ at -1; the tab and bottom-bar listeners are
		// attached right after.
		getEntpId();
		initMonitor();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		title_middle = (TextView) findViewById(R.id.title_middle_title);
		title_middle.setText("黄浦智慧环保");
		shouYe = (LinearLayout) findViewById(R.id.bottom1);
		fuWu = (LinearLayout) findViewById(R.id.bottom2);
		// Role "3" hides the service button; the same check below hides the fourth tab.
		if("3".equals(muser.getRoleId())){
			fuWu.setVisibility(View.GONE);
		}
		ziXun = (LinearLayout) findViewById(R.id.bottom3);
		woDe = (LinearLayout) findViewById(R.id.bottom4);
		guanLi = (LinearLayout) findViewById(R.id.bottom5);
		shouyeImg = (ImageView) findViewById(R.id.shouyeImg);
		shouyeImg.setImageResource(R.drawable.shouye_lan);
		shouyeTv = (TextView) findViewById(R.id.shouyeTv);
		shouyeTv.setTextColor(getResources().getColor(R.color.main));
		deUser = (TextView) findViewById(R.id.deUser);
		dePhone = (TextView) findViewById(R.id.dePhone);
		deCname = (TextView) findViewById(R.id.deCname);
		deDate = (TextView) findViewById(R.id.deDate);
		deSecond = (TextView) findViewById(R.id.deSecond);
		lin1 = (LinearLayout) findViewById(R.id.lin1);
		lin2 = (LinearLayout) findViewById(R.id.lin2);
		lin3 = (LinearLayout) findViewById(R.id.lin3);
		lin4 = (LinearLayout) findViewById(R.id.lin4);
		lin5 = (LinearLayout) findViewById(R.id.lin5);
		if("3".equals(muser.getRoleId())){
			lin4.setVisibility(View.GONE);
		}
		fm1Tv = (TextView) findViewById(R.id.fm1Tv);
		fm2Tv = (TextView) findViewById(R.id.fm2Tv);
		fm3Tv = (TextView) findViewById(R.id.fm3Tv);
		fm4Tv = (TextView) findViewById(R.id.fm4Tv);
		fm5Tv = (TextView) findViewById(R.id.fm5Tv);
		// Created here but shown only when the handler receives message 100.
		dialog = ProgressDialog.showProgressDialog(
				SingleRestaurantDetailsActivity.this, "数据加载中", false, null);
		red_dot = (TextView) findViewById(R.id.red_dot);
	}

	/**
	 * 初始化数据
	 */
	@SuppressLint("ResourceAsColor")
	private void initData() {
		// Marks the first tab as selected before any data arrives.
		lin1.setBackgroundResource(R.drawable.current);
		fm1Tv.setBackgroundColor(getResources().getColor(R.color.main));
		fm1Tv.setTextColor(getResources().getColor(R.color.back));
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// Message 0 only closes the dialog; it is sent when there is no network or when
				// the cleanType retries run out.
				case 0:
					try {
						dialog.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				// Message 100 shows the dialog and schedules a dismiss after 5000 ms, so the
				// dialog closes even if no request ends it sooner.
				case 100:
					try {
						if (!dialog.isShowing()) {
							dialog.show();
						}
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								try {
									dialog.dismiss();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}, 5000);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				// A network change shows the dialog again and repeats the whole lookup from
				// cleanType_ -1, which in turn reloads the header and the fault counts.
				case NETWORK_STATE:
					handler.sendEmptyMessage(100);
					cleanType_ = -1;
					getEntpId();
					break;
				default:
					break;
				}
			}
		};
		handler.sendEmptyMessage(100);
	}

	/**
	 * 初始化监听器
	 */
	private void initMonitor() {
		// Every tab and bottom-bar view gets its own listener instance, and each listener switches
		// on the view id.
		lin1.setOnClickListener(new FramClick());
		lin2.setOnClickListener(new FramClick());
		lin3.setOnClickListener(new FramClick());
		lin4.setOnClickListener(new FramClick());
		lin5.setOnClickListener(new FramClick());
		shouYe.setOnClickListener(new Click());
		fuWu.setOnClickListener(new Click());
		ziXun.setOnClickListener(new Click());
		woDe.setOnClickListener(new Click());
		guanLi.setOnClickListener(new Click());
	}

	/**
	 * 获取页面头部信息
	 */
	private void getHeadData() {
		// Sends page 0 of size 10 with the user name, cleanType and entpId; the last two come from
		// getEntpId, so this only runs after a successful lookup.
		RequestParams params = new RequestParams();
		params.put("startIndex", "0");
		params.put("pageSize", "10");
		params.put("userId", PreferenceUtil.getUserName());
		params.put("cleanType", cleanType);
		params.put("entpId", entpId);
		RequestFactory.post("YYZS100Fix.do", params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						System.out.println("详情页头部信息===" + response);
						try {
							// Only the first element of data is read.
							JSONObject json = (JSONObject) response.getJSONArray("data")
									.get(0);
							fjkg = json.getString("kgzt_f");
							jhqkg = json.getInt("kgzt_j");
							// The last two characters of jcsj are dropped and the rest is split on
							// a space; for example "A B.0" becomes "A" for deDate and "B" for
							// deSecond.
							String time = json.getString("jcsj");
							String[] timeStr = time.substring(0,
									time.length() - 2).split(" ");
							deDate.setText(timeStr[0]);
							deSecond.setText(timeStr[1].substring(0,
									timeStr[1].length()));
							JSONObject list = json
									.getJSONObject("enterpriseList");
							deCname.setText(list.getString("ENTP_NAM"));
							cname = list.getString("ENTP_NAM");
							dePhone.setText(list.getString("ENTP_ADR"));
							deUser.setText(list.getString("CONT_PER") + ":");
							// Selects the first tab and shows its fragment, so a reload after a
							// network change returns the user to that tab.
							setFirstSelected();
							replaceFragment(new SingleShissjFragment());
							dialog.dismiss();
						} catch (JSONException e) {
							dialog.dismiss();
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Throwable e,
							JSONObject errorResponse) {
						super.onFailure(statusCode, e, errorResponse);
						dialog.dismiss();
						Toast.makeText(SingleRestaurantDetailsActivity.this,
								"数据加载失败", Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * 切换碎片
	 */
	@SuppressLint("NewApi")
	private void replaceFragment(Fragment fm) {
		// Every tab switch ends here: the fragment in R.id.fragment is replaced and the loading
		// dialog is closed.
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		transaction.replace(R.id.fragment, fm);
		// The header's reply can come after the screen has saved its state.
		transaction.commitAllowingStateLoss();
		dialog.dismiss();
	}

	/**
	 * Shows the first tab's fragment and applies the same colours that setFirstSelected does.
	 */
	private void singssj() {
		replaceFragment(new SingleShissjFragment());
		lin1.setBackgroundResource(R.drawable.current);
		fm1Tv.setBackgroundColor(getResources().getColor(R.color.main));
		fm1Tv.setTextColor(getResources().getColor(R.color.back));
		lin2.setBackgroundResource(0);
		fm2Tv.setBackgroundColor(getResources().getColor(R.color.back));
		fm2Tv.setTextColor(getResources().getColor(R.color.text));
		lin3.setBackgroundResource(0);
		fm3Tv.setBackgroundColor(getResources().getColor(R.color.back));
		fm3Tv.setTextColor(getResources().getColor(R.color.text));
		lin4.setBackgroundResource(0);
		fm4Tv.setBackgroundColor(getResources().getColor(R.color.back));
		fm4Tv.setTextColor(getResources().getColor(R.color.text));
		lin5.setBackgroundResource(0);
		fm5Tv.setBackgroundColor(getResources().getColor(R.color.back));
		fm5Tv.setTextColor(getResources().getColor(R.color.text));
	}


	/**
	 * Bottom-bar listener: each case starts another activity with the transition animation turned
	 * off; bottom1 has no case, so tapping it does nothing.
	 */
	private class Click implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			switch (arg0.getId()) {
			case R.id.bottom2:
				/* 跳转到服务界面 */
				Intent serviceIntent = new Intent(
						SingleRestaurantDetailsActivity.this,
						ServiceActivity.class);
				startActivity(serviceIntent);
				overridePendingTransition(0, 0);
				break;
			case R.id.bottom3:
				/* 跳转到资讯页面 */
				Intent newIntent = new Intent(
						SingleRestaurantDetailsActivity.this, NewsActivity.class);
				startActivity(newIntent);
				overridePendingTransition(0, 0);
				break;
			case R.id.bottom5:
				/* 跳转到管理页 */
				Intent guanIntent = new Intent(
						SingleRestaurantDetailsActivity.this,
						ManageActivity.class);
				startActivity(guanIntent);
				overridePendingTransition(0, 0);
				break;
			case R.id.bottom4:
				/* 跳转到我的页面 */
				Intent myIntent = new Intent(
						SingleRestaurantDetailsActivity.this, MyActivity.class);
				startActivity(myIntent);
				overridePendingTransition(0, 0);
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Tab listener: each case replaces the fragment, gives the tapped tab the current background
	 * and a main-coloured label, and clears the other four to no background with back and text
	 * colours.
	 */
	private class FramClick implements View.OnClickListener {
		@SuppressLint("ResourceAsColor")
		@Override
		public void onClick(View arg0) {
			switch (arg0.getId()) {
			case R.id.lin1:
				replaceFragment(new SingleShissjFragment());
				lin1.setBackgroundResource(R.drawable.current);
				fm1Tv.setBackgroundColor(getResources()
						.getColor(R.color.main));
				fm1Tv.setTextColor(getResources().getColor(R.color.back));
				lin2.setBackgroundResource(0);
				fm2Tv.setBackgroundColor(getResources().getColor(
						R.color.back));
				fm2Tv.setTextColor(getResources().getColor(R.color.text));
				lin3.setBackgroundResource(0);
				fm3Tv.setBackgroundColor(getResources().getColor(
						R.color.back));
				fm3Tv.setTextColor(getResources().getColor(R.color.text));
				lin4.setBackgroundResource(0);
				fm4Tv.setBackgroundColor(getResources().getColor(
						R.color.back));
				fm4Tv.setTextColor(getResources().getColor(R.color.text));
				lin5.setBackgroundResource(0);
				fm5Tv.setBackgroundColor(getResources().getColor(
						R.color.back));
				fm5Tv.setTextColor(getResources().getColor(R.color.text));
				break;
			case R.id.lin2:
				replaceFragment(new SingleYunxztFragment());
				lin2.setBackgroundResource(R.drawable.current);
				fm2Tv.setBackgroundColor(getResources()
						.getColor(R.color.main));
				fm2Tv.setTextColor(getResources().getColor(R.color.back));
				lin1.setBackgroundResource(0);
				fm1Tv.setBackgroundColor(getResources().getColor(
						R.color.back));
				fm1Tv.setTextColor(getResources().getColor(R.color.text));
				lin3.setBackgroundResource(0);
				fm3Tv.setBackgroundColor(getResources().getColor(
						R.color.back));
				fm3Tv.setTextColor(getResources().getColor(R.color.text));
				lin4.setBackgroundResource(0);
				fm4Tv.setBackgroundColor(getResources().getColor(
						R.color.back));
				fm4Tv.setTextColor(getResources().getColor(R.color.text));
				lin5.setBackgroundResource(0);
				fm5Tv.setBackgroundColor(getResources().getColor(
						R.color.back));
				fm5Tv.setTextColor(getResources().getColor(R.color.text));
				break;
			case R.id.lin3:
				replaceFragment(new SingleQingjdFragment());
				lin3.setBackgroundResource(R.drawable.current);
				fm3Tv.setBackgroundColor(getResources()
						.getColor(R.color.main));
				fm3Tv.setTextColor(getResources().getColor(R.color.back));
				lin1.setBackgroundResource(0);
				fm1Tv.setBackgroundColor(getResources().getColor(
						R.color.back));
				fm1Tv.setTextColor(getResources().getColor(R.color.text));
				lin2.setBackgroundResource(0);
				fm2Tv.setBackgroundColor(getResources().getColor(
						R.color.back));
				fm2Tv.setTextColor(getResources().getColor(R.color.text));
				lin4.setBackgroundResource(0);
				fm4Tv.setBackgroundColor(getResources().getColor(
						R.color.back));
				fm4Tv.setTextColor(getResources().getColor(R.color.text));
				lin5.setBackgroundResource(0);
				fm5Tv.setBackgroundColor(getResources().getColor(
						R.color.back));
				fm5Tv.setTextColor(getResources().getColor(R.color.text));

				break;
			// Opening the fault tab hides the red dot, marks the user as no longer new, and stores
			// the latest counts so later requestBugOfManage calls compare against them.
			case R.id.lin4:
				red_dot.setVisibility(View.GONE);
				PreferenceUtil.saveString(SingleRestaurantDetailsActivity.this,
						muser.getuId() + "_isFirstIn", "no");// 标记已非第一次进入详情页面
				// isFirstIn still holds the value read in getEntpId, so on a first visit the
				// counts are stored without any comparison.
				if ("yes".equals(isFirstIn)) { // 如果是第一次进入，保存最新的故障数
					PreferenceUtil.saveString(
							SingleRestaurantDetailsActivity.this, muser.getuId()
									+ "terminalFailCache" + code, StringUtil
									.dealNull(terminalFailNum));
					PreferenceUtil.saveString(
							SingleRestaurantDetailsActivity.this, muser.getuId()
									+ "purifierFailFailCache" + code, StringUtil
									.dealNull(purifierFailNum));
				} else {
					// Cache keys join uId, a fixed label and code, so counts are kept separately
					// per user and per restaurant.
					String terminalFailCacheNum = PreferenceUtil.getString(
							SingleRestaurantDetailsActivity.this,
							muser.getuId() + "terminalFailCache" + code);
					String purifierFailCacheNum = PreferenceUtil.getString(
							SingleRestaurantDetailsActivity.this,
							muser.getuId() + "purifierFailFailCache" + code);
					// 故障个数与缓存不同时更新缓存
					if (!terminalFailCacheNum.equals(terminalFailNum)
							|| !purifierFailCacheNum.equals(purifierFailNum)) {
						PreferenceUtil.saveString(
								SingleRestaurantDetailsActivity.this,
								muser.getuId() + "terminalFailCache" + code,
								StringUtil.dealNull(terminalFailNum));
						PreferenceUtil.saveString(
								SingleRestaurantDetailsActivity.this,
								muser.getuId() + "purifierFailFailCache" + code,
								StringUtil.dealNull(purifierFailNum));
					}
				}
				replaceFragment(new SingleGzFragment());
				lin4.setBackgroundResource(R.drawable.current);
				fm4Tv.setBackgroundColor(getResources()
						.getColor(R.color.main));
				fm4Tv.setTextColor(getResources().getColor(R.color.back));
				lin1.setBackgroundResource(0);
				fm1Tv.setBackgroundColor(getResources().getColor(
						R.color.back));
				fm1Tv.setTextColor(getResources().getColor(R.color.text));
				lin2.setBackgroundResource(0);
				fm2Tv.setBackgroundColor(getResources().getColor(
						R.color.back));
				fm2Tv.setTextColor(getResources().getColor(R.color.text));
				lin3.setBackgroundResource(0);
				fm3Tv.setBackgroundColor(getResources().getColor(
						R.color.back));
				fm3Tv.setTextColor(getResources().getColor(R.color.text));
				lin5.setBackgroundResource(0);
				fm5Tv.setBackgroundColor(getResources().getColor(
						R.color.back));
				fm5Tv.setTextColor(getResources().getColor(R.color.text));
				break;
			case R.id.lin5:
				replaceFragment(new SingleJiancrzFragment());
				lin5.setBackgroundResource(R.drawable.current);
				fm5Tv.setBackgroundColor(getResources()
						.getColor(R.color.main));
				fm5Tv.setTextColor(getResources().getColor(R.color.back));
				lin1.setBackgroundResource(0);
				fm1Tv.setBackgroundColor(getResources().getColor(
						R.color.back));
				fm1Tv.setTextColor(getResources().getColor(R.color.text));
				lin2.setBackgroundResource(0);
				fm2Tv.setBackgroundColor(getResources().getColor(
						R.color.back));
				fm2Tv.setTextColor(getResources().getColor(R.color.text));
				lin3.setBackgroundResource(0);
				fm3Tv.setBackgroundColor(getResources().getColor(
						R.color.back));
				fm3Tv.setTextColor(getResources().getColor(R.color.text));
				lin4.setBackgroundResource(0);
				fm4Tv.setBackgroundColor(getResources().getColor(
						R.color.back));
				fm4Tv.setTextColor(getResources().getColor(R.color.text));
				break;
			}
		}
	}

	/**
	 * 请求管理中bug数量
	 */
	private void requestBugOfManage() {
		// Reset before each request; this method can only turn the dot on, and only the fourth
		// tab's click turns it off.
		isShowBugRedDot = false;
		String ip = commonFields.getURL("URL_SHOUYE_NUM_BUG_MANAGE");
		RequestParams params = new RequestParams();
		try {
			params.put("entpId", code);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		AsyncHttpClient client = new AsyncHttpClient();
		// Results arrive through HttpResponseHandler's success or error callbacks, and view
		// changes inside them are posted with runOnUiThread.
		client.post(ip, params, new HttpResponseHandler(
				SingleRestaurantDetailsActivity.this, null) {
			@Override
			public void success(JSONObject response) {
				try {
					String result = response.getString("result");
					if ("success".equals(result)) {
						String data = response.getString("data");
						JSONObject jsonObject = new JSONObject(data);
						terminalFailNum = jsonObject.getString("terminalFail"); // 终端故障个数
						purifierFailNum = jsonObject.getString("purifierFail"); // 净化器故障个数
						Log.e("======",
								terminalFailNum + "-" + purifierFailNum);
						if ("yes".equals(isFirstIn)) { // 第一次进入详情页面
							if (!"0".equals(StringUtil.dealNull(terminalFailNum))
									|| !"0".equals(StringUtil
											.dealNull(purifierFailNum))) { // 终端故障和净化器故障中只要有一个不为0，显示小红点
								isShowBugRedDot = true;
							}
						} else { // 非第一次进入，需要和缓存的故障数比较
							String terminalFailCacheNum = PreferenceUtil
									.getString(
											SingleRestaurantDetailsActivity.this,
											muser.getuId()
													+ "terminalFailCache"
													+ code); // 取缓存的终端故障个数
							String purifierFailCacheNum = PreferenceUtil
									.getString(
											SingleRestaurantDetailsActivity.this,
											muser.getuId()
													+ "purifierFailFailCache"
													+ code); // 取缓存的净化器故障个数
							// The cache defaults to 0 and the response to -1, so a non-numeric
							// response count never beats the cache. Example: cache "2" and "1"
							// with response "3" and "1" gives 2 < 3, so the dot shows; a response
							// of "2" and "1" leaves it off.
							int terminalFailCacheNum_ = 0; // 终端数字缓存值
							int purifierFailCacheNum_ = 0; // 净化器数字缓存值
							int terminalFailNum_ = -1; // 返回的终端数值
							int purifierFailNum_ = -1; // 返回的净化器数值
							try {
								if (StringUtil.isNumeric(terminalFailCacheNum)) {
									terminalFailCacheNum_ = Integer
											.parseInt(terminalFailCacheNum);
								}
								if (StringUtil
										.isNumeric(purifierFailCacheNum)) {
									purifierFailCacheNum_ = Integer
											.parseInt(purifierFailCacheNum);
								}
								if (StringUtil.isNumeric(terminalFailNum)) {
									terminalFailNum_ = Integer
											.parseInt(terminalFailNum);
								}
								if (StringUtil.isNumeric(purifierFailNum)) {
									purifierFailNum_ = Integer
											.parseInt(purifierFailNum);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							if (terminalFailCacheNum_ < terminalFailNum_
									|| purifierFailCacheNum_ < purifierFailNum_) {
								isShowBugRedDot = true;
							} else {
								isShowBugRedDot = false;
							}
						}
						if (isShowBugRedDot) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									red_dot.setVisibility(View.VISIBLE);
								}
							});
						}
					} else {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(
										SingleRestaurantDetailsActivity.this,
										"返回错误", Toast.LENGTH_LONG).show();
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
						dialog.dismiss();
						Toast.makeText(SingleRestaurantDetailsActivity.this,
								"网络异常，请检查后重试", Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
	}

	/*
	 * 获取entpId
	 */
	private void getEntpId() {
		try {
			// With no network, message 0 closes the dialog and nothing is sent; message 101 later
			// calls this method again.
			if (!NetWorkUtil
					.isNetworkAvailable(SingleRestaurantDetailsActivity.this)) {
				handler.sendEmptyMessage(0);
				return;
			}
			// Reads the per-user flag before each lookup, so after the fourth tab is opened once,
			// later lookups see "no".
			isFirstIn = PreferenceUtil.getString(
					SingleRestaurantDetailsActivity.this,
					muser.getuId() + "_isFirstIn");
			if (TextUtils.isEmpty(isFirstIn)) { // 通过有无缓存值来判断是否是第一次进入
				isFirstIn = "yes";
			} else {
				isFirstIn = "no";
			}
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		String ip = commonFields
				.getURL("URL_SINGLE_RESTAURANT_GET_ENTPID");
		RequestParams params = new RequestParams();
		try {
			// Sends the user id, cleanType_ as text and the user's real name as contTel.
			params.put("userId", muser.getuId());
			params.put("cleanType", cleanType_ + "");
			params.put("contTel", muser.getuRealname());
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		AsyncHttpClient client = new AsyncHttpClient();
		// Each attempt waits up to 40 seconds before the error path moves on to the next
		// cleanType.
		client.setTimeout(40 * 1000);
		client.post(ip, params, new HttpResponseHandler(
				SingleRestaurantDetailsActivity.this, null) {
			@Override
			public void success(JSONObject response) {
				try {
					String result = response.getString("result");
					if ("success".equals(result)) {
						String list = response.getString("list");
						JSONArray ids = new JSONArray(list);
						// The first id in list becomes both entpId and code.
						entpId = (String) ids.get(0);
						code = (String) ids.get(0);
						// Records the cleanType_ that worked, for getHeadData to send.
						cleanType = cleanType_ + "";
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								getHeadData();
							}
						});
						// Runs alongside the header request; both read code, which is already set
						// at this point.
						requestBugOfManage(); // 请求未处理的报警数目
					} else {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								dialog.dismiss();
								Toast.makeText(
										SingleRestaurantDetailsActivity.this,
										"返回错误", Toast.LENGTH_LONG).show();
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void error(JSONObject jsonObject) {
				// 请求失败时依次尝试下一个cleanType
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Each failure moves to the next cleanType and retries. Starting from -1,
						// the values tried are -1, 0, 1, 2, 5, 6, 7, 8, 9. The value 3 jumps to 5, so
						// 3 and 4 are never sent. Passing 9 stops the retries and closes the
						// loading dialog.
						cleanType_++;
						if (cleanType_ == 3) {
							cleanType_ = cleanType_ + 2;
						}
						if (cleanType_ <= 9) {
							getEntpId();
						} else {
							handler.sendEmptyMessage(0);
						}
					}
				});

			}
		});
	}

	/**
	 * 选中实时数据标签
	 */
	private void setFirstSelected() {
		// Highlights the first tab and clears the other four; getHeadData calls it just before
		// showing the first tab's fragment.
		lin1.setBackgroundResource(R.drawable.current);
		fm1Tv.setBackgroundColor(getResources().getColor(R.color.main));
		fm1Tv.setTextColor(getResources().getColor(R.color.back));
		lin2.setBackgroundResource(0);
		fm2Tv.setBackgroundColor(getResources().getColor(R.color.back));
		fm2Tv.setTextColor(getResources().getColor(R.color.text));
		lin3.setBackgroundResource(0);
		fm3Tv.setBackgroundColor(getResources().getColor(R.color.back));
		fm3Tv.setTextColor(getResources().getColor(R.color.text));
		lin4.setBackgroundResource(0);
		fm4Tv.setBackgroundColor(getResources().getColor(R.color.back));
		fm4Tv.setTextColor(getResources().getColor(R.color.text));
		lin5.setBackgroundResource(0);
		fm5Tv.setBackgroundColor(getResources().getColor(R.color.back));
		fm5Tv.setTextColor(getResources().getColor(R.color.text));
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registerReceiver call in onCreate.
		netStateReceiver.unregisterReceiver();
		//将当前Activity从Activity管理器中移除
		ExitApp.getInstance().removeActivity(this);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
