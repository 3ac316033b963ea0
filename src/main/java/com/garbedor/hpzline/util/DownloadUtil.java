/*
 * Downloads a URL into a given file through xUtils, reporting the outcome to a MyCallBack.
 */
package com.garbedor.hpzline.util;

import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;

public class DownloadUtil {

	/** Downloads url to savePath, then calls back on the main thread. */
	public static void downloadFile(String url, String savePath, MyCallBack<File> callBack) {
		RequestParams params = new RequestParams(url);
		params.setSaveFilePath(savePath);
		// Keeps the exact savePath, so callers can find the file there.
		params.setAutoRename(false);
		x.http().get(params, callBack);
	}
}
