package com.drarodex.mylog;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

/**
 * Plays the recording attached to a note.
 */
class PlayRecordingClickListener implements OnClickListener {

	/** The status view. */
	private final TextView statusView;
	
	/** The fragment. */
	final PlaceNoteDialogFragment fragment;

	/**
	 * Instantiates a new play recording click listener.
	 *
	 * @param fragmentInstance the fragment instance
	 * @param statusView the status view
	 */
	PlayRecordingClickListener(PlaceNoteDialogFragment fragmentInstance, TextView statusView) {
	      this.fragment = fragmentInstance;
	      this.statusView = statusView;
	 }


	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		String mediaFile = fragment.getArguments().getString("MediaPath");
		String theDisplayMessage = mediaFile;
		// With no stored path (none yet, or a record press that failed), the path derived below is
		// both shown and played.
		if (mediaFile == null || mediaFile.equalsIgnoreCase("")) {
			// No stored path: derive it from the note's date and time
			String dateTime = fragment.getArguments().getString("DateTime");
			// Shown instead of a path when the directory lookup throws.
			theDisplayMessage = "Error while playing!! File does not exist";
			try {
				mediaFile = fragment.getAppDataDir() + "/" + dateTime + ".3gp";
				theDisplayMessage = mediaFile;
			} catch (Exception e) {}
		}
		statusView.setText("Playing: " + theDisplayMessage);
		// Both status texts are set on the same call; the "Playing" text is visible only if
		// playRecording returns after playback or blocks the UI until then.
		fragment.playRecording(mediaFile);
		statusView.setText("Play complete: " + fragment.getArguments().getString("MediaPath"));
	}
} // listener
