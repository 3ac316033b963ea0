/*
 * Displays an enterprise's running-state chart in a JavaScript-enabled WebView, with two
 * total-time values from a JSON request, over a date range that starts as the seven days ending
 * yesterday. onCreate computes start and end, fires getData and creates the date picker whose
 * end-date callback validates the range through SystemHelper and reloads the chart URL and totals.
 * onCreateView binds the views and defers the first chart load until after layout, when the
 * WebView height is known. Three helper methods at the end measure the screen and the WebView, and
 * none of them is called within this class.
 */
package com.rennolor.hpzline.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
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

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 运行状态--图表
 */
public class YunxztFragment extends BaseFragment{
	private WebView yxView;
	private String url ;
	private TextView weekTim;
	private TextView jhqzsc;
	private TextView fjzsc;
	/**
	 * Loaded from preferences by key "currentuser", falling back to a fresh User; its uId goes
	 * into every getData request.
	 */
	private User muser;
	
	Context context;
	MyStyleDatePicker dd;
	
	/**
	 * Formats start and end as yyyy-MM-dd, matching the strings assembled manually in onDateSet.
	 */
	SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
	private String endData; 
	private String startData;
	private String start;
	private String end;
	String[] startStr;
	String[] endStr;
	private CommonFields commonFields;
	/**
	 * The dp height added to each chart URL. It is 0 until the runnable posted in onCreateView
	 * runs.
	 */
	private int webViewHeight = 0;
	/**
	 * Becomes true on the first load error and is not reset, which keeps onPageFinished from
	 * showing the WebView again afterwards.
	 */
	private boolean isError = false;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		commonFields = CommonFields.getInstance(getActivity());
		context =getActivity();
		muser =(User) PreferenceUtil.getObject(context, "currentuser", new User());
		
		// start is 7 days back and end is 1 day back, so the range is the week ending yesterday.
		// The picker's initial year, month and day come from c, the start date.
		Calendar c = Calendar.getInstance();
	    c.add( Calendar.DATE, -7 );
	    start = df.format(c.getTime());
	    System.out.println("开始时间===="+start);
	    
		Calendar d = Calendar.getInstance();
	    d.add( Calendar.DATE, -1 );
	    end = df.format(d.getTime());
	    System.out.println("结束时间==="+end);
	    // getData is called before the label views exist; it depends on its asynchronous success
	    // callback firing after onCreateView has assigned jhqzsc and fjzsc.
	    getData();
	    
