/*
 * Cancels the clicked dialog for the favourites screen, so any cancel handling registered on that
 * dialog runs as well.
 */
package com.drarodex.mylog;

import android.content.DialogInterface;

class CancelDialogListener implements
		DialogInterface.OnClickListener {
	final LocationListFavorites favorites;

	CancelDialogListener(LocationListFavorites favorites) {
		this.favorites = favorites;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
