package com.drarodex.mylog;

import android.view.View;
import android.widget.ListView;
import android.widget.ToggleButton;

class FavoritesToggleClickListener implements View.OnClickListener {
    final LocationListActivity activity;

    FavoritesToggleClickListener(LocationListActivity locationlistActivity) {
        activity = locationlistActivity;
    }

    public void onClick(final View v) {
        ToggleButton butFavorites = (ToggleButton) v;
        if (butFavorites.isChecked()) {
            activity.allToggle.setChecked(false);
            activity.listView = (ListView) activity.findViewById(R.id.listView2);
            activity.noteAdapter = new NoteAdapter(activity.getApplicationContext(), activity.notes);
            activity.listView.setAdapter(activity.noteAdapter);
            activity.loadNotes(null, null);
        }
        else
        {
            // there will have always one button on
            butFavorites.setChecked(true);
        }
    }
}
