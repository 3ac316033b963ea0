/*
 * Drives a home screen that loads per-category counts from the server, draws them either as a
 * three-page pager of circle charts or as one scrollable strip, and lists the rows of the selected
 * category underneath. onStart calls getChartData; its success handler stores the nine counts,
 * picks a starting cleanType on the first reply and calls getListData, whose reply refreshes the
 * counts, the list adapter and, through mHandler message 1 or 3, whichever chart is showing.
 * cleanType, the nine counters and allNum are fields shared by tile clicks, strip-bar clicks,
 * every request builder and both chart fillers, so a change made in one place is what the next
 * request or redraw uses. Vertical swipes on the chart areas call showBigView, which flips
 * isShowBigChart between "0" and "1", swaps the sizes of the chart and list containers and turns
 * pulling on or off. Pull down and pull up run AsyncTasks that post a hand-built form to the same
 * list endpoint and replace or append to sydata.
 */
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
import android.graphics.Color;
import android.view.LayoutInflater;
import com.garbedor.hpzline.util.StringUtil;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.widget.AdapterView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.garbedor.hpzline.http.RequestFactory;
import org.apache.http.Header;
import org.json.JSONException;
import android.widget.HorizontalScrollView;
import com.garbedor.hpzline.util.CircleBar;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import com.loopj.android.http.AsyncHttpClient;
import com.garbedor.hpzline.util.HttpResponseHandler;
import com.garbedor.hpzline.util.SystemConstant;
import java.lang.reflect.Method;
import android.os.AsyncTask;
import com.garbedor.hpzline.util.NetWorkUtil;

/**
 * Home screen. Category tiles filter the list below, and vertical swipes switch between the large
 * chart pager and the small chart strip.
 *
 * This screen shows three swipeable chart pages built in initViewPage. It also receives
 * pull-to-refresh callbacks for a ListView.
 *
 * Home page showing work-order counts for nine categories, each as a total, a percentage of allNum
 * and a circle bar. It also receives pull-to-refresh callbacks for a ListView.
 *
 * Activity holding nine groups of seven LinearLayout blocks, one group per field line below.
 * hideOtherCompanyColumns treats the suffix 1 to 7 as a column index shared by all groups, so
 * each real name picks the same column in every group.
 *
 * This screen shows the cleanliness counts per category, with rings for four of them, and a list
 * filtered by cleanType. The list is paged by startIndex and pageSize.
 *
 * Activity that shows how a total splits across nine categories as a horizontal row of CircleBar
 * views, with one category featured by its count and percentage. It also receives pull-to-refresh
 * callbacks for a ListView through OnRefreshListener2.
 *
 * Home screen showing cleaning-status counts as a chart above a pull-to-refresh list; it switches
 * between a large chart with a short list and a small chart with a full-height list.
 */
public class ShouYActivity extends Activity implements PullToRefreshBase.OnRefreshListener2<ListView> {
    private static final int FLING_MIN_DISTANCE = 20;
    private static final int FLING_MIN_VELOCITY = 0;
    /**
     * Created in initData with the no-argument constructor while onCreate runs on the main thread,
     * so its messages are handled there and may touch views. Codes used in this class: 0 rebuilds
     * the strip and then reloads the list, 1 fills the pager charts, 2 reloads the list and
     * carries on into the code 3 steps, 3 rebuilds the strip, and 100 shows the progress dialog.
     * It must exist before onStart's getChartData or any click posts to it.
     */
    private Handler mHandler;
    /**
     * Caption views on the three pager pages, two on page one, three on page two and two on page
     * three. TopOnPageChangeListener hides them while a page is being dragged and brings back the
     * set for the page recorded in flipFlag.
     */
    private TextView chartbig_one_graph_one, chartbig_one_graph_two, chartbig_two_graph_one,
            chartbig_two_graph_two, chartbig_two_graph_three, chartbig_three_graph_one, chartbig_three_graph_two;
    /**
     * The pull-to-refresh list under the chart; sAdapter feeds it, and its inner ListView, reached
     * through getRefreshableView, carries the long-click and touch listeners set in initMonitor
     * and setPullListener.
     */
    private PullToRefreshListView pListView;
    /**
     * chart_ll (the view with id mid) and pull_refresh_list_ll are the two containers whose
     * heights and weights showBigView swaps; chartSmall is the strip that holds the single view
     * returned by addView.
     */
    private LinearLayout pull_refresh_list_ll, chart_ll, chartSmall;

    /**
     * Adapter for the list rows; code that replaces sydata with a new array calls setData with it
     * before notifyDataSetChanged.
     */
    private ShouYAdapter sAdapter;

    /**
     * Scratch references to the layout params of chart_ll and pull_refresh_list_ll; showBigView
     * fetches, edits and reapplies them on each switch, so the values left in them between calls
     * are not read.
     */
    private LinearLayout.LayoutParams chart_lp, pull_lp;
    /**
     * startIndex and pageSize are kept as strings. Any arithmetic on them must parse and re-format
     * them.
     *
     * Paging values are kept as strings because they are passed to RequestParams as they are.
     */
    private String startIndex = "0";
    private String pageSize = "10";
    /**
     * Raw reply text of the most recent pull task, written in doInBackground and returned as that
     * task's result to onPostExecute.
     */
    private String contentString = "";
    /**
     * The codes addView understands are "-1", "0", "1", "2", "5", "6", "7", "8" and "9".
     * Starting at "0" makes the qj layout the first one built. An unmatched or null value
     * makes addView return null.
     *
     * The status filter sent to the server; setSelected maps "0" to the qj circle, so that circle
     * is highlighted at first.
     */
    private String cleanType = "0";
    /**
     * The per-category counts start at 0, so every tile rejects clicks until chart data has been
     * loaded.
     *
     * Shared denominator for every percentage and every circle maximum in fillBigCircle. The
     * category counters are read alongside it and should be updated together before a refill.
     *
     * allNum is the denominator for every percentage and the maximum for every bar; each other
     * field is one category's count. All start at 0, so every percentage shows 0 until the
     * counts are set.
     */
    private int allNum = 0;
    /**
     * Filled from the clean_* keys of the getChartData and getListData replies and zeroed by
     * getChartData's failure path. Tile and strip-bar click handlers read them to refuse a
     * category whose count is 0, and addView, fillBigCircle and the first-entry choice in
     * getChartData read them as well.
     */
    private int wsj_num = 0, qj_num = 0, jz_num = 0, tz_num = 0, gz_num = 0, yty_num = 0, wxz_num = 0, wkz_num = 0;
    /**
     * Unlike the other counters this has no initializer, but as an int field it still starts at 0.
     *
     * wxb_num is the ninth category count, declared apart from the others. As a field it still
     * starts at 0 like them. scaleWidth feeds the scroll offsets of the "2" and "5" layouts.
     * smoothScrollTo takes pixels, so scaleWidth must be in pixels too.
     */
    private int wxb_num;
    /**
     * Mode flag compared with equals: "0" shows the three-page pager with a short fixed-height
     * list and pulling disabled, "1" shows the strip with the list filling the rest of the screen
     * and pulling in both directions. Only showBigView changes it.
     */
    private String isShowBigChart = "0";
    /**
     * Lets getChartData choose the starting category only on its first successful parse; later
     * onStart refreshes keep whatever category the user picked meanwhile.
     */
    private boolean isFirstIn = true;
    /**
     * True until the first ACTION_MOVE of a gesture on home_page_ll records bigStartX and
     * bigStartY; ACTION_UP sets it back. So the start point of a swipe is where the finger first
     * moved, not where it went down.
     */
    private boolean isFirstTouch = true;
    /**
     * Same role as isFirstTouch for the chartSmall listener, guarding smallStartX and smallStartY.
     */
    private boolean isSmallFirstTouch = true;

    // 整个
    private LinearLayout big_qj_ll, big_wsj_ll, big_jz_ll, big_tz_ll, big_gz_ll, big_wxb_ll, big_yty_ll, big_wxz_ll,
            big_wkz_ll, big_qj_top_ll;
    /**
     * For each category, the _num view shows the count and the _per view the percentage, both
     * written by fillBigCircle, and the seven _count views show values that fillFactoryCount reads
     * from keys ending _1 to _7, taken in the order fucheng, guangling, qianduo, qinshi,
     * zhongying, zhengbao, puen.
     */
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

    /**
     * Pager circle bars, one per category: initViewPage paints all three colour arguments white,
     * and fillBigCircle gives each allNum as its maximum and the category count as its value.
     */
    private MyCircleBar big_qj, big_wsj, big_wkz, big_yty, big_jz, big_tz, big_gz, big_wxb, big_wxz;

    /**
     * Every chart group has exactly seven rows, ll1 to ll7. The lookups in initViewPage assume all
     * seven ids exist in the layout of that chart's page.
     *
     * There is one clickable bottom view per chart. It is looked up on the same page as its chart.
     *
     * Each of these fields must be bound to its view before hideOtherCompanyColumns runs. One still
     * null throws NullPointerException as soon as a matching branch touches it. A new group needs
     * its own lines in every branch of hideOtherCompanyColumns, or it stays shown for every name.
     */
    private LinearLayout big_qj_bottom_ll, big_jz_bottom_ll, big_tz_bottom_ll, big_wxb_bottom_ll, big_wxz_bottom_ll,
            big_yty_bottom_ll, big_wkz_bottom_ll, big_gz_bottom_ll, big_wsj_bottom_ll, big_qj_ll1, big_qj_ll2,
            big_qj_ll3, big_qj_ll4, big_qj_ll5, big_qj_ll6, big_qj_ll7;
    /**
     * Bound from page one, like the qj group above and the wsj and tz groups below; the wkz, wxz,
     * yty and gz groups come from page two and the wxb group from page three.
     */
    private LinearLayout big_jz_ll1, big_jz_ll2, big_jz_ll3, big_jz_ll4, big_jz_ll5, big_jz_ll6, big_jz_ll7;
    private LinearLayout big_wsj_ll1, big_wsj_ll2, big_wsj_ll3, big_wsj_ll4, big_wsj_ll5, big_wsj_ll6, big_wsj_ll7;
    private LinearLayout big_tz_ll1, big_tz_ll2, big_tz_ll3, big_tz_ll4, big_tz_ll5, big_tz_ll6, big_tz_ll7;
    private LinearLayout big_wkz_ll1, big_wkz_ll2, big_wkz_ll3, big_wkz_ll4, big_wkz_ll5, big_wkz_ll6, big_wkz_ll7;
    private LinearLayout big_wxb_ll1, big_wxb_ll2, big_wxb_ll3, big_wxb_ll4, big_wxb_ll5, big_wxb_ll6, big_wxb_ll7;
    private LinearLayout big_yty_ll1, big_yty_ll2, big_yty_ll3, big_yty_ll4, big_yty_ll5, big_yty_ll6, big_yty_ll7;
    private LinearLayout big_wxz_ll1, big_wxz_ll2, big_wxz_ll3, big_wxz_ll4, big_wxz_ll5, big_wxz_ll6, big_wxz_ll7;
    private LinearLayout big_gz_ll1, big_gz_ll2, big_gz_ll3, big_gz_ll4, big_gz_ll5, big_gz_ll6, big_gz_ll7;

    /**
     * Bottom tab bar. Each gets its own Click in initMonitor; shouYe (bottom1) has no case in
     * Click, so tapping it falls to the default branch, and fuWu is set GONE for role "3".
     */
    private LinearLayout guanLi, fuWu, shouYe, woDe, ziXun;
    /**
     * mapBtn is made INVISIBLE rather than GONE for role "3", which keeps its space in the header;
     * searchBtn opens SearchActivity for every role.
     */
    private ImageView shouyeImg, mapBtn, searchBtn;
    private PreferenceUtil preferenceUtil;
    private TextView shouyeTv;
    MyApplication myApplication;
    /**
     * hideOtherCompanyColumns reads this without a null check, so it must be assigned before that
     * call.
     */
    private User muser;
    /**
     * Singleton from CommonFields.getInstance, used for the dip2px sizes in showBigView and
     * addView and for the URL looked up in notice.
     */
    private CommonFields commonFields;
    /**
     * Progress dialog built in initView and reused by every request: message 100 shows it, reply
     * handlers and pull tasks dismiss it, and message 100 also schedules a dismiss 20000 ms later.
     */
    Dialog dialog;
    private MotionEvent firstEvent;
    /**
     * Declared as ViewPager but assigned through a MyViewPage cast in initView, which compiles
     * only because MyViewPage is assignable to ViewPager.
     */
    private ViewPager home_page;
    private ViewPagerAdapter home_page_adapter;
    private LinearLayout home_page_ll;
    /**
     * The three inflated pager pages; every per-category view of the pager is looked up inside one
     * of these, not in the activity's own layout.
     */
    private View home_page_view_one, home_page_view_two, home_page_view_three;
    /**
     * The order of pages in this list fixes the index that onPageSelected receives: 0 for page
     * one, 1 for page two, 2 for page three.
     */
    private ArrayList<View> home_page_views;
    private int index;
    private LinearLayout ll_bottom1, ll_bottom2, ll_bottom3, ll_top1, ll_top2, ll_top3;
    /**
     * Display width from getRealScreenWidth, set at the end of onCreate; it stays 0 if the
     * reflective lookup fails.
     */
    private int scaleWidth;
    /**
     * Built in setPullListener. Its onFling returns true and its other callbacks return false or
     * do nothing, so the events the touch listeners feed it change no state.
     */
    private GestureDetector gestureDetector;
    /**
     * Swipe points on home_page_ll: the start comes from the first ACTION_MOVE and the end from
     * ACTION_UP.
     */
    float bigStartX, bigStartY, bigEndX, bigEndY;
    /**
     * Same four points for swipes on chartSmall.
     */
    float smallStartX, smallStartY, smallEndX, smallEndY;
    float y1, y2;

