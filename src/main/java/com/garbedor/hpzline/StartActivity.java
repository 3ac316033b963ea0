/*
 * Splash screen that loads the stored user, publishes it in SystemHelper.currentUser, and after
 * two seconds opens the home screen that fits that user's role, then finishes.
 */
package com.garbedor.hpzline;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.garbedor.hpzline.model.User;
import com.garbedor.hpzline.util.PreferenceUtil;
import com.garbedor.hpzline.util.SystemHelper;

/**
 * 欢迎界面，延迟两秒进入
 *
 *
 */
public class StartActivity extends Activity{
	private User muser;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		muser = (User) PreferenceUtil.getObject(this, "currentuser", new User());
		// Publishes the loaded user to SystemHelper.currentUser, which can be read anywhere
		// without loading preferences again.
		SystemHelper.currentUser = muser;
		setContentView(R.layout.activity_start);
		// Posts message 0 with a delay of 2000 ms; handleMessage then chooses the next screen.
		handler.sendEmptyMessageDelayed(0, 2000);
	}
	private Handler handler = new Handler(){
	
		@Override
		public void handleMessage(Message msg) {
			// A user with role "3" and manageNum "1" goes to SingleRestaurantDetailsActivity;
			// every other user goes to ShouYActivity.
			if ("3".equals(muser.getRoleId())  && "1".equals(muser.getManageNum())) {
				//店长
				System.err.println("aaaa");
				Intent intent = new Intent(StartActivity.this, SingleRestaurantDetailsActivity.class);
				startActivity(intent);
				// Finishing the splash keeps it off the back stack.
				finish();
			} else {
				//其他用户
				System.err.println("bbb");
				Intent intent = new Intent(StartActivity.this,ShouYActivity.class);
				startActivity(intent);
				finish();
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onDestroy() {
		// Left before the two seconds passed: the next screen is not started.
		handler.removeMessages(0);
		super.onDestroy();
	}
}
