/*
 * App-wide static holders and helpers: the image loader and the logged-in user, rounded image
 * options, and date arithmetic and comparison on yyyy-MM-dd strings.
 */
package com.garbedor.hpzline.util;

import com.garbedor.hpzline.model.User;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SystemHelper {

	public static ImageLoader imageLoader = ImageLoader.getInstance();

	/** The user who logged in, set at login and at start. */
	public static User currentUser;

	/** Image options with rounded corners of the given radius in pixels. */
	public static DisplayImageOptions getOptions(int radius) {
		// Both caches are on, so a repeated URL is served from memory or disk instead of being
		// fetched again.
		return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(radius)).build();
	}

	/** The date (yyyy-MM-dd) moved by the given number of days. */
	public static String getDateStr(String date, int days) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		try {
			// When parsing fails the calendar keeps the current time, so the result is today moved
			// by days.
			c.setTime(df.parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// days may be negative, and the calendar carries over month and year boundaries.
		c.add(Calendar.DATE, days);
		return df.format(c.getTime());
	}

	/** -1 when the first date (yyyy-MM-dd) is after the second, 1 when before, 0 when equal. */
	public static int compareDate(String date1, String date2) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date d1 = df.parse(date1);
			Date d2 = df.parse(date2);
			if (d1.after(d2)) return -1;
			if (d1.before(d2)) return 1;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Equal dates and unparseable input both end up here and return 0.
		return 0;
	}
}
