/*
 * Settings screen loaded from R.xml.preferences that shows each value in its preference's summary.
 * onCreate passes every key in the two arrays to getObjPref, which fills in the starting summary
 * and attaches this activity as change listener. onPreferenceChange then rewrites the summary for
 * each new value. For "profile_track", the values "1", "2" and "3" decide whether "interval_mayak"
 * and "expert_profile_screen" can be edited. Each change that finishes without an exception also
 * sets MainActivity.reset_connection.
 */
package oko.tm.mayak2;

import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

public class SettingsApp extends PreferenceActivity implements Preference.OnPreferenceChangeListener {
	
	/**
	 * Keys handled as ListPreference. A key that is in neither array gets no summary and no
	 * listener.
	 */
	private String[] parametersListPreference= {"provider", "profile_track", "battery_send_alarm"};
	private String[] parametersEditTextPreference={ "interval", "interval_mayak", "speed_low", 
										"dist_prev_cur_low_speed", "azimut_prev_cur_low_speed", "speed_prev_cur_low_speed", 											
										"dist_prev_cur_high_speed", "azimut_prev_cur_high_speed", "speed_prev_cur_high_speed",
										"server", "port", "password", "power_button_num", "power_button_len",
										"imei", "app_access", "app_code" };
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
        addPreferencesFromResource(R.xml.preferences);
        		
