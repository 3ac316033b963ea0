package com.garbedor.hpzline;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garbedor.hpzline.model.User;
import com.garbedor.hpzline.util.PreferenceUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import hpzline.stub.StubServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Runs the app under Robolectric against a fresh stub backend for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class StubTest {

	protected StubServer server;

	@Before
	public void startServer() throws Exception {
		server = StubServer.start();
	}

	/** Runs the main looper until the condition holds (replies come back through it). */
	protected static void waitFor(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 15000;
		try {
			while (System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				if (Boolean.TRUE.equals(condition.call())) return;
				((org.robolectric.shadows.ShadowPausedLooper) shadowOf(Looper.getMainLooper())).poll(20);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		fail("timed out waiting; last toast: " + ShadowToast.getTextOfLatestToast());
	}

	protected static void waitForToast(final String text) {
		waitFor(() -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
	}

	/** Logs in through the login screen and returns the screen the app opens next. */
	protected static Intent login(String name, String password) {
		final Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((TextView) login.findViewById(R.id.userNameEdt)).setText(name);
		((TextView) login.findViewById(R.id.passwordEdt)).setText(password);
		login.findViewById(R.id.loginBtn).performClick();
		waitFor(() -> login.isFinishing());
		return shadowOf(login).getNextStartedActivity();
	}

	/** Logs in, then starts the screen the app chose. */
	protected static <T extends Activity> T open(Class<T> screen, String name, String password) {
		Intent next = login(name, password);
		if (!screen.getName().equals(next.getComponent().getClassName())) fail("login opened " + next.getComponent());
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	/** Starts the screen the activity last asked for. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> screen) {
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null || !screen.getName().equals(next.getComponent().getClassName())) fail("expected " + screen + " but got " + next);
		return Robolectric.buildActivity(screen, next).setup();
	}

	protected static ListView list(Activity a, int id) {
		return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
	}

	/** What the pull-to-refresh list does when it is pulled up. */
	@SuppressWarnings("unchecked")
	protected static void pullUp(Activity a, int id) {
		PullToRefreshListView ptr = (PullToRefreshListView) a.findViewById(id);
		((PullToRefreshBase.OnRefreshListener2<ListView>) DetailTest.getListener(ptr)).onPullUpToRefresh(ptr);
	}

	/** Types a word into a search screen's box and presses Enter. */
	protected static void type(Activity search, String word) {
		EditText edt = (EditText) search.findViewById(R.id.searchEdt);
		edt.setText(word);
		shadowOf(search).setCurrentFocus(edt);
		edt.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static boolean shown(View v) {
		return v.getVisibility() == View.VISIBLE;
	}

	protected static User storedUser(Activity a) {
		return (User) PreferenceUtil.getObject(a, "currentuser", new User());
	}

	protected static void idle(long ms) {
		ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS);
	}
}
