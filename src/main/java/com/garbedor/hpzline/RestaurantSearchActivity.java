/*
 * Shows a search screen for service units, with a text box, a grid of hot entries fetched from the
 * server and a grid of up to five past searches kept in preferences. onCreate runs initView,
 * initData, initMonitor and getData in that order, so the views are bound before the history
 * buttons, the progress dialog and the listeners use them. A search starts from the Enter key or
 * from a tapped button, and both paths go through search. search posts the term, rewrites the
 * comma-joined history string, opens the result screen and finishes this one. The progress dialog
 * is created once in initData and dismissed by whichever network callback returns.
 */
package com.garbedor.hpzline;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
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

public class RestaurantSearchActivity extends Activity {
	private static final String TAG = "RestaurantSearchActivity";
	private LinearLayout shouYe, fuWu, ziXun, woDe, guanLi, pSearch, hisView;
	private TextView serviceBtn, cancle, clear;
	private ImageView serviceImg, shouyeImg, clearBtn;
	private PreferenceUtil preferenceUtil;
	private EditText searchEdt;
	private int btnNum, hisNum;
	private String[] str, hisStr;
	private String search, history;
	private User muser;
	private List<String> hisList = new ArrayList<String>();
	Dialog dialog;
	/**
	 * Blocks a second search from repeated Enter events; any text change resets it to false.
	 */
	private boolean isCf = false;

	/** 禁止输入空格 */
	private InputFilter filter = new InputFilter() {
		// Only a source equal to a single space is dropped by returning an empty string; returning
		// null keeps the input unchanged, so a multi-character insertion that contains spaces
		// still gets through.
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {
			if (source.equals(" ")) {
				return "";
			}
			return null;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The current user is read from preferences, with a new User as the default; the bottom1
		// case uses it to pick the home screen.
		muser = (User) PreferenceUtil.getObject(this, "currentuser", new User());
		setContentView(R.layout.activity_restaurant_search);
		ExitApp.getInstance().addActivity(this);
		preferenceUtil = new PreferenceUtil(this);
		initView();
		initData();
		initMonitor();
		getData();
		// All of these views share one listener, which dispatches on the view id.
		setOnClickListener(shouYe, fuWu, ziXun, guanLi, woDe, cancle, clear,
				clearBtn);
	}

	private void initView() {
		serviceImg = (ImageView) findViewById(R.id.fuwuImg);
		// Marks the service tab of the bottom bar as the current one.
		serviceImg.setImageResource(R.drawable.fuwu_lan);
		serviceBtn = (TextView) findViewById(R.id.fuwuTv);
		serviceBtn.setTextColor(getResources().getColor(
				R.color.bottom_selected_text_color));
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

	private void initData() {
		// History is stored under TAG as one comma-joined string, and an empty string means no
		// history. Because split drops trailing empty strings, a saved "a,b," yields two entries.
		history = PreferenceUtil.getServiceHistory(TAG);
		if (!history.equals("")) {
			hisStr = history.split(",");
			hisNum = hisStr.length;
			for (int i = 0; i < hisNum; i++) {
				hisList.add(hisStr[i]);
			}
		}
		// With no history, hisStr stays null and hisNum stays 0, so an empty layout is added.
		addHisButton();// 添加搜素历史
		
		// The dialog is shown before getData sends its request, and the callbacks of that request
		// dismiss it.
		dialog = ProgressDialog.showDialog(this, "数据加载中", false, null);
		// 禁止输入空格
		searchEdt.setFilters(new InputFilter[] { filter });
	}

	private void initMonitor() {
		searchEdt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				isCf = false;
				clearBtn.setVisibility(View.VISIBLE);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable editable) {

			}
		});

