/*
 * Shows a form for one installation record and either creates a new record or edits an existing
 * one, chosen by the "from" intent extra. In onCreate the current date is computed first, the
 * extras are read, then initView binds the widgets, and only for "2" initData loads the record
 * from the server into them. The date picker and the wheel dialog fill the time and status labels,
 * and save reads every field back, validates it and posts it. The restId and fromString fields
 * link the load request and the save request to the same record.
 */
package com.garbedor.hpzline;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.garbedor.hpzline.model.User;
import com.garbedor.hpzline.model.WheelView;
import com.garbedor.hpzline.util.CommonFields;
import com.garbedor.hpzline.util.HttpResponseHandler;
import com.garbedor.hpzline.util.PreferenceUtil;
import com.garbedor.hpzline.util.StringUtil;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 类描述： 更新企业安装记录
 * 
 * 1、更新企业人员安装记录 2、更新/新建 企业人员安装记录
 */
public class EndPointDetailActivity extends Activity {
	
	private CommonFields commonFields;
	private User muser;
	
	private LinearLayout title_left_ll;// 返回按钮
	private ImageView title_left_return_iv;
	private TextView title_left_tx;
	private TextView titleMiddle; // 标题
	private TextView title_right_add_tv;

	private ImageView serviceImg;
	private TextView serviceBtn;
	private LinearLayout shouYe, fuWu, ziXun, guanLi, woDe;
	
	private TextView restaurant_detail_record_time;
	private TextView restaurant_detail_isInstall;
	private EditText restaurant_detail_deptName;
	private EditText restaurant_detail_address;
	private EditText restaurant_detail_contact;
	private EditText restaurant_detail_phoneNum;
	private EditText restaurant_detail_detail;
	
	private int year;			// 年
	private int month;			// 月
	private int day;			// 日
	private String time="";		// 年月
	private String timeOfDay=""; //年月日
	
	/**
	 * Last status picked on the wheel, copied to the status label only when the dialog is
	 * confirmed; showDialog resets it each time the dialog opens.
	 */
	private String isInstall="安装完成"; //是否安装完成
	
	/**
	 * Record id taken from the "content" extra; it is sent with the load request and, in edit mode
	 * only, with the save request.
	 */
	private String restId = "0";
	private String type="";
	/**
	 * Mode flag from the "from" extra: "2" loads and edits an existing record, "1" starts a new
	 * one dated today.
	 */
	private String fromString="1";
	
	private static final String[] INSTALL_OPTIONS = new String[] { "安装完成",
			"未完成" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Loads the stored user under "currentuser"; its role and manage count decide where the
		// first bottom tab leads.
		muser = (User) PreferenceUtil.getObject(this, "currentuser", new User());
		commonFields = CommonFields.getInstance(this);

		setContentView(R.layout.activity_endpoint_detail);
		
		// Must run before initView, because new-record mode writes timeOfDay into the time label
		// there.
		getCurrentTime();
		
		Intent intent = getIntent();
		if(intent!=null){
			// getStringExtra returns null for a missing key, so these lines replace the defaults;
			// with no "from" extra neither title branch in initView runs and no data is loaded.
			restId = intent.getStringExtra("content");
			fromString = intent.getStringExtra("from");
		}
		
		// Binds the widgets before initData, whose callback writes into them, and before the
		// listeners are attached to the same views.
		initView();
		if ("2".equals(fromString)) {
			
			initData();

		}

		// fuWu is registered but has no case in the switch, so tapping it does nothing.
		setOnClickListener(shouYe, fuWu, ziXun, guanLi, woDe,title_left_ll,restaurant_detail_record_time,restaurant_detail_isInstall,title_right_add_tv);
		
	}

