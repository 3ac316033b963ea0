/*
 * Walks an admin session through the management tab's work-order list and pending-task list, and
 * from each into the work-order detail screen. manage() logs in as admin, taps the fifth bottom
 * tab and returns the ManageActivity that follows. Each test opens its list screen from there,
 * pages or taps a row, and follows the detail screen it starts. rows() counts the entries of one
 * list on that detail screen. The second test sets the shared server's down flag and resets it
 * before the retry.
 */
package com.garbedor.hpzline;

import static com.garbedor.hpzline.ServiceTest.count;
import static com.garbedor.hpzline.ServiceTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;

public class ManageTest extends StubTest {

	static ManageActivity manage() {
		ShouYActivity home = open(ShouYActivity.class, "admin", "123456");
		home.findViewById(R.id.bottom5).performClick();
		return follow(home, ManageActivity.class).get();
	}

	static int rows(CheckWorkDetailActivity d, int id) {
		ListView l = (ListView) d.findViewById(id);
		// A list that has no adapter yet counts as zero rows, so callers get a number rather than
		// a null failure.
		return l.getAdapter() == null ? 0 : l.getAdapter().getCount();
	}

	@Test
	public void workOrdersPageAndOpenWithTheirRemarks() {
		ManageActivity manage = manage();
		manage.findViewById(R.id.work_ll).performClick();
		final CheckWorkActivity work = follow(manage, CheckWorkActivity.class).get();
		// The first page brings ten orders; the pull-up below appends the last two, so twelve is
		// the whole set.
		waitFor(() -> count(work, R.id.workList) == 10);
		pullUp(work, R.id.workList);
		waitFor(() -> count(work, R.id.workList) == 12);
		// Row 9 is the tenth order. The greedy regex removes everything up to the last full-width
		// colon, leaving only the bare order number.
		assertEquals("GD202611010", ServiceTest.text(row(work, R.id.workList, 9), R.id.item_code).replaceAll(".*：", ""));
		ListView l = list(work, R.id.workList);
		// Passing the row's own view with position and id 9 makes the click act like a tap on that
		// row.
		l.performItemClick(row(work, R.id.workList, 9), 9, 9);
		final CheckWorkDetailActivity d = follow(work, CheckWorkDetailActivity.class).get();
		waitFor(() -> "GD202611010".equals(((EditText) d.findViewById(R.id.work_no)).getText().toString()));
		assertEquals(1, rows(d, R.id.lv_fh));
		assertEquals(2, rows(d, R.id.lv_gz));
		assertEquals(1, rows(d, R.id.lv_zf));
	}

	@Test
	public void workOrdersWhoseFirstLoadFailedPullUp() {
		ManageActivity manage = manage();
		// The first page is requested while the server is down, so the later pull-up is the first
		// load that succeeds, and it must still fill the list with the two orders.
		server.down = true;
		manage.findViewById(R.id.work_ll).performClick();
		final CheckWorkActivity work = follow(manage, CheckWorkActivity.class).get();
		waitForToast("网络异常，请检查后重试");
		server.down = false;
		pullUp(work, R.id.workList);
		waitFor(() -> count(work, R.id.workList) == 2);
	}

	@Test
	public void pendingTasksCountDownAndOpenTheOrder() {
		ManageActivity manage = manage();
		manage.findViewById(R.id.dealt_ll).performClick();
		final CheckDealtActivity dealt = follow(manage, CheckDealtActivity.class).get();
		waitFor(() -> count(dealt, R.id.dealtList) == 5);
		View first = row(dealt, R.id.dealtList, 0);
		// three days for the stage, begun ten hours ago
		assertTrue(ServiceTest.text(first, R.id.item_time), ServiceTest.text(first, R.id.item_time).startsWith("2天13小时59分"));
		ListView l = list(dealt, R.id.dealtList);
		l.performItemClick(first, 0, 0);
		// the order has one stage so far, with no remark yet
		final CheckWorkDetailActivity d = follow(dealt, CheckWorkDetailActivity.class).get();
		waitFor(() -> "GD202611001".equals(((EditText) d.findViewById(R.id.work_no)).getText().toString()));
		// a stage not yet begun shows no countdown, also in a row the list reuses
		View reused = l.getAdapter().getView(4, first, l);
		assertEquals("工单编号：GD202611009", ServiceTest.text(reused, R.id.item_code));
		assertEquals("", ServiceTest.text(reused, R.id.item_time));
	}
}
