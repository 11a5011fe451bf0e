package com.drarodex.mylog;

import android.content.DialogInterface;

/**
 * Does nothing when the user declines the restart.
 */
class RestartCancelClickListener implements android.content.DialogInterface.OnClickListener {

	/** The owner. */
	final RestartServicesClickListener owner;
	
	/**
	 * Instantiates a new restart cancel click listener.
	 *
	 * @param uiInstance the ui instance
	 */
	RestartCancelClickListener(RestartServicesClickListener uiInstance) {
		this.owner = uiInstance;
	  }
	
	
	/* (non-Javadoc)
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}//listener
