/*
 * Lets the user create or edit one catering-unit "初查" record (record date, whether it can be
 * installed, company name, address, contact, phone and details) and post it to the server.
 * onCreate loads the saved user, fills today's date into time/timeOfDay, reads the "content" id
 * and "from" mode from the intent, builds the views, fetches the existing record when the mode is
 * "2", and only then attaches the shared click listener. The date picker and the install wheel
 * write their choices into on-screen labels, and save() reads every value back from the views, not
 * from fields. A successful save closes the screen; any failure leaves it open for another try.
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

public class RestaurantDetailActivity extends Activity {
	private TextView title_left_tx;
	private TextView titleMiddle;
	private ImageView title_left_return_iv;
	private LinearLayout title_left_ll;
	private TextView title_right_add_tv;
	private LinearLayout fuWu, ziXun, guanLi, woDe, shouYe;// 首页、服务、资讯、我的、管理选项卡
	private ImageView serviceImg;
	private TextView serviceBtn;
	/**
	 * Holds "yyyy-MM" with a zero-padded month; timeOfDay holds the full "yyyy-MM-dd" string built
	 * from it by getCurrentTime and the date picker.
	 */
	private String time = "";
	private String timeOfDay = "";
	/**
	 * The two wheel entries; isInstall starts as the first so it matches the wheel's initial
	 * selection.
	 */
	private static final String[] PLANETS = { "可以安装", "无法安装" };
	private String isInstall = "可以安装";
	private User muser;
	private TextView restaurant_detail_record_time, restaurant_detail_isInstall;// 记录时间、是否安装
	private EditText restaurant_detail_deptName, restaurant_detail_address,
			restaurant_detail_contact, restaurant_detail_phoneNum,
			restaurant_detail_detail;
	/**
	 * Overwritten in onCreate by getStringExtra, which returns null when the extra is absent, so
	 * this default survives only if there is no intent.
	 */
	private String restId = "0";
	private String type = "";
	/**
	 * If "from" is missing this becomes null: no title is set, initData is skipped and save sends
	 * no id.
	 */
	private String fromString = "1";// 1:从新建进来；2:从修改进来；
	private CommonFields commonFields ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		muser = (User) PreferenceUtil.getObject(this, "currentuser",
				new User());
		commonFields = CommonFields.getInstance(this);
		setContentView(R.layout.activity_restaurant_detail);

		// Must run before initView, which shows timeOfDay for a new record, and before any date
		// dialog, which opens at the year/month/day set here.
		getCurrentTime();

		Intent intent = this.getIntent();
		if (intent != null) {
			restId = intent.getStringExtra("content");
			fromString = intent.getStringExtra("from");
		}
		initView();
		// Edit mode only; the server reply later overwrites every field that initView left empty
		// or set to today's date.
		if ("2".equals(fromString)) {
			initData();
		}
		// Registered after initView because the views are null until findViewById has run.
		setOnClickListener(shouYe, fuWu, ziXun, guanLi, woDe, title_left_ll,
				restaurant_detail_record_time, restaurant_detail_isInstall,
				title_right_add_tv);
	}

	private void initView() {

		title_left_return_iv = (ImageView) findViewById(R.id.title_left_img);
		title_left_return_iv.setVisibility(View.VISIBLE);
		title_left_ll = (LinearLayout) findViewById(R.id.title_left_ll);
		titleMiddle = (TextView) findViewById(R.id.title_middle_title);

		title_right_add_tv = (TextView) findViewById(R.id.title_right_tv);
		title_right_add_tv.setText("保存");
		title_right_add_tv.setTextColor(getResources().getColor(
				R.color.service_detail_dim_gray));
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

		restaurant_detail_record_time = (TextView) findViewById(R.id.restaurant_detail_record_time);
		restaurant_detail_isInstall = (TextView) findViewById(R.id.restaurant_detail_isInstall);
		restaurant_detail_deptName = (EditText) findViewById(R.id.restaurant_detail_deptName);
		restaurant_detail_address = (EditText) findViewById(R.id.restaurant_detail_address);
		restaurant_detail_contact = (EditText) findViewById(R.id.restaurant_detail_contact);
		restaurant_detail_phoneNum = (EditText) findViewById(R.id.restaurant_detail_phoneNum);
		restaurant_detail_detail = (EditText) findViewById(R.id.restaurant_detail_detail);

		// Only in new mode does the record-time label start at today's date; in edit mode it stays
		// empty until initData fills it.
		if ("2".equals(fromString)) {
			titleMiddle.setText("修改初查");
		} else if ("1".equals(fromString)) {
			titleMiddle.setText("新建初查");
			restaurant_detail_record_time.setText(timeOfDay);
		}
	}

	private void setOnClickListener(View... views) {
		for (View v : views) {
			v.setOnClickListener(onClickListener);
		}
	}

	/**
	 * Today's date as read by getCurrentTime; month is Calendar's zero-based index, which
	 * DatePickerDialog also expects.
	 */
	private int year, month, day;

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent homeIntent = null;

			Intent intent = new Intent();
			// bottom2 is registered in onCreate but has no case here, so tapping it falls to
			// default and does nothing.
			switch (v.getId()) {
			case R.id.title_left_ll:// 左上角返回
				finish();
				overridePendingTransition(0, 0);
				break;
			case R.id.restaurant_detail_record_time:// 选择记录时间
				showdateDialog();
				break;
			case R.id.restaurant_detail_isInstall:// 可否安装
				showDialog();
				break;
			case R.id.title_right_tv:// 保存
				save();
				break;
			case R.id.bottom1:
				homeIntent = new Intent();
				// Home goes to the single-unit page only when both strings match exactly; any
				// other role or count, including null, opens the general home page.
				if ("3".equals(muser.getRoleId()) && "1".equals(muser.getManageNum())) {// 角色id为3且管理餐饮单位数量为1时，进入单一机构管理页面
					homeIntent.setClass(RestaurantDetailActivity.this, SingleRestaurantDetailsActivity.class);
				} else {
					homeIntent.setClass(RestaurantDetailActivity.this, ShouYActivity.class);
				}
				startActivity(homeIntent);
				finish();
				overridePendingTransition(0, 0);
				break;
			case R.id.bottom3:
				intent = new Intent(RestaurantDetailActivity.this,
						NewsActivity.class);
				startActivity(intent);
				finish();
				overridePendingTransition(0, 0);
				break;
			// Unlike the other tabs this one does not call finish(), so this screen stays on the
			// back stack under ManageActivity.
			case R.id.bottom5:
				intent = new Intent(RestaurantDetailActivity.this,
						ManageActivity.class);
				startActivity(intent);
				overridePendingTransition(0, 0);
				break;
			case R.id.bottom4:
				intent = new Intent(RestaurantDetailActivity.this,
						MyActivity.class);
				startActivity(intent);
				finish();
				overridePendingTransition(0, 0);
			default:
				break;
			}
		}

	};

	// 记录时间
	private void showdateDialog() {

		// Always opens at the date captured in onCreate, not at a date picked earlier or loaded
		// from the server.
		DatePickerDialog dateDialog = new DatePickerDialog(this,
				DatePickerDialog.THEME_HOLO_LIGHT,
				new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int Myear,
							int Mymonth, int dayOfMonth) {
						String dayString = dayOfMonth + "";
						// The picker's month is zero-based, so index 2 becomes 3 and is then
						// padded to "03".
						Mymonth = Mymonth + 1;
						if (Mymonth < 10) {
							time = Myear + "-" + "0" + Mymonth;
						} else {
							time = Myear + "-" + Mymonth;
						}
						// Pads single-digit days, e.g. 5 becomes "05", giving a fixed-width
						// "yyyy-MM-dd" label.
						if (dayOfMonth < 10) {
							dayString = "0" + dayOfMonth;
						}
						timeOfDay = time + "-" + dayString;
						restaurant_detail_record_time.setText(time + "-"
								+ dayString);
					}
				}, year, month, day);
		// Blocks future dates; the limit is the moment the dialog opens.
		dateDialog.getDatePicker().setMaxDate(new Date().getTime());
		dateDialog.show();
	}

	/**
	 * Uses the same padding rules as the picker callback, so a new record's default label has the
	 * same format as a picked one.
	 */
	private void getCurrentTime() {
		Calendar mycalendar = Calendar.getInstance(Locale.CHINA);
		Date mydate = new Date();
		mycalendar.setTime(mydate);
		year = mycalendar.get(Calendar.YEAR);
		month = mycalendar.get(Calendar.MONTH);
		day = mycalendar.get(Calendar.DAY_OF_MONTH);
		String dayString = day + "";
		int myMonth = month + 1;
		if (myMonth < 10) {
			time = year + "-" + "0" + myMonth;
		} else {
			time = year + "-" + myMonth;
		}
		if (day < 10) {
			dayString = "0" + day;
		}
		timeOfDay = time + "-" + dayString;
	}

	// 可否安装
	private void showDialog() {
		// Reset on every open so that confirming without any selection callback writes the first
		// entry, matching setSeletion(0) below.
		isInstall = "可以安装";
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		View outerView = layoutInflater.inflate(R.layout.wheel_view, null);
		WheelView wv = (WheelView) outerView.findViewById(R.id.wheel_view_wv);
		wv.setOffset(2);
		wv.setItems(Arrays.asList(PLANETS));
		wv.setSeletion(0);
		wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
				// Only updates the field; the label changes only when the positive button is
				// pressed.
				isInstall = item;
				Log.d("===", "[Dialog]selectedIndex: " + selectedIndex
						+ ", item: " + item);
			}
		});
		AlertDialog ad = new AlertDialog.Builder(this)
				.setView(outerView)
				.setPositiveButton("确定",
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Cancelling leaves the label unchanged even if the wheel moved;
								// save() reads the label, so a cancelled choice is never sent.
								restaurant_detail_isInstall.setText(isInstall);
							}
						})
				.setNegativeButton("取消",
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						}).create();

		ad.show();
	}

	private void initData() {
		// Posts the record id and fills the form from the reply; the "data" value is itself a JSON
		// string and is parsed a second time.
		String ip = commonFields.getURL("URL_SERVICE_RESTAURANT_DETAIL");
		RequestParams params = new RequestParams();
		try {
			params.put("id", restId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(ip, params, new HttpResponseHandler(this, null) {

			@Override
			public void error(JSONObject jsonObject) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(
								RestaurantDetailActivity.this,
								"网络异常，请检查后重试", 1000)
								.show();
					}
				});
			}

			@Override
			public void success(JSONObject response) {
				try {
					String result = response.getString("result");
					if ("success".equals(result)) {
						String data = response.getString("data");
						JSONObject jsonObject = new JSONObject(data);
						// The return value is discarded, but getString throws when the key is
						// missing, and the catch below then skips the whole form fill.
						jsonObject.getString("id");
						type = jsonObject.getString("type");
						final String isInstall = jsonObject
								.getString("isInstall");
						final String entpName = jsonObject.getString("entpName");
						final String telephone = jsonObject
								.getString("telephone");
						final String time = jsonObject.getString("wtime");
						final String detail = jsonObject.getString("detail");
						final String entpPer = jsonObject.getString("entpPer");
						final String entpAdr = jsonObject.getString("entpAdr");
						// Same as "id": a missing "entpNo" aborts the fill even though the value
						// is not used.
						jsonObject.getString("entpNo");
						// View updates are posted to the UI thread; StringUtil.dealNull handles
						// null values before they reach setText.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								restaurant_detail_record_time
										.setText(StringUtil.dealNull(time));
								restaurant_detail_isInstall
										.setText(StringUtil.dealNull(isInstall));
								restaurant_detail_deptName
										.setText(StringUtil.dealNull(entpName));
								restaurant_detail_address
										.setText(StringUtil.dealNull(entpAdr));
								restaurant_detail_contact
										.setText(StringUtil.dealNull(entpPer));
								restaurant_detail_phoneNum
										.setText(StringUtil.dealNull(telephone));
								restaurant_detail_detail
										.setText(StringUtil.dealNull(detail));
							}
						});
					} else {
						// Shown when the server answers but "result" is not "success"; the form
						// keeps whatever initView put there.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(
										RestaurantDetailActivity.this,
										"返回错误", Toast.LENGTH_LONG)
										.show();
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Checks the fields in on-screen order and stops at the first empty one with a toast naming
	 * it, so at most one message shows per tap.
	 */
	private void save() {
		String time = restaurant_detail_record_time.getText().toString();
		if (TextUtils.isEmpty(time)) {
			Toast.makeText(this, "记录时间为空，请选择！",
					Toast.LENGTH_SHORT).show();
			return;
		}

		// Read from the label, not the isInstall field, so only a confirmed wheel choice or the
		// server's value is sent.
		String isInstall = restaurant_detail_isInstall.getText().toString();
		if (TextUtils.isEmpty(isInstall)) {
			Toast.makeText(this, "可否安装为空，请选择！",
					Toast.LENGTH_SHORT).show();
			return;
		}

		String entpName = restaurant_detail_deptName.getText().toString();
		if (TextUtils.isEmpty(entpName)) {
			Toast.makeText(this, "企业名称为空，请填写！",
					Toast.LENGTH_SHORT).show();
			return;
		}

		String entpAdr = restaurant_detail_address.getText().toString();
		if (TextUtils.isEmpty(entpAdr)) {
			Toast.makeText(this, "详细地址为空，请填写！",
					Toast.LENGTH_SHORT).show();
			return;
		}

		String entpPer = restaurant_detail_contact.getText().toString();
		if (TextUtils.isEmpty(entpPer)) {
			Toast.makeText(this, "联系人为空，请填写！",
					Toast.LENGTH_SHORT).show();
			return;
		}

		String telephone = restaurant_detail_phoneNum.getText().toString();
		if (TextUtils.isEmpty(telephone)) {
			Toast.makeText(this, "联系电话为空，请填写！",
					Toast.LENGTH_SHORT).show();
			return;
		}

		String detail = restaurant_detail_detail.getText().toString();
		if (TextUtils.isEmpty(detail)) {
			Toast.makeText(this, "详情为空，请填写！",
					Toast.LENGTH_SHORT).show();
			return;
		}

		// Any exception while building the parameters is only printed, and the request is still
		// sent with whatever was added.
		String ip = commonFields.getURL("URL_SERVICE_RESTAURANT_DETAIL_SAVE");
		RequestParams params = new RequestParams();
		try {
			// The id is attached only in edit mode; a new record is posted without one.
			if ("2".equals(fromString)) {
				params.put("id", restId);
			}
			// The type is always sent as the fixed value "初查"; the type read by initData is not
			// used here.
			params.put("type", "初查");
			params.put("isInstall", isInstall);
			params.put("entpName", entpName);
			params.put("telephone", telephone);
			// The label's text is sent as is: the server's stored value in edit mode, or a padded
			// "yyyy-MM-dd" date from this screen.
			params.put("wtime", time);
			params.put("detail", detail);
			params.put("entpPer", entpPer);
			params.put("entpAdr", entpAdr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(ip, params, new HttpResponseHandler(this, null) {

			@Override
			public void error(JSONObject jsonObject) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(
								RestaurantDetailActivity.this,
								"保存失败，请检查后重试！", Toast.LENGTH_SHORT)
								.show();
					}
				});
			}

			@Override
			public void success(JSONObject response) {
				try {
					String result = response.getString("result");
					if ("success".equals(result)) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(
										RestaurantDetailActivity.this,
										"保存成功！", Toast.LENGTH_LONG)
										.show();
								// Closes only after a confirmed "success"; on an error or any
								// other result the screen stays open with the input intact.
								finish();
							}
						});
					} else {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(
										RestaurantDetailActivity.this,
										"保存失败，请检查后重试！", Toast.LENGTH_LONG)
										.show();
							}
						});
					}
				} catch (Exception e) {
					// A reply without "result" throws here and is only printed, so the user gets
					// no message and the screen stays open.
					e.printStackTrace();
				}
			}
		});
	}

}
