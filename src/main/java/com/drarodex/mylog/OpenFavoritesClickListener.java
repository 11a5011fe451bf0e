/*
 * Opens LocationListFavorites for the date of the summary at MyLifeLogApp.selectedPosition,
 * passing NOTES and MEDIA as the string FALSE. That summary is stored as
 * DaySummaryFragment.currentSummary first.
 */
package com.drarodex.mylog;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

class OpenFavoritesClickListener implements View.OnClickListener
{
	
	final DaySummaryFragment owner;
	
	OpenFavoritesClickListener(DaySummaryFragment owner)
	{
		this.owner = owner;
	}
	public void onClick(View v)
	{
		 Intent i = null;
		 
		 try
		 {
			 i = new Intent(DaySummaryFragment.appContext, LocationListFavorites.class);
			 DaySummaryFragment.currentSummary = DaySummaryFragment.summaries.get(MyLifeLogApp.selectedPosition);
			 i.putExtra("NOTES","FALSE");
			 i.putExtra("MEDIA","FALSE");
			 i.putExtra("DATETIME",DaySummaryFragment.currentSummary.getDate());
			 owner.startActivity(i);
		 }
		 catch(IndexOutOfBoundsException exObj)
		 {
			 // Reached when the position lies outside the summaries list, e.g. position 3 with
			 // only two summaries loaded, before any activity starts.
			 Toast.makeText(DaySummaryFragment.appContext, "Locations Not Found!!", 
						Toast.LENGTH_SHORT).show();
		 }
	}
}
