/*
 * Robolectric tests of SettingsApp's summaries and enabling. Values are stored before the activity
 * is built, so onCreate shows them. Changes go straight into each preference's change listener
 * instead of through its dialog.
 */
package oko.tm.mayak2;

import static org.junit.Assert.*;

import android.preference.Preference;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsAppTest {
	SettingsApp settings;

	@Before
	public void open() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("interval", "5").putString("dist_prev_cur_low_speed", "100")
				.putString("password", "secret").putString("provider", "2").commit();
		settings = Robolectric.buildActivity(SettingsApp.class).setup().get();
	}

	String summary(String key) {
		return settings.findPreference(key).getSummary().toString();
	}

	/** As the preference's dialog does: its change listener gets the new value. */
	void change(String key, String value) {
		Preference preference = settings.findPreference(key);
		// The listener must return true, accepting the value. Summary and enabling are then read
		// back from the same Preference.
		assertTrue(preference.getOnPreferenceChangeListener().onPreferenceChange(preference, value));
	}

	boolean enabled(String key) {
		return settings.findPreference(key).isEnabled();
	}

	@Test
	public void summariesAtStart() {
		assertEquals("5 хвилин", summary("interval"));
		assertEquals("100 м", summary("dist_prev_cur_low_speed"));
		assertEquals("****", summary("password"));
		assertEquals("Мережа", summary("provider"));
		assertEquals("Стеження", summary("profile_track"));
		// No profile_track is stored, and that profile leaves both the beacon interval and the
		// expert screen disabled.
		assertFalse(enabled("interval_mayak"));
		assertFalse(enabled("expert_profile_screen"));
	}

	@Test
	public void changes() {
		// Profile 2 enables only interval_mayak and profile 3 only the expert screen, so each
		// change also disables the other.
		change("profile_track", "2");
		assertEquals("Маяк", summary("profile_track"));
		assertTrue(enabled("interval_mayak"));
		assertFalse(enabled("expert_profile_screen"));

		change("profile_track", "3");
		assertEquals("Експерт", summary("profile_track"));
		assertFalse(enabled("interval_mayak"));
		assertTrue(enabled("expert_profile_screen"));

		// Cleared first, so the assertion shows that the azimuth change itself set the restart
		// flag.
		MainActivity.reset_connection = false;
		change("azimut_prev_cur_high_speed", "45");
		assertEquals("45 градусів", summary("azimut_prev_cur_high_speed"));
		assertTrue(MainActivity.reset_connection);
	}
}
