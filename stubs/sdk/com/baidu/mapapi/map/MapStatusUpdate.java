/* Stand-in for the Baidu map SDK, a map renderer that is not served: only the members this app calls. */
package com.baidu.mapapi.map;

public final class MapStatusUpdate {
	final MapStatus status;

	MapStatusUpdate(MapStatus status) {
		this.status = status;
	}
}
