/*
 * Opens the location list screen when clicked. If starting it throws, the stack trace is printed,
 * the error is logged under the MyLifeLog tag and its message is shown in the main screen's count
 * view.
 */
package com.drarodex.mylog;

import android.content.Intent;
import android.util.Log;
import android.view.View;

class MainOpenListClickListener implements View.OnClickListener {

	final MainActivity activity;

	MainOpenListClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		try {
			// Display list of locations
			Intent intent = new Intent(activity.getApplicationContext(),
			LocationListActivity.class);

			activity.startActivity(intent);
			   
		

		} catch (NumberFormatException e) {
			e.printStackTrace();
			activity.countView.setText(e.getMessage());
			Log.e("MyLifeLog", e.getMessage(), e);
		} catch (Exception e) {
			e.printStackTrace();
			activity.countView.setText(e.getMessage());
			Log.e("MyLifeLog", e.getMessage(), e);
		}

	}

}