	/** 初始化界面控件 */
	private void initView() {
		title_left_return_iv = (ImageView) findViewById(R.id.title_left_img);
		title_left_return_iv.setVisibility(View.VISIBLE);
		title_left_ll = (LinearLayout) findViewById(R.id.title_left_ll);
		
		titleMiddle = (TextView) findViewById(R.id.title_middle_title);
		
		title_right_add_tv = (TextView) findViewById(R.id.title_right_tv);
		title_right_add_tv.setText("保存");
		title_right_add_tv.setTextColor(getResources().getColor(R.color.service_detail_dim_gray));
		title_right_add_tv.setVisibility(View.VISIBLE);
		
		serviceImg = (ImageView) findViewById(R.id.fuwuImg);
		serviceImg.setImageResource(R.drawable.fuwu_lan);
		serviceBtn = (TextView) findViewById(R.id.fuwuTv);
		serviceBtn.setTextColor(getResources().getColor(
				R.color.bottom_selected_text_color));
		
		shouYe = (LinearLayout) findViewById(R.id.bottom1);
		fuWu = (LinearLayout) findViewById(R.id.bottom2);
		ziXun = (LinearLayout) findViewById(R.id.bottom3);
		woDe = (LinearLayout) findViewById(R.id.bottom4);
		guanLi = (LinearLayout) findViewById(R.id.bottom5);
		
		restaurant_detail_record_time = (TextView)findViewById(R.id.restaurant_detail_record_time);
		restaurant_detail_isInstall = (TextView)findViewById(R.id.restaurant_detail_isInstall);
		restaurant_detail_deptName = (EditText)findViewById(R.id.restaurant_detail_deptName);
		restaurant_detail_address = (EditText)findViewById(R.id.restaurant_detail_address);
		restaurant_detail_contact = (EditText)findViewById(R.id.restaurant_detail_contact);
		restaurant_detail_phoneNum = (EditText)findViewById(R.id.restaurant_detail_phoneNum);
		restaurant_detail_detail = (EditText)findViewById(R.id.restaurant_detail_detail);
		
		if ("2".equals(fromString)) {
			titleMiddle.setText("修改安装记录");
			
		}else if("1".equals(fromString)){
			titleMiddle.setText("新建安装记录");
			// A new record is dated today by default; the user can pick another day through the
			// date dialog.
			restaurant_detail_record_time.setText(timeOfDay);
		}
		
	}

