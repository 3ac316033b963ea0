package com.garbedor.hpzline;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garbedor.hpzline.adapter.ShouYAdapter;
import com.garbedor.hpzline.adapter.ViewPagerAdapter;
import com.garbedor.hpzline.model.MyViewPage;
import com.garbedor.hpzline.model.User;
import com.garbedor.hpzline.util.CommonFields;
import com.garbedor.hpzline.util.ExitApp;
import com.garbedor.hpzline.util.MyApplication;
import com.garbedor.hpzline.util.MyCircleBar;
import com.garbedor.hpzline.util.PreferenceUtil;
import com.garbedor.hpzline.util.ProgressDialog;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Home screen. Category tiles filter the list below, and vertical swipes switch between the large
 * chart pager and the small chart strip.
 */
public class ShouYActivity extends Activity implements PullToRefreshBase.OnRefreshListener2<ListView> {
    private static final int FLING_MIN_DISTANCE = 20;
    private static final int FLING_MIN_VELOCITY = 0;
    private Handler mHandler;
    private TextView chartbig_one_graph_one, chartbig_one_graph_two, chartbig_two_graph_one,
            chartbig_two_graph_two, chartbig_two_graph_three, chartbig_three_graph_one, chartbig_three_graph_two;
    private PullToRefreshListView pListView;
    private LinearLayout pull_refresh_list_ll, chart_ll, chartSmall;

    private ShouYAdapter sAdapter;

    private LinearLayout.LayoutParams chart_lp, pull_lp;
    /**
     * startIndex and pageSize are kept as strings. Any arithmetic on them must parse and re-format
     * them.
     */
    private String startIndex = "0";
    private String pageSize = "10";
    private String contentString = "";
    private String cleanType = "0";
    /**
     * The per-category counts start at 0, so every tile rejects clicks until chart data has been
     * loaded.
     */
    private int allNum = 0;
    private int wsj_num = 0, qj_num = 0, jz_num = 0, tz_num = 0, gz_num = 0, yty_num = 0, wxz_num = 0, wkz_num = 0;
    private int wxb_num;
    private String isShowBigChart = "0";
    /**
     * These two flags are true while no swipe start point has been recorded for the current
     * gesture, one flag per view.
     */
    private boolean isFirstIn = true;
    private boolean isFirstTouch = true;
    private boolean isSmallFirstTouch = true;

    private LinearLayout big_qj_ll, big_wsj_ll, big_jz_ll, big_tz_ll, big_gz_ll, big_wxb_ll, big_yty_ll, big_wxz_ll,
            big_wkz_ll, big_qj_top_ll;
    private TextView big_qj_num, big_qj_per, big_qj_puen_count, big_qj_qinshi_count, big_qj_guangling_count,
            big_qj_zhongying_count, big_qj_fucheng_count, big_qj_zhengbao_count, big_qj_qianduo_count;
    private TextView big_jz_num, big_jz_per, big_jz_puen_count, big_jz_qinshi_count, big_jz_guangling_count,
            big_jz_zhongying_count, big_jz_fucheng_count, big_jz_zhengbao_count, big_jz_qianduo_count;
    private TextView big_wsj_num, big_wsj_per, big_wsj_puen_count, big_wsj_qinshi_count, big_wsj_guangling_count,
            big_wsj_zhongying_count, big_wsj_fucheng_count, big_wsj_zhengbao_count, big_wsj_qianduo_count;
    private TextView big_tz_num, big_tz_per, big_tz_puen_count, big_tz_qinshi_count, big_tz_guangling_count,
            big_tz_zhongying_count, big_tz_fucheng_count, big_tz_zhengbao_count, big_tz_qianduo_count;
    private TextView big_wkz_num, big_wkz_per, big_wkz_puen_count, big_wkz_qinshi_count, big_wkz_guangling_count,
            big_wkz_zhongying_count, big_wkz_fucheng_count, big_wkz_zhengbao_count, big_wkz_qianduo_count;
    private TextView big_yty_num, big_yty_per, big_yty_puen_count, big_yty_qinshi_count, big_yty_guangling_count,
            big_yty_zhongying_count, big_yty_fucheng_count, big_yty_zhengbao_count, big_yty_qianduo_count;
    private TextView big_wxz_num, big_wxz_per, big_wxz_puen_count, big_wxz_qinshi_count, big_wxz_guangling_count,
            big_wxz_zhongying_count, big_wxz_fucheng_count, big_wxz_zhengbao_count, big_wxz_qianduo_count;
    private TextView big_wxb_num, big_wxb_per, big_wxb_puen_count, big_wxb_qinshi_count, big_wxb_guangling_count,
            big_wxb_zhongying_count, big_wxb_fucheng_count, big_wxb_zhengbao_count, big_wxb_qianduo_count;
    private TextView big_gz_num, big_gz_per, big_gz_puen_count, big_gz_qinshi_count, big_gz_guangling_count,
            big_gz_zhongying_count, big_gz_fucheng_count, big_gz_zhengbao_count, big_gz_qianduo_count;

