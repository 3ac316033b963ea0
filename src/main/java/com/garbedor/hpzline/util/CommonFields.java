/*
 * Keeps one shared instance. It loads the properties file once, on first use, and joins stored
 * paths onto the server address. It also offers dp/pixel conversions and time helpers.
 */
package com.garbedor.hpzline.util;

import android.content.Context;

import com.garbedor.hpzline.http.RequestFactory;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The server's addresses by key, read from /hpzline.properties, and small conversions the
 * screens share.
 */
public class CommonFields {

	private static CommonFields commonFields;
	private Context context;
	private GetDataFromPro pro;

	private CommonFields(Context context) {
		// The application context is kept so the static instance does not hold the first caller's
		// activity.
		this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
		try {
			pro = GetDataFromPro.getInstance();
		} catch (IOException e) {
			// A failure to load the properties is rethrown unchecked, so getInstance fails and no
			// instance is stored.
			throw new IllegalStateException(e);
		}
		pro.initPro("/hpzline.properties");
	}

	public static CommonFields getInstance(Context context) {
		// Only the first caller's context is used. Later contexts are ignored.
		if (commonFields == null) {
			commonFields = new CommonFields(context);
		}
		return commonFields;
	}

	/** The server address plus the path stored under key. */
	public String getURL(String key) {
		return RequestFactory.Request_URL + pro.getData(key);
	}

	public int dip2px(float dpValue) {
		return StringUtil.dip2px(context, dpValue);
	}

	public int px2dip(float pxValue) {
		return StringUtil.px2dip(context, pxValue);
	}

	/** Milliseconds in the given number of days. */
	public static long getMs(int days) {
		// 24L makes the product a long. getMs(30) is 2,592,000,000, which would overflow an int.
		return days * 24L * 60 * 60 * 1000;
	}

	/** Epoch milliseconds as yyyy-MM-dd HH:mm:ss. */
	public static String stampToDate(String millis) {
		// parseLong throws NumberFormatException for text that is not a whole number. The date is
		// formatted in the device's default time zone.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(Long.parseLong(millis)));
	}
}
