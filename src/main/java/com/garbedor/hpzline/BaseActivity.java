/*
 * Base activity whose helper, on API 19 and later, clears the translucent status-bar flag on a
 * given activity's window; any exception from that work is caught and printed.
 */
package com.garbedor.hpzline;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 类描述 ：基类bass
 */
@SuppressLint("Registered")
public class BaseActivity extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int currentApiVersion = android.os.Build.VERSION.SDK_INT;
	}
	/**
	 * The annotation only quiets lint about newer APIs; the runtime SDK check below still decides
	 * whether the body runs.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public void setWindowStatusBarColor(Activity activity, int colorResId){
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Window window = activity.getWindow();
                // With FLAG_TRANSLUCENT_STATUS cleared, the status bar no longer overlays the
                // window's content.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                // android.R.id.content is the frame that holds the layout set with setContentView,
                // so child index 0 is that layout's root view.
                ViewGroup view = (ViewGroup) activity.findViewById(android.R.id.content);
                View child = view.getChildAt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
