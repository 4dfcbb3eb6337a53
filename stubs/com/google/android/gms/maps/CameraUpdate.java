/* Stand-in for the Google Maps Android API, which no registry here serves: bookkeeping only, no drawing. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

/** Either a whole camera position, or a new target that keeps zoom, tilt and bearing. */
public final class CameraUpdate {
	private final CameraPosition mPosition;
	private final LatLng mTarget;

	CameraUpdate(CameraPosition position, LatLng target) {
		mPosition = position;
		mTarget = target;
	}

	CameraPosition applyTo(CameraPosition camera) {
		return mPosition != null ? mPosition : new CameraPosition(mTarget, camera.zoom, camera.tilt, camera.bearing);
	}
}
