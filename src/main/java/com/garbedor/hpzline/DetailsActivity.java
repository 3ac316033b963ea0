/*
 * Shows one entity's detail screen, selected by the cleanType and code intent extras, with a
 * header fetched from the server, five tabs that swap fragments, previous/next paging through a
 * server-supplied id list, and a red dot on the fault tab. onCreate builds the views, reads the
 * extras, then fires three independent requests: header data, the id list and the fault counts. A
 * Handler on the main thread shows the progress dialog for message 100, and for message 0
 * dismisses it and re-enables paging. Per-entity preferences keyed by role id plus code record
 * whether the fault tab was opened and the fault counts seen at that time; the red-dot decision
 * depends on both.
 */
package com.garbedor.hpzline;

import android.annotation.SuppressLint;
import android.app.Dialog;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.rennolor.hpzline.fragment.GzFragment;
import com.rennolor.hpzline.fragment.JiancrzFragment;
import com.rennolor.hpzline.fragment.QingjdFragment;
import com.rennolor.hpzline.fragment.ShissjFragment;
import com.rennolor.hpzline.fragment.YunxztFragment;
import com.garbedor.hpzline.http.RequestFactory;
import com.garbedor.hpzline.model.User;
import com.garbedor.hpzline.util.CommonFields;
import com.garbedor.hpzline.util.ExitApp;
import com.garbedor.hpzline.util.HttpResponseHandler;
import com.garbedor.hpzline.util.PreferenceUtil;
import com.garbedor.hpzline.util.ProgressDialog;
import com.garbedor.hpzline.util.StringUtil;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts the detail screen; the public static fields below are set here and are reachable by any
 * class without a reference to this activity.
 */
@SuppressLint("NewApi")
public class DetailsActivity extends FragmentActivity {
	/**
	 * Header text views, filled only by a successful getHeadData response.
	 */
	private TextView deUser, deCname, dePhone, deDate, deSecond;

	/**
	 * The five tab containers; the selected one carries the current drawable and the others have
	 * their background cleared to 0.
	 */
	private LinearLayout lin1, lin2, lin3, lin4, lin5;

	private ImageView main_restaurant_tel_iv;
	/**
	 * before and next start unclickable and become clickable only when the handler receives
	 * message 0.
	 */
	private ImageView shouyeImg, backImg, before, next, fm1Img, fm2Img, fm3Img,
			fm4Img, fm5Img;
	private TextView backTv, shouyeTv, fm1Tv, fm2Tv, fm3Tv, fm4Tv, fm5Tv;
	private TextView tv_date, tv_shop, tv_building, tv_state, tv_street,
			tv_pipes;

	/**
	 * cleanType and code come from the intent extras in initData; paging rewrites code. Being
	 * static, they keep their last values across instances of this activity.
	 */
	public static String cleanType;
	public static String code;
	/**
	 * Set from ENTP_NAM on every successful header load.
	 */
	public static String cname;
	/**
	 * Starts as "-1" and is overwritten only when a header response carries kgzt_f, so a response
	 * without it leaves the previous entity's value in place.
	 */
	public static String fjkg = "-1";
	/**
	 * Defaults to 0 and, like fjkg, is only updated when kgzt_j is present.
	 */
	public static int jhqkg;

	/**
	 * Replaced by a new client on every requestBugOfManage call.
	 */
	private AsyncHttpClient client;
	private CommonFields commonFields;
	private User muser;
	/**
	 * Elements keep their surrounding quote characters from the raw list string; every use strips
	 * the first and last character.
	 */
	String[] idList;
	/**
	 * Position of the current code in idList; stays 0 until getAllId finds a match.
	 */
	private int index = 0;

	PreferenceUtil preferenceUtil;
	Dialog dialog;

	/**
	 * "yes" while nothing is stored under roleId + "isFirstIn_" + code, "no" otherwise; chooses
	 * which red-dot rule requestBugOfManage applies.
	 */
	private String isFirstIn = "no";

