/*
 * Shared static state: the back-press timestamp, the banner folder on external storage, and a
 * listing of plain file names in a folder.
 */
package com.garbedor.hpzline.util;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SystemConstant {

	/** The time of the last BACK press on a tab's screen, for press-twice-to-exit. */
	public static long onKeyDownTime = 0;

	/** Where the news banners are kept once downloaded. */
	public static final String HOME_BANNERS = Environment.getExternalStorageDirectory().getPath() + "/hpzline/banners/";

	/** The names of the files in dir; empty when there are none. */
	public static List<String> getFileList(String dir) {
		List<String> names = new ArrayList<String>();
		File[] files = new File(dir).listFiles();
		// listFiles returns null when the folder is missing or unreadable, which yields an empty
		// list; subfolders are skipped.
		if (files != null) {
			for (File f : files) {
				if (f.isFile()) names.add(f.getName());
			}
		}
		return names;
	}
}
