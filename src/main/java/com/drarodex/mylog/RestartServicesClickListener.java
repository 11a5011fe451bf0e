package com.drarodex.mylog;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * Asks for confirmation before restarting the logging services.
 */
class RestartServicesClickListener implements OnClickListener {
  final DaySummaryFragment fragment;
 
  /**
   * Instantiates a new restart services click listener.
   *
   * @param fragmentInstance the fragment instance
   */
  RestartServicesClickListener(DaySummaryFragment fragmentInstance) {
      this.fragment = fragmentInstance;
  } // constructor

  /* (non-Javadoc)
   * @see android.view.View.OnClickListener#onClick(android.view.View)
   */
  @Override
  public void onClick(View v) {
	  // The dialog is kept on the fragment, so opening it again replaces the earlier builder and
	  // dialog.
	  fragment.restartDialogBuilder = new AlertDialog.Builder(fragment.getActivity());
	    fragment.restartDialogBuilder.setTitle("Restart Services");
	    fragment.restartDialogBuilder.setMessage("Are you sure you want to restart services?");
	    fragment.restartDialogBuilder
	                        .setPositiveButton("Yes", new RestartConfirmClickListener(this))
	                        .setNegativeButton("No",new RestartCancelClickListener(this));
	    fragment.restartDialog = fragment.restartDialogBuilder.create();
	    fragment.restartDialog.show();
  } // onClick
} // RestartServicesClickListener
