package com.drarodex.mylog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

// Returns Dialog that asks users if they want to add to favorites
public class AddFavoriteDialogFragment extends DialogFragment {
	
	LocationListFavorites favorites;
	
	/**
	 * The system recreates a shown dialog with this constructor; onCreateDialog then takes the
	 * list it shows on.
	 */
	public AddFavoriteDialogFragment() {
		super();
	}

	/**
	 * The arguments must carry "Address", "Lat" and "Long". The positive button reads them, and a
	 * missing key throws a NullPointerException.
	 */
	public AddFavoriteDialogFragment(LocationListFavorites favorites) {
		super();
		this.favorites = favorites;
	}

	@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			favorites = (LocationListFavorites) getActivity();
			// Use the Builder class for convenient dialog construction
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			LayoutInflater inflater = getActivity().getLayoutInflater();
			// Pass in null for dialog container view since dialog is in pop up
			final View view = inflater.inflate(R.layout.favorites_dialog,
					null);
			EditText favText = (EditText) view.findViewById(R.id.favorite);
			// getArguments() must be set before the dialog is shown, or this call fails.
			builder.setTitle("Add to Favorites:  " + getArguments().getString("Address"));
			// Inflate and set the layout for the dialog
				builder.setView(view)
					// Add action buttons
						.setPositiveButton(R.string.add,
								new AddFavoritePositiveListener(this))
						.setNegativeButton(R.string.cancel,
								new AddFavoriteNegativeListener(this));

			
			// Both buttons close the dialog after their listener runs.
			return builder.create();
		}

}
