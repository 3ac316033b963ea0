/*
 * Search screen that shows saved history keywords and server-supplied hot keywords as button
 * grids, and runs a search from a keyword. onCreate builds the views, reads history from
 * PreferenceUtil, shows a progress dialog and posts "selFive.do" for the hot keywords. Pressing
 * Enter in the box or tapping a button calls search(), which posts the keyword to "hotentrys.do",
 * updates and saves the history, then opens EndPointSearchResultActivity and finishes. Both
 * network callbacks dismiss the shared dialog field, which initData must create before getData
 * runs. One click listener handles the cancel, clear and bottom-bar views.
 */
package com.garbedor.hpzline;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.garbedor.hpzline.http.RequestFactory;
import com.garbedor.hpzline.model.User;
import com.garbedor.hpzline.util.ExitApp;
import com.garbedor.hpzline.util.PreferenceUtil;
import com.garbedor.hpzline.util.ProgressDialog;
import com.garbedor.hpzline.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页--搜索页
 */
@SuppressWarnings("deprecation")
public class EndPointSearchActivity extends Activity {

	private static final String TAG = "EndPointSearchActivity";

	private LinearLayout shouYe; // 首页
	private LinearLayout fuWu; // 服务
	private LinearLayout ziXun; // 咨询
	private LinearLayout woDe; // 我的
	private LinearLayout guanLi; // 个人管理
	private TextView shouyeTv;
	private ImageView shouyeImg;
	private TextView serviceBtn;
	private ImageView serviceImg;

	private TextView cancle; // 取消按钮
	private ImageView clearBtn; // 清除按钮
	private TextView clear; // 清空按钮
	private EditText searchEdt; // 搜索框

