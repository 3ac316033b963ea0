/*
 * Robolectric tests of the service screens: daily check logs, fault lists with their tabs, the
 * fault form and fault search, each driven by taps and typed text against the stub backend. The
 * static helpers chain together: service logs in and taps the bottom tab, logs and faults open a
 * sub-screen from it and wait for its first page, and row and count read a list through its
 * adapter. Expected counts come from the backend's fixed data and page sizes, so a test that adds
 * or deletes checks the new total against them. Every screen is started by following the intent
 * the previous one recorded, so each click must start exactly the expected activity.
 */
package com.garbedor.hpzline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garbedor.hpzline.model.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class ServiceTest extends StubTest {

	/**
	 * Logs in as the given user with the shared password, expects the home screen, taps the
	 * bottom2 tab and starts the ServiceActivity that tap requested; follow fails the test if any
	 * other screen was started.
	 */
	static ServiceActivity service(String user) {
		ShouYActivity home = open(ShouYActivity.class, user, "123456");
		home.findViewById(R.id.bottom2).performClick();
		return follow(home, ServiceActivity.class).get();
	}

	/**
	 * Returns -1 while the list has no adapter yet, so a waitFor condition such as count(...) == 5
	 * stays false before the first reply instead of throwing.
	 */
	static int count(Activity a, int id) {
		ListView l = list(a, id);
		return l.getAdapter() == null ? -1 : l.getAdapter().getCount();
	}

	/**
	 * Builds a new row view from the adapter at that position with no recycled view, so it
	 * reflects the adapter's data at call time rather than what is laid out on screen; a list with
	 * no adapter throws here.
	 */
	static View row(Activity a, int id, int row) {
		ListView l = list(a, id);
		return l.getAdapter().getView(row, null, l);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * Taps OK on the latest dialog, then advances the main looper 10 ms so that work the click
	 * posted, including short delays, runs before the caller checks anything.
	 */
	static void confirm() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(10);
	}

	/**
	 * Opens the check-log list from the service screen and waits for its first page, which holds 5
	 * logs in the backend's data.
	 */
	static CheckDailyActivity logs(String user) {
		ServiceActivity service = service(user);
		service.findViewById(R.id.check_log_ll).performClick();
		final CheckDailyActivity logs = follow(service, CheckDailyActivity.class).get();
		waitFor(() -> count(logs, R.id.pull_refresh_listview) == 5);
		return logs;
	}

	@Test
	public void logsOfTheDefaultAndAPickedEnterprise() {
		// The admin account sees the logs but not the add button.
		final CheckDailyActivity logs = logs("admin");
		// only inspectors add logs
		assertFalse(shown(logs.findViewById(R.id.title_right_img)));
		// Row 1, the second log, has one photo, so only its first image slot is visible.
		View second = row(logs, R.id.pull_refresh_listview, 1);
		assertEquals("检查净化器运行 2", text(second, R.id.content));
		assertTrue(shown(second.findViewById(R.id.img_1)));
		assertFalse(shown(second.findViewById(R.id.img_2)));
		// Tapping the photo starts the image viewer, with the photo's path as the path extra.
		second.findViewById(R.id.img_1).performClick();
		Intent photo = shadowOf(logs).getNextStartedActivity();
		assertEquals(LookImgResourceActivity.class.getName(), photo.getComponent().getClassName());
		assertTrue(photo.getStringExtra("path").endsWith("upload/log/1.png"));
		// Pulling up loads the next page: 5 + 2 gives 7 logs for the default enterprise.
		pullUp(logs, R.id.pull_refresh_listview);
		waitFor(() -> count(logs, R.id.pull_refresh_listview) == 7);

		((EditText) logs.findViewById(R.id.search_value)).setText("老街");
		waitFor(() -> count(logs, R.id.fdList) == 3);
		ListView picker = list(logs, R.id.fdList);
		// Picking the first match reloads the logs for that enterprise alone, which has 2.
		picker.performItemClick(picker.getAdapter().getView(0, null, picker), 0, 0);
		waitFor(() -> count(logs, R.id.pull_refresh_listview) == 2);
		assertEquals("例行检查", text(row(logs, R.id.pull_refresh_listview, 0), R.id.content));
	}

	@Test
	public void anInspectorAddsAndOpensLogs() {
		// An inspector account sees the add button.
		final CheckDailyActivity logs = logs("op");
		assertTrue(shown(logs.findViewById(R.id.title_right_img)));
		logs.findViewById(R.id.title_right_ll).performClick();
		// The blank form comes prefilled with the default enterprise's name.
		final CheckLogDetailActivity add = follow(logs, CheckLogDetailActivity.class).get();
		assertEquals("海棠餐厅", text(add.findViewById(android.R.id.content), R.id.log_detail_entp));
		// Saving with the inspector field empty only shows a toast and leaves the form open.
		add.findViewById(R.id.title_right_tv).performClick();
		waitForToast("巡检人为空，请填写！");
		((EditText) add.findViewById(R.id.log_detail_user)).setText("巡检员乙");
		((EditText) add.findViewById(R.id.log_detail_content)).setText("新增检查");
		((EditText) add.findViewById(R.id.log_detail_result)).setText("合格");
		// With all three fields filled, saving finishes the form.
		add.findViewById(R.id.title_right_tv).performClick();
		waitFor(() -> add.isFinishing());
		// The list was not reloaded, so pulling up fetches the rest: the 7 earlier logs plus the
		// new one make 8, with the new log last at index 7.
		pullUp(logs, R.id.pull_refresh_listview);
		waitFor(() -> count(logs, R.id.pull_refresh_listview) == 8);
		assertEquals("新增检查", text(row(logs, R.id.pull_refresh_listview, 7), R.id.content));

		ListView l = list(logs, R.id.pull_refresh_listview);
		// Clicking position 2 opens the third log; its fields load through a request, so the test
		// waits for the content before counting its 2 photo views.
		l.performItemClick(row(logs, R.id.pull_refresh_listview, 2), 2, 2);
		final CheckLogDetailActivity open = follow(logs, CheckLogDetailActivity.class).get();
		waitFor(() -> "检查净化器运行 3".equals(((EditText) open.findViewById(R.id.log_detail_content)).getText().toString()));
		assertEquals(2, ((ViewGroup) open.findViewById(R.id.log_detail_photos)).getChildCount());
	}

	@Test
	public void longPressDeletesALog() {
		final CheckDailyActivity logs = logs("op");
		ListView l = list(logs, R.id.pull_refresh_listview);
		// The long-click listener is called directly with a built row, since that row is not
		// attached to the list; the listener asks for confirmation first.
		l.getOnItemLongClickListener().onItemLongClick(l, row(logs, R.id.pull_refresh_listview, 0), 0, 0);
		confirm();
		waitForToast("删除成功！");
		// After the deletion, the former second log is now first.
		assertEquals("检查净化器运行 2", text(row(logs, R.id.pull_refresh_listview, 0), R.id.content));
		// A new log screen started with no intent still shows a first page of 5, and pulling up
		// gives 6 rather than 7, so the deletion reached the backend.
		final CheckDailyActivity again = Robolectric.buildActivity(CheckDailyActivity.class).setup().get();
		waitFor(() -> count(again, R.id.pull_refresh_listview) == 5);
		pullUp(again, R.id.pull_refresh_listview);
		waitFor(() -> count(again, R.id.pull_refresh_listview) == 6);
	}

	/**
	 * Opens the fault list from the service screen; its first page shows 10 faults.
	 */
	static GuZhangActivity faults(String user) {
		ServiceActivity service = service(user);
		service.findViewById(R.id.guzhang_ll).performClick();
		final GuZhangActivity f = follow(service, GuZhangActivity.class).get();
		waitFor(() -> count(f, R.id.pull_refresh_list) == 10);
		return f;
	}

	@Test
	public void faultTabsPageAndALongPressDeletes() {
		final GuZhangActivity f = faults("op");
		// Pulling up adds a second page: 10 + 3 gives 13.
		pullUp(f, R.id.pull_refresh_list);
		waitFor(() -> count(f, R.id.pull_refresh_list) == 13);
		// The second tab lists 5 faults, and the state of the first begins with that tab's cause.
		f.findViewById(R.id.restaurant_tab_two).performClick();
		waitFor(() -> count(f, R.id.pull_refresh_list) == 5);
		assertTrue(text(row(f, R.id.pull_refresh_list, 0), R.id.restaurant_item_state).startsWith("净化器故障"));
		ListView l = list(f, R.id.pull_refresh_list);
		// Deletes the first row, then switches tabs away and back so the tab reloads, now holding
		// 4.
		l.getOnItemLongClickListener().onItemLongClick(l, row(f, R.id.pull_refresh_list, 0), 0, 0);
		confirm();
		waitForToast("删除成功！");
		f.findViewById(R.id.restaurant_tab_one).performClick();
		f.findViewById(R.id.restaurant_tab_two).performClick();
		waitFor(() -> count(f, R.id.pull_refresh_list) == 4);
	}

	/**
	 * Taps the wheel entry at index item, which is child item + 2 of the wheel's first child (item
	 * 1 is the fourth child), then confirms the dialog.
	 */
	static void wheel(int item) {
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		WheelView wv = (WheelView) d.findViewById(R.id.wheel_view_wv);
		((ViewGroup) wv.getChildAt(0)).getChildAt(item + 2).performClick();
		confirm();
	}

	@Test
	public void aFaultIsAddedWithTheFormAndOpenedAgain() {
		final GuZhangActivity f = faults("op");
		f.findViewById(R.id.title_right_img2).performClick();
		final GuZhangDetailActivity form = follow(f, GuZhangDetailActivity.class).get();
		// Each save with a required field missing shows that field's toast and keeps the form
		// open, so the test fills the form one field at a time.
		form.findViewById(R.id.title_right_tv).performClick();
		waitForToast("故障原因为空，请选择！");
		// Wheel entry 1 sets the cause text.
		form.findViewById(R.id.guzhang_detail_reason).performClick();
		wheel(1);
		assertEquals("净化器故障", text(form.findViewById(android.R.id.content), R.id.guzhang_detail_reason));
		// opened again and cancelled, the cause stays the one shown
		form.findViewById(R.id.guzhang_detail_reason).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// The next missing field is the enterprise number.
		form.findViewById(R.id.title_right_tv).performClick();
		waitForToast("企业编号为空，请选择！");

		EditText name = (EditText) form.findViewById(R.id.guzhang_detail_dempName);
		// Focusing the name field opens a picker of 10 enterprises.
		name.requestFocus();
		waitFor(() -> count(form, R.id.fdList) == 10);
		ListView picker = list(form, R.id.fdList);
		// Choosing entry 1 fills the enterprise number; idle lets the posted update run.
		picker.performItemClick(picker.getAdapter().getView(1, null, picker), 1, 1);
		idle(10);
		assertEquals("TGL0001", ((EditText) form.findViewById(R.id.guzhang_detail_dempNum)).getText().toString());
		// The repair state is chosen from its wheel in the same way.
		form.findViewById(R.id.guzhang_detail_repair).performClick();
		wheel(1);
		form.findViewById(R.id.title_right_tv).performClick();
		waitForToast("建议方法为空，请填写！");
		((EditText) form.findViewById(R.id.guzhang_detail_method)).setText("更换滤网");
		// With the suggested method filled in, saving finishes the form.
		form.findViewById(R.id.title_right_tv).performClick();
		waitFor(() -> form.isFinishing());

		// saved to the purifier table, whose tab lists it
		f.findViewById(R.id.restaurant_tab_two).performClick();
		// The tab had 5 faults; the new one makes 6 and comes last, at index 5.
		waitFor(() -> count(f, R.id.pull_refresh_list) == 6);
		int last = 5;
		assertEquals("老街面馆", text(row(f, R.id.pull_refresh_list, last), R.id.restaurant_item_name));
		ListView l = list(f, R.id.pull_refresh_list);
		// Opening the new fault loads the saved method and repair state back from the backend.
		l.performItemClick(row(f, R.id.pull_refresh_list, last), last, last);
		final GuZhangDetailActivity edit = follow(f, GuZhangDetailActivity.class).get();
		waitFor(() -> "更换滤网".equals(((EditText) edit.findViewById(R.id.guzhang_detail_method)).getText().toString()));
		assertEquals("维修中", text(edit.findViewById(android.R.id.content), R.id.guzhang_detail_repair));
		// the Manage tab works here too
		edit.findViewById(R.id.bottom5).performClick();
		assertEquals(ManageActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void faultSearchByEnterpriseName() {
		GuZhangActivity f = faults("op");
		// The search button opens the fault search screen.
		f.findViewById(R.id.title_right_img).performClick();
		final GuZhangSearchActivity search = follow(f, GuZhangSearchActivity.class).get();
		// Waits until SearchMapTest.buttons finds two buttons in peopleSearch, which the screen's
		// first reply fills.
		waitFor(() -> SearchMapTest.buttons(search.findViewById(R.id.peopleSearch)).size() == 2);
		// Searching must not open a dialog, so the count of shown dialogs is taken before the
		// search and compared after it.
		int dialogs = ShadowDialog.getShownDialogs().size();
		type(search, "海棠");
		idle(10);
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
		// Enter starts the result screen; its first tab lists 7 matches and its second tab lists
		// 3.
		final GuZhangSearchResultActivity result = follow(search, GuZhangSearchResultActivity.class).get();
		waitFor(() -> count(result, R.id.pull_refresh_list) == 7);
		result.findViewById(R.id.restaurant_tab_two).performClick();
		waitFor(() -> count(result, R.id.pull_refresh_list) == 3);
		ListView l = list(result, R.id.pull_refresh_list);
		// The first match in the second tab opens with the searched enterprise's name.
		l.performItemClick(row(result, R.id.pull_refresh_list, 0), 0, 0);
		final GuZhangDetailActivity open = follow(result, GuZhangDetailActivity.class).get();
		waitFor(() -> "海棠餐厅".equals(((EditText) open.findViewById(R.id.guzhang_detail_dempName)).getText().toString()));

		// A new search screen lists the word just searched in hisView, so the search was kept as
		// history.
		GuZhangSearchActivity again = Robolectric.buildActivity(GuZhangSearchActivity.class).setup().get();
		assertEquals("[海棠]", SearchMapTest.buttons(again.findViewById(R.id.hisView)).toString());
	}
}
