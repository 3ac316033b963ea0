/*
 * Service tab screen that picks a layout by user role, highlights its own tab, and opens other
 * screens from four feature entries and the bottom bar. It registers with ExitApp in both the
 * general and the service lists, and onDestroy removes it from both. Back presses go through the
 * shared static SystemConstant.onKeyDownTime, so two presses within two seconds close every
 * registered screen.
 */
package com.garbedor.hpzline;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garbedor.hpzline.model.User;
import com.garbedor.hpzline.util.ExitApp;
import com.garbedor.hpzline.util.PreferenceUtil;
import com.garbedor.hpzline.util.SystemConstant;

/**
 * 服务类模块
 */
public class ServiceActivity extends Activity implements View.OnClickListener{
	private TextView title_middle_tv;
	private LinearLayout shouYe,fuWu,ziXun,guanLi,woDe,check_log_ll,guzhang_manage_ll;
	private TextView serviceBtn; 
	private ImageView serviceImg;
	private User muser;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitApp.getInstance().addActivity(this);
		// Registered in the service-specific list in addition to the general one; onDestroy undoes
		// both registrations.
		ExitApp.getInstance().addServiceActivity(this);
		muser =  (User) PreferenceUtil.getObject(this, "currentuser", new User());
		// Role "3" gets a different layout. Both layouts must contain every id looked up in
		// initView, or the listener calls fail on a null view.
		if("3".equals(muser.getRoleId())){
			setContentView(R.layout.activity_service_copy);
		}else{
			setContentView(R.layout.activity_service);
		}
	
		initView();
	}

	private void initView() {
		title_middle_tv = (TextView) findViewById(R.id.title_middle_title);
		title_middle_tv.setText("服务");
		

		serviceImg = (ImageView) findViewById(R.id.fuwuImg);
		serviceImg.setImageResource(R.drawable.fuwu_lan);
		serviceBtn = (TextView) findViewById(R.id.fuwuTv);
		// The service icon and label are shown in the selected colours to mark the current tab.
		serviceBtn.setTextColor(getResources().getColor(R.color.bottom_selected_text_color));
		
		
		
		check_log_ll = (LinearLayout) findViewById(R.id.check_log_ll);
		guzhang_manage_ll = (LinearLayout) findViewById(R.id.guzhang_ll);
		check_log_ll.setOnClickListener(this);
		guzhang_manage_ll.setOnClickListener(this);
		// The restaurant and endpoint entries are not kept in fields and are only given this
		// activity as their listener.
		findViewById(R.id.restaurant_ll).setOnClickListener(this);
		findViewById(R.id.endpoint_ll).setOnClickListener(this);

		shouYe = (LinearLayout) findViewById(R.id.bottom1);
		fuWu = (LinearLayout) findViewById(R.id.bottom2);
		ziXun = (LinearLayout) findViewById(R.id.bottom3);
		guanLi = (LinearLayout) findViewById(R.id.bottom5);
		woDe = (LinearLayout) findViewById(R.id.bottom4);
		// bottom2 gets the listener but has no case in onClick, so tapping the current tab does
		// nothing.
		shouYe.setOnClickListener(ServiceActivity.this);
		fuWu.setOnClickListener(ServiceActivity.this);
		ziXun.setOnClickListener(ServiceActivity.this);
		woDe.setOnClickListener(ServiceActivity.this);
		guanLi.setOnClickListener(ServiceActivity.this);
	}

	@Override
	public void onClick(View v) {
		// This shared intent serves the four feature entries. They do not finish this screen, so
		// Back returns here.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.check_log_ll:// 点击检查日志布局
			intent.setClass(ServiceActivity.this, CheckDailyActivity.class);
			startActivity(intent);
			break;
		case R.id.guzhang_ll: //点击故障布局
			intent.setClass(ServiceActivity.this, GuZhangActivity.class);
			startActivity(intent);
			break;
		case R.id.restaurant_ll: // 餐饮初查
			intent.setClass(ServiceActivity.this, RestaurantActivity.class);
			startActivity(intent);
			break;
		case R.id.endpoint_ll: // 终端安装
			intent.setClass(ServiceActivity.this, EndPointActivity.class);
			startActivity(intent);
			break;
		case R.id.bottom1:
			Intent homeIntent = new Intent();
			// A user with role "3" and manageNum "1" goes to SingleRestaurantDetailsActivity,
			// matching the rule used in StartActivity and SearchResultActivity.
			if ("3".equals(muser.getRoleId())  && "1".equals(muser.getManageNum())) {
				homeIntent.setClass(ServiceActivity.this, SingleRestaurantDetailsActivity.class);
			} else {
				homeIntent.setClass(ServiceActivity.this,ShouYActivity.class);
			}
			startActivity(homeIntent);
			ServiceActivity.this.finish();
			overridePendingTransition(0, 0);
			break;
		case R.id.bottom3:
			Intent newIntent = new Intent(ServiceActivity.this,NewsActivity.class);
			startActivity(newIntent);
			ServiceActivity.this.finish();
			overridePendingTransition(0, 0);
			break;
		// Unlike the other tabs, ManageActivity opens without finishing this screen.
		case R.id.bottom5:
			Intent guanIntent = new Intent(ServiceActivity.this,ManageActivity.class);
			startActivity(guanIntent);
			overridePendingTransition(0, 0);
			break;

		case R.id.bottom4:
			Intent myIntent = new Intent(ServiceActivity.this,MyActivity.class);
			startActivity(myIntent);
			ServiceActivity.this.finish();
			overridePendingTransition(0, 0);
			break;
		}
		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Requiring a repeat count of zero ignores the auto-repeat events of a held key, so only
		// separate presses are counted.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			// Example: with the stored time at 0, a press at 10000 ms gives a large difference and
			// shows the toast. A second press at 11500 ms gives 1500, which is below 2000, so
			// ExitApp exits.
			long temp = SystemConstant.onKeyDownTime;
			SystemConstant.onKeyDownTime = System.currentTimeMillis();
			if ((SystemConstant.onKeyDownTime - temp) < 2000) {
				ExitApp.getInstance().exit();

			} else {
				Toast.makeText(ServiceActivity.this, "再按一次退出系统",		
						Toast.LENGTH_SHORT).show();
			}
			// Returning true consumes Back, so the default handling never finishes this screen on
			// its own.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onDestroy() {
		ExitApp.getInstance().removeActivity(this);
		// Undoes both registrations made in onCreate.
		ExitApp.getInstance().removeServiceActivity(this);
		super.onDestroy();
	}
}
