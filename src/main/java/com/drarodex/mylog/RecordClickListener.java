/*
 * Starts an audio note named after the entry's date and time, and stores the returned path in the
 * fragment arguments under MediaPath.
 */
package com.drarodex.mylog;

import android.view.View;
import android.widget.TextView;

class RecordClickListener implements View.OnClickListener {

	final PlaceNoteDialogFragment fragment;
	private final TextView status;
	
	RecordClickListener(PlaceNoteDialogFragment fragment,TextView status) {
		this.fragment = fragment;
		this.status=status;
	}

	@Override
	public void onClick(View v) {
		status.setText("Recording...");
		String recPath = fragment.startRecording(fragment.getArguments()
								.getString("DateTime"));
		// When the start fails, MediaPath is stored as null, and the stop button later shows that
		// value.
		fragment.getArguments().putString("MediaPath", recPath);
	}
}
