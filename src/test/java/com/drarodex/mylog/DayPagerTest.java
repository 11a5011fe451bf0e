/*
 * Robolectric tests for the day pager screen that the splash screen launches. Each test first
 * clears the app's static state and opens the log database. It seeds rows with insertLog and then
 * backdates them with SQL, starts the splash screen, lets its delay pass, and builds the activity
 * named in the captured intent. Helpers find a page by its fragment's dayIndex, swipe with
 * synthetic touch events, and read the next started activity after idling the main looper. The
 * tests then check page texts, the intents that buttons and menu items send, dialogs, and which
 * services are stopped and started.
 */
package com.drarodex.mylog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class DayPagerTest {

	LogDatabase db;
	Application app;
	/**
	 * Set by startFromLauncher and read by page, swipe and next, so those helpers only work after
	 * it has run.
	 */
	DayPageFragment pager;
	/**
	 * The intent the splash screen sent, kept so that a later pager can be built from the same
	 * intent.
	 */
	Intent start;

	@Before
	public void setUp() throws Exception {
		// Must run before getInstance, because the database singleton and other static fields
		// would otherwise still hold values from an earlier test in the same class loader.
		FreshApp.reset();
		app = RuntimeEnvironment.getApplication();
		db = LogDatabase.getInstance(app);
	}

	static String text(View page, int id) {
		// Throws ClassCastException if the id does not belong to a TextView.
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	DayPageFragment startFromLauncher() {
		MySplashScreen splash = Robolectric.buildActivity(MySplashScreen.class).setup().get();
		// Idling for three simulated seconds lets the splash screen's pending work run, so that it
		// has started the pager by the time the queue is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(DayPageFragment.class.getName(), next.getComponent().getClassName());
		start = next;
		pager = Robolectric.buildActivity(DayPageFragment.class, next).setup().get();
		// Runs whatever the new pager posted during setup, so that its pages exist before the
		// caller reads them.
		shadowOf(Looper.getMainLooper()).idle();
		return pager;
	}

	static Date daysAgo(int n) {
		Calendar c = Calendar.getInstance();
		// Calendar rolls across month and year ends and keeps the current time of day, so
		// daysAgo(3) early in a month lands in the previous month.
		c.add(Calendar.DATE, -n);
		return c.getTime();
	}

	static String day(int n) {
		// Gives the date prefix that log writes into COLDATETIME and the form the DATETIME extras
		// are compared against.
		return new SimpleDateFormat("yyyy-MM-dd").format(daysAgo(n));
	}

	/** Logs a fix as the logging service does, then moves it to the given day and time. */
	void log(int n, String time, String lat, String lng, String place, String note) {
		// insertLog stamps the row with the current time, and the UPDATE moves it by matching
		// last_insert_rowid(), so no other insert may come between these two statements. For
		// example, n = 1 and "09:00:00" give yesterday's date followed by " 09:00:00".
		db.insertLog(lat, lng, place, "gps", note);
		db.getWritableDatabase().execSQL("UPDATE LOGMAIN SET COLDATETIME = ? WHERE rowid = last_insert_rowid()",
				new Object[] { day(n) + " " + time });
	}

	/** Today Paris once, then three logs at the favourite Home; yesterday two logs at one spot, three days ago one, 20 days ago one. */
	void logs() {
		// Today's three later logs differ from Home only in their last digits, and the page lists
		// them under Home ahead of the single Paris log. In total there are 8 logs over 4 days (0,
		// 1, 3 and 20 days back).
		db.insertFavorite("51.50070", "-0.12460", "Home");
		log(0, "08:00:00", "48.85840", "2.29450", "Paris", "");
		log(0, "09:00:00", "51.50071", "-0.12461", "Westminster, London SW1A 0AA, UK", "keys");
		log(0, "11:00:00", "51.50072", "-0.12462", "Westminster", "");
		log(0, "12:00:00", "51.50073", "-0.12463", "Westminster", "");
		log(1, "08:00:00", "12.97160", "77.59460", "Bengaluru", "lunch");
		log(1, "09:00:00", "12.97160", "77.59460", "Bengaluru", "");
		log(3, "08:00:00", "48.85840", "2.29450", "Paris", "");
		log(20, "08:00:00", "48.85840", "2.29450", "Paris", "");
		// Each of the three Paris rows (today, three days ago and twenty days ago) gets media, so
		// today's page and the page for three days ago each count one recording.
		db.getWritableDatabase().execSQL("UPDATE LOGMAIN SET MEDIAPATH = '/data/a.3gp' WHERE PLACE = 'Paris'");
	}

	View page(int i) {
		for (Fragment f : pager.getSupportFragmentManager().getFragments()) {
			// Assumes every non-null fragment in the manager is a DaySummaryFragment; when no page
			// has index i, the method returns null.
			if (f != null && ((DaySummaryFragment) f).dayIndex == i) {
				return f.getView();
			}
		}
		return null;
	}

	/** A finger drags from right to left across the pager; the next touch settles the scroll and builds the page after. */
	void swipe() {
		long t = SystemClock.uptimeMillis();
		// Six events 10 ms apart move x from 250 down to 50 in steps of 40 at a fixed y of 200, a
		// 200-pixel leftward drag that moves the pager one item forward, to an older day.
		for (int k = 0; k <= 5; k++) {
			int action = k == 0 ? MotionEvent.ACTION_DOWN : k == 5 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			pager.viewPager.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 10, action, 250 - k * 40, 200, 0));
		}
		// One second of idling lets the scroll settle before the next page is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	Intent next() {
		// Idling first lets a click whose work was posted to the looper start its activity.
		// getNextStartedActivity removes the intent from the queue and returns null when nothing
		// was started.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(pager).getNextStartedActivity();
	}

	void assertList(Intent i, String date, String notes, String media) {
		assertEquals(LocationListFavorites.class.getName(), i.getComponent().getClassName());
		assertEquals(date, i.getStringExtra("DATETIME"));
		assertEquals(notes, i.getStringExtra("NOTES"));
		// NOTES and MEDIA are the strings "TRUE" or "FALSE", not booleans.
		assertEquals(media, i.getStringExtra("MEDIA"));
	}

	@Test
	public void launcherStartShowsTodayFromTheLog() {
		// These two rows keep today's insert time. One has a note and neither has media, which
		// gives 1 note, 0 recordings and a count of 2.
		db.insertLog("51.50070", "-0.12460", "Westminster, London", "gps", "");
		db.insertLog("51.50330", "-0.11950", "London Eye, London", "gps", "a note");
		DayPageFragment pager = startFromLauncher();
		View page = pager.viewPager.getChildAt(0);
		assertEquals(AppUtils.formatDate(pager, new java.util.Date()), text(page, R.id.txtDateTime));
		assertEquals("1 Notes", text(page, R.id.textView6));
		assertEquals("0 Recordings", text(page, R.id.textView7));
		assertEquals("2", text(page, R.id.txtCount));
	}

	@Test
	public void tenDayPagesShowTheLoggedDaysAndSwipingTurnsThem() {
		logs();
		startFromLauncher();
		View today = page(0);
		assertEquals("1) Home", text(today, R.id.txtAddress1));
		assertEquals("2) Paris", text(today, R.id.txtAddress2));
		assertEquals("3) Yet to capture!!", text(today, R.id.txtAddress3));
		// The points count includes the log twenty days back (8 points, 4 days). Whitespace is
		// collapsed because the text may span several lines.
		assertEquals("8 points over 4 days Life-Logged", text(today, R.id.distance).replaceAll("\\s+", " ").trim());
		// Page i shows the i-th logged day counting back from today, so days 0, 1 and 3 fill pages
		// 0 to 2. Pages 3 to 9 show "No Data" and zeros, even though a log exists twenty days
		// back.
		int[] shown = { 0, 1, 3 };
		String[][] rows = { { "1 Notes", "1 Recordings", "4" }, { "1 Notes", "0 Recordings", "2" },
				{ "0 Notes", "1 Recordings", "1" } };
		for (int i = 0; i < 10; i++) {
			assertEquals(i, pager.viewPager.getCurrentItem());
			assertEquals(i, MyLifeLogApp.selectedPosition);
			View p = page(i);
			boolean logged = i < 3;
			assertEquals(logged ? AppUtils.formatDate(pager, daysAgo(shown[i])) : "No Data", text(p, R.id.txtDateTime));
			String[] row = logged ? rows[i] : new String[] { "0 Notes", "0 Recordings", "0" };
			assertEquals(row[0], text(p, R.id.textView6));
			assertEquals(row[1], text(p, R.id.textView7));
			assertEquals(row[2], text(p, R.id.txtCount));
			// The swipe after page 9 leaves the pager at 9, as checked below, because it is the
			// last page.
			swipe();
		}
		assertEquals("1) Bengaluru", text(page(1), R.id.txtAddress1));
		assertEquals("2) Yet to capture!!", text(page(1), R.id.txtAddress2));
		assertEquals(9, pager.viewPager.getCurrentItem());
	}

	@Test
	public void pageButtonsOpenTheShownDaysListsAndMap() {
		logs();
		startFromLauncher();
		// One swipe moves to page 1, so every button below acts on yesterday's date.
		swipe();
		View p = page(1);
		int[] toList = { R.id.txtAddress11, R.id.txtCount, R.id.txtAddress1 };
		for (int id : toList) {
			p.findViewById(id).performClick();
			// All three views open yesterday's full list with neither the notes nor the media
			// filter set.
			assertList(next(), day(1), "FALSE", "FALSE");
		}
		p.findViewById(R.id.textView6).performClick();
		assertList(next(), day(1), "TRUE", "FALSE");
		p.findViewById(R.id.textView7).performClick();
		assertList(next(), day(1), "FALSE", "TRUE");
		p.findViewById(R.id.ivMap).performClick();
		Intent map = next();
		assertEquals(MyMapActivity.class.getName(), map.getComponent().getClassName());
		assertEquals(day(1), map.getStringExtra("DATETIME"));
		assertEquals("FULLDAY", map.getStringExtra("TARGET"));
		p.findViewById(R.id.SearchNote).performClick();
		Intent notes = next();
		assertEquals(LocationListFavorites.class.getName(), notes.getComponent().getClassName());
		assertEquals("TRUE", notes.getStringExtra("ALL_NOTES"));
	}

	@Test
	public void addNoteSavesTheNoteOnTheDaysLatestLog() {
		logs();
		startFromLauncher();
		swipe();
		page(1).findViewById(R.id.AddTextNote).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// The title carries 09:00:00, the later of yesterday's two logs, which is the row the note
		// is saved on.
		assertEquals("Note - " + day(1) + " 09:00:00", shadowOf(dialog).getTitle().toString());
		((EditText) dialog.findViewById(R.id.note)).setText("met Ravi ");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Cursor c = db.getReadableDatabase().rawQuery(
				"SELECT NOTES FROM LOGMAIN WHERE COLDATETIME LIKE ? ORDER BY COLDATETIME", new String[] { day(1) + "%" });
		c.moveToNext();
		assertEquals("lunch", c.getString(0));
		c.moveToNext();
		assertEquals("met Ravi", c.getString(0));
	}

	@Test
	public void gpsButtonFollowsTheProviderAndRestartRestartsBothServices() {
		LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// GPS is turned off before launch, so the first page reads "GPS Off". After it is turned
		// on, pages built later, such as page 2 after two swipes, read "GPS On".
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		startFromLauncher();
		assertEquals("GPS Off", text(page(0), R.id.tvGPS));
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		swipe();
		swipe();
		View p = page(2);
		assertEquals("GPS On", text(p, R.id.tvGPS));
		p.findViewById(R.id.tvGPS).performClick();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, next().getAction());

		// Clears the services started during launch, so that the queues only hold the restart.
		shadowOf(app).clearStartedServices();
		p.findViewById(R.id.textView9).performClick();
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Are you sure you want to restart services?", shadowOf(ask).getMessage().toString());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The stopped-service and started-service queues are each expected to list the logging
		// service first and the geocoder second.
		for (Class<?> service : new Class<?>[] { LocationLogService.class, LocationGeoCoder.class }) {
			assertEquals(service.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
			assertEquals(service.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		}
	}

	@Test
	public void menuSearchDateScreensAndDateTapOpenTheirScreens() {
		logs();
		startFromLauncher();
		// Starting the pager shows no dialog.
		assertNull(ShadowDialog.getLatestDialog());

		pager.getWindow().getDecorView().findViewById(R.id.menu_search).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		((SearchView) pager.getWindow().getDecorView().findViewById(R.id.menu_search)).setQuery("Paris", true);
		Intent search = next();
		assertEquals(LocationListFavorites.class.getName(), search.getComponent().getClassName());
		assertEquals("Paris", search.getStringExtra("SEARCH_STRING"));

		shadowOf(pager).clickMenuItem(R.id.menu_date);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar picked = Calendar.getInstance();
		picked.setTime(daysAgo(3));
		picker.updateDate(picked.get(Calendar.YEAR), picked.get(Calendar.MONTH), picked.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		// Picking the date three days back starts a screen for exactly that day.
		assertEquals(day(3), next().getStringExtra("DATETIME"));

		swipe();
		long t = SystemClock.uptimeMillis();
		// A down and up 4 pixels and 80 ms apart count as a tap on page 1, which opens yesterday.
		pager.viewPager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 30, 0));
		pager.viewPager.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, 104, 33, 0));
		assertEquals(day(1), next().getStringExtra("DATETIME"));

		Class<?>[] screens = { SettingsActivity.class, AboutActivity.class, HelpActivity.class };
		int[] items = { R.id.menu_settings, R.id.menu_About, R.id.help };
		for (int i = 0; i < items.length; i++) {
			shadowOf(pager).clickMenuItem(items[i]);
			assertEquals(screens[i].getName(), next().getComponent().getClassName());
		}
	}

	@Test
	public void refreshRebuildsThePagesFromTheLog() {
		logs();
		startFromLauncher();
		shadowOf(pager).clickMenuItem(R.id.menu_refresh);
		// The refresh item only shows a toast. The test then adds a log two days back and builds a
		// new pager from the saved intent, and page 2 then shows two days ago instead of three
		// days ago.
		assertEquals("Pages refresh after few swipes..", ShadowToast.getTextOfLatestToast());
		log(2, "08:00:00", "40.74840", "-73.98570", "New York", "");
		pager = Robolectric.buildActivity(DayPageFragment.class, start).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		swipe();
		swipe();
		assertEquals(AppUtils.formatDate(pager, daysAgo(2)), text(page(2), R.id.txtDateTime));
	}
}
