/*
 * Holds at most one ClientThread per service instance: repeated start commands reuse it,
 * START_STICKY asks the system to recreate the service after it is killed, and onDestroy quits the
 * thread.
 */
package oko.tm.mayak2;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Служба слежения: при запуске стартует один ClientThread, при остановке останавливает его.
 */
public class TCP_client extends Service {
	ClientThread mClientThread;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (mClientThread == null) {
			mClientThread = new ClientThread(this);
			mClientThread.start();
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mClientThread != null) { mClientThread.quit(); }
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
