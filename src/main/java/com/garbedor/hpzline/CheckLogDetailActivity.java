/*
 * Shows, creates or edits one inspection log. onCreate reads the logged-in user and the intent
 * extras into fields, builds the screen, and then branches. For an existing log, initData posts
 * logNo, fills the form and builds the photo strip from the reply. For a new log, the date is
 * prefilled with today. save checks the required fields in a fixed order and posts the form; it
 * adds logNo only when editing. fromString, logNo and entpId are set once in onCreate and read
 * later by save.
 */
package com.garbedor.hpzline;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garbedor.hpzline.model.User;
import com.garbedor.hpzline.util.CommonFields;
import com.garbedor.hpzline.util.HttpResponseHandler;
import com.garbedor.hpzline.util.PreferenceUtil;
import com.garbedor.hpzline.util.SystemHelper;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * One inspection log of the enterprise in "content" (its name in "enptName"). from=1 writes a
 * new log, from=2 opens the log "logNo". Roles 6 to 9 may edit and save; the others only read.
 */
public class CheckLogDetailActivity extends Activity {

	/**
	 * Shared instance that supplies the server addresses by key and the dp-to-pixel conversion.
	 */
	private CommonFields commonFields;
	private User muser;
	/**
	 * fromString "2" means an existing log; any other value, null included, takes the new-log path
	 * everywhere it is tested.
	 */
	private String fromString, logNo, entpId;
	private EditText userEdt, contentEdt, resultEdt, commentEdt;
	private TextView dateTv, saveTv;
	private LinearLayout photos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_log_detail);
		commonFields = CommonFields.getInstance(this);
		// The user stored under "currentuser", with a blank User passed as the fallback. Its role
		// decides editability in initView, and its uId is sent by save.
		muser = (User) PreferenceUtil.getObject(this, "currentuser", new User());
		Intent intent = getIntent();
		fromString = intent.getStringExtra("from");
		logNo = intent.getStringExtra("logNo");
		entpId = intent.getStringExtra("content");
		// Must run before the branch below, because the date line and initData's callbacks write
		// into the views that initView looks up.
		initView(intent.getStringExtra("enptName"));
		if ("2".equals(fromString)) {
			initData();
		} else {
			// Same yyyy-MM-dd shape that pickDate writes, so save sends one date format whichever
			// way the date was set.
			dateTv.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		}
	}

	private void initView(String entpName) {
		findViewById(R.id.title_left_img).setVisibility(View.VISIBLE);
		findViewById(R.id.title_left_ll).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(0, 0);
			}
		});
		findViewById(R.id.title_right_img).setVisibility(View.GONE);
		((TextView) findViewById(R.id.title_middle_title)).setText("2".equals(fromString) ? "检查日志详情" : "新建检查日志");
		((ImageView) findViewById(R.id.fuwuImg)).setImageResource(R.drawable.fuwu_lan);
		((TextView) findViewById(R.id.fuwuTv)).setTextColor(getResources().getColor(R.color.bottom_selected_text_color));
		((TextView) findViewById(R.id.log_detail_entp)).setText(entpName);
		userEdt = (EditText) findViewById(R.id.log_detail_user);
		dateTv = (TextView) findViewById(R.id.log_detail_date);
		contentEdt = (EditText) findViewById(R.id.log_detail_content);
		resultEdt = (EditText) findViewById(R.id.log_detail_result);
		commentEdt = (EditText) findViewById(R.id.log_detail_comment);
		photos = (LinearLayout) findViewById(R.id.log_detail_photos);
		// The title bar's right-hand text serves as the save button for editing roles.
		saveTv = (TextView) findViewById(R.id.title_right_tv);
		String role = muser.getRoleId();
		// A null role fails every equals check and falls to read-only, as does any id outside "6"
		// to "9".
		if ("6".equals(role) || "7".equals(role) || "8".equals(role) || "9".equals(role)) {
			saveTv.setVisibility(View.VISIBLE);
			saveTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					save();
				}
			});
			dateTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pickDate();
				}
			});
		} else {
			saveTv.setVisibility(View.GONE);
			// Read-only fields can't take focus, so no keyboard opens, and dim text marks them.
			// dateTv gets no click listener in this branch, so the date can't be changed either.
			for (EditText e : new EditText[] { userEdt, contentEdt, resultEdt, commentEdt }) {
				e.setFocusable(false);
				e.setFocusableInTouchMode(false);
				e.setTextColor(getResources().getColor(R.color.service_detail_dim_gray));
			}
		}
	}

	/**
	 * The picker always opens at today's date, not at the date dateTv currently shows.
	 */
	private void pickDate() {
		Calendar c = Calendar.getInstance();
		new DatePickerDialog(this, DatePickerDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {
				// DatePicker months count from zero, so month 0 and day 5 are written as "-01-05"
				// after the year.
				dateTv.setText(String.format("%d-%02d-%02d", year, month + 1, day));
			}
		}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
	}

	private void initData() {
		RequestParams params = new RequestParams();
		params.put("logNo", logNo);
		// The reply's "data" is a JSON string that holds the log, and the log's "imgList" is
		// itself a JSON string of image objects. Both are parsed from text below.
		new AsyncHttpClient().post(commonFields.getURL("URL_SERVICE_DAILY_CHECK_SELLOG"), params,
				new HttpResponseHandler(this, null) {
					@Override
					public void success(JSONObject response) {
						try {
							// getString throws when "data" or "imgList" is missing. The exception
							// is only printed, so the form stays empty and no toast appears.
							final JSONObject log = new JSONObject(response.getString("data"));
							final JSONArray imgs = new JSONArray(log.getString("imgList"));
							runOnUiThread(new Runnable() {
								public void run() {
									// optString gives "" for a missing key, so an absent field
									// shows as blank.
									userEdt.setText(log.optString("logUser"));
									dateTv.setText(log.optString("logDate"));
									contentEdt.setText(log.optString("logContent"));
									resultEdt.setText(log.optString("logResult"));
									commentEdt.setText(log.optString("logComment"));
									showPhotos(imgs);
								}
							});
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void error(JSONObject json) {
						runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(CheckLogDetailActivity.this, "返回错误", Toast.LENGTH_SHORT).show();
							}
						});
					}
				});
	}

	/**
	 * Adds one 64dp square per image. Each square shows drawable b until the loader replaces it,
	 * and tapping it opens LookImgResourceActivity with the image's path.
	 */
	private void showPhotos(JSONArray imgs) {
		// The shared loader is initialised with the default configuration before any image is
		// requested.
		SystemHelper.imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		for (int i = 0; i < imgs.length(); i++) {
			final String path = imgs.optJSONObject(i).optString("imagePath");
			ImageView iv = new ImageView(this);
			iv.setImageResource(R.drawable.b);
			int size = commonFields.dip2px(64);
			iv.setLayoutParams(new LinearLayout.LayoutParams(size, size));
			SystemHelper.imageLoader.displayImage(path, iv);
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(CheckLogDetailActivity.this, LookImgResourceActivity.class);
					intent.putExtra("path", path);
					startActivity(intent);
				}
			});
			// Appended after any views already in the strip.
			photos.addView(iv);
		}
	}

	private void save() {
		String logUser = userEdt.getText().toString();
		String logDate = dateTv.getText().toString();
		String logContent = contentEdt.getText().toString();
		String logResult = resultEdt.getText().toString();
		// The checks run in order: person, date, content, result. The first empty one shows its
		// toast, and nothing is sent.
		if (TextUtils.isEmpty(logUser)) {
			Toast.makeText(this, "巡检人为空，请填写！", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(logDate)) {
			Toast.makeText(this, "检查时间为空，请选择！", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(logContent)) {
			Toast.makeText(this, "巡检内容为空，请填写！", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(logResult)) {
			Toast.makeText(this, "巡检结果为空，请填写！", Toast.LENGTH_SHORT).show();
		} else {
			RequestParams params = new RequestParams();
			if ("2".equals(fromString)) {
				// Only an existing log sends logNo, so a new log's request carries no log number.
				params.put("logNo", logNo);
			}
			params.put("entpId", entpId);
			params.put("userId", muser.getuId());
			params.put("logUser", logUser);
			params.put("logDate", logDate);
			params.put("logContent", logContent);
			params.put("logResult", logResult);
			// The comment is the only field that is not checked and may be sent empty.
			params.put("logComment", commentEdt.getText().toString());
			new AsyncHttpClient().post(commonFields.getURL("URL_SERVICE_DAILY_CHECK_SAVELOG"), params,
					new HttpResponseHandler(this, null) {
						@Override
						public void success(JSONObject response) {
							runOnUiThread(new Runnable() {
								public void run() {
									Toast.makeText(CheckLogDetailActivity.this, "保存成功！", Toast.LENGTH_LONG).show();
									// On success the screen closes. On error it stays open with
									// the user's input, so they can retry.
									finish();
								}
							});
						}

						@Override
						public void error(JSONObject json) {
							runOnUiThread(new Runnable() {
								public void run() {
									Toast.makeText(CheckLogDetailActivity.this, "保存失败，请检查后重试！", Toast.LENGTH_SHORT).show();
								}
							});
						}
					});
		}
	}
}