        //инициализация Preference
		int i;
		for (i=0; i < parametersListPreference.length; i++) {
			getObjPref("ListPreference", parametersListPreference[i]);
		}
		// All setup shares one try, so an exception while loading stops every remaining key from
		// being set up.
		for (i=0; i < parametersEditTextPreference.length; i++) {
			getObjPref("EditTextPreference", parametersEditTextPreference[i]);
		}
        } catch (Exception e) { e.printStackTrace(); }
	}
    
    /**
	 * Происходит при изменении значения настроек пользователем
	 * @param preference - текущий объекта настроек (EditTextPreference, ListPreference и т.д.)
	 * @param newValue - введённое/выбранное значение
	 */
    @Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {		
    	
		try {		
			// Compares the exact class name, so a subclass of ListPreference takes the other
			// branch.
			if ( preference.getClass().getName().equals("android.preference.ListPreference") ) {  									// для объектов ListPreference
				ListPreference lp = (ListPreference)preference.getPreferenceManager().findPreference(preference.getKey());
				
				// Assumes list values run "1" to "n" in entry order, so value "2" shows
				// entries[1]. A non-numeric value throws before reset_connection is set, yet the
				// method still returns true.
				preference.setSummary(lp.getEntries()[Integer.parseInt(newValue.toString())-1]);
								
				//---- !! --- особое поведение: режим ведения трека ------------------------------------------------
				//дополнительно блокируем для редактирования параметр interval_mayak 
				//для предопределённых режимов в зависимости от выбранного значения
				
				//если параметр profile_track изменён
				if ( preference.getKey().equals("profile_track") ) {					
					
					EditTextPreference interval_mayak = 
							(EditTextPreference)preference.getPreferenceManager().findPreference("interval_mayak");
					
					PreferenceScreen expert_profile_screen = (PreferenceScreen) preference.getPreferenceManager().
							 findPreference("expert_profile_screen");
					
					// Same mapping that getObjPref applies at start. Any other value leaves both
					// enabled states as they were.
					if ( newValue.equals("1") ){							// слежка
						interval_mayak.setEnabled(false);    				
						expert_profile_screen.setEnabled(false);
    				} else if ( newValue.equals("2") ) {	// маяк
    					interval_mayak.setEnabled(true);    
    					expert_profile_screen.setEnabled(false);
    				} else if ( newValue.equals("3") ) { 					// эксперт
    					interval_mayak.setEnabled(false);    
    					expert_profile_screen.setEnabled(true);
    				}    				
				}
			} else {																								// для всех остальных объектов
								
				String PrefKey = preference.getKey();
				if (PrefKey.equals("interval_mayak")) { 																							// -- интервал маяка --
					// Reassigning newValue only changes the summary text; the preference still
					// saves the value as entered.
					newValue = newValue + " хвилин";
				} else if (PrefKey.equals("interval")) { 																						// -- время приема сообщений  --
					newValue = newValue + " хвилин";
				} else if ( (PrefKey.equals("azimut_prev_cur_low_speed")) || (PrefKey.equals("azimut_prev_cur_high_speed")) )  { 	// -- азимут --
					newValue = newValue + " градусів";
				} else if ( PrefKey.equals("speed_prev_cur_high_speed") || 		// -- средняя скорость --														
						PrefKey.equals("speed_prev_cur_low_speed") ||
						PrefKey.equals("speed_low") ) {	
					newValue = newValue + " км/год";
				} else if ( (PrefKey.equals("dist_prev_cur_low_speed"))  ||  (PrefKey.equals("dist_prev_cur_high_speed")) )  { 	// -- расстояние --
					newValue = newValue + " м";
				} else if (PrefKey.equals("password")) {								// -- пароль конфигуратора --
					// The summary is always masked, whatever was entered, even an empty value.
					newValue = "****";
				} else if (PrefKey.equals("power_button_len")) {								// -- время нажатия на кнопку, для опасности  --
					newValue = newValue + " сек.";	
				}
				
				preference.setSummary((CharSequence)newValue);								
			}
			
			// Reached after either branch, for list and text preferences alike, unless an
			// exception was thrown first.
			MainActivity.reset_connection = true;
		} catch (Exception e) { e.printStackTrace(); }
		
		return true; // обновление значений параметра в preferences
	}	
    
    
	/**
	 * Инициализация Preference
	 * @param type - тип Preference (ListPreference, EditTextPreference, ... )
	 * @param PrefKey - ключ Preference
	 */
	protected void getObjPref(String type, String PrefKey) {
		try {
		if ( type.equals("ListPreference")) {	// ListPreference
			ListPreference obj = (ListPreference) findPreference(PrefKey);
			if (obj!=null) {
				// getEntry() is null when the stored value matches no entry, which leaves the
				// summary from the XML.
				if ( obj.getEntry() != null ) { obj.setSummary(obj.getEntry()); }
				//----------- особое поведение: профили слежения -------------------------------------------------	
				if ( obj.getKey().equals("profile_track") ) {									// если параметр profile_track
					EditTextPreference interval_mayak = (EditTextPreference) findPreference("interval_mayak");					
					PreferenceScreen expert_profile_screen =  (PreferenceScreen) findPreference("expert_profile_screen");
								
					//блокируем для редактирования параметр interval_mayak 
					//для предопределённых режимов в зависимости от выбранного значения
					if ( obj.getValue().equals("1") ){							// слежка
						interval_mayak.setEnabled(false);    						
						expert_profile_screen.setEnabled(false);	
    				} else if ( obj.getValue().equals("2") ) {	// маяк
    					interval_mayak.setEnabled(true);
    					expert_profile_screen.setEnabled(false);	
    				} else if ( obj.getValue().equals("3") ) { 					// эксперт
    					interval_mayak.setEnabled(false);    
    					expert_profile_screen.setEnabled(true);
    				}
					
			    }
				obj.setOnPreferenceChangeListener(this);
			}
		} else if (type.equals("EditTextPreference")) {	// EditTextPreference
			EditTextPreference obj = (EditTextPreference) findPreference(PrefKey);
			if (obj!=null) {
				// Unit suffixes match those in onPreferenceChange, so a summary looks the same
				// before and after an edit. Keys such as server or port show their raw text.
				String val = obj.getText();
				if (PrefKey.equals("interval_mayak")) { 																									// -- интервал маяка --
					val = val + " хвилин";
				} else if (PrefKey.equals("interval")) { 																									// -- интервал приема --
					val = val + " хвилин";
				} else if ( (PrefKey.equals("azimut_prev_cur_low_speed")) || (PrefKey.equals("azimut_prev_cur_high_speed")) )  { 	// -- азимут --
					val = val + " градусів";
				} else if ( PrefKey.equals("speed_prev_cur_high_speed") ||												// -- средняя скорость --														
						PrefKey.equals("speed_prev_cur_low_speed") ||
						PrefKey.equals("speed_low") ) {	
					val = val + " км/год";
				} else if ( (PrefKey.equals("dist_prev_cur_low_speed"))  ||  (PrefKey.equals("dist_prev_cur_high_speed")) )  { 	// -- расстояние --
					val = val + " м";
				} else if (PrefKey.equals("password")) {								// -- пароль конфигуратора --
					val = "****";
				} else if (PrefKey.equals("power_button_len")) {								// -- время нажатия на кнопку, для опасности  --
					val = val + " сек.";	
				}					
				obj.setSummary(val);
				obj.setOnPreferenceChangeListener(this);
			}
		} 
		} catch (Exception e) { e.printStackTrace(); }
	}
}
