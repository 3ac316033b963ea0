/*
 * Sets up process-wide state once, when the app starts and before any activity runs: the static
 * instance, xUtils, preferences and the shared image loader.
 */
package com.garbedor.hpzline.util;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.xutils.x;

public class MyApplication extends Application {

	private static MyApplication instance;

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		x.Ext.init(this);
		new PreferenceUtil(this);
		SystemHelper.imageLoader.init(ImageLoaderConfiguration.createDefault(this));
	}
}
