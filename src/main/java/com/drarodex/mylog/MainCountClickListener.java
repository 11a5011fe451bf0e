/*
 * Shows the number of stored log entries in the main screen's count view, looking the view up
 * again on each click and keeping it on the activity.
 */
package com.drarodex.mylog;

import android.view.View;
import android.widget.TextView;

class MainCountClickListener implements View.OnClickListener {

	final MainActivity activity;

	MainCountClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		activity.countView = (TextView) activity.findViewById(R.id.count);

		int count = activity.database.getLogCount();
		activity.countView.setText(String.valueOf(count));

	}

}
