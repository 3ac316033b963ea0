/*
 * Builds the personal tab: it shows the current user's name, phone, avatar and cache size, and
 * sends taps on menu rows and bottom tabs to other screens, to sharing or to cache clearing.
 * onCreate loads the user once from PreferenceUtil under "currentuser" and finds the views in
 * initView. initData then fills the views on every onStart. The user's role id decides which
 * bottom tab is shown and where the name and phone text come from. The back key needs two presses
 * within two seconds before it calls ExitApp.
 */
package com.garbedor.hpzline;

import com.garbedor.hpzline.http.RequestFactory;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.garbedor.hpzline.model.User;
import com.garbedor.hpzline.util.CommonFields;
import com.garbedor.hpzline.util.DataCleanManager;
import com.garbedor.hpzline.util.ExitApp;
import com.garbedor.hpzline.util.PreferenceUtil;
import com.garbedor.hpzline.util.SystemConstant;
import com.garbedor.hpzline.util.SystemHelper;

import java.util.HashMap;

public class MyActivity extends Activity {
	private User muser;
	private CommonFields commonFields;
	private LinearLayout myLin, failLin, scLin, yjLin, fxLin, qcLin, gyLin,
			shouYe, woDe, guanLi,fuWu,ziXun;
	private TextView myName, myPhone, myTv, visTv, hcTv;
	private ImageView myImg,myHead,failLin_before,failLin_after;
	private PreferenceUtil preferenceUtil;
    /**
     * This is one static loader shared by every instance. initData calls init on it each time an
     * avatar path exists, and Universal Image Loader ignores init calls made after the first
     * configuration.
     */
    public  static ImageLoader imageLoader = ImageLoader.getInstance();
   
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		commonFields = CommonFields.getInstance(this);
		// If nothing is stored, a new User is used, so muser is never null although its fields may
		// be. The role checks use "3".equals(...), so a null role just falls through to the
		// default branch.
		muser = (User) PreferenceUtil.getObject(this, "currentuser", new User());
		// The layout must be set before initView, because every findViewById there depends on it.
		setContentView(R.layout.activity_my);
		preferenceUtil = new PreferenceUtil(this);
		ExitApp.getInstance().addActivity(this);
		initView();
		// All twelve views share one listener. woDe has no case in the switch, so tapping the
		// current tab does nothing.
		setOnClickListener(myLin, failLin, scLin, yjLin, fxLin, qcLin, gyLin,
				shouYe, fuWu,ziXun,guanLi, woDe);
	}

	@Override
	protected void onStart() {
		// Runs before super.onStart each time the screen becomes visible, so values changed on
		// other screens show up when the user returns.
		initData();
		super.onStart();
	}

	private void initView() {
		myName = (TextView) findViewById(R.id.myname);
		myPhone = (TextView) findViewById(R.id.myPhone);
		myLin = (LinearLayout) findViewById(R.id.my1);
		failLin = (LinearLayout) findViewById(R.id.failLin);
		scLin = (LinearLayout) findViewById(R.id.shoucangLin);
		yjLin = (LinearLayout) findViewById(R.id.yijianLin);
		fxLin = (LinearLayout) findViewById(R.id.fenxiangLin);
		qcLin = (LinearLayout) findViewById(R.id.qingchuLin);
		gyLin = (LinearLayout) findViewById(R.id.guanyuLin);
		hcTv = (TextView) findViewById(R.id.huancunNum);
		visTv = (TextView) findViewById(R.id.banbenNum);
		myImg = (ImageView) findViewById(R.id.wodeImg);
		myImg.setImageResource(R.drawable.wode_lan);
		myTv = (TextView) findViewById(R.id.wodeTv);
		myTv.setTextColor(getResources().getColor(R.color.main));
		shouYe = (LinearLayout) findViewById(R.id.bottom1);
		fuWu = (LinearLayout) findViewById(R.id.bottom2);
		// Users with role "3" do not see the service tab.
		if ("3".equals(muser.getRoleId())) {
			fuWu.setVisibility(View.GONE);
		}
		ziXun = (LinearLayout) findViewById(R.id.bottom3);
		guanLi = (LinearLayout) findViewById(R.id.bottom5);
		woDe = (LinearLayout) findViewById(R.id.bottom4);
		myHead=(ImageView)findViewById(R.id.myPhoto);
		failLin_before=(ImageView)findViewById(R.id.failLin_before);
		failLin_after=(ImageView)findViewById(R.id.failLin_after);
		// Both branches hide the failure row and its two images, so the row stays hidden whatever
		// the role.
		if (!"3".equals(muser.getRoleId())) {
			failLin.setVisibility(View.GONE);
			failLin_before.setVisibility(View.GONE);
			failLin_after.setVisibility(View.GONE);
		} else {
			failLin.setVisibility(View.GONE);
			failLin_before.setVisibility(View.GONE);
			failLin_after.setVisibility(View.GONE);
		}
	}

	private void initData() {
		//角色7的账号按账号名显示公司名称
		if("7".equals(muser.getRoleId())){
			if("TGL".equals(muser.getuRealname())){
				myName.setText("示例企业甲");
			}else if ("TQD".equals(muser.getuRealname())){
				myName.setText("示例企业乙");
			}else if ("TZY".equals(muser.getuRealname())){
				myName.setText("示例企业丙");
			}else if ("TQS".equals(muser.getuRealname())){
				myName.setText("示例企业丁");
			}else if ("TFC".equals(muser.getuRealname())){
				myName.setText("示例企业戊");
			}else if ("TZB".equals(muser.getuRealname())){
				myName.setText("示例企业己");
			}else if ("TPE".equals(muser.getuRealname())){
				myName.setText("示例企业庚");
			}
		    myPhone.setText("手机号："+PreferenceUtil.getPhone());
		}else if("3".equals(muser.getRoleId())){
			myPhone.setText("手机号："+muser.getuRealname());
			myName.setText(muser.getuPhone());
			
		}else{
			myPhone.setText("手机号："+PreferenceUtil.getPhone());
			myName.setText(PreferenceUtil.getUser());
		}
		// getPath must not return null, since equals is called on it; an empty path means no
		// avatar. The URL is Request_URL with the path added directly, so any separator must
		// already be in one of the two parts.
		if(!PreferenceUtil.getPath().equals("")){
			String url=RequestFactory.Request_URL+PreferenceUtil.getPath();
			imageLoader.init(ImageLoaderConfiguration.createDefault(this));
			imageLoader.displayImage(url, myHead, SystemHelper.getOptions(10));
		}

		try {
			// DataCleanManager computes the cache size and writes it into hcTv. A failure is
			// printed and the label keeps its old text.
			DataCleanManager.getTotalCacheSize(getApplicationContext(), hcTv);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setOnClickListener(View... views) {
		for (View view : views)
			view.setOnClickListener(onClickListener);
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.my1:
				Intent intent2 = new Intent(MyActivity.this,
						MyDetailsActivity.class);
				startActivity(intent2);
				break;
			case R.id.failLin:
				Intent failIntent = new Intent(MyActivity.this,
						MyFailActivity.class);
				startActivity(failIntent);
				overridePendingTransition(0, 0);
				break;
			case R.id.shoucangLin:
				Intent collectIntent = new Intent(MyActivity.this,
						MyCollectActivity.class);
				startActivity(collectIntent);
				overridePendingTransition(0, 0);
				break;
			case R.id.yijianLin:
				Intent intent1 = new Intent(MyActivity.this,
						YijianActivity.class);
				startActivity(intent1);
				break;
			case R.id.fenxiangLin:
				showShare();
				break;
			case R.id.qingchuLin:
				cleanCache();
				break;
			case R.id.guanyuLin:
				Intent intent3 = new Intent(MyActivity.this,
						GuanyuActivity.class);
				startActivity(intent3);
				break;
			// Home goes to SingleRestaurantDetailsActivity only when the role is "3" and manageNum
			// is "1"; otherwise it goes to ShouYActivity. This tab, service and news all finish
			// this screen, so bottom tabs replace one another instead of stacking.
			case R.id.bottom1:
				Intent homeIntent = new Intent();
				if ("3".equals(muser.getRoleId())
						&& "1".equals(muser.getManageNum())) {
					homeIntent.setClass(MyActivity.this,
							SingleRestaurantDetailsActivity.class);
				} else {
					homeIntent.setClass(MyActivity.this,
							ShouYActivity.class);
				}
				startActivity(homeIntent);
				finish();
				overridePendingTransition(0, 0);
				break;
			case R.id.bottom2:
				Intent serviceIntent = new Intent(MyActivity.this,
						ServiceActivity.class);
				startActivity(serviceIntent);
				finish();
				overridePendingTransition(0, 0);
				break;
			case R.id.bottom3:
				Intent newsIntent = new Intent(MyActivity.this, NewsActivity.class);
				startActivity(newsIntent);
				finish();
				overridePendingTransition(0, 0);
				break;
			// Unlike the other bottom tabs, the manage tab keeps this screen on the back stack.
			case R.id.bottom5:
				Intent guanIntent = new Intent(MyActivity.this,
						ManageActivity.class);
				startActivity(guanIntent);
				overridePendingTransition(0, 0);
				break;
			}
		}
	};

	private String shareTitle = "示例应用";
	
	private void showShare() {
		String shareText = getString(R.string.app_name);

		// The share link is looked up by key in CommonFields and is used as the title link, the
		// content link and the site link.
		String shareUrl = commonFields.getURL("URL_SHARE_APP");

		OnekeyShare oks = new OnekeyShare();

		// title标题
		oks.disableSSOWhenAuthorize();
		oks.setTitle(shareTitle);
		// titleUrl是标题的网络链接
		oks.setTitleUrl(shareUrl);

		// text是分享文本
		oks.setText(shareText);

		// imageUrl是图片的网络路径
		oks.setImageUrl("http://www.share-host.example/Zline/resource/share_bg.png");

		// url是分享的链接
		oks.setUrl(shareUrl);
		// comment是对这条分享的评论
		oks.setComment("");
		// site是分享此内容的网站名称
		oks.setSite(shareText);
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl(shareUrl);

		// 分享结果回调
		oks.setCallback(new PlatformActionListener() {

			// Failure, success and cancel each show a short toast and write an error-level log;
			// failure also prints the stack trace.
			public void onError(Platform arg0, int arg1, Throwable arg2) {
				Toast.makeText(MyActivity.this, "分享失败!", Toast.LENGTH_SHORT).show();
				Log.e("Share-SDK", "分享失败！");
				arg2.getMessage();
				arg2.printStackTrace();
			}

			public void onComplete(Platform arg0, int arg1,
					HashMap<String, Object> arg2) {
				Log.e("Share-SDK", "分享成功！");
				Toast.makeText(MyActivity.this, "分享成功！", Toast.LENGTH_SHORT)
						.show();
			}

			public void onCancel(Platform arg0, int arg1) {
				Toast.makeText(MyActivity.this, "分享取消!", Toast.LENGTH_SHORT).show();
				Log.e("Share-SDK", "分享取消！");
			}
		});

		oks.show(this);
	}

	// 清除缓存
	private void cleanCache() {

		// Only the "是" button clears the cache, and DataCleanManager also receives hcTv to update
		// the size label. "否" just closes the dialog.
		new AlertDialog.Builder(this).setTitle("清除缓存").setMessage("确定清除缓存吗？")
				.setPositiveButton("是", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface arg0, int arg1) {
						try {
							DataCleanManager.clearAllCache(
									getApplicationContext(), hcTv);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).setNegativeButton("否", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			// The last press time is read and then overwritten with now. Example: the stored time
			// is 0 and the press comes at 10000 ms, so the gap of 10000 shows the toast; a press
			// at 11500 gives a gap of 1500, which is under 2000, so exit is called. The time is a
			// static field in SystemConstant, so any code that updates it also affects this check.
			long time=SystemConstant.onKeyDownTime;
			SystemConstant.onKeyDownTime=System.currentTimeMillis();
			if(SystemConstant.onKeyDownTime-time<2000){
				ExitApp.getInstance().exit();
			}else{
				Toast.makeText(this, "再按一次退出系统", Toast.LENGTH_SHORT).show();
			}
			// Consuming the key stops the first press from finishing the activity. The
			// repeat-count check ignores auto-repeat from a held key.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes this activity from ExitApp's registry, matching the add in onCreate.
		ExitApp.getInstance().removeActivity(this);
	}

}
