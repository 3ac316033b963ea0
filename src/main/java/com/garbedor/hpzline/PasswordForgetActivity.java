/*
 * Resets a forgotten password by phone number, a new password and an SMS verification code. The
 * send button first asks the server whether the phone number exists; any reply code but "403"
 * enables the confirm button and requests an SMS code through SMSSDK. Requesting a code also
 * starts a 60-second countdown on a worker thread, which posts -9 and -8 messages to mHandler to
 * update the button. The confirm button submits the code to SMSSDK with a one-shot handler; once
 * the code is verified, it posts the new password to limitUser/updateByPhone.do and returns to
 * LoginActivity on reply code "200". The fields phoneNum, newPassword and pass are reread from the
 * inputs on every button press and shared by these steps.
 */
package com.garbedor.hpzline;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.garbedor.hpzline.http.RequestFactory;
import com.garbedor.hpzline.util.ExitApp;
import com.garbedor.hpzline.util.NetWorkUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class PasswordForgetActivity extends Activity {
	private EditText phoneEdt, newPasswordEdt,passEdt;
	private Button sendBtn, yesBtn;
	private String phoneNum, newPassword,pass;
	private ImageView forgetImg;
	private TextView forgetText;
	private Context context;
	/**
	 * Seconds left before another code may be requested; the counting thread decrements it, and
	 * mHandler shows it and resets it to 60 on message -8.
	 */
	private int countdown = 60;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgetpassword);
		// Added to the ExitApp list here and removed in onDestroy, so the list holds this activity
		// only while it exists.
		ExitApp.getInstance().addActivity(this);
		initView();
		initMonitor();
		initData();
	}

	private void initView() {
		phoneEdt = (EditText) findViewById(R.id.photoNumEdt);
		newPasswordEdt = (EditText) findViewById(R.id.newPasswordEdt);
		passEdt = (EditText) findViewById(R.id.passEdt);
		sendBtn = (Button) findViewById(R.id.sendBtn);
		yesBtn = (Button) findViewById(R.id.yesBtn);
		forgetImg = (ImageView) findViewById(R.id.forgetImg);
		forgetText = (TextView) findViewById(R.id.ftv);

	}

	private void initMonitor() {
		sendBtn.setOnClickListener(new Click());
		yesBtn.setOnClickListener(new Click());
		forgetImg.setOnClickListener(new Click());
		forgetText.setOnClickListener(new Click());
		// This must come after the listeners are set, because setOnClickListener makes a view
		// clickable again; confirm stays disabled until the phone-existence check succeeds.
		yesBtn.setClickable(false);
	}
	private void initData(){
		setEditTextInhibitInputSpace(phoneEdt);
		setEditTextInhibitInputSpace(newPasswordEdt);
		setEditTextInhibitInputSpace(passEdt);
	}

	/**
	 * Stateless dispatcher keyed on view id, so each view can share the same behaviour through its
	 * own instance.
	 */
	private class Click implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			switch (arg0.getId()) {

			case R.id.sendBtn:
				yzm_code();
				break;
			case R.id.yesBtn:
				makeSure();
				break;
			case R.id.forgetImg:
				Intent intent = new Intent(
						PasswordForgetActivity.this,
						LoginActivity.class);
				startActivity(intent);
				finish();
				break;
			case R.id.ftv:
				// The text reuses the image's click, so both go back to LoginActivity and close
				// this screen.
				forgetImg.performClick();
				break;
			}
		}
	}

	private void makeSure() {
		phoneNum = phoneEdt.getText().toString();
		newPassword = newPasswordEdt.getText().toString();
		pass = passEdt.getText().toString();
		// Only the length is checked here, not the number pattern: "1380013800" (10 digits) gets
		// the toast, while any 11 characters pass.
		if (phoneNum.equals("") || phoneNum.length() != 11
				|| newPassword.equals("") 
				||pass.equals("")) {
			Toast.makeText(PasswordForgetActivity.this, "请输入完整信息",
					1000).show();
		} else {
		
			// Unregisters itself on its first callback, so each confirm press listens for exactly
			// one SMSSDK event.
			EventHandler eh = new EventHandler() {
	            @Override  
	            public void afterEvent(int event, int result, Object data) { 
	                SMSSDK.unregisterEventHandler(this);
	                if (result != SMSSDK.RESULT_COMPLETE) {  
						runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(getApplicationContext(), "验证码错误！", 1000).show();
							};
						});	  
	                    ((Throwable) data).printStackTrace(); 
	                } else {
	                	if(event==SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE){
	                		String zparam = "";
	                		// The password is URI-encoded so characters such as & or = cannot
	                		// split the form fields; the phone number is appended as typed.
	                		zparam += "uPwd=" + Uri.encode(newPassword) + "&";
	                		zparam += "uPhone=" + phoneNum;
	                		// The response is parsed right after this call, so postForm returns
	                		// the body itself; it is kept in the field resp1.
	                		resp1 = NetWorkUtil.postForm(RequestFactory.Request_URL + "limitUser/updateByPhone.do",zparam);
	                		try {
	                			System.out.println("limitUser/updateById.do====" + zparam + "-----返回数据-===="
	               			 +resp1);
	                			JSONObject j = new JSONObject(resp1);
	                			// Only reply code "200" counts as success; any other code shows
	                			// the failure toast, and a non-JSON reply is only logged.
	                			if(j.getString("code").equals("200")){
	                				Intent intent = new Intent(
	    									PasswordForgetActivity.this,
	    									LoginActivity.class);
	    							startActivity(intent);
	    							finish();
	                			}else{
	                				runOnUiThread(new Runnable() {
	                					public void run() {
	                						Toast.makeText(getApplicationContext(), "操作失败！", 1000).show();
	                					};
	                				});
	                			}
	                			
	                		} catch (JSONException e) {
	                			e.printStackTrace();
	                		}
	                	}
	                }
	            }  
			};
			SMSSDK.registerEventHandler(eh);
			SMSSDK.submitVerificationCode("86", phoneNum, pass );
		}
	}
	String resp1="";
	/**
	 * Messages -9 and -8 come from the countdown thread; any other message is treated as an SMSSDK
	 * event, with event in arg1, result in arg2 and error in obj.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == -9) {
				sendBtn.setText("(" + countdown + ")后重新获取");
			} else if (msg.what == -8) {
				sendBtn.setText("获取验证码");
				sendBtn.setClickable(true);
				countdown = 60;
			} else {
				int event = msg.arg1;
				int result = msg.arg2;
				Object data = msg.obj;
				Log.e("event", "event=" + event);
				if (result == SMSSDK.RESULT_COMPLETE) {
					if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
						Toast.makeText(getApplicationContext(), "验证码发送成功", 1000).show();
					}
				} else {
					((Throwable) data).printStackTrace();
				}
			}

		}

	};

	/**
	 * Relies on phoneNum having just been read by yzm_code.
	 */
	private void sendCode() {
		// 判断手机号码是否合法
		if (phoneNum.equals("")) {
			Toast.makeText(PasswordForgetActivity.this, "请输入手机号",
					1000).show();
		} else if (!judgePhoneNums(phoneNum)) {
			Toast.makeText(PasswordForgetActivity.this, "请输入正确的手机号",
					1000).show();
		} else {
			// 请求验证码，其中country表示国家代码，如“86”；phone表示手机号码
			SMSSDK.getVerificationCode("86", phoneNum);
			runOnUiThread(new Runnable() {
				public void run() {
					// 让按钮变成不可点击状态并显示倒计时
					sendBtn.setClickable(false);
					sendBtn.setText("(" + countdown + ")秒后重新获取");
					// 启动一个线程
					new Thread(new Runnable() {
						public void run() {
							// Sends -9 before each one-second sleep, so starting from 60 the loop
							// posts 60 updates; it then posts -8, which resets countdown to 60 and
							// re-enables the button.
							while (countdown > 0) {
								mHandler.sendEmptyMessage(-9);
								if (countdown <= 0) {
									break;
								}
								try {
									Thread.sleep(1000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								countdown--;
							}
							mHandler.sendEmptyMessage(-8);
						}

					}).start();
				}
			});
		}
	}

	/**
	 * 判断手机号是否合法
	 * 
	 * @param phoneNums
	 * @return
	 */
	private boolean judgePhoneNums(String phoneNums) {
		// "13800138000" passes both checks; "12800138000" has the right length but fails the
		// pattern because its second digit is below 3.
		if (isMatchLength(phoneNums, 11) && isMobileNO(phoneNums)) {
			return true;
		}
		return false;
	}

	/**
	 * 判断一个字符串的位数
	 * 
	 * @param str
	 * @param length
	 * @return
	 */
	@SuppressLint("NewApi")
	private static boolean isMatchLength(String str, int length) {
		// String.isEmpty is why the NewApi lint warning is suppressed.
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
	 * 抑制输入空格
	 * 
	 */
	public static void setEditTextInhibitInputSpace(EditText editText){
	       InputFilter filter=new InputFilter() {
	           @Override
	           public CharSequence filter(CharSequence source, int start, int end,
	                                      Spanned dest, int dstart, int dend) {
	               // Blocks only input that is exactly one space, as typed; pasting "a b" is kept
	               // whole. Returning null keeps the source unchanged.
	               if (source.equals(" ")) return "";
	               return null;
	           }
	       };
	       // setFilters replaces any filters already on the field, such as a length limit set in
	       // the layout.
	       editText.setFilters(new InputFilter[]{filter});
	   }
	
	@SuppressLint("ShowToast")
	private void yzm_code() {
		
			phoneNum = phoneEdt.getText().toString();
			newPassword = newPasswordEdt.getText().toString();
			pass = passEdt.getText().toString();
		System.out.println("====="+phoneNum);
			if (phoneNum == null || phoneNum.equals("")) {
				Toast.makeText(PasswordForgetActivity.this, "请输入手机号码", Toast.LENGTH_SHORT).show();
			}else{
				//判断号码是否存在
				RequestParams rParams = new RequestParams();
				rParams.put("phone", phoneNum);
				RequestFactory.post("limitUser/phoneIsExist.do", rParams,
						new JsonHttpResponseHandler() {

							@Override
							public void onSuccess(int statusCode, Header[] headers,
									JSONObject response) {
								super.onSuccess(statusCode, headers, response);
								System.out.println("忘记密码返回======"+response.toString());
								try {
									// "403" means the phone check failed and the server's message
									// is shown; the number's format is checked only later, in
									// sendCode.
									if(response.getString("code").equals("403")){
										Toast.makeText(PasswordForgetActivity.this,
												response.getString("message"), 1000).show();
									}else{
										// Confirm becomes usable once the server accepts the
										// number, even if sendCode then rejects its format.
										yesBtn.setClickable(true);
										
										sendCode();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

						});
			}
		
	}

	@Override
	protected void onDestroy() {
		// Removed before super.onDestroy so the ExitApp list no longer holds a destroyed activity.
		ExitApp.getInstance().removeActivity(this);
		super.onDestroy();
	}
}
