package com.drarodex.mylog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DayPagerTest {

	LogDatabase db;

	@Before
	public void setUp() throws Exception {
		FreshApp.reset();
		db = LogDatabase.getInstance(RuntimeEnvironment.getApplication());
	}

	static String text(View page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	DayPageFragment startFromLauncher() {
		MySplashScreen splash = Robolectric.buildActivity(MySplashScreen.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(DayPageFragment.class.getName(), next.getComponent().getClassName());
		DayPageFragment pager = Robolectric.buildActivity(DayPageFragment.class, next).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return pager;
	}

	@Test
	public void launcherStartShowsTodayFromTheLog() {
		db.insertLog("51.50070", "-0.12460", "Westminster, London", "gps", "");
		db.insertLog("51.50330", "-0.11950", "London Eye, London", "gps", "a note");
		DayPageFragment pager = startFromLauncher();
		View page = pager.viewPager.getChildAt(0);
		assertEquals(AppUtils.formatDate(pager, new java.util.Date()), text(page, R.id.txtDateTime));
		assertEquals("1 Notes", text(page, R.id.textView6));
		assertEquals("0 Recordings", text(page, R.id.textView7));
		assertEquals("2", text(page, R.id.txtCount));
	}
}