		dd = new MyStyleDatePicker(context, 0,new MyStyleDatePicker.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker mDatePicker, int startYear,
					int startMonthOfYear, int startDayOfMonth,
					boolean isStartDate) {
				
				String mo;
				String ri;
				// Converts the zero-based month to a two-digit month: index 8 gives "09" and index
				// 11 gives "12". Days under 10 get a leading zero, such as 3 becoming "03".
				if (startMonthOfYear < 9) {  
		              mo = "0" + (startMonthOfYear + 1);  
		            } else {  
		              mo =  (startMonthOfYear + 1)+"";  
		            }
				if (startDayOfMonth <=9) {  
					ri = "0" + startDayOfMonth;  
		            } else {  
		              ri = startDayOfMonth+""; 
		            }
				
				// Picking a start date only stores it. The checks and reloads happen on the
				// end-date pick, which reads the current start.
				if (isStartDate) {
				start = startYear+"-"+mo+"-"+ri;
				startStr = start.split("-");
				// The picker gets the raw values without padding: index 0, day 4 becomes "-0-4",
				// unlike start's "-01-04".
				dd.setStartDate(startYear+"-"+startMonthOfYear+"-"+startDayOfMonth);
				} else {
					end = startYear+"-"+mo+"-"+ri;
					endStr = end.split("-");
					dd.setEndDate(startYear+"-"+startMonthOfYear+"-"+startDayOfMonth);
					System.out.println("时间===="+start.split("-")[0]+"="+endStr[0]);
					
					String lastWeekTime = SystemHelper.getDateStr(start, 7);
					SystemHelper.compareDate(lastWeekTime, end);
					// compareDate returning -1 rejects the pick as start after end. The range
					// passes only if comparing lastWeekTime to end also yields -1.
					if (SystemHelper.compareDate(start,end) ==-1) {
						Toast.makeText(context, "开始时间不能大于结束时间", 1000).show();
					}else if (SystemHelper.compareDate(start, end) !=-1 && SystemHelper.compareDate(lastWeekTime, end) !=-1) {
						Toast.makeText(context, "时间间隔不能大于7天！", Toast.LENGTH_SHORT).show();
					}else {
						// Success path: the label, chart and totals switch to the new range, and
						// the picker closes. On the toast branches it stays open.
						weekTim.setText(start+"~"+end);
			
						url = RequestFactory.Request_URL + "toEcharts2.do?" 
						+ "entpId="+ DetailsActivity.code + "&timeStart=" + start+ "&timeEnd="+end+"&width=90&height="+webViewHeight;
						yxView.loadUrl(url);
						dd.dismiss();
						getData();
					}
					
				}
			}

			
		}, c.get(Calendar.YEAR),  c.get(Calendar.MONTH),  c.get(Calendar.DAY_OF_MONTH));
		
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_yxzt, container, false);
		
		yxView = (WebView) view.findViewById(R.id.yxwebView);
		yxView.setBackgroundColor(0);
		weekTim = (TextView) view.findViewById(R.id.weekTime);
		weekTim.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dd.show();
				
			}
		});
		// Shows the default range until a pick replaces it.
		weekTim.setText(start+"~"+end);
		
		jhqzsc = (TextView) view.findViewById(R.id.yxjhqsc);
		fjzsc = (TextView) view.findViewById(R.id.yxfjsc);
		
		yxView.getSettings().setJavaScriptEnabled(true);
		//布局完成后获得yxView的高度，再加载图表
		yxView.post(new Runnable() {
			public void run() {
				// Measured after layout, which is why this is posted rather than run inline. The
				// pixel height is converted to dp by commonFields.px2dip.
				int h = yxView.getHeight();
				webViewHeight = commonFields.px2dip(h);
				Log.e("-----", "Height="+webViewHeight);
				// Builds the chart URL from DetailsActivity.code, start, end, width 90 and the dp
				// height. Accepted picks rebuild it in the same format.
				url = RequestFactory.Request_URL + "toEcharts2.do?" 
						+ "entpId="+ DetailsActivity.code + "&timeStart=" + start+ "&timeEnd="+end+"&width=90&height="+webViewHeight;
						yxView.loadUrl(url);
			}
		});

		System.out.println("weburl ============"+url);
		
		yxView.setWebViewClient(new WebViewClient() {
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
				if (!isError) {
					yxView.setVisibility(View.VISIBLE);
				}
				

			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// Removes child views and shows an alert whose button does nothing but close it.
				// It then sets isError and makes the WebView invisible.
				yxView.removeAllViews();
				new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("提示")
				.setIcon(android.R.drawable.btn_star_big_on)
				.setMessage("加载失败，可能网络不好，请退出，重新加载!")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				})
				.show();
				isError = true;
				yxView.setVisibility(View.INVISIBLE);

			}
		});

		yxView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {
				// NO OP to not display "Message from Server" dialog
				result.confirm();
				return true;
			}
		});
		return view;
	}

	/**
	 * Sends the enterprise code and name from DetailsActivity, start, end and the user id to
	 * selRunningState.do. The response's jhqTotalTime and fjTotalTime fill the two labels; a
	 * missing key throws JSONException, which is printed.
	 */
	private void getData() {
		RequestParams params = new RequestParams() ;
		params.put("entpId", DetailsActivity.code);
		params.put("entpNam", DetailsActivity.cname);
		params.put("timeStart", start);
		params.put("timeEnd", end);
		params.put("userId", muser.getuId());
		RequestFactory.post("selRunningState" +".do",params, new JsonHttpResponseHandler(){
			public void onSuccess(int statusCode,
					Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				System.out.println("运行状态数据====="+response);
				try {
					jhqzsc.setText(response.getString("jhqTotalTime"));
					fjzsc.setText(response.getString("fjTotalTime"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			public void onFailure(int statusCode, Throwable e,
					JSONObject errorResponse) {
				super.onFailure(statusCode, e, errorResponse);
				
				// A failed request only shows a toast, leaving both labels as they were.
				Toast.makeText(getActivity(), "数据加载失败", Toast.LENGTH_SHORT).show();
				
			
			}
		});
	}
	
	    /**
	     * Display.getHeight reports the height available to the app, which leaves out system bars
	     * such as on-screen navigation keys.
	     */
	    public int getAvailableScreenHeight() {
	       // getActivity() must be non-null, so this works only while the fragment is attached.
	       return getActivity().getWindowManager().getDefaultDisplay().getHeight();
	    }


	    /**
	     * Calls Display.getRealMetrics through reflection and returns heightPixels. Any exception,
	     * such as the method not being found, is printed and the result stays 0.
	     */
	    private int getRealScreenHeight() {
	        int height = 0;
	        Display display = getActivity().getWindowManager().getDefaultDisplay();
	        DisplayMetrics dm = new DisplayMetrics();
	        Class<?> c ;
	        try {
	            c = Class.forName("android.view.Display");

	            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
	            method.invoke(display, dm);
	            height = dm.heightPixels;
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        return height;
	    }

	    /**
	     * UNSPECIFIED specs let the WebView report the height it wants for its content rather than
	     * its laid-out size.
	     */
	    private int getWebViewHeight() {
	        // Both specs are UNSPECIFIED with size 0, so the measured height depends on the
	        // WebView's content rather than its parent.
	        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
	        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
	        yxView.measure(w, h);
	        // Returned in pixels, unlike webViewHeight, which onCreateView converts to dp.
	        return yxView.getMeasuredHeight();
	    }


	
}
