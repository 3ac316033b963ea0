package com.garbedor.hpzline;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.garbedor.hpzline.util.CircleBar;
import com.garbedor.hpzline.util.CommonFields;
import com.garbedor.hpzline.util.StringUtil;

/**
 * Activity that shows how a total splits across nine categories as a horizontal row of CircleBar
 * views, with one category featured by its count and percentage. It also receives pull-to-refresh
 * callbacks for a ListView through OnRefreshListener2.
 */
public class ShouYActivity extends Activity implements PullToRefreshBase.OnRefreshListener2<ListView> {
	     
	    /**
	     * Receives message 0 from every bar listener after cleanType changes. It must be non-null
	     * before any view built by addView can be tapped.
	     */
	    private Handler mHandler;
	     
	    /**
	     * The codes addView understands are "-1", "0", "1", "2", "5", "6", "7", "8" and "9".
	     * Starting at "0" makes the qj layout the first one built. An unmatched or null value
	     * makes addView return null.
	     */
	    private String cleanType = "0";
	    /**
	     * Read only inside the posted scroll Runnables of the "2" and "5" layouts, to turn 40 dp
	     * into pixels.
	     */
	    private CommonFields commonFields;
	    /**
	     * wxb_num is the ninth category count, declared apart from the others. As a field it still
	     * starts at 0 like them. scaleWidth feeds the scroll offsets of the "2" and "5" layouts.
	     * smoothScrollTo takes pixels, so scaleWidth must be in pixels too.
	     */
	    private int wxb_num, scaleWidth;
	    
	    /**
	     * allNum is the denominator for every percentage and the maximum for every bar; each other
	     * field is one category's count. All start at 0, so every percentage shows 0 until the
	     * counts are set.
	     */
	    private int allNum = 0, wsj_num = 0, qj_num = 0, jz_num = 0,tz_num = 0, gz_num = 0,yty_num = 0,wxz_num = 0,wkz_num = 0;
	    
