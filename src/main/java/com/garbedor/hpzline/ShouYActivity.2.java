package com.garbedor.hpzline;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.garbedor.hpzline.adapter.ViewPagerAdapter;
import com.garbedor.hpzline.util.MyCircleBar;
import java.util.ArrayList;

/**
 * This screen shows three swipeable chart pages built in initViewPage. It also receives
 * pull-to-refresh callbacks for a ListView.
 */
public class ShouYActivity extends Activity implements
		PullToRefreshBase.OnRefreshListener2<ListView> {
	private TextView chartbig_one_graph_one, chartbig_one_graph_two,
			chartbig_two_graph_one, chartbig_three_graph_one,
			chartbig_three_graph_two;

	/**
	 * These nine charts match the nine groups below by their middle name, for example big_qj with
	 * big_qj_ll, big_qj_ll1 to big_qj_ll7, big_qj_bottom_ll, big_qj_per and big_qj_num.
	 */
	private MyCircleBar big_wxb, big_jz, big_qj, big_wsj, big_tz, big_gz,
			big_yty, big_wxz, big_wkz;// 外圈
	private LinearLayout big_wxb_ll, big_qj_ll, big_jz_ll, big_wsj_ll,
			big_tz_ll, big_gz_ll, big_yty_ll, big_wxz_ll, big_wkz_ll;// 整个
	/**
	 * Every chart group has exactly seven rows, ll1 to ll7. The lookups in initViewPage assume all
	 * seven ids exist in the layout of that chart's page.
	 */
	private LinearLayout big_wxb_ll1, big_wxb_ll2, big_wxb_ll3, big_wxb_ll4,
			big_wxb_ll5, big_wxb_ll6, big_wxb_ll7;// //维修驳页面上的7个大个列表 整个
	private LinearLayout big_qj_ll1, big_qj_ll2, big_qj_ll3, big_qj_ll4,
			big_qj_ll5, big_qj_ll6, big_qj_ll7;// //漆焊页面上的7个大个列表 整个
	private LinearLayout big_jz_ll1, big_jz_ll2, big_jz_ll3, big_jz_ll4,
			big_jz_ll5, big_jz_ll6, big_jz_ll7;// //甲装页面上的7个大个列表 整个
	private LinearLayout big_wsj_ll1, big_wsj_ll2, big_wsj_ll3, big_wsj_ll4,
			big_wsj_ll5, big_wsj_ll6, big_wsj_ll7;// //完试检页面上的7个大个列表
													// 整个
	private LinearLayout big_tz_ll1, big_tz_ll2, big_tz_ll3, big_tz_ll4,
			big_tz_ll5, big_tz_ll6, big_tz_ll7;// //调整页面上的7个大个列表 整个
	private LinearLayout big_wkz_ll1, big_wkz_ll2, big_wkz_ll3, big_wkz_ll4,
			big_wkz_ll5, big_wkz_ll6, big_wkz_ll7;// //外空载页面上的7个大个列表
													// 整个
	private LinearLayout big_wxz_ll1, big_wxz_ll2, big_wxz_ll3, big_wxz_ll4,
			big_wxz_ll5, big_wxz_ll6, big_wxz_ll7;// //wxz页面上的7个大个列表
													// 整个
	private LinearLayout big_gz_ll1, big_gz_ll2, big_gz_ll3, big_gz_ll4,
			big_gz_ll5, big_gz_ll6, big_gz_ll7;// //滚装页面上的7个大个列表 整个
	private LinearLayout big_yty_ll1, big_yty_ll2, big_yty_ll3, big_yty_ll4,
			big_yty_ll5, big_yty_ll6, big_yty_ll7;// 邮状推页面上的7个大个列表 整个
	/**
	 * There is one clickable bottom view per chart. It is looked up on the same page as its chart.
	 */
	private LinearLayout big_wxb_bottom_ll, big_qj_bottom_ll,
			big_jz_bottom_ll, big_wsj_bottom_ll, big_tz_bottom_ll,
			big_gz_bottom_ll, big_yty_bottom_ll, big_wxz_bottom_ll,
			big_wkz_bottom_ll;// 各页面7列表下的view 底部能点击

	/**
	 * The percentage and count texts belong to the chart with the same middle name.
	 */
	private TextView big_wxb_per, big_qj_per, big_jz_per, big_wsj_per,
			big_tz_per, big_wkz_per, big_wxz_per, big_yty_per, big_gz_per;// 各扇子上的百分比
	private TextView big_wxb_num, big_qj_num, big_jz_num, big_wsj_num,
			big_tz_num, big_wkz_num, big_wxz_num, big_yty_num, big_gz_num;// 各扇子里面的title上的数目
	
	/**
	 * This inflates the three pages, fills the pager, and binds every chart view to its field. It
	 * must run before anything reads these fields, because they stay null until it does.
	 */
	private void initViewPage() {
		LayoutInflater mLi = LayoutInflater.from(this);
		// With a null root, the inflated pages have no parent yet. Layout attributes on each XML
		// root are dropped until the pager adds the page.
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
		// The listener is attached before the adapter is set, so it is already in place when the
		// pager gets its pages.
		home_page.setOnPageChangeListener(new TopOnPageChangeListener());

		// The order of these adds is the order of the pages the adapter is given: index 0 is
		// chartbig_one, 1 is chartbig_two and 2 is chartbig_three. Reordering them moves the
		// charts between swipe positions.
		home_page_views.add(home_page_view_one);
		home_page_views.add(home_page_view_two);
		home_page_views.add(home_page_view_three);
		// The adapter is set only after all three pages are in the list, so it is handed three
		// pages from the start.
		home_page.setAdapter(home_page_adapter);

		// Every lookup searches the page view that holds the id rather than the activity. The
		// pages are inflated apart from the content view, so an activity-level lookup would not
		// see them. Searching the wrong page returns null.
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

		// The split of the nine charts is fixed here: qj, wsj, jz and tz are on page one, wkz,
		// wxz, yty and gz are on page two, and wxb is on page three. Moving a chart to another
		// layout means changing which page view searches for all of its ids below.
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

		// Each _ll field is the whole block of one chart. It is looked up on the same page as that
		// chart's bar.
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

}