    private MyCircleBar big_qj, big_wsj, big_wkz, big_yty, big_jz, big_tz, big_gz, big_wxb, big_wxz;

    private LinearLayout big_qj_bottom_ll, big_jz_bottom_ll, big_tz_bottom_ll, big_wxb_bottom_ll, big_wxz_bottom_ll,
            big_yty_bottom_ll, big_wkz_bottom_ll, big_gz_bottom_ll, big_wsj_bottom_ll, big_qj_ll1, big_qj_ll2,
            big_qj_ll3, big_qj_ll4, big_qj_ll5, big_qj_ll6, big_qj_ll7;
    private LinearLayout big_jz_ll1, big_jz_ll2, big_jz_ll3, big_jz_ll4, big_jz_ll5, big_jz_ll6, big_jz_ll7;
    private LinearLayout big_wsj_ll1, big_wsj_ll2, big_wsj_ll3, big_wsj_ll4, big_wsj_ll5, big_wsj_ll6, big_wsj_ll7;
    private LinearLayout big_tz_ll1, big_tz_ll2, big_tz_ll3, big_tz_ll4, big_tz_ll5, big_tz_ll6, big_tz_ll7;
    private LinearLayout big_wkz_ll1, big_wkz_ll2, big_wkz_ll3, big_wkz_ll4, big_wkz_ll5, big_wkz_ll6, big_wkz_ll7;
    private LinearLayout big_wxb_ll1, big_wxb_ll2, big_wxb_ll3, big_wxb_ll4, big_wxb_ll5, big_wxb_ll6, big_wxb_ll7;
    private LinearLayout big_yty_ll1, big_yty_ll2, big_yty_ll3, big_yty_ll4, big_yty_ll5, big_yty_ll6, big_yty_ll7;
    private LinearLayout big_wxz_ll1, big_wxz_ll2, big_wxz_ll3, big_wxz_ll4, big_wxz_ll5, big_wxz_ll6, big_wxz_ll7;
    private LinearLayout big_gz_ll1, big_gz_ll2, big_gz_ll3, big_gz_ll4, big_gz_ll5, big_gz_ll6, big_gz_ll7;

    private LinearLayout guanLi, fuWu, shouYe, woDe, ziXun;
    private ImageView shouyeImg, mapBtn, searchBtn;
    private PreferenceUtil preferenceUtil;
    private TextView shouyeTv;
    MyApplication myApplication;
    private User muser;
    private CommonFields commonFields;
    Dialog dialog;
    private MotionEvent firstEvent;
    private ViewPager home_page;
    private ViewPagerAdapter home_page_adapter;
    private LinearLayout home_page_ll;
    private View home_page_view_one, home_page_view_two, home_page_view_three;
    private ArrayList<View> home_page_views;
    private int index;
    private LinearLayout ll_bottom1, ll_bottom2, ll_bottom3, ll_top1, ll_top2, ll_top3;
    private int scaleWidth;
    private GestureDetector unitDetector;
    float bigStartX, bigStartY, bigEndX, bigEndY;
    float smallStartX, smallStartY, smallEndX, smallEndY;
    float y1, y2;

