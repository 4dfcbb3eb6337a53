/*
 * Start screen. The tracking switch stores "service" as 1 or 0, asks for fine location and starts
 * or stops TCP_client, and two buttons open MapsActivity and SettingsApp. The static
 * reset_connection flag is set elsewhere and read in onResume, which restarts the service only
 * while the switch is on.
 */
package oko.tm.mayak2;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

/**
 * Стартовый экран: включение/выключение слежения, переход к карте и к настройкам.
 */
public class MainActivity extends Activity {
	/** Ставится в SettingsApp при изменении настроек: в onResume служба перезапускается с новыми. */
	static boolean reset_connection = false;
	Switch mTracking;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		mTracking = findViewById(R.id.tracking);
		// Set before the listener is attached, so restoring the stored state doesn't fire the
		// listener and start or stop the service again.
		mTracking.setChecked(OnBootReceiver.get_service(this) == 1);
		mTracking.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				// "service" читает OnBootReceiver при загрузке
				PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit()
						.putInt("service", isChecked ? 1 : 0).apply();
				Intent service = new Intent(MainActivity.this, TCP_client.class);
				if (isChecked) {
					requestPermissions(new String[] { Manifest.permission.ACCESS_FINE_LOCATION }, 1);
					startService(service);
				} else {
					stopService(service);
				}
			}
		});
	}

	/** Служба запущена до ответа на запрос разрешения: onResume перезапустит её. */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		reset_connection = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (reset_connection && mTracking.isChecked()) {
			Intent service = new Intent(this, TCP_client.class);
			stopService(service);
			startService(service);
		}
		// Cleared even when the switch is off, so a pending restart is dropped rather than carried
		// to a later resume.
		reset_connection = false;
	}

	public void onMapClick(View view) {
		startActivity(new Intent(this, MapsActivity.class));
	}

	public void onSettingsClick(View view) {
		startActivity(new Intent(this, SettingsApp.class));
	}
}
