/*
 * Ends the splash screen, first starting DayPageFragment unless the screen's started flag shows it
 * was already launched; finish runs either way.
 */
package com.drarodex.mylog;

import android.content.Intent;

class SplashRunnable implements Runnable {

	final MySplashScreen screen;
	
	SplashRunnable(MySplashScreen screen) {
		this.screen=screen;
	}
	@Override
	public void run() {
		// Make sure main not already started
		if(!screen.started)
		{
			Intent intent = new Intent(screen, DayPageFragment.class);
			screen.startActivity(intent);
		}
		screen.finish();
		
	}

}