    /**
     * 点击事件监听，根据不同的类型显示对应数据
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.big_qj_ll:
                // A tile is selectable only when its count is above zero. Otherwise a toast is
                // shown and the current filter and highlight are left unchanged.
                if (qj_num > 0) {
                    // cleanType must be set before message 2 is posted, because mHandler reads it
                    // when handling that message.
                    cleanType = "0";
                    // All tiles are reset to their normal background first, so at most one tile
                    // stays highlighted.
                    initToNormalColor();
                    big_qj_ll.setBackgroundResource(R.drawable.home_big_circle_qj_background_selected);
                    mHandler.sendEmptyMessage(2);
                } else {
                    Toast.makeText(ShouYActivity.this, "暂无此类信息", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.big_wsj_ll:
                if (wsj_num > 0) {
                    cleanType = "-1";
                    initToNormalColor();
                    big_wsj_ll.setBackgroundResource(R.drawable.home_big_circle_wsj_background_selected);
                    mHandler.sendEmptyMessage(2);
                } else {
                    Toast.makeText(ShouYActivity.this, "暂无此类信息", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.big_jz_ll:
                if (jz_num > 0) {
                    cleanType = "1";
                    initToNormalColor();
                    big_jz_ll.setBackgroundResource(R.drawable.home_big_circle_jz_background_selected);
                    mHandler.sendEmptyMessage(2);
                } else {
                    Toast.makeText(ShouYActivity.this, "暂无此类信息", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.big_tz_ll:
                if (tz_num > 0) {
                    cleanType = "2";
                    initToNormalColor();
                    big_tz_ll.setBackgroundResource(R.drawable.home_big_circle_tz_background_selected);
                    mHandler.sendEmptyMessage(2);
                } else {
                    Toast.makeText(ShouYActivity.this, "暂无此类信息", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.big_wxb_ll:
                if (gz_num > 0) {
                    cleanType = "9";
                    initToNormalColor();
                    big_wxb_ll.setBackgroundResource(R.drawable.home_big_circle_wxb_background_selected);
                    mHandler.sendEmptyMessage(2);
                } else {
                    Toast.makeText(ShouYActivity.this, "暂无此类信息", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.big_wxz_ll:

                if (wxz_num > 0) {
                    cleanType = "7";
                    initToNormalColor();
                    big_wxz_ll.setBackgroundResource(R.drawable.home_big_circle_wxz_background_selected);
                    mHandler.sendEmptyMessage(2);
                } else {
                    Toast.makeText(ShouYActivity.this, "暂无此类信息", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.big_wkz_ll:

                if (wkz_num > 0) {
                    cleanType = "8";
                    initToNormalColor();
                    big_wkz_ll.setBackgroundResource(R.drawable.home_big_circle_wkz_background_selected);
                    mHandler.sendEmptyMessage(2);
                } else {
                    Toast.makeText(ShouYActivity.this, "暂无此类信息", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.big_yty_ll:

                if (yty_num > 0) {
                    cleanType = "6";
                    initToNormalColor();
                    big_yty_ll.setBackgroundResource(R.drawable.home_big_circle_yty_background_selected);
                    mHandler.sendEmptyMessage(2);
                } else {
                    Toast.makeText(ShouYActivity.this, "暂无此类信息", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.big_gz_ll:

                if (gz_num > 0) {
                    cleanType = "5";
                    initToNormalColor();
                    big_gz_ll.setBackgroundResource(R.drawable.home_big_circle_gz_background_selected);
                    mHandler.sendEmptyMessage(2);
                } else {
                    Toast.makeText(ShouYActivity.this, "暂无此类信息", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
            }
        }
    };
    private int flipFlag = 0;
    private JSONArray sydata = new JSONArray();
    private JSONObject resultJson = null;
    private String sindex = "0";
    private String fjkg, jhqkg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        commonFields = CommonFields.getInstance(this);
        ExitApp.getInstance().addActivity(this);
        setContentView(R.layout.activity_main);
        myApplication = new MyApplication();
        // The stored user is loaded before initView, because initView reads its role id to hide
        // the service tab and the map button.
        muser = (User) PreferenceUtil.getObject(this, "currentuser", new User());
        // The views must exist before initData, isVisi, the listeners and the click bindings below
        // touch them.
        initView();
        initData();
        isVisi();
        initMonitor();
        // 绑定下拉和上拉监听事件
        setPullListener();
        // The same onClickListener serves all nine tiles and tells them apart by view id.
        setOnClickListener(big_qj_ll, big_wsj_ll, big_jz_ll, big_tz_ll, big_wkz_ll, big_yty_ll, big_wxz_ll, big_gz_ll,
                big_wxb_ll);
        scaleWidth = getHasVirtualKey();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The large chart area stays visible in both branches. Only the small chart strip depends
        // on isShowBigChart.
        if ("0".equals(isShowBigChart)) {
            home_page_ll.setVisibility(View.VISIBLE);
            chartSmall.setVisibility(View.GONE);

        } else {
            home_page_ll.setVisibility(View.VISIBLE);
            chartSmall.setVisibility(View.VISIBLE);
        }
        // Chart counts are fetched on every onStart, so the tiles reflect current data after
        // returning from another screen.
        getChartData();
    }

    /**
     * 初始化控件
     */
    @SuppressWarnings("deprecation")
    private void initView() {
        mapBtn = (ImageView) findViewById(R.id.mapBtn);
        shouyeImg = (ImageView) findViewById(R.id.shouyeImg);
        shouyeImg.setImageResource(R.drawable.shouye_lan);

        shouyeTv = (TextView) findViewById(R.id.shouyeTv);
        shouyeTv.setTextColor(getResources().getColor(R.color.main));
        searchBtn = (ImageView) findViewById(R.id.searchBtn);
        shouYe = (LinearLayout) findViewById(R.id.bottom1);
        fuWu = (LinearLayout) findViewById(R.id.bottom2);
        // Role "3" gets no bottom2 tab.
        if ("3".equals(muser.getRoleId())) {
            fuWu.setVisibility(View.GONE);
        }
        ziXun = (LinearLayout) findViewById(R.id.bottom3);
        guanLi = (LinearLayout) findViewById(R.id.bottom5);
        woDe = (LinearLayout) findViewById(R.id.bottom4);

        chartSmall = (LinearLayout) findViewById(R.id.chartSmall);

        home_page = (MyViewPage) findViewById(R.id.home_page);
        home_page_ll = (LinearLayout) findViewById(R.id.home_page_ll);
        pListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        // The 150 px top padding is a raw pixel value, not dp, so the visible gap changes with
        // screen density.
        pListView.setPadding(0, 150, 0, 0);
        dialog = ProgressDialog.showProgressDialog(this, "数据加载中", false, null);

        if ("3".equals(muser.getRoleId())) {
            mapBtn.setVisibility(View.INVISIBLE);
        } else {
            mapBtn.setVisibility(View.VISIBLE);
        }

        sAdapter = new ShouYAdapter(this);
        pListView.setAdapter(sAdapter);
        // Pull-to-refresh is disabled while isShowBigChart is "0", so paging through the list only
        // works in the small-chart state.
        if ("0".equals(isShowBigChart)) {
            pListView.setMode(PullToRefreshBase.Mode.DISABLED);
        }
        pull_refresh_list_ll = (LinearLayout) findViewById(R.id.pull_refresh_list_ll);
        chart_ll = (LinearLayout) findViewById(R.id.mid);
        // 为home_page_ll设置滑动监听
        home_page_ll.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float x = event.getX();
                float y = event.getY();
                v.performClick();
                event.getAction();
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // The start point is taken from the first ACTION_MOVE rather than ACTION_DOWN.
                    // The flag is reset on ACTION_UP so that each gesture records its own start.
                    if (isFirstTouch) {
                        bigStartX = x;
                        bigStartY = y;
                        isFirstTouch = false;
                    }
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    bigEndY = event.getY();
                    bigEndX = event.getX();
                    isFirstTouch = true;
                    // Only an upward swipe of more than 50 px that is more vertical than
                    // horizontal collapses to the small chart. For example, a start at (100,400)
                    // and an end at (130,320) gives 80 > 50 and 80 > 30, so it collapses.
                    if ((bigStartY - bigEndY > 50)
                            && bigStartY - bigEndY > Math.abs(bigStartX - bigEndX)) {
                        // 显示小的图形
                        showBigView(false);
                    }

                }

                // Returning true claims the whole event stream, so this listener keeps receiving
                // the MOVE and UP events the swipe check needs.
                return true;
            }

        });

        chartSmall.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float x = event.getX();
                float y = event.getY();
                v.performClick();
                event.getAction();

                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    {
                        // This uses its own start flag and coordinates, separate from the large
                        // chart's, so gestures on the two views do not overwrite each other's
                        // start point.
                        if (isSmallFirstTouch) {
                            smallStartX = x;
                            smallStartY = y;
                            isSmallFirstTouch = false;
                        }
                    }
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {

                    smallEndY = event.getY();
                    smallEndX = event.getX();
                    isSmallFirstTouch = true;
                    // This mirrors the large-chart check, but downward. The end Y must exceed the
                    // start Y by more than 50 px and by more than the horizontal drift before the
                    // large chart is shown again.
                    if ((smallEndY - smallStartY > 50) && (smallEndY - smallStartY > Math.abs(smallStartX - smallEndX))) {
                        // 显示大的图形
                        showBigView(true);
                    }
                }
                return true;
            }
        });
        // The pager is set up last, after home_page and its container have been found.
        initViewPage();
    }
}
