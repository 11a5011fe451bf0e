/*
 * Robolectric tests of location logging into the LOGMAIN table, of which services start on boot
 * and on a settings change, and of geocoding that fills in missing places. setUp takes the app,
 * its LogDatabase, LocationManager and default preferences after FreshApp.reset. Each test drives
 * activities and services through Robolectric controllers, feeds fixes through the shadow
 * LocationManager, runs queued main-looper work with idle() and compares the table as the text
 * rows() builds. nextService takes started-service intents in order, so its calls must follow the
 * order in which the code starts services.
 */
package com.drarodex.mylog;

import static android.location.LocationManager.GPS_PROVIDER;
import static android.location.LocationManager.NETWORK_PROVIDER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.location.LocationRequest;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

@RunWith(RobolectricTestRunner.class)
public class LoggingTest {

	Application app;
	LogDatabase db;
	LocationManager lm;
	SharedPreferences prefs;
	/**
	 * Formatted once per test instance in the default time zone, in the same shape as
	 * substr(COLDATETIME, 1, 10) in rows(), so rows logged during the test end in it.
	 */
	String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

	@Before
	public void setUp() throws Exception {
		FreshApp.reset();
		app = RuntimeEnvironment.getApplication();
		db = LogDatabase.getInstance(app);
		lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		prefs = PreferenceManager.getDefaultSharedPreferences(app);
	}

	static Location fix(String provider, double lat, double lng) {
		Location fix = new Location(provider);
		fix.setLatitude(lat);
		fix.setLongitude(lng);
		fix.setTime(System.currentTimeMillis());
		return fix;
	}

	// LAT|LONG|PLACE|day of every LOGMAIN row, ordered by latitude
	String rows() {
		// Casting LAT to real sorts numerically: 9.0 comes before 12.0, where text order would put
		// 12.0 first.
		Cursor c = db.getReadableDatabase().rawQuery(
				"select LAT, LONG, PLACE, substr(COLDATETIME, 1, 10) from LOGMAIN order by cast(LAT as real)", null);
		StringBuilder text = new StringBuilder();
		while (c.moveToNext()) {
			// String concatenation turns a null PLACE into "null", while an empty one leaves
			// nothing between the bars, which is why expected rows read either "||" or "|null|".
			text.append(c.getString(0) + "|" + c.getString(1) + "|" + c.getString(2) + "|" + c.getString(3) + ";");
		}
		c.close();
		return text.toString();
	}

