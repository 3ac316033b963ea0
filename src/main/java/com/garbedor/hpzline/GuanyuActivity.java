/*
 * Shows the app's about page, loaded from RequestFactory.Request_URL plus "html/aboutApp.html", in
 * a transparent WebView with JavaScript enabled, and closes when the back image or text is tapped.
 * The page's JavaScript alerts are confirmed at once without a dialog, and the activity stays in
 * ExitApp's list until onDestroy.
 */
package com.garbedor.hpzline;

import com.garbedor.hpzline.http.RequestFactory;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbedor.hpzline.util.ExitApp;

/**
 * 关于界面跳转
 *
 */
@SuppressLint("NewApi")
public class GuanyuActivity extends Activity {

	private WebView gyView;
	private String url;
	private ImageView gyfhImg;
	private TextView gyfhTv;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guanyu);
		gyView = (WebView) findViewById(R.id.gyWeb);
		gyfhImg = (ImageView) findViewById(R.id.gyfhImg);
		gyfhImg.setOnClickListener(new Click());
		gyfhTv = (TextView) findViewById(R.id.gyfhTv);
		gyfhTv.setOnClickListener(new Click());
		// Colour 0 is fully transparent, so the layout's background shows through the page.
		gyView.setBackgroundColor(0); 
		gyView.getSettings().setJavaScriptEnabled(true);
		url = RequestFactory.Request_URL + "html/aboutApp.html";
		gyView.loadUrl(url);
		System.out.println("weburl ============" + url);
		ExitApp.getInstance().addActivity(this);
		
		// Setting a WebViewClient keeps link navigation inside this WebView instead of opening a
		// browser; each override only calls the default, so the WebView loads every link itself.
		gyView.setWebViewClient(new WebViewClient() {
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return super.shouldOverrideUrlLoading(view, url);
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
				
			
		});
		// 自动确认JS的alert弹窗
		gyView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {
				// Confirming the result and returning true marks the alert as handled, so no
				// dialog appears and the page's script goes on running.
				result.confirm();
				return true;
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ExitApp.getInstance().removeActivity(this);
	}

	// 返回按钮点击事件
	private class Click implements View.OnClickListener {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.gyfhImg:
				finish();
				break;
			case R.id.gyfhTv:
				finish();
				break;
			}
		}
	}
}
