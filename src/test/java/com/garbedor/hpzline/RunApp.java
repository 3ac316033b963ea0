/*
 * Logs in with the app.user and app.password system properties, builds whichever activity the
 * returned intent names, and idles in 100 ms steps for three seconds of wall-clock time so loads
 * can finish. It then prints the screen's class name and its visible text as a rough outline of
 * the layout.
 */
package com.garbedor.hpzline;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Not a test: the README's way to run the app. Starts the stub backend, logs in from
 * LoginActivity as -Dapp.user (default admin, password 123456), opens the screen the app chooses
 * and prints what it shows.
 */
public class RunApp extends StubTest {

	@Test
	public void run() {
		Intent next = login(System.getProperty("app.user", "admin"), System.getProperty("app.password", "123456"));
		Activity screen;
		try {
			// The activity class is resolved by name from the intent's component; an unknown name
			// ends the run as an AssertionError.
			screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
		long end = System.currentTimeMillis() + 3000;
		while (System.currentTimeMillis() < end) idle(100);
		System.out.println("== " + screen.getClass().getSimpleName());
		StringBuilder out = new StringBuilder();
		dump(screen.getWindow().getDecorView(), out);
		System.out.println(out);
	}

	/**
	 * Walks the view tree depth-first in child order, so the text comes out in layout order.
	 */
	private static void dump(View v, StringBuilder out) {
		// An invisible or gone view skips its whole subtree.
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			// Non-empty text is printed, followed by two spaces as a separator, except after an
			// EditText.
			out.append(((TextView) v).getText()).append(v instanceof android.widget.EditText ? "" : "  ");
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), out);
			// A list, or a vertical LinearLayout with children, ends its output with a newline
			// after the children. Vertical stacks therefore print one item per line, while
			// horizontal rows stay on one line.
			if (g instanceof android.widget.AbsListView || g.getChildCount() > 0 && g instanceof android.widget.LinearLayout
					&& ((android.widget.LinearLayout) g).getOrientation() == android.widget.LinearLayout.VERTICAL) out.append('\n');
		}
	}
}
