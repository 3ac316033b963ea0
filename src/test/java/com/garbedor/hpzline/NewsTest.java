/*
 * Covers the third bottom tab's news feed: the banner pager with its dots, the rotating ticker,
 * the paged article list, article details with collecting and sharing, the collection list and
 * news search. news() logs in, opens the tab and waits until the list has rows. open() follows a
 * detail screen and waits until its WebView has loaded a URL. title() renders one row to read its
 * title. collectIcon() returns the resource the collect button's drawable was made from, which
 * tells the collected state from the uncollected one. timers() counts scheduled-executor threads
 * through threadsIn, so a test can see the banner timer start with the screen and end with it.
 */
package com.garbedor.hpzline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.garbedor.hpzline.util.SystemConstant;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.concurrent.ScheduledThreadPoolExecutor;

public class NewsTest extends StubTest {

	static NewsActivity news() {
		ShouYActivity home = open(ShouYActivity.class, "admin", "123456");
		home.findViewById(R.id.bottom3).performClick();
		final NewsActivity news = follow(home, NewsActivity.class).get();
		waitFor(() -> list(news, R.id.pull_refresh_list).getAdapter().getCount() > 1);
		return news;
	}

	static String title(ListView list, int row) {
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.news_item_title)).getText().toString();
	}

	static NewsDetailActivity open(Activity from) {
		final NewsDetailActivity d = follow(from, NewsDetailActivity.class).get();
		waitFor(() -> shadowOf((WebView) d.findViewById(R.id.news_detail_web)).getLastLoadedUrl() != null);
		return d;
	}

	static int collectIcon(NewsDetailActivity d) {
		return shadowOf(((ImageView) d.findViewById(R.id.title_right_img2)).getDrawable()).getCreatedFromResId();
	}

	@Test
	@SuppressWarnings("unchecked")
	public void theFeedShowsBannersTickerAndPages() {
		final NewsActivity news = news();
		final ViewPager vp = (ViewPager) news.findViewById(R.id.vp);
		waitFor(() -> vp.getAdapter().getCount() > 0);
		// One dot is made per banner, four in all.
		assertEquals(4, ((android.view.ViewGroup) news.findViewById(R.id.news_dots_ll)).getChildCount());
		final TextView ticker = (TextView) news.findViewById(R.id.autoTV);
		waitFor(() -> "节能减排从厨房做起".equals(ticker.getText().toString()));
		// Idling three seconds lets the ticker move on to its next headline, which is checked
		// below.
		idle(3000);
		assertEquals("黄浦区开展餐饮油烟专项检查", ticker.getText().toString());

		final ListView list = list(news, R.id.pull_refresh_list);
		assertEquals(10, list.getAdapter().getCount());
		assertEquals("黄浦区开展餐饮油烟专项检查", title(list, 0));
		pullUp(news, R.id.pull_refresh_list);
		// Pulling up appends a second page of four articles to the first ten.
		waitFor(() -> list.getAdapter().getCount() == 14);
		PullToRefreshListView ptr = (PullToRefreshListView) news.findViewById(R.id.pull_refresh_list);
		((PullToRefreshBase.OnRefreshListener2<ListView>) DetailTest.getListener(ptr)).onPullDownToRefresh(ptr);
		// The pull-down is fired by calling the list's listener directly, obtained through
		// DetailTest.getListener. The refresh replaces the list with the first page again, back to
		// ten rows.
		waitFor(() -> list.getAdapter().getCount() == 10);
	}

	@Test
	public void aBannerThatFailsToDownloadTakesOnePageAndTheTimerStopsWithTheScreen() throws Exception {
		// the three PNG banners are cached already; the server has no picture for the fourth
		new File(SystemConstant.HOME_BANNERS).mkdirs();
		// Empty files under the cached banner names stand for the three stored PNGs, so only the
		// fourth banner has to be downloaded, and that download fails.
		for (int i = 1; i <= 3; i++) new File(SystemConstant.HOME_BANNERS + i + ".png").createNewFile();
		ShouYActivity home = open(ShouYActivity.class, "admin", "123456");
		// This count is taken before the news screen opens, so the banner timer's thread shows up
		// as exactly one more.
		long timers = timers();
		home.findViewById(R.id.bottom3).performClick();
		ActivityController<NewsActivity> screen = follow(home, NewsActivity.class);
		final ViewPager vp = (ViewPager) screen.get().findViewById(R.id.vp);
		waitFor(() -> vp.getAdapter().getCount() > 3);
		// The banner that failed to download still gets a page: four pages, not three.
		assertEquals(4, vp.getAdapter().getCount());
		assertEquals(timers + 1, timers());
		// Taking the screen through pause, stop and destroy must end the timer, bringing the
		// thread count back to what it was before.
		screen.pause().stop().destroy();
		waitFor(() -> timers() == timers);
	}

	/** The scheduled executors' threads now running. */
	static long timers() {
		return threadsIn(ScheduledThreadPoolExecutor.class.getName());
	}

	@Test
	public void aRowOrTheTickerOpensTheArticle() {
		NewsActivity news = news();
		ListView list = list(news, R.id.pull_refresh_list);
		// Row 2 opens article N003, and its id appears in the detail URL.
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
		NewsDetailActivity d = open(news);
		assertTrue(shadowOf((WebView) d.findViewById(R.id.news_detail_web)).getLastLoadedUrl().endsWith("html/informationDetail.html?id=N003"));
		final TextView ticker = (TextView) news.findViewById(R.id.autoTV);
		waitFor(() -> ticker.getText().length() > 0);
		// Tapping the ticker opens the headline it is showing at that moment, here N006.
		ticker.performClick();
		d = open(news);
		assertTrue(shadowOf((WebView) d.findViewById(R.id.news_detail_web)).getLastLoadedUrl().endsWith("?id=N006"));
	}

	@Test
	public void collectingIsStoredAndListedInMyCollection() {
		NewsActivity news = news();
		ListView list = list(news, R.id.pull_refresh_list);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		final NewsDetailActivity d = open(news);
		// the stored state comes back before the user taps
		long end = System.currentTimeMillis() + 1500;
		// A fixed 1.5 second wait lets the stored collect state load. The grey icon checked next
		// is then the settled uncollected state, not just the layout's first picture.
		waitFor(() -> System.currentTimeMillis() > end);
		assertEquals(R.drawable.collect_g2x, collectIcon(d));
		d.findViewById(R.id.title_right_img2).performClick();
		waitForToast("收藏成功！");
		// A fresh detail screen built from the same intent shows the red icon, which proves the
		// collected state was stored and not only drawn.
		final NewsDetailActivity again = Robolectric.buildActivity(NewsDetailActivity.class, d.getIntent()).setup().get();
		waitFor(() -> collectIcon(again) == R.drawable.collect_r2x);

		final MyCollectActivity mine = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
		final ListView collected = list(mine, R.id.pull_refresh_list);
		waitFor(() -> collected.getAdapter().getCount() == 2);
		// The article just collected is listed first.
		assertEquals("黄浦区开展餐饮油烟专项检查", title(collected, 0));
		collected.performItemClick(collected.getAdapter().getView(0, null, collected), 0, 0);
		final NewsDetailActivity fromMine = open(mine);
		waitFor(() -> collectIcon(fromMine) == R.drawable.collect_r2x);
		fromMine.findViewById(R.id.title_right_img2).performClick();
		waitForToast("取消成功！");
		// After un-collecting, a freshly built collection screen lists one article, one fewer than
		// before.
		final MyCollectActivity after = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
		waitFor(() -> list(after, R.id.pull_refresh_list).getAdapter().getCount() == 1);
		// a next page that fails to come adds nothing
		server.down = true;
		pullUp(after, R.id.pull_refresh_list);
		waitFor(() -> true);
		assertEquals(1, list(after, R.id.pull_refresh_list).getAdapter().getCount());
	}

	@Test
	public void sharingCarriesTheTitleAndLink() {
		NewsActivity news = news();
		ListView list = list(news, R.id.pull_refresh_list);
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		NewsDetailActivity d = open(news);
		d.findViewById(R.id.title_right_img).performClick();
		AlertDialog share = (AlertDialog) ShadowDialog.getLatestDialog();
		// The share dialog's title is the article title, and its message ends with the share link
		// carrying the article id.
		assertEquals("油烟净化器清洗新规发布", shadowOf(share).getTitle().toString());
		assertTrue(shadowOf(share).getMessage().toString().endsWith("html/shareInformation.html?id=N002"));
	}

	@Test
	public void newsSearchByWordCategoryAndInTheCollection() {
		NewsActivity news = news();
		news.findViewById(R.id.title_right_img).performClick();
		final NewsSearchActivity search = follow(news, NewsSearchActivity.class).get();
		// Three hot-word buttons are laid out before any word is typed.
		waitFor(() -> SearchMapTest.buttons(search.findViewById(R.id.peopleSearch)).size() == 3);
		type(search, "油烟");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		final NewsSearchResultActivity byWord = follow(search, NewsSearchResultActivity.class).get();
		waitFor(() -> list(byWord, R.id.searchList).getAdapter() != null && list(byWord, R.id.searchList).getAdapter().getCount() == 5);

		final NewsSearchActivity again = Robolectric.buildActivity(NewsSearchActivity.class).setup().get();
		// The word searched above is remembered in the history, and it is the only entry there.
		assertEquals("[油烟]", SearchMapTest.buttons(again.findViewById(R.id.hisView)).toString());
		// The category button searches by type rather than by word; it finds two articles.
		again.findViewById(R.id.news_search_zcfg).performClick();
		final NewsSearchResultActivity byType = follow(again, NewsSearchResultActivity.class).get();
		waitFor(() -> list(byType, R.id.searchList).getAdapter() != null && list(byType, R.id.searchList).getAdapter().getCount() == 2);
		assertEquals("油烟净化器清洗新规发布", title(list(byType, R.id.searchList), 0));

		// from my collection, only collected news are searched
		MyCollectActivity mine = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
		mine.findViewById(R.id.title_right_img).performClick();
		NewsSearchActivity inMine = follow(mine, NewsSearchActivity.class).get();
		inMine.findViewById(R.id.news_search_zcfg).performClick();
		final NewsSearchResultActivity mineByType = follow(inMine, NewsSearchResultActivity.class).get();
		// The same category search, started from the collection, finds only the one collected
		// article of that type.
		waitFor(() -> list(mineByType, R.id.searchList).getAdapter() != null && list(mineByType, R.id.searchList).getAdapter().getCount() == 1);
		assertNotEquals(null, mineByType);
	}
}
