/*
 * Measures and clears the app's internal and external cache directories by walking them
 * recursively, then writes the size into a TextView as B, KB or MB.
 */
package com.garbedor.hpzline.util;

import android.content.Context;
import android.os.Environment;
import android.widget.TextView;

import java.io.File;
import java.text.DecimalFormat;

/** The app's cache: its size as text, and clearing it. */
public class DataCleanManager {

	/** The app's folder on external storage, ending with a separator. */
	public static String path = Environment.getExternalStorageDirectory().getPath() + "/hpzline/";

	/** Writes the size of the internal and external caches into tv. */
	public static void getTotalCacheSize(Context context, TextView tv) throws Exception {
		// A null external cache directory counts as zero bytes.
		long size = folderSize(context.getCacheDir()) + folderSize(context.getExternalCacheDir());
		tv.setText(formatSize(size));
	}

	/** Deletes both caches' contents, then shows the new size in tv. */
	public static void clearAllCache(Context context, TextView tv) throws Exception {
		deleteContents(context.getCacheDir());
		deleteContents(context.getExternalCacheDir());
		getTotalCacheSize(context, tv);
	}

	private static long folderSize(File dir) {
		long size = 0;
		File[] files = dir == null ? null : dir.listFiles();
		if (files != null) {
			// Subdirectories are summed recursively. Only file lengths count toward the total.
			for (File f : files) size += f.isDirectory() ? folderSize(f) : f.length();
		}
		return size;
	}

	private static void deleteContents(File dir) {
		File[] files = dir == null ? null : dir.listFiles();
		if (files != null) {
			for (File f : files) {
				// A directory's children are deleted before the directory itself, since
				// File.delete fails on a non-empty directory. The two cache roots themselves are
				// kept.
				if (f.isDirectory()) deleteContents(f);
				f.delete();
			}
		}
	}

	private static String formatSize(long size) {
		DecimalFormat df = new DecimalFormat("0.00");
		// For example, 500 gives "500B", 1536 gives "1.50KB" and 3145728 gives "3.00MB".
		if (size < 1024) return size + "B";
		if (size < 1024 * 1024) return df.format(size / 1024.0) + "KB";
		return df.format(size / 1024.0 / 1024.0) + "MB";
	}
}
