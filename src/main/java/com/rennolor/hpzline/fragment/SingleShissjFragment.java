/*
 * Shows live data for one shop: a WebView chart page plus icons and labels for purifier, fan and
 * cleanliness state. onCreate loads the saved user and today's date, builds the loading dialog and
 * calls getData, which shows the dialog through the handler and posts a request whose callback
 * fills the icons and labels. onCreateView inflates the layout, waits for layout to read the
 * WebView height, then builds the chart URL with that height and loads it. Shop id, name and
 * switch states are read from static fields of SingleRestaurantDetailsActivity. The success
 * callback writes to views that are assigned in onCreateView, so it depends on arriving after that
 * method has run.
 */
package com.rennolor.hpzline.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.garbedor.hpzline.R;
import com.garbedor.hpzline.SingleRestaurantDetailsActivity;
import com.garbedor.hpzline.http.RequestFactory;
import com.garbedor.hpzline.model.User;
import com.garbedor.hpzline.util.BaseFragment;
import com.garbedor.hpzline.util.CommonFields;
import com.garbedor.hpzline.util.PreferenceUtil;
import com.garbedor.hpzline.util.ProgressDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实时数据查看的界面 一店一页
 */
public class SingleShissjFragment extends BaseFragment{
	
	private Context context;
	private CommonFields commonFields;
	private WebView ssWebView;
	private ImageView drView;
	/**
	 * url is only assigned inside the runnable posted in onCreateView; time is set once in
	 * onCreate in yyyy-MM-dd form.
	 */
	private String url,time;
	private TextView jhqText,fengjText;
	/**
	 * Loading dialog created in onCreate; it is shown by message 100 and dismissed by a timer, by
	 * onCreateView and by the failure callback.
	 */
	Dialog dialog;
	private TextView dejhqsc,defjsc,deQjd;
	private ImageView dejhq1,dejhq2,defj,deqjd;
	@SuppressLint("SimpleDateFormat")
	SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
	private User muser;
	/**
	 * In dp, not px; it stays 0 until the posted runnable measures the WebView.
	 */
	private int webViewHeight = 0;//记录web的高度
	/**
	 * Set by onReceivedError and never reset here, so after one error onPageFinished keeps the
	 * WebView hidden.
	 */
	private boolean isError = false;//是否载入网页失败
	/**
	 * Copied from SingleRestaurantDetailsActivity.jhqkg in onCreateView; values 2 to 10 pick the
	 * status image, and 0 or 1 pick the purifier icons.
	 */
	private int shopType;
	/**
	 * Handler bound to the thread that creates the fragment; it handles only message 100.
	 */
	private Handler myHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case 100:
				try {
					// The isShowing check stops a second show call if message 100 arrives while
					// the dialog is already up.
					if (!dialog.isShowing()) {
						dialog.show();
					}
					// 4*1000 = 4000 ms: the dialog closes after four seconds even if no other path
					// dismisses it.
					myHandler.postDelayed(new Runnable() {

						@Override
						public void run() {
							try {
								dialog.dismiss();
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					}, 4*1000);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}

	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		//创建这个Fragment时调用
		super.onCreate(savedInstanceState);
		 commonFields = CommonFields.getInstance(getActivity());
		 context = getActivity();
		 // Stored user under "currentuser", or a new User when none is saved; its uId is sent with
		 // the request.
		 muser = (User) PreferenceUtil.getObject(context, "currentuser", new User());
		 // Captured once, so the chart URL uses the date on which the fragment was created.
		 time = df.format(new Date());
		// The dialog must exist before getData, because message 100 calls dialog.show().
		dialog = ProgressDialog.showProgressDialog(context, "数据加载中", false, null);
		getData();			 
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LinearInterpolator mInterpolator = new LinearInterpolator();
		View view = inflater.inflate(R.layout.fragment_sssj,container, false);
		ssWebView = (WebView) view.findViewById(R.id.sswebView);
		// Colour 0 is fully transparent, letting the layout behind show through.
		ssWebView.setBackgroundColor(0);
		drView = (ImageView) view.findViewById(R.id.drType);
		ssWebView.getSettings().setJavaScriptEnabled(true);//表示支持JavaScript脚本				
		// Posting defers the code until after layout, so getHeight returns the measured size
		// instead of 0; the px value is converted to dp by commonFields.px2dip.
		ssWebView.post(new Runnable() {//布局完成后读取webView的高度并加载页面
			
			@Override
			public void run() {
				int h = ssWebView.getHeight();
				webViewHeight = commonFields.px2dip(h);
				Log.e("-----","Height="+webViewHeight);
				// Width and height percents are fixed at 84 and 70, and the same dp height goes
				// into both divHeight and height.
				url = RequestFactory.Request_URL + "toEcharts1.do?entpId="+SingleRestaurantDetailsActivity.code+"&time="+time+"&widthPercent=84&heightPercent=70&divHeight="+webViewHeight+"&height="+webViewHeight;
				ssWebView.loadUrl(url);
			}
		});
		// Runs before the posted runnable, so this prints whatever url held before: null on first
		// creation.
		System.out.println("weburl ============" + url);
		ssWebView.setWebViewClient(new WebViewClient() {//web视图的初始设置
			@Override
			public void onPageStarted(WebView view, String url,
					android.graphics.Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return super.shouldOverrideUrlLoading(view, url);
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Only reveals the WebView when no load error has been reported.
				if (!isError) {
					ssWebView.setVisibility(android.view.View.VISIBLE);
				}
			}
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
					ssWebView.removeAllViews();
				    // The OK listener is empty; tapping it only closes the alert.
				    new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("提示").setIcon(android.R.drawable.btn_star_big_on).setMessage("加载失败，可能网络不好，请退出，重新加载!").setPositiveButton("确定", new DialogInterface.OnClickListener() {
				    	public void onClick(DialogInterface dialog, int which) {
				    	}
				    }).show();
					isError = true;
					ssWebView.setVisibility(View.INVISIBLE);
			}
		});
		ssWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					final JsResult result) {
				// Confirming at once and returning true means no native dialog is shown for page
				// alerts and the page script carries on.
				result.confirm();
				return true;
			}
		});
		
		shopType = SingleRestaurantDetailsActivity.jhqkg;
		dejhq1 = (ImageView) view.findViewById(R.id.dejhq1);
		dejhq2 = (ImageView) view.findViewById(R.id.dejhq2);
		dejhqsc = (TextView) view.findViewById(R.id.dejhqsc);
		defjsc = (TextView)view.findViewById(R.id.defjsc);
		deQjd = (TextView) view.findViewById(R.id.deQjd);
		defj = (ImageView) view.findViewById(R.id.defjss);
		deqjd = (ImageView) view.findViewById(R.id.deqjd);
		fengjText = (TextView) view.findViewById(R.id.fjText);
		jhqText = (TextView) view.findViewById(R.id.jhqText);
		// shopType values outside 2 to 10 leave the image that the layout sets on drType.
		if (shopType==2) {
			drView.setImageResource(R.drawable.guzhang_da);
		}else if(shopType==3){
			drView.setImageResource(R.drawable.yitingye_da);
		}else if(shopType==4){
			drView.setImageResource(R.drawable.weichuzu_da);
		}else if (shopType==5) {
			drView.setImageResource(R.drawable.weishiyong_da);
		}else if (shopType==6) {
			drView.setImageResource(R.drawable.zhuangxiuzhong_da);
		}else if (shopType==7) {
			drView.setImageResource(R.drawable.weikaizhang_da);
		}else if (shopType==8) {
			drView.setImageResource(R.drawable.yichaihui_da);
		}else if (shopType==9) {
			drView.setImageResource(R.drawable.weixiuzhong_da);
		}else if (shopType==10) {
			drView.setImageResource(R.drawable.weixubao_da);
		}
		
		
		// Exceptions from dismiss are swallowed; the four-second dismiss posted by the handler
		// still runs later.
		try {
			dialog.dismiss();
		} catch (Exception e) {
		}
		return view;
	}

