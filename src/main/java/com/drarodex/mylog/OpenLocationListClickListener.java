package com.drarodex.mylog;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

/**
 * Opens the list of locations of the selected day.
 */
class OpenLocationListClickListener implements OnClickListener {
  final DaySummaryFragment fragment;
 
  /**
   * Instantiates a new open location list click listener.
   *
   * @param fragmentInstance the fragment instance
   */
  OpenLocationListClickListener(DaySummaryFragment fragmentInstance) {
      this.fragment = fragmentInstance;
  } // constructor

  /* (non-Javadoc)
   * @see android.view.View.OnClickListener#onClick(android.view.View)
   */
  @Override
  public void onClick(View v) {
	  	try {
	  		Intent intent = new Intent(DaySummaryFragment.appContext, LocationListFavorites.class);
		    // Selected position beyond the list lands in the catch below and shows a toast instead
		    // of crashing.
		    fragment.currentSummary = fragment.summaries.get(MyLifeLogApp.selectedPosition);
		    intent.putExtra("NOTES","FALSE");
		    intent.putExtra("MEDIA","FALSE");
		    // The date string keys the location list; padding entries pass "No Data".
		    intent.putExtra("DATETIME",fragment.currentSummary.getDate()); 
		    fragment.startActivity(intent);
	  	} catch(IndexOutOfBoundsException cn) {
	  		Toast.makeText(DaySummaryFragment.appContext, "Locations Not Found!!", Toast.LENGTH_SHORT).show();
	  	}
  } // onClick
} // OpenLocationListClickListener
