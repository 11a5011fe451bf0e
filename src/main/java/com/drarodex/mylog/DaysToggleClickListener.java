/*
 * Keeps the days toggle in a pair where one button is always on. Checking it unchecks allToggle,
 * puts a new DayAdapter over activity.days on listView2, then calls loadDays with two nulls.
 * Unchecking it is undone at once.
 */
package com.drarodex.mylog;

import android.view.View;
import android.widget.ListView;
import android.widget.ToggleButton;

class DaysToggleClickListener implements View.OnClickListener {
    final LocationListActivity activity;

    DaysToggleClickListener(LocationListActivity locationlistActivity) {
        activity = locationlistActivity;
    }

    public void onClick(final View v) {
        ToggleButton butDays = (ToggleButton) v;
        if (butDays.isChecked()) {
            activity.allToggle.setChecked(false);
            activity.listView = (ListView) activity.findViewById(R.id.listView2);
            activity.dayAdapter = new DayAdapter(activity.getApplicationContext(), activity.days);
            activity.listView.setAdapter(activity.dayAdapter);
            activity.loadDays(null, null);
        }
        else
        {
            // there will have always one button on
            butDays.setChecked(true);
        }
    }
}
