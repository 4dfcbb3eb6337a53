/* Stand-in for the Google Maps Android API, which no registry here serves: bookkeeping only, no drawing. */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
	void onMapReady(GoogleMap googleMap);
}
