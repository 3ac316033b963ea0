/* Stand-in for the Baidu map SDK, a map renderer that is not served: only the members this app calls. */
package com.baidu.mapapi.map;

public class MapStatusUpdateFactory {
	public static MapStatusUpdate newMapStatus(MapStatus status) {
		return new MapStatusUpdate(status);
	}
}
