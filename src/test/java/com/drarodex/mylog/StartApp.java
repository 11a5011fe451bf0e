/*
 * Each entry of the fixes property is inserted with insertLog before anything starts. The splash
 * screen then runs with three seconds of looper time, the activity it starts is built from its
 * intent, and print walks the first page of that activity's view pager.
 */
package com.drarodex.mylog;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The start: runs the launcher the way Android would, with Robolectric as the host, and prints
 * what the day pager's first page shows. Optional fixes to log first, as a logging service would:
 * -Dfixes="LAT,LNG,PLACE;LAT,LNG,PLACE"
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		for (String fix : System.getProperty("fixes", "").split(";")) {
			// The limit of 3 keeps commas in the place: "51.5,-0.12,London, UK" gives the place
			// "London, UK". Entries with fewer parts, such as the empty default, are skipped.
			String[] parts = fix.split(",", 3);
			if (parts.length == 3) {
				LogDatabase.getInstance(RuntimeEnvironment.getApplication()).insertLog(parts[0], parts[1], parts[2], "gps", "");
			}
		}
		MySplashScreen splash = Robolectric.buildActivity(MySplashScreen.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent next = shadowOf(splash).getNextStartedActivity();
		DayPageFragment dayPager = Robolectric.buildActivity(DayPageFragment.class, next).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("Started " + next.getComponent().getShortClassName() + ", first page:");
		print(dayPager.viewPager.getChildAt(0));
	}

	static void print(View view) {
		// An invisible view is skipped together with all its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText().toString().trim().replaceAll("\\s+", " "));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
