/*
 * Robolectric tests for the two log list screens, LocationListFavorites and LocationListActivity,
 * and for the rules their rows follow. Each test clears the app's static state and opens the
 * database. It seeds rows with insertLog and then rewrites each row's date, time and media by its
 * LOGID. Screens are opened from intents carrying string extras. Rows are read by asking the list
 * adapter for each row's view, and the tests then drive taps, drags, menu items, search views,
 * date pickers and dialogs. Most checks compare the place texts of the rows, which the
 * expectations show newest first, or the extras of the intent a screen starts.
 */
package com.drarodex.mylog;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocationListsTest {

	static final Class<LocationListFavorites> LIST = LocationListFavorites.class;
	/**
	 * The text view in a log row that shows the place, or a favourite's name when one matches the
	 * row.
	 */
	static final int PLACE = R.id.txtAddress;
	/**
	 * Coordinate pairs held as strings, latitude first, in the form insertLog takes them.
	 */
	static final String[] W = { "51.50070", "-0.12460" }, EYE = { "51.50330", "-0.11950" },
			PARIS = { "48.85840", "2.29450" }, NY = { "40.74840", "-73.98570" };
	LogDatabase db;

	@Before
	public void setUp() throws Exception {
		FreshApp.reset();
		db = LogDatabase.getInstance(RuntimeEnvironment.getApplication());
	}

	static String day(int back) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_YEAR, -back);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	/** Logs a fix as the logging service does, then dates it back (and gives it media). */
	static String log(LogDatabase db, int back, String time, String[] at, String place, String notes, String media) {
		db.insertLog(at[0], at[1], place, "gps", notes);
		Cursor c = db.getReadableDatabase().rawQuery("select LOGID from LOGMAIN order by rowid desc limit 1", null);
		c.moveToFirst();
		db.getWritableDatabase().execSQL("update LOGMAIN set COLDATETIME = ?, MEDIAPATH = ? where LOGID = ?",
				new Object[] { day(back) + " " + time, media, c.getString(0) });
		return c.getString(0);
	}

	/**
	 * JUnit creates a new instance for each test, so seq starts at 0 every time. The first log is
	 * timed 10:01:00, the second 10:02:00, and so on.
	 */
	int seq;

	/** Logs in the order given, a minute apart. */
	String log(int back, String[] at, String place, String notes) {
		return log(db, back, String.format("10:%02d:00", ++seq), at, place, notes, "");
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static <T extends Activity> T open(Class<T> screen, String... extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		// Extras come in name/value pairs, so an odd count throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < extras.length; i += 2)
			intent.putExtra(extras[i], extras[i + 1]);
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		idle();
		return activity;
	}

	static LocationListFavorites dayList(String date, String notes, String media) {
		// NOTES and MEDIA take "TRUE" or "FALSE" and choose the filter; DATETIME is the yyyy-MM-dd
		// day.
		return open(LIST, "NOTES", notes, "MEDIA", media, "DATETIME", date);
	}

	/** The texts the list's rows show in the given view. */
	static List<String> shown(Activity screen, int view) {
		ListView list = screen.findViewById(R.id.listView2);
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++)
			texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(view)).getText().toString());
		return texts;
	}

	static String started(Activity screen) {
		return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Drags a finger along a row from x 10 to toX (a tap when toX is 10), as the touch screen reports it. */
	static void drag(ListView list, int row, int toX) {
		idle();
		// getChildAt counts only the visible children, so the row must be on screen. The gesture
		// runs along the row's vertical centre, and toX 300 makes a 290-pixel swipe to the right.
		View child = list.getChildAt(row);
		float y = child.getTop() + child.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_MOVE, (10 + toX) / 2, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, toX, y, 0));
		idle();
	}

	/** Types a query into a search item of the action bar and submits it. */
	static void search(Activity screen, int item, String query) {
		Menu menu = new RoboMenu(screen);
		// The menu is inflated into a RoboMenu and the item is expanded. setQuery with submit set
		// to true then fires the screen's query listener as a real submit would.
		screen.onCreateOptionsMenu(menu);
		MenuItem menuItem = menu.findItem(item);
		menuItem.expandActionView();
		((SearchView) menuItem.getActionView()).setQuery(query, true);
		idle();
	}

	static void pickDate(int back) {
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		String[] d = day(back).split("-");
		// DatePicker months start at 0, so a month part of "03" becomes 2.
		picker.updateDate(Integer.parseInt(d[0]), Integer.parseInt(d[1]) - 1, Integer.parseInt(d[2]));
		press(picker, BUTTON_POSITIVE);
	}

	static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		idle();
	}

	void favourite(String[] at, String name) {
		// Only the first five characters are stored, so "51.50070" and "-0.12460" become "51.50"
		// and "-0.12".
		db.insertFavorite(at[0].substring(0, 5), at[1].substring(0, 5), name);
	}

	// ---- LocationListFavorites: one test a job

	@Test
	public void dayListShowsTheDaysLogsOrOnlyThoseWithNotesOrMedia() {
		// Westminster, Paris and New York fall on the same day, three days back; London Eye, four
		// days back, must stay out of the list.
		log(3, W, "Westminster", "");
		log(3, PARIS, "Paris", "lunch");
		log(db, 3, "11:00:00", NY, "New York", "", "/data/a.3gp");
		log(4, EYE, "London Eye", "");
		// Newest first: New York at 11:00, Paris at 10:02, Westminster at 10:01. The notes filter
		// keeps only Paris, and the media filter keeps only New York.
		assertEquals(asList("New York", "Paris", "Westminster"), shown(dayList(day(3), "FALSE", "FALSE"), PLACE));
		assertEquals(asList("Paris"), shown(dayList(day(3), "TRUE", "FALSE"), PLACE));
		assertEquals(asList("New York"), shown(dayList(day(3), "FALSE", "TRUE"), PLACE));
	}

	@Test
	public void allNotesShowsTheLastSixtyDaysOfNotesAndTheProDialogOpensAbout() {
		// A note 60 days old is shown but one 61 days old is not. The London Eye row has no note,
		// so it does not appear.
		log(0, W, "Westminster", "today's note");
		log(60, PARIS, "Paris", "a note of 60 days ago");
		log(61, NY, "New York", "a note of 61 days ago");
		log(1, EYE, "London Eye", "");
		LocationListFavorites list = open(LIST, "ALL_NOTES", "TRUE");
		assertEquals(asList("today's note", "a note of 60 days ago"), shown(list, PLACE));
		AlertDialog pro = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Pro version purchase.", shadowOf(pro).getTitle().toString());
		// Confirming the dialog opens the About screen.
		press(pro, BUTTON_POSITIVE);
		assertEquals(AboutActivity.class.getName(), started(list));
	}

	@Test
	public void placeSearchFindsPlacesOfTheLastSixtyDays() {
		log(1, W, "Westminster, London", "");
		log(61, EYE, "London Eye", "");
		log(2, PARIS, "Paris", "");
		// The search ignores case. Paris does not match, and London Eye is 61 days old.
		LocationListFavorites list = open(LIST, "SEARCH_STRING", "london");
		assertEquals(asList("Westminster, London"), shown(list, PLACE));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void lifeSearchItemFindsPlacesAndFavouriteNames() {
		log(1, W, "Westminster, London", "");
		log(2, PARIS, "Paris", "");
		favourite(PARIS, "Holiday flat");
		LocationListFavorites list = dayList(day(1), "FALSE", "FALSE");
		// "HOLIDAY" matches the favourite name "Holiday flat" regardless of case.
		search(list, R.id.menu_life_search, "HOLIDAY");
		assertEquals(asList("Holiday flat"), shown(list, PLACE));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void notesSearchItemFindsNotesOfTheLastSixtyDays() {
		log(1, W, "Westminster", "Lunch with Ann");
		log(2, PARIS, "Paris", "dinner");
		log(61, NY, "New York", "lunch");
		LocationListFavorites list = dayList(day(1), "FALSE", "FALSE");
		// Only "Lunch with Ann" matches. "dinner" does not contain the query, and the other
		// "lunch" note is 61 days old.
		search(list, R.id.menu_notes_search, "LUNCH");
		assertEquals(asList("Lunch with Ann"), shown(list, PLACE));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void filterItemNarrowsTheShownList() throws Exception {
		log(1, W, "Westminster", "");
		log(1, PARIS, "Paris", "");
		log(1, NY, "New York", "");
		LocationListFavorites list = dayList(day(1), "FALSE", "FALSE");
		search(list, R.id.menu_search, "par");
		// The filter finishes on a later pass of the looper, so this polls for up to 200 rounds of
		// 10 ms until the count falls below 3.
		for (int i = 0; i < 200 && list.listView.getCount() == 3; i++) {
			Thread.sleep(10);
			idle();
		}
		assertEquals(asList("Paris"), shown(list, PLACE));
	}

	@Test
	public void refreshReloadsTheDay() {
		log(0, W, "Westminster", "");
		LocationListFavorites list = dayList(day(0), "FALSE", "FALSE");
		// This log is added after the screen has loaded, so only the refresh can show it.
		log(0, PARIS, "Paris", "");
		shadowOf(list).clickMenuItem(R.id.menu_refresh);
		assertEquals(asList("Paris", "Westminster"), shown(list, PLACE));
		assertEquals("Total number of locations: 2", toast());
	}

	@Test
	public void datePickerShowsThePickedDaysLogs() {
		log(0, W, "Westminster", "");
		log(5, PARIS, "Paris", "");
		LocationListFavorites list = dayList(day(0), "FALSE", "FALSE");
		shadowOf(list).clickMenuItem(R.id.menu_date);
		pickDate(5);
		assertEquals(asList("Paris"), shown(list, PLACE));
		assertEquals("Total number of locations: 1", toast());
	}

	@Test
	public void aboutItemOpensAbout() {
		LocationListFavorites list = dayList(day(0), "FALSE", "FALSE");
		shadowOf(list).clickMenuItem(R.id.menu_About);
		assertEquals(AboutActivity.class.getName(), started(list));
	}

	@Test
	public void togglesShowLogsOrFavouritesAndOneIsAlwaysOn() {
		log(0, W, "Westminster", "");
		favourite(PARIS, "Holiday flat");
		LocationListFavorites list = dayList(day(0), "FALSE", "FALSE");
		ToggleButton all = list.findViewById(R.id.tgAll), favs = list.findViewById(R.id.tgFavorites);
		favs.performClick();
		assertEquals(asList("Holiday flat"), shown(list, R.id.txtPlace));
		drag(list.listView, 0, 10); // a tap, a swipe and a long press on a favourite act on no log
		drag(list.listView, 0, 300);
		list.listView.getOnItemLongClickListener().onItemLongClick(list.listView, null, 0, 0);
		assertNull(shadowOf(list).getNextStartedActivity());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		favs.performClick();
		// Clicking the checked favourites toggle again leaves it on, so one toggle is always on.
		assertTrue(favs.isChecked() && !all.isChecked());
		favourite(NY, "Work");
		shadowOf(list).clickMenuItem(R.id.menu_refresh);
		assertEquals(asList("Holiday flat", "Work"), shown(list, R.id.txtPlace));
		search(list, R.id.menu_life_search, "Westminster"); // shows logs, so their toggle turns on
		assertTrue(all.isChecked() && !favs.isChecked());
		shadowOf(list).clickMenuItem(R.id.menu_refresh);
		// Two clicks on the logs toggle likewise leave it checked.
		all.performClick();
		all.performClick();
		assertTrue(all.isChecked() && !favs.isChecked());
		assertEquals(asList("Westminster"), shown(list, PLACE));
	}

	@Test
	public void rightSwipeAddsAFavouriteThatNamesTheLogsThere() {
		log(0, W, "Westminster", "");
		log(0, EYE, "London Eye", "");
		log(0, PARIS, "Paris", "");
		LocationListFavorites list = dayList(day(0), "FALSE", "FALSE");
		// Rows run newest first, so row 2 is the oldest, Westminster.
		drag(list.listView, 2, 300);
		list.recreate(); // as on a change of language or theme: the dialog is shown again
		idle();
		AlertDialog add = ShadowAlertDialog.getLatestAlertDialog();
		list = (LocationListFavorites) add.getOwnerActivity();
		// The recreated screen owns the dialog, so the list is taken from it and is used from here
		// on.
		assertEquals("Add to Favorites:  Westminster", shadowOf(add).getTitle().toString());
		((EditText) add.findViewById(R.id.favorite)).setText(" Office ");
		press(add, BUTTON_POSITIVE);
		shadowOf(list).clickMenuItem(R.id.menu_refresh);
		assertEquals(asList("Paris", "London Eye", "Office"), shown(list, PLACE));
		drag(list.listView, 0, 300);
		add = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) add.findViewById(R.id.favorite)).setText("  ");
		press(add, BUTTON_POSITIVE);
		assertEquals(1, db.getFavorites().getCount());
	}

	@Test
	public void tapOnALogOpensItsMap() {
		log(db, 0, "09:30:00", W, "Westminster", "", "");
		LocationListFavorites list = dayList(day(0), "FALSE", "FALSE");
		// A tap opens only the map, which the second read checks by finding the queue empty. The
		// map intent carries the row's coordinates, time and place, with target LOCATION.
		drag(list.listView, 0, 10);
		Intent map = shadowOf(list).getNextStartedActivity();
		assertEquals(MyMapActivity.class.getName(), map.getComponent().getClassName());
		assertEquals(asList(W[0], W[1], day(0) + " 09:30:00", "Westminster", "LOCATION"), asList(map.getStringExtra("LAT"),
				map.getStringExtra("LONG"), map.getStringExtra("DATETIME"), map.getStringExtra("PLACE"), map.getStringExtra("TARGET")));
		assertNull(shadowOf(list).getNextStartedActivity());
	}

	// ---- the rules the lists rest on

	@Test
	public void aFavouriteNamesTheLogsWhoseCoordinatesCutToFiveCharactersMatch() {
		// Office is stored as "51.50", "-0.12". Westminster and Whitehall both cut to these
		// strings and read "Office". London Eye cuts to "51.50", "-0.11" and reads "NEAR Office".
		// Paris keeps its place. Every log has a note, so the notes filter keeps all four.
		favourite(W, "Office");
		log(0, W, "Westminster", "n");
		log(0, new String[] { "51.50999", "-0.12999" }, "Whitehall", "n");
		log(0, EYE, "London Eye", "n");
		log(0, PARIS, "Paris", "n");
		assertEquals(asList("Paris", "NEAR Office", "Office", "Office"), shown(dayList(day(0), "TRUE", "FALSE"), PLACE));
	}

	@Test
	public void logsWithoutNotesOrWithShortCoordinatesShowAndBecomeFavourites() {
		// The coordinates are shorter than five characters, yet the row still shows them and can
		// be saved as a favourite.
		log(0, new String[] { "52.0", "-1.5" }, "Round numbers", "");
		db.getWritableDatabase().execSQL("update LOGMAIN set NOTES = null, MEDIAPATH = null"); // as rows from a version 2 database
		LocationListFavorites list = dayList(day(0), "FALSE", "FALSE");
		assertEquals(asList("52.0"), shown(list, R.id.txtLat));
		drag(list.listView, 0, 300);
		AlertDialog add = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) add.findViewById(R.id.favorite)).setText("Farm");
		press(add, BUTTON_POSITIVE);
		list.favoritesToggle.performClick();
		assertEquals(asList("-1.5"), shown(list, R.id.txtLong));
	}

	@Test
	public void thePaidVersionSearchesTheWholeLogWithoutTheProDialog() {
		// With tracking enabled, logs 400 days back match, and no dialog appears at any point.
		MyLifeLogApp.trackingEnabled = true;
		log(1, W, "Westminster, London", "Lunch");
		log(400, EYE, "London Eye", "lunch");
		assertEquals(asList("Lunch", "lunch"), shown(open(LIST, "ALL_NOTES", "TRUE"), PLACE));
		LocationListFavorites list = open(LIST, "SEARCH_STRING", "London");
		assertEquals(asList("Westminster, London", "London Eye"), shown(list, PLACE));
		search(list, R.id.menu_notes_search, "lunch");
		assertEquals(asList("Lunch", "lunch"), shown(list, PLACE));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	// ---- LocationListActivity (MainActivity's list button)

	static LocationListActivity listScreen() {
		return open(LocationListActivity.class);
	}

	void threeDays() {
		// Today gets Westminster at 10:01 and 11:00 and Paris at 10:02; New York is two days back
		// at 10:03.
		log(0, W, "Westminster", "");
		log(db, 0, "11:00:00", W, "Westminster", "", "");
		log(0, PARIS, "Paris", "");
		log(2, NY, "New York", "");
	}

	@Test
	public void listScreenShowsADayRowPerDayWithItsPlaces() throws Exception {
		threeDays();
		LocationListActivity list = listScreen();
		SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd");
		assertEquals(asList(AppUtils.formatDate(list, date.parse(day(0))), AppUtils.formatDate(list, date.parse(day(2)))),
				shown(list, R.id.txtDate));
		// One row per logged day, newest first, with counts of 3 and 1. Westminster fills only one
		// place slot even though it was logged twice, and unused slots are empty.
		assertEquals(asList("3", "1"), shown(list, R.id.txtLong));
		assertEquals(asList("Westminster", "New York"), shown(list, R.id.txtPlace1));
		assertEquals(asList("Paris", ""), shown(list, R.id.txtPlace2));
		assertEquals(asList("", ""), shown(list, R.id.txtPlace3));
	}

	@Test
	public void aDayTappedShowsItsLogsAndALogTappedOpensItsMap() {
		threeDays();
		LocationListActivity list = listScreen();
		// Tapping a day row replaces the list with that day's logs, so the next tap, on row 0, is
		// on a log and opens the map.
		shadowOf(list.listView).performItemClick(1);
		assertEquals(asList("New York"), shown(list, PLACE));
		assertEquals("Total number of locations: 1", toast());
		shadowOf(list.listView).performItemClick(0);
		Intent map = shadowOf(list).getNextStartedActivity();
		assertEquals(MyMapActivity.class.getName(), map.getComponent().getClassName());
		assertEquals(asList(NY[0], "New York", "LOCATION"), asList(map.getStringExtra("LAT"), map.getStringExtra("PLACE"),
				map.getStringExtra("TARGET")));
	}

	@Test
	public void listScreenTogglesShowLogsOrDaysAndOneIsAlwaysOn() {
		threeDays();
		LocationListActivity list = listScreen();
		// A long press on a day row shows no dialog.
		list.listView.getOnItemLongClickListener().onItemLongClick(list.listView, null, 0, 0); // a day has no note
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		list.daysToggle.performClick();
		assertTrue(list.daysToggle.isChecked());
		list.allToggle.performClick();
		assertFalse(list.daysToggle.isChecked());
		// With the logs toggle on, every log is listed newest first: Westminster at 11:00, Paris,
		// Westminster at 10:01, then New York.
		assertEquals(asList("Westminster", "Paris", "Westminster", "New York"), shown(list, PLACE));
		list.daysToggle.performClick();
		assertFalse(list.allToggle.isChecked());
		assertEquals(asList("3", "1"), shown(list, R.id.txtLong));
	}

	@Test
	public void listScreenRefreshReloadsWhatIsShown() {
		threeDays();
		LocationListActivity list = listScreen();
		// A log yesterday adds a day row between today and two days ago, which makes three days.
		log(1, EYE, "London Eye", "");
		shadowOf(list).clickMenuItem(R.id.menu_refresh);
		assertEquals(asList("Westminster", "London Eye", "New York"), shown(list, R.id.txtPlace1));
		assertEquals("Total number of locations: 3", toast());
	}

	@Test
	public void listScreenDatePickerShowsThatDaysLogsToTap() {
		threeDays();
		LocationListActivity list = listScreen();
		shadowOf(list).clickMenuItem(R.id.menu_date);
		// Picking two days back lists that day's logs, which then open the map when tapped.
		pickDate(2);
		assertEquals(asList("New York"), shown(list, PLACE));
		shadowOf(list.listView).performItemClick(0);
		assertEquals(MyMapActivity.class.getName(), started(list));
	}

	@Test
	public void listScreenSettingsItemOpensSettings() {
		LocationListActivity list = listScreen();
		shadowOf(list).clickMenuItem(R.id.menu_settings);
		assertEquals(SettingsActivity.class.getName(), started(list));
	}

	@Test
	public void listScreenShowsASearchIntentsQuery() {
		// A search intent's query shows up as a toast.
		Intent search = new Intent(Intent.ACTION_SEARCH).setClass(RuntimeEnvironment.getApplication(), LocationListActivity.class)
				.putExtra(SearchManager.QUERY, "westminster");
		Robolectric.buildActivity(LocationListActivity.class, search).setup();
		assertEquals("westminster", toast());
	}
}
