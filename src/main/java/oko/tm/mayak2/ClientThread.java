package oko.tm.mayak2;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.HandlerThread;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Поток слежения службы TCP_client. На своём Looper принимает координаты от провайдера из
 * настройки provider ("1" GPS, "2" сеть), хранит последнюю точку для MapsActivity и сообщает
 * о ней локальным broadcast'ом с type = "1".
 */
public class ClientThread extends HandlerThread implements LocationListener {
	static double cur_lat = 0.0;
	static double cur_lon = 0.0;
	static float cur_accuracy = 0;
	static Location mCurrentLocation;
	Context mContext;
	LocationManager mLocationManager;

	public ClientThread(Context context) {
		super("ClientThread");
		mContext = context;
		mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	@Override
	protected void onLooperPrepared() {
		String provider = PreferenceManager.getDefaultSharedPreferences(mContext).getString("provider", "1");
		try {
			mLocationManager.requestLocationUpdates(provider.equals("2") ? LocationManager.NETWORK_PROVIDER
					: LocationManager.GPS_PROVIDER, 0, 0, this, getLooper());
		} catch (SecurityException e) { e.printStackTrace(); }
	}

	/** Снимает подписку на координаты и завершает Looper потока. */
	@Override
	public boolean quit() {
		mLocationManager.removeUpdates(this);
		return super.quit();
	}

	@Override
	public void onLocationChanged(Location location) {
		// mCurrentLocation first: MapsActivity reads it once cur_lat/cur_lon are not 0.0
		mCurrentLocation = location;
		cur_lat = location.getLatitude();
		cur_lon = location.getLongitude();
		cur_accuracy = location.getAccuracy();
		Intent intent = new Intent("oko.tm.mayak2.servicebackbroadcast");
		intent.putExtra("type", "1");
		LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {}
	@Override
	public void onProviderEnabled(String provider) {}
	@Override
	public void onProviderDisabled(String provider) {}
}
