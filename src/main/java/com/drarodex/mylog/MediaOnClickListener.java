/*
 * Opens LocationListFavorites in media mode for the selected day. The summary at
 * MyLifeLogApp.selectedPosition becomes currentSummary and its date goes in as DATETIME, with the
 * string flags NOTES=FALSE and MEDIA=TRUE.
 */
package com.drarodex.mylog;

import android.content.Intent;
import android.view.View;

class MediaOnClickListener implements View.OnClickListener {
	
	final DaySummaryFragment owner;
	
	MediaOnClickListener(DaySummaryFragment owner) {
		this.owner = owner;
	}
	
	public void onClick(View v) {
		Intent i = new Intent(DaySummaryFragment.appContext, LocationListFavorites.class);
		DaySummaryFragment.currentSummary = DaySummaryFragment.summaries.get(MyLifeLogApp.selectedPosition);
		i.putExtra("NOTES", "FALSE");
		i.putExtra("MEDIA", "TRUE");
		i.putExtra("DATETIME", DaySummaryFragment.currentSummary.getDate());
		owner.startActivity(i);
	}

}
