/*
 * Robolectric tests of MapsActivity. They build the activity, take its GoogleMap from the
 * fragment, feed fixes through ClientThread.onLocationChanged, and read markers, circles,
 * polylines and the camera back from the map's lists. Other tests cover the info window, message
 * playback and the hex helpers.
 */
package oko.tm.mayak2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.text.SimpleDateFormat;
import java.util.function.Supplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class MapsActivityTest {
	MapsActivity activity;

	@Before
	public void noFix() {
		ClientThread.cur_lat = 0.0;
		ClientThread.cur_lon = 0.0;
		ClientThread.mCurrentLocation = null;
	}

	GoogleMap open() {
		activity = Robolectric.buildActivity(MapsActivity.class).setup().get();
		return mapOf(activity);
	}

	/** The map that the activity's fragment handed it. */
	static GoogleMap mapOf(MapsActivity activity) {
		// getMapAsync only posts the callback to the main Looper. Idling that Looper runs it, so
		// map[0] is set before it is returned.
		GoogleMap[] map = new GoogleMap[1];
		((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
		shadowOf(Looper.getMainLooper()).idle();
		return map[0];
	}

	static Location location(String provider, double lat, double lon) {
		Location location = new Location(provider);
		location.setLatitude(lat);
		location.setLongitude(lon);
		location.setTime(1700000000000L);
		location.setSpeed(10);
		location.setBearing(90);
		location.setAccuracy(25);
		return location;
	}

	/** The fix as ClientThread stores it. */
	static void fix(double lat, double lon) {
		// The thread is never started, so onLocationChanged runs on the test thread: it sets the
		// statics and sends the local broadcast.
		new ClientThread(RuntimeEnvironment.getApplication()).onLocationChanged(location("gps", lat, lon));
	}

	/**
	 * Polls every 10 ms, 500 times (about 5 seconds), until the supplier gives a non-null value.
	 */
	static <T> T await(Supplier<T> poll) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			T value = poll.get();
			if (value != null) return value;
			Thread.sleep(10);
		}
		throw new AssertionError("timed out");
	}

	static void assertAt(double lat, double lon, LatLng at) {
		assertEquals(lat, at.latitude, 0);
		assertEquals(lon, at.longitude, 0);
	}

	@Test
	public void officeWithoutFix() {
		GoogleMap map = open();
		assertEquals(1, map.markers.size());
		assertEquals("Офис Зенит", map.markers.get(0).getTitle());
		assertAt(50.4539, 30.4290, map.markers.get(0).getPosition());
		assertAt(50.4539, 30.4290, map.getCameraPosition().target);
		assertEquals(15f, map.getCameraPosition().zoom, 0);
		assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.getMapType());
		assertTrue(map.isTrafficEnabled() && map.isBuildingsEnabled() && map.getUiSettings().isZoomControlsEnabled());
	}

	@Test
	public void fixAtStartup() {
		fix(50.1, 30.2);
		GoogleMap map = open();
		assertEquals(2, map.markers.size());
		Marker red = map.markers.get(1);
		assertAt(50.1, 30.2, red.getPosition());
		assertEquals(BitmapDescriptorFactory.HUE_RED, red.getIcon().hue, 0);
		assertEquals("Час: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(1700000000000L), red.getTitle());
		// Speed 10 m/s is shown as 36.0 km/h (10 × 3.6). Bearing 90 is printed without decimals,
		// and accuracy 25 as 25.0.
		assertEquals("Швидкість, км/год: 36.0\nНапрямок, градуси: 90\nТочність, м: 25.0\n", red.getSnippet());
		assertEquals(1, map.circles.size());
		assertEquals(25, map.circles.get(0).getRadius(), 0);
		assertAt(50.1, 30.2, map.getCameraPosition().target);

		// getInfoWindow returns null, so the map keeps its default frame and only getInfoContents
		// supplies the title and snippet views.
		assertNull(map.getInfoWindowAdapter().getInfoWindow(red));
		ViewGroup info = (ViewGroup) map.getInfoWindowAdapter().getInfoContents(red);
		assertEquals(red.getTitle(), ((TextView) info.getChildAt(0)).getText().toString());
		assertEquals(red.getSnippet(), ((TextView) info.getChildAt(1)).getText().toString());
	}

	@Test
	public void liveFixesDrawTheTrack() {
		fix(50.1, 30.2);
		GoogleMap map = open();
		// The broadcast is handled on the main Looper, hence the idle. It adds a green marker and
		// a segment from the previous point.
		fix(50.2, 30.3);
		shadowOf(Looper.getMainLooper()).idle();
		assertGreenAt(map, 50.2, 30.3);
		assertEquals(1, map.polylines.size());
		assertAt(50.1, 30.2, map.polylines.get(0).getPoints().get(0));
		assertAt(50.2, 30.3, map.polylines.get(0).getPoints().get(1));

		fix(50.3, 30.4);
		shadowOf(Looper.getMainLooper()).idle();
		assertGreenAt(map, 50.3, 30.4);
		assertEquals(2, map.polylines.size());
		assertAt(50.2, 30.3, map.polylines.get(1).getPoints().get(0));

		// A type "2" broadcast must not count as a fix: the changed cur_lat is ignored, and
		// neither the green marker nor the polyline count moves.
		ClientThread.cur_lat = 50.4;
		LocalBroadcastManager.getInstance(activity).sendBroadcast(
				new Intent("oko.tm.mayak2.servicebackbroadcast").putExtra("type", "2"));
		shadowOf(Looper.getMainLooper()).idle();
		assertGreenAt(map, 50.3, 30.4);
		assertEquals(2, map.polylines.size());
	}

	static void assertGreenAt(GoogleMap map, double lat, double lon) {
		Marker green = null;
		for (Marker marker : map.markers) {
			if (marker.getIcon().hue == BitmapDescriptorFactory.HUE_GREEN) {
				// Fails on a second green marker, so the previous current marker must be gone once
				// a new fix arrives.
				assertNull(green);
				green = marker;
			}
		}
		assertAt(lat, lon, green.getPosition());
		assertEquals(1, map.circles.size());
		assertAt(lat, lon, map.circles.get(0).getCenter());
		assertAt(lat, lon, map.getCameraPosition().target);
	}

	@Test
	public void playMessage() throws InterruptedException {
		open();
		MediaPlayer[] player = new MediaPlayer[1];
		// A duration of 300 ms and no preparation delay let the player prepare and start. The
		// create listener captures the player that Play_Message makes.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
		ShadowMediaPlayer.setCreateListener((created, shadow) -> player[0] = created);
		activity.Play_Message();
		await(() -> player[0] != null && shadowOf(player[0]).getState() == ShadowMediaPlayer.State.STARTED ? true : null);
	}

	@Test
	public void hexHelpers() {
		// Either case is accepted: 1f = 16 + 15 = 31, and C8 = 12 × 16 + 8 = 200.
		assertEquals(31, MapsActivity.hex2decimal("1f"));
		assertEquals(200, MapsActivity.hex2decimal("C8"));
		// hexToBin drops leading zeros (0F gives 1111), and Bin_8bits pads with zeros on the left
		// to eight digits.
		assertEquals("1111", MapsActivity.hexToBin("0F"));
		assertEquals("10101011", MapsActivity.hexToBin("ab"));
		assertEquals("00000101", MapsActivity.Bin_8bits("101"));
		assertEquals("10101011", MapsActivity.Bin_8bits("10101011"));
	}
}
