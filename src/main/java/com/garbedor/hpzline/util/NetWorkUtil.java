/*
 * Network helpers: a blocking form POST over HttpURLConnection that puts every value into one
 * encoding, and a check for a connected active network. postForm never throws: every failure
 * becomes an empty string, and the connection is always released.
 */
package com.garbedor.hpzline.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class NetWorkUtil {

	/**
	 * Posts "k=v&k=v" as a form and returns the reply's body, or "" when the request fails.
	 * Values may come raw or already encoded; each is sent encoded once.
	 */
	public static String postForm(String url, String params) {
		HttpURLConnection conn = null;
		try {
			StringBuilder body = new StringBuilder();
			for (String pair : params.split("&")) {
				// Empty pieces, such as the one in "a=1&&b=2" or after a trailing '&', are
				// dropped.
				if (pair.length() == 0) continue;
				int eq = pair.indexOf('=');
				String key = eq < 0 ? pair : pair.substring(0, eq);
				// A pair without '=' is sent as key= with an empty value.
				String value = eq < 0 ? "" : pair.substring(eq + 1);
				try {
					// Decoding first means each value is encoded exactly once: "a%20b" and "a b"
					// both go out as "a+b".
					value = URLDecoder.decode(value, "UTF-8");
				} catch (IllegalArgumentException e) {
					// a raw value with a lone '%' is sent as it is
				}
				if (body.length() > 0) body.append('&');
				body.append(URLEncoder.encode(key, "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// For codes of 400 and above the error stream is read, so the server's error body
			// comes back as the result instead of an exception.
			InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
			return in == null ? "" : HttpUtil.getString(in);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} finally {
			if (conn != null) conn.disconnect();
		}
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) return false;
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
