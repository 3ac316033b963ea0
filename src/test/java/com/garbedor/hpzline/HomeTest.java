/*
 * Tests of the home screen: the summary tiles and their counts, what each account can see, paging
 * of the enterprise list, follow and unfollow by long press, and leaving with a double BACK. The
 * home helper opens an account and waits until the list has rows.
 */
package com.garbedor.hpzline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class HomeTest extends StubTest {

	private static ListView list(ShouYActivity home) {
		return ((PullToRefreshListView) home.findViewById(R.id.pull_refresh_list)).getRefreshableView();
	}

	private static ShouYActivity home(String user) {
		final ShouYActivity home = open(ShouYActivity.class, user, "123456");
		waitFor(() -> list(home).getAdapter() != null && list(home).getAdapter().getCount() > 0);
		return home;
	}

	@Test
	public void tilesShowTheCountsAndShares() {
		ShouYActivity home = home("admin");
		assertEquals("12", text(home, R.id.big_qj_num));
		// The share is the count over the overall total: 12 of 29 is 41.38 percent, which rounds
		// to 41.4.
		assertEquals("41.4%", text(home, R.id.big_qj_per));
		assertEquals("3", text(home, R.id.big_jz_num));
		assertEquals("2", text(home, R.id.big_tz_num));
		// 富程 has two of the twelve clean enterprises
		assertEquals("2", text(home, R.id.big_qj_fucheng_count));
	}

	@Test
	public void aCompanyAccountSeesOnlyItsCompany() {
		ShouYActivity home = home("tgl");
		assertEquals("2", text(home, R.id.big_qj_num));
		// A company account sees only the ll2 column of the clean tile, with ll1 and ll3 hidden.
		assertTrue(shown(home.findViewById(R.id.big_qj_ll2)));
		assertFalse(shown(home.findViewById(R.id.big_qj_ll1)));
		assertFalse(shown(home.findViewById(R.id.big_qj_ll3)));
		assertEquals(2, list(home).getAdapter().getCount());
	}

	@Test
	public void aTileReloadsTheListAndPullingPages() {
		final ShouYActivity home = home("admin");
		// The first page holds ten rows; a pull-up adds the last two for twelve, and a pull-down
		// goes back to ten.
		assertEquals(10, list(home).getAdapter().getCount());
		PullToRefreshListView ptr = (PullToRefreshListView) home.findViewById(R.id.pull_refresh_list);
		home.onPullUpToRefresh(ptr);
		waitFor(() -> list(home).getAdapter().getCount() == 12);
		home.onPullDownToRefresh(ptr);
		waitFor(() -> list(home).getAdapter().getCount() == 10);

		// Tapping a tile reloads the list with that category alone, which gives three rows here.
		home.findViewById(R.id.big_jz_ll).performClick();
		waitFor(() -> list(home).getAdapter().getCount() == 3);
	}

	@Test
	public void fuchengKeepsItsColumnAndItsNotRenewedTileFollowsItsOwnCount() {
		// 富程 has one enterprise not renewed and none with a fault
		final ShouYActivity home = home("tfc");
		assertTrue(shown(home.findViewById(R.id.big_qj_ll1)));
		assertFalse(shown(home.findViewById(R.id.big_qj_ll2)));
		((android.support.v4.view.ViewPager) home.findViewById(R.id.home_page)).setCurrentItem(2, false);
		// Page 2 of the ViewPager holds the not-renewed tile, and the idle lets the page switch
		// settle.
		idle(100);
		assertTrue(shown(home.findViewById(R.id.big_wxb_ll1)));
		// Only the account's own column shows, and tapping the tile lists its single not-renewed
		// enterprise.
		assertFalse(shown(home.findViewById(R.id.big_wxb_ll7)));
		home.findViewById(R.id.big_wxb_ll).performClick();
		waitFor(() -> list(home).getAdapter().getCount() == 1);
	}

	@Test
	public void longPressFollowsAndUnfollows() {
		final ShouYActivity home = home("admin");
		swipeUp(home.findViewById(R.id.home_page_ll));
		final PullToRefreshListView ptr = (PullToRefreshListView) home.findViewById(R.id.pull_refresh_list);
		// A long press on row 0, confirmed, follows it; after a pull-down the row shows its notice
		// marker.
		follow(home, 0);
		waitForToast("关注成功！");
		home.onPullDownToRefresh(ptr);
		waitFor(() -> shown(list(home).getAdapter().getView(0, null, list(home)).findViewById(R.id.shouy_list_item_notice)));
		// a reused row shows the notice of its own entry, which has none
		View reused = list(home).getAdapter().getView(1, list(home).getAdapter().getView(0, null, list(home)), list(home));
		// Row 0's view is passed as convertView for row 1, which checks that a reused row resets
		// the notice to its own entry.
		assertEquals("TGL0001", ServiceTest.text(reused, R.id.codeTv));
		assertFalse(shown(reused.findViewById(R.id.shouy_list_item_notice)));
		// The same long press on a followed row unfollows it, and the marker is gone after a
		// reload.
		follow(home, 0);
		waitForToast("取消成功!");
		home.onPullDownToRefresh(ptr);
		waitFor(() -> !shown(list(home).getAdapter().getView(0, null, list(home)).findViewById(R.id.shouy_list_item_notice)));
	}

	@Test
	public void backTwiceLeaves() {
		ShouYActivity home = home("admin");
		// The first BACK only records the time; a second one soon after finishes the screen.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(home.isFinishing());
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(home.isFinishing());
	}

	private static void follow(ShouYActivity home, int row) {
		ListView lv = list(home);
		View v = lv.getAdapter().getView(row, null, lv);
		// The long-click listener is called directly, and the newest dialog's positive button
		// confirms.
		lv.getOnItemLongClickListener().onItemLongClick(lv, v, row, row);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	static void swipeUp(View v) {
		long t = SystemClock.uptimeMillis();
		// DOWN and MOVE at y=400, then UP at y=250: an upward drag of 150 pixels within 20 ms.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 400, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 250, 0));
	}
}
