/*
 * Shows a news search screen with three ways to open NewsSearchResultActivity: typing a term and
 * pressing Enter, tapping a hot-term button built from the selFive.do reply, or tapping a saved
 * history or fixed category button. Typed and tapped terms go through search(), which posts the
 * term to hotentrys.do, updates a comma-joined history of at most five short entries in
 * PreferenceUtil, and hands the term on with type "1". Category buttons skip the post and send a
 * fixed code with type "2". The one progress dialog is shared by both network calls and is created
 * in initView, so initView must run before getData or sendData. The bottom bar switches to the
 * app's other main screens.
 */
package com.garbedor.hpzline;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.garbedor.hpzline.http.RequestFactory;
import com.garbedor.hpzline.model.User;
import com.garbedor.hpzline.util.ExitApp;
import com.garbedor.hpzline.util.PreferenceUtil;
import com.garbedor.hpzline.util.ProgressDialog;
import com.garbedor.hpzline.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsSearchActivity extends Activity {
	
	private Button btn_ssxw,btn_zcfg,btn_hbcs,btn_jcpd,btn_jnjp,btn_hblm,btn_hjzz,btn_other;
	/**
	 * Hot terms split from the selFive.do reply; each still carries one extra character at each
	 * end, which addButton strips.
	 */
	private String[] str;
	/**
	 * History entries as loaded at start-up; hisNum is their count and stays 0 when nothing is
	 * stored.
	 */
	private String[] hisStr;
	private int btnNum;
	private int hisNum;
	private LinearLayout pSearch,hisView;
	private EditText searchEdt;
	private PreferenceUtil preferenceUtil;
	private String search;
	private TextView cancle, clear;
	private ImageView clearBtn;
	
	private LinearLayout shouYe, fuWu, ziXun, woDe,guanLi;

	private ImageView newsImg,shouyeImg;
	private TextView newsBtn,shouyeTv;
	
	private String history;
	/**
	 * Live history list that search() and the clear dialog edit; it starts as a copy of hisStr.
	 */
	private List<String> hisList = new ArrayList<String>() ;
	
	/**
	 * Set once an Enter search has fired and cleared on any text change, so one term is searched
	 * only once per edit.
	 */
	private boolean isCf = false;
	
	Dialog dialog;
	
	private User muser;
	
	/**
	 * Stays "0" unless the launching intent has extras; then it takes the "isNews" extra, which
	 * may be null. Every check uses "1".equals, so null is handled.
	 */
	private String isFromNews="0";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		muser = (User) PreferenceUtil.getObject(this, "currentuser",new User());
		setContentView(R.layout.activity_news_search);

		ExitApp.getInstance().addActivity(this);
		ExitApp.getInstance().addNewsActivity(this);

		// The order matters: initView creates the dialog and finds hisView, initData needs hisView
		// for the history buttons, and getData shows the dialog.
		initView();
		initData();
		initMonitor();
		getData();
		setOnClickListener(shouYe, fuWu, ziXun, guanLi,woDe,
				btn_ssxw,btn_zcfg,btn_hbcs,btn_jcpd,btn_hblm, btn_jnjp,
				btn_hjzz,btn_other, cancle, clear, clearBtn);
	}
	
	private void initView(){
		newsImg = (ImageView) findViewById(R.id.zixunImg);
		newsImg.setImageResource(R.drawable.zixun_lan);
		newsBtn = (TextView) findViewById(R.id.zixunTv);
		newsBtn.setTextColor(getResources().getColor(R.color.bottom_selected_text_color));
		
		shouYe = (LinearLayout) findViewById(R.id.bottom1);
		fuWu = (LinearLayout) findViewById(R.id.bottom2);
		ziXun = (LinearLayout) findViewById(R.id.bottom3);
		woDe = (LinearLayout) findViewById(R.id.bottom4);
		guanLi = (LinearLayout) findViewById(R.id.bottom5);

		cancle = (TextView) findViewById(R.id.returnBtn);
		clear = (TextView) findViewById(R.id.clear);
		clearBtn = (ImageView) findViewById(R.id.clearBtn);
		searchEdt = (EditText) findViewById(R.id.searchEdt);
		pSearch = (LinearLayout) findViewById(R.id.peopleSearch);
		hisView = (LinearLayout) findViewById(R.id.hisView);
		btn_ssxw = (Button)findViewById(R.id.news_search_ssxw);
		btn_zcfg = (Button)findViewById(R.id.news_search_zcfg);
		btn_hbcs = (Button)findViewById(R.id.news_search_hbcs);
		btn_jcpd = (Button)findViewById(R.id.news_search_jcpd);
		btn_hblm = (Button)findViewById(R.id.news_search_hblm);
		btn_jnjp = (Button)findViewById(R.id.news_search_jnjp);
		btn_hjzz = (Button)findViewById(R.id.news_search_hjzz);
		btn_other = (Button)findViewById(R.id.news_search_other);
		
		if(getIntent().getExtras()!=null){
			isFromNews = getIntent().getExtras().getString("isNews");
			
		}
		
		dialog = ProgressDialog.showProgressDialog(NewsSearchActivity.this, "数据加载中", false, null);
	
	}

	private void initData() {
		// The stored form is "a,b,c,". split drops the trailing empty piece, so "a,b," gives two
		// entries.
		history = PreferenceUtil.getNewsHistory();
		if(!history.equals("")){
			hisStr = history.split(",");
			hisNum = hisStr .length;
			for(int i = 0; i<hisNum; i++){
				hisList.add(hisStr[i]);
			}
		}
		// Runs even with no history; with hisNum 0 it adds an empty layout.
		addHisButton();
		
		// The filter field is set during instance initialisation, so it already exists when this
		// line runs.
		searchEdt.setFilters(new InputFilter[] { filter });
 		preferenceUtil = new PreferenceUtil(this);
	}
	
	private void initMonitor(){
		searchEdt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				isCf = false;
				// Clearing the field through clearBtn also lands here, so the clear icon stays
				// visible after it empties the text.
				clearBtn.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
 		
 		searchEdt.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Returning false below lets the EditText still handle the key.
				if(keyCode == KeyEvent.KEYCODE_ENTER){
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					//隐藏输入法键盘的方法，第一个参数是软键盘打开方法的，传递一个窗口的令牌就可以了 
					  imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); 
					 String esearch = searchEdt.getText().toString();
					if(esearch.length() == 0){
						Toast.makeText(NewsSearchActivity.this, "请输入搜索内容", 1000).show();
					}else{
						System.out.println("输入数据==="+esearch);
						// A hardware Enter sends both a key-down and a key-up event to this
						// listener, and isCf stops the second one from starting another search.
						if(!isCf){
							search(esearch);
							isCf = true;
						}
						
					}
				}
				return false;
			}
		});
	}
	
	private void search(String ent){
		// Sent for its side effect only: the reply is never read, and this screen finishes before
		// it arrives.
		sendData(ent);
		if(hisList.size()>0){
			for(int i = 0; i<hisList.size();i++){
				if(ent.equals(hisList.get(i))){
					hisList.remove(i);
				}
			}
		}
		// Only terms shorter than 7 characters are kept. With five entries [a,b,c,d,e] and term
		// "f", the oldest entry at index 0 is dropped, giving [b,c,d,e,f]. A longer term is
		// searched but not saved.
		if(hisList.size()<5&&ent.length()<7){
			hisList.add(ent);
		}else if(hisList.size()>=5&&ent.length()<7){
			hisList.remove(0);
			hisList.add(ent);
		}
		
		// Each entry is followed by a comma, so [b,c] is saved as "b,c,", which is the form
		// initData splits.
		String hisString = "";
		for(int i = 0; i<hisList.size(); i++){
			hisString = hisString + hisList.get(i)+",";
		}
		
		PreferenceUtil.saveNewsHistory(hisString);
		Intent intent = new Intent(NewsSearchActivity.this,NewsSearchResultActivity.class);
		intent.putExtra("entry", ent);
		// "1" marks a free-text term. The category buttons send "2" with a numeric code instead.
		intent.putExtra("type", "1");
		if("1".equals(isFromNews)){
			intent.putExtra("isNews", isFromNews);
		}
		startActivity(intent);
		// This screen closes at once, so the dialog sendData showed closes with it.
		dialog.dismiss();
		finish();
		
		
	}
	
	/**
	 * Posts position "5" with the term as entpName. Both callbacks only close the shared dialog.
	 */
	private void sendData(String entry) {
		RequestParams rParams = new RequestParams();
		rParams.put("position", "5");
		rParams.put("entpName", entry);
		dialog.show();
		RequestFactory.post("hotentrys.do", rParams, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				dialog.dismiss();
			}
			
			@Override
			public void onFailure(int statusCode, Throwable e, JSONObject errorResponse) {
				super.onFailure(statusCode, e, errorResponse);
				dialog.dismiss();
			}
		});
		
	}
	
	private void getData() {
		RequestParams rParams = new RequestParams();
		rParams.put("position", "5");
		dialog.show();
		RequestFactory.post("selFive.do", rParams, new JsonHttpResponseHandler() {
			// Starts as "", so if reading "data" throws a JSONException, the check below skips
			// building buttons.
			String s = "";
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				dialog.dismiss();
				try {
					 // Drops the first and last character of the data string. For a value such as
					 // ["x","y"], this gives "x","y", which then splits into "x" and "y" with
					 // their quotes still on.
					 s =response.getString("data").substring(1, response.getString("data").length()-1);
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				if(!"".equals(StringUtil.dealNull(s))){
					str = s.split(",");
					btnNum = str.length;
					addButton();	
				}
			}
			
			@Override
			public void onFailure(int statusCode, Throwable e, JSONObject errorResponse) {
				super.onFailure(statusCode, e, errorResponse);
				dialog.dismiss();
			}
		});
		
	}
	

	@SuppressLint({ "ResourceAsColor", "NewApi" })
	private void addButton(){
		DisplayMetrics dm = new DisplayMetrics();  
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        final int width = dm.widthPixels;  
        final int heightPixels = dm.heightPixels;
		RelativeLayout layout = new RelativeLayout(this);
		final Button[] Btn = new Button[btnNum];
		int j = -1; //设置每个按钮位于第几行
		for(int i=0;i<btnNum;i++){
			Btn[i] = new Button(this);   //创建按钮
			Btn[i].setId(i+100); //给每个按钮添加一个id
			Btn[i].setText(str[i].substring(1, str[i].length()-1));  //设置每个按钮的文本
			Btn[i].setBackgroundResource(R.drawable.shape);
			Btn[i].setTextColor(getResources().getColor(R.color.btn));
			Btn[i].setTextSize(12);
			// Width is (W-150)/3 and height is that times 2/5, in integer pixels. For a screen
			// 1080 px wide: 930/3 = 310 wide and 620/5 = 124 high.
			RelativeLayout.LayoutParams btParams = new RelativeLayout.LayoutParams((width-150)/3, (width-150)/3*2/5); //设置每个按钮的宽和高
			// Every third button starts a new row. j begins at -1, so the first button is in row
			// 0.
			if(i%3==0){
				j++;
			}
			// Column offsets are ((W-50)/3+10)*col+30. For W=1080 this is 353*col+30, giving 30,
			// 383 and 736.
			btParams.leftMargin=((width-50)/3+10)*(i%3)+30;  //设置按钮的左间距
			// Rows are a fixed 130 px apart starting at 20, so 20, 150, 280. This does not scale
			// with the button height computed above.
			btParams.topMargin=j*130+20; //设置每个按钮的上间距
			layout.addView(Btn[i],btParams); //将参数btParams赋值给该替换视图
		}
		pSearch.addView(layout);
		for (int k = 0; k <= Btn.length-1; k++) {
			// The tag stores the array index, so the shared click logic can find which button was
			// tapped.
			Btn[k].setTag(k);
			Btn[k].setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					int i = (Integer) v.getTag();
					search = Btn[i].getText().toString();
					search(search);
				}
			});
		}
		
	}
	
	@SuppressLint("ResourceAsColor")
	private void addHisButton(){
		DisplayMetrics dm = new DisplayMetrics();  
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        final int width = dm.widthPixels;  
        final int heightPixels = dm.heightPixels;
		RelativeLayout layout = new RelativeLayout(this);
		final Button[] Btn = new Button[hisNum];
		int j = -1; //设置每个按钮位于第几行
		for(int i=0;i<hisNum;i++){
			Btn[i] = new Button(this);   //创建按钮
			Btn[i].setId(i+1000); //给每个按钮添加一个id
			Btn[i].setText(hisStr[i]);  //设置每个按钮的文本
			Btn[i].setBackgroundResource(R.drawable.shape);
			Btn[i].setTextColor(getResources().getColor(R.color.btn));
			Btn[i].setTextSize(12);
			RelativeLayout.LayoutParams btParams = new RelativeLayout.LayoutParams((width-150)/3, (width-150)/3*2/5); //设置每个按钮的宽和高
			if(i%3==0){
				j++;
			}
			btParams.leftMargin=((width-50)/3+10)*(i%3)+30;  //设置按钮的左间距
			btParams.topMargin=j*130+20; //设置每个按钮的上间距
			layout.addView(Btn[i],btParams); //将参数btParams赋值给该替换视图
		}
		hisView.addView(layout);
		for (int k = 0; k <= Btn.length-1; k++) {
			Btn[k].setTag(k);
			Btn[k].setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					int i = (Integer) v.getTag();
					search = Btn[i].getText().toString();
					search(search);
				}
			});
		}
		
	}
	
	/**
	 * One listener for the category buttons, the back and clear controls and the bottom bar. It
	 * dispatches on view id.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.news_search_ssxw:
			{
				// Each category case sends a fixed code as entry with type "2" and passes isNews
				// on only when it is "1". Here the code is "1"; the codes run 1, 2, 3, 4, 7, 8, 9,
				// 10.
				Intent intent = new Intent(NewsSearchActivity.this,NewsSearchResultActivity.class);
				intent.putExtra("entry", "1");
				intent.putExtra("type", "2");
				if("1".equals(isFromNews)){
					intent.putExtra("isNews", isFromNews);
				}
				startActivity(intent);
				finish();
				// Passing 0 for both animations switches screens without a transition.
				overridePendingTransition(0, 0);
				break;
			}
				
			case R.id.news_search_zcfg:
			{
				Intent intent = new Intent(NewsSearchActivity.this,NewsSearchResultActivity.class);
				intent.putExtra("entry", "2");
				intent.putExtra("type", "2");
				if("1".equals(isFromNews)){
					intent.putExtra("isNews", isFromNews);
				}
				startActivity(intent);
				finish();
				overridePendingTransition(0, 0);
				break;
			}
				
			case R.id.news_search_hbcs:
			{
				Intent intent = new Intent(NewsSearchActivity.this,NewsSearchResultActivity.class);
				intent.putExtra("entry", "3");
				intent.putExtra("type", "2");
				if("1".equals(isFromNews)){
					intent.putExtra("isNews", isFromNews);
				}
				startActivity(intent);
				finish();
				overridePendingTransition(0, 0);
				break;
			}
				
			case R.id.news_search_jcpd:
			{
				Intent intent = new Intent(NewsSearchActivity.this,NewsSearchResultActivity.class);
				intent.putExtra("entry", "4");
				intent.putExtra("type", "2");
				if("1".equals(isFromNews)){
					intent.putExtra("isNews", isFromNews);
				}
				startActivity(intent);
				finish();
				overridePendingTransition(0, 0);
				break;
			}
				
			case R.id.news_search_hblm:
			{
				Intent intent = new Intent(NewsSearchActivity.this,NewsSearchResultActivity.class);
				intent.putExtra("entry", "7");
				intent.putExtra("type", "2");
				if("1".equals(isFromNews)){
					intent.putExtra("isNews", isFromNews);
				}
				startActivity(intent);
				finish();
				overridePendingTransition(0, 0);
				break;
			}
				
			case R.id.news_search_jnjp:
			{
				Intent intent = new Intent(NewsSearchActivity.this,NewsSearchResultActivity.class);
				intent.putExtra("entry", "8");
				intent.putExtra("type", "2");
				if("1".equals(isFromNews)){
					intent.putExtra("isNews", isFromNews);
				}
				startActivity(intent);
				finish();
				overridePendingTransition(0, 0);
				break;
			}
				
			case R.id.news_search_hjzz:
			{
				Intent intent = new Intent(NewsSearchActivity.this,NewsSearchResultActivity.class);
				intent.putExtra("entry", "9");
				intent.putExtra("type", "2");
				if("1".equals(isFromNews)){
					intent.putExtra("isNews", isFromNews);
				}
				startActivity(intent);
				finish();
				overridePendingTransition(0, 0);
				break;
			}
			
			case R.id.news_search_other:
			{
				Intent intent = new Intent(NewsSearchActivity.this,NewsSearchResultActivity.class);
				intent.putExtra("entry", "10");
				intent.putExtra("type", "2");
				if("1".equals(isFromNews)){
					intent.putExtra("isNews", isFromNews);
				}
				startActivity(intent);
				finish();
				overridePendingTransition(0, 0);
				break;
			}
			case R.id.returnBtn:
				finish();
				break;
				
			case R.id.clear:
			
			// The confirmation dialog appears only when there is history to clear. Tapping clear
			// with an empty list does nothing.
			if(hisList.size()>0){
				AlertDialog mAlertDialog = new AlertDialog.Builder(NewsSearchActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
				.setTitle("提示")
				.setIcon(android.R.drawable.btn_star_big_on)
				.setMessage("您确定要清空搜索记录吗？")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
					
							public void onClick(DialogInterface dialog,
									int which) {
								// Clears the stored history, the history buttons and the live list
								// together, so later searches build on an empty history.
								PreferenceUtil.clearNewsHistory();
								hisView.removeAllViews();
								hisList.clear();
							}
						})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							// The empty handler still closes the dialog, because AlertDialog
							// buttons dismiss it on their own.
							public void onClick(DialogInterface dialog,
									int whichButton) {

							}
						}).create();
				mAlertDialog.show();
			}
				
			break;
			case R.id.clearBtn:
				// Setting the text fires onTextChanged, which also resets isCf.
				searchEdt.setText("");
				
			break;
			case R.id.bottom1:
			{
				Intent homeIntent = new Intent();
				// Users with role "3" and manage number "1" go to SingleRestaurantDetailsActivity.
				// Everyone else goes to ShouYActivity.
				if("3".equals(muser.getRoleId())&&"1".equals(muser.getManageNum())){
					homeIntent.setClass(NewsSearchActivity.this, SingleRestaurantDetailsActivity.class);
				}else{
					homeIntent.setClass(NewsSearchActivity.this, ShouYActivity.class);
				}
				startActivity(homeIntent);
				finish();
				overridePendingTransition(0, 0);
				break;
			}
				
			case R.id.bottom2:
			{
				Intent serviceIntent = new Intent(NewsSearchActivity.this, ServiceActivity.class);
				startActivity(serviceIntent);
				finish();
				overridePendingTransition(0, 0);
				break;
			}
				
			case R.id.bottom5:
			{
				// Unlike the other bottom tabs, this one does not finish, so this screen stays on
				// the back stack. bottom3 is registered but has no case, so tapping it does
				// nothing.
				Intent guanIntent = new Intent(NewsSearchActivity.this, ManageActivity.class);
				startActivity(guanIntent);
				overridePendingTransition(0, 0);
				break;
			}
				
			case R.id.bottom4:
			{
				Intent myIntent = new Intent(NewsSearchActivity.this, MyActivity.class);
				startActivity(myIntent);
				finish();
				overridePendingTransition(0, 0);
				break;
			}
			default:
				break;
			}
		}
	};
	
	/**
	 * Attaches the shared onClickListener to each view passed in.
	 */
	private void setOnClickListener(View... views) {
		for (View view : views) {
			view.setOnClickListener(onClickListener);
		}
	}

	@Override
	protected void onDestroy() {
		// Removes this screen from both ExitApp lists before the platform tears it down, matching
		// the two adds in onCreate.
		ExitApp.getInstance().removeActivity(this);
		ExitApp.getInstance().removeNewsActivity(this);
		super.onDestroy();
	}
	
	// EditText输入空格过滤
	private InputFilter filter = new InputFilter() {
		// Rejects only a source of exactly one space, such as a typed space. Pasted text
		// containing spaces is not exactly " ", so it is kept. Returning "" discards the input and
		// returning null keeps it unchanged.
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {
			if (source.equals(" ")) {
				return "";
			}
			return null;
		}

	};
}
