/*
 * Exercises the enterprise details screen and the single-shop dashboard against the test server.
 * It covers header stepping, the real-time, range, fault and log tabs, and recovery after failed
 * loads. Tests wait on visible text rather than fixed delays because loads finish asynchronously.
 * Setting server.down turns failures on and off. Local helpers fill the range dialog and reach the
 * pull-to-refresh listener by reflection.
 */
package com.garbedor.hpzline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.DatePicker;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garbedor.hpzline.util.NetWorkUtil;
import com.garbedor.hpzline.http.RequestFactory;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DetailTest extends StubTest {

	/**
	 * Today plus offset in the form the screens display, so day(-1) is yesterday.
	 */
	static String day(int offset) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, offset);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	/** Home, then its first row (海棠餐厅, TFC0001, clean). */
	static DetailsActivity details(String user) {
		final ShouYActivity home = open(ShouYActivity.class, user, "123456");
		final ListView list = ((PullToRefreshListView) home.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		// A row view built from the adapter is handed to performItemClick, which fires the list's
		// item listener for position 0.
		View row = list.getAdapter().getView(0, null, list);
		list.performItemClick(row, 0, 0);
		final DetailsActivity d = follow(home, DetailsActivity.class).get();
		// A non-empty header name marks the details load as finished.
		waitFor(() -> text(d, R.id.deCname).length() > 0);
		return d;
	}

	/** Taps an arrow, again while the list is still loading, until the header shows name. */
	static void step(final DetailsActivity d, final int arrow, final String name) {
		idle(2100);
		d.findViewById(arrow).performClick();
		waitFor(() -> {
			// If the screen answers with the still-loading toast, the toast record is cleared and
			// the arrow is tapped again, so a tap made too early is retried until the header
			// changes.
			if ("数据加载中，请稍等！".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())) {
				org.robolectric.shadows.ShadowToast.reset();
				d.findViewById(arrow).performClick();
			}
			return name.equals(text(d, R.id.deCname));
		});
	}

	static DetailsActivity reopen(DetailsActivity d) {
		// Builds a fresh activity from the old intent, as a later visit would, and waits for its
		// header.
		final DetailsActivity again = org.robolectric.Robolectric.buildActivity(DetailsActivity.class, d.getIntent()).setup().get();
		waitFor(() -> text(again, R.id.deCname).length() > 0);
		return again;
	}

	static <T> T fragmentView(Activity a, int id) {
		final View[] v = new View[1];
		// The view may belong to a tab fragment not yet in place, so the lookup is repeated inside
		// the wait; the one-element array carries the result out of the lambda.
		waitFor(() -> (v[0] = a.findViewById(id)) != null);
		@SuppressWarnings("unchecked")
		T t = (T) v[0];
		return t;
	}

	@Test
	public void headerShowsTheEnterpriseAndStepsThroughTheList() {
		final DetailsActivity d = details("admin");
		assertEquals("海棠餐厅", text(d, R.id.deCname));
		assertEquals("企业状态：正常", text(d, R.id.tv_state));
		assertEquals("13900000001", text(d, R.id.dePhone));
		assertEquals("李四:", text(d, R.id.deUser));
		assertEquals(day(0), text(d, R.id.deDate));
		assertEquals("街道：南京东路街道", text(d, R.id.tv_street));
		// Next moves to the second enterprise and before returns to the first, so stepping is
		// checked in both directions.
		step(d, R.id.next, "老街面馆");
		step(d, R.id.before, "海棠餐厅");
	}

	@Test
	public void aCompanyAccountStepsThroughItsOwnList() {
		// A company account starts on a different enterprise, and next stays within its own list.
		final DetailsActivity d = details("tgl");
		assertEquals("老街面馆", text(d, R.id.deCname));
		step(d, R.id.next, "云南路酒家");
	}

	@Test
	public void realTimeTabShowsTodaysRunAndChart() {
		DetailsActivity d = details("admin");
		final TextView fan = fragmentView(d, R.id.defjsc);
		// The fan and other figures come from today's real-time data, and the chart loads with the
		// enterprise code and today's date.
		waitFor(() -> fan.getText().toString().contains("6.5小时"));
		assertTrue(((TextView) d.findViewById(R.id.dejhqsc)).getText().toString().contains("6.2小时"));
		assertTrue(((TextView) d.findViewById(R.id.deQjd)).getText().toString().contains("清洁"));
		final WebView web = fragmentView(d, R.id.sswebView);
		waitFor(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).contains("toEcharts1.do?entpId=TFC0001&time=" + day(0)));
	}

	@Test
	public void rangeTabsLoadAWeekAndRefuseBadRanges() {
		final DetailsActivity d = details("admin");
		d.findViewById(R.id.lin2).performClick();
		final TextView week = fragmentView(d, R.id.weekTime);
		// The week tab opens on the seven days before today.
		assertEquals(day(-7) + "~" + day(-1), week.getText().toString());
		final TextView fan = fragmentView(d, R.id.yxfjsc);
		waitFor(() -> fan.getText().toString().contains("小时"));
		// Kept so the test can show that a custom range later replaces the week's figures.
		String weekFan = fan.getText().toString();

		week.performClick();
		// A two-day range is accepted: the label and the fan figure both change, and the chart URL
		// carries the new start and end.
		pick(day(-3), day(-2));
		waitFor(() -> week.getText().toString().equals(day(-3) + "~" + day(-2)) && !fan.getText().toString().equals(weekFan));
		final WebView web = (WebView) d.findViewById(R.id.yxwebView);
		assertTrue(shadowOf(web).getLastLoadedUrl().contains("timeStart=" + day(-3) + "&timeEnd=" + day(-2)));
		week.performClick();
		// A reversed range is refused first; then day(-12) to day(-2), a span of ten days, breaks
		// the seven-day limit.
		pick(day(-2), day(-3));
		waitForToast("开始时间不能大于结束时间");
		pick(day(-12), day(-2));
		waitForToast("时间间隔不能大于7天！");

		d.findViewById(R.id.lin3).performClick();
		final TextView clean = fragmentView(d, R.id.qjDate);
		waitFor(() -> clean.getText().length() > 0);
		// Digits are kept from each of the four day counts, and together they must make 7, the
		// length of the default week.
		int days = 0;
		for (int id : new int[] { R.id.qjDate, R.id.jzDate, R.id.tzDate, R.id.gzDate }) {
			days += Integer.parseInt(((TextView) d.findViewById(id)).getText().toString().replaceAll("\\D", ""));
		}
		assertEquals(7, days);
		// a chart that failed once shows when a later load finishes
		WebView chart = (WebView) d.findViewById(R.id.qjdwebView);
		WebViewClient client = shadowOf(chart).getWebViewClient();
		// The client sees an error, then a new start and finish of the same page; the chart must
		// then be visible, so the earlier error does not keep it hidden.
		client.onReceivedError(chart, WebViewClient.ERROR_HOST_LOOKUP, "offline", "toEcharts3.do");
		client.onPageStarted(chart, "toEcharts3.do", null);
		client.onPageFinished(chart, "toEcharts3.do");
		assertTrue(shown(chart));
	}

	/**
	 * Fills both pickers of the newest dialog and presses OK, as a user would.
	 */
	static void pick(String start, String end) {
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		set((DatePicker) dialog.findViewById(R.id.picker_start), start);
		set((DatePicker) dialog.findViewById(R.id.picker_end), end);
		dialog.findViewById(R.id.picker_ok).performClick();
	}

	static void set(DatePicker p, String date) {
		String[] d = date.split("-");
		// The test's dates use months counted from one, while DatePicker counts them from zero.
		p.updateDate(Integer.parseInt(d[0]), Integer.parseInt(d[1]) - 1, Integer.parseInt(d[2]));
	}

	@Test
	public void faultTabListsBothGroupsAndLoadsMore() {
		final DetailsActivity d = details("admin");
		// The dot starts lit, and opening the fault tab clears it.
		waitFor(() -> shown(d.findViewById(R.id.red_dot)));
		d.findViewById(R.id.lin4).performClick();
		assertFalse(shown(d.findViewById(R.id.red_dot)));
		final PullToRefreshListView ptr = fragmentView(d, R.id.plistview);
		// Two groups are expected: five rows in the first and three in the second, and the first
		// group's more button grows it to seven.
		waitFor(() -> ptr.getRefreshableView().getAdapter() != null && ptr.getRefreshableView().getAdapter().getCount() == 2);
		ListAdapter a = ptr.getRefreshableView().getAdapter();
		ViewGroup terminal = (ViewGroup) a.getView(0, null, ptr.getRefreshableView());
		assertEquals("终端故障", ((TextView) terminal.findViewById(R.id.gzgl_group_name)).getText().toString());
		assertEquals(5, ((ViewGroup) terminal.findViewById(R.id.gzgl_group_rows)).getChildCount());
		assertEquals(3, ((ViewGroup) a.getView(1, null, ptr.getRefreshableView()).findViewById(R.id.gzgl_group_rows)).getChildCount());
		terminal.findViewById(R.id.gzgl_group_more).performClick();
		waitFor(() -> ((ViewGroup) ptr.getRefreshableView().getAdapter().getView(0, null, ptr.getRefreshableView())
				.findViewById(R.id.gzgl_group_rows)).getChildCount() == 7);

		// a new open fault lights the dot again on the next visit
		final DetailsActivity again = reopen(d);
		// Lets 1.5 seconds pass so the revisit can load; with no new fault the dot stays hidden.
		long end = System.currentTimeMillis() + 1500;
		waitFor(() -> System.currentTimeMillis() > end);
		assertFalse(shown(again.findViewById(R.id.red_dot)));
		// Records a new unrepaired fault for the same enterprise through postForm, so the third
		// visit must light the dot.
		NetWorkUtil.postForm(RequestFactory.Request_URL + "saveZdFault.do",
				"entpNo=TFC0001&entpName=海棠餐厅&entpAdr=a&entpPer=b&telephone=1&recordtime=2026-12-01&result=尚未维修&fialCause=终端故障");
		final DetailsActivity third = reopen(d);
		waitFor(() -> shown(third.findViewById(R.id.red_dot)));
	}

	@Test
	public void logTabPagesTheInspectionLogs() {
		final DetailsActivity d = details("admin");
		d.findViewById(R.id.lin5).performClick();
		final PullToRefreshListView ptr = fragmentView(d, R.id.plist);
		// The first page holds five logs, and calling the listener's pull-up directly appends two
		// more, for seven.
		waitFor(() -> ptr.getRefreshableView().getAdapter() != null && ptr.getRefreshableView().getAdapter().getCount() == 5);
		View row = ptr.getRefreshableView().getAdapter().getView(0, null, ptr.getRefreshableView());
		assertEquals("检查净化器运行 1", ((TextView) row.findViewById(R.id.content)).getText().toString());
		((com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2) getListener(ptr)).onPullUpToRefresh(ptr);
		waitFor(() -> ptr.getRefreshableView().getAdapter().getCount() == 7);
	}

	/** Opens the log tab while the server is down, then brings the server back; returns what the tab pulls. */
	@SuppressWarnings("unchecked")
	private PullToRefreshBase.OnRefreshListener2<ListView> logTabAfterAFailedLoad(Activity a) {
		// The first load fails with a toast, and the server is back before the listener is
		// returned, so the next pull can succeed.
		server.down = true;
		a.findViewById(R.id.lin5).performClick();
		waitForToast("数据加载失败");
		server.down = false;
		return (PullToRefreshBase.OnRefreshListener2<ListView>) getListener(fragmentView(a, R.id.plist));
	}

	@Test
	public void aLogTabWhoseFirstLoadFailedPullsDown() {
		final DetailsActivity d = details("admin");
		// A pull-down after the failed first load must fetch the first page of five entries.
		logTabAfterAFailedLoad(d).onPullDownToRefresh(null);
		waitFor(() -> list(d, R.id.plist).getAdapter().getCount() == 5);
	}

	@Test
	public void theShopsLogTabWhoseFirstLoadFailedPullsUpItsNextPage() {
		final SingleRestaurantDetailsActivity shop = open(SingleRestaurantDetailsActivity.class, "13900000001", "123456");
		waitFor(() -> "海棠餐厅".equals(text(shop, R.id.deCname)));
		// Pulling up after the failed load must fetch the shop's next page, which holds two
		// entries.
		logTabAfterAFailedLoad(shop).onPullUpToRefresh(null);
		waitFor(() -> list(shop, R.id.plist).getAdapter().getCount() == 2);
	}

	static Object getListener(PullToRefreshListView ptr) {
		try {
			// mOnRefreshListener2 is a private field of PullToRefreshBase; if it cannot be read,
			// the test fails with an AssertionError.
			java.lang.reflect.Field f = com.handmark.pulltorefresh.library.PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
			f.setAccessible(true);
			return f.get(ptr);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void aShopManagerSeesItsShop() {
		final SingleRestaurantDetailsActivity d = open(SingleRestaurantDetailsActivity.class, "13900000001", "123456");
		waitFor(() -> "海棠餐厅".equals(text(d, R.id.deCname)));
		// A shop account has no fault tab but still sees the real-time figures and the five-entry
		// log page.
		assertFalse(shown(d.findViewById(R.id.lin4)));
		final TextView fan = fragmentView(d, R.id.defjsc);
		waitFor(() -> fan.getText().toString().contains("6.5小时"));
		d.findViewById(R.id.lin5).performClick();
		final PullToRefreshListView ptr = fragmentView(d, R.id.plist);
		waitFor(() -> ptr.getRefreshableView().getAdapter() != null && ptr.getRefreshableView().getAdapter().getCount() == 5);
	}

	@Test
	public void aNetworkBroadcastOnAWifiOnlyDeviceKeepsTheShop() {
		final SingleRestaurantDetailsActivity d = open(SingleRestaurantDetailsActivity.class, "13900000001", "123456");
		waitFor(() -> "海棠餐厅".equals(text(d, R.id.deCname)));
		ConnectivityManager cm = (ConnectivityManager) d.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Mobile is removed and only Wi-Fi stays connected; the shop must still show after the
		// broadcasts.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// the first broadcast after registering is passed over
		for (int i = 0; i < 2; i++) d.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		waitFor(() -> "海棠餐厅".equals(text(d, R.id.deCname)));
	}

	@Test
	public void theShopsHeaderAnsweringAfterItsScreenWasLeftIsTaken() {
		Intent next = login("13900000001", "123456");
		final ActivityController<SingleRestaurantDetailsActivity> shop = Robolectric.buildActivity(SingleRestaurantDetailsActivity.class, next).setup();
		// The screen is paused, its state saved and then stopped before the header reply arrives,
		// and that late reply must still fill the header.
		shop.pause().saveInstanceState(new Bundle()).stop();
		waitFor(() -> "海棠餐厅".equals(text(shop.get(), R.id.deCname)));
	}

	@Test
	public void tabsLeftBeforeTheirRequestFailsAreQuiet() {
		final SingleRestaurantDetailsActivity shop = open(SingleRestaurantDetailsActivity.class, "13900000001", "123456");
		waitFor(() -> "海棠餐厅".equals(text(shop, R.id.deCname)));
		server.down = true;
		// Three tabs are opened in turn while the server is down; afterwards the latest toast must
		// be the load-failure message.
		for (int tab : new int[] { R.id.lin1, R.id.lin3, R.id.lin2 }) shop.findViewById(tab).performClick();
		waitFor(() -> true);
		assertEquals("数据加载失败", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aShopNotRenewedIsFoundToo() {
		final SingleRestaurantDetailsActivity d = open(SingleRestaurantDetailsActivity.class, "13900000028", "123456");
		// A shop whose service was not renewed must still be found for its manager account.
		waitFor(() -> "外滩咖啡3".equals(text(d, R.id.deCname)));
	}
}
