package com.drarodex.mylog;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

/**
 * Deletes the recording attached to a note and clears the note's media path.
 */
class DeleteRecordingClickListener implements OnClickListener {

	/** The status view. */
	private final TextView statusView;
	
	/** The fragment instance. */
	final PlaceNoteDialogFragment fragment;

	/**
	 * Instantiates a new delete recording click listener.
	 *
	 * @param fragmentInstance the fragment instance
	 * @param statusView the status view
	 */
	DeleteRecordingClickListener(PlaceNoteDialogFragment fragmentInstance, TextView statusView) {
	      this.fragment = fragmentInstance;
	      this.statusView = statusView;
	 } // constructor

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// The stored path is read from the dialog arguments; a record press that failed leaves it
		// null, which is treated as no stored path.
		String mediaFile = fragment.getArguments().getString("MediaPath");
		if (mediaFile == null || mediaFile.equalsIgnoreCase("")) {
			// No stored path: derive it from the note's date and time
			String dateTime = fragment.getArguments().getString("DateTime");
			mediaFile = "Error while playing!! File does not exist";
			try {
				// Derived name is the app data directory plus the note's DateTime plus ".3gp", the
				// same pattern the save listener uses when recording. If the directory lookup
				// throws, the placeholder message above stays as the path and the delete simply
				// fails.
				mediaFile = fragment.getAppDataDir() + "/" + dateTime + ".3gp";
			} catch (Exception e) {}
		}
		
		if (fragment.deleteRecording(mediaFile)) {
			statusView.setText("Recorded file deleted successfully!!");
			String logId = fragment.getArguments().getString("ID");
			// Only on a successful delete is the note's media path cleared, so a failed delete
			// leaves the entry pointing at the file.
			fragment.updateEntry(logId, "");
		} else {
			statusView.setText("Recorded file could not be deleted or file does not exist!!");
		}
	}
} // listener
