/*
 * Shows SettingsFragment as the activity's whole content by replacing android.R.id.content in a
 * single fragment transaction.
 */
package com.drarodex.mylog;

import android.app.Activity;
import android.os.Bundle;

public class SettingsActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getFragmentManager().beginTransaction()
				.replace(android.R.id.content, new SettingsFragment()).commit();
	}
}
