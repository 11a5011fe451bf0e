/*
 * Stops the audio note in progress and shows the path stored under MediaPath, which reads null if
 * the recording failed to start.
 */
package com.drarodex.mylog;

import android.view.View;
import android.widget.TextView;

class StopRecordClickListener implements View.OnClickListener {

	final PlaceNoteDialogFragment fragment;
	private final TextView status;
	
	
	StopRecordClickListener(PlaceNoteDialogFragment fragment,TextView status) {
		this.fragment = fragment;
		this.status=status;
	}

	@Override
	public void onClick(View v) {
		fragment.stopRecording();
		status.setText("Recorded file name: " + fragment.getArguments().getString("MediaPath"));
	}
}
