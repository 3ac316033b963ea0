/*
 * Tests the home screen's search and map entries. home() logs in as admin and idles briefly before
 * a test taps a button. buttons() gathers button texts depth-first in layout order through
 * collect(). It reads the hot words and the search history here, and NewsTest reuses it. results()
 * unwraps the refreshable ListView of a result screen. markers() returns every child of the
 * MapView; after a marker is tapped, the test takes the last child as the info window that opened.
 */
package com.garbedor.hpzline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class SearchMapTest extends StubTest {

	static ShouYActivity home() {
		final ShouYActivity home = open(ShouYActivity.class, "admin", "123456");
		idle(100);
		return home;
	}

	/** The texts of the buttons the screen laid out in a container. */
	static List<String> buttons(View container) {
		List<String> out = new ArrayList<>();
		collect(container, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (v instanceof Button) out.add(((Button) v).getText().toString());
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
	}

	static ListView results(SearchResultActivity r) {
		return ((PullToRefreshListView) r.findViewById(R.id.searchList)).getRefreshableView();
	}

	@Test
	public void aWordIsSearchedCountedAndRemembered() {
		ShouYActivity home = home();
		home.findViewById(R.id.searchBtn).performClick();
		final SearchActivity search = follow(home, SearchActivity.class).get();
		waitFor(() -> buttons(search.findViewById(R.id.peopleSearch)).size() == 5);
		// Five hot words arrive, in server order.
		assertEquals("[火锅, 咖啡, 面馆, 烧烤, 餐厅]", buttons(search.findViewById(R.id.peopleSearch)).toString());
		type(search, "");
		// An empty search is refused with a toast.
		waitForToast("请输入搜索内容");

		type(search, "黄浦");
		final SearchResultActivity result = follow(search, SearchResultActivity.class).get();
		// The first page of results holds ten rows.
		waitFor(() -> results(result).getAdapter() != null && results(result).getAdapter().getCount() == 10);
		// the server gave this one's check time in hours and minutes
		View second = results(result).getAdapter().getView(1, null, results(result));
		assertEquals("TGL0001", ServiceTest.text(second, R.id.codeTv));
		assertEquals("09:42.0", ServiceTest.text(second, R.id.timeSecondTv));
		// The pull-up handler is called directly; it appends a second page of ten.
		result.onPullUpToRefresh((PullToRefreshListView) result.findViewById(R.id.searchList));
		waitFor(() -> results(result).getAdapter().getCount() == 20);

		final SearchActivity again = org.robolectric.Robolectric.buildActivity(SearchActivity.class).setup().get();
		// On a newly built search screen, the hot words include the searched word, and the history
		// lists only that word.
		waitFor(() -> buttons(again.findViewById(R.id.peopleSearch)).contains("黄浦"));
		assertEquals("[黄浦]", buttons(again.findViewById(R.id.hisView)).toString());
		again.findViewById(R.id.clear).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The positive button of the clear dialog was pressed; idling lets the clearing run before
		// the history is read as empty.
		idle(10);
		assertEquals(0, buttons(again.findViewById(R.id.hisView)).size());
	}

	@Test
	@Config(qualifiers = "w600dp-h1000dp-xxhdpi")
	public void onAWideScreenTheRowsOfHotWordsDoNotOverlap() {
		ShouYActivity home = home();
		home.findViewById(R.id.searchBtn).performClick();
		final SearchActivity search = follow(home, SearchActivity.class).get();
		waitFor(() -> buttons(search.findViewById(R.id.peopleSearch)).size() == 5);
		RelativeLayout.LayoutParams first = (RelativeLayout.LayoutParams) search.findViewById(100).getLayoutParams();
		RelativeLayout.LayoutParams fourth = (RelativeLayout.LayoutParams) search.findViewById(103).getLayoutParams();
		// View 103 must start at or below the bottom of view 100, so on this wide screen the rows
		// of hot words do not overlap vertically.
		assertTrue(fourth.topMargin >= first.topMargin + first.height);
	}

	@Test
	public void aStatusListsItsEnterprisesAndARowOpensOne() {
		ShouYActivity home = home();
		home.findViewById(R.id.searchBtn).performClick();
		SearchActivity search = follow(home, SearchActivity.class).get();
		search.findViewById(R.id.searchJz).performClick();
		final SearchResultActivity result = follow(search, SearchResultActivity.class).get();
		// The status button lists three enterprises, and row 1 opens its own enterprise on the
		// details screen.
		waitFor(() -> results(result).getAdapter() != null && results(result).getAdapter().getCount() == 3);
		View row = results(result).getAdapter().getView(1, null, results(result));
		assertEquals("外滩咖啡2", ((TextView) row.findViewById(R.id.comNameTv)).getText().toString());
		results(result).performItemClick(row, 1, 1);
		final DetailsActivity d = follow(result, DetailsActivity.class).get();
		waitFor(() -> "外滩咖啡2".equals(text(d, R.id.deCname)));
	}

	static List<View> markers(MapView map) {
		List<View> out = new ArrayList<>();
		for (int i = 0; i < map.getChildCount(); i++) out.add(map.getChildAt(i));
		return out;
	}

	@Test
	public void theMapMarksEachPlaceAndOpensItsEnterprises() {
		ShouYActivity home = home();
		home.findViewById(R.id.mapBtn).performClick();
		final MapActivity mapScreen = follow(home, MapActivity.class).get();
		final MapView map = (MapView) mapScreen.findViewById(R.id.mapView);
		// The map has 28 children once every place has its marker.
		waitFor(() -> map.getChildCount() == 28);

		// one place, one enterprise: its window opens the enterprise
		markers(map).get(0).performClick();
		// The child added last is the window the tap opened. For a place with one enterprise, the
		// window names that enterprise and opens it directly.
		View window = map.getChildAt(map.getChildCount() - 1);
		assertEquals("海棠餐厅", ((TextView) window.findViewById(R.id.comName)).getText().toString());
		window.performClick();
		final DetailsActivity d = follow(mapScreen, DetailsActivity.class).get();
		waitFor(() -> "海棠餐厅".equals(text(d, R.id.deCname)));

		// two enterprises at one place: the window lists them
		markers(map).get(27).performClick();
		window = map.getChildAt(map.getChildCount() - 1);
		// Marker 27 stands for a place with two enterprises. Its window shows the count, and
		// tapping it opens a list screen instead of a details screen.
		assertEquals("共2家", ((TextView) window.findViewById(R.id.comName)).getText().toString());
		window.performClick();
		final MapMutiSelectedActivity many = follow(mapScreen, MapMutiSelectedActivity.class).get();
		ListView list = (ListView) many.findViewById(R.id.mapInfoList);
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("外滩咖啡", ((TextView) row.findViewById(R.id.comName)).getText().toString());
		list.performItemClick(row, 1, 1);
		final DetailsActivity other = follow(many, DetailsActivity.class).get();
		waitFor(() -> "外滩咖啡".equals(text(other, R.id.deCname)));
		// The map is still shown after the details screen is opened from the list.
		assertTrue(shown(map));
	}
}
