package com.drarodex.mylog;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Saves the note typed into the note dialog and, when recording, its media path.
 */
class SaveNoteClickListener implements android.content.DialogInterface.OnClickListener {
	
	/** The fragment. */
	final PlaceNoteDialogFragment fragment;

	/**
	 * Instantiates a new save note click listener.
	 *
	 * @param fragmentInstance the fragment instance
	 */
	SaveNoteClickListener(PlaceNoteDialogFragment fragmentInstance) {
	      this.fragment = fragmentInstance;
	 }
	 
	/* (non-Javadoc)
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		   	   
			// The note view is looked up in the dialog at click time, so the dialog must still be
			// attached when the positive button fires.
			EditText input = (EditText) fragment.getDialog().findViewById(R.id.note);
		    String noteText = input.getText().toString().trim();
		    String logId = fragment.getArguments().getString("ID");
		    
		    // The text is saved first; the media path is written afterwards only when recording
		    // was active, and a failure there leaves the saved text in place.
		    fragment.saveEntry(logId, noteText);
		    try {
			    	if(fragment.recording) {
				    	// Same path rule as the play and delete listeners: app data dir, "/",
				    	// DateTime argument, ".3gp".
				    	String mediaFile = fragment.getAppDataDir() + "/" + fragment.getArguments().getString("DateTime") + ".3gp";
				    	fragment.updateEntry(logId, mediaFile);
				    }
			    	Toast.makeText(fragment.appContext, noteText, Toast.LENGTH_LONG).show();
			} catch (Exception e1) {
				e1.printStackTrace();
			} 
	 } //onClick
	} // listener