	    // Builds the summary view for the category selected by cleanType; tapping a bar switches category
	    private View addView() {
	        // Each share is count*100.0/allNum. The 100.0 literal makes the division
	        // floating-point, so 1 of 3 gives 33.33… rather than the int 33. The allNum == 0 test
	        // matters because double division by zero does not throw: 0*100.0/0 is NaN and
	        // 5*100.0/0 is Infinity, and either would reach the percentage label. Nothing caps the
	        // result, so a count above allNum gives more than 100; 15 of 12 gives 125.0.
	        double wsj = allNum == 0 ? 0 : wsj_num*100.0/allNum;
	        double qj = allNum == 0 ? 0 : qj_num*100.0/allNum;
	        double jz = allNum == 0 ? 0 : jz_num*100.0/allNum;
	        double tz = allNum == 0 ? 0 : tz_num*100.0/allNum;
	        double gz = allNum == 0 ? 0 : gz_num*100.0/allNum;
	        double yty = allNum == 0 ? 0 : yty_num*100.0/allNum;
	        double wxz = allNum == 0 ? 0 : wxz_num*100.0/allNum;
	        double wkz = allNum == 0 ? 0 : wkz_num*100.0/allNum;
	        // wxb_num gets the same zero guard as the counts declared on the line above.
	        double wxb = allNum == 0 ? 0 : wxb_num*100.0/allNum;
			 // This stays null unless one of the branches below matches.
			 View rl = null;
			 // The inflater is taken from this activity, so the inflated layouts use its theme.
			 LayoutInflater inflater = LayoutInflater.from(ShouYActivity.this);
	        // cleanType picks both the layout and the featured category: "-1" wsj, "0" qj, "1" jz,
	        // "2" tz, "5" gz, "6" yty, "7" wxz, "8" wkz, "9" wxb. No branch takes "3", "4" or any
	        // other string. A null cleanType does not throw, because equals is called on the
	        // literal. In every unmatched case rl stays null and null is returned.
	        if("-1".equals(cleanType)){
	        	// The layout is inflated with a null root, so it is not attached here and the
	        	// layout_ attributes on its root element are not applied. The code that adds the
	        	// returned view decides its layout parameters.
	        	rl =inflater.inflate(R.layout.layout_wsj,null);
	            // Lookups go through rl rather than the activity because the new layout is not yet
	            // part of the activity's view hierarchy. Every inflated layout must contain all
	            // nine bar IDs and all nine Num IDs. An absent ID gives null here and a
	            // NullPointerException on first use.
	            final CircleBar wsj_bar = (CircleBar) rl.findViewById(R.id.wsjBar);
	            final CircleBar qj_bar = (CircleBar) rl.findViewById(R.id.qjBar);
	            final CircleBar jz_bar = (CircleBar) rl.findViewById(R.id.jzBar);
	            final CircleBar tz_bar = (CircleBar) rl.findViewById(R.id.tzBar);
	            final CircleBar gz_bar = (CircleBar) rl.findViewById(R.id.gzBar);
	            final CircleBar yty_bar = (CircleBar) rl.findViewById(R.id.ytyBar);
	            final CircleBar wxz_bar = (CircleBar) rl.findViewById(R.id.wxzBar);
	            final CircleBar wkz_bar = (CircleBar) rl.findViewById(R.id.wkzBar);
	            final CircleBar wxb_bar = (CircleBar) rl.findViewById(R.id.wxbBar);
	            
	            // In each layout only the featured category has a Bfb view looked up. Its Num view
	            // shows the count and its Bfb view shows the name with the percentage. The other
	            // eight Num views are reused as plain name labels.
	            TextView wsj_num_tv = (TextView)rl.findViewById(R.id.wsjNum);
		        TextView wsj_bfb_tv = (TextView)rl.findViewById(R.id.wsjBfb);
		        TextView qj_num_tv = (TextView)rl.findViewById(R.id.qjNum);
	            TextView jz_num_tv = (TextView)rl.findViewById(R.id.jzNum);
	            TextView tz_num_tv = (TextView)rl.findViewById(R.id.tzNum);
	            TextView gz_num_tv = (TextView)rl.findViewById(R.id.gzNum);
	            TextView yty_num_tv = (TextView)rl.findViewById(R.id.ytyNum);
	            TextView wxz_num_tv = (TextView)rl.findViewById(R.id.wxzNum);
	            TextView wkz_num_tv = (TextView)rl.findViewById(R.id.wkzNum);
	            TextView wxb_num_tv = (TextView)rl.findViewById(R.id.wxbNum);
	            
	            // In this layout these eight Num views hold category names, not counts. The same
	            // IDs hold the count when their own category is the featured one.
	            jz_num_tv.setText("较脏");
	            qj_num_tv.setText("清洁");
	            tz_num_tv.setText("太脏");
	            gz_num_tv.setText("故障");
	            yty_num_tv.setText("已停业");
	            wxz_num_tv.setText("维修中");
	            wkz_num_tv.setText("未开张");
	            wxb_num_tv.setText("未续保");
	            
		        // The count is joined to an empty string so that the String overload of setText is
		        // chosen. Passing the int alone would select setText(int), which treats the number
		        // as a string resource ID and either shows an unrelated string or throws
		        // Resources.NotFoundException.
		        wsj_num_tv.setText(""+wsj_num);
		        // The label is the category name, a space, the formatted share and a percent sign.
		        // With wsj_num 3 and allNum 12, formatTwo receives 25.0.
		        wsj_bfb_tv.setText("无数据 "+StringUtil.formatTwo(wsj)+"%");
		        
		        // Every bar gets the same maximum, allNum, before its own count is passed to
		        // update, so all nine share one maximum. The argument 2000 is the same for every
		        // bar in every branch.
		        wsj_bar.setMaxstepnumber(allNum);
	            wsj_bar.update(wsj_num, 2000);
	            qj_bar.setMaxstepnumber(allNum);
	            qj_bar.update(qj_num, 2000);
	            jz_bar.setMaxstepnumber(allNum);
	            jz_bar.update(jz_num, 2000);
	            tz_bar.setMaxstepnumber(allNum);
	            tz_bar.update(tz_num, 2000);
		        gz_bar.setMaxstepnumber(allNum);
		        gz_bar.update(gz_num, 2000);
		        yty_bar.setMaxstepnumber(allNum);
		        yty_bar.update(yty_num, 2000);
		        wxz_bar.setMaxstepnumber(allNum);
		        wxz_bar.update(wxz_num, 2000);
		        wkz_bar.setMaxstepnumber(allNum);
		        wkz_bar.update(wkz_num, 2000);
		        wxb_bar.setMaxstepnumber(allNum);
		        wxb_bar.update(wxb_num, 2000);
	            // Each bar's setColor arguments are identical in every branch, so a category keeps
	            // its colours whichever category is featured. Change a bar's values in all nine
	            // branches together. In every call the first three arguments are one repeated
	            // value and the last three each lie in 0–255.
	            wsj_bar.setColor(-1329857, -1329857, -1329857, 246, 224, 181);
		        qj_bar.setColor(-13119654, -13119654, -13119654, 234, 248, 237);
	            jz_bar.setColor(-9272617, -9272617, -9272617, 199, 206, 238);
	            tz_bar.setColor(-1610130, -1610130, -1610130, 243, 196, 197);
	            gz_bar.setColor(-1011879, -1011879, -1011879, 255, 232, 210);
	            yty_bar.setColor(-8791984, -8791984, -8791984, 202, 238, 187);
	            wxz_bar.setColor(-8364095, -8364095, -8364095, 204, 192, 229);
	            wkz_bar.setColor(-14242338, -14242338, -14242338, 233, 246, 251);
	            wxb_bar.setColor(-16711681, -16711681, -16711681, 150, 253, 236);
	            
	            // Listeners go only on the eight bars of the other categories. The featured
	            // category's own bar gets none in its branch, so tapping it does nothing. Each
	            // listener writes the code of the branch that features its category.
	            qj_bar.setOnClickListener(new android.view.View.OnClickListener() {

	                @Override
	                public void onClick(View arg0) {
	                	// The count is a field read when the bar is tapped, not a copy taken when
	                	// this view was built, so a count updated since then decides between the
	                	// toast and the switch. A zero count leaves cleanType unchanged and only
	                	// shows a short toast, so the screen never switches to a category with
	                	// nothing in it.
	                	if(qj_num ==0){
	                		// The toast needs a Context, and inside this anonymous listener "this"
	                		// is the listener, so the activity is named explicitly as
	                		// ShouYActivity.this.
	                		Toast.makeText(ShouYActivity.this,
	                				"暂无此类信息", Toast.LENGTH_SHORT).show();
	                	}else{
	                		cleanType = "0";
	                		// sendEmptyMessage carries only what = 0 and no data. The new category
	                		// therefore reaches the receiver only through the cleanType field set
	                		// just above, and mHandler must be assigned before any bar can be
	                		// tapped.
	                		mHandler.sendEmptyMessage(0);
	                	}
	                	
	                }
	            });
	            jz_bar.setOnClickListener(new android.view.View.OnClickListener() {

	                @Override
	                public void onClick(View arg0) {
	                	if(jz_num ==0){
	                		Toast.makeText(ShouYActivity.this,
	                				"暂无此类信息", Toast.LENGTH_SHORT).show();
	                	}else{
	                		cleanType = "1";
	                		mHandler.sendEmptyMessage(0);
	                	}
	                	
	                }
	            });
	            tz_bar.setOnClickListener(new android.view.View.OnClickListener() {

	                @Override
	                public void onClick(View arg0) {
	                	if(tz_num ==0){
	                		Toast.makeText(ShouYActivity.this,
	                				"暂无此类信息", Toast.LENGTH_SHORT).show();
	                	}else{
	                		cleanType = "2";
	                		mHandler.sendEmptyMessage(0);
	                	}
	                	
	                }
	            });
	            gz_bar.setOnClickListener(new android.view.View.OnClickListener() {

	                @Override
	                public void onClick(View arg0) {
	                	if(gz_num ==0){
	                		Toast.makeText(ShouYActivity.this,
	                				"暂无此类信息", Toast.LENGTH_SHORT).show();
	                	}else{
	                		cleanType = "5";
	                		mHandler.sendEmptyMessage(0);
	                	}
	                	
	                }
	            });
	            yty_bar.setOnClickListener(new android.view.View.OnClickListener() {

	                @Override
	                public void onClick(View arg0) {
	                	if(yty_num ==0){
	                		Toast.makeText(ShouYActivity.this,
	                				"暂无此类信息", Toast.LENGTH_SHORT).show();
	                	}else{
	                		cleanType = "6";
	                		mHandler.sendEmptyMessage(0);
	                	}
	                	
	                }
	            });
	            wxz_bar.setOnClickListener(new android.view.View.OnClickListener() {

	                @Override
	                public void onClick(View arg0) {
	                	if(wxz_num ==0){
	                		Toast.makeText(ShouYActivity.this,
	                				"暂无此类信息", Toast.LENGTH_SHORT).show();
	                	}else{
	                		cleanType = "7";
	                		mHandler.sendEmptyMessage(0);
	                	}
	                	
	                }
	            });
	            wkz_bar.setOnClickListener(new android.view.View.OnClickListener() {

	                @Override
	                public void onClick(View arg0) {
	                	if(wkz_num ==0){
	                		Toast.makeText(ShouYActivity.this,
	                				"暂无此类信息", Toast.LENGTH_SHORT).show();
	                	}else{
	                		cleanType = "8";
	                		mHandler.sendEmptyMessage(0);
	                	}
	                	
	                }
	            });
	            wxb_bar.setOnClickListener(new android.view.View.OnClickListener() {

	                @Override
	                public void onClick(View arg0) {
	                	if(wxb_num ==0){
	                		Toast.makeText(ShouYActivity.this,
	                				"暂无此类信息", Toast.LENGTH_SHORT).show();
	                	}else{
	                		cleanType = "9";
	                		mHandler.sendEmptyMessage(0);
	                	}
	                	
	                }
	            });
	            // Each layout gives its scroll view and container a different ID (scoll here,
	            // qj_scoll, jz_scoll and so on in the others). These IDs cannot be shared between
	            // branches the way the bar and Num IDs are.
	            final HorizontalScrollView sv = (HorizontalScrollView) rl
	                    .findViewById(R.id.scoll);
	            // The scroll is posted instead of run now because this layout was just inflated
	            // and has not been measured. Until layout, the scroll view has no width and no
	            // scroll range, so fullScroll would have nothing to move. View.post queues the
	            // Runnable, so it runs only after this method has returned.
	            sv.post(new Runnable() {
	                @Override
	                public void run() {
	                    // FOCUS_LEFT moves to the start of the row, as in the "0" and "1" layouts.
	                    sv.fullScroll(View.FOCUS_LEFT);
	                }
	            });
	            LinearLayout lle = (LinearLayout) rl.findViewById(R.id.cantair);
	        }else if("0".equals(cleanType)){
	        	// "0" is the initial value of cleanType, so this layout is built first unless the
	        	// field is changed beforehand. Here the qj bar is the one left without a listener.
	        	rl =inflater.inflate(R.layout.layout_qj,null);
	            final CircleBar wsj_bar = (CircleBar) rl.findViewById(R.id.wsjBar);
	            final CircleBar qj_bar = (CircleBar) rl.findViewById(R.id.qjBar);
	            final CircleBar jz_bar = (CircleBar) rl.findViewById(R.id.jzBar);
	            final CircleBar tz_bar = (CircleBar) rl.findViewById(R.id.tzBar);
	            final CircleBar gz_bar = (CircleBar) rl.findViewById(R.id.gzBar);
	            final CircleBar yty_bar = (CircleBar) rl.findViewById(R.id.ytyBar);
	            final CircleBar wxz_bar = (CircleBar) rl.findViewById(R.id.wxzBar);
	            final CircleBar wkz_bar = (CircleBar) rl.findViewById(R.id.wkzBar);
	            final CircleBar wxb_bar = (CircleBar) rl.findViewById(R.id.wxbBar);
	            
	            // qj is featured in this layout: qjNum holds the count, qjBfb holds the
	            // percentage, and wsjNum becomes a name label.
	            TextView qj_num_tv = (TextView)rl.findViewById(R.id.qjNum);
		        TextView qj_bfb_tv = (TextView)rl.findViewById(R.id.qjBfb);
		        TextView wsj_num_tv = (TextView)rl.findViewById(R.id.wsjNum);
	            TextView jz_num_tv = (TextView)rl.findViewById(R.id.jzNum);
	            TextView tz_num_tv = (TextView)rl.findViewById(R.id.tzNum);
	            TextView gz_num_tv = (TextView)rl.findViewById(R.id.gzNum);
	            TextView yty_num_tv = (TextView)rl.findViewById(R.id.ytyNum);
	            TextView wxz_num_tv = (TextView)rl.findViewById(R.id.wxzNum);
	            TextView wkz_num_tv = (TextView)rl.findViewById(R.id.wkzNum);
	            TextView wxb_num_tv = (TextView)rl.findViewById(R.id.wxbNum);
	            
	            jz_num_tv.setText("较脏");
	            // wsjNum carries the name here. Only in the "-1" layout does it carry the wsj
	            // count.
	            wsj_num_tv.setText("无数据");
	            tz_num_tv.setText("太脏");
	            gz_num_tv.setText("故障");
	            yty_num_tv.setText("已停业");
	            wxz_num_tv.setText("维修中");
	            wkz_num_tv.setText("未开张");
	            wxb_num_tv.setText("未续保");
	            
		        // The featured count also goes through the String overload of setText.
		        qj_num_tv.setText(""+qj_num);
		        qj_bfb_tv.setText("清洁 "+StringUtil.formatTwo(qj)+"%");
		        
		        // All nine bars are given the shared maximum and their counts even though only qj
		        // is featured. This keeps the whole row correct after a switch.
		        wsj_bar.setMaxstepnumber(allNum);
	            wsj_bar.update(wsj_num, 2000);
	            qj_bar.setMaxstepnumber(allNum);
	            qj_bar.update(qj_num, 2000);
	            jz_bar.setMaxstepnumber(allNum);
	            jz_bar.update(jz_num, 2000);
	            tz_bar.setMaxstepnumber(allNum);
	            tz_bar.update(tz_num, 2000);
		        gz_bar.setMaxstepnumber(allNum);
		        gz_bar.update(gz_num, 2000);
		        yty_bar.setMaxstepnumber(allNum);
		        yty_bar.update(yty_num, 2000);
		        wxz_bar.setMaxstepnumber(allNum);
		        wxz_bar.update(wxz_num, 2000);
		        wkz_bar.setMaxstepnumber(allNum);
		        wkz_bar.update(wkz_num, 2000);
		        wxb_bar.setMaxstepnumber(allNum);
		        wxb_bar.update(wxb_num, 2000);
	            wsj_bar.setColor(-1329857, -1329857, -1329857, 246, 224, 181);
		        qj_bar.setColor(-13119654, -13119654, -13119654, 234, 248, 237);
	            jz_bar.setColor(-9272617, -9272617, -9272617, 199, 206, 238);
	            tz_bar.setColor(-1610130, -1610130, -1610130, 243, 196, 197);
	            gz_bar.setColor(-1011879, -1011879, -1011879, 255, 232, 210);
	            yty_bar.setColor(-8791984, -8791984, -8791984, 202, 238, 187);
	            wxz_bar.setColor(-8364095, -8364095, -8364095, 204, 192, 229);
	            wkz_bar.setColor(-14242338, -14242338, -14242338, 233, 246, 251);
	            wxb_bar.setColor(-16711681, -16711681, -16711681, 150, 253, 236);
	            
	            final HorizontalScrollView sv = (HorizontalScrollView) rl
	                    .findViewById(R.id.qj_scoll);
	            // The row scrolls to its left end once laid out, as in the "-1" and "1" layouts.
	            sv.post(new Runnable() {
	                @Override
	                public void run() {
	                    sv.fullScroll(View.FOCUS_LEFT);
	                }
	            });
	            LinearLayout lle = (LinearLayout) rl.findViewById(R.id.qj_cantair);
	            // From the qj layout, this is the only way back to the "-1" layout, the one
	            // negative code.
	            wsj_bar.setOnClickListener(new android.view.View.OnClickListener() {

	                @Override
	                public void onClick(View arg0) {
	                	if(wsj_num ==0){
	                		Toast.makeText(ShouYActivity.this,
	                				"暂无此类信息", 1000).show();
	                	}else{
	                		cleanType = "-1";
			                mHandler.sendEmptyMessage(0);
	                	}
	                	
	                }
	            });
	            
	            jz_bar.setOnClickListener(new android.view.View.OnClickListener() {

	                @Override
	                public void onClick(View arg0) {
	                	if(jz_num ==0){
	                		Toast.makeText(ShouYActivity.this,
	                				"暂无此类信息", 1000).show();
	                	}else{
	                		cleanType = "1";
	                		mHandler.sendEmptyMessage(0);
	                	}
	                	
	                }
	            });
	            tz_bar.setOnClickListener(new android.view.View.OnClickListener() {

	                @Override
	                public void onClick(View arg0) {
	                	if(tz_num ==0){
	                		Toast.makeText(ShouYActivity.this,
	                				"暂无此类信息", 1000).show();
	                	}else{
	                		cleanType = "2";
	                		mHandler.sendEmptyMessage(0);
	                	}
	                	
	                }
	            });

	             gz_bar.setOnClickListener(new android.view.View.OnClickListener()
	             {
	            
	            @Override
	            public void onClick(View arg0) {
	            	if(gz_num ==0){
                		Toast.makeText(ShouYActivity.this,
                				"暂无此类信息", Toast.LENGTH_SHORT).show();
                	}else{
                		cleanType = "5";
	                                
			mHandler.sendEmptyMessage(0);
                	}
	                                 
	            }
			 });
			 yty_bar.setOnClickListener(new android.view.View.OnClickListener()
	             {
	            
	            @Override
	            public void onClick(View arg0) {
	  
	            	if(yty_num ==0){
                		Toast.makeText(ShouYActivity.this,
                				"暂无此类信息", Toast.LENGTH_SHORT).show();
                	}else{
                		cleanType = "6";
	                                
			mHandler.sendEmptyMessage(0);
                	}
	                                 
	            }
			 });
			 wxz_bar.setOnClickListener(new android.view.View.OnClickListener()
	             {
	            
	            @Override
	            public void onClick(View arg0) {
	  
	            	if(wxz_num ==0){
                		Toast.makeText(ShouYActivity.this,
                				"暂无此类信息", Toast.LENGTH_SHORT).show();
                	}else{
                		cleanType = "7";
	                                
			mHandler.sendEmptyMessage(0);
                	}
	                                 
	            }
			 });
			 wkz_bar.setOnClickListener(new android.view.View.OnClickListener()
	             {
	            
	            @Override
	            public void onClick(View arg0) {
	  
	            	if(wkz_num ==0){
                		Toast.makeText(ShouYActivity.this,
                				"暂无此类信息", Toast.LENGTH_SHORT).show();
                	}else{
                		cleanType = "8";
	                                
			mHandler.sendEmptyMessage(0);
                	}
	                                 
	            }
			 });
			 wxb_bar.setOnClickListener(new android.view.View.OnClickListener()
	             {
	            
	            @Override
	            public void onClick(View arg0) {
	  
	            	if(wxb_num ==0){
                		Toast.makeText(ShouYActivity.this,
                				"暂无此类信息", Toast.LENGTH_SHORT).show();
                	}else{
                		cleanType = "9";
	                                
			mHandler.sendEmptyMessage(0);
                	}
	                                 
	            }
			 });
	        }else if ("1".equals(cleanType)) {
	        	// "1" features jz and, like "-1" and "0", scrolls the row to its left end after
	        	// layout.
	        	rl =inflater.inflate(R.layout.layout_jz,null);
	            final CircleBar wsj_bar = (CircleBar) rl.findViewById(R.id.wsjBar);
	            final CircleBar qj_bar = (CircleBar) rl.findViewById(R.id.qjBar);
	            final CircleBar jz_bar = (CircleBar) rl.findViewById(R.id.jzBar);
	            final CircleBar tz_bar = (CircleBar) rl.findViewById(R.id.tzBar);
	            final CircleBar gz_bar = (CircleBar) rl.findViewById(R.id.gzBar);
	            final CircleBar yty_bar = (CircleBar) rl.findViewById(R.id.ytyBar);
	            final CircleBar wxz_bar = (CircleBar) rl.findViewById(R.id.wxzBar);
	            final CircleBar wkz_bar = (CircleBar) rl.findViewById(R.id.wkzBar);
	            final CircleBar wxb_bar = (CircleBar) rl.findViewById(R.id.wxbBar);
	            
	            // jz is featured here, so jzNum holds the count and jzBfb the percentage.
	            TextView jz_num_tv = (TextView)rl.findViewById(R.id.jzNum);
		        TextView jz_bfb_tv = (TextView)rl.findViewById(R.id.jzBfb);
		        TextView qj_num_tv = (TextView)rl.findViewById(R.id.qjNum);
	            TextView wsj_num_tv = (TextView)rl.findViewById(R.id.wsjNum);
	            TextView tz_num_tv = (TextView)rl.findViewById(R.id.tzNum);
	            TextView gz_num_tv = (TextView)rl.findViewById(R.id.gzNum);
	            TextView yty_num_tv = (TextView)rl.findViewById(R.id.ytyNum);
	            TextView wxz_num_tv = (TextView)rl.findViewById(R.id.wxzNum);
	            TextView wkz_num_tv = (TextView)rl.findViewById(R.id.wkzNum);
	            TextView wxb_num_tv = (TextView)rl.findViewById(R.id.wxbNum);
	            
	            wsj_num_tv.setText("无数据");
	            qj_num_tv.setText("清洁");
	            tz_num_tv.setText("太脏");
	            gz_num_tv.setText("故障");
	            yty_num_tv.setText("已停业");
	            wxz_num_tv.setText("维修中");
	            wkz_num_tv.setText("未开张");
	            wxb_num_tv.setText("未续保");
	            
		        
		        // The count is joined to an empty string for the String overload of setText. With
		        // jz_num 2 and allNum 8, the next label gets 25.0.
		        jz_num_tv.setText(""+jz_num);
		        jz_bfb_tv.setText("较脏 "+StringUtil.formatTwo(jz)+"%");
		        wsj_bar.setMaxstepnumber(allNum);
	            wsj_bar.update(wsj_num, 2000);
	            qj_bar.setMaxstepnumber(allNum);
	            qj_bar.update(qj_num, 2000);
	            jz_bar.setMaxstepnumber(allNum);
	            jz_bar.update(jz_num, 2000);
	            tz_bar.setMaxstepnumber(allNum);
	            tz_bar.update(tz_num, 2000);
		        gz_bar.setMaxstepnumber(allNum);
		        gz_bar.update(gz_num, 2000);
		        yty_bar.setMaxstepnumber(allNum);
		        yty_bar.update(yty_num, 2000);
		        wxz_bar.setMaxstepnumber(allNum);
		        wxz_bar.update(wxz_num, 2000);
		        wkz_bar.setMaxstepnumber(allNum);
		        wkz_bar.update(wkz_num, 2000);
		        wxb_bar.setMaxstepnumber(allNum);
		        wxb_bar.update(wxb_num, 2000);
	            wsj_bar.setColor(-1329857, -1329857, -1329857, 246, 224, 181);
		        qj_bar.setColor(-13119654, -13119654, -13119654, 234, 248, 237);
	            jz_bar.setColor(-9272617, -9272617, -9272617, 199, 206, 238);
	            tz_bar.setColor(-1610130, -1610130, -1610130, 243, 196, 197);
	            gz_bar.setColor(-1011879, -1011879, -1011879, 255, 232, 210);
	            yty_bar.setColor(-8791984, -8791984, -8791984, 202, 238, 187);
	            wxz_bar.setColor(-8364095, -8364095, -8364095, 204, 192, 229);
	            wkz_bar.setColor(-14242338, -14242338, -14242338, 233, 246, 251);
	            wxb_bar.setColor(-16711681, -16711681, -16711681, 150, 253, 236);
	            
	            final HorizontalScrollView sv = (HorizontalScrollView) rl
	                    .findViewById(R.id.jz_scoll);
	            sv.post(new Runnable() {
	                @Override
	                public void run() {
	                    sv.fullScroll(View.FOCUS_LEFT);
	                }
	            });
	            LinearLayout lle = (LinearLayout) rl.findViewById(R.id.jz_cantair);
	            wsj_bar.setOnClickListener(new android.view.View.OnClickListener() {

	                @Override
	                public void onClick(View arg0) {
	                	if(wsj_num ==0){
	                		Toast.makeText(ShouYActivity.this,
	                				"暂无此类信息", Toast.LENGTH_SHORT).show();
	                	}else{
	                		cleanType = "-1";
			                mHandler.sendEmptyMessage(0);
	                	}
	                	
	                }
	            });
	            qj_bar.setOnClickListener(new android.view.View.OnClickListener() {

	                @Override
	                public void onClick(View arg0) {
	                	if(qj_num ==0){
	                		Toast.makeText(ShouYActivity.this,
	                				"暂无此类信息", Toast.LENGTH_SHORT).show();
	                	}else{
	                		cleanType = "0";
	                		mHandler.sendEmptyMessage(0);
	                	}
	                	
	                }
	            });
	            tz_bar.setOnClickListener(new android.view.View.OnClickListener() {

	                @Override
	                public void onClick(View arg0) {
	                	if(tz_num ==0){
	                		Toast.makeText(ShouYActivity.this,
	                				"暂无此类信息", Toast.LENGTH_SHORT).show();
	                	}else{
	                		cleanType = "2";
	                		mHandler.sendEmptyMessage(0);
	                	}
	                	
	                }
	            });
	             gz_bar.setOnClickListener(new android.view.View.OnClickListener()
	             {
	            
	            @Override
	            public void onClick(View arg0) {
	            	if(gz_num ==0){
                		Toast.makeText(ShouYActivity.this,
                				"暂无此类信息", Toast.LENGTH_SHORT).show();
                	}else{
                		cleanType = "5";
	                                
			mHandler.sendEmptyMessage(0);
                	}
	                                 
	            }
			 });
			 yty_bar.setOnClickListener(new android.view.View.OnClickListener()
	             {
	            
	            @Override
	            public void onClick(View arg0) {
	  
	            	if(yty_num ==0){
                		Toast.makeText(ShouYActivity.this,
                				"暂无此类信息", Toast.LENGTH_SHORT).show();
                	}else{
                		cleanType = "6";
	                                
			mHandler.sendEmptyMessage(0);
                	}
	                                 
	            }
			 });
			 wxz_bar.setOnClickListener(new android.view.View.OnClickListener()
	             {
	            
	            @Override
	            public void onClick(View arg0) {
	  
	            	if(wxz_num ==0){
                		Toast.makeText(ShouYActivity.this,
                				"暂无此类信息", Toast.LENGTH_SHORT).show();
                	}else{
                		cleanType = "7";
	                                
			mHandler.sendEmptyMessage(0);
                	}
	                                 
	            }
			 });
			 wkz_bar.setOnClickListener(new android.view.View.OnClickListener()
	             {
	            
	            @Override
	            public void onClick(View arg0) {
	  
	            	if(wkz_num ==0){
                		Toast.makeText(ShouYActivity.this,
                				"暂无此类信息", Toast.LENGTH_SHORT).show();
                	}else{
                		cleanType = "8";
	                                
			mHandler.sendEmptyMessage(0);
                	}
	                                 
	            }
			 });
			 wxb_bar.setOnClickListener(new android.view.View.OnClickListener()
	             {
	            
	            @Override
	            public void onClick(View arg0) {
	  
	            	if(wxb_num ==0){
                		Toast.makeText(ShouYActivity.this,
                				"暂无此类信息", Toast.LENGTH_SHORT).show();
                	}else{
                		cleanType = "9";
	                                
			mHandler.sendEmptyMessage(0);
                	}
	                                 
	            }
			 });
	        }else if ("2".equals(cleanType)) {
	        	// "2" features tz. It is the first layout that scrolls to a computed offset
	        	// instead of an end.
	        	rl =inflater.inflate(R.layout.layout_tz,null);
	        	 final CircleBar wsj_bar = (CircleBar) rl.findViewById(R.id.wsjBar);
		            final CircleBar qj_bar = (CircleBar) rl.findViewById(R.id.qjBar);
		            final CircleBar jz_bar = (CircleBar) rl.findViewById(R.id.jzBar);
		            final CircleBar tz_bar = (CircleBar) rl.findViewById(R.id.tzBar);
		            final CircleBar gz_bar = (CircleBar) rl.findViewById(R.id.gzBar);
		            final CircleBar yty_bar = (CircleBar) rl.findViewById(R.id.ytyBar);
		            final CircleBar wxz_bar = (CircleBar) rl.findViewById(R.id.wxzBar);
		            final CircleBar wkz_bar = (CircleBar) rl.findViewById(R.id.wkzBar);
		            final CircleBar wxb_bar = (CircleBar) rl.findViewById(R.id.wxbBar);
		            
		            // tz is featured, so tzNum holds the count and tzBfb the percentage.
		            TextView tz_num_tv = (TextView)rl.findViewById(R.id.tzNum);
			        TextView tz_bfb_tv = (TextView)rl.findViewById(R.id.tzBfb);
			        TextView qj_num_tv = (TextView)rl.findViewById(R.id.qjNum);
		            TextView jz_num_tv = (TextView)rl.findViewById(R.id.jzNum);
		            TextView wsj_num_tv = (TextView)rl.findViewById(R.id.wsjNum);
		            TextView gz_num_tv = (TextView)rl.findViewById(R.id.gzNum);
		            TextView yty_num_tv = (TextView)rl.findViewById(R.id.ytyNum);
		            TextView wxz_num_tv = (TextView)rl.findViewById(R.id.wxzNum);
		            TextView wkz_num_tv = (TextView)rl.findViewById(R.id.wkzNum);
		            TextView wxb_num_tv = (TextView)rl.findViewById(R.id.wxbNum);
		            
		            jz_num_tv.setText("较脏");
		            qj_num_tv.setText("清洁");
		            wsj_num_tv.setText("无数据");
		            gz_num_tv.setText("故障");
		            yty_num_tv.setText("已停业");
		            wxz_num_tv.setText("维修中");
		            wkz_num_tv.setText("未开张");
		            wxb_num_tv.setText("未续保");
		            
			        tz_num_tv.setText(""+tz_num);
			        tz_bfb_tv.setText("太脏 "+StringUtil.formatTwo(tz)+"%");
			        wsj_bar.setMaxstepnumber(allNum);
		            wsj_bar.update(wsj_num, 2000);
		            qj_bar.setMaxstepnumber(allNum);
		            qj_bar.update(qj_num, 2000);
		            jz_bar.setMaxstepnumber(allNum);
		            jz_bar.update(jz_num, 2000);
		            tz_bar.setMaxstepnumber(allNum);
		            tz_bar.update(tz_num, 2000);
			        gz_bar.setMaxstepnumber(allNum);
			        gz_bar.update(gz_num, 2000);
			        yty_bar.setMaxstepnumber(allNum);
			        yty_bar.update(yty_num, 2000);
			        wxz_bar.setMaxstepnumber(allNum);
			        wxz_bar.update(wxz_num, 2000);
			        wkz_bar.setMaxstepnumber(allNum);
			        wkz_bar.update(wkz_num, 2000);
			        wxb_bar.setMaxstepnumber(allNum);
			        wxb_bar.update(wxb_num, 2000);
		            wsj_bar.setColor(-1329857, -1329857, -1329857, 246, 224, 181);
			        qj_bar.setColor(-13119654, -13119654, -13119654, 234, 248, 237);
		            jz_bar.setColor(-9272617, -9272617, -9272617, 199, 206, 238);
		            tz_bar.setColor(-1610130, -1610130, -1610130, 243, 196, 197);
		            gz_bar.setColor(-1011879, -1011879, -1011879, 255, 232, 210);
		            yty_bar.setColor(-8791984, -8791984, -8791984, 202, 238, 187);
		            wxz_bar.setColor(-8364095, -8364095, -8364095, 204, 192, 229);
		            wkz_bar.setColor(-14242338, -14242338, -14242338, 233, 246, 251);
		            wxb_bar.setColor(-16711681, -16711681, -16711681, 150, 253, 236);

	            
	            final HorizontalScrollView sv = (HorizontalScrollView) rl
	                    .findViewById(R.id.tz_scoll);
	            // This is posted for the same layout reason as the others. The offset is computed
	            // inside run, so it uses scaleWidth as it stands when the Runnable executes.
	            sv.post(new Runnable() {
	                @Override
	                public void run() {
	                    // For this category the row scrolls to an offset rather than to an end:
	                    // half of scaleWidth minus dip2px(40.0F). With scaleWidth 1080 and dip2px
	                    // returning 120, the target is 540 - 120 = 420 px. scaleWidth / 2 is
	                    // integer division, so a width of 1081 also gives 540. Both values are
	                    // read when run executes, not when the Runnable is posted.
	                    sv.smoothScrollTo(scaleWidth / 2
	                            - commonFields.dip2px(40.0F), 0);
	                }
	            });
	            LinearLayout lle = (LinearLayout) rl.findViewById(R.id.tz_cantair);
	            wsj_bar.setOnClickListener(new android.view.View.OnClickListener() {

	                @Override
	                public void onClick(View arg0) {
	                	if(wsj_num ==0){
	                		Toast.makeText(ShouYActivity.this,
	                				"暂无此类信息", Toast.LENGTH_SHORT).show();
	                	}else{
	                		cleanType = "-1";
	                		mHandler.sendEmptyMessage(0);
	                	}
	                	
	                }
	            });
	            qj_bar.setOnClickListener(new android.view.View.OnClickListener() {

	                @Override
	                public void onClick(View arg0) {
	                	if(qj_num ==0){
	                		Toast.makeText(ShouYActivity.this,
	                				"暂无此类信息", Toast.LENGTH_SHORT).show();
	                	}else{
	                		cleanType = "0";
	                		mHandler.sendEmptyMessage(0);
	                	}
	                	
	                }
	            });
	            jz_bar.setOnClickListener(new android.view.View.OnClickListener() {

	                @Override
	                public void onClick(View arg0) {
	                	if(jz_num ==0){
	                		Toast.makeText(ShouYActivity.this,
	                				"暂无此类信息", Toast.LENGTH_SHORT).show();
	                	}else{
	                		cleanType = "1";
	                		mHandler.sendEmptyMessage(0);
	                	}
	                	
	                }
	            });
	             gz_bar.setOnClickListener(new android.view.View.OnClickListener()
	             {
	            
	            @Override
	            public void onClick(View arg0) {
	            	if(gz_num ==0){
                		Toast.makeText(ShouYActivity.this,
                				"暂无此类信息", Toast.LENGTH_SHORT).show();
                	}else{
                		cleanType = "5";
	                                
			mHandler.sendEmptyMessage(0);
                	}
	                                 
	            }
			 });
			 yty_bar.setOnClickListener(new android.view.View.OnClickListener()
	             {
	            
	            @Override
	            public void onClick(View arg0) {
	  
	            	if(yty_num ==0){
                		Toast.makeText(ShouYActivity.this,
                				"暂无此类信息", Toast.LENGTH_SHORT).show();
                	}else{
                		cleanType = "6";
	                                
			mHandler.sendEmptyMessage(0);
                	}
	                                 
	            }
			 });
			 wxz_bar.setOnClickListener(new android.view.View.OnClickListener()
	             {
	            
	            @Override
	            public void onClick(View arg0) {
	  
	            	if(wxz_num ==0){
                		Toast.makeText(ShouYActivity.this,
                				"暂无此类信息", Toast.LENGTH_SHORT).show();
                	}else{
                		cleanType = "7";
	                                
			mHandler.sendEmptyMessage(0);
                	}
	                                 
	            }
			 });
			 wkz_bar.setOnClickListener(new android.view.View.OnClickListener()
	             {
	            
	            @Override
	            public void onClick(View arg0) {
	  
	            	if(wkz_num ==0){
                		Toast.makeText(ShouYActivity.this,
                				"暂无此类信息", Toast.LENGTH_SHORT).show();
                	}else{
                		cleanType = "8";
	                                
			mHandler.sendEmptyMessage(0);
                	}
	                                 
	            }
			 });
			 wxb_bar.setOnClickListener(new android.view.View.OnClickListener()
	             {
	            
	            @Override
	            public void onClick(View arg0) {
	  
	            	if(wxb_num ==0){
                		Toast.makeText(ShouYActivity.this,
                				"暂无此类信息", Toast.LENGTH_SHORT).show();
                	}else{
                		cleanType = "9";
	                                
			mHandler.sendEmptyMessage(0);
                	}
	                                 
	            }
			 });
	        }else if ("5".equals(cleanType)) {
	        	// "5" features gz. Its scroll offset is the "2" offset with the 40 dp term added
	        	// instead of subtracted.
	        	rl =inflater.inflate(R.layout.layout_gz,null);
	        	 final CircleBar wsj_bar = (CircleBar) rl.findViewById(R.id.wsjBar);
		            final CircleBar qj_bar = (CircleBar) rl.findViewById(R.id.qjBar);
		            final CircleBar jz_bar = (CircleBar) rl.findViewById(R.id.jzBar);
		            final CircleBar tz_bar = (CircleBar) rl.findViewById(R.id.tzBar);
		            final CircleBar gz_bar = (CircleBar) rl.findViewById(R.id.gzBar);
		            final CircleBar yty_bar = (CircleBar) rl.findViewById(R.id.ytyBar);
		            final CircleBar wxz_bar = (CircleBar) rl.findViewById(R.id.wxzBar);
		            final CircleBar wkz_bar = (CircleBar) rl.findViewById(R.id.wkzBar);
		            final CircleBar wxb_bar = (CircleBar) rl.findViewById(R.id.wxbBar);
		            
		            // gz is featured, so gzNum holds the count and gzBfb the percentage.
		            TextView gz_num_tv = (TextView)rl.findViewById(R.id.gzNum);
			        TextView gz_bfb_tv = (TextView)rl.findViewById(R.id.gzBfb);
			        TextView qj_num_tv = (TextView)rl.findViewById(R.id.qjNum);
		            TextView jz_num_tv = (TextView)rl.findViewById(R.id.jzNum);
		            TextView tz_num_tv = (TextView)rl.findViewById(R.id.tzNum);
		            TextView wsj_num_tv = (TextView)rl.findViewById(R.id.wsjNum);
		            TextView yty_num_tv = (TextView)rl.findViewById(R.id.ytyNum);
		            TextView wxz_num_tv = (TextView)rl.findViewById(R.id.wxzNum);
		            TextView wkz_num_tv = (TextView)rl.findViewById(R.id.wkzNum);
		            TextView wxb_num_tv = (TextView)rl.findViewById(R.id.wxbNum);
		            
		            jz_num_tv.setText("较脏");
		            qj_num_tv.setText("清洁");
		            wsj_num_tv.setText("无数据");
		            tz_num_tv.setText("太脏");
		            yty_num_tv.setText("已停业");
		            wxz_num_tv.setText("维修中");
		            wkz_num_tv.setText("未开张");
		            wxb_num_tv.setText("未续保");
		            
		            
			        gz_num_tv.setText(""+gz_num);
			        gz_bfb_tv.setText("故障 "+StringUtil.formatTwo(gz)+"%");
			        wsj_bar.setMaxstepnumber(allNum);
		            wsj_bar.setMaxstepnumber(allNum);
		            wsj_bar.update(wsj_num, 2000);
		            qj_bar.setMaxstepnumber(allNum);
		            qj_bar.update(qj_num, 2000);
		            jz_bar.setMaxstepnumber(allNum);
		            jz_bar.update(jz_num, 2000);
		            tz_bar.setMaxstepnumber(allNum);
		            tz_bar.update(tz_num, 2000);
			        gz_bar.setMaxstepnumber(allNum);
			        gz_bar.update(gz_num, 2000);
			        yty_bar.setMaxstepnumber(allNum);
			        yty_bar.update(yty_num, 2000);
			        wxz_bar.setMaxstepnumber(allNum);
			        wxz_bar.update(wxz_num, 2000);
			        wkz_bar.setMaxstepnumber(allNum);
			        wkz_bar.update(wkz_num, 2000);
			        wxb_bar.setMaxstepnumber(allNum);
			        wxb_bar.update(wxb_num, 2000);
		            wsj_bar.setColor(-1329857, -1329857, -1329857, 246, 224, 181);
			        qj_bar.setColor(-13119654, -13119654, -13119654, 234, 248, 237);
		            jz_bar.setColor(-9272617, -9272617, -9272617, 199, 206, 238);
		            tz_bar.setColor(-1610130, -1610130, -1610130, 243, 196, 197);
		            gz_bar.setColor(-1011879, -1011879, -1011879, 255, 232, 210);
		            yty_bar.setColor(-8791984, -8791984, -8791984, 202, 238, 187);
		            wxz_bar.setColor(-8364095, -8364095, -8364095, 204, 192, 229);
		            wkz_bar.setColor(-14242338, -14242338, -14242338, 233, 246, 251);
		            wxb_bar.setColor(-16711681, -16711681, -16711681, 150, 253, 236);

	            
	            final HorizontalScrollView sv = (HorizontalScrollView) rl
	                    .findViewById(R.id.gz_scoll);
	            gz_bar.getLeft();
	            // Posted so the scroll happens after layout. The target sits 40 dp to the right of
	            // half of scaleWidth; in the "2" layout it sits 40 dp to the left.
	            sv.post(new Runnable() {
	                @Override
	                public void run() {
	                    // This mirrors the "2" layout with the 40 dp term added instead of
	                    // subtracted. With scaleWidth 1080 and dip2px(40.0F) returning 120, the
	                    // target is 540 + 120 = 660 px. commonFields must be non-null by the time
	                    // this runs, or the NullPointerException is thrown on the UI thread.
	                    sv.smoothScrollTo(
	                            scaleWidth / 2 + commonFields.dip2px(40.0F), 0);
	                }
	            });
	            LinearLayout lle = (LinearLayout) rl.findViewById(R.id.gz_cantair);
	            wsj_bar.setOnClickListener(new android.view.View.OnClickListener() {

	                @Override
	                public void onClick(View arg0) {
	                	if(wsj_num ==0){
	                		Toast.makeText(ShouYActivity.this,
	                				"暂无此类信息", Toast.LENGTH_SHORT).show();
	                	}else{
	                		cleanType = "-1";
	                		mHandler.sendEmptyMessage(0);
	                	}
	                	
	                	
	                }
	            });
	            qj_bar.setOnClickListener(new android.view.View.OnClickListener() {

	                @Override
	                public void onClick(View arg0) {
	                	if(qj_num ==0){
	                		Toast.makeText(ShouYActivity.this,
	                				"暂无此类信息", Toast.LENGTH_SHORT).show();
	                	}else{
	                		cleanType = "0";
	                		mHandler.sendEmptyMessage(0);
	                	}
	                	
	                }
	            });
	            jz_bar.setOnClickListener(new android.view.View.OnClickListener() {

	                @Override
	                public void onClick(View arg0) {
	                	if(jz_num ==0){
	                		Toast.makeText(ShouYActivity.this,
	                				"暂无此类信息", Toast.LENGTH_SHORT).show();
	                	}else{
	                		cleanType = "1";
	                		mHandler.sendEmptyMessage(0);
	                	}
	                	
	                }
	            });
	             tz_bar.setOnClickListener(new android.view.View.OnClickListener()
	             {
	            
	            @Override
	            public void onClick(View arg0) {
	            	if(tz_num ==0){
                		Toast.makeText(ShouYActivity.this,
                				"暂无此类信息", Toast.LENGTH_SHORT).show();
                	}else{
                		cleanType = "2";
	                                
			mHandler.sendEmptyMessage(0);
                	}
	                                 
	            }
			 });
			 yty_bar.setOnClickListener(new android.view.View.OnClickListener()
	             {
	            
	            @Override
	            public void onClick(View arg0) {
	  
	            	if(yty_num ==0){
                		Toast.makeText(ShouYActivity.this,
                				"暂无此类信息", Toast.LENGTH_SHORT).show();
                	}else{
                		cleanType = "6";
	                                
			mHandler.sendEmptyMessage(0);
                	}
	                                 
	            }
			 });
			 wxz_bar.setOnClickListener(new android.view.View.OnClickListener()
	             {
	            
	            @Override
	            public void onClick(View arg0) {
	  
	            	if(wxz_num ==0){
                		Toast.makeText(ShouYActivity.this,
                				"暂无此类信息", Toast.LENGTH_SHORT).show();
                	}else{
                		cleanType = "7";
	                                
			mHandler.sendEmptyMessage(0);
                	}
	                                 
	            }
			 });
			 wkz_bar.setOnClickListener(new android.view.View.OnClickListener()
	             {
	            
	            @Override
	            public void onClick(View arg0) {
	  
	            	if(wkz_num ==0){
                		Toast.makeText(ShouYActivity.this,
                				"暂无此类信息", Toast.LENGTH_SHORT).show();
                	}else{
                		cleanType = "8";
	                                
			mHandler.sendEmptyMessage(0);
                	}
	                                 
	            }
			 });
			 wxb_bar.setOnClickListener(new android.view.View.OnClickListener()
	             {
	            
	            @Override
	            public void onClick(View arg0) {
	  
	            	if(wxb_num ==0){
                		Toast.makeText(ShouYActivity.this,
                				"暂无此类信息", Toast.LENGTH_SHORT).show();
                	}else{
                		cleanType = "9";
	                                
			mHandler.sendEmptyMessage(0);
                	}
	                                 
	            }
			 });
	        }else if ("6".equals(cleanType)) {
	        	// "6" through "9" all scroll to the right end of the row. This one features yty.
	        	rl =inflater.inflate(R.layout.layout_yty,null);
	        	 final CircleBar wsj_bar = (CircleBar) rl.findViewById(R.id.wsjBar);
		            final CircleBar qj_bar = (CircleBar) rl.findViewById(R.id.qjBar);
		            final CircleBar jz_bar = (CircleBar) rl.findViewById(R.id.jzBar);
		            final CircleBar tz_bar = (CircleBar) rl.findViewById(R.id.tzBar);
		            final CircleBar gz_bar = (CircleBar) rl.findViewById(R.id.gzBar);
		            final CircleBar yty_bar = (CircleBar) rl.findViewById(R.id.ytyBar);
		            final CircleBar wxz_bar = (CircleBar) rl.findViewById(R.id.wxzBar);
		            final CircleBar wkz_bar = (CircleBar) rl.findViewById(R.id.wkzBar);
		            final CircleBar wxb_bar = (CircleBar) rl.findViewById(R.id.wxbBar);
		            
		            // yty is featured, so ytyNum holds the count and ytyBfb the percentage.
		            TextView yty_num_tv = (TextView)rl.findViewById(R.id.ytyNum);
			        TextView yty_bfb_tv = (TextView)rl.findViewById(R.id.ytyBfb);
			        TextView qj_num_tv = (TextView)rl.findViewById(R.id.qjNum);
		            TextView jz_num_tv = (TextView)rl.findViewById(R.id.jzNum);
		            TextView tz_num_tv = (TextView)rl.findViewById(R.id.tzNum);
		            TextView gz_num_tv = (TextView)rl.findViewById(R.id.gzNum);
		            TextView wsj_num_tv = (TextView)rl.findViewById(R.id.wsjNum);
		            TextView wxz_num_tv = (TextView)rl.findViewById(R.id.wxzNum);
		            TextView wkz_num_tv = (TextView)rl.findViewById(R.id.wkzNum);
		            TextView wxb_num_tv = (TextView)rl.findViewById(R.id.wxbNum);
		            
		            jz_num_tv.setText("较脏");
		            qj_num_tv.setText("清洁");
		            wsj_num_tv.setText("无数据");
		            tz_num_tv.setText("太脏");
		            gz_num_tv.setText("故障");
		            wxz_num_tv.setText("维修中");
		            wkz_num_tv.setText("未开张");
		            wxb_num_tv.setText("未续保");
		            
			        yty_num_tv.setText(""+yty_num);
			        yty_bfb_tv.setText("已停业 "+StringUtil.formatTwo(yty)+"%");
			        wsj_bar.setMaxstepnumber(allNum);
		            wsj_bar.setMaxstepnumber(allNum);
		            wsj_bar.update(wsj_num, 2000);
		            qj_bar.setMaxstepnumber(allNum);
		            qj_bar.update(qj_num, 2000);
		            jz_bar.setMaxstepnumber(allNum);
		            jz_bar.update(jz_num, 2000);
		            tz_bar.setMaxstepnumber(allNum);
		            tz_bar.update(tz_num, 2000);
			        gz_bar.setMaxstepnumber(allNum);
			        gz_bar.update(gz_num, 2000);
			        yty_bar.setMaxstepnumber(allNum);
			        yty_bar.update(yty_num, 2000);
			        wxz_bar.setMaxstepnumber(allNum);
			        wxz_bar.update(wxz_num, 2000);
			        wkz_bar.setMaxstepnumber(allNum);
			        wkz_bar.update(wkz_num, 2000);
			        wxb_bar.setMaxstepnumber(allNum);
			        wxb_bar.update(wxb_num, 2000);
		            wsj_bar.setColor(-1329857, -1329857, -1329857, 246, 224, 181);
			        qj_bar.setColor(-13119654, -13119654, -13119654, 234, 248, 237);
		            jz_bar.setColor(-9272617, -9272617, -9272617, 199, 206, 238);
		            tz_bar.setColor(-1610130, -1610130, -1610130, 243, 196, 197);
		            gz_bar.setColor(-1011879, -1011879, -1011879, 255, 232, 210);
		            yty_bar.setColor(-8791984, -8791984, -8791984, 202, 238, 187);
		            wxz_bar.setColor(-8364095, -8364095, -8364095, 204, 192, 229);
		            wkz_bar.setColor(-14242338, -14242338, -14242338, 233, 246, 251);
		            wxb_bar.setColor(-16711681, -16711681, -16711681, 150, 253, 236);

	            
	            final HorizontalScrollView sv = (HorizontalScrollView) rl
	                    .findViewById(R.id.yty_scoll);
	            // The right-end scroll is posted for the same reason as the left-end one. "7", "8"
	            // and "9" repeat it unchanged.
	            sv.post(new Runnable() {
	                @Override
	                public void run() {
	                    // FOCUS_RIGHT moves to the end of the row, the opposite of the "-1", "0"
	                    // and "1" layouts.
	                    sv.fullScroll(View.FOCUS_RIGHT);
	                }
	            });
	            LinearLayout lle = (LinearLayout) rl.findViewById(R.id.yty_cantair);
	            wsj_bar.setOnClickListener(new android.view.View.OnClickListener() {

	                @Override
	                public void onClick(View arg0) {
	                	if(wsj_num ==0){
	                		Toast.makeText(ShouYActivity.this,
	                				"暂无此类信息", Toast.LENGTH_SHORT).show();
	                	}else{
	                		cleanType = "-1";
	                		mHandler.sendEmptyMessage(0);
	                	}
	                	
	                	
	                }
	            });
	            qj_bar.setOnClickListener(new android.view.View.OnClickListener() {

	                @Override
	                public void onClick(View arg0) {
	                	if(qj_num ==0){
	                		Toast.makeText(ShouYActivity.this,
	                				"暂无此类信息", Toast.LENGTH_SHORT).show();
	                	}else{
	                		cleanType = "0";
	                		mHandler.sendEmptyMessage(0);
	                	}
	                	
	                }
	            });
	            jz_bar.setOnClickListener(new android.view.View.OnClickListener() {

	                @Override
	                public void onClick(View arg0) {
	                	if(jz_num ==0){
	                		Toast.makeText(ShouYActivity.this,
	                				"暂无此类信息", Toast.LENGTH_SHORT).show();
	                	}else{
	                		cleanType = "1";
	                		mHandler.sendEmptyMessage(0);
	                	}
	                	
	                }
	            });
	             tz_bar.setOnClickListener(new android.view.View.OnClickListener()
	             {
	            
	            @Override
	            public void onClick(View arg0) {
	            	if(tz_num ==0){
                		Toast.makeText(ShouYActivity.this,
                				"暂无此类信息", Toast.LENGTH_SHORT).show();
                	}else{
                		cleanType = "2";
	                                
			mHandler.sendEmptyMessage(0);
                	}
	                                 
	            }
			 });
			 gz_bar.setOnClickListener(new android.view.View.OnClickListener()
	             {
	            
	            @Override
	            public void onClick(View arg0) {
	  
	            	if(gz_num ==0){
                		Toast.makeText(ShouYActivity.this,
                				"暂无此类信息", Toast.LENGTH_SHORT).show();
                	}else{
                		cleanType = "5";
	                                
			mHandler.sendEmptyMessage(0);
                	}
	                                 
	            }
			 });
			 wxz_bar.setOnClickListener(new android.view.View.OnClickListener()
	             {
	            
	            @Override
	            public void onClick(View arg0) {
	  
	            	if(wxz_num ==0){
                		Toast.makeText(ShouYActivity.this,
                				"暂无此类信息", Toast.LENGTH_SHORT).show();
                	}else{
                		cleanType = "7";
	                                
			mHandler.sendEmptyMessage(0);
                	}
	                                 
	            }
			 });
			 wkz_bar.setOnClickListener(new android.view.View.OnClickListener()
	             {
	            
	            @Override
	            public void onClick(View arg0) {
	  
	            	if(wkz_num ==0){
                		Toast.makeText(ShouYActivity.this,
                				"暂无此类信息", Toast.LENGTH_SHORT).show();
                	}else{
                		cleanType = "8";
	                                
			mHandler.sendEmptyMessage(0);
                	}
	                                 
	            }
			 });
			 wxb_bar.setOnClickListener(new android.view.View.OnClickListener()
	             {
	            
	            @Override
	            public void onClick(View arg0) {
	  
	            	if(wxb_num ==0){
                		Toast.makeText(ShouYActivity.this,
                				"暂无此类信息", Toast.LENGTH_SHORT).show();
                	}else{
                		cleanType = "9";
	                                
			mHandler.sendEmptyMessage(0);
                	}
	                                 
	            }
			 });
	        }else if ("7".equals(cleanType)) {
	        	// "7" features wxz and reuses the right-end scroll of "6".
	        	rl =inflater.inflate(R.layout.layout_wxz,null);
	        	 final CircleBar wsj_bar = (CircleBar) rl.findViewById(R.id.wsjBar);
		            final CircleBar qj_bar = (CircleBar) rl.findViewById(R.id.qjBar);
		            final CircleBar jz_bar = (CircleBar) rl.findViewById(R.id.jzBar);
		            final CircleBar tz_bar = (CircleBar) rl.findViewById(R.id.tzBar);
		            final CircleBar gz_bar = (CircleBar) rl.findViewById(R.id.gzBar);
		            final CircleBar yty_bar = (CircleBar) rl.findViewById(R.id.ytyBar);
		            final CircleBar wxz_bar = (CircleBar) rl.findViewById(R.id.wxzBar);
		            final CircleBar wkz_bar = (CircleBar) rl.findViewById(R.id.wkzBar);
		            final CircleBar wxb_bar = (CircleBar) rl.findViewById(R.id.wxbBar);
		            
		            // wxz is featured, so wxzNum holds the count and wxzBfb the percentage.
		            TextView wxz_num_tv = (TextView)rl.findViewById(R.id.wxzNum);
			        TextView wxz_bfb_tv = (TextView)rl.findViewById(R.id.wxzBfb);
			        TextView qj_num_tv = (TextView)rl.findViewById(R.id.qjNum);
		            TextView jz_num_tv = (TextView)rl.findViewById(R.id.jzNum);
		            TextView tz_num_tv = (TextView)rl.findViewById(R.id.tzNum);
		            TextView yty_num_tv = (TextView)rl.findViewById(R.id.ytyNum);
		            TextView gz_num_tv = (TextView)rl.findViewById(R.id.gzNum);
		            TextView wsj_num_tv = (TextView)rl.findViewById(R.id.wsjNum);
		            TextView wkz_num_tv = (TextView)rl.findViewById(R.id.wkzNum);
		            TextView wxb_num_tv = (TextView)rl.findViewById(R.id.wxbNum);
		            
		            jz_num_tv.setText("较脏");
		            qj_num_tv.setText("清洁");
		            wsj_num_tv.setText("无数据");
		            tz_num_tv.setText("太脏");
		            gz_num_tv.setText("故障");
		            yty_num_tv.setText("已停业");
		            wkz_num_tv.setText("未开张");
		            wxb_num_tv.setText("未续保");
		            
			        wxz_num_tv.setText(""+wxz_num);
			        wxz_bfb_tv.setText("维修中 "+StringUtil.formatTwo(wxz)+"%");
			        wsj_bar.setMaxstepnumber(allNum);
		            wsj_bar.setMaxstepnumber(allNum);
		            wsj_bar.update(wsj_num, 2000);
		            qj_bar.setMaxstepnumber(allNum);
		            qj_bar.update(qj_num, 2000);
		            jz_bar.setMaxstepnumber(allNum);
		            jz_bar.update(jz_num, 2000);
		            tz_bar.setMaxstepnumber(allNum);
		            tz_bar.update(tz_num, 2000);
			        gz_bar.setMaxstepnumber(allNum);
			        gz_bar.update(gz_num, 2000);
			        yty_bar.setMaxstepnumber(allNum);
			        yty_bar.update(yty_num, 2000);
			        wxz_bar.setMaxstepnumber(allNum);
			        wxz_bar.update(wxz_num, 2000);
			        wkz_bar.setMaxstepnumber(allNum);
			        wkz_bar.update(wkz_num, 2000);
			        wxb_bar.setMaxstepnumber(allNum);
			        wxb_bar.update(wxb_num, 2000);
		            wsj_bar.setColor(-1329857, -1329857, -1329857, 246, 224, 181);
			        qj_bar.setColor(-13119654, -13119654, -13119654, 234, 248, 237);
		            jz_bar.setColor(-9272617, -9272617, -9272617, 199, 206, 238);
		            tz_bar.setColor(-1610130, -1610130, -1610130, 243, 196, 197);
		            gz_bar.setColor(-1011879, -1011879, -1011879, 255, 232, 210);
		            yty_bar.setColor(-8791984, -8791984, -8791984, 202, 238, 187);
		            wxz_bar.setColor(-8364095, -8364095, -8364095, 204, 192, 229);
		            wkz_bar.setColor(-14242338, -14242338, -14242338, 233, 246, 251);
		            wxb_bar.setColor(-16711681, -16711681, -16711681, 150, 253, 236);

	            
	            final HorizontalScrollView sv = (HorizontalScrollView) rl
	                    .findViewById(R.id.wxz_scoll);
	            sv.post(new Runnable() {
	                @Override
	                public void run() {
	                    sv.fullScroll(View.FOCUS_RIGHT);
	                }
	            });
	            LinearLayout lle = (LinearLayout) rl.findViewById(R.id.wxz_cantair);
	            wsj_bar.setOnClickListener(new android.view.View.OnClickListener() {

	                @Override
	                public void onClick(View arg0) {
	                	if(wsj_num ==0){
	                		Toast.makeText(ShouYActivity.this,
	                				"暂无此类信息", Toast.LENGTH_SHORT).show();
	                	}else{
	                		cleanType = "-1";
	                		mHandler.sendEmptyMessage(0);
	                	}
	                	
	                	
	                }
	            });
	            qj_bar.setOnClickListener(new android.view.View.OnClickListener() {

	                @Override
	                public void onClick(View arg0) {
	                	if(qj_num ==0){
	                		Toast.makeText(ShouYActivity.this,
	                				"暂无此类信息", Toast.LENGTH_SHORT).show();
	                	}else{
	                		cleanType = "0";
	                		mHandler.sendEmptyMessage(0);
	                	}
	                	
	                }
	            });
	            jz_bar.setOnClickListener(new android.view.View.OnClickListener() {

	                @Override
	                public void onClick(View arg0) {
	                	if(jz_num ==0){
	                		Toast.makeText(ShouYActivity.this,
	                				"暂无此类信息", Toast.LENGTH_SHORT).show();
	                	}else{
	                		cleanType = "1";
	                		mHandler.sendEmptyMessage(0);
	                	}
	                	
	                }
	            });
	             tz_bar.setOnClickListener(new android.view.View.OnClickListener()
	             {
	            
	            @Override
	            public void onClick(View arg0) {
	            	if(tz_num ==0){
                		Toast.makeText(ShouYActivity.this,
                				"暂无此类信息", Toast.LENGTH_SHORT).show();
                	}else{
                		cleanType = "2";
	                                
			mHandler.sendEmptyMessage(0);
                	}
	                                 
	            }
			 });
			 gz_bar.setOnClickListener(new android.view.View.OnClickListener()
	             {
	            
	            @Override
	            public void onClick(View arg0) {
	  
	            	if(gz_num ==0){
                		Toast.makeText(ShouYActivity.this,
                				"暂无此类信息", Toast.LENGTH_SHORT).show();
                	}else{
                		cleanType = "5";
	                                
			mHandler.sendEmptyMessage(0);
                	}
	                                 
	            }
			 });
			 yty_bar.setOnClickListener(new android.view.View.OnClickListener()
	             {
	            
	            @Override
	            public void onClick(View arg0) {
	  
	            	if(yty_num ==0){
                		Toast.makeText(ShouYActivity.this,
                				"暂无此类信息", Toast.LENGTH_SHORT).show();
                	}else{
                		cleanType = "6";
	                                
			mHandler.sendEmptyMessage(0);
                	}
	                                 
	            }
			 });
			 wkz_bar.setOnClickListener(new android.view.View.OnClickListener()
	             {
	            
	            @Override
	            public void onClick(View arg0) {
	  
	            	if(wkz_num ==0){
                		Toast.makeText(ShouYActivity.this,
                				"暂无此类信息", Toast.LENGTH_SHORT).show();
                	}else{
                		cleanType = "8";
	                                
			mHandler.sendEmptyMessage(0);
                	}
	                                 
	            }
			 });
			 wxb_bar.setOnClickListener(new android.view.View.OnClickListener()
	             {
	            
	            @Override
	            public void onClick(View arg0) {
	  
	            	if(wxb_num ==0){
                		Toast.makeText(ShouYActivity.this,
                				"暂无此类信息", Toast.LENGTH_SHORT).show();
                	}else{
                		cleanType = "9";
	                                
			mHandler.sendEmptyMessage(0);
                	}
	                                 
	            }
			 });
	        }else if ("8".equals(cleanType)) {
	        	// "8" features wkz and also scrolls to the right end.
	        	rl =inflater.inflate(R.layout.layout_wkz,null);
	        	 final CircleBar wsj_bar = (CircleBar) rl.findViewById(R.id.wsjBar);
		            final CircleBar qj_bar = (CircleBar) rl.findViewById(R.id.qjBar);
		            final CircleBar jz_bar = (CircleBar) rl.findViewById(R.id.jzBar);
		            final CircleBar tz_bar = (CircleBar) rl.findViewById(R.id.tzBar);
		            final CircleBar gz_bar = (CircleBar) rl.findViewById(R.id.gzBar);
		            final CircleBar yty_bar = (CircleBar) rl.findViewById(R.id.ytyBar);
		            final CircleBar wxz_bar = (CircleBar) rl.findViewById(R.id.wxzBar);
		            final CircleBar wkz_bar = (CircleBar) rl.findViewById(R.id.wkzBar);
		            final CircleBar wxb_bar = (CircleBar) rl.findViewById(R.id.wxbBar);
		            
		            // wkz is featured, so wkzNum holds the count and wkzBfb the percentage.
		            TextView wkz_num_tv = (TextView)rl.findViewById(R.id.wkzNum);
			        TextView wkz_bfb_tv = (TextView)rl.findViewById(R.id.wkzBfb);
			        TextView qj_num_tv = (TextView)rl.findViewById(R.id.qjNum);
		            TextView jz_num_tv = (TextView)rl.findViewById(R.id.jzNum);
		            TextView tz_num_tv = (TextView)rl.findViewById(R.id.tzNum);
		            TextView yty_num_tv = (TextView)rl.findViewById(R.id.ytyNum);
		            TextView gz_num_tv = (TextView)rl.findViewById(R.id.gzNum);
		            TextView wsj_num_tv = (TextView)rl.findViewById(R.id.wsjNum);
		            TextView wxz_num_tv = (TextView)rl.findViewById(R.id.wxzNum);
		            TextView wxb_num_tv = (TextView)rl.findViewById(R.id.wxbNum);
		            
		            jz_num_tv.setText("较脏");
		            qj_num_tv.setText("清洁");
		            wsj_num_tv.setText("无数据");
		            tz_num_tv.setText("太脏");
		            gz_num_tv.setText("故障");
		            yty_num_tv.setText("已停业");
		            wxz_num_tv.setText("维修中");
		            wxb_num_tv.setText("未续保");
		            
			        wkz_num_tv.setText(""+wkz_num);
			        wkz_bfb_tv.setText("未开张 "+StringUtil.formatTwo(wkz)+"%");
			        wsj_bar.setMaxstepnumber(allNum);
		            wsj_bar.setMaxstepnumber(allNum);
		            wsj_bar.update(wsj_num, 2000);
		            qj_bar.setMaxstepnumber(allNum);
		            qj_bar.update(qj_num, 2000);
		            jz_bar.setMaxstepnumber(allNum);
		            jz_bar.update(jz_num, 2000);
		            tz_bar.setMaxstepnumber(allNum);
		            tz_bar.update(tz_num, 2000);
			        gz_bar.setMaxstepnumber(allNum);
			        gz_bar.update(gz_num, 2000);
			        yty_bar.setMaxstepnumber(allNum);
			        yty_bar.update(yty_num, 2000);
			        wxz_bar.setMaxstepnumber(allNum);
			        wxz_bar.update(wxz_num, 2000);
			        wkz_bar.setMaxstepnumber(allNum);
			        wkz_bar.update(wkz_num, 2000);
			        wxb_bar.setMaxstepnumber(allNum);
			        wxb_bar.update(wxb_num, 2000);
		            wsj_bar.setColor(-1329857, -1329857, -1329857, 246, 224, 181);
			        qj_bar.setColor(-13119654, -13119654, -13119654, 234, 248, 237);
		            jz_bar.setColor(-9272617, -9272617, -9272617, 199, 206, 238);
		            tz_bar.setColor(-1610130, -1610130, -1610130, 243, 196, 197);
		            gz_bar.setColor(-1011879, -1011879, -1011879, 255, 232, 210);
		            yty_bar.setColor(-8791984, -8791984, -8791984, 202, 238, 187);
		            wxz_bar.setColor(-8364095, -8364095, -8364095, 204, 192, 229);
		            wkz_bar.setColor(-14242338, -14242338, -14242338, 233, 246, 251);
		            wxb_bar.setColor(-16711681, -16711681, -16711681, 150, 253, 236);

	            
	            final HorizontalScrollView sv = (HorizontalScrollView) rl
	                    .findViewById(R.id.wkz_scoll);
	            sv.post(new Runnable() {
	                @Override
	                public void run() {
	                    sv.fullScroll(View.FOCUS_RIGHT);
	                }
	            });
	            LinearLayout lle = (LinearLayout) rl.findViewById(R.id.wkz_cantair);
	            wsj_bar.setOnClickListener(new android.view.View.OnClickListener() {

	                @Override
	                public void onClick(View arg0) {
	                	if(wsj_num ==0){
	                		Toast.makeText(ShouYActivity.this,
	                				"暂无此类信息", Toast.LENGTH_SHORT).show();
	                	}else{
	                		cleanType = "-1";
	                		mHandler.sendEmptyMessage(0);
	                	}
	                	
	                	
	                }
	            });
	            qj_bar.setOnClickListener(new android.view.View.OnClickListener() {

	                @Override
	                public void onClick(View arg0) {
	                	if(qj_num ==0){
	                		Toast.makeText(ShouYActivity.this,
	                				"暂无此类信息", Toast.LENGTH_SHORT).show();
	                	}else{
	                		cleanType = "0";
	                		mHandler.sendEmptyMessage(0);
	                	}
	                	
	                }
	            });
	            jz_bar.setOnClickListener(new android.view.View.OnClickListener() {

	                @Override
	                public void onClick(View arg0) {
	                	if(jz_num ==0){
	                		Toast.makeText(ShouYActivity.this,
	                				"暂无此类信息", Toast.LENGTH_SHORT).show();
	                	}else{
	                		cleanType = "1";
	                		mHandler.sendEmptyMessage(0);
	                	}
	                	
	                }
	            });
	             tz_bar.setOnClickListener(new android.view.View.OnClickListener()
	             {
	            
	            @Override
	            public void onClick(View arg0) {
	            	if(tz_num ==0){
                		Toast.makeText(ShouYActivity.this,
                				"暂无此类信息", Toast.LENGTH_SHORT).show();
                	}else{
                		cleanType = "2";
	                                
			mHandler.sendEmptyMessage(0);
                	}
	                                 
	            }
			 });
			 gz_bar.setOnClickListener(new android.view.View.OnClickListener()
	             {
	            
	            @Override
	            public void onClick(View arg0) {
	  
	            	if(gz_num ==0){
                		Toast.makeText(ShouYActivity.this,
                				"暂无此类信息", Toast.LENGTH_SHORT).show();
                	}else{
                		cleanType = "5";
	                                
			mHandler.sendEmptyMessage(0);
                	}
	                                 
	            }
			 });
			 yty_bar.setOnClickListener(new android.view.View.OnClickListener()
	             {
	            
	            @Override
	            public void onClick(View arg0) {
	  
	            	if(yty_num ==0){
                		Toast.makeText(ShouYActivity.this,
                				"暂无此类信息", Toast.LENGTH_SHORT).show();
                	}else{
                		cleanType = "6";
	                                
			mHandler.sendEmptyMessage(0);
                	}
	                                 
	            }
			 });
			 wxz_bar.setOnClickListener(new android.view.View.OnClickListener()
	             {
	            
	            @Override
	            public void onClick(View arg0) {
	  
	            	if(wxz_num ==0){
                		Toast.makeText(ShouYActivity.this,
                				"暂无此类信息", Toast.LENGTH_SHORT).show();
                	}else{
                		cleanType = "7";
	                                
			mHandler.sendEmptyMessage(0);
                	}
	                                 
	            }
			 });
			 wxb_bar.setOnClickListener(new android.view.View.OnClickListener()
	             {
	            
	            @Override
	            public void onClick(View arg0) {
	  
	            	if(wxb_num ==0){
                		Toast.makeText(ShouYActivity.this,
                				"暂无此类信息", Toast.LENGTH_SHORT).show();
                	}else{
                		cleanType = "9";
	                                
			mHandler.sendEmptyMessage(0);
                	}
	                                 
	            }
			 });
		}else if ("9".equals(cleanType)) {
			// "9" features wxb, whose count is the separately declared wxb_num field.
			rl =inflater.inflate(R.layout.layout_wxb,null);
       	 final CircleBar wsj_bar = (CircleBar) rl.findViewById(R.id.wsjBar);
	            final CircleBar qj_bar = (CircleBar) rl.findViewById(R.id.qjBar);
	            final CircleBar jz_bar = (CircleBar) rl.findViewById(R.id.jzBar);
	            final CircleBar tz_bar = (CircleBar) rl.findViewById(R.id.tzBar);
	            final CircleBar gz_bar = (CircleBar) rl.findViewById(R.id.gzBar);
	            final CircleBar yty_bar = (CircleBar) rl.findViewById(R.id.ytyBar);
	            final CircleBar wxz_bar = (CircleBar) rl.findViewById(R.id.wxzBar);
	            final CircleBar wkz_bar = (CircleBar) rl.findViewById(R.id.wkzBar);
	            final CircleBar wxb_bar = (CircleBar) rl.findViewById(R.id.wxbBar);
	            
	            TextView wxb_num_tv = (TextView)rl.findViewById(R.id.wxbNum);
		        TextView wxb_bfb_tv = (TextView)rl.findViewById(R.id.wxbBfb);
		        TextView qj_num_tv = (TextView)rl.findViewById(R.id.qjNum);
	            TextView jz_num_tv = (TextView)rl.findViewById(R.id.jzNum);
	            TextView tz_num_tv = (TextView)rl.findViewById(R.id.tzNum);
	            TextView yty_num_tv = (TextView)rl.findViewById(R.id.ytyNum);
	            TextView gz_num_tv = (TextView)rl.findViewById(R.id.gzNum);
	            TextView wsj_num_tv = (TextView)rl.findViewById(R.id.wsjNum);
	            TextView wxz_num_tv = (TextView)rl.findViewById(R.id.wxzNum);
	            TextView wkz_num_tv = (TextView)rl.findViewById(R.id.wkzNum);
	            
	            jz_num_tv.setText("较脏");
	            qj_num_tv.setText("清洁");
	            wsj_num_tv.setText("无数据");
	            tz_num_tv.setText("太脏");
	            gz_num_tv.setText("故障");
	            yty_num_tv.setText("已停业");
	            wxz_num_tv.setText("维修中");
	            wkz_num_tv.setText("未开张");
	            
		        // The String overload of setText is needed here too. A zero wxb_num shows "0"
		        // here, and its percentage is 0 because of the guard at the top.
		        wxb_num_tv.setText(""+wxb_num);
		        wxb_bfb_tv.setText("未续保 "+StringUtil.formatTwo(wxb)+"%");
		        wsj_bar.setMaxstepnumber(allNum);
	            wsj_bar.setMaxstepnumber(allNum);
	            wsj_bar.update(wsj_num, 2000);
	            qj_bar.setMaxstepnumber(allNum);
	            qj_bar.update(qj_num, 2000);
	            jz_bar.setMaxstepnumber(allNum);
	            jz_bar.update(jz_num, 2000);
	            tz_bar.setMaxstepnumber(allNum);
	            tz_bar.update(tz_num, 2000);
		        gz_bar.setMaxstepnumber(allNum);
		        gz_bar.update(gz_num, 2000);
		        yty_bar.setMaxstepnumber(allNum);
		        yty_bar.update(yty_num, 2000);
		        wxz_bar.setMaxstepnumber(allNum);
		        wxz_bar.update(wxz_num, 2000);
		        wkz_bar.setMaxstepnumber(allNum);
		        wkz_bar.update(wkz_num, 2000);
		        wxb_bar.setMaxstepnumber(allNum);
		        wxb_bar.update(wxb_num, 2000);
	            wsj_bar.setColor(-1329857, -1329857, -1329857, 246, 224, 181);
		        qj_bar.setColor(-13119654, -13119654, -13119654, 234, 248, 237);
	            jz_bar.setColor(-9272617, -9272617, -9272617, 199, 206, 238);
	            tz_bar.setColor(-1610130, -1610130, -1610130, 243, 196, 197);
	            gz_bar.setColor(-1011879, -1011879, -1011879, 255, 232, 210);
	            yty_bar.setColor(-8791984, -8791984, -8791984, 202, 238, 187);
	            wxz_bar.setColor(-8364095, -8364095, -8364095, 204, 192, 229);
	            wkz_bar.setColor(-14242338, -14242338, -14242338, 233, 246, 251);
	            wxb_bar.setColor(-16711681, -16711681, -16711681, 150, 253, 236);

            
            final HorizontalScrollView sv = (HorizontalScrollView) rl
                    .findViewById(R.id.wxb_scoll);
            sv.post(new Runnable() {
                @Override
                public void run() {
                    sv.fullScroll(View.FOCUS_RIGHT);
                }
            });
            LinearLayout lle = (LinearLayout) rl.findViewById(R.id.wxb_cantair);
            // From the wxb layout every other category is reachable. wxb's own bar has no
            // listener.
            wsj_bar.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                	if(wsj_num ==0){
                		Toast.makeText(ShouYActivity.this,
                				"暂无此类信息", Toast.LENGTH_SHORT).show();
                	}else{
                		cleanType = "-1";
                		mHandler.sendEmptyMessage(0);
                	}
                	
                	
                }
            });
            qj_bar.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                	if(qj_num ==0){
                		Toast.makeText(ShouYActivity.this,
                				"暂无此类信息", Toast.LENGTH_SHORT).show();
                	}else{
                		cleanType = "0";
                		mHandler.sendEmptyMessage(0);
                	}
                	
                }
            });
            jz_bar.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                	if(jz_num ==0){
                		Toast.makeText(ShouYActivity.this,
                				"暂无此类信息", Toast.LENGTH_SHORT).show();
                	}else{
                		cleanType = "1";
                		mHandler.sendEmptyMessage(0);
                	}
                	
                }
            });
             tz_bar.setOnClickListener(new android.view.View.OnClickListener()
             {
            
            @Override
            public void onClick(View arg0) {
            	if(tz_num ==0){
            		Toast.makeText(ShouYActivity.this,
            				"暂无此类信息", Toast.LENGTH_SHORT).show();
            	}else{
            		cleanType = "2";
                                
		mHandler.sendEmptyMessage(0);
            	}
                                 
            }
		 });
		 gz_bar.setOnClickListener(new android.view.View.OnClickListener()
             {
            
            @Override
            public void onClick(View arg0) {
  
            	if(gz_num ==0){
            		Toast.makeText(ShouYActivity.this,
            				"暂无此类信息", Toast.LENGTH_SHORT).show();
            	}else{
            		cleanType = "5";
                                
		mHandler.sendEmptyMessage(0);
            	}
                                 
            }
		 });
		 yty_bar.setOnClickListener(new android.view.View.OnClickListener()
             {
            
            @Override
            public void onClick(View arg0) {
  
            	if(yty_num ==0){
            		Toast.makeText(ShouYActivity.this,
            				"暂无此类信息", Toast.LENGTH_SHORT).show();
            	}else{
            		cleanType = "6";
                                
		mHandler.sendEmptyMessage(0);
            	}
                                 
            }
		 });
		 wxz_bar.setOnClickListener(new android.view.View.OnClickListener()
             {
            
            @Override
            public void onClick(View arg0) {
  
            	if(wxz_num ==0){
            		Toast.makeText(ShouYActivity.this,
            				"暂无此类信息", Toast.LENGTH_SHORT).show();
            	}else{
            		cleanType = "7";
                                
		mHandler.sendEmptyMessage(0);
            	}
                                 
            }
		 });
		 wkz_bar.setOnClickListener(new android.view.View.OnClickListener()
             {
            
            @Override
            public void onClick(View arg0) {
  
            	if(wkz_num ==0){
            		Toast.makeText(ShouYActivity.this,
            				"暂无此类信息", Toast.LENGTH_SHORT).show();
            	}else{
            		cleanType = "8";
                                
		mHandler.sendEmptyMessage(0);
            	}
                                 
            }
		 });
        }
        // rl is the view of the branch that matched, or null when cleanType matched none. Either
        // way it is not attached to any parent.
        return rl;
	}

}
