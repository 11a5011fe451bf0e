/*
 * Writes the string returned by the database export into the main screen's count view, replacing
 * whatever count was shown there.
 */
package com.drarodex.mylog;

import android.view.View;
import android.widget.TextView;

class MainCountTextClickListener implements View.OnClickListener {

	final MainActivity activity;

	MainCountTextClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		activity.countView = (TextView) activity.findViewById(R.id.count);

		String data = activity.database.exportToFile();

		activity.countView.setText(data);

	}

}