    /**
     * 点击事件监听，根据不同的类型显示对应数据
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Every tile case follows one pattern: when its count is positive it sets cleanType to
            // that category's code, clears all nine tile backgrounds, marks the tapped tile
            // selected and posts message 2 to reload the list. A zero count shows a toast and
            // leaves cleanType and the highlight unchanged. Example: tapping big_tz_ll with tz_num
            // 3 sets cleanType to "2"; with tz_num 0 nothing changes.
            switch (v.getId()) {
            case R.id.big_qj_ll:
                if (qj_num > 0) {
                    cleanType = "0";
                    // Clearing all nine backgrounds first is what leaves exactly one tile
                    // highlighted once the next line marks this one.
                    initToNormalColor();
                    big_qj_ll.setBackgroundResource(R.drawable.home_big_circle_qj_background_selected);
                    // Message 2 reloads the list for the new cleanType and, having no break in the
                    // handler, then runs the code 3 steps that rebuild the strip as well.
                    mHandler.sendEmptyMessage(2);
                } else {
                    Toast.makeText(ShouYActivity.this, "暂无此类信息", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.big_wsj_ll:
                if (wsj_num > 0) {
                    // wsj maps to "-1", the only negative code; getChartData, setSelected and
                    // addView test for the same string.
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
                if (wxb_num > 0) {
                    // wxb uses "9", the code that addView matches to inflate layout_wxb and
                    // setSelected matches to highlight this tile.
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
                    // wxz uses "7", matched in addView to layout_wxz and in setSelected to this
                    // tile.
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
                    // wkz uses "8", matched in addView to layout_wkz and in setSelected to this
                    // tile.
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
                    // yty uses "6", matched in addView to layout_yty and in setSelected to this
                    // tile.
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
                    // gz uses "5", matched in addView to layout_gz and in setSelected to this
                    // tile.
                    cleanType = "5";
                    initToNormalColor();
                    big_gz_ll.setBackgroundResource(R.drawable.home_big_circle_gz_background_selected);
                    mHandler.sendEmptyMessage(2);
                } else {
                    Toast.makeText(ShouYActivity.this, "暂无此类信息", Toast.LENGTH_SHORT).show();
                }
                break;
            // Only the nine tile layouts are registered with this listener in onCreate, and each
            // has its own case above, so none of them reaches this branch.
            default:
                break;
            }
        }
    };
    /**
     * Page last reported by onPageSelected, 0 to 2; onPageScrollStateChanged uses it to bring back
     * that page's captions once scrolling settles or stops.
     */
    private int flipFlag = 0;
    /**
     * List rows. getListData and GetDataTask replace it with a new array, GetNextPageTask appends
     * to it, and the long-click handler reads the row at the pressed id. It starts empty, so
     * showBigView skips its scroll to the first row until a reply has filled it.
     */
    private JSONArray sydata = new JSONArray();
    /**
     * Last getListData reply, kept so fillFactoryCount can read the per-column keys from it; null
     * until that reply arrives, and fillFactoryCount returns early while it is.
     */
    private JSONObject resultJson = null;
    /**
     * Page index for the pull tasks, kept as a string and sent by them as startIndex. getListData
     * and pull-down reset it to "0"; each pull-up adds one, so after two pull-ups from a fresh
     * load it is "2".
     */
    private String sindex = "0";
    /**
     * Text copied from the tapped row's kgztf and kgztj views and sent to DetailsActivity under
     * the same names.
     */
    private String fjkg, jhqkg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        commonFields = CommonFields.getInstance(this);
        // Registers the activity with ExitApp; onDestroy removes it again, and a quick double back
        // press in onKeyDown calls ExitApp.exit.
        ExitApp.getInstance().addActivity(this);
        setContentView(R.layout.activity_main);
        myApplication = new MyApplication();
        // Loaded before initView, which reads the role id to hide fuWu and mapBtn, and before
        // hideOtherCompanyColumns, initMonitor and the request builders, which read the role and
        // real name.
        muser = (User) PreferenceUtil.getObject(this, "currentuser", new User());
        // The views must exist before initData, hideOtherCompanyColumns, the listeners and the click
        // bindings below touch them.
        initView();
        // Creates mHandler; this must come before onStart's getChartData and before any click can
        // post a message.
        initData();
        // Depends on initView having already run initViewPage, which binds every row that this
        // method may hide.
        hideOtherCompanyColumns();
        // Attaches the header and tab buttons, the pull callbacks and the row click and long-click
        // handlers.
        initMonitor();
        // 绑定下拉和上拉监听事件
        setPullListener();
        // The nine tiles share onClickListener, which dispatches on view id; they exist only once
        // initViewPage has run inside initView.
        setOnClickListener(big_qj_ll, big_wsj_ll, big_jz_ll, big_tz_ll, big_wkz_ll, big_yty_ll, big_wxz_ll, big_gz_ll,
                big_wxb_ll);
        // Measured last; it is read only by the scroll that addView posts for cleanType "2" or
        // "5", which runs after onCreate has returned.
        scaleWidth = getRealScreenWidth();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Both branches make the pager container visible and differ only in whether the strip is
        // shown beside it. isShowBigChart is "0" on the first start, so the strip begins hidden.
        if ("0".equals(isShowBigChart)) {
            home_page_ll.setVisibility(View.VISIBLE);
            chartSmall.setVisibility(View.GONE);

        } else {
            home_page_ll.setVisibility(View.VISIBLE);
            chartSmall.setVisibility(View.VISIBLE);
        }
        // Runs on every start, so coming back from another screen refetches the counts and the
        // list; isFirstIn keeps the category chosen before.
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
        // Role "3" loses the service tab; Click still has a case for bottom2, but a GONE view
        // takes no taps.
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
        // setPadding takes raw pixels, so the list gets 150 pixels of top padding whatever the
        // screen density.
        pListView.setPadding(0, 150, 0, 0);
        // Built once here and reused by every request; message 100 decides when it appears.
        dialog = ProgressDialog.showProgressDialog(this, "数据加载中", false, null);

        // INVISIBLE keeps the button's space in the header, so the header layout is the same for
        // role "3" and everyone else.
        if ("3".equals(muser.getRoleId())) {
            mapBtn.setVisibility(View.INVISIBLE);
        } else {
            mapBtn.setVisibility(View.VISIBLE);
        }

