/*
 * Shows a live-status screen for the enterprise currently selected in DetailsActivity: an embedded
 * chart page, a large status image, and fan, purifier and cleanliness icons with run times.
 * onCreate loads the saved user, fixes today's date, builds the progress dialog and calls getData.
 * getData's success callback fills views that onCreateView looks up, and reads shopType, which
 * onCreateView copies from DetailsActivity.jhqkg. It therefore depends on onCreateView having run
 * before the response arrives. The chart URL is built only after layout, because it needs the
 * WebView's measured height.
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
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.garbedor.hpzline.DetailsActivity;
import com.garbedor.hpzline.R;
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

public class ShissjFragment extends BaseFragment {
	
	private WebView ssWebView;
	private CommonFields commonFields;
	private String url;
	private Context context;
	private User muser;
	@SuppressLint("SimpleDateFormat")
	SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Set once in onCreate, so the chart keeps showing the creation day even if the fragment stays
	 * open past midnight.
	 */
	private String time;
	private ImageView dejhq1;
	private ImageView dejhq2;
	private TextView dejhqsc;
	private TextView defjsc;
	private TextView deQjd;
	private ImageView defj;
	private ImageView deqjd;
	private ImageView drView;
	/**
	 * 0 and 1 pick blue or grey purifier icons in the data callback; 2 to 10 pick the large status
	 * image; other values fall to the no-data purifier branch.
	 */
	private int shopType;
	private TextView fengjText;
	private TextView jhqText;
	/**
	 * Holds the WebView height in dp, filled in by the posted runnable after layout and sent as
	 * both divHeight and height in the chart URL.
	 */
	private int webViewHeight=0;
	/**
	 * Once onReceivedError sets this, it is never cleared, so later onPageFinished calls never
	 * make the WebView visible again.
	 */
	private boolean isError=false;
	/**
	 * Created in onCreate, shown through handler message 100, and closed by the request callbacks
	 * or by the 4-second timer, whichever comes first.
	 */
	Dialog dialog;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		commonFields=CommonFields.getInstance(getActivity());
		context = getActivity();
		muser=(User) PreferenceUtil.getObject(context, "currentuser", new User());
		// Stamped before getData runs, so it reflects the moment the fragment was created.
		time=df.format(new Date());
		dialog = ProgressDialog.showProgressDialog(context, "数据加载中",
				false, null);
		// Runs before onCreateView, so the request is already in flight while the views are still
		// being inflated.
		getData();
		
		
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_sssj, container,false);
		ssWebView=(WebView) view.findViewById(R.id.sswebView);
		ssWebView.setBackgroundColor(0);
		//判断设备状态的图片
		drView=(ImageView) view.findViewById(R.id.drType);
		
		
		ssWebView.getSettings().setJavaScriptEnabled(true);
		// Posting defers the work until the view has been laid out; getHeight read directly here
		// would still be 0.
		ssWebView.post(new Runnable() {
			
			@Override
			public void run() {
				int h = ssWebView.getHeight();//单位为px
				
				webViewHeight = commonFields.px2dip(h);//对应的dp值
				Log.e("-----", "Height="+webViewHeight);
				// The chart page gets fixed 84 and 70 width/height percentages plus the measured
				// dp height twice, so the chart fills the WebView's actual space.
				url=RequestFactory.Request_URL + "toEcharts1.do?entpId="+DetailsActivity.code
						+"&time="+time
						+"&widthPercent=84&heightPercent=70&divHeight="+webViewHeight
						+"&height="+webViewHeight;
				ssWebView.loadUrl(url);
				
			}
		});
		
		
		ssWebView.setWebViewClient(new WebViewClient() {
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Keeps a page that failed to load hidden, even though onPageFinished still fires
				// after the error.
				if (!isError) {
					ssWebView.setVisibility(View.VISIBLE);
				}

			}

			// 页面加载发生错误时执行
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);

				// Clears the WebView's child views before the alert; the OK button's listener is
				// empty, so the alert only tells the user to leave and reopen.
				ssWebView.removeAllViews();
				new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
						.setTitle("提示")
						.setIcon(android.R.drawable.btn_star_big_on)
						.setMessage("加载失败，可能网络不好，请退出，重新加载!")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {

									}
								}).show();
				// Set before hiding so that the onPageFinished that follows the failure leaves the
				// view invisible.
				isError = true;
				ssWebView.setVisibility(View.INVISIBLE);
			}
		});
		// 直接确认网页中的 alert()，不弹出对话框
		ssWebView.setWebChromeClient(new WebChromeClient() {

			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {
				// Confirming immediately lets page scripts continue, as if the user had dismissed
				// the alert.
				result.confirm();
				return true;
			}

		});
		
		//根据状态显示两个圈的图片
		shopType=DetailsActivity.jhqkg;
		dejhq1=(ImageView) view.findViewById(R.id.dejhq1);
		dejhq2=(ImageView) view.findViewById(R.id.dejhq2);
		//净化器时间
		dejhqsc=(TextView) view.findViewById(R.id.dejhqsc);
		//风机时间
		defjsc=(TextView) view.findViewById(R.id.defjsc);
		//清净度
		deQjd=(TextView) view.findViewById(R.id.deQjd);
		//风机图片
		defj=(ImageView) view.findViewById(R.id.defjss);
		//清净度图片
		deqjd=(ImageView) view.findViewById(R.id.deqjd);
		//风机
		fengjText=(TextView) view.findViewById(R.id.fjText);
		//净化器
		jhqText=(TextView) view.findViewById(R.id.jhqText);
		
		// Maps shopType 2 through 10 to a status image; 0, 1 and any other value leave the image
		// from the layout unchanged.
		if(shopType==2){
	    	   drView.setImageResource(R.drawable.guzhang_da);
	       }else if(shopType==3){
	    	   drView.setImageResource(R.drawable.yitingye_da);
	       }else if(shopType==4){
	    	   drView.setImageResource(R.drawable.weichuzu_da);
	       }else if(shopType==5){
	    	   drView.setImageResource(R.drawable.weishiyong_da);
	       }else if(shopType==6){
	    	   drView.setImageResource(R.drawable.zhuangxiuzhong_da);
	       }else if(shopType==7){
	    	   drView.setImageResource(R.drawable.weikaizhang_da);
	       }else if(shopType==8){
	    	   drView.setImageResource(R.drawable.yichaihui_da);
	       }else if(shopType==9){
	    	   drView.setImageResource(R.drawable.weixiuzhong_da);
	       }else if(shopType==10){
	    	   drView.setImageResource(R.drawable.weixubao_da);
	       }
		
		
		
		return view;
	}
	
	/**
	 * Runs on the thread that created the fragment, so the dialog is always shown and dismissed
	 * there.
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			// Shows the dialog and schedules a dismissal 4000 ms later. The dialog closes at most
			// 4 s after showing, even if the request never answers; a second dismiss after the
			// callback's own is caught and only logged.
			case 100:
				try {
					if (!dialog.isShowing()) {
						dialog.show();
					}
					myHandler.postDelayed(new Runnable() {
						public void run() {
							try {
								dialog.dismiss();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}, 4000);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			}
		}

	};
	
	/**
	 * Asks for a single record (startIndex 0, pageSize 1) for the current enterprise and user,
	 * showing the loading dialog first.
	 */
	private void getData() {
		myHandler.sendEmptyMessage(100);
		RequestParams params=new RequestParams();
		params.put("startIndex", "0");
		params.put("pageSize", "1");
		params.put("entpId", DetailsActivity.code);
		params.put("entpNam", DetailsActivity.cname);
		params.put("userId", muser.getuId());
		// Recomputes the date here rather than reusing the time field, so the two differ only if
		// the day changes between them.
		params.put("time", df.format(new Date()));
		RequestFactory.post("YYZS400.do", params, new JsonHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					org.json.JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					dialog.dismiss();
					// Any result value other than "success", including a missing key (which
					// throws), ends in the same failure toast.
					if("success".equals(response.getString("result"))){
						// Only the first element of data is used; an empty array throws
						// JSONException and falls into the catch below.
						org.json.JSONObject jObject=(org.json.JSONObject)response.getJSONArray("data").get(0);
						String fjsc=jObject.getString("fjyxsj");
						String jhqsc=jObject.getString("jhqyxsj");
						String qjd=jObject.getString("qjd");
						// The run-time texts are set before the cleanliness code is checked, so
						// they appear even when qjd matches none of the branches.
						dejhqsc.setText(jhqsc);
						defjsc.setText(fjsc);
						dejhq2.setVisibility(View.VISIBLE);
						// The four qjd codes "0", "1", "2" and "-1" share the same purifier and
						// fan logic and differ only in the cleanliness icon and label. Any other
						// code leaves the icons as inflated.
						if("0".equals(qjd)){
							
							// Purifier icons: shopType 1 gives blue dot and ring, 0 gives grey,
							// anything else gives the no-data image with the ring hidden again.
							if(shopType==1){
								dejhq1.setImageResource(R.drawable.dian_lan1);
								dejhq2.setImageResource(R.drawable.quan_lan1);
							}else if(shopType==0){
								dejhq1.setImageResource(R.drawable.dian_hui1);
								dejhq2.setImageResource(R.drawable.quan_hui1);
							}else{
								dejhq1.setImageResource(R.drawable.nodate);
								dejhq2.setImageResource(R.drawable.nodate);
								dejhq2.setVisibility(View.GONE);
								
							}
							
							// fjkg is compared as text and accepts both "1" and "1.0" (likewise
							// "0" and "0.0"), so a value sent as either integer or decimal text
							// selects the same fan icon.
							if("1".equals(DetailsActivity.fjkg) || "1.0".equals(DetailsActivity.fjkg)){
								defj.setImageResource(R.drawable.fengji_lan1);
							}else if("0".equals(DetailsActivity.fjkg) || "0.0".equals(DetailsActivity.fjkg)){
								defj.setImageResource(R.drawable.fengji_hui1);
							}else{
								defj.setImageResource(R.drawable.nodate);
							}
							
							
							deqjd.setImageResource(R.drawable.clean);
							deQjd.setText("清洁度(清洁)");
							fengjText.setText("风机");
							jhqText.setText("净化器");
						}else if("1".equals(qjd)){
							if(shopType==1){
								dejhq1.setImageResource(R.drawable.dian_lan1);
								dejhq2.setImageResource(R.drawable.quan_lan1);
							}else if(shopType==0){
								dejhq1.setImageResource(R.drawable.dian_hui1);
								dejhq2.setImageResource(R.drawable.quan_hui1);
							}else{
								dejhq1.setImageResource(R.drawable.nodate);
								dejhq2.setImageResource(R.drawable.nodate);
								dejhq2.setVisibility(View.GONE);
							}
							if("1".equals(DetailsActivity.fjkg) || "1.0".equals(DetailsActivity.fjkg)){
								defj.setImageResource(R.drawable.fengji_lan1);
							}else if("0".equals(DetailsActivity.fjkg) || "0.0".equals(DetailsActivity.fjkg)){
								defj.setImageResource(R.drawable.fengji_hui1);
							}else{
								defj.setImageResource(R.drawable.nodate);
							}
							
							deqjd.setImageResource(R.drawable.mdirty);
							deQjd.setText("清洁度(较脏)");
							fengjText.setText("风机");
							jhqText.setText("净化器");
						}else if("2".equals(qjd)){
							if(shopType==1){
								dejhq1.setImageResource(R.drawable.dian_lan1);
								dejhq2.setImageResource(R.drawable.quan_lan1);
							}else if(shopType==0){
								dejhq1.setImageResource(R.drawable.dian_hui1);
								dejhq2.setImageResource(R.drawable.quan_hui1);
							}else{
								dejhq1.setImageResource(R.drawable.nodate);
								dejhq2.setImageResource(R.drawable.nodate);
								dejhq2.setVisibility(View.GONE);
							}
							if("1".equals(DetailsActivity.fjkg) || "1.0".equals(DetailsActivity.fjkg)){
								defj.setImageResource(R.drawable.fengji_lan1);
							}else if("0".equals(DetailsActivity.fjkg) || "0.0".equals(DetailsActivity.fjkg)){
								defj.setImageResource(R.drawable.fengji_hui1);
							}else{
								defj.setImageResource(R.drawable.nodate);
							}
							
							deqjd.setImageResource(R.drawable.toodirty);
							deQjd.setText("清洁度(太脏)");
							fengjText.setText("风机");
							jhqText.setText("净化器");
						}else if("-1".equals(qjd)){
							if(shopType==1){
								dejhq1.setImageResource(R.drawable.dian_lan1);
								dejhq2.setImageResource(R.drawable.quan_lan1);
							}else if(shopType==0){
								dejhq1.setImageResource(R.drawable.dian_hui1);
								dejhq2.setImageResource(R.drawable.quan_hui1);
							}else{
								dejhq1.setImageResource(R.drawable.nodate);
								dejhq2.setImageResource(R.drawable.nodate);
								dejhq2.setVisibility(View.GONE);
							}
							if("1".equals(DetailsActivity.fjkg) || "1.0".equals(DetailsActivity.fjkg)){
								defj.setImageResource(R.drawable.fengji_lan1);
							}else if("0".equals(DetailsActivity.fjkg) || "0.0".equals(DetailsActivity.fjkg)){
								defj.setImageResource(R.drawable.fengji_hui1);
							}else{
								defj.setImageResource(R.drawable.nodate);
							}
							// Code -1 shows the no-data image and the no-data label instead of a
							// cleanliness level.
							deqjd.setImageResource(R.drawable.nodate);
							deQjd.setText("无数据");
							fengjText.setText("风机");
							jhqText.setText("净化器");
						}
						
						
					}else{
						Toast.makeText(getActivity(), "数据加载失败!", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					// Reached when data, its first element or any of fjyxsj, jhqyxsj and qjd is
					// missing; the dialog has already been dismissed by this point.
					Toast.makeText(getActivity(), "数据加载失败!", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Throwable e,
					org.json.JSONObject errorResponse) {
				super.onFailure(statusCode, e, errorResponse);
				// Any exception from dismissing the dialog or showing the toast is swallowed, so a
				// failure here ends silently.
				try {
					dialog.dismiss();
					Toast.makeText(getActivity(), "数据加载失败", Toast.LENGTH_SHORT).show();
				} catch (Exception e2) {
				}
				
			}
			
		});
		
		
	}

	
}
