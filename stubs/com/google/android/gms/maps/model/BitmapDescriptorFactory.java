/* Stand-in for the Google Maps Android API, which no registry here serves: bookkeeping only, no drawing. */
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {
	public static final float HUE_RED = 0.0f;
	public static final float HUE_GREEN = 120.0f;

	public static BitmapDescriptor fromResource(int resourceId) { return new BitmapDescriptor(resourceId, Float.NaN); }
	public static BitmapDescriptor defaultMarker(float hue) { return new BitmapDescriptor(0, hue); }
}
