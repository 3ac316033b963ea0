/*
 * Lets the user edit one profile field, chosen by the intent extra "type": "1" for name, "2" for
 * phone, "3" for email. Name and email edits go straight to the server through RequestFactory in
 * uploadData. A phone edit first needs an SMS code: sendCode asks SMSSDK to send it and starts a
 * 60-second countdown that mHandler draws. makeSure then submits the code, and the EventHandler
 * registered in initMonitor posts the new phone once SMSSDK reports success. Every successful save
 * stores the returned values in PreferenceUtil and goes back to MyDetailsActivity.
 */
package com.garbedor.hpzline;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.garbedor.hpzline.http.RequestFactory;
import com.garbedor.hpzline.util.ExitApp;
import com.garbedor.hpzline.util.NetWorkUtil;
import com.garbedor.hpzline.util.PreferenceUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class MyChangeActivity extends Activity {

	private TextView title, yjfhTv, submit, yzmsend;
	private LinearLayout changeName, changePhone, changeEmail;
	private EditText nameInput, emailInput, phoneInput, yzmInput;
	private ImageView fhImg;
	private String pass;

	private String phoneNum;
	private PreferenceUtil preferenceUtil;
	private String type;
	/**
	 * Compared with 1 before a phone submit; makeSure sets it back to 1 on every call.
	 */
	private int isFirst = 1;

	/**
	 * Raw response text from the phone update, kept in a field so both success paths can share it.
	 */
	String resp1;

	EventHandler eh = null;
	/**
	 * Seconds left on the resend countdown; the worker thread counts it down and mHandler puts it
	 * back to 60 when the countdown ends.
	 */
	private int i = 60;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mychange);
		// Registers this activity with ExitApp; onDestroy removes it again.
		ExitApp.getInstance().addActivity(this);
		initView();
		initData();
		initMonitor();
	}

	private void initView() {
		title = (TextView) findViewById(R.id.demyTitle);
		changeName = (LinearLayout) findViewById(R.id.changeName);
		changeEmail = (LinearLayout) findViewById(R.id.changeEmail);
		changePhone = (LinearLayout) findViewById(R.id.changePhone);

		nameInput = (EditText) findViewById(R.id.nameInput);
		phoneInput = (EditText) findViewById(R.id.phoneInput);
		emailInput = (EditText) findViewById(R.id.emailInput);
		yzmInput = (EditText) findViewById(R.id.yzmInput);

		yjfhTv = (TextView) findViewById(R.id.chfhTv);
		submit = (TextView) findViewById(R.id.chsubmit);
		yzmsend = (TextView) findViewById(R.id.sendYzm);

		fhImg = (ImageView) findViewById(R.id.chfhImg);

	}

	private void initData() {
		preferenceUtil = new PreferenceUtil(this);

		setEditTextInhibitInputSpace(yzmInput);
		setEditTextInhibitInputSpace(phoneInput);

		// The whole screen depends on this value, and uploadData and the submit click read it
		// again later.
		type = (String) getIntent().getExtras().getString("type");

		// Only the section for the chosen field stays visible; any other type value leaves the
		// layout's default visibility.
		if (type.equals("1")) {
			title.setText("编辑姓名");
			changeName.setVisibility(View.VISIBLE);
			changePhone.setVisibility(View.GONE);
			changeEmail.setVisibility(View.GONE);
		} else if (type.equals("2")) {
			title.setText("编辑手机号");
			changePhone.setVisibility(View.VISIBLE);
			changeName.setVisibility(View.GONE);
			changeEmail.setVisibility(View.GONE);
		} else if (type.equals("3")) {
			title.setText("编辑邮箱");
			changeEmail.setVisibility(View.VISIBLE);
			changeName.setVisibility(View.GONE);
			changePhone.setVisibility(View.GONE);
		}
	}

	private void initMonitor() {
		fhImg.setOnClickListener(new Click());
		yjfhTv.setOnClickListener(new Click());
		submit.setOnClickListener(new Click());
		yzmsend.setOnClickListener(new Click());

		// Gets every SMSSDK result. Only a completed EVENT_SUBMIT_VERIFICATION_CODE leads to the
		// phone update, so a completed code request does nothing here.
		eh = new EventHandler() {
			@Override
			public void afterEvent(int event, int result, Object data) {

				if (result == SMSSDK.RESULT_COMPLETE) {
					if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE)// 提交验证码成功
					{
						// Form body built by hand, for example "uId=<user>&uPhone=13812345678",
						// using the phoneNum that makeSure stored.
						String zparam = "";
						zparam += "uId=" + PreferenceUtil.getUserName()
								+ "&";
						zparam += "uPhone=" + phoneNum;

						resp1 = NetWorkUtil
								.postForm(
										RequestFactory.Request_URL + "limitUser/updateById.do",
										zparam);
						try {
							System.out.println("limitUser/updateById.do===="
									+ zparam + "-----返回数据-====" + resp1);
							JSONObject jObject = new JSONObject(resp1);

							// Only a code of "200" counts as success; the stored phone is then
							// taken from data.uPhone in the response, not from the input field.
							if (jObject.getString("code").equals("200")) {

								PreferenceUtil.savePhone(jObject
										.getJSONObject("data").getString(
												"uPhone"));

								Intent intent = new Intent(
										MyChangeActivity.this,
										MyDetailsActivity.class);
								startActivity(intent);
								finish();

							} else {
								// Toasts go through runOnUiThread because this callback is not
								// assumed to run on the UI thread.
								runOnUiThread(new Runnable() {
									public void run() {
										Toast.makeText(getApplicationContext(),
												"操作失败！", 1000).show();
									}
								});
							}

						} catch (JSONException e1) {
							e1.printStackTrace();
						}

					}

				} else {
					// Every result other than RESULT_COMPLETE is shown as a wrong-code message,
					// and data is cast to Throwable for the stack trace.
					runOnUiThread(new Runnable() {
						public void run() {
							Toast toast = Toast.makeText(MyChangeActivity.this,
									"验证码错误！", Toast.LENGTH_SHORT);
							toast.show();

						}
					});
					((Throwable) data).printStackTrace();
				}
			}
		};
		// Paired with unregisterEventHandler in onDestroy so SMSSDK stops calling a destroyed
		// activity.
		SMSSDK.registerEventHandler(eh);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ExitApp.getInstance().removeActivity(this);
		if (eh != null)
			SMSSDK.unregisterEventHandler(eh);
	}

	private void uploadData() {
		RequestParams rParams = new RequestParams();
		rParams.put("uId", PreferenceUtil.getUserName());

		// Only types "1" and "3" add a field; any other type posts just uId.
		if (type.equals("1")) {
			if (!nameInput.getText().toString().equals("")) {
				rParams.put("uRealname", nameInput.getText().toString());
			} else {
				Toast.makeText(this, "请输入信息", 1000).show();
				return;
			}
		} else if (type.equals("3")) {
			if (!emailInput.getText().toString().equals("")) {
				rParams.put("uEmail", emailInput.getText().toString());
			} else {
				Toast.makeText(this, "请输入信息", 1000).show();
				return;
			}
		}

		RequestFactory.post("limitUser/updateById.do", rParams,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						// On success the response must hold data.uEmail and data.uRealname. If
						// either is missing, the JSONException stops the method before navigation,
						// and the email may already have been saved.
						super.onSuccess(statusCode, headers, response);

						System.out.println("修改个人信息返回数据===" + response);

						try {
							PreferenceUtil.saveEmail(response
									.getJSONObject("data").getString("uEmail"));
							PreferenceUtil.saveUser(response
									.getJSONObject("data").getString(
											"uRealname"));
							Intent intent = new Intent(MyChangeActivity.this,
									MyDetailsActivity.class);
							startActivity(intent);
							finish();

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

				});
	}

	/** 提交验证码 */
	private void makeSure() {

		isFirst = 1;

		// The number is kept in phoneNum so the SMSSDK callback can post it after the code checks
		// out.
		phoneNum = phoneInput.getText().toString();
		pass = yzmInput.getText().toString();

		if (phoneNum.equals("")) {
			Toast.makeText(this, "请输入手机号！", Toast.LENGTH_SHORT).show();

		} else if (!judgePhoneNums(phoneNum)) {
			Toast.makeText(this, "请输入正确的手机号", 1000).show();

		} else if ("".equals(pass)) {
			Toast.makeText(this, "请输入验证码！", Toast.LENGTH_SHORT).show();

		} else {
			// Sends the code with country code "86"; the result arrives later in eh.afterEvent,
			// not here.
			SMSSDK.submitVerificationCode("86", phoneNum, pass);

		}

	}

	/** 发送验证码 */
	private void sendCode() {
		phoneNum = phoneInput.getText().toString();
		pass = yzmInput.getText().toString();
		if (phoneNum.equals("")) {
			Toast.makeText(this, "请输入手机号", 1000).show();

		} else if (!judgePhoneNums(phoneNum)) {
			Toast.makeText(this, "请输入正确的手机号", 1000).show();

		} else {
			// Asks SMSSDK to send the code, then locks the button until the countdown ends.
			SMSSDK.getVerificationCode("86", phoneNum);
			runOnUiThread(new Runnable() {
				public void run() {
					yzmsend.setClickable(false);

					yzmsend.setText("(" + i + ")秒后重新获取");

					// Background ticker: it sends -9 once a second while decrementing i, for
					// example 60, 59, … 1, then sends -8 once i reaches 0.
					new Thread(new Runnable() {
						@Override
						public void run() {
							while (i > 0) {
								mHandler.sendEmptyMessage(-9);
								if (i <= 0) {
									break;
								}
								try {
									Thread.sleep(1000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								i--;
							}
							mHandler.sendEmptyMessage(-8);
						}
					}).start();
				}
			});
		}

	}

	/**
	 * Runs on the main thread and is the only place the countdown text and clickability are
	 * changed by the ticker.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == -9) {
				yzmsend.setText("(" + i + ")后重新获取");
			} else if (msg.what == -8) {
				yzmsend.setText("获取验证码");
				yzmsend.setClickable(true);
				// Resetting here lets the next sendCode start a full 60-second countdown again.
				i = 60;
			} else if (msg.what == 1) {

				int event = msg.arg1;
				int result = msg.arg2;
				Object data = msg.obj;
				Log.e("event", "event=" + event);
				if (result == SMSSDK.RESULT_COMPLETE) {
					if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE)// 提交验证码成功
					{

						String zparam = "";
						zparam += "uId=" + PreferenceUtil.getUserName()
								+ "&";
						zparam += "uPhone=" + phoneNum;

						resp1 = NetWorkUtil
								.postForm(
										RequestFactory.Request_URL + "limitUser/updateById.do",
										zparam);
						try {
							System.out.println("limitUser/updateById.do===="
									+ zparam + "-----返回数据-====" + resp1);
							JSONObject jObject = new JSONObject(resp1);

							if (jObject.getString("code").equals("200")) {

								PreferenceUtil.savePhone(jObject
										.getJSONObject("data").getString(
												"uPhone"));

								Intent intent = new Intent(
										MyChangeActivity.this,
										MyDetailsActivity.class);
								startActivity(intent);
								finish();

							} else {
								Toast.makeText(getApplicationContext(),
										"操作失败！", 1000).show();
							}

						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					}

				} else {
					Toast.makeText(MyChangeActivity.this, "验证码错误！", Toast.LENGTH_SHORT).show();
					((Throwable) data).printStackTrace();
				}
			}
		}
	};

	/**
	 * One listener type for all four views, dispatching on view id.
	 */
	private class Click implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.chfhImg:
				Intent intent = new Intent(MyChangeActivity.this,
						MyDetailsActivity.class);
				startActivity(intent);
				finish();
				break;
			case R.id.chfhTv:
				// The text back button reuses the image button's navigation through performClick.
				fhImg.performClick();
				break;
			case R.id.chsubmit:
				// Phone edits must pass SMS verification first; all other types save directly
				// through uploadData.
				if (type.equals("2")) {
					if (isFirst == 1) {
						makeSure();
					}

				} else {
					uploadData();
				}
				break;
			case R.id.sendYzm:
				sendCode();
				break;
			default:
				break;
			}
		}

	}

	/***
	 * 判断手机号
	 * 
	 * @param phoneNums
	 */
	private boolean judgePhoneNums(String phoneNums) {
		// Accepts only 11 characters that also match the mobile pattern; "13812345678" passes,
		// while "12812345678" fails because its second digit is below 3.
		if (isMatchLength(phoneNums, 11)
				&& isMobileNO(phoneNums)) {
			return true;
		}
		return false;
	}

	@SuppressLint("NewApi")
	private static boolean isMatchLength(String str, int length) {
		// An empty string fails at once, before the length check.
		if (str.isEmpty()) {
			return false;
		} else {
			return str.length() == length ? true : false;
		}
	}

	public static boolean isMobileNO(String mobileNums) {
		/**
		 * 判断字符串是否符合手机号码格式
		 */
		String telRegex = "[1][3-9]\\d{9}";// "[1]"代表第1位为数字1，"[3-9]"代表第二位可以为3到9中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。
		if (TextUtils.isEmpty(mobileNums))
			return false;
		else
			return mobileNums.matches(telRegex);
	}

	/**
	 * Blocks typing a single space in the given field by dropping that input.
	 */
	public static void setEditTextInhibitInputSpace(EditText editText) {
		InputFilter filter = new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end,
					Spanned dest, int dstart, int dend) {
				// Only a source exactly equal to " " is removed; returning null keeps any other
				// input as typed, so pasted text that contains spaces still gets through.
				if (source.equals(" "))
					return "";

				return null;
			}
		};
		// setFilters replaces the field's whole filter array with this single filter.
		editText.setFilters(new InputFilter[] { filter });
	}

}
