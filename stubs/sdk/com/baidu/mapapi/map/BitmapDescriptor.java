/* Stand-in for the Baidu map SDK, a map renderer that is not served: only the members this app calls. */
package com.baidu.mapapi.map;

/** An icon: the drawable resource it is made from. */
public final class BitmapDescriptor {
	final int resId;

	BitmapDescriptor(int resId) {
		this.resId = resId;
	}
}