/**
 * 获取数据
 */
	private void getData(){
		//主线程发送消息
		myHandler.sendEmptyMessage(100);
			//请求参数
		RequestParams params = new RequestParams();
		// startIndex 0 with pageSize 1 asks for only the first record.
		params.put("startIndex", "0");
		params.put("pageSize","1");
		params.put("entpId", SingleRestaurantDetailsActivity.code);
		params.put("entpNam", SingleRestaurantDetailsActivity.cname);
		// Formatted fresh here rather than reusing the time field.
		params.put("time", df.format(new Date()));
		params.put("userId", muser.getuId());
		RequestFactory.post("YYZS400.do",params,new JsonHttpResponseHandler(){
				//请求成功回调函数
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					// Only the first element of "data" is used; an empty array makes get(0) throw
					// JSONException, caught below, which leaves every view unchanged.
					JSONObject jObject = (JSONObject) response.getJSONArray("data").get(0);
					//取出数据
					String fjsc = jObject.getString("fjyxsj");
					String jhqsc = jObject.getString("jhqyxsj");
					String qjd = jObject.getString("qjd");
					dejhqsc.setText(jhqsc);
					defjsc.setText(fjsc);
					// Made visible again on each response, because the fallback branches below
					// hide it.
					dejhq2.setVisibility(View.VISIBLE);
					// The four branches for qjd "0", "1", "2" and "-1" set purifier and fan icons
					// identically and differ only in the cleanliness image and label; any other
					// qjd value leaves those views as they were.
					if ("0".equals(qjd)) {
						// shopType 1 gives blue icons, 0 gives grey, and any other value shows
						// nodate and hides the second icon.
						if (shopType==1) {
							dejhq1.setImageResource(R.drawable.dian_lan1);
							dejhq2.setImageResource(R.drawable.quan_lan1);
						}else if (shopType==0) {
							dejhq1.setImageResource(R.drawable.dian_hui1);
							dejhq2.setImageResource(R.drawable.quan_hui1);
						}else {
							dejhq1.setImageResource(R.drawable.nodate);
							dejhq2.setImageResource(R.drawable.nodate);
							dejhq2.setVisibility(View.GONE);
						}
						// fjkg is a string, so both integer and decimal forms are matched: "1" or
						// "1.0" gives the blue fan, "0" or "0.0" gives grey, anything else, null
						// included, shows nodate.
						if ("1".equals(SingleRestaurantDetailsActivity.fjkg)||"1.0".equals(SingleRestaurantDetailsActivity.fjkg)) {
							defj.setImageResource(R.drawable.fengji_lan1);
						}else if("0".equals(SingleRestaurantDetailsActivity.fjkg)||"0.0".equals(SingleRestaurantDetailsActivity.fjkg)){
							defj.setImageResource(R.drawable.fengji_hui1);
						}else {
							defj.setImageResource(R.drawable.nodate);
						}
						deqjd.setImageResource(R.drawable.clean);
						deQjd.setText("清洁度(清洁)");
						fengjText.setText("风机");
						jhqText.setText("净化器");
					}else if (qjd.equals("1")) {
						if (shopType==1) {
							dejhq1.setImageResource(R.drawable.dian_lan1);
							dejhq2.setImageResource(R.drawable.quan_lan1);
						}else if (shopType==0) {
							dejhq1.setImageResource(R.drawable.dian_hui1);
							dejhq2.setImageResource(R.drawable.quan_hui1);
						}else {
							dejhq1.setImageResource(R.drawable.nodate);
							dejhq2.setImageResource(R.drawable.nodate);
							dejhq2.setVisibility(View.GONE);
						}
						if ("1".equals(SingleRestaurantDetailsActivity.fjkg)||"1.0".equals(SingleRestaurantDetailsActivity.fjkg)) {
							defj.setImageResource(R.drawable.fengji_lan1);
						}else if("0".equals(SingleRestaurantDetailsActivity.fjkg)||"0.0".equals(SingleRestaurantDetailsActivity.fjkg)){
							defj.setImageResource(R.drawable.fengji_hui1);
						}else {
							defj.setImageResource(R.drawable.nodate);
						}
						deqjd.setImageResource(R.drawable.mdirty);
						deQjd.setText("清洁度(较脏)");
						fengjText.setText("风机");
						jhqText.setText("净化器");
					}else if(qjd.equals("2")){
						if (shopType==1) {
							dejhq1.setImageResource(R.drawable.dian_lan1);
							dejhq2.setImageResource(R.drawable.quan_lan1);
						}else if (shopType==0) {
							dejhq1.setImageResource(R.drawable.dian_hui1);
							dejhq2.setImageResource(R.drawable.quan_hui1);
						}else {
							dejhq1.setImageResource(R.drawable.nodate);
							dejhq2.setImageResource(R.drawable.nodate);
							dejhq2.setVisibility(View.GONE);
						}
						if ("1".equals(SingleRestaurantDetailsActivity.fjkg)||"1.0".equals(SingleRestaurantDetailsActivity.fjkg)) {
							defj.setImageResource(R.drawable.fengji_lan1);
						}else if("0".equals(SingleRestaurantDetailsActivity.fjkg)||"0.0".equals(SingleRestaurantDetailsActivity.fjkg)){
							defj.setImageResource(R.drawable.fengji_hui1);
						}else {
							defj.setImageResource(R.drawable.nodate);
						}
						deqjd.setImageResource(R.drawable.toodirty);
						deQjd.setText("清洁度(太脏)");
						fengjText.setText("风机");
						jhqText.setText("净化器");
					}else if (qjd.equals("-1")) {
						if (shopType==1) {
							dejhq1.setImageResource(R.drawable.dian_lan1);
							dejhq2.setImageResource(R.drawable.quan_lan1);
						}else if (shopType==0) {
							dejhq1.setImageResource(R.drawable.dian_hui1);
							dejhq2.setImageResource(R.drawable.quan_hui1);
						}else {
							dejhq1.setImageResource(R.drawable.nodate);
							dejhq2.setImageResource(R.drawable.nodate);
							dejhq2.setVisibility(View.GONE);
						}
						if ("1".equals(SingleRestaurantDetailsActivity.fjkg)||"1.0".equals(SingleRestaurantDetailsActivity.fjkg)) {
							defj.setImageResource(R.drawable.fengji_lan1);
						}else if("0".equals(SingleRestaurantDetailsActivity.fjkg)||"0.0".equals(SingleRestaurantDetailsActivity.fjkg)){
							defj.setImageResource(R.drawable.fengji_hui1);
						}else {
							defj.setImageResource(R.drawable.nodate);
						}
						deqjd.setImageResource(R.drawable.nodate);
						deQjd.setText("无数据");
						fengjText.setText("风机");
						jhqText.setText("净化器");
					}
					
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			//请求失败回调函数
			@Override
			public void onFailure(int statusCode, Throwable e,
					JSONObject errorResponse) {
				super.onFailure(statusCode, e, errorResponse);
				// Closes the loading dialog at once instead of waiting for the four-second timer,
				// then shows a short failure toast.
				dialog.dismiss();
				Toast.makeText(context, "数据加载失败", Toast.LENGTH_SHORT).show();
			}	
		});
	}
}
