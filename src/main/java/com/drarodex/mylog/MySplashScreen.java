package com.drarodex.mylog;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

/**
 * The launcher: shows the splash layout, then SplashRunnable opens the day pager.
 */
public class MySplashScreen extends Activity {

	boolean started = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		new Handler().postDelayed(new SplashRunnable(this), 2000);
	}
}
