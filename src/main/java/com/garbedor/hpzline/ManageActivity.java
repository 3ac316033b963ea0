/*
 * Daily-management tab of the bottom navigation, with entries that open the work-check and
 * pending-item screens. The signed-in User saved by LoginActivity decides where the home tab
 * leads. The activity joins ExitApp's activity and service-activity lists in onCreate and leaves
 * both in onDestroy, so exit() can close it. A second back press within two seconds exits the
 * whole app.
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

//管理页面
public class ManageActivity extends Activity implements View.OnClickListener {

    private TextView guanLiBtn, title_middle_tv;
    private ImageView guanLiImg;
    private LinearLayout shouYe, fuWu, ziXun, guanLi, woDe, work_ll, dealt_ll;

    /**
     * Read once in onCreate, so a profile saved after this screen opened is not seen by the
     * home-tab check.
     */
    private User muser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ExitApp.getInstance().addActivity(this);
        ExitApp.getInstance().addServiceActivity(this);
        muser = (User) PreferenceUtil.getObject(ManageActivity.this,
                "currentuser", new User());
        setContentView(R.layout.activity_manage);
        initView();
    }
    private void initView() {
        title_middle_tv = (TextView) findViewById(R.id.title_middle_title);
        title_middle_tv.setText("日常管理");
        guanLiImg = (ImageView) findViewById(R.id.guanliImg);
        // Marks this screen's own tab as selected, with the highlighted icon and text colour.
        guanLiImg.setImageResource(R.drawable.zixun_lan);
        guanLiBtn = (TextView) findViewById(R.id.guanliTv);
        guanLiBtn.setTextColor(getResources().getColor(R.color.bottom_selected_text_color));

        shouYe = (LinearLayout) findViewById(R.id.bottom1);
        fuWu = (LinearLayout) findViewById(R.id.bottom2);
        ziXun = (LinearLayout) findViewById(R.id.bottom3);
        woDe = (LinearLayout) findViewById(R.id.bottom4);
        guanLi = (LinearLayout) findViewById(R.id.bottom5);
        work_ll = (LinearLayout) findViewById(R.id.work_ll);
        dealt_ll = (LinearLayout) findViewById(R.id.dealt_ll);

        shouYe.setOnClickListener(this);
        fuWu.setOnClickListener(this);
        ziXun.setOnClickListener(this);
        // bottom5 matches no case in onClick, so tapping the tab already shown does nothing.
        guanLi.setOnClickListener(this);
        woDe.setOnClickListener(this);
        work_ll.setOnClickListener(this);
        dealt_ll.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {

            // The work and pending screens open on top without finishing this one, so back returns
            // here.
            case R.id.work_ll: {
                intent.setClass(ManageActivity.this, CheckWorkActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.dealt_ll: {
                intent.setClass(ManageActivity.this, CheckDealtActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.bottom1: {
                Intent intent2 = new Intent();
                // Home goes to SingleRestaurantDetailsActivity only for role id "3" with manageNum
                // "1", using the same test as after login.
                if("3".equals(muser.getRoleId()) && "1".equals(muser.getManageNum())) {
                    intent2.setClass(this,SingleRestaurantDetailsActivity.class);
                } else {
                    intent2.setClass(this, ShouYActivity.class);
                }
                startActivity(intent2);
                // Tab switches finish this screen and turn off the transition, so tabs replace
                // each other instead of stacking up.
                finish();
                overridePendingTransition(0, 0);
                break;
            }
            case R.id.bottom2: {
                Intent intent3 = new Intent(ManageActivity.this,
                        ServiceActivity.class);
                startActivity(intent3);
                finish();
                overridePendingTransition(0, 0);
                break;
            }
            case R.id.bottom3: {
                Intent intent4 = new Intent(ManageActivity.this,
                        NewsActivity.class);
                startActivity(intent4);
                finish();
                overridePendingTransition(0, 0);
                break;
            }
            case R.id.bottom4: {
                Intent intent5 = new Intent(ManageActivity.this,
                        MyActivity.class);
                startActivity(intent5);
                finish();
                overridePendingTransition(0, 0);
                break;
            }
        }
    }

    // 点击两次返回按钮，退出系统
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of zero ignores the auto-repeat events of a held key, so only separate
        // presses count.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getRepeatCount() == 0) {
            // The timestamp is a static field shared by every screen using it. For example,
            // presses at 10000 and 11500 ms differ by 1500, which is under 2000, so the app exits.
            // A gap of 2500 ms only shows the hint again.
            long oldTime = SystemConstant.onKeyDownTime;
            SystemConstant.onKeyDownTime = System.currentTimeMillis();
            if (SystemConstant.onKeyDownTime - oldTime < 2000) {
                ExitApp.getInstance().exit();
            } else {
                Toast.makeText(this, "再按一次退出系统", Toast.LENGTH_SHORT).show();
            }
            // Returning true consumes the back press, so the default back handling never closes
            // this screen.
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    protected void onDestroy() {
        // Both registrations from onCreate are removed before the activity is destroyed.
        ExitApp.getInstance().removeActivity(this);
        ExitApp.getInstance().removeServiceActivity(this);
        super.onDestroy();
    }



}
