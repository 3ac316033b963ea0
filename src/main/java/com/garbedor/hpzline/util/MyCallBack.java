/*
 * Lets callers of DownloadUtil pass an anonymous subclass that overrides only the outcomes they
 * handle, such as onSuccess.
 */
package com.garbedor.hpzline.util;

import org.xutils.common.Callback;

/** A download callback whose steps do nothing unless overridden. */
public class MyCallBack<T> implements Callback.CommonCallback<T> {

	@Override
	public void onSuccess(T result) {
	}

	@Override
	public void onError(Throwable ex, boolean isOnCallback) {
	}

	@Override
	public void onCancelled(CancelledException cex) {
	}

	@Override
	public void onFinished() {
	}
}
