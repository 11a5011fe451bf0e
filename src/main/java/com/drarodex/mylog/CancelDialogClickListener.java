/*
 * Cancels the fragment's own note dialog when the dialog's button is pressed, ignoring which
 * button index fired.
 */
package com.drarodex.mylog;

import android.content.DialogInterface;

/** Cancels the note dialog. */
class CancelDialogClickListener implements android.content.DialogInterface.OnClickListener {
  final PlaceNoteDialogFragment fragment;
  CancelDialogClickListener(PlaceNoteDialogFragment fragmentInstance) {
      this.fragment = fragmentInstance;
  } // constructor
  
  @Override
  public void onClick(DialogInterface dialog, int which) {
	    fragment.getDialog().cancel();
  } // onClick
} // CancelDialogClickListener
