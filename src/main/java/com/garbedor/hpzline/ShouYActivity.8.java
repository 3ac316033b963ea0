package com.garbedor.hpzline;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.garbedor.hpzline.adapter.ShouYAdapter;
import com.garbedor.hpzline.http.RequestFactory;
import com.garbedor.hpzline.model.User;
import com.garbedor.hpzline.util.CommonFields;
import com.garbedor.hpzline.util.ExitApp;
import com.garbedor.hpzline.util.HttpResponseHandler;
import com.garbedor.hpzline.util.PreferenceUtil;
import com.garbedor.hpzline.util.StringUtil;
import com.garbedor.hpzline.util.SystemConstant;

import java.lang.reflect.Method;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home screen showing cleaning-status counts as a chart above a pull-to-refresh list; it switches
 * between a large chart with a short list and a small chart with a full-height list.
 */
public class ShouYActivity extends Activity implements PullToRefreshBase.OnRefreshListener2<ListView>{
	
	private CommonFields commonFields;
	private LinearLayout.LayoutParams chart_lp;
	private LinearLayout.LayoutParams pull_lp;
	private LinearLayout home_page_ll;
	private LinearLayout chartSmall;
	
	private LinearLayout chart_ll;
	private LinearLayout pull_refresh_list_ll;
	
	private PullToRefreshListView pListView;
	/**
	 * Paging values are kept as strings because they are passed to RequestParams as they are.
	 */
	private String startIndex = "0";
	private String pageSize = "10";
	/**
	 * The status filter sent to the server; setSelected maps "0" to the qj circle, so that circle
	 * is highlighted at first.
	 */
	private String cleanType = "0";
	private int allNum = 0;
	private int wsj_num = 0;
	private int qj_num = 0;
	private int jz_num = 0;
	private int tz_num = 0;
	private int gz_num = 0;
	private int yty_num = 0;
	private int wxz_num = 0;
	private int wkz_num = 0;
	private int wxb_num;
	private int index;
	
	/**
	 * "0" means the big chart is shown and list pulling is disabled; "1" means the small chart is
	 * shown and pulling works in both directions.
	 */
	private String isShowBigChart = "0";
	private LinearLayout big_wsj_ll;
	private LinearLayout big_qj_ll;
	private LinearLayout big_jz_ll;
	private LinearLayout big_tz_ll;
	private LinearLayout big_gz_ll;
	private LinearLayout big_yty_ll;
	private LinearLayout big_wxz_ll;
	private LinearLayout big_wkz_ll;
	private LinearLayout big_wxb_ll;
	
	private JSONArray sydata = new JSONArray();
	private User muser;
	private JSONObject resultJson = null;
	/**
	 * Page counter for pull-up paging; getListData and pull-down reset it to "0".
	 */
	private String sindex = "0";
	private ShouYAdapter sAdapter;
	Dialog dialog;
	private Handler mHandler;
	float y1;
	float y2;
	
