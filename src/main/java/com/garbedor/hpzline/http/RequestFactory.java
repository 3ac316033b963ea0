package com.garbedor.hpzline.http;

import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class RequestFactory {
	private static AsyncHttpClient client = new AsyncHttpClient();
	public static final String Request_URL = "http://203.0.113.10/";
	
	public static void post(String url, RequestParams params,
			JsonHttpResponseHandler responseHandler) {
		client.post(Request_URL + url, params, responseHandler);
		client.setTimeout(80000);
		Log.i("TAG", Request_URL+url+"tory");
	}
}
