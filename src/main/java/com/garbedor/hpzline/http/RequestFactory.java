/*
 * Sends POST requests through one shared AsyncHttpClient, putting a base address in front of each
 * path; the base is read once, when the class is first initialised.
 */
package com.garbedor.hpzline.http;

import android.util.Log;

import com.garbedor.hpzline.util.GetDataFromPro;
import java.io.IOException;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class RequestFactory {
	private static AsyncHttpClient client = new AsyncHttpClient();
	public static final String Request_URL = readBase();

	/** The server address is a setting: Request_URL in /hpzline.properties on the class path. */
	private static String readBase() {
		try {
			GetDataFromPro pro = GetDataFromPro.getInstance();
			pro.initPro("/hpzline.properties");
			return pro.getData("Request_URL");
		} catch (IOException e) {
			// A missing or unreadable settings file becomes an unchecked error here, so
			// initialising the class fails.
			throw new IllegalStateException(e);
		}
	}
	
	public static void post(String url, RequestParams params,
			JsonHttpResponseHandler responseHandler) {
		// The timeout is 80000 ms (80 seconds), and it is set again on every call on the client
		// that all requests share.
		client.setTimeout(80000);
		// The call returns at once and the response arrives later through responseHandler. No
		// separator is added between the two parts, so the base or url must supply the slash.
		client.post(Request_URL + url, params, responseHandler);
		Log.i("TAG", Request_URL+url+"tory");
	}
}
