/*
 * Robolectric tests of the note dialog a long press on a log row opens, on the day list reached
 * through dayList and on LocationListActivity: saving the note, recording, playing, stopping and
 * deleting its audio, and the navigate button. Helpers such as log, open, dayList, press, toast,
 * idle and PARIS come from LocationListsTest by static import. logAndLongPress must run first in
 * each test, as it sets id and dialog, which note, tap, column and fragment then read.
 */
package com.drarodex.mylog;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.drarodex.mylog.LocationListsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class NoteDialogTest {

	static final byte[] SOUND = { 1, 2, 3, 4 };
	/**
	 * The log is made at clock on today's date, so time is its full date and time; the dialog's
	 * title, the fragment's tag and the recording's file name all contain it.
	 */
	final String time = day(0) + " 09:30:00", clock = "09:30:00";
	final String recording = RuntimeEnvironment.getApplication().getApplicationInfo().dataDir + "/" + time + ".3gp";
	LogDatabase db;
	String id;
	AlertDialog dialog;

	@Before
	public void setUp() throws Exception {
		FreshApp.reset();
		db = LogDatabase.getInstance(RuntimeEnvironment.getApplication());
		// Robolectric's MediaPlayer shadow plays only data sources registered with media info;
		// this gives the recording 1000 ms of duration and no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(recording), new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	Activity logAndLongPress(String media, boolean listScreen) {
		id = log(db, 0, clock, PARIS, "Paris", "an old note", media);
		Activity list = listScreen ? open(LocationListActivity.class) : dayList(day(0), "FALSE", "FALSE");
		if (listScreen)
			((LocationListActivity) list).allToggle.performClick();
		ListView rows = list.findViewById(R.id.listView2);
		// The long-click listener is called directly for row 0, the only log, with id 0.
		rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(0), 0, 0);
		idle();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Note - " + time, shadowOf(dialog).getTitle().toString());
		assertEquals("an old note", note().getText().toString());
		return list;
	}

	EditText note() {
		return dialog.findViewById(R.id.note);
	}

	String tap(int button) {
		dialog.findViewById(button).performClick();
		// The playStatus text as it stands after the click.
		return ((TextView) dialog.findViewById(R.id.playStatus)).getText().toString();
	}

	String column(String name) {
		// The column name is joined into the SQL, so only fixed names are passed; the row's id
		// binds as a parameter.
		Cursor c = db.getReadableDatabase().rawQuery("select " + name + " from LOGMAIN where LOGID = ?", new String[] { id });
		c.moveToFirst();
		return c.getString(0);
	}

	void recordsOnDevice() throws Exception {
		assertEquals("Recording...", tap(R.id.record1));
		assertEquals("Recorded file name: " + recording, tap(R.id.stop_record));
		// The recording's bytes are written here by the test, so play, delete and save find a file
		// at that path.
		Files.write(new File(recording).toPath(), SOUND);
	}

	void savedWithItsRecording() {
		// Saving stores the recording's path on the log and copies the file's bytes into
		// MEDIASTORAGE under that same path.
		assertEquals("Met Ann", column("NOTES"));
		assertEquals(recording, column("MEDIAPATH"));
		Cursor c = db.getReadableDatabase().rawQuery("select MEDIA from MEDIASTORAGE where MEDIAID = ?", new String[] { recording });
		assertTrue(c.moveToFirst());
		assertTrue(Arrays.equals(SOUND, c.getBlob(0)));
	}

	PlaceNoteDialogFragment fragment(Activity list) {
		return (PlaceNoteDialogFragment) list.getFragmentManager().findFragmentByTag("Note - " + time);
	}

	static ShadowMediaPlayer.State state(MediaPlayer player) {
		return shadowOf(player).getState();
	}

	// ---- LocationListFavorites: the note dialog of a long-pressed log

	@Test
	public void addSavesTheNoteText() {
		logAndLongPress("", false);
		// Surrounding spaces are dropped: the column and the toast both read "Met Ann".
		note().setText("  Met Ann ");
		press(dialog, BUTTON_POSITIVE);
		assertEquals("Met Ann", column("NOTES"));
		assertEquals("Met Ann", toast());
	}

	@Test
	public void aRecordingSavedWithTheNoteIsAttachedToTheLog() throws Exception {
		Activity list = logAndLongPress("", false);
		tap(R.id.record1);
		// Kept so its state can be read after the second record tap.
		MediaRecorder first = fragment(list).recorder;
		recordsOnDevice(); // recording again releases the first recorder
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(first).getState());
		note().setText("Met Ann");
		press(dialog, BUTTON_POSITIVE);
		savedWithItsRecording();
	}

	@Test
	public void recordStopPlayStopPlayingAndDeleteActOnTheRecordingNamedAfterTheLogsTime() throws Exception {
		Activity list = logAndLongPress("", false);
		recordsOnDevice();
		PlaceNoteDialogFragment notes = fragment(list);
		assertEquals("Play complete: " + recording, tap(R.id.play1));
		assertEquals(DataSource.toDataSource(recording), shadowOf(notes.player).getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, state(notes.player));
		assertEquals("Stop: " + recording, tap(R.id.stop1));
		assertEquals(ShadowMediaPlayer.State.STOPPED, state(notes.player));
		assertEquals("Recorded file deleted successfully!!", tap(R.id.delete_media));
		assertFalse(new File(recording).exists());
		press(dialog, BUTTON_POSITIVE);
		assertEquals("", column("MEDIAPATH"));
	}

	@Test
	public void navigateSendsDirectionsFromTheLastKnownLocation() {
		Activity list = logAndLongPress("", false);
		assertEquals("Navigate to: Paris", ((TextView) dialog.findViewById(R.id.AddtoGoogleCal)).getText().toString());
		tap(R.id.AddtoGoogleCal);
		// Before lastLocation is set here, the tap starts no activity.
		assertNull(shadowOf(list).getNextStartedActivity());
		Location here = new Location("gps");
		here.setLatitude(51.5);
		here.setLongitude(-0.1);
		MyLifeLogApp.lastLocation = here;
		tap(R.id.AddtoGoogleCal);
		Intent directions = shadowOf(list).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, directions.getAction());
		// saddr is lastLocation's latitude and longitude as the doubles print, daddr the log's
		// PARIS coordinates.
		assertEquals("http://maps.google.com/maps?saddr=51.5,-0.1&daddr=" + PARIS[0] + "," + PARIS[1], directions.getDataString());
	}

	// ---- the rules: a stored recording, and one recorded before but never saved

	@Test
	public void aStoredRecordingPlaysAndItsDeleteDetachesIt() throws Exception {
		Files.write(new File(recording).toPath(), SOUND);
		Activity list = logAndLongPress(recording, false);
		tap(R.id.play1);
		PlaceNoteDialogFragment notes = fragment(list);
		assertEquals(ShadowMediaPlayer.State.STARTED, state(notes.player));
		tap(R.id.delete_media);
		assertFalse(new File(recording).exists());
		// The stored path is cleared at once, without pressing the positive button.
		assertEquals("", column("MEDIAPATH"));
	}

	@Test
	public void withNoStoredPathPlayAndDeleteFindTheFileNamedAfterTheLogsTime() throws Exception {
		Files.write(new File(recording).toPath(), SOUND);
		Activity list = logAndLongPress("", false);
		tap(R.id.play1);
		PlaceNoteDialogFragment notes = fragment(list);
		assertEquals(ShadowMediaPlayer.State.STARTED, state(notes.player));
		// With MEDIAPATH empty, the file is found from the log's time alone.
		assertEquals("Recorded file deleted successfully!!", tap(R.id.delete_media));
		assertFalse(new File(recording).exists());
	}

	// ---- LocationListActivity: the note dialog of a long-pressed log

	@Test
	public void listScreenNoteDialogRecordsPlaysStopsAndSavesTheNoteWithItsRecording() throws Exception {
		LocationListActivity list = (LocationListActivity) logAndLongPress("", true);
		// Recreating must show the dialog again; its owner is then the new activity, whose player
		// field drives playback on this screen, where the other screen uses the fragment's player.
		list.recreate(); // as on a change of language or theme: the dialog is shown again
		idle();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		list = (LocationListActivity) dialog.getOwnerActivity();
		recordsOnDevice();
		assertEquals("Play complete: " + recording, tap(R.id.play1));
		assertEquals(ShadowMediaPlayer.State.STARTED, state(list.player));
		assertEquals("Stop: " + recording, tap(R.id.stop1));
		assertEquals(ShadowMediaPlayer.State.STOPPED, state(list.player));
		note().setText("Met Ann");
		press(dialog, BUTTON_POSITIVE);
		savedWithItsRecording();
	}
}
