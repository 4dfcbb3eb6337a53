/* Stand-in for the Google Maps Android API, which no registry here serves: bookkeeping only, no drawing. */
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {
	private final List<Marker> mMap;
	private final MarkerOptions mOptions;
	private String mSnippet;

	/** Made by GoogleMap.addMarker: the marker stays in the map's list until remove(). */
	public Marker(List<Marker> map, MarkerOptions options) {
		mMap = map;
		mOptions = options;
		map.add(this);
	}

	public LatLng getPosition() { return mOptions.mPosition; }
	public BitmapDescriptor getIcon() { return mOptions.mIcon; }
	public String getTitle() { return mOptions.mTitle; }
	public void setTitle(String title) { mOptions.mTitle = title; }
	public String getSnippet() { return mSnippet; }
	public void setSnippet(String snippet) { mSnippet = snippet; }
	public void remove() { mMap.remove(this); }
}
