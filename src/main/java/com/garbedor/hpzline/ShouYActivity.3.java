package com.garbedor.hpzline;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.garbedor.hpzline.util.MyCircleBar;
import com.garbedor.hpzline.util.StringUtil;

/**
 * Home page showing work-order counts for nine categories, each as a total, a percentage of allNum
 * and a circle bar. It also receives pull-to-refresh callbacks for a ListView.
 */
public class ShouYActivity extends Activity implements
  PullToRefreshBase.OnRefreshListener2<ListView>{
  private View home_page_view_one; private TextView big_qj_guangling_count; private TextView big_wsj_zhongying_count; private TextView big_wsj_zhengbao_count;
  private View home_page_view_two, home_page_view_three; private TextView big_tz_num; private TextView big_tz_per; private MyCircleBar big_tz; private TextView big_jz_puen_count;
  private TextView big_qj_fucheng_count; private TextView big_jz_guangling_count; private TextView big_tz_zhongying_count; private TextView big_wxz_qianduo_count; 
  private TextView big_wsj_qinshi_count; private TextView big_qj_qianduo_count; private TextView big_qj_qinshi_count; private TextView big_wsj_fucheng_count; 
  private TextView big_wsj_puen_count; private TextView big_tz_qinshi_count; private TextView big_tz_fucheng_count; private TextView big_tz_qianduo_count;
  private TextView big_tz_guangling_count;
  private TextView big_qj_zhongying_count; private TextView big_jz_zhongying_count; private TextView big_qj_zhengbao_count; private TextView big_jz_qianduo_count;
  private TextView big_qj_puen_count; private TextView big_tz_zhengbao_count; private TextView big_tz_puen_count; private TextView big_wsj_guangling_count;
  private TextView big_jz_qinshi_count; private TextView big_wsj_qianduo_count; private TextView big_jz_zhengbao_count; private TextView big_jz_fucheng_count;
  private TextView big_wkz_fucheng_count; private TextView big_wkz_guangling_count; private TextView big_wkz_qianduo_count; private TextView big_wkz_qinshi_count;
  private TextView big_wkz_zhongying_count; private TextView big_wkz_zhengbao_count; private TextView big_wkz_puen_count; private TextView big_wxz_fucheng_count;
  private TextView big_wxz_guangling_count; private TextView big_wxz_qinshi_count; private TextView big_wxz_zhongying_count; private TextView big_wxz_zhengbao_count;
  private TextView big_wxz_puen_count; private TextView big_yty_fucheng_count; private TextView big_yty_qianduo_count; private TextView big_yty_qinshi_count; 
  private TextView big_wxb_fucheng_count; private TextView big_wxb_guangling_count; private TextView big_wxb_qianduo_count; private TextView big_wxb_qinshi_count; 
  private TextView big_wxb_zhongying_count; private TextView big_wxb_zhengbao_count; private TextView big_wxb_puen_count; 
  private TextView big_wxz_num; private TextView big_wxz_per; private MyCircleBar big_wxz; 
  private TextView big_gz_fucheng_count; private TextView big_gz_guangling_count; private TextView big_gz_qianduo_count; 
  private TextView big_gz_qinshi_count; 
  private TextView big_gz_zhongying_count; private TextView big_gz_zhengbao_count; private TextView big_gz_puen_count;
  private TextView big_yty_zhongying_count; private TextView big_yty_zhengbao_count; private TextView big_yty_guangling_count;
  private TextView big_yty_puen_count;
  private TextView big_yty_num; private TextView big_yty_per; private MyCircleBar big_yty;
  private TextView big_wkz_num; private TextView big_wkz_per; private MyCircleBar big_wkz;
  private TextView big_wxb_num; private TextView big_wxb_per; private MyCircleBar big_wxb;
  private TextView big_gz_num; private TextView big_gz_per; private MyCircleBar big_gz;
  
  /**
   * Unlike the other counters this has no initializer, but as an int field it still starts at 0.
   */
  private int wxb_num;
  
  private TextView big_wsj_num; private TextView big_wsj_per; 
  private TextView big_jz_num; private TextView big_jz_per;
  private TextView big_qj_num; private TextView big_qj_per;
  private MyCircleBar big_wsj; 
  private MyCircleBar big_qj; private MyCircleBar big_jz; 
  /**
   * Shared denominator for every percentage and every circle maximum in fillBigCircle. The
   * category counters are read alongside it and should be updated together before a refill.
   */
  private int allNum = 0;//总工单量
  private int wsj_num = 0;
  private int qj_num = 0;
  private int jz_num = 0;
  
  private int tz_num = 0;
  private int gz_num = 0;
  private int yty_num = 0;
  private int wxz_num = 0;
  private int wkz_num = 0;
  
  /**
   * 厂家工单数量 方法.<br>
   *
   */
  private void initFactoryCount() {
    // Each lookup is scoped to the page view that holds it. An id searched in the wrong page
    // returns null, and the later setText then throws. The qj, wsj, jz and tz rows come from page
    // one; wkz, wxz, yty and gz from page two; wxb from page three.
    big_qj_fucheng_count = (TextView) home_page_view_one.findViewById(R.id.big_qj_fucheng_count);
    big_qj_guangling_count = (TextView) home_page_view_one.findViewById(R.id.big_qj_guangling_count);
    big_qj_qianduo_count = (TextView) home_page_view_one.findViewById(R.id.big_qj_qianduo_count);
    big_qj_qinshi_count = (TextView) home_page_view_one.findViewById(R.id.big_qj_qinshi_count);
    big_qj_zhongying_count = (TextView) home_page_view_one.findViewById(R.id.big_qj_zhongying_count);
    big_qj_zhengbao_count = (TextView) home_page_view_one.findViewById(R.id.big_qj_zhengbao_count);
    big_qj_puen_count = (TextView) home_page_view_one.findViewById(R.id.big_qj_puen_count);  
    
    big_wsj_fucheng_count = (TextView) home_page_view_one.findViewById(R.id.big_wsj_fucheng_count);
    big_wsj_guangling_count = (TextView) home_page_view_one.findViewById(R.id.big_wsj_guangling_count);
    big_wsj_qianduo_count = (TextView) home_page_view_one.findViewById(R.id.big_wsj_qianduo_count);
    big_wsj_qinshi_count = (TextView) home_page_view_one.findViewById(R.id.big_wsj_qinshi_count);
    big_wsj_zhongying_count = (TextView) home_page_view_one.findViewById(R.id.big_wsj_zhongying_count);
    big_wsj_zhengbao_count = (TextView) home_page_view_one.findViewById(R.id.big_wsj_zhengbao_count);
    big_wsj_puen_count = (TextView) home_page_view_one.findViewById(R.id.big_wsj_puen_count);  

    big_jz_fucheng_count = (TextView) home_page_view_one.findViewById(R.id.big_jz_fucheng_count);
    big_jz_guangling_count = (TextView) home_page_view_one.findViewById(R.id.big_jz_guangling_count);
    big_jz_qianduo_count = (TextView) home_page_view_one.findViewById(R.id.big_jz_qianduo_count);
    big_jz_qinshi_count = (TextView) home_page_view_one.findViewById(R.id.big_jz_qinshi_count);
    big_jz_zhongying_count = (TextView) home_page_view_one.findViewById(R.id.big_jz_zhongying_count);
    big_jz_zhengbao_count = (TextView) home_page_view_one.findViewById(R.id.big_jz_zhengbao_count);
    big_jz_puen_count = (TextView) home_page_view_one.findViewById(R.id.big_jz_puen_count);  
    
    big_tz_fucheng_count = (TextView) home_page_view_one.findViewById(R.id.big_tz_fucheng_count);
    big_tz_guangling_count = (TextView) home_page_view_one.findViewById(R.id.big_tz_guangling_count);
    big_tz_qianduo_count = (TextView) home_page_view_one.findViewById(R.id.big_tz_qianduo_count);
    big_tz_qinshi_count = (TextView) home_page_view_one.findViewById(R.id.big_tz_qinshi_count);
    big_tz_zhongying_count = (TextView) home_page_view_one.findViewById(R.id.big_tz_zhongying_count);
    big_tz_zhengbao_count = (TextView) home_page_view_one.findViewById(R.id.big_tz_zhengbao_count);
    big_tz_puen_count = (TextView) home_page_view_one.findViewById(R.id.big_tz_puen_count);  
    
    // home_page_view_two must already be inflated here, as page one must be for the rows above and
    // page three for the wxb rows below.
    big_wkz_fucheng_count = (TextView) home_page_view_two.findViewById(R.id.big_wkz_fucheng_count);
    big_wkz_guangling_count = (TextView) home_page_view_two.findViewById(R.id.big_wkz_guangling_count);
    big_wkz_qianduo_count = (TextView) home_page_view_two.findViewById(R.id.big_wkz_qianduo_count);
    big_wkz_qinshi_count = (TextView) home_page_view_two.findViewById(R.id.big_wkz_qinshi_count);
    big_wkz_zhongying_count = (TextView) home_page_view_two.findViewById(R.id.big_wkz_zhongying_count);
    big_wkz_zhengbao_count = (TextView) home_page_view_two.findViewById(R.id.big_wkz_zhengbao_count);
    big_wkz_puen_count = (TextView) home_page_view_two.findViewById(R.id.big_wkz_puen_count);  
    
    
    big_wxz_fucheng_count = (TextView) home_page_view_two.findViewById(R.id.big_wxz_fucheng_count);
    big_wxz_guangling_count = (TextView) home_page_view_two.findViewById(R.id.big_wxz_guangling_count);
    big_wxz_qianduo_count = (TextView) home_page_view_two.findViewById(R.id.big_wxz_qianduo_count);
    big_wxz_qinshi_count = (TextView) home_page_view_two.findViewById(R.id.big_wxz_qinshi_count);
    big_wxz_zhongying_count = (TextView) home_page_view_two.findViewById(R.id.big_wxz_zhongying_count);
    big_wxz_zhengbao_count = (TextView) home_page_view_two.findViewById(R.id.big_wxz_zhengbao_count);
    big_wxz_puen_count = (TextView) home_page_view_two.findViewById(R.id.big_wxz_puen_count);  
    
    
    big_yty_fucheng_count = (TextView) home_page_view_two.findViewById(R.id.big_yty_fucheng_count);
    big_yty_guangling_count = (TextView) home_page_view_two.findViewById(R.id.big_yty_guangling_count);
    big_yty_qianduo_count = (TextView) home_page_view_two.findViewById(R.id.big_yty_qianduo_count);
    big_yty_qinshi_count = (TextView) home_page_view_two.findViewById(R.id.big_yty_qinshi_count);
    big_yty_zhongying_count = (TextView) home_page_view_two.findViewById(R.id.big_yty_zhongying_count);
    big_yty_zhengbao_count = (TextView) home_page_view_two.findViewById(R.id.big_yty_zhengbao_count);
    big_yty_puen_count = (TextView) home_page_view_two.findViewById(R.id.big_yty_puen_count);  
    
    
    big_gz_fucheng_count = (TextView) home_page_view_two.findViewById(R.id.big_gz_fucheng_count);
    big_gz_guangling_count = (TextView) home_page_view_two.findViewById(R.id.big_gz_guangling_count);
    big_gz_qianduo_count = (TextView) home_page_view_two.findViewById(R.id.big_gz_qianduo_count);
    big_gz_qinshi_count = (TextView) home_page_view_two.findViewById(R.id.big_gz_qinshi_count);
    big_gz_zhongying_count = (TextView) home_page_view_two.findViewById(R.id.big_gz_zhongying_count);
    big_gz_zhengbao_count = (TextView) home_page_view_two.findViewById(R.id.big_gz_zhengbao_count);
    big_gz_puen_count = (TextView) home_page_view_two.findViewById(R.id.big_gz_puen_count);  
    
    big_wxb_fucheng_count = (TextView) home_page_view_three.findViewById(R.id.big_wxb_fucheng_count);
    big_wxb_guangling_count = (TextView) home_page_view_three.findViewById(R.id.big_wxb_guangling_count);
    big_wxb_qianduo_count = (TextView) home_page_view_three.findViewById(R.id.big_wxb_qianduo_count);
    big_wxb_qinshi_count = (TextView) home_page_view_three.findViewById(R.id.big_wxb_qinshi_count);
    big_wxb_zhongying_count = (TextView) home_page_view_three.findViewById(R.id.big_wxb_zhongying_count);
    big_wxb_zhengbao_count = (TextView) home_page_view_three.findViewById(R.id.big_wxb_zhengbao_count);
    big_wxb_puen_count = (TextView) home_page_view_three.findViewById(R.id.big_wxb_puen_count);  
    
  }
  
  /**
   * 将百分比数据填充到view.<br>
   *
   */
  private void fillBigCircle(){
    
    // With allNum at zero nothing is written, so every label and circle keeps its previous value.
    // Without this guard the double division would yield NaN or Infinity rather than throw, and
    // "NaN%" would appear on screen.
    if(allNum != 0){
      // Multiplying by 100.0 first turns the division into double arithmetic, so fractions survive
      // and a large count cannot overflow int. For example, 3 of 8 gives 37.5, where 3*100/8 in
      // int gives 37.
      double wsj_per = wsj_num*100.0/allNum;
      double qj_per = qj_num*100.0/allNum;
      double jz_per = jz_num*100.0/allNum;
      double tz_per = tz_num*100.0/allNum;
      double gz_per = gz_num*100.0/allNum;
      double yty_per = yty_num*100.0/allNum;
      double wkz_per = wkz_num*100.0/allNum;
      double wxz_per = wxz_num*100.0/allNum;
      double wxb_per = wxb_num*100.0/allNum;
      
      // The big_*_per, big_*_num and circle-bar fields must be non-null before fillBigCircle runs.
      // initFactoryCount only binds the per-row count fields.
      big_qj_per.setText(StringUtil.formatTwo(qj_per)+"%");
      // Appending "" makes the count a String. TextView.setText(int) would treat a bare int as a
      // string resource id and fail or show the wrong text.
      big_qj_num.setText(qj_num+"");
      
      big_wsj_per.setText(StringUtil.formatTwo(wsj_per)+"%");
      big_wsj_num.setText(wsj_num+"");
      
      big_jz_per.setText(StringUtil.formatTwo(jz_per)+"%");
      big_jz_num.setText(jz_num+"");
      
      big_tz_per.setText(StringUtil.formatTwo(tz_per)+"%");
      big_tz_num.setText(tz_num+"");
      
      
      big_yty_per.setText(StringUtil.formatTwo(yty_per)+"%");
      big_yty_num.setText(yty_num+"");
      
      big_gz_per.setText(StringUtil.formatTwo(gz_per)+"%");
      big_gz_num.setText(gz_num+"");
      
      big_wkz_per.setText(StringUtil.formatTwo(wkz_per)+"%");
      big_wkz_num.setText(wkz_num+"");
      
      big_wxz_per.setText(StringUtil.formatTwo(wxz_per)+"%");
      big_wxz_num.setText(wxz_num+"");
      
      big_wxb_per.setText(StringUtil.formatTwo(wxb_per)+"%");
      big_wxb_num.setText(wxb_num+"");
      
      // The maximum is set to allNum before each update, so the circle uses the same total as the
      // percentage label above. Keep this order when adding a category.
      big_wsj.setMaxstepnumber(allNum);
      big_wsj.update(wsj_num, 2000);
      
      big_qj.setMaxstepnumber(allNum);
      big_qj.update(qj_num, 2000);
      
      big_jz.setMaxstepnumber(allNum);
      big_jz.update(jz_num, 2000);
      
      big_tz.setMaxstepnumber(allNum);
      big_tz.update(tz_num, 2000);
      
      big_gz.setMaxstepnumber(allNum);
      big_gz.update(gz_num, 2000);
      
      big_yty.setMaxstepnumber(allNum);
      big_yty.update(yty_num, 2000);
      
      big_wxz.setMaxstepnumber(allNum);
      big_wxz.update(wxz_num, 2000);
      
      big_wkz.setMaxstepnumber(allNum);
      big_wkz.update(wkz_num, 2000);
      
      big_wxb.setMaxstepnumber(allNum);
      big_wxb.update(wxb_num, 2000);
    }
  }
}