        sAdapter = new ShouYAdapter(this);
        pListView.setAdapter(sAdapter);
        // The screen starts in pager mode, so pulling stays off until showBigView switches to the
        // strip and sets Mode.BOTH.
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
                // performClick is called for every event this listener sees, not only on release.
                v.performClick();
                // DOWN is not handled here, so the start point is taken from the first move of the
                // gesture instead.
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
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
                    // The swipe counts when it rose more than 50 pixels and more vertically than
                    // sideways. Example: start (100, 400), end (130, 300) rose 100, more than 50
                    // and more than the 30 sideways, so the strip is shown; start (100, 400), end
                    // (200, 330) rose 70 but moved 100 sideways, so nothing happens.
                    if ((bigStartY - bigEndY > 50)
                            && bigStartY - bigEndY > Math.abs(bigStartX - bigEndX)) {
                        // 显示小的图形
                        showBigView(false);
                    }

                }

                // Returning true for DOWN keeps this listener receiving the MOVE and UP events of
                // the same gesture, which the swipe test needs.
                return true;
            }

        });

        // A downward swipe on the strip returns to the pager.
        chartSmall.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float x = event.getX();
                float y = event.getY();
                v.performClick();

                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    {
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
                    // Mirror of the pager test with the direction reversed. Example: start (50,
                    // 100), end (90, 220) dropped 120, more than 50 and more than the 40 sideways,
                    // so showBigView(true) runs.
                    if ((smallEndY - smallStartY > 50) && (smallEndY - smallStartY > Math.abs(smallStartX - smallEndX))) {
                        // 显示大的图形
                        showBigView(true);
                    }
                }
                return true;
            }
        });
        // Called last so the pager pages, tiles, bars and row groups exist once initView returns
        // to onCreate.
        initViewPage();
    }


	/**
	 * Inflates the three pager pages, hands them to the ViewPager and binds every per-category
	 * view from the page that holds it: qj, wsj, jz and tz on page one, wkz, wxz, yty and gz on
	 * page two, wxb alone on page three. Each lookup is scoped to its page view, so an id placed
	 * in another page's layout would come back null here and fail later when it is used.
	 */
	private void initViewPage() {
		LayoutInflater mLi = LayoutInflater.from(this);
		home_page_view_one = mLi
				.inflate(R.layout.activity_layout_chartbig_one, null);
		home_page_view_two = mLi
				.inflate(R.layout.activity_layout_chartbig_two, null);
		home_page_view_three = mLi
				.inflate(R.layout.activity_layout_chartbig_three, null);

		// 每个页面的view数据
		home_page_views = new ArrayList<View>();
		// 填充ViewPager的数据适配器
		home_page_adapter = new ViewPagerAdapter(home_page_views);
		home_page.setOnPageChangeListener(new TopOnPageChangeListener());

		home_page_views.add(home_page_view_one);
		home_page_views.add(home_page_view_two);
		home_page_views.add(home_page_view_three);
		home_page.setAdapter(home_page_adapter);

		// Caption views, each looked up on its own page; TopOnPageChangeListener toggles them by
		// page.
		chartbig_one_graph_one = (TextView) home_page_view_one
				.findViewById(R.id.chartbig_one_graph_one);
		chartbig_one_graph_two = (TextView) home_page_view_one
				.findViewById(R.id.chartbig_one_graph_two);

		chartbig_two_graph_one = (TextView) home_page_view_two
				.findViewById(R.id.chartbig_two_graph_one);
		chartbig_two_graph_two = (TextView) home_page_view_two
				.findViewById(R.id.chartbig_two_graph_two);
		chartbig_two_graph_three = (TextView) home_page_view_two
				.findViewById(R.id.chartbig_two_graph_three);

		chartbig_three_graph_one = (TextView) home_page_view_three
				.findViewById(R.id.chartbig_three_graph_one);
		chartbig_three_graph_two = (TextView) home_page_view_three
				.findViewById(R.id.chartbig_three_graph_two);

		// Bars, four on page one, four on page two and one on page three, matching where the tiles
		// are bound below.
		big_qj = (MyCircleBar) home_page_view_one
				.findViewById(R.id.big_qj_bar);
		big_wsj = (MyCircleBar) home_page_view_one
				.findViewById(R.id.big_wsj_bar);
		big_jz = (MyCircleBar) home_page_view_one.findViewById(R.id.big_jz_bar);
		big_tz = (MyCircleBar) home_page_view_one.findViewById(R.id.big_tz_bar);
		big_wkz = (MyCircleBar) home_page_view_two
				.findViewById(R.id.big_wkz_bar);
		big_wxz = (MyCircleBar) home_page_view_two
				.findViewById(R.id.big_wxz_bar);
		big_yty = (MyCircleBar) home_page_view_two
				.findViewById(R.id.big_yty_bar);
		big_gz = (MyCircleBar) home_page_view_two.findViewById(R.id.big_gz_bar);
		big_wxb = (MyCircleBar) home_page_view_three
				.findViewById(R.id.big_wxb_bar);

		// Tiles, bound from the same pages as their bars; they receive onClickListener in onCreate
		// and their backgrounds from initToNormalColor and setSelected.
		big_qj_ll = (LinearLayout) home_page_view_one
				.findViewById(R.id.big_qj_ll);
		big_wsj_ll = (LinearLayout) home_page_view_one
				.findViewById(R.id.big_wsj_ll);
		big_jz_ll = (LinearLayout) home_page_view_one
				.findViewById(R.id.big_jz_ll);
		big_tz_ll = (LinearLayout) home_page_view_one
				.findViewById(R.id.big_tz_ll);
		big_wkz_ll = (LinearLayout) home_page_view_two
				.findViewById(R.id.big_wkz_ll);
		big_wxz_ll = (LinearLayout) home_page_view_two
				.findViewById(R.id.big_wxz_ll);
		big_gz_ll = (LinearLayout) home_page_view_two
				.findViewById(R.id.big_gz_ll);
		big_yty_ll = (LinearLayout) home_page_view_two
				.findViewById(R.id.big_yty_ll);
		big_wxb_ll = (LinearLayout) home_page_view_three
				.findViewById(R.id.big_wxb_ll);
		// 图表上的每个列表
		big_qj_ll1 = (LinearLayout) home_page_view_one
				.findViewById(R.id.big_qj_ll1);
		big_qj_ll2 = (LinearLayout) home_page_view_one
				.findViewById(R.id.big_qj_ll2);
		big_qj_ll3 = (LinearLayout) home_page_view_one
				.findViewById(R.id.big_qj_ll3);
		big_qj_ll4 = (LinearLayout) home_page_view_one
				.findViewById(R.id.big_qj_ll4);
		big_qj_ll5 = (LinearLayout) home_page_view_one
				.findViewById(R.id.big_qj_ll5);
		big_qj_ll6 = (LinearLayout) home_page_view_one
				.findViewById(R.id.big_qj_ll6);
		big_qj_ll7 = (LinearLayout) home_page_view_one
				.findViewById(R.id.big_qj_ll7);

		// Every group has seven rows, ll1 to ll7, which hideOtherCompanyColumns hides by index.
		big_wsj_ll1 = (LinearLayout) home_page_view_one
				.findViewById(R.id.big_wsj_ll1);
		big_wsj_ll2 = (LinearLayout) home_page_view_one
				.findViewById(R.id.big_wsj_ll2);
		big_wsj_ll3 = (LinearLayout) home_page_view_one
				.findViewById(R.id.big_wsj_ll3);
		big_wsj_ll4 = (LinearLayout) home_page_view_one
				.findViewById(R.id.big_wsj_ll4);
		big_wsj_ll5 = (LinearLayout) home_page_view_one
				.findViewById(R.id.big_wsj_ll5);
		big_wsj_ll6 = (LinearLayout) home_page_view_one
				.findViewById(R.id.big_wsj_ll6);
		big_wsj_ll7 = (LinearLayout) home_page_view_one
				.findViewById(R.id.big_wsj_ll7);

		big_jz_ll1 = (LinearLayout) home_page_view_one
				.findViewById(R.id.big_jz_ll1);
		big_jz_ll2 = (LinearLayout) home_page_view_one
				.findViewById(R.id.big_jz_ll2);
		big_jz_ll3 = (LinearLayout) home_page_view_one
				.findViewById(R.id.big_jz_ll3);
		big_jz_ll4 = (LinearLayout) home_page_view_one
				.findViewById(R.id.big_jz_ll4);
		big_jz_ll5 = (LinearLayout) home_page_view_one
				.findViewById(R.id.big_jz_ll5);
		big_jz_ll6 = (LinearLayout) home_page_view_one
				.findViewById(R.id.big_jz_ll6);
		big_jz_ll7 = (LinearLayout) home_page_view_one
				.findViewById(R.id.big_jz_ll7);

		big_tz_ll1 = (LinearLayout) home_page_view_one
				.findViewById(R.id.big_tz_ll1);
		big_tz_ll2 = (LinearLayout) home_page_view_one
				.findViewById(R.id.big_tz_ll2);
		big_tz_ll3 = (LinearLayout) home_page_view_one
				.findViewById(R.id.big_tz_ll3);
		big_tz_ll4 = (LinearLayout) home_page_view_one
				.findViewById(R.id.big_tz_ll4);
		big_tz_ll5 = (LinearLayout) home_page_view_one
				.findViewById(R.id.big_tz_ll5);
		big_tz_ll6 = (LinearLayout) home_page_view_one
				.findViewById(R.id.big_tz_ll6);
		big_tz_ll7 = (LinearLayout) home_page_view_one
				.findViewById(R.id.big_tz_ll7);

		// Page-two groups start here: wkz, then wxz, yty and gz.
		big_wkz_ll1 = (LinearLayout) home_page_view_two
				.findViewById(R.id.big_wkz_ll1);
		big_wkz_ll2 = (LinearLayout) home_page_view_two
				.findViewById(R.id.big_wkz_ll2);
		big_wkz_ll3 = (LinearLayout) home_page_view_two
				.findViewById(R.id.big_wkz_ll3);
		big_wkz_ll4 = (LinearLayout) home_page_view_two
				.findViewById(R.id.big_wkz_ll4);
		big_wkz_ll5 = (LinearLayout) home_page_view_two
				.findViewById(R.id.big_wkz_ll5);
		big_wkz_ll6 = (LinearLayout) home_page_view_two
				.findViewById(R.id.big_wkz_ll6);
		big_wkz_ll7 = (LinearLayout) home_page_view_two
				.findViewById(R.id.big_wkz_ll7);

		big_wxz_ll1 = (LinearLayout) home_page_view_two
				.findViewById(R.id.big_wxz_ll1);
		big_wxz_ll2 = (LinearLayout) home_page_view_two
				.findViewById(R.id.big_wxz_ll2);
		big_wxz_ll3 = (LinearLayout) home_page_view_two
				.findViewById(R.id.big_wxz_ll3);
		big_wxz_ll4 = (LinearLayout) home_page_view_two
				.findViewById(R.id.big_wxz_ll4);
		big_wxz_ll5 = (LinearLayout) home_page_view_two
				.findViewById(R.id.big_wxz_ll5);
		big_wxz_ll6 = (LinearLayout) home_page_view_two
				.findViewById(R.id.big_wxz_ll6);
		big_wxz_ll7 = (LinearLayout) home_page_view_two
				.findViewById(R.id.big_wxz_ll7);

		big_yty_ll1 = (LinearLayout) home_page_view_two
				.findViewById(R.id.big_yty_ll1);
		big_yty_ll2 = (LinearLayout) home_page_view_two
				.findViewById(R.id.big_yty_ll2);
		big_yty_ll3 = (LinearLayout) home_page_view_two
				.findViewById(R.id.big_yty_ll3);
		big_yty_ll4 = (LinearLayout) home_page_view_two
				.findViewById(R.id.big_yty_ll4);
		big_yty_ll5 = (LinearLayout) home_page_view_two
				.findViewById(R.id.big_yty_ll5);
		big_yty_ll6 = (LinearLayout) home_page_view_two
				.findViewById(R.id.big_yty_ll6);
		big_yty_ll7 = (LinearLayout) home_page_view_two
				.findViewById(R.id.big_yty_ll7);

		big_gz_ll1 = (LinearLayout) home_page_view_two
				.findViewById(R.id.big_gz_ll1);
		big_gz_ll2 = (LinearLayout) home_page_view_two
				.findViewById(R.id.big_gz_ll2);
		big_gz_ll3 = (LinearLayout) home_page_view_two
				.findViewById(R.id.big_gz_ll3);
		big_gz_ll4 = (LinearLayout) home_page_view_two
				.findViewById(R.id.big_gz_ll4);
		big_gz_ll5 = (LinearLayout) home_page_view_two
				.findViewById(R.id.big_gz_ll5);
		big_gz_ll6 = (LinearLayout) home_page_view_two
				.findViewById(R.id.big_gz_ll6);
		big_gz_ll7 = (LinearLayout) home_page_view_two
				.findViewById(R.id.big_gz_ll7);

		// Page three holds only the wxb group.
		big_wxb_ll1 = (LinearLayout) home_page_view_three
				.findViewById(R.id.big_wxb_ll1);
		big_wxb_ll2 = (LinearLayout) home_page_view_three
				.findViewById(R.id.big_wxb_ll2);
		big_wxb_ll3 = (LinearLayout) home_page_view_three
				.findViewById(R.id.big_wxb_ll3);
		big_wxb_ll4 = (LinearLayout) home_page_view_three
				.findViewById(R.id.big_wxb_ll4);
		big_wxb_ll5 = (LinearLayout) home_page_view_three
				.findViewById(R.id.big_wxb_ll5);
		big_wxb_ll6 = (LinearLayout) home_page_view_three
				.findViewById(R.id.big_wxb_ll6);
		big_wxb_ll7 = (LinearLayout) home_page_view_three
				.findViewById(R.id.big_wxb_ll7);
		// 底部各个可以的加载更多的lineatlaout
		big_qj_bottom_ll = (LinearLayout) home_page_view_one
				.findViewById(R.id.big_qj_bottom_ll);
		big_wsj_bottom_ll = (LinearLayout) home_page_view_one
				.findViewById(R.id.big_wsj_bottom_ll);
		big_jz_bottom_ll = (LinearLayout) home_page_view_one
				.findViewById(R.id.big_jz_bottom_ll);
		big_tz_bottom_ll = (LinearLayout) home_page_view_one
				.findViewById(R.id.big_tz_bottom_ll);

		big_wkz_bottom_ll = (LinearLayout) home_page_view_two
				.findViewById(R.id.big_wkz_bottom_ll);
		big_wxz_bottom_ll = (LinearLayout) home_page_view_two
				.findViewById(R.id.big_wxz_bottom_ll);
		big_yty_bottom_ll = (LinearLayout) home_page_view_two
				.findViewById(R.id.big_yty_bottom_ll);
		big_gz_bottom_ll = (LinearLayout) home_page_view_two
				.findViewById(R.id.big_gz_bottom_ll);

		big_wxb_bottom_ll = (LinearLayout) home_page_view_three
				.findViewById(R.id.big_wxb_bottom_ll);
		// 各个页面底部的两列的列表
		ll_top1 = (LinearLayout) home_page_view_one.findViewById(R.id.ll_top1);
		ll_top2 = (LinearLayout) home_page_view_two.findViewById(R.id.ll_top2);
		ll_top3 = (LinearLayout) home_page_view_three.findViewById(R.id.ll_top3);
		ll_bottom1 = (LinearLayout) home_page_view_one
				.findViewById(R.id.ll_bottom1);
		ll_bottom2 = (LinearLayout) home_page_view_two
				.findViewById(R.id.ll_bottom2);
		ll_bottom3 = (LinearLayout) home_page_view_three
				.findViewById(R.id.ll_bottom3);

		// 每个扇子上text的对应的百分的总数
		big_qj_per = (TextView) home_page_view_one
				.findViewById(R.id.big_qj_per);
		// Percentage labels, written by fillBigCircle as StringUtil.formatTwo of the share
		// followed by "%".
		big_wsj_per = (TextView) home_page_view_one
				.findViewById(R.id.big_wsj_per);
		big_jz_per = (TextView) home_page_view_one
				.findViewById(R.id.big_jz_per);
		big_tz_per = (TextView) home_page_view_one
				.findViewById(R.id.big_tz_per);
		big_wkz_per = (TextView) home_page_view_two
				.findViewById(R.id.big_wkz_per);
		big_wxz_per = (TextView) home_page_view_two
				.findViewById(R.id.big_wxz_per);
		big_yty_per = (TextView) home_page_view_two
				.findViewById(R.id.big_yty_per);
		big_gz_per = (TextView) home_page_view_two
				.findViewById(R.id.big_gz_per);
		big_wxb_per = (TextView) home_page_view_three
				.findViewById(R.id.big_wxb_per);

		// Count labels, written by fillBigCircle as the plain integer count.
		big_qj_num = (TextView) home_page_view_one
				.findViewById(R.id.big_qj_num);
		big_wsj_num = (TextView) home_page_view_one
				.findViewById(R.id.big_wsj_num);
		big_jz_num = (TextView) home_page_view_one
				.findViewById(R.id.big_jz_num);
		big_tz_num = (TextView) home_page_view_one
				.findViewById(R.id.big_tz_num);
		big_wkz_num = (TextView) home_page_view_two
				.findViewById(R.id.big_wkz_num);
		big_wxz_num = (TextView) home_page_view_two
				.findViewById(R.id.big_wxz_num);
		big_yty_num = (TextView) home_page_view_two
				.findViewById(R.id.big_yty_num);
		big_gz_num = (TextView) home_page_view_two
				.findViewById(R.id.big_gz_num);
		big_wxb_num = (TextView) home_page_view_three
				.findViewById(R.id.big_wxb_num);

		// 外圈都设置白色
		big_wsj.setColor(Color.WHITE, Color.WHITE, Color.WHITE);
		// Every pager bar gets white for all three colour arguments; the strip bars in addView get
		// per-category colours instead.
		big_qj.setColor(Color.WHITE, Color.WHITE, Color.WHITE);
		big_jz.setColor(Color.WHITE, Color.WHITE, Color.WHITE);
		big_tz.setColor(Color.WHITE, Color.WHITE, Color.WHITE);
		big_gz.setColor(Color.WHITE, Color.WHITE, Color.WHITE);
		big_yty.setColor(Color.WHITE, Color.WHITE, Color.WHITE);
		big_wxz.setColor(Color.WHITE, Color.WHITE, Color.WHITE);
		big_wkz.setColor(Color.WHITE, Color.WHITE, Color.WHITE);
		big_wxb.setColor(Color.WHITE, Color.WHITE, Color.WHITE);

		// 初始化各工厂的总车辆数
		initFactoryCount();
	}



  /**
   * 厂家工单数量 方法.<br>
   *
   */
  private void initFactoryCount() {
    // Binds the seven column views of each category from the page that holds that category's tile.
    // A view looked up on the wrong page would be null, and fillFactoryCount would then throw
    // inside its try and skip the remaining updates.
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
    
    // Page-two categories: wkz here, then wxz, yty and gz.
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
    
    // wxb's column views come from page three.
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
    
    // An allNum of 0 means no counts yet or a failed chart request; the method then changes
    // nothing, so the views keep whatever they showed before.
    if(allNum != 0){
      // Multiplying by 100.0 forces double arithmetic: with wsj_num 3 and allNum 8 this gives
      // 37.5, where integer division would give 37.
      double wsj_per = wsj_num*100.0/allNum;
      double qj_per = qj_num*100.0/allNum;
      double jz_per = jz_num*100.0/allNum;
      double tz_per = tz_num*100.0/allNum;
      double gz_per = gz_num*100.0/allNum;
      double yty_per = yty_num*100.0/allNum;
      double wkz_per = wkz_num*100.0/allNum;
      double wxz_per = wxz_num*100.0/allNum;
      double wxb_per = wxb_num*100.0/allNum;
      
      // formatTwo receives the raw double and "%" is appended to whatever text it returns.
      big_qj_per.setText(StringUtil.formatTwo(qj_per)+"%");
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
      
      // Every bar gets allNum as its maximum before its count, so all nine bars measure against
      // the same total; with allNum 8 and wsj_num 3, the wsj bar gets 3 out of 8.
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


	// For users of role "7", hides the layout blocks that do not belong to the user's real name.
	private void hideOtherCompanyColumns() {
		// Any other role, or a role "7" user whose real name matches none of the seven codes
		// below, keeps all seven rows in every group. The same seven codes choose the mohu filter
		// in getListData, GetDataTask and GetNextPageTask, so a new code needs a branch in all
		// four places.
		if ("7".equals(muser.getRoleId())) {
			// Each branch below hides six columns and leaves one. View.GONE takes a block out of
			// layout, so the kept block moves to the top of its group instead of leaving gaps.
			// This method never sets VISIBLE, so blocks hidden by one call stay hidden if it runs
			// again for another user.
			if ("TGL".equals(muser.getuRealname())) {
				// TGL keeps row 2 in all nine groups.
				big_qj_ll1.setVisibility(View.GONE);
				big_qj_ll3.setVisibility(View.GONE);
				big_qj_ll4.setVisibility(View.GONE);
				big_qj_ll5.setVisibility(View.GONE);
				big_qj_ll6.setVisibility(View.GONE);	
				big_qj_ll7.setVisibility(View.GONE);

				// Each later group repeats the rows hidden for qj above, which keeps one shared
				// column index across groups.
				big_wsj_ll1.setVisibility(View.GONE);
				big_wsj_ll3.setVisibility(View.GONE);
				big_wsj_ll4.setVisibility(View.GONE);
				big_wsj_ll5.setVisibility(View.GONE);
				big_wsj_ll6.setVisibility(View.GONE);	
				big_wsj_ll7.setVisibility(View.GONE);

				big_jz_ll1.setVisibility(View.GONE);
				big_jz_ll3.setVisibility(View.GONE);
				big_jz_ll4.setVisibility(View.GONE);
				big_jz_ll5.setVisibility(View.GONE);
				big_jz_ll6.setVisibility(View.GONE);	
				big_jz_ll7.setVisibility(View.GONE);

				big_tz_ll1.setVisibility(View.GONE);
				big_tz_ll3.setVisibility(View.GONE);
				big_tz_ll4.setVisibility(View.GONE);
				big_tz_ll5.setVisibility(View.GONE);
				big_tz_ll6.setVisibility(View.GONE);	
				big_tz_ll7.setVisibility(View.GONE);

				big_wkz_ll1.setVisibility(View.GONE);
				big_wkz_ll3.setVisibility(View.GONE);
				big_wkz_ll4.setVisibility(View.GONE);
				big_wkz_ll5.setVisibility(View.GONE);
				big_wkz_ll6.setVisibility(View.GONE);	
				big_wkz_ll7.setVisibility(View.GONE);

				big_wxz_ll1.setVisibility(View.GONE);
				big_wxz_ll3.setVisibility(View.GONE);
				big_wxz_ll4.setVisibility(View.GONE);
				big_wxz_ll5.setVisibility(View.GONE);
				big_wxz_ll6.setVisibility(View.GONE);	
				big_wxz_ll7.setVisibility(View.GONE);

				big_yty_ll1.setVisibility(View.GONE);
				big_yty_ll3.setVisibility(View.GONE);
				big_yty_ll4.setVisibility(View.GONE);
				big_yty_ll5.setVisibility(View.GONE);
				big_yty_ll6.setVisibility(View.GONE);
				big_yty_ll7.setVisibility(View.GONE);
				
				big_gz_ll1.setVisibility(View.GONE);
				big_gz_ll3.setVisibility(View.GONE);
				big_gz_ll4.setVisibility(View.GONE);
				big_gz_ll5.setVisibility(View.GONE);
				big_gz_ll6.setVisibility(View.GONE);
				big_gz_ll7.setVisibility(View.GONE);
				
				big_wxb_ll1.setVisibility(View.GONE);
				big_wxb_ll3.setVisibility(View.GONE);
				big_wxb_ll4.setVisibility(View.GONE);
				big_wxb_ll5.setVisibility(View.GONE);
				big_wxb_ll6.setVisibility(View.GONE);
				big_wxb_ll7.setVisibility(View.GONE);
			}else if ("TQD".equals(muser.getuRealname())) {
				// TQD keeps row 3 in all nine groups.
				big_qj_ll1.setVisibility(View.GONE);
				big_qj_ll2.setVisibility(View.GONE);
				big_qj_ll4.setVisibility(View.GONE);
				big_qj_ll5.setVisibility(View.GONE);
				big_qj_ll6.setVisibility(View.GONE);	
				big_qj_ll7.setVisibility(View.GONE);

				big_wsj_ll1.setVisibility(View.GONE);
				big_wsj_ll2.setVisibility(View.GONE);
				big_wsj_ll4.setVisibility(View.GONE);
				big_wsj_ll5.setVisibility(View.GONE);
				big_wsj_ll6.setVisibility(View.GONE);
				big_wsj_ll7.setVisibility(View.GONE);

				big_jz_ll1.setVisibility(View.GONE);
				big_jz_ll2.setVisibility(View.GONE);
				big_jz_ll4.setVisibility(View.GONE);
				big_jz_ll5.setVisibility(View.GONE);
				big_jz_ll6.setVisibility(View.GONE);
				big_jz_ll7.setVisibility(View.GONE);

				big_tz_ll1.setVisibility(View.GONE);
				big_tz_ll2.setVisibility(View.GONE);
				big_tz_ll4.setVisibility(View.GONE);
				big_tz_ll5.setVisibility(View.GONE);
				big_tz_ll6.setVisibility(View.GONE);
				big_tz_ll7.setVisibility(View.GONE);

				big_wkz_ll1.setVisibility(View.GONE);
				big_wkz_ll2.setVisibility(View.GONE);
				big_wkz_ll4.setVisibility(View.GONE);
				big_wkz_ll5.setVisibility(View.GONE);
				big_wkz_ll6.setVisibility(View.GONE);
				big_wkz_ll7.setVisibility(View.GONE);

				big_wxz_ll1.setVisibility(View.GONE);
				big_wxz_ll2.setVisibility(View.GONE);
				big_wxz_ll4.setVisibility(View.GONE);
				big_wxz_ll5.setVisibility(View.GONE);
				big_wxz_ll6.setVisibility(View.GONE);
				big_wxz_ll7.setVisibility(View.GONE);

				big_yty_ll1.setVisibility(View.GONE);
				big_yty_ll2.setVisibility(View.GONE);
				big_yty_ll4.setVisibility(View.GONE);
				big_yty_ll5.setVisibility(View.GONE);
				big_yty_ll6.setVisibility(View.GONE);
				big_yty_ll7.setVisibility(View.GONE);
				
				big_gz_ll1.setVisibility(View.GONE);
				big_gz_ll2.setVisibility(View.GONE);
				big_gz_ll4.setVisibility(View.GONE);
				big_gz_ll5.setVisibility(View.GONE);
				big_gz_ll6.setVisibility(View.GONE);
				big_gz_ll7.setVisibility(View.GONE);
				
				big_wxb_ll1.setVisibility(View.GONE);
				big_wxb_ll2.setVisibility(View.GONE);
				big_wxb_ll4.setVisibility(View.GONE);
				big_wxb_ll5.setVisibility(View.GONE);
				big_wxb_ll6.setVisibility(View.GONE);
				big_wxb_ll7.setVisibility(View.GONE);
			}else if ("TZY".equals(muser.getuRealname())) {
				// TZY keeps row 5 in all nine groups.
				big_qj_ll1.setVisibility(View.GONE);
				big_qj_ll2.setVisibility(View.GONE);
				big_qj_ll3.setVisibility(View.GONE);
				big_qj_ll4.setVisibility(View.GONE);
				big_qj_ll6.setVisibility(View.GONE);	
				big_qj_ll7.setVisibility(View.GONE);

				big_wsj_ll1.setVisibility(View.GONE);
				big_wsj_ll2.setVisibility(View.GONE);
				big_wsj_ll3.setVisibility(View.GONE);
				big_wsj_ll4.setVisibility(View.GONE);
				big_wsj_ll6.setVisibility(View.GONE);
				big_wsj_ll7.setVisibility(View.GONE);

				big_jz_ll1.setVisibility(View.GONE);
				big_jz_ll2.setVisibility(View.GONE);
				big_jz_ll3.setVisibility(View.GONE);
				big_jz_ll4.setVisibility(View.GONE);
				big_jz_ll6.setVisibility(View.GONE);
				big_jz_ll7.setVisibility(View.GONE);

				big_tz_ll1.setVisibility(View.GONE);
				big_tz_ll2.setVisibility(View.GONE);
				big_tz_ll3.setVisibility(View.GONE);
				big_tz_ll4.setVisibility(View.GONE);
				big_tz_ll6.setVisibility(View.GONE);
				big_tz_ll7.setVisibility(View.GONE);

				big_wkz_ll1.setVisibility(View.GONE);
				big_wkz_ll2.setVisibility(View.GONE);
				big_wkz_ll3.setVisibility(View.GONE);
				big_wkz_ll4.setVisibility(View.GONE);
				big_wkz_ll6.setVisibility(View.GONE);
				big_wkz_ll7.setVisibility(View.GONE);

				big_wxz_ll1.setVisibility(View.GONE);
				big_wxz_ll2.setVisibility(View.GONE);
				big_wxz_ll3.setVisibility(View.GONE);
				big_wxz_ll4.setVisibility(View.GONE);
				big_wxz_ll6.setVisibility(View.GONE);
				big_wxz_ll7.setVisibility(View.GONE);

				big_yty_ll1.setVisibility(View.GONE);
				big_yty_ll2.setVisibility(View.GONE);
				big_yty_ll3.setVisibility(View.GONE);
				big_yty_ll4.setVisibility(View.GONE);
				big_yty_ll6.setVisibility(View.GONE);
				big_yty_ll7.setVisibility(View.GONE);
				
				big_gz_ll1.setVisibility(View.GONE);
				big_gz_ll2.setVisibility(View.GONE);
				big_gz_ll3.setVisibility(View.GONE);
				big_gz_ll4.setVisibility(View.GONE);
				big_gz_ll6.setVisibility(View.GONE);
				big_gz_ll7.setVisibility(View.GONE);
				
				big_wxb_ll1.setVisibility(View.GONE);
				big_wxb_ll2.setVisibility(View.GONE);
				big_wxb_ll3.setVisibility(View.GONE);
				big_wxb_ll4.setVisibility(View.GONE);
				big_wxb_ll6.setVisibility(View.GONE);
				big_wxb_ll7.setVisibility(View.GONE);
			}else if ("TQS".equals(muser.getuRealname())) {

				// TQS keeps row 4 in all nine groups.
				big_qj_ll1.setVisibility(View.GONE);
				big_qj_ll2.setVisibility(View.GONE);
				big_qj_ll3.setVisibility(View.GONE);
				big_qj_ll5.setVisibility(View.GONE);
				big_qj_ll6.setVisibility(View.GONE);	
				big_qj_ll7.setVisibility(View.GONE);

				big_wsj_ll1.setVisibility(View.GONE);
				big_wsj_ll2.setVisibility(View.GONE);
				big_wsj_ll3.setVisibility(View.GONE);
				big_wsj_ll5.setVisibility(View.GONE);
				big_wsj_ll6.setVisibility(View.GONE);
				big_wsj_ll7.setVisibility(View.GONE);

				big_jz_ll1.setVisibility(View.GONE);
				big_jz_ll2.setVisibility(View.GONE);
				big_jz_ll3.setVisibility(View.GONE);
				big_jz_ll5.setVisibility(View.GONE);
				big_jz_ll6.setVisibility(View.GONE);
				big_jz_ll7.setVisibility(View.GONE);

				big_tz_ll1.setVisibility(View.GONE);
				big_tz_ll2.setVisibility(View.GONE);
				big_tz_ll3.setVisibility(View.GONE);
				big_tz_ll5.setVisibility(View.GONE);
				big_tz_ll6.setVisibility(View.GONE);
				big_tz_ll7.setVisibility(View.GONE);

				big_wkz_ll1.setVisibility(View.GONE);
				big_wkz_ll2.setVisibility(View.GONE);
				big_wkz_ll3.setVisibility(View.GONE);
				big_wkz_ll5.setVisibility(View.GONE);
				big_wkz_ll6.setVisibility(View.GONE);
				big_wkz_ll7.setVisibility(View.GONE);

				big_wxz_ll1.setVisibility(View.GONE);
				big_wxz_ll2.setVisibility(View.GONE);
				big_wxz_ll3.setVisibility(View.GONE);
				big_wxz_ll5.setVisibility(View.GONE);
				big_wxz_ll6.setVisibility(View.GONE);
				big_wxz_ll7.setVisibility(View.GONE);

				big_yty_ll1.setVisibility(View.GONE);
				big_yty_ll2.setVisibility(View.GONE);
				big_yty_ll3.setVisibility(View.GONE);
				big_yty_ll5.setVisibility(View.GONE);
				big_yty_ll6.setVisibility(View.GONE);
				big_yty_ll7.setVisibility(View.GONE);
				
				big_gz_ll1.setVisibility(View.GONE);
				big_gz_ll2.setVisibility(View.GONE);
				big_gz_ll3.setVisibility(View.GONE);
				big_gz_ll5.setVisibility(View.GONE);
				big_gz_ll6.setVisibility(View.GONE);
				big_gz_ll7.setVisibility(View.GONE);
				
				big_wxb_ll1.setVisibility(View.GONE);
				big_wxb_ll2.setVisibility(View.GONE);
				big_wxb_ll3.setVisibility(View.GONE);
				big_wxb_ll5.setVisibility(View.GONE);
				big_wxb_ll6.setVisibility(View.GONE);
				big_wxb_ll7.setVisibility(View.GONE);
			}else if ("TFC".equals(muser.getuRealname())) {
				// TFC keeps column 1 in all nine groups.
				big_qj_ll2.setVisibility(View.GONE);
				big_qj_ll3.setVisibility(View.GONE);
				big_qj_ll4.setVisibility(View.GONE);
				big_qj_ll5.setVisibility(View.GONE);
				big_qj_ll6.setVisibility(View.GONE);
				big_qj_ll7.setVisibility(View.GONE);

				big_wsj_ll2.setVisibility(View.GONE);
				big_wsj_ll3.setVisibility(View.GONE);
				big_wsj_ll4.setVisibility(View.GONE);
				big_wsj_ll5.setVisibility(View.GONE);
				big_wsj_ll6.setVisibility(View.GONE);
				big_wsj_ll7.setVisibility(View.GONE);

				big_jz_ll2.setVisibility(View.GONE);
				big_jz_ll3.setVisibility(View.GONE);
				big_jz_ll4.setVisibility(View.GONE);
				big_jz_ll5.setVisibility(View.GONE);
				big_jz_ll6.setVisibility(View.GONE);
				big_jz_ll7.setVisibility(View.GONE);

				big_tz_ll2.setVisibility(View.GONE);
				big_tz_ll3.setVisibility(View.GONE);
				big_tz_ll4.setVisibility(View.GONE);
				big_tz_ll5.setVisibility(View.GONE);
				big_tz_ll6.setVisibility(View.GONE);
				big_tz_ll7.setVisibility(View.GONE);

				big_wkz_ll2.setVisibility(View.GONE);
				big_wkz_ll3.setVisibility(View.GONE);
				big_wkz_ll4.setVisibility(View.GONE);
				big_wkz_ll5.setVisibility(View.GONE);
				big_wkz_ll6.setVisibility(View.GONE);
				big_wkz_ll7.setVisibility(View.GONE);

				big_wxz_ll2.setVisibility(View.GONE);
				big_wxz_ll3.setVisibility(View.GONE);
				big_wxz_ll4.setVisibility(View.GONE);
				big_wxz_ll5.setVisibility(View.GONE);
				big_wxz_ll6.setVisibility(View.GONE);
				big_wxz_ll7.setVisibility(View.GONE);

				big_yty_ll2.setVisibility(View.GONE);
				big_yty_ll3.setVisibility(View.GONE);
				big_yty_ll4.setVisibility(View.GONE);
				big_yty_ll5.setVisibility(View.GONE);
				big_yty_ll6.setVisibility(View.GONE);
				big_yty_ll7.setVisibility(View.GONE);

				big_gz_ll2.setVisibility(View.GONE);
				big_gz_ll3.setVisibility(View.GONE);
				big_gz_ll4.setVisibility(View.GONE);
				big_gz_ll5.setVisibility(View.GONE);
				big_gz_ll6.setVisibility(View.GONE);
				big_gz_ll7.setVisibility(View.GONE);

				big_wxb_ll2.setVisibility(View.GONE);
				big_wxb_ll3.setVisibility(View.GONE);
				big_wxb_ll4.setVisibility(View.GONE);
				big_wxb_ll5.setVisibility(View.GONE);
				big_wxb_ll6.setVisibility(View.GONE);
				big_wxb_ll7.setVisibility(View.GONE);
			}else if ("TZB".equals(muser.getuRealname())) {
				// TZB keeps column 6 in all nine groups.
				big_qj_ll1.setVisibility(View.GONE);
				big_qj_ll2.setVisibility(View.GONE);
				big_qj_ll3.setVisibility(View.GONE);
				big_qj_ll4.setVisibility(View.GONE);
				big_qj_ll5.setVisibility(View.GONE);	
				big_qj_ll7.setVisibility(View.GONE);

				big_wsj_ll1.setVisibility(View.GONE);
				big_wsj_ll2.setVisibility(View.GONE);
				big_wsj_ll3.setVisibility(View.GONE);
				big_wsj_ll4.setVisibility(View.GONE);
				big_wsj_ll5.setVisibility(View.GONE);
				big_wsj_ll7.setVisibility(View.GONE);

				big_jz_ll1.setVisibility(View.GONE);
				big_jz_ll2.setVisibility(View.GONE);
				big_jz_ll3.setVisibility(View.GONE);
				big_jz_ll4.setVisibility(View.GONE);
				big_jz_ll5.setVisibility(View.GONE);
				big_jz_ll7.setVisibility(View.GONE);

				big_tz_ll1.setVisibility(View.GONE);
				big_tz_ll2.setVisibility(View.GONE);
				big_tz_ll3.setVisibility(View.GONE);
				big_tz_ll4.setVisibility(View.GONE);
				big_tz_ll5.setVisibility(View.GONE);
				big_tz_ll7.setVisibility(View.GONE);

				big_wkz_ll1.setVisibility(View.GONE);
				big_wkz_ll2.setVisibility(View.GONE);
				big_wkz_ll3.setVisibility(View.GONE);
				big_wkz_ll4.setVisibility(View.GONE);
				big_wkz_ll5.setVisibility(View.GONE);
				big_wkz_ll7.setVisibility(View.GONE);

				big_wxz_ll1.setVisibility(View.GONE);
				big_wxz_ll2.setVisibility(View.GONE);
				big_wxz_ll3.setVisibility(View.GONE);
				big_wxz_ll4.setVisibility(View.GONE);
				big_wxz_ll5.setVisibility(View.GONE);
				big_wxz_ll7.setVisibility(View.GONE);

				big_yty_ll1.setVisibility(View.GONE);
				big_yty_ll2.setVisibility(View.GONE);
				big_yty_ll3.setVisibility(View.GONE);
				big_yty_ll4.setVisibility(View.GONE);
				big_yty_ll5.setVisibility(View.GONE);
				big_yty_ll7.setVisibility(View.GONE);
				
				big_gz_ll1.setVisibility(View.GONE);
				big_gz_ll2.setVisibility(View.GONE);
				big_gz_ll3.setVisibility(View.GONE);
				big_gz_ll4.setVisibility(View.GONE);
				big_gz_ll5.setVisibility(View.GONE);
				big_gz_ll7.setVisibility(View.GONE);
				
				big_wxb_ll1.setVisibility(View.GONE);
				big_wxb_ll2.setVisibility(View.GONE);
				big_wxb_ll3.setVisibility(View.GONE);
				big_wxb_ll4.setVisibility(View.GONE);
				big_wxb_ll5.setVisibility(View.GONE);
				big_wxb_ll7.setVisibility(View.GONE);
			}else if ("TPE".equals(muser.getuRealname())) {
				// TPE keeps row 7 in all nine groups.
				big_qj_ll1.setVisibility(View.GONE);
				big_qj_ll2.setVisibility(View.GONE);
				big_qj_ll3.setVisibility(View.GONE);
				big_qj_ll4.setVisibility(View.GONE);
				big_qj_ll5.setVisibility(View.GONE);	
				big_qj_ll6.setVisibility(View.GONE);

				big_wsj_ll1.setVisibility(View.GONE);
				big_wsj_ll2.setVisibility(View.GONE);
				big_wsj_ll3.setVisibility(View.GONE);
				big_wsj_ll4.setVisibility(View.GONE);
				big_wsj_ll5.setVisibility(View.GONE);
				big_wsj_ll6.setVisibility(View.GONE);

				big_jz_ll1.setVisibility(View.GONE);
				big_jz_ll2.setVisibility(View.GONE);
				big_jz_ll3.setVisibility(View.GONE);
				big_jz_ll4.setVisibility(View.GONE);
				big_jz_ll5.setVisibility(View.GONE);	
				big_jz_ll6.setVisibility(View.GONE);

				big_tz_ll1.setVisibility(View.GONE);
				big_tz_ll2.setVisibility(View.GONE);
				big_tz_ll3.setVisibility(View.GONE);
				big_tz_ll4.setVisibility(View.GONE);
				big_tz_ll5.setVisibility(View.GONE);	
				big_tz_ll6.setVisibility(View.GONE);

				big_wkz_ll1.setVisibility(View.GONE);
				big_wkz_ll2.setVisibility(View.GONE);
				big_wkz_ll3.setVisibility(View.GONE);
				big_wkz_ll4.setVisibility(View.GONE);
				big_wkz_ll5.setVisibility(View.GONE);	
				big_wkz_ll6.setVisibility(View.GONE);

				big_wxz_ll1.setVisibility(View.GONE);
				big_wxz_ll2.setVisibility(View.GONE);
				big_wxz_ll3.setVisibility(View.GONE);
				big_wxz_ll4.setVisibility(View.GONE);
				big_wxz_ll5.setVisibility(View.GONE);	
				big_wxz_ll6.setVisibility(View.GONE);

				big_yty_ll1.setVisibility(View.GONE);
				big_yty_ll2.setVisibility(View.GONE);
				big_yty_ll3.setVisibility(View.GONE);
				big_yty_ll4.setVisibility(View.GONE);
				big_yty_ll5.setVisibility(View.GONE);
				big_yty_ll6.setVisibility(View.GONE);
				
				big_gz_ll1.setVisibility(View.GONE);
				big_gz_ll2.setVisibility(View.GONE);
				big_gz_ll3.setVisibility(View.GONE);
				big_gz_ll4.setVisibility(View.GONE);
				big_gz_ll5.setVisibility(View.GONE);
				big_gz_ll6.setVisibility(View.GONE);
				
				big_wxb_ll1.setVisibility(View.GONE);
				big_wxb_ll2.setVisibility(View.GONE);
				big_wxb_ll3.setVisibility(View.GONE);
				big_wxb_ll4.setVisibility(View.GONE);
				big_wxb_ll5.setVisibility(View.GONE);
				big_wxb_ll6.setVisibility(View.GONE);
			}
		}	
	}


	
	
	
	
	
	
	/* 各保洁公司企业数   */
	//渠江
	
	//未上缴
	
	//交账
	
	//停账
	
	//未开账号
	
	//未下账
	
	//预退账
	
	
	//挂账
	
	//未下拨
	
	
	
	
	
	
	
	
	
	
	
	
	private void setOnClickListener(View... views) {
		// Gives each passed view the shared tile listener; a null view here would throw
		// NullPointerException, so the tiles must already be bound by initViewPage.
		for (View v : views)
			v.setOnClickListener(onClickListener);
	}
	
	
	/**
	 * 当各保洁公司 企业数 的总数有了之后，填充各公司的企业数统计变化
	 */
	private void fillFactoryCount() {
		// Message 1 can arrive from showBigView before any list reply; resultJson is then still
		// null and nothing is written.
		if(resultJson == null)
			return;
		// Each key is checked with has first, so a missing key leaves that view's earlier text.
		// Any exception that is still thrown stops the remaining updates and is only printed.
		try {
			// Suffix 1 goes to fucheng, 2 to guangling, 3 to qianduo, 4 to qinshi, 5 to zhongying,
			// 6 to zhengbao and 7 to puen, and every block below uses the same order.
			if(resultJson.has("clean_qj_1"))
				big_qj_fucheng_count.setText(StringUtil.dealEmpty(resultJson.getString("clean_qj_1")));
			if(resultJson.has("clean_qj_2"))
				big_qj_guangling_count.setText(StringUtil.dealEmpty(resultJson.getString("clean_qj_2")));
			if(resultJson.has("clean_qj_3"))
				big_qj_qianduo_count.setText(StringUtil.dealEmpty(resultJson.getString("clean_qj_3")));
			if(resultJson.has("clean_qj_4"))
				big_qj_qinshi_count.setText(StringUtil.dealEmpty(resultJson.getString("clean_qj_4")));
			if(resultJson.has("clean_qj_5"))
				big_qj_zhongying_count.setText(StringUtil.dealEmpty(resultJson.getString("clean_qj_5")));
			if(resultJson.has("clean_qj_6"))
				big_qj_zhengbao_count.setText(StringUtil.dealEmpty(resultJson.getString("clean_qj_6")));
			if(resultJson.has("clean_qj_7"))
				big_qj_puen_count.setText(StringUtil.dealEmpty(resultJson.getString("clean_qj_7")));

			
			
			
			// The wsj, jz and tz blocks that follow write to views on page one, like qj.
			if(resultJson.has("clean_wsj_1"))
				big_wsj_fucheng_count.setText(StringUtil.dealEmpty(resultJson.getString("clean_wsj_1")));
			if(resultJson.has("clean_wsj_2"))
				big_wsj_guangling_count.setText(StringUtil.dealEmpty(resultJson.getString("clean_wsj_2")));
			if(resultJson.has("clean_wsj_3"))
				big_wsj_qianduo_count.setText(StringUtil.dealEmpty(resultJson.getString("clean_wsj_3")));
			if(resultJson.has("clean_wsj_4"))
				big_wsj_qinshi_count.setText(StringUtil.dealEmpty(resultJson.getString("clean_wsj_4")));
			if(resultJson.has("clean_wsj_5"))
				big_wsj_zhongying_count.setText(StringUtil.dealEmpty(resultJson.getString("clean_wsj_5")));
			if(resultJson.has("clean_wsj_6"))
				big_wsj_zhengbao_count.setText(StringUtil.dealEmpty(resultJson.getString("clean_wsj_6")));
			if(resultJson.has("clean_wsj_7"))
				big_wsj_puen_count.setText(StringUtil.dealEmpty(resultJson.getString("clean_wsj_7")));

			
			
			if(resultJson.has("clean_jz_1"))
				big_jz_fucheng_count.setText(StringUtil.dealEmpty(resultJson.getString("clean_jz_1")));
			if(resultJson.has("clean_jz_2"))
				big_jz_guangling_count.setText(StringUtil.dealEmpty(resultJson.getString("clean_jz_2")));
			if(resultJson.has("clean_jz_3"))
				big_jz_qianduo_count.setText(StringUtil.dealEmpty(resultJson.getString("clean_jz_3")));
			if(resultJson.has("clean_jz_4"))
				big_jz_qinshi_count.setText(StringUtil.dealEmpty(resultJson.getString("clean_jz_4")));
			if(resultJson.has("clean_jz_5"))
				big_jz_zhongying_count.setText(StringUtil.dealEmpty(resultJson.getString("clean_jz_5")));
			if(resultJson.has("clean_jz_6"))
				big_jz_zhengbao_count.setText(StringUtil.dealEmpty(resultJson.getString("clean_jz_6")));
			if(resultJson.has("clean_jz_7"))
				big_jz_puen_count.setText(StringUtil.dealEmpty(resultJson.getString("clean_jz_7")));

			
			
			
			if(resultJson.has("clean_tz_1"))
				big_tz_fucheng_count.setText(StringUtil.dealEmpty(resultJson.getString("clean_tz_1")));
			if(resultJson.has("clean_tz_2"))
				big_tz_guangling_count.setText(StringUtil.dealEmpty(resultJson.getString("clean_tz_2")));
			if(resultJson.has("clean_tz_3"))
				big_tz_qianduo_count.setText(StringUtil.dealEmpty(resultJson.getString("clean_tz_3")));
			if(resultJson.has("clean_tz_4"))
				big_tz_qinshi_count.setText(StringUtil.dealEmpty(resultJson.getString("clean_tz_4")));
			if(resultJson.has("clean_tz_5"))
				big_tz_zhongying_count.setText(StringUtil.dealEmpty(resultJson.getString("clean_tz_5")));
			if(resultJson.has("clean_tz_6"))
				big_tz_zhengbao_count.setText(StringUtil.dealEmpty(resultJson.getString("clean_tz_6")));
			if(resultJson.has("clean_tz_7"))
				big_tz_puen_count.setText(StringUtil.dealEmpty(resultJson.getString("clean_tz_7")));

			
			
			
			// From here the categories are on page two: wkz, then wxz, yty and gz.
			if(resultJson.has("clean_wkz_1"))
				big_wkz_fucheng_count.setText(StringUtil.dealEmpty(resultJson.getString("clean_wkz_1")));
			if(resultJson.has("clean_wkz_2"))
				big_wkz_guangling_count.setText(StringUtil.dealEmpty(resultJson.getString("clean_wkz_2")));
			if(resultJson.has("clean_wkz_3"))
				big_wkz_qianduo_count.setText(StringUtil.dealEmpty(resultJson.getString("clean_wkz_3")));
			if(resultJson.has("clean_wkz_4"))
				big_wkz_qinshi_count.setText(StringUtil.dealEmpty(resultJson.getString("clean_wkz_4")));
			if(resultJson.has("clean_wkz_5"))
				big_wkz_zhongying_count.setText(StringUtil.dealEmpty(resultJson.getString("clean_wkz_5")));
			if(resultJson.has("clean_wkz_6"))
				big_wkz_zhengbao_count.setText(StringUtil.dealEmpty(resultJson.getString("clean_wkz_6")));
			if(resultJson.has("clean_wkz_7"))
				big_wkz_puen_count.setText(StringUtil.dealEmpty(resultJson.getString("clean_wkz_7")));

			
			
			
			if(resultJson.has("clean_wxz_1"))
				big_wxz_fucheng_count.setText(StringUtil.dealEmpty(resultJson.getString("clean_wxz_1")));
			if(resultJson.has("clean_wxz_2"))
				big_wxz_guangling_count.setText(StringUtil.dealEmpty(resultJson.getString("clean_wxz_2")));
			if(resultJson.has("clean_wxz_3"))
				big_wxz_qianduo_count.setText(StringUtil.dealEmpty(resultJson.getString("clean_wxz_3")));
			if(resultJson.has("clean_wxz_4"))
				big_wxz_qinshi_count.setText(StringUtil.dealEmpty(resultJson.getString("clean_wxz_4")));
			if(resultJson.has("clean_wxz_5"))
				big_wxz_zhongying_count.setText(StringUtil.dealEmpty(resultJson.getString("clean_wxz_5")));
			if(resultJson.has("clean_wxz_6"))
				big_wxz_zhengbao_count.setText(StringUtil.dealEmpty(resultJson.getString("clean_wxz_6")));
			if(resultJson.has("clean_wxz_7"))
				big_wxz_puen_count.setText(StringUtil.dealEmpty(resultJson.getString("clean_wxz_7")));

			
			
			
			if(resultJson.has("clean_yty_1"))
				big_yty_fucheng_count.setText(StringUtil.dealEmpty(resultJson.getString("clean_yty_1")));
			if(resultJson.has("clean_yty_2"))
				big_yty_guangling_count.setText(StringUtil.dealEmpty(resultJson.getString("clean_yty_2")));
			if(resultJson.has("clean_yty_3"))
				big_yty_qianduo_count.setText(StringUtil.dealEmpty(resultJson.getString("clean_yty_3")));
			if(resultJson.has("clean_yty_4"))
				big_yty_qinshi_count.setText(StringUtil.dealEmpty(resultJson.getString("clean_yty_4")));
			if(resultJson.has("clean_yty_5"))
				big_yty_zhongying_count.setText(StringUtil.dealEmpty(resultJson.getString("clean_yty_5")));
			if(resultJson.has("clean_yty_6"))
				big_yty_zhengbao_count.setText(StringUtil.dealEmpty(resultJson.getString("clean_yty_6")));
			if(resultJson.has("clean_yty_7"))
				big_yty_puen_count.setText(StringUtil.dealEmpty(resultJson.getString("clean_yty_7")));

			
			
			
			if(resultJson.has("clean_gz_1"))
				big_gz_fucheng_count.setText(StringUtil.dealEmpty(resultJson.getString("clean_gz_1")));
			if(resultJson.has("clean_gz_2"))
				big_gz_guangling_count.setText(StringUtil.dealEmpty(resultJson.getString("clean_gz_2")));
			if(resultJson.has("clean_gz_3"))
				big_gz_qianduo_count.setText(StringUtil.dealEmpty(resultJson.getString("clean_gz_3")));
			if(resultJson.has("clean_gz_4"))
				big_gz_qinshi_count.setText(StringUtil.dealEmpty(resultJson.getString("clean_gz_4")));
			if(resultJson.has("clean_gz_5"))
				big_gz_zhongying_count.setText(StringUtil.dealEmpty(resultJson.getString("clean_gz_5")));
			if(resultJson.has("clean_gz_6"))
				big_gz_zhengbao_count.setText(StringUtil.dealEmpty(resultJson.getString("clean_gz_6")));
			if(resultJson.has("clean_gz_7"))
				big_gz_puen_count.setText(StringUtil.dealEmpty(resultJson.getString("clean_gz_7")));

			
			
			
			// wxb, on page three, is the last block.
			if(resultJson.has("clean_wxb_1"))
				big_wxb_fucheng_count.setText(StringUtil.dealEmpty(resultJson.getString("clean_wxb_1")));
			if(resultJson.has("clean_wxb_2"))
				big_wxb_guangling_count.setText(StringUtil.dealEmpty(resultJson.getString("clean_wxb_2")));
			if(resultJson.has("clean_wxb_3"))
				big_wxb_qianduo_count.setText(StringUtil.dealEmpty(resultJson.getString("clean_wxb_3")));
			if(resultJson.has("clean_wxb_4"))
				big_wxb_qinshi_count.setText(StringUtil.dealEmpty(resultJson.getString("clean_wxb_4")));
			if(resultJson.has("clean_wxb_5"))
				big_wxb_zhongying_count.setText(StringUtil.dealEmpty(resultJson.getString("clean_wxb_5")));
			if(resultJson.has("clean_wxb_6"))
				big_wxb_zhengbao_count.setText(StringUtil.dealEmpty(resultJson.getString("clean_wxb_6")));
			if(resultJson.has("clean_wxb_7"))
				big_wxb_puen_count.setText(StringUtil.dealEmpty(resultJson.getString("clean_wxb_7")));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 初始化数据
	 */
	private void initData() {
		preferenceUtil = new PreferenceUtil(this);
		// Created while onCreate runs on the main thread, so handleMessage runs there and can
		// update views; network replies and click listeners post codes to it.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// Posted by the strip bars in addView after they change cleanType: the strip is
				// rebuilt at once with the current counters, and then the list for the new
				// category is fetched.
				case 0:{
					//往小容器中 增加view,用于显示某一保洁机构的大环形图
					chartSmall.removeAllViews();
					// addView returns null for a cleanType it does not handle, and
					// ViewGroup.addView rejects a null child with an exception, so cleanType must
					// hold one of its nine codes whenever 0 or 3 is posted.
					chartSmall.addView(addView());
					getListData();
					break;
				}
				// Posted after a list reply in pager mode and by showBigView(true): redraws the
				// pager circles from the counters, then the per-column numbers from resultJson.
				case 1:{
					fillBigCircle();
					
					fillFactoryCount(); //填充各公司的企业数统计变化
					
					break;
				}
				// Posted by tile clicks. There is no break, so after getListData the code 3 steps
				// also run and rebuild the strip, even in pager mode where the strip is hidden.
				case 2:{
					getListData();
				}
				// Posted after a list reply in strip mode and by showBigView(false).
				case 3:{
					chartSmall.removeAllViews();
					chartSmall.addView(addView());
					break;
				}
				// Posted before each request. It shows the dialog if it is not already visible and
				// schedules a dismiss 20000 ms later, which closes it if no reply handler has done
				// so first.
				case 100:{ 
					try {
						if (!dialog.isShowing()) {
							dialog.show();
						}
						mHandler.postDelayed(new Runnable() {
							public void run() {
								try {
									dialog.dismiss();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}, 20000);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
				}
			}
		};
	}
	
	
	private void initMonitor() {
		// Each button gets a separate Click; Click keeps no state, so only the view id decides
		// which screen opens.
		mapBtn.setOnClickListener(new Click());
		searchBtn.setOnClickListener(new Click());
		shouYe.setOnClickListener(new Click());
		fuWu.setOnClickListener(new Click());
		ziXun.setOnClickListener(new Click());
		woDe.setOnClickListener(new Click());
		guanLi.setOnClickListener(new Click());
		// The activity itself is the OnRefreshListener2, so pulls arrive at onPullDownToRefresh
		// and onPullUpToRefresh.
		pListView.setOnRefreshListener(this);
		// pListView下拉刷新样式
		pListView.setScrollingWhileRefreshingEnabled(false);

		// Row taps open DetailsActivity with the row's code, its two switch texts and the current
		// cleanType. The row layout from ShouYAdapter must contain codeTv, kgztf and kgztj,
		// otherwise findViewById returns null and getText throws.
		pListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				TextView codeView = (TextView) view.findViewById(R.id.codeTv);
				String code = codeView.getText().toString();
				TextView kgztf = (TextView) view.findViewById(R.id.kgztf);
				TextView kgztj = (TextView) view.findViewById(R.id.kgztj);
				fjkg = kgztf.getText().toString();
				jhqkg = kgztj.getText().toString();
				Intent intent = new Intent(ShouYActivity.this,
						DetailsActivity.class);
				intent.putExtra("cleanType", cleanType);
				intent.putExtra("code", code);
				intent.putExtra("fjkg", fjkg);
				intent.putExtra("jhqkg", jhqkg);
				System.out.println(code+"----"+cleanType);
				startActivity(intent);
			}
		});
		// Only roles "1", "4" and "5" get the long-press that follows or unfollows a row.
		if ("1".equals(muser.getRoleId()) || "4".equals(muser.getRoleId())
				|| "5".equals(muser.getRoleId())) {
			pListView.getRefreshableView().setOnItemLongClickListener(
					new AdapterView.OnItemLongClickListener() {
						// Fields of this one listener object, so they survive between
						// long-presses; the positive button reads the json and entpId left by the
						// most recent long-press.
						private String entpId = "";
						private JSONObject json = null;

						@Override
						public boolean onItemLongClick(AdapterView<?> parent,
													   View view, int position, long id) {
							// The builder is made before the row is read so the try block below
							// can add a message to it; a row whose enterpriseList lacks isRemind
							// yields a dialog with no message.
							AlertDialog.Builder builder = new AlertDialog.Builder(
									ShouYActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
									.setTitle("提示")
									.setIcon(
											android.R.drawable.btn_star_big_on)
									.setPositiveButton("确定",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int whichButton) {
													try {
														// Flips isRemind in the in-memory row before the
														// server answers: "yes" becomes "no" and notice gets
														// "0", any other value becomes "yes" and notice gets
														// "1".
														JSONObject elist = json
																.getJSONObject("enterpriseList");
														// Concatenation turns elist into its JSON text, so
														// this test passes if ENTP_ID appears anywhere in
														// that text.
														if (("" + elist)
																.contains("ENTP_ID")) {
															entpId = StringUtil
																	.dealNull(elist
																			.getString("ENTP_ID"));
														}
														if (("" + elist)
																.contains("isRemind")) {
															if ("yes"
																	.equals(StringUtil
																			.dealNull(elist
																					.getString("isRemind")))) {
																elist.put(
																		"isRemind",
																		"no");
																notice(entpId,
																		"0");
															} else {
																elist.put(
																		"isRemind",
																		"yes");
																notice(entpId,
																		"1");
															}
														}
													} catch (Exception e) {
													}
													// Redraws the list so the flipped isRemind shows;
													// this runs even when the try block above failed
													// part way.
													sAdapter.setData(sydata);
													sAdapter.notifyDataSetChanged();
												}
											})
									.setNegativeButton(
											"取消",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int whichButton) {
												}
											});
							try {
								// The row id is used directly as the index into sydata.
								json = sydata
										.getJSONObject(Integer.parseInt(""
												+ id));
								JSONObject elist = json
										.getJSONObject("enterpriseList");
								// Reads the same enterpriseList fields as the positive button,
								// here only to pick the dialog message; the current isRemind value
								// decides whether the dialog offers to cancel following or to
								// follow.
								if (("" + elist).contains("ENTP_ID")) {
									entpId = StringUtil.dealNull(elist
											.getString("ENTP_ID"));
								}
								if (("" + elist).contains("isRemind")) {
									if ("yes".equals(StringUtil.dealNull(elist
											.getString("isRemind")))) {
										builder.setMessage("确定取消关注吗？");
									} else {
										builder.setMessage("确定关注吗？");
									}
								}
							} catch (Exception e) {
							}
							// The dialog is shown only in strip mode; in pager mode the long-press
							// is still consumed but nothing appears.
							if ("1".equals(isShowBigChart)) {
								AlertDialog mAlertDialog = builder.create();
								mAlertDialog.show();
							}
							// Returning true marks the long press handled, so AdapterView does not
							// also fire onItemClick for it.
							return true;
						}
					});
		}

	}




    private void getChartData() {
        // Shows the progress dialog; this success path does not dismiss it, the following
        // getListData reply or the 20000 ms timer does.
        mHandler.sendEmptyMessage(100);
        RequestParams params = new RequestParams();
        // startIndex and pageSize are never reassigned in this class, so every chart request sends
        // "0" and "10".
        params.put("startIndex", startIndex);
        params.put("pageSize", pageSize);
        params.put("userId", PreferenceUtil.getUserName());
        // cleanType is sent as it stands at call time, which on the first start is the initial
        // "0".
        params.put("cleanType", cleanType);

        RequestFactory.post("YYZS2500Fix.do", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // getInt throws JSONException for a missing key; counters read before that key
                    // keep their new values, the others and allNum keep their old ones, and the
                    // catch skips the first-entry choice and setSelected.
                    wsj_num = response.getInt("clean_wsj");
                    qj_num = response.getInt("clean_qj");
                    tz_num = response.getInt("clean_tz");
                    jz_num = response.getInt("clean_jz");
                    gz_num = response.getInt("clean_gz");
                    yty_num = response.getInt("clean_yty");
                    wxz_num = response.getInt("clean_wxz");
                    wkz_num = response.getInt("clean_wkz");
                    wxb_num = response.getInt("clean_wxb");

                    // Example: qj 5, tz 2 and the other seven 0 give allNum 7.
                    allNum = wsj_num + qj_num + jz_num + tz_num + gz_num + yty_num + wxz_num + wkz_num + wxb_num;
                    // On the first reply the starting category is the first with a positive count
                    // in the order qj, tz, wsj, jz, gz, yty, wxz, wkz, wxb. Example: qj 0 and tz 4
                    // give "2"; if all nine are 0, cleanType keeps its "0".
                    if (isFirstIn) {//一进入的时候按照有的先后顺序进行显示
                        if (qj_num > 0) {
                            cleanType = "0";
                        } else if (tz_num > 0) {
                            cleanType = "2";
                        } else if (wsj_num > 0) {
                            cleanType = "-1";
                        } else if (jz_num > 0) {
                            cleanType = "1";
                        } else if (gz_num > 0) {
                            cleanType = "5";
                        } else if (yty_num > 0) {
                            cleanType = "6";
                        } else if (wxz_num > 0) {
                            cleanType = "7";
                        } else if (wkz_num > 0) {
                            cleanType = "8";
                        } else if (wxb_num > 0) {
                            cleanType = "9";
                        }
                        // Cleared only after a reply reached this point, so a first reply that
                        // failed to parse leaves the next onStart free to choose.
                        isFirstIn = false;
                    }
                    // Adds the highlight for cleanType in pager mode; other tiles are not cleared
                    // here.
                    setSelected();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Called outside the try, so the list is requested even when the counts could not
                // be parsed.
                getListData();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] errorResponse, Throwable e) {
                super.onFailure(statusCode, headers, errorResponse, e);
                try {

                    // Failure closes the dialog and zeroes the counters so every tile and strip
                    // bar refuses clicks until a later success; the chart views are not refilled
                    // and no list request follows.
                    dialog.dismiss();
                    Toast.makeText(ShouYActivity.this, "网络异常，请检查后重试", Toast.LENGTH_SHORT).show();
                    wsj_num = 0;
                    qj_num = 0;
                    jz_num = 0;
                    tz_num = 0;
                    gz_num = 0;
                    yty_num = 0;
                    wxz_num = 0;
                    wkz_num = 0;
                    wxb_num = 0;
                    allNum = 0;


                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        });
    }

    private View showView() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_chartbig, null);
        MyCircleBar wsjBar;
        MyCircleBar qjBar;
        MyCircleBar jzBar;
        MyCircleBar tzbBar;
        int wsj_int = 0;
        int wsj_yu = 0;
        int qj_int = 0;
        int qj_yu = 0;
        int jz_int = 0;
        int jz_yu = 0;
        int tz_int = 0;
        int tz_yu = 0;
        // 百分比四舍五入
        if (allNum != 0) {
            wsj_int = wsj_num * 100 / allNum;
            wsj_yu = wsj_num * 100 % allNum;
            if (wsj_yu * 2 >= allNum) {
                wsj_int = wsj_int + 1;
            }
            qj_int = qj_num * 100 / allNum;
            qj_yu = qj_num * 100 % allNum;
            if (qj_yu * 2 >= allNum) {
                qj_int = qj_int + 1;
            }
            jz_int = jz_num * 100 / allNum;
            jz_yu = jz_num * 100 % allNum;
            if (jz_yu * 2 >= allNum) {
                jz_int = jz_int + 1;
            }
            tz_int = tz_num * 100 / allNum;
            tz_yu = tz_num * 100 % allNum;
            if (tz_yu * 2 >= allNum) {
                tz_int = tz_int + 1;
            }
        }
        wsjBar = (MyCircleBar) view.findViewById(R.id.wsjBar);
        qjBar = (MyCircleBar) view.findViewById(R.id.qjBar1);
        jzBar = (MyCircleBar) view.findViewById(R.id.jzBar);
        tzbBar = (MyCircleBar) view.findViewById(R.id.tzBar);
        TextView wsj1 = (TextView) view.findViewById(R.id.wsjNum);
        TextView wsj2 = (TextView) view.findViewById(R.id.wsjBfb);
        TextView qj1 = (TextView) view.findViewById(R.id.qj1Num);
        TextView qj2 = (TextView) view.findViewById(R.id.qj1Bfb);
        TextView jz1 = (TextView) view.findViewById(R.id.jzNum);
        TextView jz2 = (TextView) view.findViewById(R.id.jzBfb);
        TextView tz1 = (TextView) view.findViewById(R.id.tzNum);
        TextView tz2 = (TextView) view.findViewById(R.id.tzjBfb);
        TextView all = (TextView) view.findViewById(R.id.allNum);
        // 整理数据：
        all.setText(" " + allNum + " ");
        jz1.setText(jz_num + "");
        jz2.setText("较脏" + " " + jz_int + "%");
        wsj1.setText(wsj_num + "");
        wsj2.setText("无数据" + " " + wsj_int + "%");
        tz1.setText(tz_num + "");
        tz2.setText("太脏" + "" + tz_int + "%");
        qj1.setText(qj_num + "");
        qj2.setText("清洁" + " " + qj_int + "%");

        wsjBar.setMaxstepnumber(allNum);
        wsjBar.update(wsj_num, 2000);
        qjBar.setMaxstepnumber(allNum);
        qjBar.update(qj_num, 2000);
        jzBar.setMaxstepnumber(allNum);
        jzBar.update(jz_num, 2000);
        tzbBar.setMaxstepnumber(allNum);
        tzbBar.update(tz_num, 2000);
        // 设置圆环各个部分的颜色
        wsjBar.setColor(0xffcccccc, 0xffababab, 0xffababab);
        qjBar.setColor(0xff96E98F, 0xff40B862, 0xff40B862);
        jzBar.setColor(0xffffd792, 0xffFCA611, 0xffFCA611);
        tzbBar.setColor(0xfffdb896, 0xffcd0000, 0xffcd0000);

        wsjBar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (wsj_num > 0) {
                    cleanType = "-1";
                    mHandler.sendEmptyMessage(2);
                } else {
                    Toast.makeText(ShouYActivity.this, "暂无此类信息", Toast.LENGTH_SHORT).show();
                }
            }
        });
        qjBar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (qj_num > 0) {
                    cleanType = "0";
                    mHandler.sendEmptyMessage(2);
                } else {
                    Toast.makeText(ShouYActivity.this, "暂无此类信息", Toast.LENGTH_SHORT).show();
                }
            }
        });
        jzBar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (jz_num > 0) {
                    cleanType = "1";
                    mHandler.sendEmptyMessage(2);
                } else {
                    Toast.makeText(ShouYActivity.this, "暂无此类信息", Toast.LENGTH_SHORT).show();
                }
            }
        });

        tzbBar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (tz_num > 0) {
                    cleanType = "2";
                    mHandler.sendEmptyMessage(2);
                } else {
                    Toast.makeText(ShouYActivity.this, "暂无此类信息", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return view;
    }



	    // Builds the summary view for the category selected by cleanType; tapping a bar switches category
	    private View addView() {
	        // Guarded by allNum so an empty total gives 0 instead of NaN; with wsj_num 1 and
	        // allNum 4 the share is 25.0.
	        double wsj = allNum == 0 ? 0 : wsj_num*100.0/allNum;
	        double qj = allNum == 0 ? 0 : qj_num*100.0/allNum;
	        double jz = allNum == 0 ? 0 : jz_num*100.0/allNum;
	        double tz = allNum == 0 ? 0 : tz_num*100.0/allNum;
	        double gz = allNum == 0 ? 0 : gz_num*100.0/allNum;
	        double yty = allNum == 0 ? 0 : yty_num*100.0/allNum;
	        double wxz = allNum == 0 ? 0 : wxz_num*100.0/allNum;
	        double wkz = allNum == 0 ? 0 : wkz_num*100.0/allNum;
	        double wxb = allNum == 0 ? 0 : wxb_num*100.0/allNum;
			 // Stays null when cleanType matches none of the nine branches, and that null is
			 // returned.
			 View rl = null;
			 LayoutInflater inflater = LayoutInflater.from(ShouYActivity.this);
	        // Every branch has one shape: inflate the layout of the featured category, bind the
	        // nine bars by the shared ids wsjBar to wxbBar, write the featured count and
	        // percentage and fixed names for the other eight, give all nine bars allNum and their
	        // counts, set colours, post a scroll, and attach click listeners to the eight bars
	        // that are not featured.
	        if("-1".equals(cleanType)){
	        	// cleanType "-1": layout_wsj features wsj.
	        	rl =inflater.inflate(R.layout.layout_wsj,null);
	            final CircleBar wsj_bar = (CircleBar) rl.findViewById(R.id.wsjBar);
	            final CircleBar qj_bar = (CircleBar) rl.findViewById(R.id.qjBar);
	            final CircleBar jz_bar = (CircleBar) rl.findViewById(R.id.jzBar);
	            final CircleBar tz_bar = (CircleBar) rl.findViewById(R.id.tzBar);
	            final CircleBar gz_bar = (CircleBar) rl.findViewById(R.id.gzBar);
	            final CircleBar yty_bar = (CircleBar) rl.findViewById(R.id.ytyBar);
	            final CircleBar wxz_bar = (CircleBar) rl.findViewById(R.id.wxzBar);
	            final CircleBar wkz_bar = (CircleBar) rl.findViewById(R.id.wkzBar);
	            final CircleBar wxb_bar = (CircleBar) rl.findViewById(R.id.wxbBar);
	            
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
	            
	            // The eight non-featured name views get fixed category names; wsj's view further
	            // down gets the count instead.
	            jz_num_tv.setText("较脏");
	            qj_num_tv.setText("清洁");
	            tz_num_tv.setText("太脏");
	            gz_num_tv.setText("故障");
	            yty_num_tv.setText("已停业");
	            wxz_num_tv.setText("维修中");
	            wkz_num_tv.setText("未开张");
	            wxb_num_tv.setText("未续保");
	            
		        wsj_num_tv.setText(""+wsj_num);
		        // Only the featured category shows its number and percentage, here the wsj share
		        // as formatted by formatTwo.
		        wsj_bfb_tv.setText("无数据 "+StringUtil.formatTwo(wsj)+"%");
		        
		        // All nine bars share allNum as maximum, as in fillBigCircle.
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
	            
	            // Strip bars set the new code and post message 0, which rebuilds this strip at
	            // once with the current counters and then reloads the list; a zero count only
	            // shows a toast. The featured wsj bar gets no listener in this branch.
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
	            // This layout's scroll view id has no prefix, unlike qj_scoll to wxb_scoll in the
	            // other layouts.
	            final HorizontalScrollView sv = (HorizontalScrollView) rl
	                    .findViewById(R.id.scoll);
	            // The scroll is posted so it runs after the strip has added and laid out rl; codes
	            // "-1", "0" and "1" scroll to the left end.
	            sv.post(new Runnable() {
	                @Override
	                public void run() {
	                    sv.fullScroll(View.FOCUS_LEFT);
	                }
	            });
	            LinearLayout lle = (LinearLayout) rl.findViewById(R.id.cantair);
	        }else if("0".equals(cleanType)){
	        	// cleanType "0": layout_qj features qj; its scroll view and container ids carry
	        	// the qj_ prefix.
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
	            wsj_num_tv.setText("无数据");
	            tz_num_tv.setText("太脏");
	            gz_num_tv.setText("故障");
	            yty_num_tv.setText("已停业");
	            wxz_num_tv.setText("维修中");
	            wkz_num_tv.setText("未开张");
	            wxb_num_tv.setText("未续保");
	            
		        // qj's name view shows the count and its percentage view the qj share.
		        qj_num_tv.setText(""+qj_num);
		        qj_bfb_tv.setText("清洁 "+StringUtil.formatTwo(qj)+"%");
		        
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
	            sv.post(new Runnable() {
	                @Override
	                public void run() {
	                    sv.fullScroll(View.FOCUS_LEFT);
	                }
	            });
	            LinearLayout lle = (LinearLayout) rl.findViewById(R.id.qj_cantair);
	            // qj is featured here, so its bar is the one without a listener; the eight others
	            // switch category through message 0.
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
	        	// cleanType "1": layout_jz features jz.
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
	            
		        
		        // jz's name view shows the count and its percentage view the jz share.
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
	            // jz is featured, so its bar has no listener in this branch.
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
	        	// cleanType "2": layout_tz features tz.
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
		            
			        // tz's name view shows the count and its percentage view the tz share.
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
	            sv.post(new Runnable() {
	                @Override
	                public void run() {
	                    // Scrolls to half the width minus dip2px(40). Example: with scaleWidth
	                    // 1080 and dip2px(40) returning 120, x is 420; with scaleWidth 0 the
	                    // target is -120.
	                    sv.smoothScrollTo(scaleWidth / 2
	                            - commonFields.dip2px(40.0F), 0);
	                }
	            });
	            LinearLayout lle = (LinearLayout) rl.findViewById(R.id.tz_cantair);
	            // tz is featured, so its bar has no listener in this branch.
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
	        	// cleanType "5": layout_gz features gz.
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
		            
		            
			        // gz's name view shows the count and its percentage view the gz share.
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
	            sv.post(new Runnable() {
	                @Override
	                public void run() {
	                    // Half the width plus dip2px(40); with the same 1080 and 120 this is 660,
	                    // further right than the tz target of 420.
	                    sv.smoothScrollTo(
	                            scaleWidth / 2 + commonFields.dip2px(40.0F), 0);
	                }
	            });
	            LinearLayout lle = (LinearLayout) rl.findViewById(R.id.gz_cantair);
	            // gz is featured, so its bar has no listener in this branch.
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
	        	// cleanType "6": layout_yty features yty.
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
		            
			        // yty's name view shows the count and its percentage view the yty share.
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
	            sv.post(new Runnable() {
	                @Override
	                public void run() {
	                    // Codes "6", "7", "8" and "9" scroll to the right end instead.
	                    sv.fullScroll(View.FOCUS_RIGHT);
	                }
	            });
	            LinearLayout lle = (LinearLayout) rl.findViewById(R.id.yty_cantair);
	            // yty is featured, so its bar has no listener in this branch.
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
	        	// cleanType "7": layout_wxz features wxz.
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
		            
			        // wxz's name view shows the count and its percentage view the wxz share.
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
	            // wxz is featured, so its bar has no listener in this branch.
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
	        	// cleanType "8": layout_wkz features wkz.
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
		            
			        // wkz's name view shows the count and its percentage view the wkz share.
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
	            // wkz is featured, so its bar has no listener in this branch.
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
			// cleanType "9": layout_wxb features wxb.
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
	            
		        // wxb's name view shows the count and its percentage view the wxb share.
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
            // wxb is featured, so its bar has no listener; the eight other bars switch category.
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
        // Null for an unmatched cleanType; both callers pass it straight to chartSmall.addView.
        return rl;
	}



	private void getListData(){
		// Resets the pull page, so the first pull-up after a fresh load asks for "1".
		sindex = "0";
		
		// Shows the progress dialog; this request's reply handlers dismiss it.
		mHandler.sendEmptyMessage(100);
		RequestParams params = new RequestParams();
		
		// Sends the fixed startIndex field, not sindex; paging beyond the first page goes through
		// the pull tasks.
		params.put("startIndex", startIndex);
		params.put("pageSize", pageSize);
		params.put("userId", PreferenceUtil.getUserName());
		
		// Role "7" adds source and, for the seven real-name codes, a mohu filter; an unknown real
		// name sends source alone.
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
		// Same endpoint as the pull tasks' form posts, but sent through RequestFactory with these
		// params.
		RequestFactory.post("YYZS100Fix.do", 
				params, new JsonHttpResponseHandler(){@
			Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					// Stored before any parsing, so fillFactoryCount sees this reply even if a
					// later step throws.
					resultJson = response;
					// Starts from an empty array, so a reply without data, or with data that
					// dealEmpty turns into the empty string, clears the list.
					sydata = new JSONArray();
					if(response.has("data")&&!"".equals(StringUtil.dealEmpty(response.getString("data")))){
						sydata = response.getJSONArray("data");
					}
					// count and the nine clean_* keys are read with getInt, so any missing one
					// jumps to the catch after sydata may already hold the new rows.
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
					// Same sum as in getChartData, recomputed from this reply.
					allNum = wsj_num + qj_num +  jz_num +tz_num + gz_num + yty_num + wxz_num + wkz_num + wxb_num;
					sAdapter.setData(sydata);
					sAdapter.notifyDataSetChanged();
					// The dialog closes here, before the chart redraw posted below runs.
					dialog.dismiss();
					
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
					
					// The nine values are copied back only when every key was present, and only
					// then is a chart redraw posted.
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
						
						// Redraws the chart for the current mode: message 1 fills the pager,
						// message 3 rebuilds the strip.
						if("0".equals(isShowBigChart)){
							mHandler.sendEmptyMessage(1);
						}else{
							mHandler.sendEmptyMessage(3);
						}
					}
				} catch (JSONException e) {
					// A parse failure still hands sydata to the adapter, which is the new rows if
					// data was read before the failure, or the empty array.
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
				try {
					// A failed request closes the dialog and shows a toast; the list and counters
					// keep their earlier values.
					dialog.dismiss();
					Toast.makeText(ShouYActivity.this, "请检查网络!", 1000).show();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
			
		});		
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down starts over at page "0" and replaces the rows.
		sindex = "0";
		
        new GetDataTask().execute();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Parses sindex, adds one and stores it back as a string, so "0" becomes "1". Pulling is
		// enabled only in strip mode, where showBigView sets Mode.BOTH.
		sindex = (Integer.valueOf(sindex) + 1)+"";
		
		new GetNextPageTask().execute();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean onKeyDownRef = false;
		// Only the first back event counts; repeats from a held key go to the default handling.
		if ((keyCode == android.view.KeyEvent.KEYCODE_BACK )  &&  (event.getRepeatCount() == 0) ){
			// SystemConstant.onKeyDownTime is static, so the last back time is shared beyond this
			// activity. Two presses 1500 ms apart exit the app; 2500 ms apart only show the toast
			// again.
			long lastDownTime = SystemConstant.onKeyDownTime;
			SystemConstant.onKeyDownTime = System.currentTimeMillis();
			if(SystemConstant.onKeyDownTime - lastDownTime < 2000){
				ExitApp.getInstance().exit();
			}else{
				Toast.makeText(ShouYActivity.this, "再按一次退出系统", Toast.LENGTH_SHORT).show();
			}
			// Back is consumed in both cases, so the default back handling never closes this
			// screen.
			onKeyDownRef = true;
		}else{
			// Every other key gets the default handling.
			onKeyDownRef = super.onKeyDown(keyCode, event);
		}
		return onKeyDownRef;
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	
	/**
	 * follow "0" reports a cancel and any other value reports a follow. Results are posted to the UI
	 * thread because the toasts must be shown there.
	 */
	private void notice(final String id,final String follow){
		// The URL comes from CommonFields by key; the request below is a GET carrying only entpId.
		String ip = commonFields.getURL("URL_SHOUYE_ITEM_NOTICE");
		RequestParams params = new RequestParams();
		try {
			params.put("entpId", id);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// A new client per call issues the GET.
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(ip,params,new HttpResponseHandler(ShouYActivity.this, null) {
			@Override
			public void success(JSONObject jsonObject) {
				try {
					// Only the literal "success" counts; any other value shows the error toast,
					// and a missing result key throws into the catch and shows nothing.
					String result = jsonObject.getString("result");
					if("success".equals(result)){
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								if("0".equals(follow)){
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
				// A failed call shows the network toast; the isRemind already flipped in the row
				// is left as it is.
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
		// Detector whose callbacks do nothing except onFling returning true; the events the touch
		// listeners below feed it produce no state change.
		gestureDetector = new GestureDetector(this,new GestureDetector.OnGestureListener(){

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
		
		// Touches that reach the list container itself feed the detector and are always consumed.
		pull_refresh_list_ll.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				gestureDetector.onTouchEvent(event);
				return true;
			}
		});
		
		// Touch rules for the inner ListView depend on the mode: in "0" moves and long swipes are
		// taken away from the list, in "1" everything passes through.
		pListView.getRefreshableView().setOnTouchListener(new View.OnTouchListener() {
            
            int slop;
            float x1,x2,y1,y2;
			{
				// Instance initializer of the anonymous class, run once when setPullListener
				// creates it; the slop is the platform's distance before a touch counts as
				// scrolling.
				slop = ViewConfiguration.get(ShouYActivity.this)
					.getScaledTouchSlop();
			}
			
			// While the big chart is shown, moves and swipes beyond the touch slop go to the gesture detector
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// performClick is called for every event, as in the chart listeners.
				v.performClick();
		        // DOWN is recorded but then falls through to return false, so the ListView still
		        // starts its own handling of the gesture.
		        if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					x1 = event.getX();
					y1 = event.getY();
				}

				if(event.getAction() == MotionEvent.ACTION_UP){
					x2 = event.getX();   
					y2 = event.getY();   
					// Example with a slop of 24: down at (100, 500) and up at (110, 540) moved 40
					// vertically, so in pager mode the UP is consumed and the ListView never sees
					// the release.
					if (Math.abs(x2 - x1) > slop || Math.abs(y2 - y1) > slop)   
					{
						if("0".equals(isShowBigChart)){
							gestureDetector.onTouchEvent(event);
					        return true;
						}
					}
				}
				
				
				// In pager mode moves are consumed, so the short list does not receive them and
				// cannot be dragged; in strip mode they go to the ListView and pull-to-refresh.
				if(event.getAction() == MotionEvent.ACTION_MOVE){
					if("0".equals(isShowBigChart)){
						gestureDetector.onTouchEvent(event);
					}else{
						return false;
					}
				}else{
					// Any other action, and an UP within the slop or in strip mode, goes on to the
					// ListView.
					return false;
				}
				return true;
			}
		});
		
	}
	
	
	
	/**
	 * Switches between the pager with a short fixed list and the strip with a list filling the
	 * rest. Both sides set isShowBigChart, the pull mode and the layout params of both containers,
	 * and post a redraw built from the current counters; neither makes a new request.
	 */
	private void showBigView(boolean isShowBig){
		if(isShowBig){
			home_page_ll.setVisibility(View.VISIBLE);
			chartSmall.setVisibility(View.GONE);
			// Queued, so the pager is redrawn from the current counters after this method returns.
			mHandler.sendEmptyMessage(1);
			isShowBigChart = "0";
			if(sydata.length()>0){
				// Jumps the list back to its first row; skipped when there are no rows.
				pListView.getRefreshableView().setSelection(0);
			}
			
			if("0".equals(isShowBigChart)){
				pListView.setMode(PullToRefreshBase.Mode.DISABLED);
			}
			// Height 0 with weight 1 lets the chart take all space left after the list's fixed
			// height. The cast requires the parent to be a LinearLayout and throws
			// ClassCastException otherwise.
			chart_lp = (LinearLayout.LayoutParams) chart_ll.getLayoutParams();
			chart_lp.height = commonFields.dip2px(0);
			chart_lp.weight = 1;
			chart_ll.setLayoutParams(chart_lp);
			
			pull_lp = (LinearLayout.LayoutParams) pull_refresh_list_ll.getLayoutParams();
			// The list gets the fixed height dip2px(100) and no weight.
			pull_lp.height = commonFields.dip2px(100);
			pull_lp.weight = 0;
			pull_refresh_list_ll.setLayoutParams(pull_lp);
			
			// Clears every tile and then highlights the one for cleanType; setSelected highlights
			// only in mode "0", which was set above.
			initToNormalColor();
			setSelected();
		}else{
			home_page_ll.setVisibility(View.GONE);
			chartSmall.setVisibility(View.VISIBLE);
			// Rebuilds the strip from the current counters and cleanType.
			mHandler.sendEmptyMessage(3);
			isShowBigChart = "1";
			
			if("1".equals(isShowBigChart)){
				// Pulling works in both directions only in strip mode.
				pListView.setMode(PullToRefreshBase.Mode.BOTH);
			}
			
			chart_lp = (LinearLayout.LayoutParams) chart_ll.getLayoutParams();
			// The chart gets the fixed height dip2px(165); the list takes the rest through weight
			// 1.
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
	private int getRealScreenWidth() { 
		// Stays 0 if any reflective step below fails.
		int width = 0; 
		Display display = getWindowManager().getDefaultDisplay(); 
		DisplayMetrics dm = new DisplayMetrics(); 
		@SuppressWarnings("rawtypes") 
		Class c; 
		try { 
		       // If getRealMetrics is missing on the platform, getMethod throws, and the catch
		       // leaves width at 0.
		       c = Class.forName("android.view.Display"); 
		       @SuppressWarnings("unchecked") 
		       Method method = c.getMethod("getRealMetrics", DisplayMetrics.class); 
		       method.invoke(display, dm); 
		       // getRealMetrics fills widthPixels with the full display width in pixels, without
		       // subtracting system decorations.
		       width = dm.widthPixels;	       
		}catch(Exception e) { 
		       e.printStackTrace(); 
		} 
		  
		return width; 
	}
	/**
	 * Puts every tile back on its unselected background; wsj's unselected drawable has no _normal
	 * suffix. All nine tiles must be bound, or setBackgroundResource throws.
	 */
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
	 * Highlights the tile for cleanType in pager mode only; other tiles keep their current
	 * background, and an unmatched code highlights none. The catch stops an unbound tile from
	 * throwing into the caller.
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
		// Unregisters from ExitApp before super.onDestroy.
		ExitApp.getInstance().removeActivity(this);
		super.onDestroy();
	}

	/**
	 * Routes header and tab taps by view id: mapBtn and searchBtn open MapActivity and
	 * SearchActivity, and bottom2, bottom3, bottom5 and bottom4 open ServiceActivity,
	 * NewsActivity, ManageActivity and MyActivity. overridePendingTransition(0, 0) after each
	 * start turns off the transition animation, and bottom1 falls to the default branch.
	 */
	private class Click implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			Intent intent;
			switch (arg0.getId()) {
			case R.id.mapBtn:
				intent = new Intent(ShouYActivity.this, MapActivity.class);
				startActivity(intent);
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
	

/**
 * The two background loading tasks that fetch and append list data,
 * and the page change listener that toggles the chart views.
 */
	
	/*
	 * 下拉刷新
	 * */
	private class GetDataTask extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			// onPreExecute runs on the main thread before doInBackground, so the dialog message is
			// queued before the background request starts.
			mHandler.sendEmptyMessage(100);
			super.onPreExecute();
		}
		
		@Override
		protected String doInBackground(String... params) {
			// Builds the form body by hand in the same field order as getListData's params, but
			// sends sindex as startIndex and places source after mohu.
			contentString="";
			String paramValue = "";
			paramValue += "startIndex=" + sindex + "&";
			paramValue += "pageSize=" + pageSize + "&";
			paramValue += "userId="+ PreferenceUtil.getUserName() +"&";
			// The role and real-name filters match getListData: the seven codes add mohu, role "7"
			// adds source=app, and role "3" adds contTel.
			if("7".equals(muser.getRoleId())){
				if("TGL".equals(muser.getuRealname())){
					paramValue += "mohu=广聆&";
				}else if("TQD".equals(muser.getuRealname())){
					paramValue += "mohu=乾铎&";
				}else if("TZY".equals(muser.getuRealname())){
					paramValue += "mohu=中映&";
				}else if("TQS".equals(muser.getuRealname())){
					paramValue += "mohu=勤世&";
				}else if("TFC".equals(muser.getuRealname())){
					paramValue += "mohu=富程&";
				}else if("TZB".equals(muser.getuRealname())){
					paramValue += "mohu=政宝&";
				}else if("TPE".equals(muser.getuRealname())){
					paramValue += "mohu=普恩&";
				}
				paramValue += "source=app&";
			}else if("3".equals(muser.getRoleId())){
				paramValue += "contTel="+muser.getUserName()+"&";
			}
			paramValue += "cleanType="+cleanType;
			// postForm runs on the task's background thread; its text goes to onPostExecute.
			contentString = NetWorkUtil.postForm(RequestFactory.Request_URL + "YYZS100Fix.do", paramValue);
			return contentString;
		}
		@Override
		protected void onPostExecute(String result) {
			try {
				// The dialog is dismissed before parsing, so it closes whether or not the reply
				// parses.
				dialog.dismiss();
				JSONObject object=new JSONObject(result);
				JSONArray jArray=object.getJSONArray("data");
				// A fresh array replaces the rows, which is why setData below is needed to hand it
				// to the adapter; an empty data array shows a toast and leaves the list empty.
				sydata=new JSONArray();
				if(jArray.length()>0){
					for(int i=0;i<jArray.length();i++){
						sydata.put(jArray.getJSONObject(i));
					}
				}else{
					Toast.makeText(ShouYActivity.this, "暂无数据！", Toast.LENGTH_SHORT).show();
				}
				sAdapter.setData(sydata);
				sAdapter.notifyDataSetChanged();
			} catch (JSONException e) {
				// A parse failure shows a toast and refreshes the adapter without changing its
				// rows.
				e.printStackTrace();
				Toast.makeText(ShouYActivity.this, "暂无数据！", Toast.LENGTH_SHORT).show();
				sAdapter.notifyDataSetChanged();
			}

			// Ends the pull indicator in both outcomes.
			pListView.onRefreshComplete();
		}
	}
	/*
	 * 上拉加载
	 * */
	private class GetNextPageTask extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			// Same start as GetDataTask: the dialog message is queued on the main thread before
			// the request.
			mHandler.sendEmptyMessage(100);
			super.onPreExecute();
		}
		@Override
		protected String doInBackground(String... params) {
			// Same request body as GetDataTask, with sindex already raised by onPullUpToRefresh.
			String paramValue = "";
			paramValue += "startIndex=" + sindex + "&";
			paramValue += "pageSize=" + pageSize + "&";
			paramValue += "userId="+ PreferenceUtil.getUserName() +"&";
			if("7".equals(muser.getRoleId())){
				if("TGL".equals(muser.getuRealname())){
					paramValue += "mohu=广聆&";
				}else if("TQD".equals(muser.getuRealname())){
					paramValue += "mohu=乾铎&";
				}else if("TZY".equals(muser.getuRealname())){
					paramValue += "mohu=中映&";
				}else if("TQS".equals(muser.getuRealname())){
					paramValue += "mohu=勤世&";
				}else if("TFC".equals(muser.getuRealname())){
					paramValue += "mohu=富程&";
				}else if("TZB".equals(muser.getuRealname())){
					paramValue += "mohu=政宝&";
				}else if("TPE".equals(muser.getuRealname())){
					paramValue += "mohu=普恩&";
				}
				paramValue += "source=app&";
			}else if("3".equals(muser.getRoleId())){
				paramValue += "contTel="+muser.getUserName()+"&";
			}
			paramValue += "cleanType="+cleanType;
			contentString = NetWorkUtil.postForm(RequestFactory.Request_URL + "YYZS100Fix.do", paramValue);
			return contentString;
		}
		@Override
		protected void onPostExecute(String result) {
			try {
				dialog.dismiss();
				JSONObject object=new JSONObject(result);
				JSONArray jArray=object.getJSONArray("data");
				// Rows are appended to the current sydata array; unlike GetDataTask, setData is
				// not called again.
				if(jArray.length()>0){
					for(int i=0;i<jArray.length();i++){
						sydata.put(jArray.getJSONObject(i));
					}
					// After new rows arrive the list is scrolled by -1 pixel over 10 ms.
					pListView.getRefreshableView().smoothScrollBy(-1, 10);
				}else{
					// An empty page shows a toast; sindex keeps its raised value, so the next
					// pull-up asks for the page after it.
					Toast.makeText(ShouYActivity.this, "无更多数据...", Toast.LENGTH_SHORT).show();
				}
				sAdapter.notifyDataSetChanged();
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(ShouYActivity.this, "暂无更多数据...", Toast.LENGTH_SHORT).show();
				sAdapter.notifyDataSetChanged();
			}
			// Ends the pull indicator in both outcomes.
			pListView.onRefreshComplete();
		}
	}

	
	/**
	 * Keeps only the captions of the page in view: dragging hides every caption, and when
	 * scrolling settles or stops the captions of flipFlag's page come back. Page two's third
	 * caption and page three's captions use INVISIBLE, which keeps their space, while the others
	 * use GONE.
	 */
	public class TopOnPageChangeListener implements ViewPager.OnPageChangeListener{
		@Override
    	public void onPageSelected(int arg0) {
            // Stores the page in flipFlag and shows its captions. Page 0 shows page one's two and
            // hides page two's first two; page 1 swaps those and shows all three of page two; page
            // 2 hides page two's three and shows page three's two.
            switch (arg0) {
            case 0: 
            	flipFlag = 0;
            	chartbig_one_graph_one.setVisibility(View.VISIBLE);
            	chartbig_one_graph_two.setVisibility(View.VISIBLE);
            	chartbig_two_graph_one.setVisibility(View.GONE);
            	chartbig_two_graph_two.setVisibility(View.GONE);
                break;  
            case 1:  
            	flipFlag = 1;
            	chartbig_one_graph_one.setVisibility(View.GONE);
            	chartbig_one_graph_two.setVisibility(View.GONE);
            	chartbig_two_graph_one.setVisibility(View.VISIBLE);
            	chartbig_two_graph_two.setVisibility(View.VISIBLE);
            	chartbig_two_graph_three.setVisibility(View.VISIBLE);
                break;  
            case 2:  
            	flipFlag = 2;
            	chartbig_two_graph_one.setVisibility(View.GONE);
            	chartbig_two_graph_two.setVisibility(View.GONE);
            	chartbig_two_graph_three.setVisibility(View.INVISIBLE);
            	chartbig_three_graph_one.setVisibility(View.VISIBLE);
            	chartbig_three_graph_two.setVisibility(View.VISIBLE);
                break;  
            default:  
                break;  
            }  
        }

		@Override
		public void onPageScrollStateChanged(int arg0) {
			// State 1 is ViewPager.SCROLL_STATE_DRAGGING: every caption is hidden while a finger
			// moves the pages.
			if (arg0 == 1) {
				chartbig_one_graph_one.setVisibility(View.GONE);
            	chartbig_one_graph_two.setVisibility(View.GONE);
            	chartbig_two_graph_one.setVisibility(View.GONE);
            	chartbig_two_graph_two.setVisibility(View.GONE);
            	chartbig_two_graph_three.setVisibility(View.INVISIBLE);
            	chartbig_three_graph_one.setVisibility(View.INVISIBLE);
            	chartbig_three_graph_two.setVisibility(View.INVISIBLE);
            } else if(arg0 == 2) {
            	if (flipFlag == 0) {
            		chartbig_one_graph_one.setVisibility(View.VISIBLE);
                	chartbig_one_graph_two.setVisibility(View.VISIBLE);
                	chartbig_two_graph_one.setVisibility(View.GONE);
                	chartbig_two_graph_two.setVisibility(View.GONE);
                } else if(flipFlag == 1) {
                	chartbig_one_graph_one.setVisibility(View.GONE);
                	chartbig_one_graph_two.setVisibility(View.GONE);
                	chartbig_two_graph_one.setVisibility(View.VISIBLE);
                	chartbig_two_graph_two.setVisibility(View.VISIBLE);
                	chartbig_two_graph_three.setVisibility(View.VISIBLE);
                } else if(flipFlag == 2) {
                	chartbig_two_graph_one.setVisibility(View.GONE);
                	chartbig_two_graph_two.setVisibility(View.GONE);
                	chartbig_two_graph_three.setVisibility(View.INVISIBLE);
                	chartbig_three_graph_one.setVisibility(View.VISIBLE);
                	chartbig_three_graph_two.setVisibility(View.VISIBLE);
                }
            } else {
            	// State 0, SCROLL_STATE_IDLE, restores the same captions as settling, so whichever
            	// of the two arrives after onPageSelected, flipFlag's set is shown. Example: from
            	// page 0, a drag hides everything, and settling on page 1 shows page two's three
            	// captions while page one's stay GONE.
            	if (flipFlag == 0) {
            		chartbig_one_graph_one.setVisibility(View.VISIBLE);
                	chartbig_one_graph_two.setVisibility(View.VISIBLE);
                	chartbig_two_graph_one.setVisibility(View.GONE);
                	chartbig_two_graph_two.setVisibility(View.GONE);
                } else if(flipFlag == 1) {
                	chartbig_one_graph_one.setVisibility(View.GONE);
                	chartbig_one_graph_two.setVisibility(View.GONE);
                	chartbig_two_graph_one.setVisibility(View.VISIBLE);
                	chartbig_two_graph_two.setVisibility(View.VISIBLE);
                	chartbig_two_graph_three.setVisibility(View.VISIBLE);
                } else if(flipFlag == 2) {
                	chartbig_two_graph_one.setVisibility(View.GONE);
                	chartbig_two_graph_two.setVisibility(View.GONE);
                	chartbig_two_graph_three.setVisibility(View.INVISIBLE);
                	chartbig_three_graph_one.setVisibility(View.VISIBLE);
                	chartbig_three_graph_two.setVisibility(View.VISIBLE);
                }
            }
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}
	}

}
