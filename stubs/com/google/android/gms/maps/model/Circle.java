/* Stand-in for the Google Maps Android API, which no registry here serves: bookkeeping only, no drawing. */
package com.google.android.gms.maps.model;

import java.util.List;

public final class Circle {
	private final List<Circle> mMap;
	private final CircleOptions mOptions;

	/** Made by GoogleMap.addCircle: the circle stays in the map's list until remove(). */
	public Circle(List<Circle> map, CircleOptions options) {
		mMap = map;
		mOptions = options;
		map.add(this);
	}

	public LatLng getCenter() { return mOptions.mCenter; }
	public double getRadius() { return mOptions.mRadius; }
	public void remove() { mMap.remove(this); }
}
