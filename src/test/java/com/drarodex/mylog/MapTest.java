package com.drarodex.mylog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapTest {

	LogDatabase db;

	@Before
	public void setUp() throws Exception {
		FreshApp.reset();
		db = LogDatabase.getInstance(RuntimeEnvironment.getApplication());
	}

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
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		return Robolectric.buildActivity(MyMapActivity.class, intent).setup().get();
	}

	/** Exports the map through its menu; returns the picture written and told to the media scanner. */
	static Bitmap export(MyMapActivity map) throws IOException {
		shadowOf(map).clickMenuItem(R.id.menu_export);
		File[] files = Environment.getExternalStorageDirectory().listFiles((d, n) -> n.matches("MyMapScreen\\d+\\.png"));
		assertEquals(1, files.length);
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(files[0].getPath()));
		byte[] png = Files.readAllBytes(files[0].toPath());
		return BitmapFactory.decodeByteArray(png, 0, png.length);
	}

	/** Whether the picture shows a marker at this offset in degrees from the map's centre (zoom 15). */
	static boolean marker(Bitmap map, double dLat, double dLng) {
		return map.getPixel((int) (128 + dLng * 32768), (int) (128 - dLat * 32768)) == Color.RED;
	}

	@Test
	public void locationFromListIsOneCentredMarkerAndExports() throws IOException {
		MyMapActivity map = open("LAT", "51.50070", "LONG", "-0.12460", "DATETIME", "2014-05-01 10:00:00",
				"PLACE", "Westminster", "TARGET", "LOCATION");
		Bitmap picture = export(map);
		assertTrue(marker(picture, 0, 0));
		assertFalse(marker(picture, 0.0003, 0.0003));
	}

	@Test
	public void fullDayShowsThatDaysLogs() throws IOException {
		log("a", "2014-05-01 09:00:00", "51.50070", "-0.12460");
		log("b", "2014-05-01 18:00:00", "51.50100", "-0.12500");
		log("c", "2014-05-02 09:00:00", "51.50040", "-0.12420");
		Bitmap picture = export(open("DATETIME", "2014-05-01", "TARGET", "FULLDAY"));
		assertTrue(marker(picture, 0, 0));
		assertTrue(marker(picture, 0.0003, -0.0004));
		assertFalse(marker(picture, -0.0003, 0.0004));
	}

	@Test
	public void dateMenuReloadsPickedDayAndTellsCount() throws IOException {
		log("a", "2014-05-01 09:00:00", "51.50070", "-0.12460");
		log("b", "2014-05-01 18:00:00", "51.50100", "-0.12500");
		log("c", "2014-05-02 09:00:00", "51.50040", "-0.12420");
		MyMapActivity map = open("DATETIME", "2014-05-02", "TARGET", "FULLDAY");
		shadowOf(map).clickMenuItem(R.id.menu_date);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(2014, Calendar.MAY, 1);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Total number of locations: 2", ShadowToast.getTextOfLatestToast());
		Bitmap picture = export(map);
		assertTrue(marker(picture, 0.0003, -0.0004));
		assertFalse(marker(picture, -0.0003, 0.0004));
	}

	@Test
	public void seekBarShowsLogsSinceMinutesBack() throws IOException {
		log("a", at(90), "51.50070", "-0.12460");
		log("b", at(30), "51.50100", "-0.12500");
		log("c", at(0), "51.50040", "-0.12420");
		MyMapActivity map = open("DATETIME", at(0).substring(0, 10), "TARGET", "FULLDAY");
		SeekBar seekBar = (SeekBar) map.findViewById(R.id.seekBar1);
		seekBar.setProgress(60);
		shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Locations shown until: "));
		Bitmap picture = export(map);
		assertTrue(marker(picture, 0, 0));
		assertTrue(marker(picture, -0.0006, 0.0008));
		assertFalse(marker(picture, -0.0003, 0.0004));
	}

	@Test
	public void aboutMenuOpensAbout() {
		MyMapActivity map = open("LAT", "51.50070", "LONG", "-0.12460", "DATETIME", "", "PLACE", "", "TARGET", "LOCATION");
		shadowOf(map).clickMenuItem(R.id.menu_About);
		assertEquals(AboutActivity.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aboutShowsProVersionAndBuyingInFreeVersionBuysNothing() {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		assertTrue(((TextView) about.findViewById(R.id.tv2)).getText().toString().startsWith("In Pro version"));
		about.findViewById(R.id.imageView2).performClick();
		assertFalse(MyLifeLogApp.trackingEnabled);
		assertEquals(null, shadowOf(about).getNextStartedActivity());
	}

	@Test
	public void helpShowsManualAndTips() {
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		assertTrue(((TextView) help.findViewById(R.id.tv2)).getText().toString().startsWith(" User manual:"));
		assertTrue(((TextView) help.findViewById(R.id.tv3)).getText().toString().startsWith("Following are the Tips"));
	}
}
