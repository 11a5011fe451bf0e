package com.drarodex.mylog;

import android.content.DialogInterface;
import android.widget.EditText;

class AddFavoritePositiveListener implements DialogInterface.OnClickListener {

	final AddFavoriteDialogFragment fragment;
	
	AddFavoritePositiveListener(AddFavoriteDialogFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * The field is read from the shown dialog because the inflated view lives there.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Extract favorite text first
		EditText favText = (EditText) fragment.getDialog().findViewById(R.id.favorite);
		// Get the user's input
		String favTextStr = favText.getText().toString().trim();
		// Lat and Long are cut to five characters, so "51.50735" becomes "51.50", as the favourite
		// match cuts the logs' coordinates; a shorter value such as "52.0" is kept whole.
		String favID = fragment.getArguments().getString("FavID");
		
		// Latitude
		String lat = fragment.getArguments().getString("Lat");
		lat = lat.substring(0, Math.min(5, lat.length()));
		
		// Longitude
		String lng = fragment
				.getArguments().getString("Long");
		lng = lng.substring(0, Math.min(5, lng.length()));
		// Save new favorite
		fragment.favorites.saveFavorite(lat, lng, favTextStr);
		
	}
}
