/*
 * Shows a fixed user manual and a tips list, set as plain text on two TextViews of the help
 * layout, and reports the activity start to analytics.
 */
package com.drarodex.mylog;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class HelpActivity extends Activity 
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
	    super.onCreate(savedInstanceState);
	    com.google.analytics.tracking.android.EasyTracker.getInstance(this).activityStart(this);
	
	    setContentView(R.layout.help);
	    TextView tvHelp1 = (TextView) findViewById(R.id.tv2);
	    
	    // The manual describes gestures on the day, list and map views; each numbered step ends
	    // with a line break so it shows on its own line.
	    tvHelp1.setText(" User manual: \n" + 
	    		"1) Swipe Left or Right on Day View pages for each day statistics \n" + 
	    		"2) From day view screen, user can navigate to List view or Map View \n" + 
	    		"3) Long Press on List view (on any row), takes you to the Notes and Recording Dialog \n" + 
	    		"4) Single Tap on list view takes you to map view for that point \n" + 
	    		"5) Right swipe on the list view row to add Favorites like 'Home', 'Office' etc ");
	    
	    TextView tvHelp3 = (TextView) findViewById(R.id.tv3);
	    // Tips text; like the manual, it is one string joined from literals with embedded line
	    // breaks.
	    tvHelp3.setText("Following are the Tips and Tricks and few points we collected from users feedback: \n" + 
	    		"1) No need to turn on GPS when your mobile data is ON, this will save power!! \n" + 
	    		"2) Long Press on List view (on any row), takes you to the Notes and Recording Dialog  \n" + 
	    		"3) I have crossed 50K life-log points in my device, there is no problem with phone performance :-) \n" + 
	    		"4) For more tips and tricks visit: https://tips.example/pages/logger-tips \n");
	
	}

}