	// 管理页面bug标红数字
	private LinearLayout guanLi, shouYe, fuWu, ziXun, woDe;// 底部按钮
	private boolean isShowBugRedDot = false;
	private TextView red_dot;
	/**
	 * Latest fault counts as strings from requestBugOfManage; empty until the first successful
	 * response.
	 */
	private String terminalFailNum = "";
	private String purifierFailNum = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: the user is needed for role checks in initView, initView creates the
		// dialog that getHeadData shows, initData sets code before requestBugOfManage reads it,
		// and listeners are attached last.
		super.onCreate(savedInstanceState);
		// Loads the stored user, falling back to a new User when none is stored.
		muser = (User) PreferenceUtil.getObject(this, "currentuser", new User());
		setContentView(R.layout.activity_details);
		commonFields = CommonFields.getInstance(this);
		preferenceUtil = new PreferenceUtil(this);
		initView();
		ExitApp.getInstance().addActivity(this);
		initData();
		requestBugOfManage();
		initMonitor();
	}

	private void initView() {

		shouYe = (LinearLayout) findViewById(R.id.bottom1);
		fuWu = (LinearLayout) findViewById(R.id.bottom2);
		// Role "3" hides the service button and, below, the fault tab and swaps the phone icon for
		// a location icon.
		if ("3".equals(muser.getRoleId())) { // 角色为3时，服务按钮隐藏
			fuWu.setVisibility(View.GONE);
		}
		ziXun = (LinearLayout) findViewById(R.id.bottom3);
		guanLi = (LinearLayout) findViewById(R.id.bottom5);
		woDe = (LinearLayout) findViewById(R.id.bottom4);

		backImg = (ImageView) findViewById(R.id.backBtn);
		backTv = (TextView) findViewById(R.id.backTv);
		shouyeImg = (ImageView) findViewById(R.id.shouyeImg);
		shouyeImg.setImageResource(R.drawable.shouye_lan);
		shouyeTv = (TextView) findViewById(R.id.shouyeTv);
		shouyeTv.setTextColor(getResources().getColor(R.color.main));

		deUser = (TextView) findViewById(R.id.deUser);
		main_restaurant_tel_iv = (ImageView) findViewById(R.id.main_restaurant_tel_iv);
		dePhone = (TextView) findViewById(R.id.dePhone);
		deCname = (TextView) findViewById(R.id.deCname);
		deDate = (TextView) findViewById(R.id.deDate);
		deSecond = (TextView) findViewById(R.id.deSecond);
		lin1 = (LinearLayout) findViewById(R.id.lin1);
		lin2 = (LinearLayout) findViewById(R.id.lin2);
		lin3 = (LinearLayout) findViewById(R.id.lin3);
		lin4 = (LinearLayout) findViewById(R.id.lin4);
		if ("3".equals(muser.getRoleId())) {
			lin4.setVisibility(View.GONE);
		}
		lin5 = (LinearLayout) findViewById(R.id.lin5);
		before = (ImageView) findViewById(R.id.before);
		next = (ImageView) findViewById(R.id.next);
		fm1Tv = (TextView) findViewById(R.id.fm1Tv);
		before.setClickable(false);
		next.setClickable(false);
		fm2Tv = (TextView) findViewById(R.id.fm2Tv);
		fm3Tv = (TextView) findViewById(R.id.fm3Tv);
		fm4Tv = (TextView) findViewById(R.id.fm4Tv);
		fm5Tv = (TextView) findViewById(R.id.fm5Tv);

		tv_date = (TextView) findViewById(R.id.tv_date);
		tv_shop = (TextView) findViewById(R.id.tv_shop);
		tv_building = (TextView) findViewById(R.id.tv_building);
		tv_state = (TextView) findViewById(R.id.tv_state);
		tv_street = (TextView) findViewById(R.id.tv_street);
		tv_pipes = (TextView) findViewById(R.id.tv_pipes);

		// The single progress dialog used by the handler and by replaceFragment's error path.
		dialog = ProgressDialog.showProgressDialog(this, "数据加载中", false, null); // 加载条

		red_dot = (TextView) findViewById(R.id.red_dot);
		red_dot.setVisibility(View.GONE);
		if ("3".equals(muser.getRoleId())) {
			main_restaurant_tel_iv.setBackgroundResource(R.drawable.weizhi);
		} else {
			main_restaurant_tel_iv.setBackgroundResource(R.drawable.dianhua);
		}
	}

	@SuppressLint("ResourceAsColor")
	private void initData() {
		// The launching intent must carry extras; getExtras() returns null otherwise and this line
		// throws.
		cleanType = getIntent().getExtras().getString("cleanType");
		code = getIntent().getExtras().getString("code");

		// 首次加载，isFirstIn值改为yes
		isFirstIn = PreferenceUtil.getString(this, muser.getRoleId() + "isFirstIn_" + code);
		if (TextUtils.isEmpty(isFirstIn)) {
			isFirstIn = "yes";
		} else {
			isFirstIn = "no";
		}
		// Both requests run concurrently and their responses may arrive in either order.
		getHeadData();
		getAllId();
		// Highlights the first tab before any data arrives; setFirstSelected repeats this on each
		// header success.
		lin1.setBackgroundResource(R.drawable.current);
		fm1Tv.setBackgroundColor(getResources().getColor(R.color.main));
		fm1Tv.setTextColor(getResources().getColor(R.color.back));
	}

	private void initMonitor() {
		setOnClickListener(lin1, lin2, lin3, lin4, lin5, backImg, backTv,
				before, next, shouYe, fuWu, ziXun, guanLi, woDe);
	}

	/**
	 * Becomes true once getAllId gets any response, letting paging tell "no data" apart from
	 * "still loading".
	 */
	private boolean isFinish;

	/**
	 * 获取所有ID
	 */
	private void getAllId() {
		RequestParams params = new RequestParams();
		Log.e("-----", "时间1");
		params.put("cleanType", DetailsActivity.cleanType);
		params.put("pageSize", "0");
		params.put("userId", PreferenceUtil.getUserName());
		// Role "7" sends source=app plus a fixed mohu value chosen by exact match on the real
		// name; other real names send no mohu. Role "3" sends the real name as contTel, whereas
		// getHeadData sends the user name.
		if ("7".equals(muser.getRoleId())) {
			params.put("source", "app");
			if ("TGL".equals(muser.getuRealname())) {
				params.put("mohu", "广聆");
			} else if ("TQD".equals(muser.getuRealname())) {
				params.put("mohu", "乾铎");
			} else if ("TZY".equals(muser.getuRealname())) {
				params.put("mohu", "中映");
			} else if ("TQS".equals(muser.getuRealname())) {
				params.put("mohu", "勤世");
			} else if ("TFC".equals(muser.getuRealname())) {
				params.put("mohu", "富程");
			} else if ("TZB".equals(muser.getuRealname())) {
				params.put("mohu", "政宝");
			} else if ("TPE".equals(muser.getuRealname())) {
				params.put("mohu", "普恩");
			}
		} else if ("3".equals(muser.getRoleId())) {
			params.put("contTel", muser.getuRealname());
		}
		RequestFactory.post("YYZS10000.do", params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						isFinish = true;
						super.onSuccess(statusCode, headers, response);
						Log.e("-----", "时间2");
						try {
							// The list is read as raw text, e.g. ["A1","B2"]: the brackets are cut
							// off, the text is split on commas into "A1" and "B2" with quotes
							// kept, and each element's quotes are cut off to compare with code.
							// This assumes elements contain no commas and no spaces after the
							// separators.
							String idIt = response.getString("list");
							String idItem = idIt.substring(1,
									idIt.length() - 1);
							idList = idItem.split(",");
							for (int i = 0; i < idList.length; i++) {
								if (code.equals(idList[i].substring(1,
										idList[i].length() - 1))) {
									// Keeps the last matching position; if code is not in the
									// list, index keeps its previous value.
									index = i;
								}
							}
						} catch (Exception e1) {
							// A parse failure before the split leaves idList null, so paging then
							// shows the "no data" toast because isFinish is already true.
							e1.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Throwable e,
							JSONObject errorResponse) {
						super.onFailure(statusCode, e, errorResponse);
						try {
							// Set on failure too, so paging stops reporting "still loading".
							isFinish = true;
							Toast.makeText(DetailsActivity.this,
									"请检查网络!", Toast.LENGTH_SHORT).show();
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
				});
	}

	/**
	 * 获取上面标题数据
	 */
	private void getHeadData() {
		// Shows the dialog; every outcome below queues message 0 to dismiss it and re-enable
		// paging.
		handler.sendEmptyMessage(100);
		// The endpoint comes from CommonFields by key rather than through RequestFactory as in
		// getAllId.
		String ip = commonFields.getURL("URL_SERVICE_DAILY_CHECK_YYZS100");
		RequestParams params = new RequestParams();
		params.put("startIndex", "0");
		params.put("pageSize", "1");
		params.put("userId", muser.getuId());
		params.put("cleanType", cleanType);
		params.put("entpId", code);
		if ("3".equals(muser.getRoleId())) { // 角色为3时按联系电话查询
			params.put("contTel", muser.getUserName());
		}
		System.out.println(params.toString() + "" + "---" + cleanType);
		System.err.println(params.toString() + "" + "---" + cleanType);
		AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("currentUser", null);
		client.post(ip, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				flag = false;
				try {
					JSONArray data = response.getJSONArray("data");
					Log.i("TAG", data.toString());
					// Only the first element is used; an empty data array throws JSONException,
					// which is caught below, and the header keeps the previous entity's values.
					JSONObject json = (JSONObject) data.get(0);
					if (json.has("kgzt_f")) {
						fjkg = json.getString("kgzt_f");
					}
					if (json.has("kgzt_j")) {
						jhqkg = json.getInt("kgzt_j");
					}
					if (json.has("jcsj")) {// 检测日期
						String time = json.getString("jcsj");
						// Drops the last two characters, then splits on a space into a date part
						// and a time part; a value with no space would leave timeStr[1] out of
						// range.
						if (time.length() > 2) {
							String[] timeStr = time
									.substring(0, time.length() - 2).split(" ");
							deDate.setText(timeStr[0]);
							deSecond.setText(timeStr[1].substring(0,
									timeStr[1].length()));
						}
					}

					// A missing enterpriseList throws JSONException after fjkg, jhqkg and the date
					// fields were already updated.
					JSONObject list = json.getJSONObject("enterpriseList");

					deCname.setText(list.getString("ENTP_NAM"));// 企业名称
					cname = list.getString("ENTP_NAM");

					tv_shop.setText("店招：" + list.getString("SHOP_SIGNS"));// 店招
					tv_building.setText("所属楼宇：" + list.getString("STREET_C"));// 所属楼宇
					tv_state.setText("企业状态：" + list.getString("FOUNDER_ID"));// 企业状态
					tv_street.setText("街道：" + list.getString("ENTP_STREET"));// 街道
					tv_pipes.setText("管道编号：" + list.getString("NUMBER_C"));// 管道编号

					// Role "3" sees the address in place of the phone, and the contact name is
					// hidden.
					if ("3".equals(muser.getRoleId())) { // 角色为3时，显示地址
						dePhone.setText(list.getString("ENTP_ADR"));
						deUser.setVisibility(View.GONE);
					} else {
						deUser.setVisibility(View.VISIBLE);
						dePhone.setText(list.getString("CONT_TEL"));
						deUser.setText(list.getString("CONT_PER") + ":");// 企业联系人
					}
					// Every successful load, including after paging, resets to the first tab and
					// reloads the real-time fragment.
					setFirstSelected();
					replaceFragment(new ShissjFragment());
					// The dismissal delay is 2000 ms on success, 500 ms on a parse error and 200
					// ms on a network failure.
					handler.sendEmptyMessageDelayed(0, 2000);
				} catch (JSONException e) {
					handler.sendEmptyMessageDelayed(0, 500);
					e.printStackTrace();
				}
			};

			@Override
			public void onFailure(int statusCode, Throwable e, JSONObject errorResponse) {
				super.onFailure(statusCode, e, errorResponse);
				try {
					handler.sendEmptyMessageDelayed(0, 200);
					Toast.makeText(DetailsActivity.this, "数据加载失败",
							Toast.LENGTH_SHORT).show();
				} catch (Exception e2) {
				}
			}
		});
	}

	/**
	 * 替换fragment组件
	 * 
	 * @param fragment
	 *            对应Fragment
	 */
	@SuppressLint("NewApi")
	private void replaceFragment(Fragment fragment) {
		// commit() throws IllegalStateException if called after the activity state is saved, for
		// example when a response arrives late; the catch dismisses the dialog so it is not left
		// on screen.
		try {
			FragmentManager fragmentManager = getSupportFragmentManager();
			// 开启一个事务
			FragmentTransaction transaction = fragmentManager
					.beginTransaction();
			// 使用Fragment替换
			transaction.replace(R.id.fragment, fragment);
			transaction.commit();
		} catch (Exception e) {
			dialog.dismiss();
			e.printStackTrace();
		}
	}

	/**
	 * 设置点击监听器
	 * 
	 * @param views
	 *            所有要添加的控件
	 */
	private void setOnClickListener(View... views) {
		// Every view shares the one onClickListener, which dispatches on view id.
		for (View view : views) {
			view.setOnClickListener(onClickListener);
		}
	}

	private boolean flag;
	/**
	 * Created as a field during construction on the main thread, so its messages run on the main
	 * looper. Message 0 dismisses the dialog and enables paging; message 100 shows the dialog if
	 * it is hidden.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				try {
					dialog.dismiss();
					next.setClickable(true);
					before.setClickable(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 100:
				try {
					if (!dialog.isShowing()) {
						dialog.show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@SuppressLint("ResourceAsColor")
		@Override
		public void onClick(View arg0) {
			switch (arg0.getId()) {
			// 返回按钮
			case R.id.backBtn:
				finish();
				overridePendingTransition(0, 0);
				break;
			// 返回按钮
			case R.id.backTv:
				// The text label delegates to the back image so both behave identically.
				backImg.performClick();
				break;
			// 上一页
			case R.id.before:
				// Paging back moves index down, re-derives code from the quoted element,
				// recomputes isFirstIn for the new code, and reloads the fault count and header.
				if (null != idList) {
					if (index > 0) {
						index--;
						code = idList[index].substring(1,
								idList[index].length() - 1);
						isFirstIn = PreferenceUtil.getString(DetailsActivity.this, muser.getRoleId() + "isFirstIn_" + code);
						if (TextUtils.isEmpty(isFirstIn)) {
							isFirstIn = "yes";
						} else {
							isFirstIn = "no";
						}
						// Only before is disabled here; the next header response's message 0
						// re-enables it, while next stays clickable throughout.
						before.setClickable(false);
						
						requestBugOfManage();//上一页标号刷新
						getHeadData();
						
					} else {
						Toast.makeText(DetailsActivity.this, "已经是第一个了", Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					// With no id list, isFinish decides between "no data" and "still loading".
					if (isFinish) {
						Toast.makeText(DetailsActivity.this, "暂无数据",
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(DetailsActivity.this, "数据加载中，请稍等！",
								Toast.LENGTH_SHORT).show();
					}
				}
				break;
			// 下一页
			case R.id.next:
				if (null != idList) {
					// Stops at the last element; e.g. with 3 ids, next works while index is 0 or
					// 1.
					if (index < idList.length - 1) {
						index++;
						code = idList[index].substring(1,
								idList[index].length() - 1);
						isFirstIn = PreferenceUtil.getString(DetailsActivity.this, muser.getRoleId() + "isFirstIn_" + code);
						if (TextUtils.isEmpty(isFirstIn)) {
							isFirstIn = "yes";
						} else {
							isFirstIn = "no";
						}
						next.setClickable(false);
						
						requestBugOfManage();//下一页标号刷新
						getHeadData();		
					} else {
						Toast.makeText(DetailsActivity.this, "已经是最后一个啦",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					if (isFinish) {
						Toast.makeText(DetailsActivity.this, "暂无数据",
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(DetailsActivity.this, "数据加载中，请稍等！",
								Toast.LENGTH_SHORT).show();
					}
				}
				break;
			// 实时数据
			case R.id.lin1:
				// 显示进度框
				handler.sendEmptyMessage(100);
				replaceFragment(new ShissjFragment());
				handler.sendEmptyMessageDelayed(0, 1000);
				// Styling pattern shared by all tabs: the selected tab gets the current drawable
				// with main and back colours, and the other four are cleared with back and text
				// colours.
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
				break;
			// 运行状态图
			case R.id.lin2:
				handler.sendEmptyMessage(100);
				replaceFragment(new YunxztFragment());
				handler.sendEmptyMessageDelayed(0, 1000);
				lin2.setBackgroundResource(R.drawable.current);
				fm2Tv.setBackgroundColor(getResources().getColor(R.color.main));
				fm2Tv.setTextColor(getResources().getColor(R.color.back));
				lin1.setBackgroundResource(0);
				fm1Tv.setBackgroundColor(getResources().getColor(R.color.back));
				fm1Tv.setTextColor(getResources().getColor(R.color.text));
				lin3.setBackgroundResource(0);
				fm3Tv.setBackgroundColor(getResources().getColor(R.color.back));
				fm3Tv.setTextColor(getResources().getColor(R.color.text));
				lin4.setBackgroundResource(0);
				fm4Tv.setBackgroundColor(getResources().getColor(R.color.back));
				fm4Tv.setTextColor(getResources().getColor(R.color.text));
				lin5.setBackgroundResource(0);
				fm5Tv.setBackgroundColor(getResources().getColor(R.color.back));
				fm5Tv.setTextColor(getResources().getColor(R.color.text));
				break;
			// 清洗记单
			case R.id.lin3:
				handler.sendEmptyMessage(100);
				replaceFragment(new QingjdFragment());
				handler.sendEmptyMessageDelayed(0, 1000);
				lin3.setBackgroundResource(R.drawable.current);
				fm3Tv.setBackgroundColor(getResources().getColor(R.color.main));
				fm3Tv.setTextColor(getResources().getColor(R.color.back));
				lin1.setBackgroundResource(0);
				fm1Tv.setBackgroundColor(getResources().getColor(R.color.back));
				fm1Tv.setTextColor(getResources().getColor(R.color.text));
				lin2.setBackgroundResource(0);
				fm2Tv.setBackgroundColor(getResources().getColor(R.color.back));
				fm2Tv.setTextColor(getResources().getColor(R.color.text));
				lin4.setBackgroundResource(0);
				fm4Tv.setBackgroundColor(getResources().getColor(R.color.back));
				fm4Tv.setTextColor(getResources().getColor(R.color.text));
				lin5.setBackgroundResource(0);
				fm5Tv.setBackgroundColor(getResources().getColor(R.color.back));
				fm5Tv.setTextColor(getResources().getColor(R.color.text));
				break;
			// 故障历史
			case R.id.lin4:
				handler.sendEmptyMessage(100);
				// Opening the fault tab clears the dot until the next fault-count response.
				red_dot.setVisibility(View.GONE);
				replaceFragment(new GzFragment());
				handler.sendEmptyMessageDelayed(0, 1000);

				lin4.setBackgroundResource(R.drawable.current);
				fm4Tv.setBackgroundColor(getResources().getColor(R.color.main));
				fm4Tv.setTextColor(getResources().getColor(R.color.back));
				lin1.setBackgroundResource(0);
				fm1Tv.setBackgroundColor(getResources().getColor(R.color.back));
				fm1Tv.setTextColor(getResources().getColor(R.color.text));
				lin2.setBackgroundResource(0);
				fm2Tv.setBackgroundColor(getResources().getColor(R.color.back));
				fm2Tv.setTextColor(getResources().getColor(R.color.text));
				lin3.setBackgroundResource(0);
				fm3Tv.setBackgroundColor(getResources().getColor(R.color.back));
				fm3Tv.setTextColor(getResources().getColor(R.color.text));
				lin5.setBackgroundResource(0);
				fm5Tv.setBackgroundColor(getResources().getColor(R.color.back));
				fm5Tv.setTextColor(getResources().getColor(R.color.text));

				// Marks the entity as visited; the isFirstIn field keeps the value computed
				// earlier, so this same click still takes the first-visit branch.
				PreferenceUtil.saveString(DetailsActivity.this,muser.getRoleId() + "isFirstIn_" + code,"no");
				
				// On a first visit the current counts become the cached baseline; on later visits
				// the cache is overwritten only when either count differs from it.
				if ("yes".equals(isFirstIn)) { // 第一次进入，保存标号数
					PreferenceUtil.saveString(DetailsActivity.this, muser.getRoleId()
							+ "terminalFailCache"+ code, StringUtil.dealNull(terminalFailNum));
					PreferenceUtil.saveString(DetailsActivity.this, muser.getRoleId()
							+"purifierFailFailCache"+ code, StringUtil.dealNull(purifierFailNum));
				} else {

					String terminalFailCacheNum = PreferenceUtil
							.getString(DetailsActivity.this,
									muser.getRoleId() + "terminalFailCache"+ code);
					String purifierFailCacheNum = PreferenceUtil
							.getString(DetailsActivity.this,
									muser.getRoleId() + "purifierFailFailCache"+ code);
					
					if (!(terminalFailCacheNum.equals(terminalFailNum) && purifierFailCacheNum
							.equals(purifierFailNum))) {
						PreferenceUtil.saveString(DetailsActivity.this,
								muser.getRoleId() + "terminalFailCache"+ code,
										StringUtil.dealNull(terminalFailNum));
						PreferenceUtil.saveString(DetailsActivity.this,
								muser.getRoleId() + "purifierFailFailCache"+ code,
										StringUtil.dealNull(purifierFailNum));
					}
					
				}
				break;
			// 检测日志
			case R.id.lin5:
				handler.sendEmptyMessage(100);
				replaceFragment(new JiancrzFragment());
				handler.sendEmptyMessageDelayed(0, 1000);
				
				lin5.setBackgroundResource(R.drawable.current);
				fm5Tv.setBackgroundColor(getResources().getColor(R.color.main));
				fm5Tv.setTextColor(getResources().getColor(R.color.back));
				lin1.setBackgroundResource(0);
				fm1Tv.setBackgroundColor(getResources().getColor(R.color.back));
				fm1Tv.setTextColor(getResources().getColor(R.color.text));
				lin2.setBackgroundResource(0);
				fm2Tv.setBackgroundColor(getResources().getColor(R.color.back));
				fm2Tv.setTextColor(getResources().getColor(R.color.text));
				lin3.setBackgroundResource(0);
				fm3Tv.setBackgroundColor(getResources().getColor(R.color.back));
				fm3Tv.setTextColor(getResources().getColor(R.color.text));
				lin4.setBackgroundResource(0);
				fm4Tv.setBackgroundColor(getResources().getColor(R.color.back));
				fm4Tv.setTextColor(getResources().getColor(R.color.text));
				break;
			// 底部按钮
			case R.id.bottom1:
				// Home only closes this screen, returning to whatever is beneath it.
				finish();
				overridePendingTransition(0, 0);
				break;
			case R.id.bottom2:
				// Service, news and profile start their screen and close this one, while manage
				// (bottom5) leaves this activity on the back stack.
				Intent serviceIntent = new Intent(DetailsActivity.this,
						ServiceActivity.class);
				startActivity(serviceIntent);
				finish();
				overridePendingTransition(0, 0);
				break;
			case R.id.bottom3:
				Intent newIntent = new Intent(DetailsActivity.this,
						NewsActivity.class);
				startActivity(newIntent);
				finish();
				overridePendingTransition(0, 0);
				break;
			case R.id.bottom4:
				Intent myIntent = new Intent(DetailsActivity.this,
						MyActivity.class);
				startActivity(myIntent);
				finish();
				overridePendingTransition(0, 0);
				break;
			case R.id.bottom5:
				Intent guanIntent = new Intent(DetailsActivity.this,
						ManageActivity.class);
				startActivity(guanIntent);
				overridePendingTransition(0, 0);
				break;
			}
		}

	};

	/**
	 * Same styling as a lin1 click, without swapping the fragment or touching the dialog.
	 */
	private void setFirstSelected() {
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
	 * 网络请求更新故障标号
	 */
	private void requestBugOfManage() {

		// The dot is hidden while the request is pending and shown again only if the response
		// justifies it.
		isShowBugRedDot = false; // 每次发起请求，首先取消红点状态，在请求后再根据情况配置
		red_dot.setVisibility(View.GONE);// 每次进入都要把标号指示隐藏

		String ip = commonFields.getURL("URL_SHOUYE_NUM_BUG_MANAGE");

		RequestParams params = new RequestParams();
		try {
			// Uses code as it is at call time, so paging must update code before calling this.
			params.put("entpId", code);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		// A new client is created on each call; the response arrives through the success or error
		// callbacks of HttpResponseHandler.
		client = new AsyncHttpClient();
		client.cancelRequests(this, true);
		client.post(ip, params, new HttpResponseHandler(this, null) {
			@Override
			public void success(JSONObject response) {
				try {
					String result = response.getString("result");
					if ("success".equals(result)) {
						String data = response.getString("data");
						JSONObject jsonObject = new JSONObject(data);
						// Counts are kept as strings and compared as text or parsed as integers
						// below.
						terminalFailNum = jsonObject.getString("terminalFail");
						purifierFailNum = jsonObject.getString("purifierFail");
						Log.e("======", terminalFailNum + "-" + purifierFailNum);

						// First visit: the dot shows unless both counts are "0" after
						// StringUtil.dealNull; e.g. terminal "0" and purifier "2" shows it.
						if ("yes".equals(isFirstIn)) {// 第一次进入，有数字则显示标号，无数字不显示

							if (!("0".equals(StringUtil
									.dealNull(terminalFailNum)) && "0"
									.equals(StringUtil.dealNull(purifierFailNum)))) {
								isShowBugRedDot = true;
							}

						} else { // 非第一次进入

							// Later visits compare the numbers with the baseline cached when the
							// fault tab was last opened; e.g. with cached 3 and 1, counts 4 and 1
							// show the dot, while 2 and 1 hide it.
							String terminalFailCacheNum = PreferenceUtil
									.getString(DetailsActivity.this,
											muser.getRoleId() + "terminalFailCache"
													+ code);
							String purifierFailCacheNum = PreferenceUtil
									.getString(
											DetailsActivity.this,
											muser.getRoleId() + "purifierFailFailCache"
													+ code);

							// A non-numeric count or cache value throws NumberFormatException,
							// which is caught below, and the dot stays hidden from the reset at
							// the start.
							if ((Integer.parseInt(terminalFailCacheNum) >= Integer
									.parseInt(terminalFailNum))
									&& (Integer.parseInt(purifierFailCacheNum) >= Integer
											.parseInt(purifierFailNum))) {
								isShowBugRedDot = false;
							} else {
								isShowBugRedDot = true;
							}
						}

						// Visibility is changed inside runOnUiThread so the update happens on the
						// main thread.
						if (isShowBugRedDot) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									red_dot.setVisibility(View.VISIBLE);
								}
							});
						} else {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									red_dot.setVisibility(View.GONE);
								}
							});
						}
					} else {
						// Any result other than "success" only shows an error toast and leaves the
						// counts unchanged.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(DetailsActivity.this, "返回错误",
										Toast.LENGTH_LONG).show();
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
						Toast.makeText(DetailsActivity.this, "网络异常，请检查后重试",
								Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Paired with addActivity in onCreate, so ExitApp drops this instance when it is
		// destroyed.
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
