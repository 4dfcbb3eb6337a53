/* Stand-in for the Google Maps Android API, which no registry here serves: bookkeeping only, no drawing. */
package com.google.android.gms.maps.model;

public final class CircleOptions {
	LatLng mCenter;
	double mRadius;
	int mFillColor, mStrokeColor;
	float mStrokeWidth;

	public CircleOptions center(LatLng center) { mCenter = center; return this; }
	public CircleOptions radius(double radius) { mRadius = radius; return this; }
	public CircleOptions fillColor(int color) { mFillColor = color; return this; }
	public CircleOptions strokeColor(int color) { mStrokeColor = color; return this; }
	public CircleOptions strokeWidth(float width) { mStrokeWidth = width; return this; }
}
