package com.drarodex.mylog;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

/**
 * Stops playing the recording attached to a note.
 */
class StopPlayingClickListener implements OnClickListener {

	/** The status view. */
	private final TextView statusView;
	
	/** The fragment. */
	final PlaceNoteDialogFragment fragment;

	/**
	 * Instantiates a new stop playing click listener.
	 *
	 * @param fragmentInstance the fragment instance
	 * @param statusView the status view
	 */
	StopPlayingClickListener(PlaceNoteDialogFragment fragmentInstance, TextView statusView) {
	      this.fragment = fragmentInstance;
	      this.statusView = statusView;
	 }


	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// Stops using the stored path argument as is, with no fallback to the derived date-time
		// file name.
		fragment.stopPlaying(fragment.getArguments().getString("MediaPath"));
		statusView.setText("Stop: " + fragment.getArguments().getString("MediaPath"));
	}
} // listener