		searchEdt.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keycode, KeyEvent event) {
				// Returning false leaves the event unconsumed. The listener can see Enter on both
				// key down and key up, and isCf lets only the first of these reach search.
				if (keycode == KeyEvent.KEYCODE_ENTER) {// 修改回车键功能
					// 先隐藏键盘
					((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE))
							.hideSoftInputFromWindow(
									RestaurantSearchActivity.this.getCurrentFocus().getWindowToken(),
									InputMethodManager.HIDE_NOT_ALWAYS);
					String esearch = searchEdt.getText().toString();
					if (esearch.length() == 0) {
						Toast.makeText(RestaurantSearchActivity.this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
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
	 * search sends the term to the server first, then updates the history, and last opens the
	 * results screen and closes this one.
	 */
	private void search(String ent) {
		sendData(ent);

		// 搜索历史
		int i;
		// Entries equal to the new term are removed first, so a repeated term moves to the end of
		// the list.
		if (hisList.size() > 0) {
			for (i = 0; i < hisList.size(); i++) {
				if (ent.equals(hisList.get(i))) {
					hisList.remove(i);
				}
			}
		}
		// Only terms shorter than seven characters are recorded. At five entries the oldest one,
		// at index 0, is dropped. Example: a list [a,b,c,d,e] searched with "f" becomes
		// [b,c,d,e,f].
		if (hisList.size() < 5 && ent.length() < 7) {
			hisList.add(ent);
		} else if (hisList.size() >= 5 && ent.length() < 7) {
			hisList.remove(0);
			hisList.add(ent);
		}
		// Each entry is followed by a comma, so [b,c,f] is saved as "b,c,f,".
		String hisString = "";
		for (i = 0; i < hisList.size(); i++) {
			hisString += hisList.get(i) + ",";
		}
		PreferenceUtil.saveServiceHistory(TAG, hisString);

		Intent intent = new Intent(this, RestaurantSearchResultActivity.class);
		intent.putExtra("entry", ent);
		intent.putExtra("type", "1");
		this.startActivity(intent);
		// Finishing here means Back from the results screen skips this screen.
		finish();
	}

	/** 服务单位搜索 **/
	private void sendData(String entry) {
		// Posts the term to hotentrys.do with position 2. The response body is not read; both
		// callbacks only dismiss the dialog.
		RequestParams rParams = new RequestParams();
		rParams.put("position", "2");
		rParams.put("entpName", entry);

		RequestFactory.post("hotentrys.do", rParams,
				new JsonHttpResponseHandler() {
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

	/** 获取热点单位 */
	private void getData() {
		RequestParams rParams = new RequestParams();
		rParams.put("position", "2");

		// Fetches the hot entries from selFive.do with position 2. On success, the response's
		// "data" string is turned into the hot entry buttons.
		RequestFactory.post("selFive.do", rParams,
				new JsonHttpResponseHandler() {
					String s = "";

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						dialog.dismiss();
						try {
							// The first and last characters of data are cut off, and addButton
							// later cuts off the first and last characters of each item. Example:
							// data ["A","B"] becomes "A","B", which splits into "A" and "B" with
							// their quotes, and the buttons show A and B.
							s = response.getString("data").substring(1,
									response.getString("data").length() - 1);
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
					public void onFailure(int statusCode, Throwable e,
							JSONObject errorResponse) {
						super.onFailure(statusCode, e, errorResponse);
						dialog.dismiss();
						Toast.makeText(RestaurantSearchActivity.this, "网络异常", 1000)
								.show();
					}
				});
	}

	@SuppressLint({ "ResourceAsColor", "NewApi" })
	private void addButton() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int heightPixels = dm.heightPixels;
		final RelativeLayout layout = new RelativeLayout(this);

		// Buttons go three to a row. With a width of 1080, each button is (1080-150)/3 = 310 wide
		// and 310*2/5 = 124 high. The left margins are 30, 383 and 736, and the rows sit at top
		// margins 20, 150 and 280.
		final Button[] Btn = new Button[btnNum];
		int j = -1;
		for (int i = 0; i < btnNum; i++) {
			Btn[i] = new Button(this);
			// Ids start at 100 here and at 1000 for the history buttons, which keeps the two sets
			// apart.
			Btn[i].setId(i + 100);
			Btn[i].setText(str[i].substring(1, str[i].length() - 1));
			Btn[i].setBackgroundResource(R.drawable.shape);
			Btn[i].setTextColor(getResources().getColor(R.color.btn));
			Btn[i].setTextSize(12);
			RelativeLayout.LayoutParams btParams = new RelativeLayout.LayoutParams(
					(width - 150) / 3, (width - 150) / 3 * 2 / 5);
			if (i % 3 == 0) {
				j++;
			}
			btParams.leftMargin = ((width - 50) / 3 + 10) * (i % 3) + 30;
			btParams.topMargin = j * (120 + 10) + 20;

			layout.addView(Btn[i], btParams);
		}
		pSearch.addView(layout);

		for (int k = 0; k <= Btn.length - 1; k++) {
			// The tag holds the array index, so the shared listener code can find its button in
			// Btn.
			Btn[k].setTag(k);
			Btn[k].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int id = (Integer) v.getTag();
					search = Btn[id].getText().toString();
					search(search);
				}
			});
		}
	}

	// 历史搜索
	@SuppressLint("ResourceAsColor")
	private void addHisButton() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int heightPixels = dm.heightPixels;
		final RelativeLayout layout = new RelativeLayout(this);
		final Button[] Btn = new Button[hisNum];
		int j = -1;
		for (int i = 0; i < hisNum; i++) {
			Btn[i] = new Button(this);
			Btn[i].setId(i + 1000);
			Btn[i].setText(hisStr[i]);
			Btn[i].setBackgroundResource(R.drawable.shape);
			Btn[i].setTextColor(getResources().getColor(R.color.btn));
			Btn[i].setTextSize(12);
			RelativeLayout.LayoutParams btParams = new RelativeLayout.LayoutParams(
					(width - 150) / 3, (width - 150) / 3 * 2 / 5);
			if (i % 3 == 0) {
				j++;
			}
			btParams.leftMargin = ((width - 50) / 3 + 10) * (i % 3) + 30;
			btParams.topMargin = j * (120 + 10) + 20;

			layout.addView(Btn[i], btParams);
		}
		hisView.addView(layout);

		for (int k = 0; k <= Btn.length - 1; k++) {
			Btn[k].setTag(k);
			Btn[k].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int id = (Integer) v.getTag();
					search = Btn[id].getText().toString();
					search(search);
				}
			});
		}
	}

	/**
	 * 注册监听
	 */
	private void setOnClickListener(View... views) {
		for (View v : views) {
			v.setOnClickListener(onClickListener);
		}
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.returnBtn:
				finish();
				break;
			case R.id.clearBtn:
				searchEdt.setText("");
				break;
			case R.id.clear:
				// The confirm dialog appears only when there is history. Confirming clears the
				// stored string, the history buttons and the in-memory list.
				if (hisList.size() > 0) {
					AlertDialog mAlertDialog = new AlertDialog.Builder(
							RestaurantSearchActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
							.setTitle("提示")
							.setIcon(android.R.drawable.btn_star_big_on)
							.setMessage("您确定要清空搜索记录吗？")
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											PreferenceUtil
													.clearServiceHistory(TAG);
											hisView.removeAllViews();
											hisList.clear();
										}
									})
							.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {

										}
									}).create();
					mAlertDialog.show();
				}
				break;
			case R.id.bottom1:
				Intent intent = new Intent();
				// A user with role "3" and manage number "1" goes to the single restaurant details
				// screen; everyone else goes to ShouYActivity.
				if ("3".equals(muser.getRoleId()) && "1".equals(muser.getManageNum())) {
					intent.setClass(RestaurantSearchActivity.this, SingleRestaurantDetailsActivity.class);
				} else {
					intent.setClass(RestaurantSearchActivity.this, ShouYActivity.class);
				}
				startActivity(intent);
				finish();
				// Passing 0, 0 turns off the transition animation between the tabs.
				overridePendingTransition(0, 0);
				break;
			case R.id.bottom3:
				Intent intent5 = new Intent(RestaurantSearchActivity.this,
						NewsActivity.class);
				startActivity(intent5);
				finish();
				overridePendingTransition(0, 0);
				break;
			// This case does not call finish, so the search screen stays on the back stack below
			// ManageActivity. bottom2 is registered but has no case here.
			case R.id.bottom5:
				Intent intent4 = new Intent(RestaurantSearchActivity.this,
						ManageActivity.class);
				startActivity(intent4);
				overridePendingTransition(0, 0);
				break;
			case R.id.bottom4:
				Intent intent3 = new Intent(RestaurantSearchActivity.this,
						MyActivity.class);
				startActivity(intent3);
				finish();
				overridePendingTransition(0, 0);
				break;
			}
		}
	};
}
