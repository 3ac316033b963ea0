/*
 * Shows a form for one record that is either new (extra "from" is "1") or loaded from the server
 * by id (extra "from" is "2"); extra isZD picks which detail endpoint serves the load. Users with
 * role id 6, 7, 8 or 9 get the save button and can pick cause, record date and repair state
 * through wheel and date dialogs; every other role gets unfocusable, greyed fields and no save
 * button. save() checks each field in a fixed order, then posts to one of two endpoints chosen by
 * the shared isInstall value, which showReasonDialog and initData both write. Focusing or typing
 * in the name field runs a paged enterprise search (EntpTask, EntpNextPageTask) into fanDList;
 * tapping a result copies its fields into the form through handler.
 */
package com.garbedor.hpzline;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.garbedor.hpzline.adapter.FDAdapter;
import com.garbedor.hpzline.model.User;
import com.garbedor.hpzline.model.WheelView;
import com.garbedor.hpzline.util.CommonFields;
import com.garbedor.hpzline.util.ExitApp;
import com.garbedor.hpzline.util.HttpResponseHandler;
import com.garbedor.hpzline.util.NetWorkUtil;
import com.garbedor.hpzline.util.PreferenceUtil;
import com.garbedor.hpzline.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GuZhangDetailActivity extends Activity {
	private TextView titleMiddle, guzhang_detail_reason,
			guzhang_detail_record_time, guzhang_detail_repair, 
			title_right_add_tv,guzhang_detail_method_txt;
	private LinearLayout shouYe, fuWu, ziXun, woDe, guanLi;
	private LinearLayout title_left_ll;
	private ImageView title_left_return_iv;
	/**
	 * Wheel items for the repair state; showDialog resets repair to index 0 because the wheel
	 * opens on that item.
	 */
	private static final String[] PLANETS = new String[] { "维修完毕", "维修中", "尚未维修"};
	/**
	 * Two selectable causes. The text of REASON[0] is also compared as a literal in
	 * showReasonDialog and save to choose the save endpoint, so changing it here alone would send
	 * every record to the second endpoint.
	 */
	private static final String[] REASON = new String[] { "终端故障", "净化器故障"};
	/**
	 * time holds year-month ("yyyy-MM") and timeOfDay the full "yyyy-MM-dd" date. isInstall starts
	 * as REASON[0], so a new record whose cause is never picked still goes to the ZD save
	 * endpoint. restId is overwritten from the "content" extra in onCreate.
	 */
	private String time = "", timeOfDay = "", isInstall = "终端故障", repair = "已正常", restId = "0";
	private EditText guzhang_detail_dempNum, guzhang_detail_dempName, guzhang_detail_address, guzhang_detail_contact,
			guzhang_detail_phoneNum, guzhang_detail_method;
	/**
	 * fromString and isZD are overwritten in onCreate by intent extras; getStringExtra gives null
	 * for an absent extra, and null then fails every equals check, so the form behaves as neither
	 * edit nor ZD.
	 */
	private String type = "", fromString = "1",isZD="1";
	private User muser;
	private CommonFields commonFields;
	/**
	 * month is zero-based, as Calendar and DatePickerDialog both use it; the string forms add one.
	 */
	private int year, month, day;

	private PullToRefreshListView fdList;
	/**
	 * Raw JSON array text read by handler message 1.
	 */
	private String fdString = "";
	/**
	 * Search results shared with fdAdapter by reference; any change must be followed by
	 * notifyDataSetChanged, and list click positions index directly into it.
	 */
	private ArrayList<HashMap<String, String>> fanDList = new ArrayList<HashMap<String, String>>();
	private FDAdapter fdAdapter;
	/**
	 * Set by a search-result tap; entpName is also set by initData, and handler message 0 writes
	 * it into the name field.
	 */
	private String entpId = "", entpName = "";
	private LinearLayout fdParant;
	/**
	 * Row of the last tapped search result, replaced by reference on each tap and read by handler
	 * message 0.
	 */
	private HashMap<String, String> tempMap = new HashMap<String, String>();
	private InputMethodManager imm;
	/**
	 * Lets the first empty search pass without the "no match" toast; it flips to true on that
	 * first empty result.
	 */
	private boolean isNotFirstIn = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The stored user's role id gates editing, saving and dialogs throughout the screen.
		muser = (User) PreferenceUtil.getObject(this, "currentuser", new User());
		commonFields = CommonFields.getInstance(this);
		// Registered with both ExitApp lists here and removed from both in onDestroy.
		ExitApp.getInstance().addActivity(this);
		ExitApp.getInstance().addServiceActivity(this);
		setContentView(R.layout.activity_guzhang_detail);
		// Must run before the record-time default below, which reads timeOfDay.
		getCurrentTime();
		Intent intent = getIntent();
		if (null != intent) {
			restId = intent.getStringExtra("content");
			fromString = intent.getStringExtra("from");
			isZD = intent.getStringExtra("isZD");
		}
		// Runs after the extras are read because the title and nothing else in initView depends on
		// fromString, and after muser is loaded for the role check.
		initView();
		// Edit mode fills the form from the server; a new record starts with today's date.
		if ("2".equals(fromString)) {
			initData();
		} else {
			guzhang_detail_record_time.setText(timeOfDay);
		}
		// bottom2 gets the listener too, but the switch has no case for its id, so a tap there
		// does nothing.
		setOnClickListener(shouYe, fuWu, ziXun, woDe, guanLi, title_left_ll,guzhang_detail_reason,guzhang_detail_record_time,guzhang_detail_repair,
				title_right_add_tv);
		// Needs the views and the adapter that initView creates.
		initListener();
	}

	private void initView() {
		title_left_return_iv = (ImageView) findViewById(R.id.title_left_img);
		title_left_return_iv.setVisibility(View.VISIBLE);
		title_left_ll = (LinearLayout) findViewById(R.id.title_left_ll);
		titleMiddle = (TextView) findViewById(R.id.title_middle_title);
		title_right_add_tv = (TextView) findViewById(R.id.title_right_tv);
		title_right_add_tv.setText("保存");
		title_right_add_tv.setTextColor(this.getResources().getColor(R.color.service_detail_dim_gray));
		// Made visible unconditionally, then hidden again below for roles outside 6 to 9.
		title_right_add_tv.setVisibility(View.VISIBLE);
		// Highlights the second bottom tab as the current section.
		serviceImg = (ImageView) findViewById(R.id.fuwuImg);
		serviceImg.setImageResource(R.drawable.fuwu_lan);
		serviceBtn = (TextView) findViewById(R.id.fuwuTv);
		serviceBtn.setTextColor(getResources().getColor(R.color.bottom_selected_text_color));
		shouYe = (LinearLayout) findViewById(R.id.bottom1);
		fuWu = (LinearLayout) findViewById(R.id.bottom2);
		ziXun = (LinearLayout) findViewById(R.id.bottom3);
		woDe = (LinearLayout) findViewById(R.id.bottom4);
		guanLi = (LinearLayout) findViewById(R.id.bottom5);
		guzhang_detail_method_txt = (TextView)findViewById(R.id.guzhang_detail_method_txt);
		
		guzhang_detail_reason = (TextView) findViewById(R.id.guzhang_detail_reason);
		guzhang_detail_dempNum = (EditText) findViewById(R.id.guzhang_detail_dempNum);
		guzhang_detail_dempName = (EditText) findViewById(R.id.guzhang_detail_dempName);
		guzhang_detail_address = (EditText) findViewById(R.id.guzhang_detail_address);
		guzhang_detail_contact = (EditText) findViewById(R.id.guzhang_detail_contact);
		guzhang_detail_phoneNum = (EditText) findViewById(R.id.guzhang_detail_phoneNum);
		guzhang_detail_record_time = (TextView) findViewById(R.id.guzhang_detail_record_time);
		guzhang_detail_repair = (TextView) findViewById(R.id.guzhang_detail_repair);
		guzhang_detail_method = (EditText) findViewById(R.id.guzhang_detail_method);
		// Any other value leaves the title as the layout sets it.
		if ("2".equals(fromString)) {
			titleMiddle.setText("修改故障记录");
		} else if ("1".equals(fromString)) {
			titleMiddle.setText("新建故障记录");
		}
		fdParant = (LinearLayout) findViewById(R.id.fdParant);
		fdList = (PullToRefreshListView) findViewById(R.id.fdList);
		fdAdapter = new FDAdapter(this, fanDList);
		fdList.setAdapter(fdAdapter);
		// Pull-down restarts the search and pull-up fetches the next page; see onRefreshListener.
		fdList.setOnRefreshListener(onRefreshListener);
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Only role ids 6, 7, 8 and 9 may save; all others lose the button and get read-only
		// fields.
		if("6".equals(muser.getRoleId())||"7".equals(muser.getRoleId())||"8".equals(muser.getRoleId())||"9".equals(muser.getRoleId())){
			title_right_add_tv.setVisibility(View.VISIBLE);
		}else{
			title_right_add_tv.setVisibility(View.GONE);
			setReadOnly();
		}
	}
	
	/**
	 * Makes the six EditTexts unfocusable so they cannot be typed in, and greys them. The
	 * record-time and repair TextViews are only greyed, since their click handlers already ignore
	 * these roles; the cause view is left as is.
	 */
	private void setReadOnly(){
		guzhang_detail_dempNum.setFocusable(false);
		guzhang_detail_dempNum.setFocusableInTouchMode(false);
		guzhang_detail_dempNum.setTextColor(getResources().getColor(R.color.service_detail_dim_gray));
		guzhang_detail_dempName.setFocusable(false);
		guzhang_detail_dempName.setFocusableInTouchMode(false);
		guzhang_detail_dempName.setTextColor(getResources().getColor(R.color.service_detail_dim_gray));
		guzhang_detail_address.setFocusable(false);
		guzhang_detail_address.setFocusableInTouchMode(false);
		guzhang_detail_address.setTextColor(getResources().getColor(R.color.service_detail_dim_gray));
		guzhang_detail_contact.setFocusable(false);
		guzhang_detail_contact.setFocusableInTouchMode(false);
		guzhang_detail_contact.setTextColor(getResources().getColor(R.color.service_detail_dim_gray));
		guzhang_detail_phoneNum.setFocusable(false);
		guzhang_detail_phoneNum.setFocusableInTouchMode(false);
		guzhang_detail_phoneNum.setTextColor(getResources().getColor(R.color.service_detail_dim_gray));
		guzhang_detail_record_time.setTextColor(getResources().getColor(R.color.service_detail_dim_gray));
		guzhang_detail_repair.setTextColor(getResources().getColor(R.color.service_detail_dim_gray));
		guzhang_detail_method.setFocusable(false);
		guzhang_detail_method.setFocusableInTouchMode(false);
		guzhang_detail_method.setTextColor(getResources().getColor(R.color.service_detail_dim_gray));
	}

	/**
	 * Every passed view shares one listener that dispatches on view id, so each view here needs a
	 * case in onClickListener to do anything.
	 */
	private void setOnClickListener(View... views) {
		for (View view : views) {
			view.setOnClickListener(onClickListener);
		}
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	private void showdateDialog() {
		// Opens on year, month and day from getCurrentTime, which is today, not the date currently
		// shown in the field.
		DatePickerDialog datePickerDialog = new DatePickerDialog(GuZhangDetailActivity.this, 3,
				new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int Myear, int Mymonth, int dayOfMonth) {
						// The picker month is zero-based: month index 2 becomes 3 and, being below
						// 10, is written as "03"; a day of 5 likewise becomes "05".
						int myMonth = Mymonth + 1;
						String mDay = new StringBuilder().append(dayOfMonth).toString();
						if (myMonth < 10) {
							time = new StringBuilder().append(Myear).append("-").append("0").append(myMonth).toString();
						} else {
							time = new StringBuilder().append(Myear).append("-").append(myMonth).toString();
						}
						if (dayOfMonth < 10) {
							mDay = "0" + dayOfMonth;
						}
						// Both time and timeOfDay are refreshed, but save reads the text view, not
						// these fields.
						timeOfDay = time + "-" + mDay;
						guzhang_detail_record_time.setText(new StringBuilder().append(time).append("-").append(mDay).toString());
					}

				}, year, month, day);
		// Dates after now cannot be picked.
		datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
		datePickerDialog.show();
	}

	private void getCurrentTime() {
		// Year, month and day are read from the current instant in a Locale.CHINA calendar.
		Calendar mycalendar = Calendar.getInstance(Locale.CHINA);
		Date mydate = new Date();
		mycalendar.setTime(mydate);
		year = mycalendar.get(Calendar.YEAR);
		month = mycalendar.get(Calendar.MONTH);
		day = mycalendar.get(Calendar.DAY_OF_MONTH);
		String dayString = new StringBuilder().append(day).toString();
		int myMonth = month + 1;
		// Same zero-padding as the date dialog, so both produce "yyyy-MM-dd" text.
		if (myMonth < 10) {
			time = new StringBuilder().append(year).append("-").append("0").append(myMonth).toString();
		} else {
			time = new StringBuilder().append(year).append("-").append(myMonth).toString();
		}
		if (day < 10) {
			dayString = "0" + day;
		}
		timeOfDay = new StringBuilder().append(time).append("-").append(dayString).toString();
	}

	private void showDialog() {
		// Reset to PLANETS[0] because the wheel opens there; confirming without moving it stores
		// that item. Cancel leaves repair changed, but only the positive button copies it to the
		// view, and save reads the view.
		repair = "维修完毕";
		View outerView = LayoutInflater.from(this).inflate(R.layout.wheel_view, null);
		WheelView wv = (WheelView) outerView.findViewById(R.id.wheel_view_wv);
		wv.setOffset(2);
		wv.setItems(Arrays.asList(PLANETS));
		wv.setSeletion(0);
		wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
				repair = item;
				Log.d("===", "[Dialog]selectedIndex: " + selectedIndex + ", item: " + item);
			}
		});
		AlertDialog mAlertDialog = new AlertDialog.Builder(this).setView(outerView)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						guzhang_detail_repair.setText(repair);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				}).create();
		mAlertDialog.show();
	}

	private void showReasonDialog() {
		// Reset to the first cause because the wheel opens at selection 0. Cancel leaves the view
		// unchanged and puts back the cause it shows, since isInstall decides the save endpoint.
		final String shown = isInstall;
		isInstall = "终端故障";
		View outerView = LayoutInflater.from(this).inflate(R.layout.wheel_view, null);
		WheelView wv = (WheelView) outerView.findViewById(R.id.wheel_view_wv);
		wv.setOffset(2);
		wv.setItems(Arrays.asList(REASON));
		wv.setSeletion(0);
		wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
				isInstall = item;
				Log.d("===", "[Dialog]selectedIndex: " + selectedIndex + ", item: " + item);
			}
		});
		AlertDialog mAlertDialog = new AlertDialog.Builder(this).setView(outerView)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						guzhang_detail_reason.setText(isInstall);
						// For REASON[0] the advice field is filled with "--" and disabled, which
						// lets save's non-empty advice check pass; the other cause clears and
						// enables it so the user must type advice.
						if ("终端故障".equals(isInstall)) {
							guzhang_detail_method.setText("--");
							guzhang_detail_method_txt.setTextColor(getResources().getColor(R.color.text_color_grey));
							guzhang_detail_method.setEnabled(false);
						} else {
							guzhang_detail_method.setEnabled(true);
							guzhang_detail_method_txt.setTextColor(getResources().getColor(R.color.black));
							guzhang_detail_method.setText("");
						}
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						isInstall = shown;
					}
				}).create();
		mAlertDialog.show();
	}

	/**
	 * Loads one record by restId and fills the form; the endpoint depends on isZD.
	 */
	private void initData() {
		String ip = "";
		RequestParams params = new RequestParams();
		try {
			if("1".equals(isZD)){
				ip = commonFields.getURL("URL_SERVICE_GZ_ZD_DETAIL");
			}else{
				ip = commonFields.getURL("URL_SERVICE_GZ_JHQ_DETAIL");
			}
			params.put("id", restId);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		AsyncHttpClient client = new AsyncHttpClient();
		// The handler callbacks update views only through runOnUiThread.
		client.post(ip, params, new HttpResponseHandler(this, null) {
			private String advices = "";

			@Override
			public void success(final JSONObject response) {
				try {
					final String result = response.getString("result");
					if ("success".equals(result)) {
						final String data = response.getString("data");
						JSONObject jsonObject = new JSONObject(data);
						// The value is discarded, but getString throws when the key is absent, so
						// a record without "id" or "inserttime" jumps to the catch below and
						// nothing is shown.
						jsonObject.getString("id");
						final String entpNo = jsonObject.getString("entpNo");
						final String entpNam = jsonObject.getString("entpName");
						entpName = entpNam;
						final String entpAdr = jsonObject.getString("entpAdr");
						final String telephone = jsonObject.getString("telephone");
						final String recordtime = jsonObject.getString("recordtime");
						final String entpPer = jsonObject.getString("entpPer");
						final String fialCause = jsonObject.getString("fialCause");
						// Keeps the loaded cause in isInstall so a later save posts to the
						// endpoint matching it; the cause cannot be changed in edit mode.
						isInstall = StringUtil.dealNull(fialCause);
						// advices is optional: a missing key leaves it empty instead of aborting
						// the load.
						try {
							advices = jsonObject.getString("advices");
						} catch (Exception e) {
						}
						final String dealResult = jsonObject.getString("result");
						jsonObject.getString("inserttime");
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								guzhang_detail_reason.setText(StringUtil.dealNull(fialCause));
								// Roles 6, 8 and 9 see the cause greyed; role 7 does not.
								if ("6".equals(muser.getRoleId())||"8".equals(muser.getRoleId())||"9".equals(muser.getRoleId())) {
									guzhang_detail_reason.setTextColor(getResources().getColor(R.color.text_color_grey));
								}
								guzhang_detail_dempNum.setText(StringUtil.dealNull(entpNo));
								guzhang_detail_dempName.setText(StringUtil.dealNull(entpNam));
								guzhang_detail_address.setText(StringUtil.dealNull(entpAdr));
								guzhang_detail_contact.setText(StringUtil.dealNull(entpPer));
								guzhang_detail_phoneNum.setText(StringUtil.dealNull(telephone));
								guzhang_detail_record_time.setText(StringUtil.dealNull(recordtime));
								guzhang_detail_repair.setText(StringUtil.dealNull(dealResult));
								// ZD records show "--" as advice for roles 6, 8 and 9; any other
								// record shows the stored advice with a black label.
								if("1".equals(isZD)){
									if("6".equals(muser.getRoleId())||"8".equals(muser.getRoleId())||"9".equals(muser.getRoleId())){
										guzhang_detail_method.setText("--");
										guzhang_detail_method_txt.setTextColor(getResources().getColor(R.color.text_color_grey));
									}
								}else{
									guzhang_detail_method.setText(StringUtil.dealNull(advices));
									guzhang_detail_method_txt.setTextColor(getResources().getColor(R.color.black));
								}
							}
						});
					} else {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(GuZhangDetailActivity.this, "返回错误", Toast.LENGTH_LONG).show();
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
						Toast.makeText(GuZhangDetailActivity.this, "网络异常，请检查后重试", 1000).show();
					}
				});
			}
		});
	}

	/**
	 * Checks the fields in a fixed order and stops at the first empty one with a toast; nothing is
	 * sent until all nine are non-empty.
	 */
	private void save() {
		String reason = guzhang_detail_reason.getText().toString();
		if (TextUtils.isEmpty(reason)) {
			Toast.makeText(this, "故障原因为空，请选择！", Toast.LENGTH_SHORT).show();
		} else {
			String dempNum = guzhang_detail_dempNum.getText().toString();
			if (TextUtils.isEmpty(dempNum)) {
				Toast.makeText(this, "企业编号为空，请选择！", Toast.LENGTH_SHORT).show();
			} else {
				String entpNa = guzhang_detail_dempName.getText().toString();
				if (TextUtils.isEmpty(entpNa)) {
					Toast.makeText(this, "企业名称为空，请填写！", Toast.LENGTH_SHORT).show();
				} else {
					String entpAdr = guzhang_detail_address.getText().toString();
					if (TextUtils.isEmpty(entpAdr)) {
						Toast.makeText(this, "企业地址为空，请填写！", Toast.LENGTH_SHORT).show();
					} else {
						String entpPer = guzhang_detail_contact.getText().toString();
						if (TextUtils.isEmpty(entpPer)) {
							Toast.makeText(this, "联系人为空，请填写！", Toast.LENGTH_SHORT).show();
						} else {
							String telephone = guzhang_detail_phoneNum.getText().toString();
							if (TextUtils.isEmpty(telephone)) {
								Toast.makeText(this, "联系电话为空，请填写！", Toast.LENGTH_SHORT).show();
							} else {
								String record_time = guzhang_detail_record_time.getText().toString();
								if (TextUtils.isEmpty(record_time)) {
									Toast.makeText(this, "记录时间为空，请选择！", Toast.LENGTH_SHORT).show();
								} else {
									String detail_repair = guzhang_detail_repair.getText().toString();
									if (TextUtils.isEmpty(detail_repair)) {
										Toast.makeText(this, "维修情况为空，请选择！", Toast.LENGTH_SHORT).show();
									} else {
										// Advice is required for both causes; for REASON[0] it
										// holds the "--" placed by showReasonDialog or initData.
										String advices = guzhang_detail_method.getText().toString();
										if (TextUtils.isEmpty(advices)) {
											Toast.makeText(this, "建议方法为空，请填写！", Toast.LENGTH_SHORT).show();
										} else {
											String ip = "";
											RequestParams params = new RequestParams();
											try {
												// The record id is sent only in edit mode; a new
												// record is posted without one.
												if ("2".equals(fromString)) {
													params.put("id", restId);
												} 
												params.put("fialCause", reason);
												params.put("entpNo", dempNum);
												params.put("entpName", entpNa);
												params.put("entpAdr", entpAdr);
												params.put("entpPer", entpPer);
												params.put("telephone", telephone);
												params.put("recordtime", record_time);
												params.put("result", detail_repair);
											} catch (Exception e1) {
												e1.printStackTrace();
											}
											// The endpoint follows isInstall, not the text shown,
											// and only the second endpoint receives advices.
											if("终端故障".equals(isInstall)){
												ip = commonFields.getURL("URL_SERVICE_GZ_ZD_SAVE");
											}else{
												ip = commonFields.getURL("URL_SERVICE_GZ_JHQ_SAVE");
												params.put("advices", advices);
											}
											AsyncHttpClient client = new AsyncHttpClient();
											client.post(ip, params, new HttpResponseHandler(this, null) {
												@Override
												public void success(JSONObject response) {
													try {
														final String result = response.getString("result");
														// Only a "success" result closes the screen; any
														// other result or a network error keeps the form for
														// another try.
														if ("success".equals(result)) {
															runOnUiThread(new Runnable() {
																public void run() {
																	Toast.makeText(GuZhangDetailActivity.this,
																			"保存成功！", Toast.LENGTH_LONG).show();
																	finish();
																}
															});
														} else {
															runOnUiThread(new Runnable() {
																public void run() {
																	Toast.makeText(GuZhangDetailActivity.this,
																			"保存失败，请检查后重试！", Toast.LENGTH_LONG)
																			.show();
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
														public void run() {
															Toast.makeText(GuZhangDetailActivity.this, "保存失败，请检查后重试！",
																	Toast.LENGTH_SHORT).show();
														}
													});
												}
											});
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.title_left_ll:
				finish();
				// Turns off the transition animation for the close.
				overridePendingTransition(0, 0);
				break;
			case R.id.guzhang_detail_reason:
				// Hides the keyboard and the search panel before the cause dialog opens.
				openSoftInput(false);
				fdParant.setVisibility(View.GONE);
				if("6".equals(muser.getRoleId())||"7".equals(muser.getRoleId())||"8".equals(muser.getRoleId())||"9".equals(muser.getRoleId())){
					// Once a record exists its cause is fixed; the toast replaces the dialog.
					if ("2".equals(fromString)) {
						Toast.makeText(GuZhangDetailActivity.this, "故障原因不可修改！", Toast.LENGTH_SHORT).show();
					} else {
						showReasonDialog();
					}
				}
				break;
			case R.id.guzhang_detail_record_time:
				if("6".equals(muser.getRoleId())||"7".equals(muser.getRoleId())||"8".equals(muser.getRoleId())||"9".equals(muser.getRoleId())){
					showdateDialog();
				}
				break;
			case R.id.guzhang_detail_repair:
				if("6".equals(muser.getRoleId())||"7".equals(muser.getRoleId())||"8".equals(muser.getRoleId())||"9".equals(muser.getRoleId())){
					showDialog();
				}
				break;
			case R.id.title_right_tv:
				save();
				break;
			case R.id.bottom1:
				Intent homeIntent = new Intent();
				// Role 3 with manage number "1" goes home to the single-restaurant screen;
				// everyone else to the general home screen.
				if("3".equals(muser.getRoleId())&&"1".equals(muser.getManageNum())){
					homeIntent.setClass(GuZhangDetailActivity.this,SingleRestaurantDetailsActivity.class);
				}else{
					homeIntent.setClass(GuZhangDetailActivity.this,ShouYActivity.class);
				}
				startActivity(homeIntent);
				finish();
				overridePendingTransition(0, 0);
				break;
			case R.id.bottom3:
				Intent newIntent = new Intent(GuZhangDetailActivity.this, NewsActivity.class);
				startActivity(newIntent);
				finish();
				overridePendingTransition(0, 0);
				break;
			// Unlike the other tabs this one does not finish, so the form stays on the back stack.
			case R.id.bottom5:
				Intent guanIntent = new Intent(GuZhangDetailActivity.this, ManageActivity.class);
				startActivity(guanIntent);
				overridePendingTransition(0, 0);
				break;
			case R.id.bottom4:
				Intent myIntent = new Intent(GuZhangDetailActivity.this, MyActivity.class);
				startActivity(myIntent);
				finish();
				overridePendingTransition(0, 0);
				break;
			}
		}
	};

	/**
	 * Created with the main thread's looper, so both messages touch views safely. Message 0 copies
	 * the tapped search row into the form; message 1 parses fdString and appends its rows to
	 * fanDList.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Setting the name here fires the name field's TextWatcher, which clears the
				// results and starts a new search.
				guzhang_detail_dempName.setText(entpName);
				guzhang_detail_dempNum.setText(tempMap.get("entpId"));
				guzhang_detail_address.setText(tempMap.get("entpAdr"));
				guzhang_detail_contact.setText(tempMap.get("contPer"));
				guzhang_detail_phoneNum.setText(tempMap.get("contTel"));
				break;
			case 1:
				JSONArray result;
				try {
					result = new JSONArray(fdString);
					for (int i = 0; i < result.length(); i++) {
						String entpNam = ((JSONObject) result.get(i)).getString("entpNam");
						String entpId = ((JSONObject) result.get(i)).getString("entpId");
						String isRemind = ((JSONObject) result.get(i)).getString("isRemind");
						String entpSnam = ((JSONObject) result.get(i)).getString("entpSnam");
						String distId = ((JSONObject) result.get(i)).getString("distId");
						String contPer = ((JSONObject) result.get(i)).getString("contPer");
						String contTel = ((JSONObject) result.get(i)).getString("contTel");
						String entpAdr = ((JSONObject) result.get(i)).getString("entpAdr");
						String tradNo = ((JSONObject) result.get(i)).getString("tradNo");
						String regiDtm = ((JSONObject) result.get(i)).getString("regiDtm");
						String entpSta = ((JSONObject) result.get(i)).getString("entpSta");
						String entpNot = ((JSONObject) result.get(i)).getString("entpNot");
						String founderId = ((JSONObject) result.get(i)).getString("founderId");
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("entpNam", entpNam);
						map.put("entpId", entpId);
						map.put("isRemind", isRemind);
						map.put("entpSnam", entpSnam);
						map.put("isRemind", entpId);
						map.put("distId", distId);
						map.put("contPer", contPer);
						map.put("contTel", contTel);
						map.put("entpAdr", entpAdr);
						map.put("tradNo", tradNo);
						map.put("regiDtm", regiDtm);
						map.put("entpSta", entpSta);
						map.put("entpNot", entpNot);
						map.put("founderId", founderId);
						fanDList.add(map);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	};

	private void initListener() {
		// Gaining focus shows the keyboard and result panel and searches with the current text;
		// losing focus hides both.
		guzhang_detail_dempName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean isTrue) {
				if (isTrue) {
					openSoftInput(true);
					fdParant.setVisibility(View.VISIBLE);
					new EntpTask().execute();
				} else {
					openSoftInput(false);
					fdParant.setVisibility(View.GONE);
				}
			}
		});
		guzhang_detail_dempName.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
				// Every edit empties the visible list at once and starts a fresh search from page
				// 0.
				fanDList.clear();
				fdAdapter.notifyDataSetChanged();
				new EntpTask().execute();
			}
		});
		fdList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				tempMap.clear();
				entpId = fanDList.get(arg2).get("entpId");
				entpName = fanDList.get(arg2).get("entpNam");
				tempMap = fanDList.get(arg2);
				// Clearing focus hides the panel and keyboard through the focus listener before
				// the fields are filled.
				guzhang_detail_dempName.clearFocus();
				handler.sendEmptyMessage(0);
			}
		});
	}

	private void openSoftInput(boolean mark) {
		if (mark) {
			// SHOW_FORCED shows the keyboard for the name field.
			imm.showSoftInput(guzhang_detail_dempName, InputMethodManager.SHOW_FORCED);
		} else {
			imm.hideSoftInputFromWindow(guzhang_detail_dempName.getWindowToken(), 0);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Keeps the keyboard from staying open when another screen takes over.
		openSoftInput(false);
	}

	/**
	 * Page index sent as startIndex: EntpTask resets it to 0 and each pull-up adds one, so after
	 * the first page a pull-up sends startIndex=1 with pageSize=10.
	 */
	private int entpStartIndex = 0;
	private int entpPageSize = 10;
	/**
	 * JSON array text of the last page fetched, parsed by initEntpList; an empty string means
	 * nothing to add.
	 */
	private String entpListContentString = "";
	private ImageView serviceImg;
	private TextView serviceBtn;

	private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			new EntpTask().execute();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			entpStartIndex++;
			new EntpNextPageTask().execute();
		}
	};

	/**
	 * Appends each row of entpListContentString to fanDList without clearing it. Each row must
	 * have all thirteen keys; a missing one throws, ending the loop with earlier rows kept. An
	 * empty array on an empty list shows "no match" after the first time; on a non-empty list it
	 * shows "no more data".
	 */
	private void initEntpList() {
		try {
			if (!"".equals(entpListContentString)) {
				JSONArray result = new JSONArray(entpListContentString);
				if (result.length() > 0) {
					for (int i = 0; i < result.length(); i++) {
						String entpNam = ((JSONObject) result.get(i)).getString("entpNam");
						String entpId = ((JSONObject) result.get(i)).getString("entpId");
						String isRemind = ((JSONObject) result.get(i)).getString("isRemind");
						String entpSnam = ((JSONObject) result.get(i)).getString("entpSnam");
						String distId = ((JSONObject) result.get(i)).getString("distId");
						String contPer = ((JSONObject) result.get(i)).getString("contPer");
						String contTel = ((JSONObject) result.get(i)).getString("contTel");
						String entpAdr = ((JSONObject) result.get(i)).getString("entpAdr");
						String tradNo = ((JSONObject) result.get(i)).getString("tradNo");
						String regiDtm = ((JSONObject) result.get(i)).getString("regiDtm");
						String entpSta = ((JSONObject) result.get(i)).getString("entpSta");
						String entpNot = ((JSONObject) result.get(i)).getString("entpNot");
						String founderId = ((JSONObject) result.get(i)).getString("founderId");
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("entpNam", entpNam);
						map.put("entpId", entpId);
						map.put("isRemind", isRemind);
						map.put("entpSnam", entpSnam);
						map.put("isRemind", entpId);
						map.put("distId", distId);
						map.put("contPer", contPer);
						map.put("contTel", contTel);
						map.put("entpAdr", entpAdr);
						map.put("tradNo", tradNo);
						map.put("regiDtm", regiDtm);
						map.put("entpSta", entpSta);
						map.put("entpNot", entpNot);
						map.put("founderId", founderId);
						fanDList.add(map);
					}
				} else {
					if (fanDList.size() == 0) {
						if (isNotFirstIn) {
							Toast.makeText(GuZhangDetailActivity.this, "暂无包含该信息的企业！", Toast.LENGTH_SHORT).show();
						} else {
							isNotFirstIn = true;
						}
					} else {
						fdList.setVisibility(View.VISIBLE);
						Toast.makeText(GuZhangDetailActivity.this, "没有更多数据！", Toast.LENGTH_SHORT).show();
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// Searches enterprises by the typed name, starting again from the first page.
	private class EntpTask extends AsyncTask<String, Integer, String> {
		private String s;

		@Override
		protected void onPreExecute() {
			// onPreExecute runs on the UI thread before doInBackground, so the request always asks
			// for the first page.
			entpStartIndex = 0;
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			String ip = commonFields.getURL("URL_SERVICE_DAILY_CHECK_SELNAME");
			String paramValue = "";
			// Parameters are joined into one form-encoded string: startIndex, pageSize, userId and
			// the trimmed name text.
			paramValue += "startIndex=" + String.valueOf(entpStartIndex) + "&";
			paramValue += "pageSize=" + String.valueOf(entpPageSize) + "&";
			paramValue += "userId=" + muser.getuId() + "&";
			paramValue += "entpname=" + guzhang_detail_dempName.getText().toString().trim();
			// Role 7 users whose real name is one of these seven codes add that code as an entpId
			// filter; other users send no filter.
			if("7".equals(muser.getRoleId())){
				if("TGL".equals(muser.getuRealname())){
					paramValue += "&entpId=TGL";
				}else if("TQD".equals(muser.getuRealname())){
					paramValue += "&entpId=TQD";
				}else if("TZY".equals(muser.getuRealname())){
					paramValue += "&entpId=TZY";
				}else if("TQS".equals(muser.getuRealname())){
					paramValue += "&entpId=TQS";
				}else if("TFC".equals(muser.getuRealname())){
					paramValue += "&entpId=TFC";
				}else if("TZB".equals(muser.getuRealname())){
					paramValue += "&entpId=TZB";
				}else if("TPE".equals(muser.getuRealname())){
					paramValue += "&entpId=TPE";
				}
			}
			System.err.println("==="+guzhang_detail_dempName.getText().toString().trim());
			s = NetWorkUtil.postForm(ip, paramValue);
			publishProgress(new Integer[] { 0 });
			System.err.println(s);
			return s;
		}

		@Override
		protected void onPostExecute(String result) {
			// Cleared first so a failed or non-success reply leaves nothing to parse and the list
			// ends up empty.
			entpListContentString = "";
			try {
				JSONObject jsonObject = new JSONObject(result);
				if ("success".equals(jsonObject.getString("result"))) {
					entpListContentString = jsonObject.getString("data");
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			// A new search replaces the list instead of appending to it.
			fanDList.clear();
			initEntpList();
			fdAdapter.notifyDataSetChanged();
			fdList.onRefreshComplete();
		}
	}

	// Loads the next page of matching enterprises and appends it to the list.
	private class EntpNextPageTask extends AsyncTask<String, Integer, String> {
		private String s;

		@Override
		protected String doInBackground(String... params) {
			String ip = commonFields.getURL("URL_SERVICE_DAILY_CHECK_SELNAME");
			String paramValue = "";
			paramValue += "startIndex=" + String.valueOf(entpStartIndex) + "&";
			paramValue += "pageSize=" + String.valueOf(entpPageSize) + "&";
			paramValue += "userId=" + muser.getuId() + "&";
			paramValue += "entpname=" + guzhang_detail_dempName.getText().toString().trim();
			if("7".equals(muser.getRoleId())){
				if("TGL".equals(muser.getuRealname())){
					paramValue += "&entpId=TGL";
				}else if("TQD".equals(muser.getuRealname())){
					paramValue += "&entpId=TQD";
				}else if("TZY".equals(muser.getuRealname())){
					paramValue += "&entpId=TZY";
				}else if("TQS".equals(muser.getuRealname())){
					paramValue += "&entpId=TQS";
				}else if("TFC".equals(muser.getuRealname())){
					paramValue += "&entpId=TFC";
				}else if("TZB".equals(muser.getuRealname())){
					paramValue += "&entpId=TZB";
				}else if("TPE".equals(muser.getuRealname())){
					paramValue += "&entpId=TPE";
				}
			}
			s = NetWorkUtil.postForm(ip, paramValue);
			publishProgress(new Integer[] { 0 });
			System.err.println(s);
			return s;
		}

		@Override
		protected void onPostExecute(String result) {
			// Takes "data" without checking "result"; a reply lacking "data" leaves the string
			// empty and nothing is appended.
			entpListContentString = "";
			try {
				JSONObject jsonObject = new JSONObject(result);
				entpListContentString = jsonObject.getString("data");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The list is not cleared, so the new page is appended after the rows already shown.
			initEntpList();
			fdAdapter.notifyDataSetChanged();
			fdList.onRefreshComplete();
			super.onPostExecute(result);
		}
	}

	@Override
	protected void onDestroy() {
		// Removes the screen from both ExitApp lists it joined in onCreate.
		super.onDestroy();
		ExitApp.getInstance().removeActivity(this);
		ExitApp.getInstance().removeServiceActivity(this);
	}
}
