/*
 * Search screen for the service tab: it shows hot search terms fetched from the server as a grid
 * of buttons, and up to five recent terms kept in preferences as another grid. Typing a term and
 * pressing Enter, or tapping any button, goes through search(), which reports the term to the
 * server, updates the stored history, opens GuZhangSearchResultActivity and closes this screen.
 * Network calls post message 100 to myHandler to show the shared loading dialog, and their
 * callbacks dismiss it. The bottom bar switches to the other main screens.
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
import android.os.Handler;
import android.os.Message;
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

public class GuZhangSearchActivity extends Activity {
	private static final String TAG = "GuZhangSearchActivity";
	private TextView cancle, serviceBtn,shouyeTv;
	private ImageView clearBtn,serviceImg,shouyeImg;
	private LinearLayout shouYe, fuWu, ziXun, woDe,guanLi, hisView;
	Dialog dialog;
	private EditText searchEdt;
	private LinearLayout pSearch;
	private TextView clear;
	private String search;
	/**
	 * Hot terms from the server after the outer brackets are stripped; each item still carries its
	 * first and last character, which addButton removes.
	 */
	private String[] str;
	private int btnNum;
	/**
	 * Live history list, capped at five entries; hisStr and hisNum keep the snapshot loaded in
	 * initData that the history buttons are built from.
	 */
	private List<String> hisList = new ArrayList<String>();
	private String[] hisStr;
	private int hisNum;
	private String history;
	private PreferenceUtil preferenceUtil;
	private User muser;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Loaded before the layout so the bottom1 click handler can choose a home screen by role.
		muser = (User) PreferenceUtil.getObject(GuZhangSearchActivity.this, "currentuser", new User());
		setContentView(R.layout.activity_restaurant_search);
		ExitApp.getInstance().addActivity(this);
		ExitApp.getInstance().addServiceActivity(this);
		preferenceUtil = new PreferenceUtil(this);
		// Order matters: initView must create dialog and find searchEdt and hisView before
		// initData and getData use them.
		initView();
		initData();
		initMonitor();
		getData();
		setOnClickListener(shouYe, fuWu, ziXun, guanLi, woDe, cancle, clear, clearBtn);
	}
	
	private void initView() {
		serviceImg = (ImageView) findViewById(R.id.fuwuImg);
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
		dialog = ProgressDialog.showProgressDialog(this, "数据加载中", false, null);
	}
	
	private void initData() {
		// History is stored as one comma-joined string with a trailing comma; split drops trailing
		// empty strings, so "a,b," gives ["a","b"].
		history = PreferenceUtil.getServiceHistory("GuZhangSearchActivity");
		if (!history.equals("")) {
			hisStr = history.split(",");
			hisNum = hisStr.length;
			for (int i = 0; i < hisNum; i++) {
				hisList.add(hisStr[i]);
			}
		}
		// Runs even with no history; then hisNum is 0 and an empty layout is added.
		addHisButton();
		searchEdt.setFilters(new InputFilter[]{filter});
	}
	
	private void initMonitor() {
		searchEdt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Any edit re-arms the Enter key, so a new or changed term can be searched again.
				isCf = false;
				clearBtn.setVisibility(View.VISIBLE);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		searchEdt.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Enter can arrive as both a down and an up event; isCf lets only the first one
				// start a search. Returning false leaves the key event unconsumed.
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					InputMethodManager imm =(InputMethodManager)getSystemService(Context. INPUT_METHOD_SERVICE );
					imm.hideSoftInputFromWindow(GuZhangSearchActivity. this.getCurrentFocus()
						.getWindowToken(),InputMethodManager. HIDE_NOT_ALWAYS );
					String esearch = searchEdt.getText().toString();
					if (esearch.length() == 0) {
						Toast.makeText(GuZhangSearchActivity.this, "请输入搜索内容",
								Toast.LENGTH_SHORT).show();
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
	 * Example: with history [a,b,c,d,e] and term "fgh", "fgh" is not already there, the list is
	 * full and the term is under 7 characters, so "a" is dropped and the saved string becomes
	 * "b,c,d,e,fgh,".
	 */
	private void search(String ent) {
		sendData(ent);
		// Removing an existing equal entry moves a repeated term to the end instead of storing it
		// twice.
		if(hisList.size()>0){
			for(int i=0;i<hisList.size();i++){
				if(ent.equals(hisList.get(i))){
					hisList.remove(i);
				}
			}
		}
		// Terms of 7 or more characters are still searched but never enter the history.
		if(hisList.size()<5&&ent.length()<7){
			hisList.add((String) ent);
		}else if(hisList.size()>=5&&ent.length()<7){
			hisList.remove(0);
			hisList.add((String) ent);
		}
		String hisString = "";
		for(int i=0;i<hisList.size();i++){
			hisString = hisString+hisList.get(i)+",";
		}
		PreferenceUtil.saveServiceHistory("GuZhangSearchActivity", hisString);
		Intent intent = new Intent(this,GuZhangSearchResultActivity.class);
		intent.putExtra("entry", ent);
		// The result screen receives the term as "entry" and "type" "1".
		intent.putExtra("type", "1");
		startActivity(intent);
		// This screen closes at once: the loading dialog sendData asked for is not shown.
		myHandler.removeMessages(100);
		finish();
	}
	
	/**
	 * Reports the chosen term with position "4"; the response body is not read, and the callbacks
	 * only close the loading dialog.
	 */
	private void sendData(String entry) {
		RequestParams rParams = new RequestParams();
		rParams.put("position", "4");
		rParams.put("entpName", entry);
		myHandler.sendEmptyMessage(100);
		RequestFactory.post("hotentrys.do", rParams, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				dialog.dismiss();
			}
			
			@Override
			public void onFailure(int statusCode, Throwable e,
					JSONObject errorResponse) {
				super.onFailure(statusCode, e, errorResponse);
				dialog.dismiss();
			}
		});
	}
	
	/**
	 * Fetches the hot terms for position "4" and builds their buttons on success.
	 */
	private void getData() {
		RequestParams rParams = new RequestParams();
		rParams.put("position", "4");
		myHandler.sendEmptyMessage(100);
		RequestFactory.post("selFive.do", rParams, new JsonHttpResponseHandler(){
			// Stays "" if reading "data" throws, so the check below adds no buttons.
			String s = "";
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				dialog.dismiss();
				try {
					// Drops the first and last character of "data", e.g. a value ["x","y"] becomes
					// "x","y", which split then turns into "x" and "y" with their quotes.
					s = response.getString("data").substring(1, response.getString("data").length() - 1);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if(!"".equals(StringUtil.dealNull(s))){
					str = s.split(",");
					btnNum = str.length;
					addButton();
				}
			}
			
			@Override
			public void onFailure(int statusCode, Throwable e,
					JSONObject errorResponse) {
				super.onFailure(statusCode, e, errorResponse);
				dialog.dismiss();
				Toast.makeText(GuZhangSearchActivity.this, "网络异常", 1000).show();
			}
		});
	}
	
	@SuppressLint({ "ResourceAsColor", "NewApi" })
	private void addButton() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		@SuppressWarnings("unused")
		int height = dm.heightPixels;
		RelativeLayout layout = new RelativeLayout(this);
		Button[] Btn = new Button[btnNum];
		int j = -1;
		for (int i = 0; i < btnNum; i++) {
			Btn[i] = new Button(this);
			// IDs start at 100 here and at 1000 for history buttons so the two grids do not share
			// IDs.
			Btn[i].setId(i + 100);
			Btn[i].setText(str[i].substring(1, str[i].length() - 1));
			Btn[i].setBackgroundResource(R.drawable.shape);
			Btn[i].setTextColor(getResources().getColor(R.color.btn));
			Btn[i].setTextSize(12);
			RelativeLayout.LayoutParams btParams = new RelativeLayout.LayoutParams(
					((width - 150) / 3), ((width - 150) / 3 * 2) / 5);
			// j starts at -1 and rises at indexes 0, 3, 6 and so on, so it equals the row number i
			// / 3.
			if (i % 3 == 0) {
				j++;
			}
			btParams.leftMargin = ((width - 50) / 3 + 10) * (i % 3) + 30;
			btParams.topMargin = j * 130 + 20;
			layout.addView(Btn[i], btParams);
		}
		pSearch.addView(layout);
		for (int k = 0; k <= Btn.length - 1; k++) {
			// The tag stores the array index so the shared listener can find which button was
			// tapped.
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
	
	@SuppressLint("ResourceAsColor")
	private void addHisButton() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		@SuppressWarnings("unused")
		int height = dm.heightPixels;
		RelativeLayout layout = new RelativeLayout(this);
		Button[] Btn = new Button[hisNum];
		int j = -1;
		for (int i = 0; i < hisNum; i++) {
			Btn[i] = new Button(this);
			Btn[i].setId(i + 1000);
			// History terms are stored without quotes, so the text is used as is.
			Btn[i].setText(hisStr[i]);
			Btn[i].setBackgroundResource(R.drawable.shape);
			Btn[i].setTextColor(getResources().getColor(R.color.btn));
			Btn[i].setTextSize(12);
			RelativeLayout.LayoutParams btParams = new RelativeLayout.LayoutParams(
					((width - 150) / 3), ((width - 150) / 3 * 2) / 5);
			if (i % 3 == 0) {
				j++;
			}
			btParams.leftMargin = ((width - 50) / 3 + 10) * (i % 3) + 30;
			btParams.topMargin = j * 130 + 20;
			layout.addView(Btn[i], btParams);
		}
		hisView.addView(layout);
		for (int k = 0; k <= Btn.length - 1; k++) {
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
	 * Drops a source that is exactly one space, which blocks typing single spaces; returning null
	 * keeps any other input unchanged, so pasted text that contains spaces is still accepted.
	 */
	private InputFilter filter = new InputFilter() {
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {
			if (source.equals(" ")) {
				return "";
			}
			return null;
		}
	};

	private void setOnClickListener(View... views) {
		for (View view : views) {
			view.setOnClickListener(onClickListener);
		}
	}
	
	/**
	 * True once a search has started for the current text; reset by the text watcher.
	 */
	private boolean isCf = false;
	
	// 控件点击事件
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.clearBtn:
				searchEdt.setText("");
				break;

			case R.id.returnBtn:
				finish();
				break;

			case R.id.clear:
				// The confirm dialog is shown only when there is history; confirming clears the
				// stored string, the buttons and the live list together.
				if (hisList.size() > 0) {
					AlertDialog mAlertDialog = new AlertDialog.Builder(GuZhangSearchActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
					.setTitle("提示")
					.setIcon(android.R.drawable.btn_star_big_on)
					.setMessage("您确定要清空搜索记录吗？")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// 确定的处理事件
									PreferenceUtil.clearServiceHistory("GuZhangSearchActivity");
									hisView.removeAllViews();
									hisList.clear();
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// 取消的处理事件
								}
							}).create(); // 创建AlertDialog对象
					mAlertDialog.show(); // 显示对话框
				}
				break;
			case R.id.bottom1:
				Intent homeIntent = new Intent();
				// Users with role "3" and a manage number of "1" go to the single restaurant
				// details screen; everyone else goes to ShouYActivity.
				if("3".equals(muser.getRoleId()) && "1".equals(muser.getManageNum())){
					homeIntent.setClass(GuZhangSearchActivity.this, SingleRestaurantDetailsActivity.class);
				}else{
					homeIntent.setClass(GuZhangSearchActivity.this, ShouYActivity.class);
				}
				startActivity(homeIntent);
				finish();
				overridePendingTransition(0, 0);
				break;
			case R.id.bottom2:
				// This tab is the service tab, so closing the screen is enough.
				finish();
				overridePendingTransition(0, 0);
				break;
			case R.id.bottom3:
				Intent newsItent = new Intent(GuZhangSearchActivity.this, NewsActivity.class);
				startActivity(newsItent);
				finish();
				overridePendingTransition(0, 0);
				break;
			case R.id.bottom4:
				Intent myIntent = new Intent(GuZhangSearchActivity.this, MyActivity.class);
				startActivity(myIntent);
				finish();
				overridePendingTransition(0, 0);
				break;
			// Unlike the other tabs, this one starts ManageActivity without finishing, leaving
			// this screen on the back stack.
			case R.id.bottom5:
				Intent guanIntent = new Intent(GuZhangSearchActivity.this, ManageActivity.class);
				startActivity(guanIntent);
				overridePendingTransition(0, 0);
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the two registrations made in onCreate.
		ExitApp.getInstance().removeActivity(this);
		ExitApp.getInstance().removeServiceActivity(this);
	}
	
	/**
	 * Created with the field initializer on the main thread, so messages and the delayed dismiss
	 * run there and may touch the dialog.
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
					// Each message also schedules a dismiss after 6000 ms, so the dialog closes
					// even if a request callback never arrives.
					myHandler.postDelayed(new Runnable() {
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
			default:
				break;
			}
		}
	};
}
