/*
 * Robolectric tests of the tracking path. A boot broadcast starts TCP_client only when "service"
 * is 1, its ClientThread subscribes to the provider chosen in settings, and a simulated fix
 * reaches the ClientThread statics and an open map as a green marker. ClientThread loops on a real
 * thread, so flush waits for it around each fix.
 */
package oko.tm.mayak2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
public class TrackingTest {
	Application app = RuntimeEnvironment.getApplication();
	ShadowLocationManager locations = shadowOf(app.getSystemService(LocationManager.class));

	@Before
	public void noFix() {
		ClientThread.cur_lat = 0.0;
		ClientThread.cur_lon = 0.0;
	}

	/** Waits until ClientThread's Looper has handled all that was posted to it. */
	static void flush(TCP_client service) throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		// The posted runnable runs only after everything queued before it, and after
		// onLooperPrepared. The first flush therefore also ensures the location listener is
		// registered before simulateLocation.
		new Handler(service.mClientThread.getLooper()).post(done::countDown);
		assertTrue(done.await(5, TimeUnit.SECONDS));
	}

	void boot() {
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void bootStartsTrackingThatReachesTheMap() throws InterruptedException {
		boot();
		// With no "service" stored, the boot broadcast starts nothing.
		assertNull(shadowOf(app).getNextStartedService());

		PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("service", 1).commit();
		boot();
		Intent started = MapsActivityTest.await(shadowOf(app)::getNextStartedService);
		assertEquals(TCP_client.class.getName(), started.getComponent().getClassName());
		// Robolectric only records the start intent, so the test builds the service from it and
		// runs onCreate and onStartCommand itself.
		ServiceController<TCP_client> controller = Robolectric.buildService(TCP_client.class, started).create().startCommand(0, 1);
		GoogleMap map = MapsActivityTest.mapOf(Robolectric.buildActivity(MapsActivity.class).setup().get());

		flush(controller.get());
		// The fix is handled on ClientThread's Looper. The next flush waits for onLocationChanged,
		// and idling the main Looper then delivers its broadcast to the map.
		locations.simulateLocation(MapsActivityTest.location(LocationManager.GPS_PROVIDER, 50.1, 30.2));
		flush(controller.get());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(50.1, ClientThread.cur_lat, 0);
		Marker green = map.markers.get(map.markers.size() - 1);
		assertEquals(BitmapDescriptorFactory.HUE_GREEN, green.getIcon().hue, 0);
		MapsActivityTest.assertAt(50.1, 30.2, green.getPosition());
		controller.destroy();
	}

	@Test
	public void networkProviderSetting() throws InterruptedException {
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("provider", "2").commit();
		ServiceController<TCP_client> controller = Robolectric.buildService(TCP_client.class).create().startCommand(0, 1);
		flush(controller.get());
		locations.simulateLocation(MapsActivityTest.location(LocationManager.NETWORK_PROVIDER, 50.1, 30.2));
		// Only the network provider is subscribed, so this GPS fix is not received and cur_lat
		// stays 50.1.
		locations.simulateLocation(MapsActivityTest.location(LocationManager.GPS_PROVIDER, 50.5, 30.5));
		flush(controller.get());
		assertEquals(50.1, ClientThread.cur_lat, 0);

		controller.destroy();
		// destroy quits the Looper. join waits for the thread to end, and the empty listener list
		// shows that removeUpdates ran.
		controller.get().mClientThread.join(5000);
		assertFalse(controller.get().mClientThread.isAlive());
		assertTrue(locations.getLocationUpdateListeners().isEmpty());
	}
}
