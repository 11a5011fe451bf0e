/*
 * Cancels the add-favourite dialog on the negative button, reaching the dialog through the
 * fragment rather than through the dialog passed in.
 */
package com.drarodex.mylog;

import android.content.DialogInterface;

class AddFavoriteNegativeListener implements DialogInterface.OnClickListener {

	final AddFavoriteDialogFragment fragment;
	
	AddFavoriteNegativeListener(AddFavoriteDialogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.getDialog().cancel();
	}
}
