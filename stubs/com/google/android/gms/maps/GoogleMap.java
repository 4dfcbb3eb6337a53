/* Stand-in for the Google Maps Android API, which no registry here serves: bookkeeping only, no drawing. */
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
	public static final int MAP_TYPE_NONE = 0;
	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_SATELLITE = 2;
	public static final int MAP_TYPE_TERRAIN = 3;
	public static final int MAP_TYPE_HYBRID = 4;

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);
		View getInfoContents(Marker marker);
	}

	public interface CancelableCallback {
		void onFinish();
		void onCancel();
	}

	/** What the map shows now, in the order it was added; remove() takes an item out. */
	public final List<Marker> markers = new ArrayList<>();
	public final List<Circle> circles = new ArrayList<>();
	public final List<PolylineOptions> polylines = new ArrayList<>();

	private CameraPosition mCamera = new CameraPosition(new LatLng(0, 0), 0, 0, 0);
	private int mMapType = MAP_TYPE_NORMAL;
	private boolean mTraffic, mBuildings;
	private final UiSettings mUiSettings = new UiSettings();
	private InfoWindowAdapter mInfoWindowAdapter;

	public Marker addMarker(MarkerOptions options) { return new Marker(markers, options); }
	public Circle addCircle(CircleOptions options) { return new Circle(circles, options); }
	/**
	 * Returns nothing in this stub and only keeps the options in polylines, unlike the real
	 * GoogleMap.addPolyline, which returns a Polyline.
	 */
	public void addPolyline(PolylineOptions options) { polylines.add(options); }

	public void moveCamera(CameraUpdate update) { mCamera = update.applyTo(mCamera); }

	/** Nothing is drawn, so the animation ends at once. */
	public void animateCamera(CameraUpdate update, CancelableCallback callback) {
		moveCamera(update);
		if (callback != null) callback.onFinish();
	}

	public CameraPosition getCameraPosition() { return mCamera; }
	public void setMapType(int type) { mMapType = type; }
	public int getMapType() { return mMapType; }
	public void setTrafficEnabled(boolean enabled) { mTraffic = enabled; }
	public boolean isTrafficEnabled() { return mTraffic; }
	public void setBuildingsEnabled(boolean enabled) { mBuildings = enabled; }
	public boolean isBuildingsEnabled() { return mBuildings; }
	public UiSettings getUiSettings() { return mUiSettings; }
	public void setInfoWindowAdapter(InfoWindowAdapter adapter) { mInfoWindowAdapter = adapter; }
	public InfoWindowAdapter getInfoWindowAdapter() { return mInfoWindowAdapter; }
}
