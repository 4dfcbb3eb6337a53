/*
 * Shows a Google map with a fixed office marker and tracks a position held in ClientThread's
 * static fields. onCreate registers a local broadcast receiver and requests the map. onMapReady
 * draws the office marker and sets up the camera; if a position is already known, it also adds a
 * red start marker and an accuracy circle. Each broadcast of type "1" then calls Plot_Data, which
 * replaces the green current marker and circle and adds a red segment from the previous point kept
 * in prev_lat, prev_lon and isPrev. The remaining helpers turn hexadecimal text into integers or
 * 8-digit binary strings and decode a one-byte signed reading.
 */
package oko.tm.mayak2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.InfoWindowAdapter;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class MapsActivity extends FragmentActivity implements OnMapReadyCallback {

	private GoogleMap mMap; 
    private static final String TAG = "myLogs";
    /**
     * Indexed by curMapTypeIndex; the start value 1 selects MAP_TYPE_NORMAL.
     */
    private final int[] MAP_TYPES = { GoogleMap.MAP_TYPE_SATELLITE, 
    		GoogleMap.MAP_TYPE_NORMAL, 
    		GoogleMap.MAP_TYPE_HYBRID, 
    		GoogleMap.MAP_TYPE_TERRAIN,
    		GoogleMap.MAP_TYPE_NONE    		
    		};
    private int curMapTypeIndex = 1;
  	Context mContext;
  	BroadcastReceiver br_tcp;
	/**
	 * Green marker and accuracy circle for the latest position, which Plot_Data removes and
	 * recreates on every update. currentCircle can also hold the circle drawn in onMapReady, so
	 * the first update removes that circle as well.
	 */
	Marker currentMarker;
	Circle currentCircle;
	/**
	 * Last plotted coordinates. Plot_Data draws a segment from them only once isPrev is true.
	 */
	double prev_lat;
	double prev_lon;
	boolean isPrev = false;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
    	
    	
		mContext = this;
		//-- for tcp server
		br_tcp = new BroadcastReceiver() {			
			public void onReceive(Context context, Intent intent) {
				
				String type = intent.getStringExtra("type");
				String data = intent.getStringExtra("data");
				
				Log.d(TAG, "onReceive: type = " + type + 
						", data = " + data);
				
				if ("1".equals(type)) {
					// Plot_Data reads the position, time, speed, bearing and accuracy from
					// ClientThread's static fields.
					Plot_Data("","120.5","12","9");
				}
			}
		};
		IntentFilter intFilt = new IntentFilter("oko.tm.mayak2.servicebackbroadcast");
		
    	// Matched by the unregisterReceiver call in onDestroy; without it, LocalBroadcastManager
    	// would keep holding this activity through the receiver.
    	LocalBroadcastManager.getInstance(mContext).registerReceiver(br_tcp, intFilt);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // onMapReady runs later and mMap stays null until then. A broadcast that arrives first
        // makes Plot_Data throw, and its catch drops that update.
        mapFragment.getMapAsync( this );
    }
    

		@Override
	    protected void onDestroy() {
	        super.onDestroy();
	        // Unregistered in onDestroy, not onStop, so updates keep arriving while the activity
	        // is stopped but not yet destroyed.
	        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(br_tcp);
	    }
		
		@Override
		public void onStop() {
	        super.onStop();      
		}
	    
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
		// Fixed office location; its marker uses the launcher icon and is never removed.
		LatLng current_position = new LatLng(50.4539, 30.4290);
        mMap.addMarker(new MarkerOptions()
               .position(current_position)
               .title("Офис Зенит")
               .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_launcher)));
        // Both coordinates exactly 0.0 count as no position yet, so only the office is shown and
        // centred.
        if ( (ClientThread.cur_lon == 0.0) && (ClientThread.cur_lat == 0.0) ) {
        	initCamera(current_position);
        } else {
        	// Seeding prev_* and isPrev here makes the first Plot_Data draw a segment from this
        	// start point.
        	prev_lon = ClientThread.cur_lon;
        	prev_lat = ClientThread.cur_lat;        	        	
        	isPrev = true;
        	
        	current_position = new LatLng(prev_lat, prev_lon);        	
    		Marker startMarker = mMap.addMarker(new MarkerOptions().position(current_position)                                              
             .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
    		// Location.getTime() is milliseconds since the epoch and is formatted in the device's
    		// default time zone.
    		startMarker.setTitle("Час: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(ClientThread.mCurrentLocation.getTime())); // Date/time
    		// getSpeed() is in metres per second, so multiplying by 3.6 gives km/h; for example,
    		// 10 m/s shows as "36.0". Locale.ENGLISH keeps a dot as the decimal separator.
    		startMarker.setSnippet("Швидкість, км/год: " + String.format( Locale.ENGLISH,"%.1f", (ClientThread.mCurrentLocation.getSpeed()*3.6)) + "\n" +
									"Напрямок, градуси: " + String.format(Locale.ENGLISH,"%.0f", ClientThread.mCurrentLocation.getBearing()) + "\n" +		// float: градусов от направления на Север ?
									"Точність, м: " + String.format(Locale.ENGLISH,"%.1f", ClientThread.mCurrentLocation.getAccuracy()) + "\n"		// float: точность определения координат, в метрах													
    				); 
    		
    		// Returning null from getInfoWindow keeps the default frame and makes the map call
    		// getInfoContents. That method stacks a bold centred title over a grey TextView, so
    		// each newline-separated snippet line is shown. The adapter serves every marker on the
    		// map, the office marker included.
    		mMap.setInfoWindowAdapter(new InfoWindowAdapter() {
				@Override
				public View getInfoWindow(Marker marker) {
					return null;
				}
				@Override
				public View getInfoContents(Marker marker) {
					LinearLayout info = new LinearLayout(mContext);
					info.setOrientation(LinearLayout.VERTICAL);

					TextView title = new TextView(mContext);
					title.setTextColor(Color.BLACK);
					title.setGravity(Gravity.CENTER);
					title.setTypeface(null, Typeface.BOLD);
					title.setText(marker.getTitle());

					TextView snippet = new TextView(mContext);
					snippet.setTextColor(Color.GRAY);
					snippet.setText(marker.getSnippet());

					info.addView(title);
					info.addView(snippet);

					return info;
				}
			});

    		// The radius is ClientThread.cur_accuracy in metres, the fill is red at alpha 0x20 and
    		// the outline is opaque dark grey. Any exception leaves the map with no circle.
    		if (currentCircle == null){
    			try {
    				currentCircle = mMap.addCircle(new CircleOptions()
    		       .center(new LatLng(ClientThread.cur_lat, ClientThread.cur_lon))
    		       .radius(ClientThread.cur_accuracy)
    		       .fillColor(0x20ff0000)
    		       .strokeColor(0xff444444)
    		       .strokeWidth(5));
    			} catch (Exception e){}
    		}
    		    		
    		// Centres on the start point, not the office.
    		initCamera(current_position);
        }
    }
    
    /**
     * Does nothing while both coordinates are 0.0. Otherwise it replaces the green marker and
     * circle, recentres, extends the red track and stores the point as the previous one. Any
     * exception, such as mMap still being null, silently abandons the rest of the update.
     */
    private void Plot_Data(String date_time, String speed, String azimut, String sat){
    	
    	try {
    		if ( (ClientThread.cur_lon != 0.0) || (ClientThread.cur_lat != 0.0) ) {    		
	    		
	    		LatLng current_position = new LatLng(ClientThread.cur_lat, ClientThread.cur_lon);
	    		// Removing before re-adding keeps one green marker and one circle on the map. The
	    		// red start marker from onMapReady is not tracked here, so it stays.
	    		if (currentMarker != null){
	    			currentMarker.remove();
	    			currentMarker = null;
	    		}
	    		if (currentCircle != null){
	    			currentCircle.remove();
	    			currentCircle = null;
	    		}
	    		if (currentMarker == null){
	    			if (isPrev) { 
	    			}
	    			currentMarker = mMap.addMarker(new MarkerOptions().position(current_position)                                              
	    	              .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN)));
	    			currentMarker.setTitle("Час: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(ClientThread.mCurrentLocation.getTime())); // Date/time
	    			currentMarker.setSnippet("Швидкість, км/год: " + String.format( Locale.ENGLISH,"%.1f", (ClientThread.mCurrentLocation.getSpeed()*3.6)) + "\n" +
											"Напрямок, градуси: " + String.format(Locale.ENGLISH,"%.0f", ClientThread.mCurrentLocation.getBearing()) + "\n" +		//float: градусов от направления на Север ?
											"Точність, м: " +  String.format(Locale.ENGLISH,"%.1f", ClientThread.mCurrentLocation.getAccuracy()) + "\n"		// float: точность определения координат, в метрах												
	    				); 
	    			// Set again on each update with the same layout as in onMapReady; the latest
	    			// adapter serves every marker.
	    			mMap.setInfoWindowAdapter(new InfoWindowAdapter() {
						@Override
						public View getInfoWindow(Marker marker) {
							return null;
						}
						@Override
						public View getInfoContents(Marker marker) {
							LinearLayout info = new LinearLayout(mContext);
							info.setOrientation(LinearLayout.VERTICAL);

							TextView title = new TextView(mContext);
							title.setTextColor(Color.BLACK);
							title.setGravity(Gravity.CENTER);
							title.setTypeface(null, Typeface.BOLD);
							title.setText(marker.getTitle());

							TextView snippet = new TextView(mContext);
							snippet.setTextColor(Color.GRAY);
							snippet.setText(marker.getSnippet());

							info.addView(title);
							info.addView(snippet);

							return info;
						}
					});			    							
	    		}
	    		
	    		if (currentCircle == null){
	    			try {
	    			currentCircle = mMap.addCircle(new CircleOptions()
	    	       .center(new LatLng(ClientThread.cur_lat, ClientThread.cur_lon))
	    	       .radius(ClientThread.cur_accuracy)
	    	       .fillColor(0x20ff0000)
	    	       .strokeColor(0xff444444)
	    	       .strokeWidth(5));
	    			} catch (Exception e){}
	    		}
	    		
	    		// moveCamera jumps without animation and keeps the user's current zoom, unlike
	    		// initCamera.
	    		mMap.moveCamera(CameraUpdateFactory.newLatLng(current_position));
	    		
	    		///***** Add poliline
	    		if (isPrev) { mMap.addPolyline(new PolylineOptions()
	    		     .add(new LatLng(prev_lat, prev_lon), new LatLng(ClientThread.cur_lat, ClientThread.cur_lon))	    		     
	    		     .width(7)
	    		     .color(Color.RED)); }
	    		
			    // Updated last so that the next segment starts at this point.
			    prev_lat = ClientThread.cur_lat;
			    prev_lon = ClientThread.cur_lon;			
			    isPrev = true;
    		}
    	} catch (Exception e){}
    }
    
    
    /**
     * Animates to the target at zoom 15, facing north with no tilt, then sets the map type,
     * traffic, 3D buildings, zoom controls, toolbar and gestures. Only onMapReady calls it.
     */
    private void initCamera( LatLng location ) {

		try{
			CameraPosition position = CameraPosition.builder().target(location)
			                       .zoom(15f).bearing(0.0f).tilt(0.0f).build();
	
			mMap.animateCamera(CameraUpdateFactory.newCameraPosition(position), null);
	
			mMap.setMapType(MAP_TYPES[curMapTypeIndex]);
			mMap.setTrafficEnabled(true);
			mMap.setBuildingsEnabled(true);
			mMap.getUiSettings().setZoomControlsEnabled(true);
			mMap.getUiSettings().setMapToolbarEnabled(true);
			mMap.getUiSettings().setAllGesturesEnabled(true);
		} catch (Exception e){}

    }
    
    /**
     * Plays the message sound on a separate thread and releases the player when it ends; errors are only printed.
     */
    public void Play_Message(){
		
		
		new Thread(new Runnable() {
            public void run() {			
            	try {
		            MediaPlayer player = MediaPlayer.create(mContext, R.raw.message);
		            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
		                public void onCompletion(MediaPlayer mp) { mp.release(); }
		            });
		            player.start();
            	} catch (Exception e) { e.printStackTrace(); }
			}
          }).start();
    }
    
	/**
	 * Accumulates base-16 digits from left to right, ignoring case; for example, "1f" gives
	 * 1*16+15 = 31. An empty string gives 0.
	 */
	public static int hex2decimal(String s) {
        String digits = "0123456789ABCDEF";
        s = s.toUpperCase();
        int val = 0;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            int d = digits.indexOf(c);
            val = 16*val + d;
        }
        return val;
    }

    /**
     * Leading zeros are dropped, so "0A" gives "1010"; Bin_8bits puts them back. Non-hex text
     * throws NumberFormatException.
     */
    public static String  hexToBin(String s) {
        return new BigInteger(s, 16).toString(2);
    }
   
    /**
     * Left-pads with zeros to 8 characters, so "1010" becomes "00001010". Strings of length 0 or
     * of 8 or more come back unchanged. After one pad the length is 8, so none of the later checks
     * match.
     */
    public static String Bin_8bits(String state){
    	try{
	    if(state.length()==1)
	        state="0000000"+state;
	    if(state.length()==2)
	            state="000000"+state;
	    if(state.length()==3)
	            state="00000"+state;
	    if(state.length()==4)
	            state="0000"+state;
	    if(state.length()==5)
	            state="000"+state;
	    if(state.length()==6)
	            state="00"+state;
	    if(state.length()==7)
	            state="0"+state;
    	} catch (Exception e){}
        return state;
    }
    
    /**
     * 128 gives an empty string and values above 125 become t-256; for example, 200 gives "-56".
     * Any other value is returned as written, so 25 gives "25".
     */
    private String Calc_T(int t){    	
    	String result = "";
    	try{
	    	if (t == 128){ result = ""; } else { 
	    		if ( t > 125) { result = Integer.toString((256-t)*-1); } else { result = Integer.toString(t); } }
    	} catch (Exception e) {}
    	return result;
    }
    
    /**
     * Only when the fourth character is "A" or "E" are the first two hex characters decoded
     * through Calc_T; for example, "C8xA" gives 200 and then "-56". Otherwise, or if the input is
     * shorter than four characters, the result is empty.
     */
    private String Calc_RF_T(String input){
    	String result = "";
    	try {
	    		if  ( ( input.substring(3, 4).equals("A") ) || ( input.substring(3, 4).equals("E") ) ) { 				
	    	    	result = Calc_T(hex2decimal(input.substring(0, 2)));	   	    		
	    	}
    	} catch (Exception e){}
    	return result;
    }
    
}
