package com.drarodex.mylog;

import android.os.Bundle;
import android.preference.PreferenceFragment;

public class SettingsFragment extends PreferenceFragment{

	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Load the frament preferences from an XML resource
        addPreferencesFromResource(R.xml.mypreferences);
    }
}
