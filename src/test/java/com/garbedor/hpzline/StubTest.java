/*
 * Base for the app's Robolectric tests: it starts a stub backend before each test and gives screen
 * helpers that log in, start the activity a screen asked for, and pump the main looper until a
 * condition holds. The app's work runs on real background threads that post their replies to the
 * main looper, so each wait checks both its condition and that no pooled app thread is still busy.
 * After each test, app threads are either waited for or listed in a shared set, and the shadowed
 * message queue drops anything the listed threads post later.
 */
package com.garbedor.hpzline;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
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

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedMessageQueue;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;

/** Runs the app under Robolectric against a fresh stub backend for each test. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StubTest.EndedThreadsQueue.class)
public abstract class StubTest {

	/**
	 * Set anew by startServer before every test; this file never reads it.
	 */
	protected StubServer server;

	@Before
	public void startServer() throws Exception {
		server = StubServer.start();
	}

	/**
	 * Robolectric's queue for the main looper, except that it drops what threads that outlived an
	 * earlier test post to it, so that none of it reaches a later test.
	 */
	@Implements(value = MessageQueue.class, isInAndroidSdk = false)
	public static class EndedThreadsQueue extends ShadowPausedMessageQueue {
		/**
		 * Static and only ever added to, so a thread listed after one test stays silenced for the
		 * rest of the run; it is concurrent because posting threads read it while the test thread
		 * adds to it.
		 */
		static final Set<Thread> ENDED = ConcurrentHashMap.newKeySet();

		@Implementation
		protected boolean enqueueMessage(Message message, long when) {
			// A message from a listed thread is refused, which is what a false return from
			// enqueueMessage means; the && keeps such a message from ever reaching the real queue.
			return !ENDED.contains(Thread.currentThread()) && super.enqueueMessage(message, when);
		}
	}

	/**
	 * Pooled threads serve later tests too, so their requests are waited for; Robolectric then
	 * empties the main looper. The app's other threads, its count-downs and its timer, run on, and
	 * what they post from now on is dropped.
	 */
	@After
	public void endAppThreads() throws InterruptedException {
		// Waits at most 15 s of wall time for busy pooled threads; any pooled thread still busy
		// after that is neither waited for nor listed.
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end && !appThreads(true).isEmpty()) Thread.sleep(10);
		// Only non-pooled threads and timer threads are listed, because a pooled thread reused by
		// a later test would otherwise have that test's replies dropped.
		EndedThreadsQueue.ENDED.addAll(appThreads(false));
	}

	/** The threads, pooled or not, that run the app's code or that of its HTTP library or AsyncTask. */
	private static List<Thread> appThreads(boolean pooled) {
		List<Thread> out = new ArrayList<>();
		// Each thread is classed by its current stack: app if any frame belongs to the app's, the
		// HTTP library's or AsyncTask's classes; pool if a frame is ThreadPoolExecutor; timer if a
		// frame's class starts with ScheduledThreadPoolExecutor, which also matches its nested
		// classes.
		for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
			boolean app = false, pool = false, timer = false;
			for (StackTraceElement frame : t.getValue()) {
				String c = frame.getClassName();
				app |= c.startsWith("com.garbedor.") || c.startsWith("com.rennolor.") || c.startsWith("com.loopj.") || c.startsWith("android.os.AsyncTask");
				pool |= c.equals(ThreadPoolExecutor.class.getName());
				timer |= c.startsWith(ScheduledThreadPoolExecutor.class.getName());
			}
			// A scheduled executor's worker also runs ThreadPoolExecutor frames, so timer
			// overrides pool. An idle pool thread has no app frame and is left out, so waits never
			// hang on it; a timer thread counts even when it is idle.
			boolean shared = pool && !timer;
			// The calling thread and threads in other thread groups are never returned.
			if (t.getKey() != Thread.currentThread() && t.getKey().getThreadGroup() == Thread.currentThread().getThreadGroup()
					&& (app || timer) && shared == pooled) out.add(t.getKey());
		}
		return out;
	}

	/**
	 * Runs the main looper until the condition holds (replies come back through it) with no
	 * request of the app's left in hand, whose reply could still change the screen.
	 */
	protected static void waitFor(Callable<Boolean> condition) {
		// The 15 s limit is wall time, not looper time.
		long end = System.currentTimeMillis() + 15000;
		try {
			while (System.currentTimeMillis() < end) {
				// Whether requests are done is read before idle, so a reply posted by a request
				// that ends at that moment is run by this idle before the condition is judged;
				// otherwise poll blocks up to 20 ms for a message from a background thread before
				// the next round.
				boolean answered = appThreads(true).isEmpty();
				shadowOf(Looper.getMainLooper()).idle();
				if (answered && Boolean.TRUE.equals(condition.call())) return;
				((org.robolectric.shadows.ShadowPausedLooper) shadowOf(Looper.getMainLooper())).poll(20);
			}
		} catch (Exception e) {
			// An exception thrown by the condition fails the test as an assertion.
			throw new AssertionError(e);
		}
		// The latest toast goes into the message to show what the app last reported.
		fail("timed out waiting; last toast: " + ShadowToast.getTextOfLatestToast());
	}

	/** How many threads are now running code of classes whose names start with prefix. */
	protected static long threadsIn(String prefix) {
		// Counts the calling thread too if its stack matches.
		return Thread.getAllStackTraces().values().stream()
				.filter(t -> java.util.Arrays.stream(t).anyMatch(f -> f.getClassName().startsWith(prefix))).count();
	}

	protected static void waitForToast(final String text) {
		// Matches only the latest toast, so a toast with the same text left from earlier in the
		// test satisfies it at once; String.valueOf turns a missing toast into the text null.
		waitFor(() -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
	}

	/** Logs in through the login screen and returns the screen the app opens next. */
	protected static Intent login(String name, String password) {
		// If the login fails, the screen never finishes and waitFor times out, reporting the
		// latest toast.
		final Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((TextView) login.findViewById(R.id.userNameEdt)).setText(name);
		((TextView) login.findViewById(R.id.passwordEdt)).setText(password);
		login.findViewById(R.id.loginBtn).performClick();
		waitFor(() -> login.isFinishing());
		// Returns the intent the login screen started, consuming it from the shadow's list.
		return shadowOf(login).getNextStartedActivity();
	}

	/** Logs in, then starts the screen the app chose and waits for its first replies. */
	protected static <T extends Activity> T open(Class<T> screen, String name, String password) {
		Intent next = login(name, password);
		// Fails if the app chose a different screen for this account.
		if (!screen.getName().equals(next.getComponent().getClassName())) fail("login opened " + next.getComponent());
		T opened = Robolectric.buildActivity(screen, next).setup().get();
		// A condition of true simply waits until no pooled app thread is busy, so the screen's
		// first requests have been answered.
		waitFor(() -> true);
		return opened;
	}

	/** Starts the screen the activity last asked for. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> screen) {
		// Takes the next intent the activity started, so consecutive follows on one activity see
		// its intents in order; null means it started none.
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null || !screen.getName().equals(next.getComponent().getClassName())) fail("expected " + screen + " but got " + next);
		// setup runs the new activity through create, start and resume; the calling activity is
		// not paused.
		return Robolectric.buildActivity(screen, next).setup();
	}

	protected static ListView list(Activity a, int id) {
		// The id must be a PullToRefreshListView; the inner ListView is returned.
		return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
	}

	/** What the pull-to-refresh list does when it is pulled up. */
	@SuppressWarnings("unchecked")
	protected static void pullUp(Activity a, int id) {
		// Calls the listener's pull-up method directly rather than simulating the gesture.
		PullToRefreshListView ptr = (PullToRefreshListView) a.findViewById(id);
		((PullToRefreshBase.OnRefreshListener2<ListView>) DetailTest.getListener(ptr)).onPullUpToRefresh(ptr);
	}

	/** Types a word into a search screen's box and presses Enter. */
	protected static void type(Activity search, String word) {
		EditText edt = (EditText) search.findViewById(R.id.searchEdt);
		edt.setText(word);
		// The focus is set through the shadow so the key reaches the box; only the ACTION_DOWN of
		// Enter is sent.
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
		// Reads the currentuser preference, falling back to a new User when none is stored.
		return (User) PreferenceUtil.getObject(a, "currentuser", new User());
	}

	protected static void idle(long ms) {
		// Advances the main looper's clock by ms and runs whatever falls due.
		ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS);
	}
}
