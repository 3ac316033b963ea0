/*
 * Adapts the async HTTP client's callback interface so that a request only has to supply success
 * and error handlers. The client drives it: sendResponseMessage reads the whole body, screens out
 * error bodies and passes the parsed JSON on. sendFailureMessage shows a network toast, and
 * sendFinishMessage closes the optional progress dialog. The other callbacks do nothing, and the
 * URI and header getters return null.
 */
package com.garbedor.hpzline.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.loopj.android.http.ResponseHandlerInterface;
import com.garbedor.hpzline.LoginActivity;

import java.io.IOException;
import java.net.URI;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.json.JSONObject;

public abstract class HttpResponseHandler implements ResponseHandlerInterface {
	private ProgressDialog proDialog;

	private Context context;

	public HttpResponseHandler(Context context,ProgressDialog proDialog) {
		this.context = context;
		this.proDialog = proDialog;
	}

	@Override
	public void sendStartMessage() {
		// DO nothing
	}

	@Override
	public void sendFinishMessage() {
		if (proDialog != null) {
			proDialog.dismiss();
		}
	}

	@Override
	public void sendProgressMessage(int bytesWritten, int bytesTotal) {
		// DO nothing
	}

	@Override
	public void sendSuccessMessage(int statusCode, Header[] headers,
			byte[] responseBody) {
		// DO nothing
	}

	@Override
	public void sendResponseMessage(HttpResponse response) throws IOException {
		String content = HttpUtil.getString(response.getEntity().getContent());
		Log.d("Http", "content:[" + content + "]");
		// Any body containing "Error" anywhere is not parsed as JSON. It shows a toast (posted to
		// the main thread, as this runs on the HTTP worker) and opens LoginActivity.
		if (content.indexOf("Error") != -1) {
			HttpUtil.showToast("加载失败，跳转到登录页面！", context);
			Intent intent = new Intent(context, LoginActivity.class);
			context.startActivity(intent);
		} else {
			try {
				JSONObject json = new JSONObject(content);
				// A missing "result" field, or one that is not a string, throws here and is only
				// logged, so neither callback runs. Any string other than "success" goes to
				// error(json).
				String result = (String) json.get("result");
				if (!"success".equals(result)) {
					error(json);
				} else {
					success(json);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.d("Http", "", e);
			}
		}
	}

	@Override
	public void sendFailureMessage(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		HttpUtil.showToast("请求服务失败,请检查网络", context);
	}
	

	@Override
	public void sendRetryMessage() {
		// DO nothing
	}

	@Override
	public URI getRequestURI() {
		return null;
	}

	@Override
	public void setRequestURI(URI requestURI) {
		// DO nothing
	}

	@Override
	public Header[] getRequestHeaders() {
		return null;
	}

	@Override
	public void setRequestHeaders(Header[] requestHeaders) {
		// DO nothing
	}

	@Override
	public void setUseSynchronousMode(boolean useSynchronousMode) {
		// DO nothing
	}

	/**
	 * Called directly from sendResponseMessage, so subclasses run on the same worker thread and
	 * must post any UI change to the main thread.
	 */
	public abstract void success(JSONObject json);

	public abstract void error(JSONObject json);

}
