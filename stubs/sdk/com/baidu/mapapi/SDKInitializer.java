/* Stand-in for the Baidu map SDK, a map renderer that is not served: only the members this app calls. */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	/**
	 * Does nothing here; the Baidu SDK initializes its map engine at this call.
	 */
	public static void initialize(Context context) {
	}
}
