/*
 * Stores the summary at MyLifeLogApp.selectedPosition as DaySummaryFragment.currentSummary and
 * opens the full-day map for its date. When that position has no summary, a short toast is shown
 * instead.
 */
package com.drarodex.mylog;

import android.view.View;
import android.widget.Toast;

class LocationDetailClickListener implements View.OnClickListener {
	
	final DaySummaryFragment owner;
	
	LocationDetailClickListener(DaySummaryFragment owner) {
		this.owner = owner;
	}
	
	 public void onClick(View v)
	 {
		 try{
	    	DaySummaryFragment.currentSummary = DaySummaryFragment.summaries.get(MyLifeLogApp.selectedPosition);
				  
		  	  owner.openFullDayMap(DaySummaryFragment.currentSummary.getDate());
		 }
		 catch(IndexOutOfBoundsException e){
			 Toast.makeText(DaySummaryFragment.appContext, "Locations Not Found!!", Toast.LENGTH_SHORT).show();
		 }
	 }
}
