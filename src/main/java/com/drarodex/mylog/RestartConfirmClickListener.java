package com.drarodex.mylog;

import android.content.DialogInterface;
import android.widget.Toast;

/**
 * Restarts the logging services once the user confirms.
 */
class RestartConfirmClickListener implements android.content.DialogInterface.OnClickListener {

	/** The owner. */
	final RestartServicesClickListener owner;
	
	/**
	 * Instantiates a new restart confirm click listener.
	 *
	 * @param uiInstance the ui instance
	 */
	RestartConfirmClickListener(RestartServicesClickListener uiInstance) {
		this.owner = uiInstance;
	  }
	
	
	/* (non-Javadoc)
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Runs on every positive click without checking whether the services were running.
		AppUtils.restartServices(DaySummaryFragment.appContext);
		Toast.makeText(DaySummaryFragment.appContext, "Services restarted!!", Toast.LENGTH_SHORT).show();
	}
}//listener
