/*
 * Starts the TCP_client service from a new thread when this receiver gets a broadcast and the
 * default preference "service" is 1. get_service reads the same preference with the same default
 * of 0.
 */
package oko.tm.mayak2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class OnBootReceiver extends BroadcastReceiver {
	SharedPreferences mSettings;
	static Context mContext;
	
	@Override
	 public void onReceive(Context context, Intent intent) {
		
	
		// Kept static because the worker thread reads it.
		mContext = context;
		
		try {
			mSettings =  PreferenceManager.getDefaultSharedPreferences(mContext);
			// A missing key counts as 0, so nothing starts until the setting has been saved as 1.
			if (mSettings.getInt("service", 0) == 1) {
				new Thread(new Runnable() {
		            public void run() {			
		            	try {	            		
		   		     		Intent myIntent = new Intent(mContext, TCP_client.class);
		   		     		mContext.startService(myIntent);
		            	} catch (Exception e) { e.printStackTrace(); }
					}
		          }).start();			
			}
		} catch (Exception e) { e.printStackTrace(); }
	 }
	
	 /**
	  * Reads the default preferences of the given context.
	  */
	 private static SharedPreferences getPrefs(Context context) {
	        return PreferenceManager.getDefaultSharedPreferences(context);
	 }
		
	 public static int get_service(Context context) {
	        return getPrefs(context).getInt("service", 0);
	 }    
}
