/*
 * Opens LocationListFavorites in notes mode for the selected day. It sets currentSummary from
 * MyLifeLogApp.selectedPosition and passes its date with the string flags NOTES=TRUE and
 * MEDIA=FALSE.
 */
package com.drarodex.mylog;

import android.content.Intent;
import android.view.View;

class NotesOnClickListener implements View.OnClickListener {
	
	final DaySummaryFragment owner;
	
	NotesOnClickListener(DaySummaryFragment owner) {
		this.owner = owner;
	}
	
	public void onClick(View v) {
		Intent i = new Intent(DaySummaryFragment.appContext, LocationListFavorites.class);
		DaySummaryFragment.currentSummary = DaySummaryFragment.summaries.get(MyLifeLogApp.selectedPosition);
		i.putExtra("NOTES","TRUE");
		i.putExtra("MEDIA","FALSE");
		i.putExtra("DATETIME",DaySummaryFragment.currentSummary.getDate());
		owner.startActivity(i);
	}
}