	private LinearLayout pSearch; // 取得大布局
	private LinearLayout hisView; // 取得大布局
	private String search; // 获取搜索内容
	Dialog dialog;
	private int btnNum;// button的个数
	private int hisNum;// button的个数
	private String str[];// 获取button的内容
	private String hisStr[];// 获取button的内容
	private PreferenceUtil preferenceUtil;
	private String history;
	private List<String> hisList = new ArrayList<String>();
	private boolean isCf = false;
	/**
	 * Current user read from preferences, with a new User as the default when nothing is stored;
	 * the home tab reads its role and manage number.
	 */
	private User muser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		muser = (User) PreferenceUtil.getObject(EndPointSearchActivity.this, "currentuser", new User());
		setContentView(R.layout.activity_restaurant_search);
		ExitApp.getInstance().addActivity(EndPointSearchActivity.this);
		preferenceUtil = new PreferenceUtil(this);
		// initView must run first because initData and initMonitor use searchEdt and hisView;
		// initData must create the dialog before getData's callbacks can dismiss it.
		initView();
		initData();
		initMonitor();
		getData();
		setOnClickListener(shouYe, fuWu, ziXun, guanLi, woDe, cancle, clear, clearBtn);
	}

	/**
	 * 初始化布局元素
	 */
	private void initView() {
		serviceImg = (ImageView) findViewById(R.id.fuwuImg);
		// Marks the service tab as the selected one by giving it the highlighted icon and text
		// colour.
		serviceImg.setImageResource(R.drawable.fuwu_lan);
		serviceBtn = (TextView) findViewById(R.id.fuwuTv);
		serviceBtn.setTextColor(getResources().getColor(R.color.bottom_selected_text_color));
		shouYe = (LinearLayout) findViewById(R.id.bottom1);
		fuWu = (LinearLayout) findViewById(R.id.bottom2);
		ziXun = (LinearLayout) findViewById(R.id.bottom3);
		woDe = (LinearLayout) findViewById(R.id.bottom4);
		guanLi = (LinearLayout) findViewById(R.id.bottom5);
		cancle = (TextView) findViewById(R.id.returnBtn);
		clear = (TextView) findViewById(R.id.clear);
		clearBtn = (ImageView) findViewById(R.id.clearBtn);
		searchEdt = (EditText) findViewById(R.id.searchEdt);
		pSearch = (LinearLayout) findViewById(R.id.peopleSearch);
		hisView = (LinearLayout) findViewById(R.id.hisView);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// 得到历史搜索关键字
		history = PreferenceUtil.getServiceHistory("EndPointSearchActivity");
		// With no saved history, hisStr stays null and hisNum stays 0, so addHisButton adds an
		// empty layout.
		if (!history.equals("")) {
			hisStr = history.split(",");
			hisNum = hisStr.length;
			for (int i = 0; i < hisNum; i++) {
				hisList.add(hisStr[i]);
			}
		}
		addHisButton();
		dialog = ProgressDialog.showDialog(this, "数据加载中", false, null);
		// The filter drops typed input that equals a single space.
		searchEdt.setFilters(new InputFilter[] { filter });// 限制输入格式
	}

	/**
	 * 监听各个事件
	 */
	private void initMonitor() {
		// 搜索框监听事件
		searchEdt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				// Any edit re-arms Enter, so the same screen can search again after the text
				// changes.
				isCf = false;
				clearBtn.setVisibility(View.VISIBLE);
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});
		// 关键字搜索
		searchEdt.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View arg0, int keycode, KeyEvent arg2) {
				// 66 is Android's KEYCODE_ENTER. A key press can reach onKey as both a down and an
				// up event, so isCf makes only the first one start a search. Returning false lets
				// the EditText handle the key as well.
				if (keycode == 66) {
					// 隐藏软键盘
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(EndPointSearchActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					String esearch = searchEdt.getText().toString();
					if (esearch.length() == 0) {
						Toast.makeText(EndPointSearchActivity.this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
					} else {
						System.out.println("输入数据===" + esearch);
						if (!isCf) {
							search(esearch);
							isCf = true;
						}
					}
				}
				return false;
			}
		});
	}

	/**
	 * 搜索内容
	 * 
	 * @param ent
	 */
	private void search(String ent) {
		sendData(ent);
		// 保存历史记录
		if (hisList.size() > 0) {
			for (int i = 0; i < hisList.size(); i++) {
				// Drops any stored entry equal to the new keyword so it is re-added at the end as
				// the newest.
				if (ent.equals(hisList.get(i))) {
					hisList.remove(i);
				}
			}
		}
		// Only keywords shorter than 7 characters are stored, and the list holds at most 5: with
		// [a,b,c,d,e], searching "f" removes "a" and gives [b,c,d,e,f]. A longer keyword is still
		// searched but not stored, and a longer keyword already in the list is removed above and
		// not re-added.
		if ((hisList.size() < 5) && (ent.length() < 7)) {
			hisList.add(ent);
		} else if ((hisList.size() >= 5) && (ent.length() < 7)) {
			hisList.remove(0);
			hisList.add(ent);
		}

		// Joins with a trailing comma, e.g. "b,c,f,". String.split discards trailing empty
		// strings, so reading it back in initData gives three entries.
		String hisString = "";
		for (int i = 0; i < hisList.size(); i++) {
			hisString += hisList.get(i) + ",";
		}
		PreferenceUtil.saveServiceHistory("EndPointSearchActivity", hisString);
		// 跳转到搜索结果页，并传入参数
		Intent intent = new Intent(EndPointSearchActivity.this, EndPointSearchResultActivity.class);
		intent.putExtra("entry", ent);
		intent.putExtra("type", "1");
		startActivity(intent);
		// This screen closes, so its history buttons are rebuilt from preferences the next time it
		// opens.
		EndPointSearchActivity.this.finish();
	}

	/**
	 * 发送数据开始
	 */
	private void sendData(String entry) {
		RequestParams rParams = new RequestParams();
		// Posts the keyword under "entpName" with position "3". The response body is not read;
		// both outcomes only close the progress dialog.
		rParams.put("position", "3");
		rParams.put("entpName", entry);
		RequestFactory.post("hotentrys.do", rParams, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				dialog.dismiss();
			}

			@Override
			public void onFailure(int statusCode, Throwable e, JSONObject errorResponse) {
				super.onFailure(statusCode, e, errorResponse);
				dialog.dismiss();
			}
		});
	}

	/**
	 * 获取热搜关键字
	 */
	private void getData() {
		RequestParams rParams = new RequestParams();
		rParams.put("position", "3");
		RequestFactory.post("selFive.do", rParams, new JsonHttpResponseHandler() {
			String s = "";

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				dialog.dismiss();
				try {
					// Strips the first and last character of "data" before splitting on commas.
					// For "[\"a\",\"b\"]" this gives "\"a\",\"b\"" and the pieces "\"a\"" and
					// "\"b\"", which addButton trims again to "a" and "b". If getString throws, s
					// stays "" and no buttons are built.
					s = response.getString("data").substring(1,response.getString("data").length() - 1);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (!"".equals(StringUtil.dealNull(s))) {
					str = s.split(",");
					btnNum = str.length;
					addButton();
				}
			}

			@Override
			public void onFailure(int statusCode, Throwable e, JSONObject errorResponse) {
				super.onFailure(statusCode, e, errorResponse);
				dialog.dismiss();
				Toast.makeText(EndPointSearchActivity.this, "网络异常", 1000).show();
			}
		});
	}

	/**
	 * 往布局种添加button
	 */
	@SuppressLint({"ResourceAsColor", "NewApi"})
	@SuppressWarnings("deprecation")
	private void addButton() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int heightPixels = dm.heightPixels;
		RelativeLayout layout = new RelativeLayout(this);
		// Lays the buttons out three to a row. For a 1080-pixel-wide screen, each button is
		// (1080-150)/3 = 310 wide and 310*2/5 = 124 high. Column lefts are 30, 383 and 736 (step
		// (1030/3)+10 = 353), and row tops are 20, 150, 280 (step 130).
		Button[] Btn = new Button[btnNum];
		// 将控件添加到layout里去
		int j = -1;
		for (int i = 0; i < btnNum; i++) {
			Btn[i] = new Button(this);
			// Hot buttons get ids from 100 and history buttons ids from 1000, keeping the two
			// groups apart.
			Btn[i].setId(i + 100);
			// Each piece is trimmed of its first and last character, so each piece is assumed to
			// be at least two characters long.
			Btn[i].setText(str[i].substring(1, str[i].length() - 1));
			Btn[i].setBackgroundResource(R.drawable.shape);
			Btn[i].setTextColor(getResources().getColor(R.color.btn));
			Btn[i].setTextSize(12);
			// 每行三个button
			RelativeLayout.LayoutParams btParams = new RelativeLayout.LayoutParams((width - 150) / 3, (width - 150) / 3 * 2 / 5);
			if (i % 3 == 0) {
				j++;
			}
			btParams.leftMargin = ((width - 50) / 3 + 10) * (i % 3) + 30;
			btParams.topMargin = j * 130 + 20;
			layout.addView(Btn[i], btParams);
		}
		// 一次性加载所有控件
		pSearch.addView(layout);
		for (int k = 0; k <= Btn.length - 1; k++) {
			// 为button设置监听器
			Btn[k].setTag(k);
			Btn[k].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int i = (Integer) v.getTag();
					search = Btn[i].getText().toString();
					search(search);
				}
			});
		}
	}

	/**
	 * 往布局种添加button
	 */
	@SuppressLint("ResourceAsColor")
	@SuppressWarnings("deprecation")
	private void addHisButton() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int heightPixels = dm.heightPixels;
		RelativeLayout layout = new RelativeLayout(this);
		// Same grid as addButton but built from hisStr, whose entries are shown untrimmed and go
		// into hisView.
		Button[] Btn = new Button[hisNum];
		// 将控件添加到layout里去
		int j = -1;
		for (int i = 0; i < hisNum; i++) {
			Btn[i] = new Button(this);
			Btn[i].setId(i + 1000);
			Btn[i].setText(hisStr[i]);
			Btn[i].setBackgroundResource(R.drawable.shape);
			Btn[i].setTextColor(getResources().getColor(R.color.btn));
			Btn[i].setTextSize(12);
			// 每行三个button
			RelativeLayout.LayoutParams btParams = new RelativeLayout.LayoutParams((width - 150) / 3, (width - 150) / 3 * 2 / 5);
			if (i % 3 == 0) {
				j++;
			}
			btParams.leftMargin = ((width - 50) / 3 + 10) * (i % 3) + 30;
			btParams.topMargin = j * 130 + 20;
			layout.addView(Btn[i], btParams);
		}
		// 一次性加载所有控件
		hisView.addView(layout);
		for (int k = 0; k <= Btn.length - 1; k++) {
			// 为button设置监听器
			Btn[k].setTag(k);
			Btn[k].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int i = (Integer) v.getTag();
					search = Btn[i].getText().toString();
					search(search);
				}
			});
		}
	}

	/**
	 * 限制输入框输入空格
	 * */
	private InputFilter filter = new InputFilter() {
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {

			// Returning "" replaces the inserted text with nothing; returning null keeps it
			// unchanged.
			return source.equals(" ") ? "" : null;
		}
	};

	/**
	 * Single listener for the views passed to setOnClickListener, dispatching on view id.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			switch (arg0.getId()) {
			case R.id.returnBtn:
				EndPointSearchActivity.this.finish();
				break;
			case R.id.clearBtn:
				searchEdt.setText("");
				break;
			case R.id.clear:
				// The confirmation dialog is only offered when history exists. Confirming clears
				// the stored string, the on-screen buttons and the in-memory list together, so a
				// later search starts from an empty list.
				if (hisList.size() > 0) {
					AlertDialog mAlertDialog = new AlertDialog.Builder(EndPointSearchActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
							.setTitle("提示")
							.setIcon(android.R.drawable.btn_star_big_on)
							.setMessage("您确定要清空搜索记录吗？")
							.setPositiveButton("确定",new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,int which) {
											PreferenceUtil.clearServiceHistory("EndPointSearchActivity");
											hisView.removeAllViews();
											hisList.clear();
										}
									})
							.setNegativeButton("取消",new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,int which) {
											// 什么都不做
										}
									}).create();
					mAlertDialog.show();
				}
				break;
			case R.id.bottom1:
				Intent homeIntent = new Intent();
				// A user with role id "3" and manage number "1" goes home to
				// SingleRestaurantDetailsActivity; everyone else goes to ShouYActivity.
				if("3".equals(muser.getRoleId()) && "1".equals(muser.getManageNum())){
					homeIntent.setClass(EndPointSearchActivity.this, SingleRestaurantDetailsActivity.class);
				}else{
					homeIntent.setClass(EndPointSearchActivity.this, ShouYActivity.class);
				}
				startActivity(homeIntent);
				EndPointSearchActivity.this.finish();
				// Passing 0 for both animations makes the tab switch without a transition.
				overridePendingTransition(0,0);
				break;
			case R.id.bottom3:
				Intent newsIntent = new Intent(EndPointSearchActivity.this, NewsActivity.class);
				startActivity(newsIntent);
				EndPointSearchActivity.this.finish();
				overridePendingTransition(0,0);
				break;
			case R.id.bottom5:
				// Unlike the other tabs, this one does not finish the search screen, so it stays
				// on the back stack.
				Intent guanIntent = new Intent(EndPointSearchActivity.this, ManageActivity.class);
				startActivity(guanIntent);
				overridePendingTransition(0,0);
				break;
			case R.id.bottom4:
				Intent myIntent = new Intent(EndPointSearchActivity.this, MyActivity.class);
				startActivity(myIntent);
				EndPointSearchActivity.this.finish();
				overridePendingTransition(0,0);
				break;
			}
		}
	};

	/**
	 * set listener
	 * 
	 * 
	 * */
	private void setOnClickListener(View... views) {
		// Each view in the varargs array gets the same onClickListener instance.
		for (View view : views) {
			view.setOnClickListener(onClickListener);
		}
	}
}
