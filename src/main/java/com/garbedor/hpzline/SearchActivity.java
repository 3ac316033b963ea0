/*
 * Shows a search screen with a text box, hot-term buttons fetched from the server, history buttons
 * read from preferences and fixed category buttons, and sends any chosen term or category to
 * SearchResultActivity before finishing. onCreate must run initView, initData, initMonitor and
 * getData in that order: initData draws history buttons into views found by initView and creates
 * the progress dialog that getData's request shows through myHandler. Typed and button-chosen
 * terms pass through search, which reports the term to the server, updates the comma-joined
 * history kept in PreferenceUtil and opens results with type "1"; category buttons open results
 * with type "2". The shared progress dialog is shown by a handler message and closed by whichever
 * comes first, a response callback or a 6-second timer.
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
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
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

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends Activity {
	private EditText searchEdt;
	private LinearLayout pSearch, hisView, shouYe, fuWu, ziXun, woDe, guanLi;
	/**
	 * Hot terms from selFive.do, split from the response but still wrapped in quotes; addButton
	 * strips the first and last character of each.
	 */
	private String[] str;
	/**
	 * btnNum is how many entries of str become buttons; hisNum is how many history entries were
	 * read at startup, zero when the stored history is empty.
	 */
	private int btnNum, hisNum;
	/**
	 * History as read once in initData; addHisButton draws from this array, not from hisList.
	 */
	private String[] hisStr;
	private String history;
	private Button seWsj, seQj, seJz, seTz, seGz, seYty, seWkz, seWxz;
	private User muser;
	private TextView cancle, clear,shouyeTv;
	private ImageView clearBtn, shouyeImg;
	private String search;
	private PreferenceUtil preferenceUtil;
	/**
	 * Live history, oldest first, that search edits and saves back; search keeps it to five
	 * entries by evicting index 0 first.
	 */
	private List<String> hisList = new ArrayList<String>();
	/**
	 * Progress dialog created in initData and shared by every request; showDialog and
	 * dismissDialog toggle it.
	 */
	Dialog dialog;
	/**
	 * Set once an Enter press starts a search and cleared on any text change, so a second Enter
	 * event for the same text does not start a second search.
	 */
	private boolean isCf = false;
	/**
	 * Drops input whose source is exactly one space, such as a typed space; longer pasted text
	 * containing spaces still passes, and returning null keeps the source unchanged.
	 */
	private InputFilter filter = new InputFilter() {

		@Override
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
		// Loads the stored user under the "currentuser" key, with a new User as the default.
		muser = (User) PreferenceUtil.getObject(this, "currentuser", new User());
		// Registers this activity with ExitApp; onDestroy removes it again.
		ExitApp.getInstance().addActivity(this);
		setContentView(R.layout.activity_search);
		initView();
		initData();
		initMonitor();
		getData();
	}

	private void initView() {
		shouyeImg=(ImageView)findViewById(R.id.shouyeImg);
		shouyeImg.setImageResource(R.drawable.shouye_lan);
		shouyeTv=(TextView)findViewById(R.id.shouyeTv);
		shouyeTv.setTextColor(getResources().getColor(R.color.main));
		shouYe=(LinearLayout)findViewById(R.id.bottom1);
		fuWu=(LinearLayout)findViewById(R.id.bottom2);
		ziXun=(LinearLayout)findViewById(R.id.bottom3);
		woDe=(LinearLayout)findViewById(R.id.bottom4);
		guanLi=(LinearLayout)findViewById(R.id.bottom5);
		cancle = (TextView) findViewById(R.id.returnBtn);
		clear = (TextView) findViewById(R.id.clear);
		searchEdt = (EditText) findViewById(R.id.searchEdt);
		pSearch = (LinearLayout) findViewById(R.id.peopleSearch);
		hisView = (LinearLayout) findViewById(R.id.hisView);
		seWsj = (Button) findViewById(R.id.searchWsj);
		seQj = (Button) findViewById(R.id.searchQj);
		seJz = (Button) findViewById(R.id.searchJz);
		seTz = (Button) findViewById(R.id.searchTz);
		seGz = (Button) findViewById(R.id.searchGz);
		seYty = (Button) findViewById(R.id.searchYty);
		seWkz = (Button) findViewById(R.id.searchWkz);
		seWxz = (Button) findViewById(R.id.searchWxz);
		clearBtn=(ImageView)findViewById(R.id.clearBtn);
	}

	private void initData() {
		history = PreferenceUtil.getHistory();
		// A stored history such as "a,b," splits into ["a","b"] because String.split drops
		// trailing empty strings; when it is empty, hisStr stays null and hisNum 0, so
		// addHisButton adds an empty layout.
		if (!history.equals("")) {
			hisStr = history.split(",");
			hisNum = hisStr.length;
			for (int i = 0; i < hisNum; i++) {
				hisList.add(hisStr[i]);
			}
		}
		addHisButton();
		dialog = ProgressDialog.showDialog(this, "数据加载中", false, null);
		searchEdt.setFilters(new InputFilter[] { filter });
		preferenceUtil = new PreferenceUtil(this);
	}

	private void initMonitor() {
		setOnClickListener(shouYe,fuWu,ziXun,guanLi,woDe,cancle, clear, seWsj, seQj, seJz, seTz, seGz,seYty, seWxz, seWkz,clearBtn);
		searchEdt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				isCf =false;
				clearBtn.setVisibility(View.VISIBLE);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				
			}
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		searchEdt.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keycode, KeyEvent event) {
				if (keycode == KeyEvent.KEYCODE_ENTER) { // 修改回车键功能
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(SearchActivity.this
							.getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
					String esearch = searchEdt.getText().toString();
					if (esearch.length() == 0) {
						Toast.makeText(SearchActivity.this, "请输入搜索内容", 1000).show();
					} else {
						System.out.println("输入数据===" + esearch);
						// isCf blocks a repeat search for unchanged text, such as when Enter
						// arrives both as key down and key up.
						if(!isCf){
							search(esearch);
							isCf = true;
						}
						
					}
				}
				// Returning false leaves the key event to default handling as well.
				return false;
			}
		});
	}

	/**
	 * Trims the term, reports it to hotentrys.do, records it in history and opens the results
	 * screen with type "1", finishing this one.
	 */
	private void search(String ent) {
		if (!TextUtils.isEmpty(ent)) {
			ent = ent.trim();
		}
		sendData(ent);
		if (hisList.size() > 0) {                    //去掉重复搜索内容
			for (int i = 0; i < hisList.size(); i++) {
				if (ent.equals(hisList.get(i))) {
					hisList.remove(i);
				}
			}
		}
			// Only terms shorter than seven characters are recorded; with five entries the one at
			// index 0 goes first, so [a,b,c,d,e] plus f becomes [b,c,d,e,f]. A term of seven or
			// more characters is still searched but not saved.
			if (hisList.size() < 5 && ent.length() < 7) {
				hisList.add(ent);
			} else {
				if (hisList.size() >= 5 && ent.length() < 7) {
					hisList.remove(0);
					hisList.add(ent);
				}
			}
		// Joins with a trailing comma, e.g. "b,c,d,e,f,", which the split in initData reads back
		// without an empty entry.
		String hisString = "";
		for (int i = 0; i < hisList.size(); i++) {
			hisString += hisList.get(i) + ",";
		}
		PreferenceUtil.saveHistory(hisString);
		Intent intent = new Intent(SearchActivity.this,SearchResultActivity.class);
		intent.putExtra("entry", ent);
		intent.putExtra("type", "1");
		startActivity(intent);
		finish();
	}

	/**
	 * Message 100 shows the progress dialog; the response body is ignored and either outcome only
	 * dismisses it.
	 */
	private void sendData(String entry) {
		myHandler.sendEmptyMessage(100);
		String s1 = entry;
		if (!TextUtils.isEmpty(entry)) {
			s1 = entry.trim();
		}
		RequestParams rParams = new RequestParams();
		rParams.put("position", "1");
		rParams.put("entpName", s1);
		RequestFactory.post("hotentrys.do", rParams, new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						dismissDialog();
					};

					@Override
					public void onFailure(int statusCode, Throwable e,JSONObject errorResponse) {
						super.onFailure(statusCode, e, errorResponse);
						dismissDialog();
					};
				});
	}

	/**
	 * Fetches the hot terms; the success path always reaches addButton, which also closes the
	 * dialog.
	 */
	private void getData() {
		myHandler.sendEmptyMessage(100);
		RequestParams rParams = new RequestParams();
		rParams.put("position", "1");
		RequestFactory.post("selFive.do", rParams, new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						System.out.println("获取搜索数据==" + response);
						try {
							// A data value of ["a","b"] loses its outer brackets here, leaving
							// "a","b", which splits into two quoted items.
							String s = response.getString("data").substring(1,response.getString("data").length() - 1);
							str = s.split(",");
							// An empty list "[]" leaves one empty item, which is no button.
							btnNum = s.isEmpty() ? 0 : str.length;

						} catch (JSONException e) {
							// On a parse error btnNum keeps its starting value of zero, so
							// addButton adds no buttons but still dismisses the dialog.
							e.printStackTrace();
						}
						addButton();
					};

					@Override
					public void onFailure(int statusCode, Throwable e,JSONObject errorResponse) {
						super.onFailure(statusCode, e, errorResponse);
						// A failure leaves the hot-term area empty and tells the user of a network
						// error.
						dismissDialog();
						Toast.makeText(SearchActivity.this, "网络异常", 1000).show();
					};
				});
	}

	/**
	 * Lays buttons out three per row. On a 1080-pixel-wide screen each is 310 by 124, columns
	 * start at 30, 383 and 736, and rows are 130 apart from 20: a button's height and 6.
	 */
	@SuppressLint({ "ResourceAsColor", "NewApi" })
	private void addButton() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int heightPixels = dm.heightPixels;
		int i, j = -1, k;
		RelativeLayout layout = new RelativeLayout(this);
		final Button[] Btn = new Button[btnNum];

		for (i = 0; i < btnNum; i++) {
			Btn[i] = new Button(this);
			// Ids start at 100 here and at 1000 for history buttons, keeping the two sets apart.
			Btn[i].setId(i + 100);
			Btn[i].setText(str[i].substring(1, str[i].length() - 1));
			Btn[i].setBackgroundResource(R.drawable.shape);
			Btn[i].setTextColor(getResources().getColor(R.color.btn));
			Btn[i].setTextSize(12);
			RelativeLayout.LayoutParams btParams = new RelativeLayout.LayoutParams(
					(width - 150) / 3, (width - 150) / 3 * 2 / 5
					);
			// j starts at -1 so index 0 opens row 0; every third index opens the next row, so
			// index 4 sits at row 1, column 1.
			if (i % 3 == 0) {
				j++;
			}
			btParams.leftMargin = ((width - 50) / 3 + 10) * (i % 3) + 30;
			btParams.topMargin = j * ((width - 150) / 3 * 2 / 5 + 6) + 20;
			layout.addView(Btn[i], btParams);
		}

		pSearch.addView(layout);
		for (k = 0; k <= Btn.length - 1; k++) {
			// The tag holds the button's index, which the shared click handler reads back to find
			// its text.
			Btn[k].setTag(k);
			Btn[k].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A hot-term click searches it like typed text, so it also enters history when
					// short enough.
					int i = (Integer) v.getTag();
					search = Btn[i].getText().toString();
					search(search);
				}

			});
		}
		try {
			dismissDialog();
		} catch (Exception e) {

		}
	}

	/**
	 * Builds history buttons in the same three-column grid as addButton, from the startup array
	 * hisStr.
	 */
	@SuppressLint("ResourceAsColor")
	private void addHisButton() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int heightPixels = dm.heightPixels;
		int i, j = -1, k;
		RelativeLayout layout = new RelativeLayout(this);
		final Button[] Btn = new Button[hisNum];

		for (i = 0; i < hisNum; i++) {
			Btn[i] = new Button(this);
			Btn[i].setId(i + 1000);
			Btn[i].setText(hisStr[i]);
			Btn[i].setBackgroundResource(R.drawable.shape);
			Btn[i].setTextColor(getResources().getColor(R.color.btn));
			Btn[i].setTextSize(12);
			RelativeLayout.LayoutParams btParams = new RelativeLayout.LayoutParams(
					(width - 150) / 3, (width - 150) / 3 * 2 / 5
					);
			if (i % 3 == 0) {
				j++;
			}
			btParams.leftMargin = ((width - 50) / 3 + 10) * (i % 3) + 30;
			btParams.topMargin = j * ((width - 150) / 3 * 2 / 5 + 6) + 20;
			layout.addView(Btn[i], btParams);
		}

		hisView.addView(layout);
		for (k = 0; k <= Btn.length - 1; k++) {
			Btn[k].setTag(k);
			Btn[k].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final int i = (Integer) v.getTag();
					// Clicking a past term searches it again; search moves it to the end of
					// hisList.
					search = Btn[i].getText().toString();
					search(search);
				}

			});
		}
	}

	/**
	 * One listener for every fixed view, dispatched by view id.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			switch (arg0.getId()) {
			// Emptying the text also clears isCf through the text watcher, so the next Enter
			// searches again.
			case R.id.clearBtn:
				searchEdt.setText("");
				break;
			case R.id.returnBtn:
				finish();
				break;

			case R.id.clear:
				// Asks for confirmation only when there is history; confirming clears the stored
				// string, the drawn buttons and hisList together.
				if (hisList.size() > 0) {
					AlertDialog mAlertDialog = new AlertDialog.Builder(SearchActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("提示")
							.setIcon(android.R.drawable.btn_star_big_on)
							.setMessage("您确定要清空搜索记录吗？")
							.setPositiveButton("确定",new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface arg0, int arg1) {
											PreferenceUtil
													.clearHistory();
											hisView.removeAllViews();
											hisList.clear();
										}

									}).setNegativeButton("取消",new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface arg0,int arg1) {
										}
									}).create();
					mAlertDialog.show();
				}
				break;
			// Each category button opens results with type "2" and a fixed entry code instead of a
			// typed term, and leaves history untouched.
			case R.id.searchWsj: {
				Intent intent3 = new Intent(SearchActivity.this,SearchResultActivity.class);
				intent3.putExtra("entry", "-1");
				intent3.putExtra("type", "2");
				startActivity(intent3);
				finish();
				break;
			}
			case R.id.searchQj: {
				Intent intent0 = new Intent(SearchActivity.this,SearchResultActivity.class);
				intent0.putExtra("entry", "0");
				intent0.putExtra("type", "2");
				startActivity(intent0);
				finish();
				break;
			}
			case R.id.searchJz: {
				Intent intent = new Intent(SearchActivity.this,SearchResultActivity.class);
				intent.putExtra("entry", "1");
				intent.putExtra("type", "2");
				startActivity(intent);
				finish();
				break;
			}
			case R.id.searchTz: {
				Intent intent1 = new Intent(SearchActivity.this,SearchResultActivity.class);
				intent1.putExtra("entry", "2");
				intent1.putExtra("type", "2");
				startActivity(intent1);
				finish();
				break;
			}
			case R.id.searchWkz: {
				Intent intent3 = new Intent(SearchActivity.this,SearchResultActivity.class);
				intent3.putExtra("entry", "8");
				intent3.putExtra("type", "2");
				startActivity(intent3);
				finish();
				break;
			}
			case R.id.searchWxz: {
				Intent intent4 = new Intent(SearchActivity.this,SearchResultActivity.class);
				intent4.putExtra("entry", "7");
				intent4.putExtra("type", "2");
				startActivity(intent4);
				finish();
				break;
			}
			case R.id.searchYty: {
				Intent intent5 = new Intent(SearchActivity.this,SearchResultActivity.class);
				intent5.putExtra("entry", "6");
				intent5.putExtra("type", "2");
				startActivity(intent5);
				finish();
				break;
			}
			case R.id.searchGz: {
				Intent intent6 = new Intent(SearchActivity.this,SearchResultActivity.class);
				intent6.putExtra("entry", "5");
				intent6.putExtra("type", "2");
				startActivity(intent6);
				finish();
				break;
			}
			// The first tab just finishes, returning to whatever screen is beneath this one.
			case R.id.bottom1: {
				finish();
				overridePendingTransition(0, 0);
			} break;
			case R.id.bottom2: {
				Intent intent = new Intent(SearchActivity.this, ServiceActivity.class);
				startActivity(intent);
				finish();
				overridePendingTransition(0, 0);
			} break;
			case R.id.bottom3: {
				Intent intent = new Intent(SearchActivity.this, NewsActivity.class);
				startActivity(intent);
				finish();
				overridePendingTransition(0, 0);
			} break;
			// Unlike the other tabs, this one keeps the search screen on the back stack by not
			// finishing.
			case R.id.bottom5: {
				Intent intent = new Intent(SearchActivity.this, ManageActivity.class);
				startActivity(intent);
				overridePendingTransition(0, 0);
			} break;
			case R.id.bottom4: {
				Intent intent = new Intent(SearchActivity.this, MyActivity.class);
				startActivity(intent);
				finish();
			} break;
			default:
				break;
			}
		}
	};

	/**
	 * Attaches the shared onClickListener to each view passed in.
	 */
	private void setOnClickListener(View... views) {
		for (View view : views) {
			view.setOnClickListener(onClickListener);
		}
	}
	@Override
	protected void onDestroy() {
		ExitApp.getInstance().removeActivity(this);
		super.onDestroy();
	}
	/**
	 * Message 100 shows the dialog and schedules a dismissal 6000 ms later, so it closes even when
	 * no response arrives; sendData and getData each post one, and each adds its own timer.
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 100:
				try {
					showDialog();
					myHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							try {
								dismissDialog();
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
		};
	};

	/**
	 * runOnUiThread lets network callbacks call this; the isShowing check makes a second call do
	 * nothing.
	 */
	private void showDialog() {
		try {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (!dialog.isShowing()) {
						dialog.show();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Called by response callbacks, by addButton and by the timer; whichever runs first closes the
	 * dialog, and later calls find it hidden and do nothing.
	 */
	private void dismissDialog() {
		try {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
