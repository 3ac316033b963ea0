/*
 * Shows one news article in a WebView and lets the user share it or mark and unmark it as
 * collected on the server. onCreate reads the article id and title from the launching Intent and
 * configures the WebView. It then asks the server whether the current user has already collected
 * the article, and finally loads the detail page for that id. The isSc field ("0" not collected,
 * "1" collected) is shared by the status request, the collect button and the toggle response,
 * while isError links the WebView's error and page-finished callbacks. All bottom-bar and
 * title-bar clicks go through one listener that switches on the view id.
 */
package com.garbedor.hpzline;

import com.garbedor.hpzline.http.RequestFactory;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.garbedor.hpzline.model.NewsPo;
import com.garbedor.hpzline.model.User;
import com.garbedor.hpzline.util.CommonFields;
import com.garbedor.hpzline.util.ExitApp;
import com.garbedor.hpzline.util.HttpResponseHandler;
import com.garbedor.hpzline.util.NetWorkUtil;
import com.garbedor.hpzline.util.PreferenceUtil;
import com.garbedor.hpzline.util.StringUtil;

import org.json.JSONObject;

public class NewsDetailActivity extends Activity {

	private LinearLayout shouYe;
	private LinearLayout fuWu;
	private LinearLayout ziXun;
	private LinearLayout woDe;
	private LinearLayout guanLi;
	private TextView newsBtn; 
	private ImageView newsImg;
	private LinearLayout title_left_ll ;
	private TextView titleMiddle ;
	private ImageView title_right_save_iv, title_right_share_iv , title_left_return_iv;
	private TextView title_left_tx ;
	private WebView news_webView = null ;
	/**
	 * Collection state as a string flag: "0" means not collected and "1" means collected. It
	 * starts at "0" until the server status reply overwrites it.
	 */
	private String isSc = "0" ;
	private CommonFields commonFields;
	private PreferenceUtil preferenceUtil;
	/**
	 * Set by onReceivedError so that the onPageFinished call that still follows a failed load does
	 * not make the WebView visible again. loadWebView resets it before every load.
	 */
	private boolean isError = false ;
	/**
	 * The "0" default is replaced in initView by the Intent's "content" extra.
	 * Intent.getStringExtra returns null when that extra is absent.
	 */
	private String newsId = "0" , title = "" ;
	private NewsPo newsPo ;
	private User muser ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The stored user falls back to a new User when nothing is saved. Its role and manage
		// count decide where the home tab leads.
		muser = (User)PreferenceUtil.getObject(NewsDetailActivity.this,"currentuser", new User());
		commonFields = CommonFields.getInstance(this);
		setContentView(R.layout.activity_news_detail);
		// The activity is registered in both ExitApp lists here and removed from both in
		// onDestroy, so the two calls must stay paired.
		ExitApp.getInstance().addActivity(this);
		ExitApp.getInstance().addNewsActivity(this);
		preferenceUtil = new PreferenceUtil(this);
		// initView must run first because it finds news_webView and reads newsId. setWebView,
		// getCollectState and loadWebView all depend on those fields.
		initView();
		setWebView();
		getCollectState();
		// ziXun (bottom3) gets the listener but has no case in the switch, so tapping the current
		// tab does nothing.
		setOnClickListener(shouYe, fuWu, ziXun, guanLi, woDe,title_left_ll,title_right_share_iv,title_right_save_iv);
		loadWebView();
	}

	private void initView() {
		newsImg = (ImageView) findViewById(R.id.zixunImg);
		newsImg.setImageResource(R.drawable.zixun_lan);
		
		newsBtn = (TextView) findViewById(R.id.zixunTv);
		newsBtn.setTextColor(getResources().getColor(
				R.color.bottom_selected_text_color));
		
		shouYe = (LinearLayout) this.findViewById(R.id.bottom1);
		fuWu = (LinearLayout) this.findViewById(R.id.bottom2);
		ziXun = (LinearLayout) this.findViewById(R.id.bottom3);
		woDe = (LinearLayout) this.findViewById(R.id.bottom4);
		guanLi = (LinearLayout) this.findViewById(R.id.bottom5);
		
		title_left_ll = (LinearLayout)this.findViewById(R.id.title_left_ll);
		title_left_tx = (TextView)findViewById(R.id.title_left_txt);
		title_left_tx.setVisibility(View.VISIBLE);
		title_left_tx.setText("返回");
		title_left_tx.setTextColor(getResources().getColor(R.color.service_detail_dim_gray));
		
		titleMiddle = (TextView)findViewById(R.id.title_middle_title);
		titleMiddle.setText("资讯详情");
		
		title_left_return_iv = (ImageView)findViewById(R.id.title_left_img);
		title_left_return_iv.setVisibility(View.VISIBLE);
		
		title_right_share_iv = (ImageView)findViewById(R.id.title_right_img);
		title_right_share_iv.setVisibility(View.VISIBLE);
		title_right_share_iv.setImageDrawable(getResources().getDrawable(R.drawable.share2x));
		
		title_right_save_iv = (ImageView)findViewById(R.id.title_right_img2);
		title_right_save_iv.setVisibility(View.VISIBLE);
		title_right_save_iv.setImageDrawable(getResources().getDrawable(R.drawable.collect_g2x));
		
		news_webView = (WebView)findViewById(R.id.news_detail_web);
		
		Intent intent = getIntent();
		if(null != intent){
			// The article id arrives under the "content" key. It is used for the page URL, the
			// share link and both collection requests.
			newsId = intent.getStringExtra("content");
			title = intent.getStringExtra("title");
		}
	}
	
	private void setWebView() {
		WebSettings webSettings = news_webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setDisplayZoomControls(false);

		/**
		 * 网页缓存
		 */
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

		webSettings.setAllowFileAccess(false);
		webSettings.setAllowFileAccessFromFileURLs(false);
		webSettings.setAllowUniversalAccessFromFileURLs(false);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setDefaultTextEncodingName("utf-8");

		// This branch decides the final cache mode and replaces the one set above. Online, normal
		// cache-control rules apply; offline, cached copies are used so pages already seen can
		// still open.
		if (NetWorkUtil.isNetworkAvailable(this)) {
			// 根据cache-control决定是否从网络上取数据。
			webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		} else {
			// 没网，则从本地获取，即离线加载
			webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}

		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setAppCacheEnabled(true);
		String appCachePath = "/sdcard/ZhiJian/";
		webSettings.setAppCachePath(appCachePath);

		/**
		 * 设置透明度
		 */
		news_webView.setBackgroundColor(getResources().getColor(R.color.transparent));
		news_webView.getBackground().setAlpha(0);

		news_webView.setHorizontalScrollBarEnabled(false);
		news_webView.setVerticalScrollBarEnabled(false);

		news_webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link is loaded inside this same WebView instead of being handed to another
				// app, and returning true tells the WebView the load has been handled.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// onPageFinished also fires after an error, so the page is shown only when no
				// error was recorded for this load.
				if (!isError){
					news_webView.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// On failure the WebView's child views are cleared and a dialog is shown whose
				// only button just closes it. The WebView is then hidden and isError is set so the
				// later page-finished callback keeps it hidden.
				news_webView.removeAllViews();
				new AlertDialog.Builder(NewsDetailActivity.this,
						AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
						.setTitle("提示")
						.setIcon(android.R.drawable.btn_star_big_on)
						.setMessage("加载失败，可能网络不好，请重新加载!")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
									}
								}).show();
				isError = true;
				news_webView.setVisibility(View.INVISIBLE);
			}
		});
	}

	private void loadWebView() {
		// The error flag is cleared before each load so that an earlier failure does not keep a
		// successful page hidden.
		isError = false;
		String url = commonFields.getURL("URL_NEWS_DETAIL");
		// The id is appended as a query parameter. For example, with newsId "42" the request goes
		// to the configured URL_NEWS_DETAIL address followed by "?id=42".
		String ssfh_url = url + "?id=" + newsId;
		news_webView.loadUrl(ssfh_url);
	}
	
	private void setOnClickListener(View... views) {
		for (View view : views) {
			view.setOnClickListener(onClickListener);
		}
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.bottom1:
				Intent homeIntent = new Intent();
				//角色为3且管理数为1时直接跳转到单个餐厅详情页面
				if("3".equals(muser.getRoleId()) &&"1".equals(muser.getManageNum())){
					homeIntent.setClass(NewsDetailActivity.this, SingleRestaurantDetailsActivity.class);
				}else{
					homeIntent.setClass(NewsDetailActivity.this, ShouYActivity.class);
				}
				startActivity(homeIntent);
				finish();
				overridePendingTransition(0, 0);
				break;
			case R.id.bottom2:
				Intent serviceIntent = new Intent(NewsDetailActivity.this,
						ServiceActivity.class);
				startActivity(serviceIntent);
				finish();
				overridePendingTransition(0, 0);
				break;
			case R.id.bottom4:
				Intent myIntent = new Intent(NewsDetailActivity.this,
						MyActivity.class);
				startActivity(myIntent);
				finish();
				overridePendingTransition(0, 0);
				break;
			// Unlike the other tabs, this one does not call finish, so this activity stays on the
			// back stack under ManageActivity.
			case R.id.bottom5:
				Intent guanIntent = new Intent(NewsDetailActivity.this,
						ManageActivity.class);
				startActivity(guanIntent);
				overridePendingTransition(0, 0);
				break;
			case R.id.title_left_ll:
				finish();
				overridePendingTransition(0, 0);
				break;
			case R.id.title_right_img:
				showShare();
				break ;
			case R.id.title_right_img2:
				// The flag and the icon are toggled before the request is sent. The matching add
				// or cancel endpoint is then chosen from the new state.
				if("0".equals(isSc)){
					isSc = "1";
					title_right_save_iv.setImageResource(R.drawable.collect_r2x);
					String url = commonFields.getURL("URL_PRAISE_SC_ADD");
					praiseSc(url);
				}else{
					isSc = "0";
					title_right_save_iv.setImageResource(R.drawable.collect_g2x);
					String url = commonFields.getURL("URL_PRAISE_SC_NO");
					praiseSc(url);
				}
				break ;
			}

		}
	};
	private String shareTitle = "" ;
	private void showShare() {
		// 设置服务器分享内容
        String shareUrl = RequestFactory.Request_URL + "html/shareInformation.html?id="+newsId;
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		oks.setTitle(title);
		oks.setTitleUrl(shareUrl);
		// text是分享文本
		oks.setText(getString(R.string.app_name));
		oks.setImageUrl("http://www.share-site.example/share_bg.png");
		oks.setUrl(shareUrl);
		oks.setComment("");
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl(shareUrl);

		// 启动分享GUI
		oks.show(this);
	}
	
	//收藏或取消收藏
	private void praiseSc(String url) {
		RequestParams params = new RequestParams();

		try {
			// The request sends the same two parameters as getCollectState: the article id and the
			// stored user name.
			params.put("informationId", newsId);
			params.put("collecterId", PreferenceUtil.getUserName());
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		AsyncHttpClient client = new AsyncHttpClient();
		client.post(url, params, new HttpResponseHandler(this , null) {
			@Override
			public void success(JSONObject jsonObject) {
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
								// The toast reads isSc when the response arrives, so it reports
								// whichever state the last tap set.
								if("1".equals(isSc)){
									Toast.makeText(NewsDetailActivity.this, "收藏成功！", Toast.LENGTH_SHORT).show() ;
								}else{
									Toast.makeText(NewsDetailActivity.this, "取消成功！", Toast.LENGTH_SHORT).show() ;
								}
						}
					});
			}

			// Nothing is done on error, so isSc and the icon keep the toggled value.
			@Override
			public void error(JSONObject jsonObject) {
			}

		});
	}
	
	//根据服务端收藏状态显示收藏图标
	private void getCollectState() {
		String url = commonFields.getURL("URL_PRAISE_SC_STATE");

		RequestParams params = new RequestParams();
		
		try {
			params.put("informationId", newsId);
			params.put("collecterId", PreferenceUtil.getUserName());
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		AsyncHttpClient client = new AsyncHttpClient();
		client.post(url, params, new HttpResponseHandler(this , null) {
			@Override
			public void success(JSONObject response) {
				try {
					// Only a "result" equal to "success" updates the state. Any other value shows
					// the "返回错误" (error returned) toast, and a missing key throws into the catch
					// below.
					String result = response.getString("result");
					if("success".equals(result)){
						String data = response.getString("data") ;
						Log.e("==================", response.toString()) ;
						System.out.println("---------------------------------" + response.toString());
						
						// The string "data" tells the two cases apart. For example, "" (or
						// whatever StringUtil.dealNull turns into "") means not collected and
						// gives isSc "0" with the grey icon, while any other text gives "1" with
						// the red icon.
						if("".equals(StringUtil.dealNull(data))){
							//客户未收藏该资讯
							isSc = "0" ;
						}else{
							//客户已有收藏该资讯
							isSc = "1" ;
						}
						// The icon is changed inside runOnUiThread, as are the toasts in these
						// handlers.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if("0".equals(isSc)){
									title_right_save_iv.setImageDrawable(getResources().getDrawable(R.drawable.collect_g2x));
								}else{
									title_right_save_iv.setImageDrawable(getResources().getDrawable(R.drawable.collect_r2x));
								}
							}
						});
					}else{
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(NewsDetailActivity.this, "返回错误", Toast.LENGTH_LONG).show() ;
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
						
					}
				});
			}

		});
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The activity is removed from the same two ExitApp lists it joined in onCreate.
		ExitApp.getInstance().removeActivity(this);
		ExitApp.getInstance().removeNewsActivity(this);
	}
}
