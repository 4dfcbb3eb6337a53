/*
 * Robolectric tests of MainActivity. One launches it as the launcher does, then drives the switch
 * and both buttons, checking the service intents, the stored "service" value and the permission
 * request. The other checks that a pending reset_connection restarts the service on the first
 * resume.
 */
package oko.tm.mayak2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.Switch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	Application app = RuntimeEnvironment.getApplication();
	ShadowApplication shadowApp = shadowOf(app);

	/** Starts the app as the launcher does: the README's start command. */
	@Test
	public void launcher() {
		OnBootReceiver.mContext = null;
		Intent launch = app.getPackageManager().getLaunchIntentForPackage("oko.tm.mayak2");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		ShadowActivity shadowActivity = shadowOf(activity);
		Switch tracking = activity.findViewById(R.id.tracking);
		// No "service" value is stored in this test, so the switch starts off and the first click
		// turns it on.
		assertFalse(tracking.isChecked());

		// performClick toggles the Switch and runs its change listener at once, so the start, the
		// stored 1 and the permission request can all be checked right after.
		tracking.performClick();
		assertEquals(TCP_client.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());
		assertEquals(1, OnBootReceiver.get_service(app));
		assertArrayEquals(new String[] { Manifest.permission.ACCESS_FINE_LOCATION },
				shadowActivity.getLastRequestedPermission().requestedPermissions);

		tracking.performClick();
		assertEquals(TCP_client.class.getName(), shadowApp.getNextStoppedService().getComponent().getClassName());
		assertEquals(0, OnBootReceiver.get_service(app));

		activity.findViewById(R.id.map_button).performClick();
		assertEquals(MapsActivity.class.getName(), shadowActivity.getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.settings_button).performClick();
		assertEquals(SettingsApp.class.getName(), shadowActivity.getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void resumeRestartsTrackingAfterSettingsChange() {
		PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("service", 1).commit();
		// Set before the activity is built, so the onResume that setup() reaches sees the flag
		// with the switch already on. It then stops and starts TCP_client and clears the flag.
		MainActivity.reset_connection = true;
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(((Switch) activity.findViewById(R.id.tracking)).isChecked());
		assertNotNull(shadowApp.getNextStoppedService());
		assertNotNull(shadowApp.getNextStartedService());
		assertFalse(MainActivity.reset_connection);
	}
}
