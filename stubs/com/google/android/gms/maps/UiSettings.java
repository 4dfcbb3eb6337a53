/* Stand-in for the Google Maps Android API, which no registry here serves: bookkeeping only, no drawing. */
package com.google.android.gms.maps;

public final class UiSettings {
	private boolean mZoomControls, mMapToolbar, mAllGestures;

	public void setZoomControlsEnabled(boolean enabled) { mZoomControls = enabled; }
	public boolean isZoomControlsEnabled() { return mZoomControls; }
	public void setMapToolbarEnabled(boolean enabled) { mMapToolbar = enabled; }
	public void setAllGesturesEnabled(boolean enabled) { mAllGestures = enabled; }
}
