/*
 * Runs one scenario over two kinds of restaurant record that share list, detail and search
 * screens. records() logs in as op and opens the list from the service screen. It pages the first
 * tab, switches to the second, deletes its first row, adds a record, renames it, and finds the
 * renamed record by search. Each step follows the screen the previous one started, and a list is
 * rebuilt from scratch to read back what was saved. fill() gives every detail field a value: the
 * name field gets the given name, and each other field gets "x" plus its id, so none is empty.
 * name() reads a row's restaurant name.
 */
package com.garbedor.hpzline;

import static com.garbedor.hpzline.ServiceTest.count;
import static com.garbedor.hpzline.ServiceTest.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

/** 餐饮初查 and 终端安装: the same record screens for two kinds of record. */
public class RecordsTest extends StubTest {

	static String name(Activity a, int row) {
		return ServiceTest.text(row(a, R.id.pull_refresh_list, row), R.id.restaurant_item_name);
	}

	static void fill(Activity form, String name) {
		// Each array holds one field id; the check on its first element picks out the name field.
		for (int[] f : new int[][] { { R.id.restaurant_detail_deptName }, { R.id.restaurant_detail_address },
				{ R.id.restaurant_detail_contact }, { R.id.restaurant_detail_phoneNum }, { R.id.restaurant_detail_detail } }) {
			((EditText) form.findViewById(f[0])).setText(f[0] == R.id.restaurant_detail_deptName ? name : "x" + f[0]);
		}
	}

	/** The list, paging, deleting, adding, editing and searching of one kind of record. */
	static <L extends Activity, D extends Activity, S extends Activity, T extends Activity> void records(int entry, Class<L> listScreen,
			Class<D> detail, Class<S> searchScreen, Class<T> resultScreen, int firstTab, int secondTab, String refusal) {
		ServiceActivity service = ServiceTest.service("op");
		service.findViewById(entry).performClick();
		final L records = follow(service, listScreen).get();
		waitFor(() -> count(records, R.id.pull_refresh_list) == 10);
		pullUp(records, R.id.pull_refresh_list);
		// firstTab is the full count of the first tab after pull-up; secondTab is the second tab's
		// count before any deletion.
		waitFor(() -> count(records, R.id.pull_refresh_list) == firstTab);
		records.findViewById(R.id.restaurant_tab_two).performClick();
		waitFor(() -> count(records, R.id.pull_refresh_list) == secondTab);
		ListView l = list(records, R.id.pull_refresh_list);
		// The long-press listener is called directly on row 0. Confirming its dialog deletes the
		// row, leaving one row fewer.
		l.getOnItemLongClickListener().onItemLongClick(l, row(records, R.id.pull_refresh_list, 0), 0, 0);
		ServiceTest.confirm();
		waitForToast("删除成功！");
		assertEquals(secondTab - 1, count(records, R.id.pull_refresh_list));

		records.findViewById(R.id.title_right_img2).performClick();
		final D add = follow(records, detail).get();
		// Saving an empty form is refused with the caller's refusal text, because the install
		// option is still unchosen.
		add.findViewById(R.id.title_right_tv).performClick();
		waitForToast(refusal);
		add.findViewById(R.id.restaurant_detail_isInstall).performClick();
		// Tapping the isInstall field opens a wheel, and wheel(1) chooses an option in it.
		ServiceTest.wheel(1);
		fill(add, "新开小馆");
		add.findViewById(R.id.title_right_tv).performClick();
		waitFor(() -> add.isFinishing());
		final L again = Robolectric.buildActivity(listScreen).setup().get();
		again.findViewById(R.id.restaurant_tab_two).performClick();
		// The added record brings the second tab back to its first count: for surveys, 3 becomes 2
		// after the delete and 3 again after the add, with the new record as the last row.
		waitFor(() -> count(again, R.id.pull_refresh_list) == secondTab);
		assertEquals("新开小馆", name(again, secondTab - 1));

		ListView l2 = list(again, R.id.pull_refresh_list);
		l2.performItemClick(row(again, R.id.pull_refresh_list, secondTab - 1), secondTab - 1, secondTab - 1);
		final D edit = follow(again, detail).get();
		final EditText name = (EditText) edit.findViewById(R.id.restaurant_detail_deptName);
		waitFor(() -> "新开小馆".equals(name.getText().toString()));
		name.setText("新开小馆二店");
		edit.findViewById(R.id.title_right_tv).performClick();
		waitFor(() -> edit.isFinishing());

		again.findViewById(R.id.title_right_img).performClick();
		S search = follow(again, searchScreen).get();
		// The search for the new suffix matches only the renamed record, so its second tab holds
		// one row.
		type(search, "二店");
		final T result = follow(search, resultScreen).get();
		result.findViewById(R.id.restaurant_tab_two).performClick();
		waitFor(() -> count(result, R.id.pull_refresh_list) == 1);
		assertEquals("新开小馆二店", name(result, 0));
	}

	@Test
	public void restaurantSurveys() {
		records(R.id.restaurant_ll, RestaurantActivity.class, RestaurantDetailActivity.class, RestaurantSearchActivity.class,
				RestaurantSearchResultActivity.class, 12, 3, "可否安装为空，请选择！");
	}

	@Test
	public void terminalInstallations() {
		records(R.id.endpoint_ll, EndPointActivity.class, EndPointDetailActivity.class, EndPointSearchActivity.class,
				EndPointSearchResultActivity.class, 11, 2, "可否安装为空，请选择！");
	}
}
