/*
 * Responds to a click by taking the day summary at the app-wide selected position and asking the
 * database for that date's latest log row. It passes the row's id and date-time to the fragment's
 * note dialog, leaving every other field empty. The fragment's database helper is created on
 * demand, and a short toast replaces the dialog when no summary or row exists.
 */
package com.drarodex.mylog;

import android.database.Cursor;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

/**
 * Opens the note dialog for the latest location of the selected day.
 */
class AddNoteClickListener implements OnClickListener {
  final DaySummaryFragment fragment;
 
  /**
   * Instantiates a new adds the note click listener.
   *
   * @param fragmentInstance the fragment instance
   */
  AddNoteClickListener(DaySummaryFragment fragmentInstance) {
      this.fragment = fragmentInstance;
  } // constructor

  /* (non-Javadoc)
   * @see android.view.View.OnClickListener#onClick(android.view.View)
   */
  @Override
  public void onClick(View v) {
		fragment.currentSummary = fragment.summaries.get(MyLifeLogApp.selectedPosition);
	    if(fragment.dbHelper == null){
	    	fragment.dbHelper = LogDatabase.getInstance(DaySummaryFragment.appContext.getApplicationContext());
	    }
	    
	    if(fragment.currentSummary == null ) {
		    	Toast.makeText(DaySummaryFragment.appContext, "Location not found to add Note..try later", Toast.LENGTH_SHORT).show();
		    	return;
		  }

	    // Column 0 becomes the log id and column 1 the date-time; the cursor is closed after
	    // either branch.
	    Cursor c =  fragment.dbHelper.getLatestLogForDate(fragment.currentSummary.getDate());
	    if(c.moveToNext()) {
	    		String logId = c.getString(0);
	    		String noteText = "";
	    		String dateTime = c.getString(1);
	    		String mediaPath = "";
	    		String lat = "";
	    		String lng = "";
	    		String place = "";
	    		fragment.showNoteDialog(logId,noteText,dateTime,mediaPath,lat,lng,place);
	    } else {
	    	Toast.makeText(DaySummaryFragment.appContext, "Location not found to add Note..try later", Toast.LENGTH_SHORT).show();
	    }
	    c.close();
  } // onClick
} // AddNoteClickListener
