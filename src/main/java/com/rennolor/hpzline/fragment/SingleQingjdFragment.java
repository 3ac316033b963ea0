/*
 * Shows a cleaning report for the current entry over a date range. It has two parts: four summary
 * values from selCleanDayInfo.do and a chart page from toEcharts3.do in a WebView. The range
 * starts as the seven days ending yesterday. start, end and webViewHeight are shared by the data
 * request, the chart URL and the date picker. Picking an end date checks the range against the
 * picked start and, if it passes, reloads both the chart and the values. The WebView client tracks
 * load errors in isError so a failed page stays hidden behind an alert.
 */
package com.rennolor.hpzline.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.DatePicker;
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
import com.garbedor.hpzline.util.MyStyleDatePicker;
import com.garbedor.hpzline.util.PreferenceUtil;
import com.garbedor.hpzline.util.SystemHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class SingleQingjdFragment extends BaseFragment{
	private CommonFields commonFields;
	private WebView qjView;
	private TextView qjweekTime;
	private TextView qjdate;
	private TextView jzdate;
	private TextView tzdate;
	private TextView gzdate;
	/**
	 * Same pattern for the default range, the picked dates and the server parameters.
	 */
	SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
	private User muser;
	private String url;
	Context context;
	private String start,end;
	/**
	 * Chart height in dip; stays 0 until the posted runnable measures the WebView.
	 */
	private int webViewHeight = 0;
	/**
	 * Set by onReceivedError, cleared at each page start and read by onPageFinished.
	 */
	private boolean isError = false;
	MyStyleDatePicker dd;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		commonFields = CommonFields.getInstance(getActivity());
		context = getActivity();
		muser = (User) PreferenceUtil.getObject(context, "currentuser", new User());
		Calendar c = Calendar.getInstance();
		// start is seven days before today and end one day before; on the 10th of a month this
		// gives the 3rd to the 9th.
		c.add(Calendar.DATE, -7);
		start = df.format(c.getTime());
		System.out.println("开始时间===="+start);
		Calendar d = Calendar.getInstance();
		d.add(Calendar.DATE, -1);
		end = df.format(d.getTime());
		System.out.println("结束时间===" + end);
		getData();
		
		// The picker opens on the default start day, because c was already moved back seven days.
		dd = new MyStyleDatePicker(context, 0, new MyStyleDatePicker.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker mDatePicker, int startYear,
					int startMonthOfYear, int startDayOfMonth,boolean isStartDate) {

				String mo;
				String ri;
				// monthOfYear is zero-based, so indices 0 to 8 become "01" to "09"; index 2 gives
				// "03" and index 10 gives "11".
				if (startMonthOfYear < 9) {
					mo = "0" + (startMonthOfYear + 1);
				} else {
					mo = "" + (startMonthOfYear + 1);
				}
				// Day 5 becomes "05"; day 10 stays "10".
				if (startDayOfMonth <= 9) {
					ri = "0" + (startDayOfMonth);
				} else {
					ri = startDayOfMonth + "";
				}
				// Picking a start only records it; nothing reloads until an end is picked.
				if(isStartDate){
					start = startYear + "-" + mo + "-" + ri;
					startStr = start.split("-");
					// The picker gets the unpadded date with the zero-based month, unlike start.
					dd.setStartDate(startYear + "-" + (startMonthOfYear) + "-" + (startDayOfMonth));
				}else{
					end = startYear + "-" + mo + "-" + ri;
					endStr = end.split("-");
					dd.setEndDate(startYear + "-" + (startMonthOfYear) + "-" + (startDayOfMonth));
					String lastWeekTime = SystemHelper.getDateStr(start,7);
					SystemHelper.compareDate(lastWeekTime, end);
					// A result of -1 is treated as start lying after end.
					if(SystemHelper.compareDate(start, end)==-1){
						Toast.makeText(context,"开始时间不能大于结束时间",1000).show();
					}else if(SystemHelper.compareDate(start, end)!=-1&&SystemHelper.compareDate(lastWeekTime, end)!=-1){
						Toast.makeText(context,"时间间隔不能大于7天！", Toast.LENGTH_SHORT).show();
					}else{
						qjweekTime.setText(start+"~"+end);
						// Same chart query as the first load, with the new range and the measured
						// height.
						url = RequestFactory.Request_URL + "toEcharts3.do"+"?"+"entpId="+SingleRestaurantDetailsActivity.code+"&timeStart="+start+"&timeEnd="+end+"&widthPercent=80&divHeight="+webViewHeight+"&height="+webViewHeight;
						qjView.loadUrl(url);
						dd.dismiss();
						getData();//重新获取清洁数据
					}
				}
				
			}
		}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_qjd, container, false);
		qjView = (WebView) view.findViewById(R.id.qjdwebView);
		// Colour 0 is fully transparent, so the layout behind shows through the chart.
		qjView.setBackgroundColor(0);
		qjweekTime = (TextView) view.findViewById(R.id.weekTimeqj);
		qjweekTime.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dd.show();
			}
		});
		qjweekTime.setText(start+"~"+end);
		qjdate = (TextView) view.findViewById(R.id.qjDate);
		jzdate = (TextView) view.findViewById(R.id.jzDate);
		tzdate = (TextView) view.findViewById(R.id.tzDate);
		gzdate = (TextView) view.findViewById(R.id.gzDate);
		// The chart page needs JavaScript; without it the WebView shows no chart.
		qjView.getSettings().setJavaScriptEnabled(true);
		// getHeight is 0 before layout, so the measuring and first chart load are queued on the
		// view to run later.
		qjView.post(new Runnable() {
			 
	         @Override
	         public void run() {
	              int h =  qjView.getHeight();
	              // Converted to dip for the divHeight and height parameters; the width is sent as
	              // 80 percent.
	              webViewHeight = commonFields.px2dip(h);
	              Log.e("-----", "Height="+ webViewHeight);
	              url = RequestFactory.Request_URL + "toEcharts3.do"+"?"+"entpId="+SingleRestaurantDetailsActivity.code+"&timeStart="+start+"&timeEnd="+end+"&widthPercent=80&divHeight="+ webViewHeight+"&height="+ webViewHeight;
					qjView.loadUrl(url);
	         }
	 
	     }); 
		
		qjView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Cleared so a new load is not kept hidden by an earlier failure.
				isError = false;
			}
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return super.shouldOverrideUrlLoading(view, url);
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Only a load with no error since its start makes the WebView visible.
				if (!isError) {
					qjView.setVisibility(View.VISIBLE);
				}
			}
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// On failure, child views are removed, an alert is shown whose button only closes
				// it, and the WebView is hidden.
				qjView.removeAllViews();
				new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("提示")
						.setIcon(android.R.drawable.btn_star_big_on)
						.setMessage("加载失败，可能网络不好，请退出，重新加载!")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {

							}
						}).show();

				isError = true;
				qjView.setVisibility(View.INVISIBLE);
			}
		});
		qjView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {
				// Confirms at once and returns true, so alerts from the chart page never show a
				// dialog and the script goes on.
				result.confirm();
				return true;
			}
		});
		return view;
	}
	private void getData(){
	
		RequestParams params = new RequestParams();
		params.put("entpId", SingleRestaurantDetailsActivity.code);
		params.put("entpName", SingleRestaurantDetailsActivity.cname);
		params.put("timeStart", start);
		params.put("timeEnd", end);
		params.put("userId", muser.getuId());
		RequestFactory.post("selCleanDayInfo.do", params, new JsonHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				System.out.println("清洁数据====" + response);
				try {
					// The keys qj, jz, tz and wsj fill the four labels in order; a missing key
					// stops at that label and keeps the ones set before it.
					qjdate.setText(response.getString("qj"));
					jzdate.setText(response.getString("jz"));
					tzdate.setText(response.getString("tz"));
					gzdate.setText(response.getString("wsj"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Throwable e,
					JSONObject errorResponse) {
				super.onFailure(statusCode, e, errorResponse);
				Toast.makeText(context, "数据加载失败", Toast.LENGTH_SHORT).show();
			}
		});
	}
	/**
	 * Year, month and day parts of the last picked start and end, split on "-".
	 */
	String[] startStr;
	String[] endStr;
}
