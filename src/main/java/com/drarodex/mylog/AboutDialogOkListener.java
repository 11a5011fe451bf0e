/*
 * Opens the about screen when the dialog's button is pressed, starting AboutActivity through the
 * favourites activity so the new screen joins its task.
 */
package com.drarodex.mylog;

import android.content.DialogInterface;
import android.content.Intent;

class AboutDialogOkListener implements
		DialogInterface.OnClickListener {
	final LocationListFavorites favorites;

	AboutDialogOkListener(LocationListFavorites favorites) {
		this.favorites = favorites;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(favorites.getApplicationContext(),
				AboutActivity.class);
		favorites.startActivity(intent);
	}
}
