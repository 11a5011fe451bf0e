package com.drarodex.mylog;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * Opens the list of all notes.
 */
class SearchNoteClickListener implements OnClickListener {
  final DaySummaryFragment fragment;
 
  /**
   * Instantiates a new search note click listener.
   *
   * @param fragmentInstance the fragment instance
   */
  SearchNoteClickListener(DaySummaryFragment fragmentInstance) {
      this.fragment = fragmentInstance;
  } // constructor

  /* (non-Javadoc)
   * @see android.view.View.OnClickListener#onClick(android.view.View)
   */
  @Override
  public void onClick(View v) {
	  Intent intent = new Intent(DaySummaryFragment.appContext, LocationListFavorites.class);
	  // The flag is passed as the string "TRUE", not a boolean, so the receiver must read it as a
	  // string.
	  intent.putExtra("ALL_NOTES", "TRUE");
	  fragment.startActivity(intent);
  } // onClick
} // SearchNoteClickListener
