/* Stand-in for the Baidu map SDK, a map renderer that is not served: only the members this app calls. */
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {
	public static BitmapDescriptor fromResource(int resId) {
		return new BitmapDescriptor(resId);
	}
}