	/**
	 * Reloads the first page and all status counts for the current cleanType, so the paging
	 * counter starts over.
	 */
	private void getListData(){
		sindex = "0";
		
		mHandler.sendEmptyMessage(100);
		RequestParams params = new RequestParams();
		
		params.put("startIndex", startIndex);
		params.put("pageSize", pageSize);
		params.put("userId", PreferenceUtil.getUserName());
		
		// Role "7" sends source "app" and picks a mohu value from a fixed set of realname codes;
		// any other code sends no mohu. Role "3" filters by the user's own name as contTel
		// instead.
		if("7".equals(muser.getRoleId())){
			params.put("source", "app");
			if(("TGL").equals(muser.getuRealname())){
				params.put("mohu", "广聆");
			}else if(("TQD").equals(muser.getuRealname())){
				params.put("mohu", "乾铎");
			}else if(("TZY").equals(muser.getuRealname())){
				params.put("mohu", "中映");
			}else if(("TQS").equals(muser.getuRealname())){
				params.put("mohu", "勤世");
			}else if(("TFC").equals(muser.getuRealname())){
				params.put("mohu", "富程");
			}else if(("TZB").equals(muser.getuRealname())){
				params.put("mohu", "政宝");
			}else if(("TPE").equals(muser.getuRealname())){
				params.put("mohu", "普恩");
			}
		}else if("3".equals(muser.getRoleId())){
			params.put("contTel", muser.getUserName());
		}
		params.put("cleanType", cleanType);
		RequestFactory.post("YYZS100Fix.do", 
				params, new JsonHttpResponseHandler(){@
			Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					resultJson = response;
					// Reset first, so a missing or empty "data" clears the list instead of keeping
					// rows from the previous filter.
					sydata = new JSONArray();
					if(response.has("data")&&!"".equals(StringUtil.dealEmpty(response.getString("data")))){
						sydata = response.getJSONArray("data");
					}
					// getInt throws JSONException when a key is missing, which jumps to the catch
					// block before the adapter is updated or the dialog is closed there.
					index = response.getInt("count");
					wsj_num = response.getInt("clean_wsj");
					qj_num = response.getInt("clean_qj");
					tz_num = response.getInt("clean_tz");
					jz_num = response.getInt("clean_jz");
					gz_num = response.getInt("clean_gz");
					yty_num = response.getInt("clean_yty");
					wxz_num = response.getInt("clean_wxz");
					wkz_num = response.getInt("clean_wkz");
					wxb_num = response.getInt("clean_wxb");
					// Total of the nine counts; for example wsj 2, qj 5 and the rest 0 give 7.
					allNum = wsj_num + qj_num +  jz_num +tz_num + gz_num + yty_num + wxz_num + wkz_num + wxb_num;
					sAdapter.setData(sydata);
					sAdapter.notifyDataSetChanged();
					dialog.dismiss();
					
					// -1 marks a count absent from the response; the chart message is sent only
					// when all nine are present.
					int wsj_num_temp = -1;
					int qj_num_temp = -1;
					int jz_num_temp = -1;
					int tz_num_temp = -1;
					int gz_num_temp = -1;
					int yty_num_temp = -1;
					int wxz_num_temp = -1;
					int wkz_num_temp = -1;
					int wxb_num_temp = -1;
					
					if(response.has("clean_jz")){
						jz_num_temp = response.getInt("clean_jz");
					}
					if(response.has("clean_tz")){
						tz_num_temp = response.getInt("clean_tz");
					}
					if(response.has("clean_qj")){
						qj_num_temp = response.getInt("clean_qj");
					}
					if(response.has("clean_wsj")){
						wsj_num_temp = response.getInt("clean_wsj");
					}
					if(response.has("clean_gz")){
						gz_num_temp = response.getInt("clean_gz");
					}
					if(response.has("clean_yty")){
						yty_num_temp = response.getInt("clean_yty");
					}
					if(response.has("clean_wxz")){
						wxz_num_temp = response.getInt("clean_wxz");
					}
					if(response.has("clean_wkz")){
						wkz_num_temp = response.getInt("clean_wkz");
					}
					if(response.has("clean_wxb")){
						wxb_num_temp = response.getInt("clean_wxb");
					}
					
					if(wsj_num_temp != -1 && qj_num_temp != -1 && jz_num_temp != -1 && tz_num_temp != -1 && gz_num_temp!= -1 
							&& yty_num_temp != -1 && wxz_num_temp != -1 && wkz_num_temp != -1 && wxb_num_temp != -1){
						wsj_num = wsj_num_temp;
						qj_num = qj_num_temp;
						jz_num = jz_num_temp;
						tz_num = tz_num_temp;
						gz_num = gz_num_temp;
						yty_num = yty_num_temp;
						wkz_num = wkz_num_temp;
						wxz_num = wxz_num_temp;
						wxb_num = wxb_num_temp;
						
						// Message 1 redraws the big chart and message 3 the small one, matching
						// the view that is currently shown.
						if("0".equals(isShowBigChart)){
							mHandler.sendEmptyMessage(1);
						}else{
							mHandler.sendEmptyMessage(3);
						}
					}
				} catch (JSONException e) {
					// Closes the dialog and refreshes the list with whatever sydata holds at the
					// time of the failure.
					dialog.dismiss();
					e.printStackTrace();
					Toast.makeText(ShouYActivity.this, "暂无该类别数据！", Toast.LENGTH_SHORT).show();
					sAdapter.setData(sydata);
					sAdapter.notifyDataSetChanged();
				}
			}
			
			@Override
			public void onFailure(int statusCode, Throwable e,
					JSONObject errorResponse) {
				super.onFailure(statusCode, e, errorResponse);
				// Wrapped so that a failure while closing the dialog or showing the toast does not
				// escape the HTTP callback.
				try {
					dialog.dismiss();
					Toast.makeText(ShouYActivity.this, "请检查网络!", 1000).show();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
			
		});		
	}
	private GestureDetector unitDetector;
	private ImageView mapBtn;
	private ImageView searchBtn;
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		sindex = "0";
		
