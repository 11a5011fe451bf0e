/*
 * Robolectric tests of MyMapActivity opened with intent extras, either for one LOCATION passed in
 * or for a FULLDAY of LOGMAIN rows, and of its export, date, seek-bar and about actions. log()
 * writes rows straight into the table so each test picks their times. shown() reads what the map
 * holds through reflection on googleMap's "markers" and "camera" fields and turns it into one
 * string to compare.
 */
package com.drarodex.mylog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.MarkerOptions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class MapTest {

	LogDatabase db;

	@Before
	public void setUp() throws Exception {
		FreshApp.reset();
		db = LogDatabase.getInstance(RuntimeEnvironment.getApplication());
	}

	/**
	 * At 12:00:00, at(90) gives 10:30:00 on the same day, in the same format as COLDATETIME.
	 */
	static String at(int minutesAgo) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MINUTE, -minutesAgo);
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(c.getTime());
	}

	void log(String id, String when, String lat, String lng) {
		db.getWritableDatabase().execSQL("insert into LOGMAIN (LOGID,COLDATETIME,COLDEVICEID,LAT,LONG,PLACE) values (?,?,'d',?,?,'p')",
				new Object[] { id, when, lat, lng });
	}

	MyMapActivity open(String... extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyMapActivity.class);
		// Extras come as key, value pairs; an odd count throws ArrayIndexOutOfBoundsException on
		// the last key.
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		return Robolectric.buildActivity(MyMapActivity.class, intent).setup().get();
	}

	static Object mapField(MyMapActivity map, String name) throws Exception {
		return field(map.googleMap, name);
	}

	static Object field(Object owner, String name) throws Exception {
		// getDeclaredField finds only fields declared on the object's own runtime class, not
		// inherited ones; setAccessible opens private ones.
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	/** What the map shows: its markers' places, newest log first, then "@" and the camera's target. */
	static String shown(MyMapActivity map) throws Exception {
		StringBuilder shown = new StringBuilder();
		// Coordinates are doubles, so "51.50070" from the table prints as 51.5007 and the expected
		// strings carry no trailing zeros.
		for (Object marker : (Iterable<?>) mapField(map, "markers")) {
			shown.append(((MarkerOptions) marker).getPosition().latitude).append(",")
					.append(((MarkerOptions) marker).getPosition().longitude).append(" ");
		}
		CameraPosition camera = (CameraPosition) mapField(map, "camera");
		return shown.append("@").append(camera.target.latitude).append(",").append(camera.target.longitude).toString();
	}

	@Test
	public void locationFromListIsOneCentredMarkerAndExports() throws Exception {
		MyMapActivity map = open("LAT", "51.50070", "LONG", "-0.12460", "DATETIME", "2014-05-01 10:00:00",
				"PLACE", "Westminster", "TARGET", "LOCATION");
		assertEquals("51.5007,-0.1246 @51.5007,-0.1246", shown(map));
		Object marker = ((java.util.List<?>) mapField(map, "markers")).get(0);
		// The marker's title is the date and time, its snippet the place.
		assertEquals("2014-05-01 10:00:00 Westminster", field(marker, "title") + " " + field(marker, "snippet"));
		shadowOf(map).clickMenuItem(R.id.menu_export);
		// Export must leave exactly one non-empty MyMapScreen<digits>.png in external storage and
		// pass its path to the media scanner.
		File[] files = Environment.getExternalStorageDirectory().listFiles((d, n) -> n.matches("MyMapScreen\\d+\\.png"));
		assertEquals(1, files.length);
		assertTrue(files[0].length() > 0);
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(files[0].getPath()));
	}

	@Test
	public void fullDayShowsThatDaysLogs() throws Exception {
		log("a", "2014-05-01 09:00:00", "51.50070", "-0.12460");
		log("b", "2014-05-01 18:00:00", "51.50100", "-0.12500");
		log("c", "2014-05-02 09:00:00", "51.50040", "-0.12420");
		// Only the first day's two rows show, and the camera sits on the last marker, the 09:00
		// log; a day with no rows gives no markers.
		assertEquals("51.501,-0.125 51.5007,-0.1246 @51.5007,-0.1246", shown(open("DATETIME", "2014-05-01", "TARGET", "FULLDAY")));
		assertEquals(0, ((java.util.List<?>) mapField(open("DATETIME", "2014-05-03", "TARGET", "FULLDAY"), "markers")).size());
	}

	@Test
	public void dateMenuReloadsPickedDayAndTellsCount() throws Exception {
		log("a", "2014-05-01 09:00:00", "51.50070", "-0.12460");
		log("b", "2014-05-01 18:00:00", "51.50100", "-0.12500");
		log("c", "2014-05-02 09:00:00", "51.50040", "-0.12420");
		MyMapActivity map = open("DATETIME", "2014-05-02", "TARGET", "FULLDAY");
		shadowOf(map).clickMenuItem(R.id.menu_date);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Calendar.MAY is month index 4, as months count from zero.
		picker.updateDate(2014, Calendar.MAY, 1);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The toast counts the picked day's two logs.
		assertEquals("Total number of locations: 2", ShadowToast.getTextOfLatestToast());
		assertEquals("51.501,-0.125 51.5007,-0.1246 @51.5007,-0.1246", shown(map));
	}

	@Test
	public void seekBarShowsLogsSinceMinutesBack() throws Exception {
		log("a", at(90), "51.50070", "-0.12460");
		log("b", at(30), "51.50100", "-0.12500");
		log("c", at(0), "51.50040", "-0.12420");
		// Today's date, the first ten characters of at(0).
		MyMapActivity map = open("DATETIME", at(0).substring(0, 10), "TARGET", "FULLDAY");
		SeekBar seekBar = (SeekBar) map.findViewById(R.id.seekBar1);
		seekBar.setProgress(60);
		// setProgress alone does not call onStopTrackingTouch, so the listener is called by hand
		// as if the finger lifted.
		shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Locations shown until: "));
		// With 60 minutes back the 90-minute-old log drops out; the camera sits on the
		// 30-minute-old one, the last marker.
		assertEquals("51.5004,-0.1242 51.501,-0.125 @51.501,-0.125", shown(map));
	}

	@Test
	public void aboutMenuOpensAbout() {
		MyMapActivity map = open("LAT", "51.50070", "LONG", "-0.12460", "DATETIME", "", "PLACE", "", "TARGET", "LOCATION");
		shadowOf(map).clickMenuItem(R.id.menu_About);
		assertEquals(AboutActivity.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());
	}
}
