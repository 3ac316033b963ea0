/* Stand-in for the Baidu map SDK, a map renderer that is not served: only the members this app calls. */
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;

/**
 * Places each marker as an image view on the map view, offset from the map's centre by its
 * coordinates. Tapping a marker calls the marker listener; tapping the map calls the map listener.
 */
public class BaiduMap {
	public static final int MAP_TYPE_NORMAL = 1;

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	private static final double PIXELS_PER_DEGREE = 100000;
	private final MapView view;
	private final Handler main = new Handler(Looper.getMainLooper());
	private LatLng center = new LatLng(0, 0);
	private OnMarkerClickListener markerListener;
	private View infoWindow;

	BaiduMap(MapView view) {
		this.view = view;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerListener = listener;
	}

	public void setOnMapClickListener(final OnMapClickListener listener) {
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the map centre rather than the tapped point as Baidu does, and
				// onMapPoiClick is never called.
				listener.onMapClick(center);
			}
		});
	}

	/**
	 * Ignored here, while Baidu's map switches between map types.
	 */
	public void setMapType(int type) {
	}

	public void setMapStatus(MapStatusUpdate update) {
		// Only the target is used; zoom does not affect placement, unlike Baidu's map.
		center = update.status.target;
	}

	/** Adds a marker; from any thread, its view is added on the main thread. */
	public Overlay addOverlay(OverlayOptions options) {
		MarkerOptions o = (MarkerOptions) options;
		final Marker marker = new Marker(o.position, o.icon);
		main.post(new Runnable() {
			@Override
			public void run() {
				ImageView iv = new ImageView(view.getContext());
				iv.setImageResource(marker.icon.resId);
				place(iv, marker.position);
				iv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (markerListener != null) markerListener.onMarkerClick(marker);
					}
				});
				view.addView(iv);
			}
		});
		return marker;
	}

	public void showInfoWindow(InfoWindow window) {
		hideInfoWindow();
		infoWindow = window.view;
		place(infoWindow, window.position);
		infoWindow.setTranslationY(infoWindow.getTranslationY() + window.yOffset);
		view.addView(infoWindow);
	}

	public void hideInfoWindow() {
		if (infoWindow != null) view.removeView(infoWindow);
		infoWindow = null;
	}

	private void place(View v, LatLng p) {
		v.setTranslationX((float) ((p.longitude - center.longitude) * PIXELS_PER_DEGREE));
		v.setTranslationY((float) ((center.latitude - p.latitude) * PIXELS_PER_DEGREE));
	}
}
