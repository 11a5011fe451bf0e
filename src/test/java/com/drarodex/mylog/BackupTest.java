/*
 * Robolectric tests of the main screen and of LOGMAIN backup and restore. Each test starts from
 * FreshApp.reset, with one row whose id is old and a local HTTP server over the temporary folder
 * whose URL is saved as the drive_root_url preference. Rows are written from pipe-separated text
 * and read back in the same shape, so expectations are compared as strings. restore drives the
 * Backup activity through account choice and polls its RestoreTask until it finishes.
 */
package com.drarodex.mylog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class BackupTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	Application app;
	LogDatabase db;
	HttpServer drive;

	@Before
	public void setUp() throws Exception {
		FreshApp.reset();
		app = RuntimeEnvironment.getApplication();
		db = LogDatabase.getInstance(app);
		// Port 0 lets the system pick a free port, and the real port is read back to build the
		// preference URL.
		drive = server.StandInServer.start(0, folder.getRoot());
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putString("drive_root_url", "http://127.0.0.1:" + drive.getAddress().getPort() + "/").commit();
		// Every test sees this row, so counts and expected table text include it.
		log("old", "2014-05-01 09:00:00|d|51.5|-0.12|Home|||");
	}

	@After
	public void tearDown() {
		drive.stop(0);
	}

	/** Puts a LOGMAIN row from the fields after its id, pipe separated, "" for NULL. */
	void log(String id, String fields) {
		// The -1 limit keeps trailing empty fields, so Home||| still yields eight values: date, d,
		// 51.5, -0.12, Home and three empties.
		String[] f = fields.split("\\|", -1);
		Object[] row = new Object[9];
		row[0] = id;
		for (int i = 0; i < 8; i++) {
			// Empty fields become SQL NULL; the insert has nine columns, the id plus eight.
			row[i + 1] = f[i].isEmpty() ? null : f[i];
		}
		db.getWritableDatabase().execSQL("insert into LOGMAIN values (?,?,?,?,?,?,?,?,?)", row);
	}

	String rows() {
		return text(db.getReadableDatabase().rawQuery("select * from LOGMAIN order by LOGID", null));
	}

	static String text(Cursor c) {
		StringBuilder s = new StringBuilder();
		while (c.moveToNext()) {
			for (int i = 0; i < c.getColumnCount(); i++) {
				// Columns are joined with | and NULL is printed as empty, each row ending in ;,
				// for example old|2014-05-01 09:00:00|d|51.5|-0.12|Home|||;.
				s.append(i == 0 ? "" : "|").append(c.isNull(i) ? "" : c.getString(i));
			}
			s.append(";");
		}
		return s.toString();
	}

	MainActivity main() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void mainStartsTheLoggingServices() {
		main();
		// The two services must start in this order: the location log first, then the geocoder.
		assertEquals(LocationLog.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals(LocationGeoCoder.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void countButtonShowsLogCount() {
		db.insertLog("51.50070", "-0.12460", "Westminster", "gps", "");
		MainActivity main = main();
		main.findViewById(R.id.btnShowLocation).performClick();
		// Two rows are expected: the one from setUp and the one inserted here.
		assertEquals("2", ((TextView) main.findViewById(R.id.count)).getText().toString());
	}

	@Test
	public void listButtonOpensLocationList() {
		MainActivity main = main();
		main.findViewById(R.id.GeoLoc).performClick();
		assertEquals(LocationListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void exportWritesOneLinePerRowKeepingFieldPositions() throws Exception {
		log("full", "2014-05-02 10:00:00|d|51.6|-0.13|Work|3|a note|/m.3gp");
		MainActivity main = main();
		main.findViewById(R.id.downloadfile).performClick();
		// After an export, the count view holds the path of the written file.
		String path = ((TextView) main.findViewById(R.id.count)).getText().toString();
		File file = new File(path);
		assertEquals(Environment.getExternalStorageDirectory(), file.getParentFile());
		assertTrue(file.getName().matches("Backup\\d{14}\\.txt"));
		// Each line is a row's fields joined by | with NULL written as empty, ended by CRLF.
		assertEquals("old|2014-05-01 09:00:00|d|51.5|-0.12|Home|||\r\n"
				+ "full|2014-05-02 10:00:00|d|51.6|-0.13|Work|3|a note|/m.3gp\r\n", new String(Files.readAllBytes(file.toPath())));
	}

	@Test
	public void olderDatabaseUpgradesToTheCurrentSchemaKeepingItsRows() {
		String schema = "select name, sql from sqlite_master where type = 'table' order by name";
		// Read before the database is replaced, so it records a fresh database's tables for
		// comparison.
		String current = text(db.getReadableDatabase().rawQuery(schema, null));
		db.close();
		app.deleteDatabase("mylog");
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("mylog"), null);
		// A version 2 database has only the first six columns.
		old.execSQL("CREATE TABLE LOGMAIN ( LOGID STRING PRIMARY KEY,COLDATETIME DATETIME, COLDEVICEID TEXT, LAT TEXT, LONG TEXT, PLACE TEXT)");
		old.execSQL("insert into LOGMAIN values ('old', '2014-05-01 09:00:00', 'd', '51.5', '-0.12', 'Home')");
		old.setVersion(2);
		old.close();
		// Opening through LogDatabase must upgrade it to version 9 with the same tables as a fresh
		// database, and the old row gains NULL in its three new columns.
		assertEquals(9, db.getReadableDatabase().getVersion());
		assertEquals(current, text(db.getReadableDatabase().rawQuery(schema, null)));
		assertEquals("old|2014-05-01 09:00:00|d|51.5|-0.12|Home|||;", rows());
	}

	@Test
	public void exportedFileRestoresIntoAnEmptyDatabase() throws Exception {
		db.insertLog("51.60000", "-0.13000", "Work", "gps", "a note");
		String before = rows();
		MainActivity main = main();
		main.findViewById(R.id.downloadfile).performClick();
		File exported = new File(((TextView) main.findViewById(R.id.count)).getText().toString());
		// Empties the table so that only the restore can bring the rows back.
		db.getWritableDatabase().delete("LOGMAIN", null, null);
		restore("MyLifeLog_export.txt", new String(Files.readAllBytes(exported.toPath())));
		assertEquals(null, restoreError());
		assertEquals(before, rows());
	}

	/** Runs Backup as the day pager starts it, picks an account, and waits for the restore to end. */
	Intent restore(String fileName, String content) throws Exception {
		// Written into the server's folder under the name later passed as resourceId.
		Files.write(new File(folder.getRoot(), fileName).toPath(), content.getBytes());
		Intent intent = new Intent(app, Backup.class).putExtra("resourceId", fileName);
		Backup backup = Robolectric.buildActivity(Backup.class, intent).setup().get();
		ShadowActivity.IntentForResult chooser = shadowOf(backup).getNextStartedActivityForResult();
		// Backup first asks for an account with request code 1, and answering with an account name
		// starts the restore.
		assertEquals(1, chooser.requestCode);
		// Consumes one started activity, so the one returned at the end is started after the
		// restore.
		shadowOf(backup).getNextStartedActivity();
		shadowOf(backup).receiveResult(chooser.intent, Activity.RESULT_OK,
				new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "me@example.com"));
		// Polls up to 200 times 50 ms apart, at most about 10 seconds, and runs main looper work
		// on each pass so the task's UI steps can proceed.
		for (int i = 0; i < 200 && task().getStatus() != AsyncTask.Status.FINISHED; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Null when Backup starts nothing more, as for a refused file.
		return shadowOf(backup).getNextStartedActivity();
	}

	static RestoreTask task() throws Exception {
		// backupTask is a private static field of Backup, read by reflection to reach the last
		// restore task.
		Field task = Backup.class.getDeclaredField("backupTask");
		task.setAccessible(true);
		return (RestoreTask) task.get(null);
	}

	static Exception restoreError() throws Exception {
		return task().getException();
	}

	static String progress() {
		return shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
	}

	@Test
	public void driveOpenRestoresLogFileKeepingExistingIds() throws Exception {
		Intent open = new Intent("com.google.android.apps.drive.DRIVE_OPEN").putExtra("resourceId", "mylifelog_1.txt");
		// The drive open intent reaches the day pager, which must forward its resourceId to
		// Backup.
		DayPageFragment pager = Robolectric.buildActivity(DayPageFragment.class, open).setup().get();
		Intent backup = shadowOf(pager).getNextStartedActivity();
		assertEquals(Backup.class.getName(), backup.getComponent().getClassName());
		assertEquals("mylifelog_1.txt", backup.getStringExtra("resourceId"));
		// Lines of six, nine and five fields: old already exists, while new and min do not.
		String file = "old|2014-06-01 09:00:00|x|1|2|Elsewhere\r\n"
				+ "new|2014-05-02 10:00:00|d|51.6|-0.13|Work|3|a note|/m.3gp\r\n" + "min|2014-05-03 11:00:00|d|51.7|-0.14\r\n";
		Intent next = restore(backup.getStringExtra("resourceId"), file);
		assertEquals(DayPageFragment.class.getName(), next.getComponent().getClassName());
		assertEquals(null, restoreError());
		// All three lines count as loaded, yet rows shows that the existing old row keeps its own
		// values.
		assertEquals("Total number of points loaded: 3", progress());
		// Restoring the same file again still reports 3 and adds no duplicate rows.
		restore("mylifelog_1.txt", file);
		assertEquals("Total number of points loaded: 3", progress());
		// min gets NULL in its four missing columns.
		assertEquals("min|2014-05-03 11:00:00|d|51.7|-0.14||||;"
				+ "new|2014-05-02 10:00:00|d|51.6|-0.13|Work|3|a note|/m.3gp;"
				+ "old|2014-05-01 09:00:00|d|51.5|-0.12|Home|||;", rows());
	}

	@Test
	public void restoreRefusesOtherFilesAndRollsBackOnShortLines() throws Exception {
		String before = rows();
		// A refused name starts no activity afterwards and shows the Not a valid file!! alert.
		assertNull(restore("notes.txt", "new|2014-05-02 10:00:00|d|51.6|-0.13\r\n"));
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(error).getMessage().toString().startsWith("Not a valid file!!"));
		// The neutral button must dismiss the alert once the looper runs.
		error.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(error.isShowing());
		assertEquals(before, rows());
		// The second line has only four fields, so the restore fails with
		// ArrayIndexOutOfBoundsException, and the first line's insert is rolled back as well.
		restore("MyLifeLog_2.txt", "new|2014-05-02 10:00:00|d|51.6|-0.13\r\nbad|2014-05-02|d|51.6\r\n");
		assertTrue(restoreError() instanceof ArrayIndexOutOfBoundsException);
		assertEquals(before, rows());
	}
}