	Intent nextService(Class<?> expected) {
		// Robolectric hands out started-service intents oldest first and null once none are left;
		// a null here fails the test on getComponent. Only one intent without a component is
		// skipped before the expected one.
		Intent intent = shadowOf(app).getNextStartedService();
		if (intent.getComponent() == null) { // the billing service, bound by its action
			intent = shadowOf(app).getNextStartedService();
		}
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	void idle() {
		// Fixes, broadcasts and dialog clicks queued on the main looper take effect only once this
		// runs them.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void locationLogLogsGpsAndNetworkFixes() {
		Robolectric.buildActivity(MainActivity.class).setup();
		ServiceController<LocationLog> service = Robolectric.buildService(LocationLog.class, nextService(LocationLog.class)).create().startCommand(0, 1);
		shadowOf(lm).simulateLocation(fix(GPS_PROVIDER, 51.5007, -0.1246));
		shadowOf(lm).simulateLocation(fix(NETWORK_PROVIDER, 48.8584, 2.2945));
		idle();
		// Ordered by latitude, the network fix at 48.8584 comes first though it was sent second;
		// both have an empty PLACE.
		assertEquals("48.8584|2.2945||" + today + ";51.5007|-0.1246||" + today + ";", rows());
		service.destroy(); // the fixes stop with the service
		// The clock moves two minutes on and the new fix gets the current elapsed realtime, so it
		// is newer than the first two; the unchanged table shows nothing of the destroyed service
		// took it.
		ShadowSystemClock.advanceBy(Duration.ofMinutes(2));
		Location later = fix(GPS_PROVIDER, 40.7484, -73.9857);
		later.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf(lm).simulateLocation(later);
		idle();
		assertEquals("48.8584|2.2945||" + today + ";51.5007|-0.1246||" + today + ";", rows());
	}

	@Test
	public void locationLogServiceLogsFixesAsTheSettingsAsk() {
		// "100" is PRIORITY_HIGH_ACCURACY in Play services' LocationRequest, which the
		// LocationClient in stubs turns into a GPS request; "30" is in seconds.
		prefs.edit().putString("pref_gps_request_mode", "100").putString("pref_gps_read_interval", "30").commit();
		Robolectric.buildActivity(DayPageFragment.class).setup();
		Robolectric.buildService(LocationLogService.class, nextService(LocationLogService.class)).create()
				.startCommand(0, 1).startCommand(0, 2); // started again, it still logs each fix once
		idle();
		LocationRequest request = shadowOf(lm).getLocationRequests(GPS_PROVIDER).get(0);
		// 30 seconds become 30 × 1000 = 30000 ms; the 50 m smallest displacement is not set by
		// this test, so the service supplies it.
		assertEquals(30000L, request.getIntervalMillis());
		assertEquals(50f, request.getMinUpdateDistanceMeters(), 0f);
		shadowOf(lm).simulateLocation(fix(NETWORK_PROVIDER, 48.8584, 2.2945)); // not asked for in mode 100
		shadowOf(lm).simulateLocation(fix(GPS_PROVIDER, 51.5007, -0.1246));
		idle();
		assertEquals("51.5007|-0.1246||" + today + ";", rows());
		assertEquals(51.5007, MyLifeLogApp.lastLocation.getLatitude(), 0);
	}

	@Test
	public void bootStartsBothServices() {
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		idle();
		nextService(LocationLogService.class);
		nextService(LocationGeoCoder.class);
	}

	@Test
	public void settingsFromEachMenuAndAChangeRestartsTheServices() {
		Activity pager = Robolectric.buildActivity(DayPageFragment.class).setup().get();
		Activity favorites = Robolectric.buildActivity(LocationListFavorites.class).setup().get();
		Activity list = Robolectric.buildActivity(LocationListActivity.class).setup().get();
		Intent open = null;
		// Each of the three screens' settings item must open SettingsActivity; open keeps the last
		// one, the list screen's, to start the settings screen with.
		for (Activity activity : new Activity[] { pager, favorites, list }) {
			shadowOf(activity).clickMenuItem(R.id.menu_settings);
			open = shadowOf(activity).getNextStartedActivity();
			assertEquals(SettingsActivity.class.getName(), open.getComponent().getClassName());
		}
		Activity settings = Robolectric.buildActivity(SettingsActivity.class, open).setup().get();
		idle();
		ListView shown = (ListView) settings.findViewById(android.R.id.list);
		String titles = "";
		for (int i = 0; i < shown.getAdapter().getCount(); i++) {
			titles += ((Preference) shown.getAdapter().getItem(i)).getTitle() + ";";
		}
		assertEquals("Location request mode;Location read interval (seconds);", titles);
		while (shadowOf(app).getNextStoppedService() != null) { // the defaults written on opening
		}
		// Cleared so the nextService calls below see only the restarts the change causes.
		shadowOf(app).clearStartedServices();
		shadowOf(shown).performItemClick(0); // request mode: High accuracy
		idle();
		// The click opened a list dialog on the looper; picking its first entry must store "100".
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0);
		idle();
		assertEquals("100", prefs.getString("pref_gps_request_mode", null));
		for (int i = 0; i < 2; i++) { // each of the two listeners
			// In each round the log service is stopped before the geocoder, and both start again
			// in that order.
			assertEquals(LocationLogService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
			assertEquals(LocationGeoCoder.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
			nextService(LocationLogService.class);
			nextService(LocationGeoCoder.class);
		}
	}

	HttpServer geocodeServer() throws Exception {
		// Port 0 lets the system pick a free port; geocode_url then points at it on 127.0.0.1.
		HttpServer stub = server.StandInServer.start(0, app.getCacheDir());
		prefs.edit().putString("geocode_url",
				"http://127.0.0.1:" + stub.getAddress().getPort() + "/maps/api/geocode/json").commit();
		return stub;
	}

	@Test
	public void geoCoderFillsMissingPlaces() throws Exception {
		HttpServer server = geocodeServer();
		db.insertLog("0.0", "0.0", "", "gps", ""); // far from every known place: stays without one
		db.insertLog("12.9716", "77.5946", "Bengaluru, Karnataka, India", "gps", "");
		db.insertLog("48.8584", "2.2945", "", "gps", "");
		db.insertLog("51.5033", "-0.1195", "Home", "gps", ""); // too short: counts as missing
		Robolectric.buildActivity(DayPageFragment.class).setup();
		nextService(LocationLogService.class);
		ServiceController<LocationGeoCoder> geoCoder = Robolectric.buildService(LocationGeoCoder.class,
				nextService(LocationGeoCoder.class)).create().startCommand(0, 1);
		Timer first = geoCoder.get().scheduleTimer;
		long deadline = System.currentTimeMillis() + 20000;
		// The geocoding runs on a timer thread, so the test waits in real time, checking every 50
		// ms for up to 20 s; running out of time fails only through the final assertion.
		while (MyLifeLogApp.geocodingPending && System.currentTimeMillis() < deadline) {
			Thread.sleep(50);
		}
		geoCoder.startCommand(0, 2).destroy(); // a second start cancels the first timer, the stop the second
		for (Timer timer : new Timer[] { first, geoCoder.get().scheduleTimer }) {
			// Timer.schedule throws IllegalStateException once a timer is cancelled, so reaching
			// fail means that timer was left running.
			try {
				timer.schedule(new TimerTask() { public void run() { } }, 60000);
				fail("timer still running");
			} catch (IllegalStateException cancelled) {
			}
		}
		server.stop(0);
		// The 0.0 row keeps no place and reads null, the row with a full address is untouched, and
		// the empty and "Home" rows get addresses from the server's replies.
		assertEquals("0.0|0.0|null|" + today + ";12.9716|77.5946|Bengaluru, Karnataka, India|" + today
				+ ";48.8584|2.2945|Champ de Mars, 5 Avenue Anatole France, 75007 Paris, France|" + today
				+ ";51.5033|-0.1195|London Eye, Riverside Building, London SE1 7PB, UK|" + today + ";", rows());
	}

	@Test
	public void geocodeTaskSkipsWithoutNewLogsOrNetwork() throws Exception {
		HttpServer server = geocodeServer();
		db.insertLog("48.8584", "2.2945", "", "gps", "");
		MyLifeLogApp.geocodingPending = false;
		new GeocodeTask(app).run();
		server.stop(0);
		MyLifeLogApp.geocodingPending = true;
		new GeocodeTask(app).run(); // the lookup fails: the log stays without a place
		MyLifeLogApp.geocodingPending = true;
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		new GeocodeTask(app).run();
		assertEquals("48.8584|2.2945|null|" + today + ";", rows());
		// Neither the failed lookup nor the run without a network clears the pending flag.
		assertTrue(MyLifeLogApp.geocodingPending);
	}
}