        new GetDataTask().execute();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Moves to the next page, for example "2" becomes "3".
		sindex = (Integer.valueOf(sindex) + Integer.valueOf("1"))+"";
		
		new GetDataTask2().execute();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean onKeyDownRef = false;
		// A repeat count of 0 ignores auto-repeat while the key is held, so one long press cannot
		// exit.
		if ((keyCode == android.view.KeyEvent.KEYCODE_BACK )  &&  (event.getRepeatCount() == 0) ){
			long lastDownTime = SystemConstant.onKeyDownTime;
			// The time is static in SystemConstant, so a press recorded anywhere else counts
			// toward the window. Presses at 0 ms and 1500 ms exit; presses at 0 ms and 2500 ms
			// only show the hint again.
			SystemConstant.onKeyDownTime = System.currentTimeMillis();
			if(SystemConstant.onKeyDownTime - lastDownTime < 2000){
				ExitApp.getInstance().exit();
			}else{
				Toast.makeText(ShouYActivity.this, "再按一次退出系统", Toast.LENGTH_SHORT).show();
			}
			onKeyDownRef = true;
		}else{
			onKeyDownRef = super.onKeyDown(keyCode, event);
		}
		return onKeyDownRef;
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	
	/**
	 * yes "0" reports a cancel and any other value reports a follow. Results are posted to the UI
	 * thread because the toasts must be shown there.
	 */
	private void notice(final String id,final String yes){
		String ip = commonFields.getURL("URL_SHOUYE_ITEM_NOTICE");
		RequestParams params = new RequestParams();
		try {
			params.put("entpId", id);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(ip,params,new HttpResponseHandler(ShouYActivity.this, null) {
			@Override
			public void success(JSONObject jsonObject) {
				try {
					String result = jsonObject.getString("result");
					if("success".equals(result)){
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								if("0".equals(yes)){
									Toast.makeText(ShouYActivity.this, "取消成功!", Toast.LENGTH_SHORT).show();
								}else{
									Toast.makeText(ShouYActivity.this, "关注成功！", Toast.LENGTH_SHORT).show();
								}
							}
						});
					}else{
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(ShouYActivity.this, "返回错误", Toast.LENGTH_SHORT).show();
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
						Toast.makeText(ShouYActivity.this, "网络异常，请检查后重试", Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
	}
	
	private void setPullListener() {
		// Only onFling reports the gesture as handled; the other callbacks return false.
		unitDetector = new GestureDetector(this,new GestureDetector.OnGestureListener(){

					@Override
					public boolean onDown(MotionEvent e) {
						return false;
					}

					@Override
					public void onShowPress(MotionEvent e) {}

					@Override
					public boolean onSingleTapUp(MotionEvent e) {return false;}

					@Override
					public boolean onScroll(MotionEvent e1, MotionEvent e2,
							float distanceX, float distanceY) {
						return false;
					}

					@Override
					public void onLongPress(MotionEvent e) {}

					@Override
					public boolean onFling(MotionEvent e1, MotionEvent e2,
							float velocityX, float velocityY) {
						return true;
					}});
		
		// Returning true consumes every touch on the list container, so it only feeds the
		// detector.
		pull_refresh_list_ll.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				unitDetector.onTouchEvent(event);
				return true;
			}
		});
		
		pListView.getRefreshableView().setOnTouchListener(new View.OnTouchListener() {
            
            int slop;
            float x1,x2,y1,y2;
			{
				slop = ViewConfiguration.get(ShouYActivity.this)
					.getScaledTouchSlop();
			}
			
			// While the big chart is shown, moves and swipes beyond the touch slop go to the gesture detector
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.performClick();
		        // The start point is recorded here, but DOWN still falls through to return false
		        // so the list keeps normal tap and scroll handling.
		        if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					x1 = event.getX();
					y1 = event.getY();
				}

				if(event.getAction() == MotionEvent.ACTION_UP){
					x2 = event.getX();   
					y2 = event.getY();   
					if (Math.abs(x2 - x1) > slop || Math.abs(y2 - y1) > slop)   
					{
						if("0".equals(isShowBigChart)){
							unitDetector.onTouchEvent(event);
					        return true;
						}
					}
				}
				
				
				// While the big chart is shown, moves are consumed, so the list itself does not
				// scroll. While the small chart is shown, moves go to the list.
				if(event.getAction() == MotionEvent.ACTION_MOVE){
					if("0".equals(isShowBigChart)){
						unitDetector.onTouchEvent(event);
					}else{
						return false;
					}
				}else{
					return false;
				}
				return true;
			}
		});
		
	}
	
	
	
	/**
	 * true shows the big chart (flag "0", pulling disabled, chart takes the remaining space, list
	 * fixed at 100dp). false shows the small chart (flag "1", pulling in both directions, chart
	 * fixed at 165dp, list fills the rest).
	 */
	private void showBigView(boolean isShowBig){
		if(isShowBig){
			home_page_ll.setVisibility(View.VISIBLE);
			chartSmall.setVisibility(View.GONE);
			mHandler.sendEmptyMessage(1);
			isShowBigChart = "0";
			// setSelection is skipped when there are no rows to scroll to.
			if(sydata.length()>0){
				pListView.getRefreshableView().setSelection(0);
			}
			
			if("0".equals(isShowBigChart)){
				pListView.setMode(PullToRefreshBase.Mode.DISABLED);
			}
			// The casts require both views to sit in a LinearLayout. A height of 0 with weight 1
			// lets the weight decide the size.
			chart_lp = (LinearLayout.LayoutParams) chart_ll.getLayoutParams();
			chart_lp.height = commonFields.dip2px(0);
			chart_lp.weight = 1;
			chart_ll.setLayoutParams(chart_lp);
			
			pull_lp = (LinearLayout.LayoutParams) pull_refresh_list_ll.getLayoutParams();
			pull_lp.height = commonFields.dip2px(100);
			pull_lp.weight = 0;
			pull_refresh_list_ll.setLayoutParams(pull_lp);
			
			// Every circle is reset before setSelected highlights the one for cleanType, so only
			// one appears selected.
			initToNormalColor();
			setSelected();
		}else{
			home_page_ll.setVisibility(View.GONE);
			chartSmall.setVisibility(View.VISIBLE);
			mHandler.sendEmptyMessage(3);
			isShowBigChart = "1";
			
			if("1".equals(isShowBigChart)){
				pListView.setMode(PullToRefreshBase.Mode.BOTH);
			}
			
			chart_lp = (LinearLayout.LayoutParams) chart_ll.getLayoutParams();
			chart_lp.height = commonFields.dip2px(165);
			chart_lp.weight = 0;
			chart_ll.setLayoutParams(chart_lp);
			
			pull_lp = (LinearLayout.LayoutParams) pull_refresh_list_ll.getLayoutParams();
			pull_lp.height = commonFields.dip2px(0);
			pull_lp.weight = 1;
			pull_refresh_list_ll.setLayoutParams(pull_lp);
			
		}
	}
	
	// Reads the real display width through reflection on Display.getRealMetrics
	private int getHasVirtualKey() { 
		// Stays 0 if the reflective call fails, so callers get 0 instead of an exception.
		int dpi = 0; 
		Display display = getWindowManager().getDefaultDisplay(); 
		DisplayMetrics dm = new DisplayMetrics(); 
		@SuppressWarnings("rawtypes") 
		Class c; 
		try { 
		       c = Class.forName("android.view.Display"); 
		       @SuppressWarnings("unchecked") 
		       Method method = c.getMethod("getRealMetrics", DisplayMetrics.class); 
		       method.invoke(display, dm); 
		       dpi = dm.widthPixels;	       
		}catch(Exception e) { 
		       e.printStackTrace(); 
		} 
		  
		return dpi; 
	}
	private void initToNormalColor(){
		big_qj_ll.setBackgroundResource(R.drawable.home_big_circle_qj_background_normal);
		big_wsj_ll.setBackgroundResource(R.drawable.home_big_circle_wsj_background);
		big_jz_ll.setBackgroundResource(R.drawable.home_big_circle_jz_background_normal);
		big_tz_ll.setBackgroundResource(R.drawable.home_big_circle_tz_background_normal);
		big_wkz_ll.setBackgroundResource(R.drawable.home_big_circle_wkz_background_normal);
		big_wxz_ll.setBackgroundResource(R.drawable.home_big_circle_wxz_background_normal);
		big_yty_ll.setBackgroundResource(R.drawable.home_big_circle_yty_background_normal);
		big_gz_ll.setBackgroundResource(R.drawable.home_big_circle_gz_background_normal);
		big_wxb_ll.setBackgroundResource(R.drawable.home_big_circle_wxb_background_normal);
	}
	/**
	 * Highlights only while the big chart is shown. cleanType values with no branch here, such as
	 * "3" or "4", leave every circle unselected.
	 */
	private void setSelected(){
		try {
			if("0".equals(isShowBigChart)){
				if("-1".equals(cleanType)){
					big_wsj_ll.setBackgroundResource(R.drawable.home_big_circle_wsj_background_selected);
				}else if("0".equals(cleanType)){
					big_qj_ll.setBackgroundResource(R.drawable.home_big_circle_qj_background_selected);
				}else if("1".equals(cleanType)){
					big_jz_ll.setBackgroundResource(R.drawable.home_big_circle_jz_background_selected);
				}else if("2".equals(cleanType)){
					big_tz_ll.setBackgroundResource(R.drawable.home_big_circle_tz_background_selected);
				}else if("5".equals(cleanType)){
					big_gz_ll.setBackgroundResource(R.drawable.home_big_circle_gz_background_selected);
				}else if("6".equals(cleanType)){
					big_yty_ll.setBackgroundResource(R.drawable.home_big_circle_yty_background_selected);
				}else if("7".equals(cleanType)){
					big_wxz_ll.setBackgroundResource(R.drawable.home_big_circle_wxz_background_selected);
				}else if("8".equals(cleanType)){
					big_wkz_ll.setBackgroundResource(R.drawable.home_big_circle_wkz_background_selected);
				}else if("9".equals(cleanType)){
					big_wxb_ll.setBackgroundResource(R.drawable.home_big_circle_wxb_background_selected);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onDestroy() {
		ExitApp.getInstance().removeActivity(this);
		super.onDestroy();
	}

	private class Click implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			Intent intent;
			switch (arg0.getId()) {
			case R.id.mapBtn:
				intent = new Intent(ShouYActivity.this, MapActivity.class);
				startActivity(intent);
				// Called right after startActivity so the tab switch has no transition animation.
				ShouYActivity.this.overridePendingTransition(0, 0);
				break;
				
			case R.id.searchBtn:
				intent = new Intent(ShouYActivity.this, SearchActivity.class);
				startActivity(intent);
				ShouYActivity.this.overridePendingTransition(0, 0);
				break;
			
			case R.id.bottom2:
				intent = new Intent(ShouYActivity.this, ServiceActivity.class);
				startActivity(intent);
				ShouYActivity.this.overridePendingTransition(0, 0);
				break;
				
			case R.id.bottom3:
				intent = new Intent(ShouYActivity.this, NewsActivity.class);
				startActivity(intent);
				ShouYActivity.this.overridePendingTransition(0, 0);
				break;
				
			case R.id.bottom5:
				intent = new Intent(ShouYActivity.this, ManageActivity.class);
				startActivity(intent);
				ShouYActivity.this.overridePendingTransition(0, 0);
				break;
				
			case R.id.bottom4:
				intent = new Intent(ShouYActivity.this, MyActivity.class);
				startActivity(intent);
				ShouYActivity.this.overridePendingTransition(0, 0);
				break;
				
				default:
					break;
			}
		}
	}
	
}