	/** 设置监听器 */
	private void setOnClickListener(View... views) {
		for (View view : views) {
			view.setOnClickListener(onClickListener);
		}
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			// Clicks are routed by view id. The bottom-tab cases finish this screen, except the
			// bottom5 case, which leaves it on the back stack.
			switch (v.getId()) {
			case R.id.restaurant_detail_record_time:
				showdateDialog();

				break;
			case R.id.restaurant_detail_isInstall:
				showDialog();
				
				break;

			case R.id.title_left_ll:
				finish();
				overridePendingTransition(0, 0);
				break;
			case R.id.title_right_tv:// 保存
				save();
				break;
			case R.id.bottom1:
				intent = new Intent();
				// Users with role "3" and a manage count of "1" go to a single-restaurant detail
				// screen; everyone else goes to the home screen.
				if("3".equals(muser.getRoleId()) && "1".equals(muser.getManageNum())){
					intent.setClass(EndPointDetailActivity.this, SingleRestaurantDetailsActivity.class);
				}else{
					intent.setClass(EndPointDetailActivity.this,ShouYActivity.class);
				}
				startActivity(intent);
				finish();
				overridePendingTransition(0, 0);
				break;
			case R.id.bottom3:
				intent = new Intent(EndPointDetailActivity.this, NewsActivity.class);
				startActivity(intent);
				finish();
				overridePendingTransition(0, 0);
				break;
			case R.id.bottom5:
				intent = new Intent(EndPointDetailActivity.this, ManageActivity.class);
				startActivity(intent);
				overridePendingTransition(0, 0);
				break;
			case R.id.bottom4:
				intent = new Intent(EndPointDetailActivity.this, MyActivity.class);
				startActivity(intent);
				finish();
				overridePendingTransition(0, 0);
				break;
			}
		}
	};


	//选择时间
	private void showdateDialog() {
				
		// The picker opens on the date captured in onCreate, not on the date last picked, because
		// year, month and day are never updated by the listener.
		DatePickerDialog datePickerDialog = new DatePickerDialog(this, DatePickerDialog.THEME_HOLO_LIGHT,
				new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int Myear, int Mymonth,	int dayOfMonth) {
						// DatePicker months start at 0, so the index is shifted to a calendar
						// month. For example, month index 2 and day 5 become "-03" and "-05",
						// giving yyyy-03-05.
						Mymonth = Mymonth + 1;
						String dayString = dayOfMonth + "";
						if (Mymonth < 10) {
							time = Myear + "-0" + Mymonth;
						} else {
							time = Myear + "-" + Mymonth;
						}
						if (dayOfMonth < 10) {
							dayString = "0" + dayOfMonth;
						}
						timeOfDay = time +"-"+ dayString;
						restaurant_detail_record_time.setText(time +"-"+ dayString);
						
					}
				}, year, month, day);
		// Days after today cannot be picked.
		datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
		datePickerDialog.show();
	}

	// 获取当前日期
	private void getCurrentTime() {
		// Uses the same zero-padding as the date listener, so the default and picked dates share
		// the yyyy-MM-dd form the save request sends as wtime.
		Calendar mycalendar = Calendar.getInstance(Locale.CHINA);
		Date mydate = new Date(); // 获取当前日期Date对象
		mycalendar.setTime(mydate);// 为Calendar对象设置时间为当前日期
		year = mycalendar.get(Calendar.YEAR); // 获取Calendar对象中的年
		// Kept 0-based because it is passed straight back to DatePickerDialog; only the text form
		// adds 1.
		month = mycalendar.get(Calendar.MONTH);// 获取Calendar对象中的月
		day = mycalendar.get(Calendar.DATE);// 获取这个月的第几天
		String dayString = day + "";
		int myMonth = month + 1;
		if (myMonth < 10) {
			time = year + "-0" + myMonth;
		} else {
			time = year + "-" + myMonth;
		}
		if (day < 10) {
			dayString = "0" + day;
		}
		timeOfDay = time +"-"+ dayString;
	}

	/**
	 * 弹出选择安装状态 dialog
	 */
	private void showDialog() {
		// Reset to the first option so that it matches setSeletion(0) if the dialog is confirmed
		// before onSelected has fired.
		isInstall = "安装完成";
		View outerView = LayoutInflater.from(this).inflate(
				R.layout.wheel_view, null);
		WheelView wv = (WheelView) outerView.findViewById(R.id.wheel_view_wv);
		wv.setOffset(2);
		wv.setItems(Arrays.asList(INSTALL_OPTIONS));
		wv.setSeletion(0);
		wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
				// Only updates the pending value; the label changes only when the positive button
				// is pressed.
				isInstall = item;
				Log.d("===", "[Dialog]selectedIndex: " + selectedIndex
						+ ", item: " + item);
			}
		});

		AlertDialog mAlertDialog = new AlertDialog.Builder(this)
				.setView(outerView)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,	int which) {
						restaurant_detail_isInstall.setText(isInstall);
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					// Cancel leaves the label as it was, although isInstall may still hold the
					// value scrolled to.
					public void onClick(DialogInterface dialog,	int which) {
					}
				}).create();
		mAlertDialog.show();
	}

	// 初始化数据
	private void initData() {
		// Loads the record named by restId and copies its fields into the form; called only in
		// edit mode.
		String ip = commonFields.getURL("URL_SERVICE_RESTAURANT_DETAIL");
		RequestParams params = new RequestParams();
		try {
			params.put("id", restId);	
		} catch (Exception e) {
			e.printStackTrace();
		}
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(ip, params, new HttpResponseHandler(
				EndPointDetailActivity.this, null) {
			@Override
			public void success(JSONObject response) {
				try {
					// Only a "result" of "success" fills the form; any other value shows an error
					// toast.
					String result = response.getString("result");
					if ("success".equals(result)) {
						String data = response.getString("data");
						// The record arrives as a JSON string under "data" and is parsed a second
						// time.
						JSONObject jsonObject = new JSONObject(data);
						// The value is discarded, but getString throws if the key is missing. The
						// catch below then skips the whole form update, and the same holds for
						// "entpNo".
						jsonObject.getString("id");

						// Stored in the field but not used by save, which always sends its own
						// fixed type.
						type = jsonObject.getString("type");
						// These locals shadow the isInstall and time fields, so loading a record
						// leaves the fields unchanged.
						String isInstall = jsonObject.getString("isInstall");
						String entpName = jsonObject.getString("entpName");
						String telephone = jsonObject.getString("telephone");
						String time = jsonObject.getString("wtime");
						String detail = jsonObject.getString("detail");
						String entpPer = jsonObject.getString("entpPer");
						String entpAdr = jsonObject.getString("entpAdr");
						jsonObject.getString("entpNo");
						
						// Widget updates are posted through runOnUiThread so that they run on the
						// main thread whichever thread calls the handler.
						runOnUiThread(new Runnable() {
							public void run() {
								// dealNull is applied to every value before display.
								restaurant_detail_record_time.setText(StringUtil.dealNull(time));
								restaurant_detail_isInstall.setText(StringUtil.dealNull(isInstall));
								restaurant_detail_deptName.setText(StringUtil.dealNull(entpName));
								restaurant_detail_address.setText(StringUtil.dealNull(entpAdr));
								restaurant_detail_contact.setText(StringUtil.dealNull(entpPer));
								restaurant_detail_phoneNum.setText(StringUtil.dealNull(telephone));
								restaurant_detail_detail.setText(StringUtil.dealNull(detail));
							}
						});

					} else {
						runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(EndPointDetailActivity.this,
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
					public void run() {
						Toast.makeText(EndPointDetailActivity.this, "网络异常，请检查后重试",1000).show();
					}
				});
			}
		});

	}
	
	//保存
	private void save() {
		// Validates in screen order and stops at the first empty field with a toast naming it, so
		// at most one message shows per tap.
		String time = restaurant_detail_record_time.getText().toString();
		if(TextUtils.isEmpty(time)){
			Toast.makeText(EndPointDetailActivity.this, "记录时间为空，请选择！", Toast.LENGTH_SHORT).show();
			return;
		}
		
		String isInstall = restaurant_detail_isInstall.getText().toString();
		if(TextUtils.isEmpty(isInstall)){
			Toast.makeText(EndPointDetailActivity.this, "可否安装为空，请选择！", Toast.LENGTH_SHORT).show();
			return;
		}
		
		String entpName = restaurant_detail_deptName.getText().toString();
		if(TextUtils.isEmpty(entpName)){
			Toast.makeText(EndPointDetailActivity.this, "企业名称为空，请填写！", Toast.LENGTH_SHORT).show();
			return;
		}
		
		String entpAdr = restaurant_detail_address.getText().toString();
		if(TextUtils.isEmpty(entpAdr)){
			Toast.makeText(EndPointDetailActivity.this, "详细地址为空，请填写！", Toast.LENGTH_SHORT).show();
			return;
		}
		
		String entpPer = restaurant_detail_contact.getText().toString();
		if(TextUtils.isEmpty(entpPer)){
			Toast.makeText(EndPointDetailActivity.this, "联系人为空，请填写！", Toast.LENGTH_SHORT).show();
			return;
		}
		
		String telephone = restaurant_detail_phoneNum.getText().toString();
		if(TextUtils.isEmpty(telephone)){
			Toast.makeText(EndPointDetailActivity.this, "联系电话为空，请填写！", Toast.LENGTH_SHORT).show();
			return;
		}
		
		String detail = restaurant_detail_detail.getText().toString();
		if(TextUtils.isEmpty(detail)){
			Toast.makeText(EndPointDetailActivity.this, "详情为空，请填写！", Toast.LENGTH_SHORT).show();
			return;
		}
		
		String ip = commonFields.getURL("URL_SERVICE_RESTAURANT_DETAIL_SAVE");
		RequestParams params = new RequestParams();
		try {
			// The id is sent only when editing; in new-record mode the request carries no id.
			if ("2".equals(fromString)) {
				params.put("id", restId);	
			}
			// The type is always this fixed value, regardless of the type that was loaded.
			params.put("type", "安装");
			params.put("isInstall",isInstall);
			params.put("entpName",entpName);
			params.put("telephone",telephone);
			// The time label's text is sent as typed or picked, in the yyyy-MM-dd form produced by
			// the date code.
			params.put("wtime", time);
			params.put("detail",detail);
			params.put("entpPer", entpPer);
			params.put("entpAdr", entpAdr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(ip, params, new HttpResponseHandler(
				EndPointDetailActivity.this, null) {
			@Override
			public void success(JSONObject response) {
				try {
					String result = response.getString("result");
					// Only a "result" of "success" closes the screen; any other result keeps the
					// form open so the user can retry.
					if ("success".equals(result)) {
						runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(EndPointDetailActivity.this, "保存成功！",	Toast.LENGTH_LONG).show();
								finish();
							}
						});
					} else {
						runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(EndPointDetailActivity.this, "保存失败，请检查后重试！", Toast.LENGTH_LONG).show();
							}
						});
					}
				} catch (Exception e) {
					// A missing "result" key throws here and is swallowed, so the user sees no
					// message.
					e.printStackTrace();
				}
			}

			@Override
			public void error(JSONObject jsonObject) {
				// Network or server errors keep the form and its contents so the save can be
				// retried.
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(EndPointDetailActivity.this,"保存失败，请检查后重试！", Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
		
	}
}
