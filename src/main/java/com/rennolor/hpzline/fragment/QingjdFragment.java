/*
 * Shows a cleanliness view for the enterprise held in DetailsActivity.code: a WebView chart page
 * plus four text counts fetched over HTTP for a date range. onCreate sets the default range to the
 * seven days ending yesterday, requests the counts and builds a date picker. onCreateView wires
 * the views and, once the WebView is laid out, loads the chart URL with its measured height. The
 * start and end strings are shared state: the picker callback rewrites them, and each chart URL
 * and getData request reads them. Tapping the range label opens the picker, and a valid end date
 * reloads both the chart and the counts.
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
import com.garbedor.hpzline.DetailsActivity;
import com.garbedor.hpzline.R;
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

/**
 * 清洁度
 */
public class QingjdFragment extends BaseFragment {
	private WebView qjView;
	private TextView qjdate, jzdate, tzdate, gzdate;
	private TextView qjweekTime;// 清洁度的日期选择文本
	/**
	 * Range bounds as yyyy-MM-dd strings; only the end-date callback validates and reloads, so a
	 * new start takes effect once an end is chosen.
	 */
	private String start, end;
	private User muser;
	private CommonFields commonFields;
	MyStyleDatePicker dd;
	Context context;
	
	// 日期格式化
	SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * 网络请求地址
	 */
	private String url ;
	/**
	 * Chart height in dip, zero until the WebView's posted runnable measures it; later picker
	 * reloads reuse that value.
	 */
	private int webViewHeight = 0;
	
	/**
	 * Cleared when a page starts and set on a load error, so onPageFinished keeps a failed page
	 * hidden.
	 */
	private boolean isError = false;
	String[] startStr,endStr;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		commonFields = CommonFields.getInstance(getActivity());
		context = getActivity();
		muser = (User) PreferenceUtil.getObject(context, "currentuser",new User());
		Calendar c = Calendar.getInstance();
		// Seven days back gives the start and yesterday gives the end, so the default range spans
		// seven days.
		c.add(Calendar.DATE, -7);
		start = df.format(c.getTime());
		System.out.println("开始时间===="+start);
		Calendar d = Calendar.getInstance();
		d.add(Calendar.DATE, -1);
		end = df.format(d.getTime());
		System.out.println("结束时间==="+end);
		getData();
		dd = new MyStyleDatePicker(context,0,new MyStyleDatePicker.OnDateSetListener() {
			
			@Override
			public void onDateSet(DatePicker mDatePicker,int startYear, int startMonthOfYear, int startDayOfMonth,
					boolean isStartDate) {
				String mo,ri;
				// Pads the zero-based picker month after adding one, so index 8 gives "09" and
				// index 9 gives "10"; days are already one-based, so 7 becomes "07".
				if(startMonthOfYear<9){
					mo="0"+(startMonthOfYear+1);
				}else{
					mo=(startMonthOfYear+1)+"";
				}
				if(startDayOfMonth<=9){
					ri="0"+startDayOfMonth;
				}else{
					ri=startDayOfMonth+"";
				}
				if (isStartDate) {
					start = startYear+"-"+mo+"-"+ri;
					startStr=start.split("-");
					// The picker is given the raw unpadded values, with the month still
					// zero-based.
					dd.setStartDate(startYear+"-"+startMonthOfYear+"-"+startDayOfMonth);
				}else {
					end = startYear+"-"+mo+"-"+ri;
					endStr=end.split("-");
					dd.setEndDate(startYear+"-"+startMonthOfYear+"-"+startDayOfMonth);
					// newStr is the start date moved by seven days through getDateStr, the limit
					// the end date is checked against below.
					String newStr = SystemHelper.getDateStr(start, 7);
					SystemHelper.compareDate(newStr, end);
					// compareDate returning -1 for start against end is what shows the
					// start-after-end message.
					if (SystemHelper.compareDate(start, end)==-1) {
						Toast.makeText(context, "开始时间不能大于结束时间", 1000).show();
					}else if(SystemHelper.compareDate(start, end)!=-1&&SystemHelper.compareDate(newStr, end)!=-1){
						Toast.makeText(context, "时间间隔不能大于7天！", Toast.LENGTH_SHORT).show();
					} else {
						qjweekTime.setText(start + "~" + end);
						url = RequestFactory.Request_URL + "toEcharts3.do?entpId="
								+ DetailsActivity.code + "&timeStart=" + start
								+ "&timeEnd=" + end+"&widthPercent=80&divHeight="+webViewHeight+"&height="+webViewHeight;
						qjView.loadUrl(url);
						dd.dismiss();
						getData();
					}
				}
				
				}
		}, c.get(Calendar.YEAR),c.get(Calendar.MONTH),c.get(Calendar.DAY_OF_MONTH));
					
			
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.fragment_qjd, container, false);
		qjView = (WebView) view.findViewById(R.id.qjdwebView);
		qjView.setBackgroundColor(0);
		qjweekTime = (TextView) view.findViewById(R.id.weekTimeqj);
		qjweekTime.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dd.show();
			}
		});
		qjweekTime.setText(start + "~" + end);
		qjdate = (TextView) view.findViewById(R.id.qjDate);
		jzdate = (TextView) view.findViewById(R.id.jzDate);
		tzdate = (TextView) view.findViewById(R.id.tzDate);
		gzdate = (TextView) view.findViewById(R.id.gzDate);
		
		qjView.getSettings().setJavaScriptEnabled(true);
	
		
//       设置图表高度
		qjView.post(new Runnable() {
		    @Override
		    public void run() {
		    	int h = qjView.getHeight();
		    	webViewHeight = commonFields.px2dip(h);
		    	Log.e("-----", "Height="+webViewHeight);
		        url = RequestFactory.Request_URL + "toEcharts3.do?entpId="
						+ DetailsActivity.code + "&timeStart=" + start
						+ "&timeEnd=" + end+"&widthPercent=80&divHeight="+webViewHeight+"&height="+webViewHeight;
				qjView.loadUrl(url);
		    }
		});
			
		qjView.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				isError = false;
			}
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return super.shouldOverrideUrlLoading(view, url);
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if(!isError)
					qjView.setVisibility(View.VISIBLE);
			}
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// Shows a one-button notice, then hides the WebView; the isError flag set here
				// stops onPageFinished from revealing it again.
				qjView.removeAllViews();
				new AlertDialog.Builder(getActivity(),AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
				.setTitle("提示")
				.setIcon(android.R.drawable.btn_star_big_on)
				.setMessage("加载失败，可能网络不好，请退出，重新加载!")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
					}
				})
				.show();
				isError = true;
				qjView.setVisibility(View.INVISIBLE);
			}
		});
		qjView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {
				// Confirming the result and returning true completes page alerts without the
				// WebView showing its own dialog.
				result.confirm();
				return true;
			}
		});
		return view;
	}
	/**
	 * 请求数据
	 */
	private void getData() {
		RequestParams params = new RequestParams();
		params.put("entpId", DetailsActivity.code);
		params.put("entpName", DetailsActivity.cname);
		 params.put("timeStart", start);
		 params.put("timeEnd", end);
		 params.put("userId", muser.getuId());
		RequestFactory.post("selCleanDayInfo.do", params,
				new JsonHttpResponseHandler() {
					
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						System.out.println("清洁数据===="+response);
						try {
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
						Toast.makeText(getActivity(), "数据加载失败", Toast.LENGTH_SHORT).show();
					}
				

				});
	}
}
