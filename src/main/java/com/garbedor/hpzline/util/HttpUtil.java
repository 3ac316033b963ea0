/*
 * Two small helpers: one reads a whole stream into UTF-8 text, and the other shows a toast from
 * any thread.
 */
package com.garbedor.hpzline.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class HttpUtil {

	/** The whole stream as UTF-8 text. */
	public static String getString(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		// Copies in 4096-byte chunks until read returns -1, so an empty stream gives an empty
		// string.
		for (int n; (n = in.read(b)) != -1;) buf.write(b, 0, n);
		// The caller's stream is closed here once it has been read to the end.
		in.close();
		return buf.toString("UTF-8");
	}

	/** Shows the message from any thread: the toast is posted to the main looper. */
	public static void showToast(final String msg, final Context context) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
