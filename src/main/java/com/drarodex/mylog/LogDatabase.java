/*
 * Keeps the app's location log in one SQLite database named "mylog": each logged point is a
 * LOGMAIN row, user-named places live in FAVORITES, and media file bytes are copied into
 * MEDIASTORAGE. Callers get the single shared helper through getInstance. Its insert and update
 * methods write rows, while its query methods return cursors that this class leaves open for the
 * caller. Many log queries swap the stored place for a favorite's name by matching the first five
 * characters of the latitude and longitude text, and some also fall back to a favorite within 0.01
 * of those prefixes. Timestamps are stored as "yyyy-MM-dd HH:mm:ss" text so SQLite date functions
 * can cut them to the day, and exportToFile dumps LOGMAIN to a pipe-separated text file.
 */
package com.drarodex.mylog;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

/**
 * As a SQLiteOpenHelper subclass, the framework calls onCreate on a fresh database and onUpgrade
 * when the stored version is below the one passed to the super constructor.
 */
public class LogDatabase extends SQLiteOpenHelper {

	/**
	 * Assigned only in getInstance and never reset, so every caller shares one helper and its
	 * cached database.
	 */
	private static LogDatabase instance = null;
	/**
	 * Context from the first getInstance call; insertLog uses it to look up the device id.
	 */
	Context context;
	/**
	 * Pattern for COLDATETIME values and for the bounds in getLogsSince; the zero-padded,
	 * most-significant-first text sorts in time order, which the BETWEEN in getLogsSince relies
	 * on. It formats in the device's default time zone, matching the 'localtime' the queries use
	 * for "now".
	 */
	SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Set to the current time by insertLog, and by insertFavorite when it inserts; shared across
	 * calls.
	 */
	Date entryDate;
	/**
	 * Path of the file last written by exportToFile, which also returns it.
	 */
	String backupPath;
	
	/**
	 * Passes the fixed name "mylog" and schema version 9 to the helper; raising that number is
	 * what makes onUpgrade run on existing installs, and each new step must then go into
	 * upgradeSchema.
	 */
	private LogDatabase(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, "mylog", null, 9);
		this.context = context;
	}
	
	/**
	 * Creates the helper on the first call and returns the same one after; a context given on
	 * later calls is ignored, so the first caller's context is the one kept for device-id lookups.
	 */
	public static LogDatabase getInstance(Context context) {
		if (instance == null) {
			instance = new LogDatabase(context,"",null,1);
		}
		return instance;
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Full current schema for a new install; it must stay equal to the end result of
		// upgradeSchema so fresh and upgraded databases answer the same queries. The LOGMAIN and
		// FAVORITES keys are filled with random UUID strings by the insert methods, and
		// MEDIASTORAGE is keyed by the file path in attachMedia.
		db.execSQL("CREATE TABLE LOGMAIN ( LOGID STRING PRIMARY KEY,COLDATETIME DATETIME, COLDEVICEID TEXT, LAT TEXT, LONG TEXT, PLACE TEXT,SPEED TEXT,NOTES TEXT,MEDIAPATH TEXT);  ");
		db.execSQL("CREATE TABLE FAVORITES ( FAVID STRING PRIMARY KEY,PLACE TEXT, LAT TEXT, LONG TEXT);  ");
		db.execSQL("CREATE TABLE TOP3PLACES ( TOP3PLACEID STRING PRIMARY KEY,PLACEDATE DATETIME,PLACE TEXT, LAT TEXT, LONG TEXT);  ");
		db.execSQL("CREATE TABLE MYSTATS ( STATS_DATE STRING PRIMARY KEY,DISTANCE DOUBLE, DISATNCEUNIT TEXT, LOC_COUNT INT , TOTAL_NOTES INT,VOICE_NOTES INT);  ");
		db.execSQL("CREATE TABLE MEDIASTORAGE ( MEDIAID STRING PRIMARY KEY,MEDIA BLOB);  ");
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
		// Delegates to upgradeSchema, which starts at the stored version's case and runs every
		// later step.
		this.upgradeSchema(db, oldVersion, newVersion);
	}
	
	/**
	 * Returns every log whose timestamp falls on the same calendar day as date, newest first, with
	 * PLACE replaced by a favorite's name when one matches. The join compares the first five
	 * characters of the coordinate text: latitude "12.34567" gives "12.34", so a favorite stored
	 * as "12.34…" with a matching longitude prefix matches. The argument must be a form strftime
	 * accepts, such as "yyyy-MM-dd" or a full stored timestamp; otherwise strftime yields NULL and
	 * no row matches.
	 */
	public Cursor getLogsByDate(String date) {
		Cursor cursor = null;
		SQLiteDatabase db = this.getReadableDatabase();
		cursor = db.rawQuery("select LOGID,COLDATETIME,COLDEVICEID,A.LAT,A.LONG," + 
		 					 " 	  CASE WHEN B.PLACE IS NOT NULL " +
							 " 			THEN " +
		 					 " 			B.PLACE " +
							 " 			ELSE " +
		 					 " 			A.PLACE " +
		 					 " 	  END AS PLACE " +
		 					 " 	  ,SPEED,NOTES,MEDIAPATH from " +
		 					 " LOGMAIN AS A LEFT OUTER JOIN FAVORITES AS B " +
		 					 " ON SUBSTR(A.LAT,1,5) = SUBSTR(B.LAT,1,5) AND " +
		 					 " SUBSTR(A.LONG,1,5) = SUBSTR(B.LONG,1,5) " +
		 					 " where strftime('%Y-%m-%d',colDateTime) = strftime('%Y-%m-%d',?) order by COLDATETIME desc",
		 					 new String[] { String.valueOf(date) });
		return cursor;
	}

	/**
	 * Same day filter as getLogsByDate, plus two optional filters and a second naming step.
	 * has_notes and has_media are compared to "TRUE" ignoring case, so any other text turns that
	 * filter off, and null throws a NullPointerException. When no exact favorite matches, a
	 * favorite whose prefixes lie within 0.01 of the log's gives "NEAR " plus its name.
	 */
	public Cursor getFilteredLogs(String date, String has_notes, String has_media) {
		Cursor cursor = null;
		SQLiteDatabase db = this.getReadableDatabase();
		StringBuilder sqlBuilder = new StringBuilder();
		sqlBuilder.append("select LOGID,COLDATETIME,COLDEVICEID,A.LAT,A.LONG," +
						" 	  CASE WHEN B.PLACE IS NOT NULL " +
						" 			THEN " +
						" 			B.PLACE " +
						" 	  WHEN C.PLACE IS NOT NULL AND B.PLACE IS NULL " +
				 		" 			THEN " +
				 		" 			'NEAR ' || C.PLACE " +
						" 			ELSE " +
						" 			A.PLACE " +
						" 	  END AS PLACE " +
						" 	  ,SPEED,NOTES,MEDIAPATH from ");
		sqlBuilder.append(" LOGMAIN AS A LEFT OUTER JOIN FAVORITES AS B ");
		sqlBuilder.append(" ON SUBSTR(A.LAT,1,5) = SUBSTR(B.LAT,1,5) AND ");
	 	sqlBuilder.append(" SUBSTR(A.LONG,1,5) = SUBSTR(B.LONG,1,5) ");
	 	sqlBuilder.append(" LEFT OUTER JOIN FAVORITES AS C ON ");
	 	// Near-match example: latitude "1.2345" reads as 1.234 and a favorite at "1.2409" reads as
	 	// 1.240; 1.234 lies between 1.230 and 1.250, so the latitude test passes, and longitude is
	 	// checked the same way.
	 	sqlBuilder.append(" ( CAST(SUBSTR(A.LAT,1,5) AS REAL) BETWEEN CAST(SUBSTR(C.LAT,1,5) AS REAL) - 0.01 AND CAST( SUBSTR(C.LAT,1,5) AS REAL) + 0.01 ) ");
	 	sqlBuilder.append(" AND ( CAST(SUBSTR(A.LONG,1,5) AS REAL) BETWEEN CAST(SUBSTR(C.LONG,1,5) AS REAL) - 0.01 AND CAST(SUBSTR(C.LONG,1,5) AS REAL) + 0.01 )");
	 	sqlBuilder.append(" where strftime('%Y-%m-%d',colDateTime) = strftime('%Y-%m-%d',?) ");
	 	// The "1 = 1" branch keeps the always-present "AND ( ... )" valid when the filter is off;
	 	// this append closes its own parenthesis, while the one opened on the next line is closed
	 	// by the ORDER BY append.
	 	sqlBuilder.append(" AND ( ").append((has_notes.equalsIgnoreCase("TRUE")) ? " LENGTH(NOTES) > 0 )" : " 1 = 1 )" );
	 	// A media path counts only when longer than two characters, so the empty string insertLog
	 	// stores never passes.
	 	sqlBuilder.append(" AND ( ").append((has_media.equalsIgnoreCase("TRUE")) ? " LENGTH(MEDIAPATH) > 2 " : " 1 = 1 ");
	 	sqlBuilder.append(" ) order by COLDATETIME desc");
	 	
	 	cursor = db.rawQuery(sqlBuilder.toString(), new String[] { String.valueOf(date) });
		
		return cursor;
		
	}
	
	/**
	 * Returns raw LOGMAIN rows stamped from cutoffDate up to this moment, newest first. Both
	 * bounds are formatted with dateTimeFormat, so like-shaped text is compared, and rows stamped
	 * after now fall outside. Passing getTime()'s long works because SimpleDateFormat.format
	 * accepts a Number as milliseconds.
	 */
	public Cursor getLogsSince(Date cutoffDate ) {
		Cursor cursor = null;
		SQLiteDatabase db = this.getReadableDatabase();
		cursor = db.rawQuery("select * from LOGMAIN where COLDATETIME between ? and ? order by COLDATETIME desc", 
				 				  new String[] { dateTimeFormat.format(cutoffDate.getTime()), dateTimeFormat.format(Calendar.getInstance().getTime())});
		  
		return cursor;
	}
	
	/**
	 * Migrates from from_version to the current schema; to_version is not read. A version with no
	 * case label, such as 1, matches nothing and runs no statement.
	 */
	public void upgradeSchema(SQLiteDatabase database, int from_version, int to_version) {
		// each step falls through to the next, so older databases receive every later change
		switch (from_version) {
		case 2:
		// Rebuilds LOGMAIN rather than altering it: rows go to LOGMAIN_BACKUP, the table is
		// dropped and recreated with the new columns, and the rows come back with NULL in each
		// added column. INSERT ... SELECT * needs the old LOGMAIN to have exactly the backup's six
		// columns, in that order.
		database.execSQL("CREATE TABLE LOGMAIN_BACKUP ( LOGID STRING PRIMARY KEY,COLDATETIME DATETIME, COLDEVICEID TEXT, LAT TEXT, LONG TEXT, PLACE TEXT);  ");
		database.execSQL("INSERT INTO LOGMAIN_BACKUP SELECT * FROM LOGMAIN;");
		database.execSQL("DROP TABLE IF EXISTS LOGMAIN;");
		database.execSQL("CREATE TABLE LOGMAIN ( LOGID STRING PRIMARY KEY,COLDATETIME DATETIME, COLDEVICEID TEXT, LAT TEXT, LONG TEXT, PLACE TEXT,SPEED TEXT,NOTES TEXT);  ");
		database.execSQL("INSERT INTO LOGMAIN (LOGID,COLDATETIME,COLDEVICEID,LAT,LONG,PLACE,SPEED,NOTES) SELECT LOGID,COLDATETIME,COLDEVICEID,LAT,LONG,PLACE,null as SPEED,null as NOTES FROM LOGMAIN_BACKUP;");
		database.execSQL("DROP TABLE IF EXISTS LOGMAIN_BACKUP;");
		case 3:
		// Same rebuild, this time adding MEDIAPATH; the eight-column backup matches LOGMAIN as
		// case 2 leaves it.
		database.execSQL("CREATE TABLE LOGMAIN_BACKUP ( LOGID STRING PRIMARY KEY,COLDATETIME DATETIME, COLDEVICEID TEXT, LAT TEXT, LONG TEXT, PLACE TEXT,SPEED TEXT,NOTES TEXT);  ");
		database.execSQL("INSERT INTO LOGMAIN_BACKUP SELECT * FROM LOGMAIN;");
		database.execSQL("DROP TABLE IF EXISTS LOGMAIN;");
		database.execSQL("CREATE TABLE LOGMAIN ( LOGID STRING PRIMARY KEY,COLDATETIME DATETIME, COLDEVICEID TEXT, LAT TEXT, LONG TEXT, PLACE TEXT,SPEED TEXT,NOTES TEXT,MEDIAPATH TEXT);  ");
		database.execSQL("INSERT INTO LOGMAIN (LOGID,COLDATETIME,COLDEVICEID,LAT,LONG,PLACE,SPEED,NOTES,MEDIAPATH) SELECT LOGID,COLDATETIME,COLDEVICEID,LAT,LONG,PLACE,SPEED,NOTES,null as MEDIAPATH FROM LOGMAIN_BACKUP;");
		database.execSQL("DROP TABLE IF EXISTS LOGMAIN_BACKUP;");
		
		case 4:
		database.execSQL("CREATE TABLE FAVORITES ( FAVID STRING PRIMARY KEY,PLACE TEXT, LAT TEXT, LONG TEXT);  ");
		
		case 5:
		database.execSQL("CREATE TABLE TOP3PLACES ( TOP3PLACEID STRING PRIMARY KEY,PLACEDATE DATETIME,PLACE TEXT, LAT TEXT, LONG TEXT);  ");
		database.execSQL("CREATE TABLE MYSTATS ( STATSID STRING PRIMARY KEY,STATS_DATE DATETIME,DISATNCE DOUBLE, DISATNCEUNIT TEXT, LOC_COUNT INT , TOTAL_NOTES INT,VOICE_NOTES INT);  ");
		
		case 6:
		// Dropping discards any stored statistics; the table comes back empty in the onCreate
		// layout, keyed by STATS_DATE.
		database.execSQL("DROP TABLE IF EXISTS MYSTATS;");
		database.execSQL("CREATE TABLE MYSTATS ( STATS_DATE STRING PRIMARY KEY,DISTANCE DOUBLE, DISATNCEUNIT TEXT, LOC_COUNT INT , TOTAL_NOTES INT,VOICE_NOTES INT);  ");

		case 7:
		// Sets SPEED to NULL on every existing row, the same value insertLog writes for new rows.
		database.execSQL("UPDATE LOGMAIN SET SPEED = null;");
		
		case 8:
		// Creates the blob table that attachMedia fills, bringing the schema level with onCreate.
		database.execSQL("CREATE TABLE MEDIASTORAGE ( MEDIAID STRING PRIMARY KEY,MEDIA BLOB);  ");	
		
		}
	}

	/**
	 * Links a media file to a log and stores a copy of its bytes. The path update is applied first
	 * and on its own, so if the file then cannot be opened or read, the IOException reaches the
	 * caller with the path already saved and no MEDIASTORAGE row. The file is read fully into
	 * memory before the insert.
	 */
	public void attachMedia(String logId, String mediaPath)
			throws IOException {
		// store the media path on the log entry, then copy the file's bytes into MEDIASTORAGE
		ByteArrayOutputStream output = new ByteArrayOutputStream( );

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // Add "update" key-value
        values.put("MediaPath",mediaPath);
        String selection = "LOGID = ?";
        String[] selectionArgs = { logId };
        // SQLite matches table and column names without regard to case, so "LogMain" and
        // "MediaPath" address LOGMAIN and MEDIAPATH. A logId with no row updates nothing, and the
        // copy still goes ahead.
        db.update( "LogMain", values, selection, selectionArgs);
        Log.i("MyLifeLog","updated mediapath-> " + mediaPath);
        //open the file
        File file = new File(mediaPath);
        FileInputStream fis = new FileInputStream(file);
        byte[] buf = new byte[16384];
        int n;

        // read returns up to 16384 bytes per call and -1 only at end of file; writing only the n
        // bytes read keeps a short last chunk free of stale bytes.
        while ((n=fis.read(buf,0,buf.length)) != -1)
        {
            output.write(buf,0,n);
        }
        fis.close();
        
        byte[] data = output.toByteArray();
        values = new ContentValues();
        // save the media to db
        values.put("MEDIAID",mediaPath);
        values.put("MEDIA",data);

        // The file path is the key, so storing the same path twice breaks the primary key;
        // SQLiteDatabase.insert reports that by returning -1 rather than throwing.
        db.insert("MEDIASTORAGE", null, values);

	}

	/**
	 * Adds one log row stamped with the current local time, a random UUID key and this device's
	 * id. Speed is left NULL and MediaPath is set to the empty string, which the length tests in
	 * the queries treat as no media. After the insert it sets the app-level flag
	 * MyLifeLogApp.geocodingPending.
	 */
	public void insertLog(String lat, String lon, String place, String speed, String notes) {
		//create contentvalues
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("LogID",UUID.randomUUID().toString());
		entryDate = new Date();//get the current date as the date time.
		values.put("colDateTime", dateTimeFormat.format(entryDate.getTime()));
		values.put("colDeviceID", getDeviceId(context));
		values.put("Lat", lat);
		values.put("Long", lon);
		values.put("Place", place);
		values.putNull("Speed");
		values.put("Notes", notes);
		values.put("MediaPath", "");
	
		//insert data into table
		db.insert("LogMain", "LogID", values);
		MyLifeLogApp.geocodingPending = true;
		
	}
	
	/**
	 * Adds a favorite name for a coordinate pair and returns the new rowid, -1 if SQLite rejects
	 * the insert, or 0 when place is empty and nothing is written. A null place throws a
	 * NullPointerException. The database is closed afterwards, and the helper reopens it on the
	 * next getReadableDatabase or getWritableDatabase call.
	 */
	public long insertFavorite(String lat, String lon, String place) {
		
		long favoriteId = 0;
		// equalsIgnoreCase("") is true only for the empty string, so a place made of spaces is
		// still stored.
		if (!place.equalsIgnoreCase("")) {
			//create contentvalues
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("FAVID",UUID.randomUUID().toString());
			entryDate = new Date();//get the current date as the date time.
			values.put("Lat", lat);
			values.put("Long", lon);
			values.put("Place", place);
		
			//insert data into table
			favoriteId = db.insert("FAVORITES", "FAVID", values);
			db.close();
		}
		return favoriteId;
		
	}
	

	/**
	 * Returns the newest 500 logs across all days, with the same exact and near favorite naming as
	 * getFilteredLogs; the limit counts the rows the joins produce.
	 */
	public Cursor getRecentLogs() {
		Cursor cursor = null;
		SQLiteDatabase db = this.getReadableDatabase();
		cursor = db.rawQuery("select LOGID,COLDATETIME,COLDEVICEID,A.LAT,A.LONG," + 
		 					 " 	  CASE WHEN B.PLACE IS NOT NULL " +
							 " 			THEN " +
		 					 " 			B.PLACE " +
		 					 " 	  WHEN C.PLACE IS NOT NULL AND B.PLACE IS NULL " +
		 					 " 			THEN " +
		 					 " 			'NEAR ' || C.PLACE " +
							 " 			ELSE " +
		 					 " 			A.PLACE " +
		 					 " 	  END AS PLACE " +
		 					 " 	  ,SPEED,NOTES,MEDIAPATH from " +
		 					 " LOGMAIN AS A LEFT OUTER JOIN FAVORITES AS B " +
		 					 " ON SUBSTR(A.LAT,1,5) = SUBSTR(B.LAT,1,5) AND " +
		 					 " SUBSTR(A.LONG,1,5) = SUBSTR(B.LONG,1,5) " +
		 					 " LEFT OUTER JOIN FAVORITES AS C ON " +
		 					 " ( CAST(SUBSTR(A.LAT,1,5) AS REAL) BETWEEN CAST(SUBSTR(C.LAT,1,5) AS REAL) - 0.01 AND CAST( SUBSTR(C.LAT,1,5) AS REAL) + 0.01 ) " +
		 					 " AND ( CAST(SUBSTR(A.LONG,1,5) AS REAL) BETWEEN CAST(SUBSTR(C.LONG,1,5) AS REAL) - 0.01 AND CAST(SUBSTR(C.LONG,1,5) AS REAL) + 0.01 )" +
		 					 " order by COLDATETIME desc LIMIT 500", null);
		return cursor;
	}
	
	/**
	 * Returns at most one row: the latest log on the given day, named through exact favorite
	 * matches only.
	 */
	public Cursor getLatestLogForDate(String logDate) {
		Cursor cursor = null;
		SQLiteDatabase db = this.getReadableDatabase();
		cursor = db.rawQuery("select LOGID,COLDATETIME,COLDEVICEID,A.LAT,A.LONG," + 
		 					 " 	  CASE WHEN B.PLACE IS NOT NULL " +
							 " 			THEN " +
		 					 " 			B.PLACE " +
							 " 			ELSE " +
		 					 " 			A.PLACE " +
		 					 " 	  END AS PLACE " +
		 					 " 	  ,SPEED,NOTES,MEDIAPATH from " +
		 					 " LOGMAIN AS A LEFT OUTER JOIN FAVORITES AS B " +
		 					 " ON SUBSTR(A.LAT,1,5) = SUBSTR(B.LAT,1,5) AND " +
		 					 " SUBSTR(A.LONG,1,5) = SUBSTR(B.LONG,1,5) " +
		 					 " where strftime('%Y-%m-%d',colDateTime) = strftime('%Y-%m-%d',?) order by COLDATETIME desc LIMIT 1",
		 					 new String[] { String.valueOf(logDate) });
		return cursor;
	}

	/**
	 * Returns logs whose day lies between the two given days, both ends included, newest first.
	 * Both ends are cut to "yyyy-MM-dd" before comparing, so a start later than the end yields no
	 * rows.
	 */
	public Cursor getLogsInDateRange(String logDateStart, String logDateEnd) {
		Cursor cursor = null;
		SQLiteDatabase db = this.getReadableDatabase();
		cursor = db.rawQuery("select LOGID,COLDATETIME,COLDEVICEID,A.LAT,A.LONG," + 
		 					 " 	  CASE WHEN B.PLACE IS NOT NULL " +
							 " 			THEN " +
		 					 " 			B.PLACE " +
							 " 			ELSE " +
		 					 " 			A.PLACE " +
		 					 " 	  END AS PLACE " +
		 					 " 	  ,SPEED,NOTES,MEDIAPATH from " +
		 					 " LOGMAIN AS A LEFT OUTER JOIN FAVORITES AS B " +
		 					 " ON SUBSTR(A.LAT,1,5) = SUBSTR(B.LAT,1,5) AND " +
		 					 " SUBSTR(A.LONG,1,5) = SUBSTR(B.LONG,1,5) " +
		 					 " where strftime('%Y-%m-%d',colDateTime) between strftime('%Y-%m-%d',?) AND strftime('%Y-%m-%d',?) order by COLDATETIME desc",
		 					 new String[] { String.valueOf(logDateStart), String.valueOf(logDateEnd) });
		 					 
		return cursor;
	}
	
	/**
	 * Picks the id source by phone type: a device reporting PHONE_TYPE_NONE gives
	 * Settings.Secure.ANDROID_ID, and any other gives the TelephonyManager device id. insertLog
	 * calls this once per new row and stores the result in COLDEVICEID.
	 */
	public String getDeviceId(Context context)    {
		
	    TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);

	    if ( telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE )
	    {
	     //the device is not a phone - use the Android ID instead
	     return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	    }
	    else
	    {
	     //return the phone device id if phone
	    	return telephonyManager.getDeviceId();
	    }
	}

	/**
	 * Returns all logs with a note or media path longer than one character, newest first. NOTES is
	 * aliased as PLACE, so code reading PLACE gets the note text. The empty media path from
	 * insertLog fails the test, and a NULL column gives a NULL length and fails too.
	 */
	public Cursor getLogsWithNotesOrMedia() {
		Cursor cursor = null;
		SQLiteDatabase db = this.getReadableDatabase();
		cursor = db.rawQuery("select LOGID,COLDATETIME,COLDEVICEID,A.LAT,A.LONG," + 
		 					 " 	  NOTES AS PLACE " +
		 					 " 	  ,SPEED,NOTES,MEDIAPATH from " +
		 					 " LOGMAIN AS A " +
		 					 " where " +
		 					 " LENGTH(NOTES) > 1 or " +
		 					 " LENGTH(MEDIAPATH) > 1 order by COLDATETIME desc", null);
		return cursor;
	}
	
	/**
	 * Matches searchTerm anywhere in the stored place or in the exact-match favorite's name,
	 * ignoring case. The term is bound twice, once for each LIKE, and % or _ inside it still act
	 * as wildcards. An empty term becomes '%%' and matches every row whose place or favorite name
	 * is not NULL.
	 */
	public Cursor searchLogsByPlace(String searchTerm) {
		Cursor cursor = null;
		SQLiteDatabase db = this.getReadableDatabase();
		cursor = db.rawQuery("select LOGID,COLDATETIME,COLDEVICEID,A.LAT,A.LONG," + 
		 					 " 	  CASE WHEN B.PLACE IS NOT NULL " +
							 " 			THEN " +
		 					 " 			B.PLACE " +
							 " 			ELSE " +
		 					 " 			A.PLACE " +
		 					 " 	  END AS PLACE " +
		 					 " 	  ,SPEED,NOTES,MEDIAPATH from " +
		 					 " LOGMAIN AS A LEFT OUTER JOIN FAVORITES AS B " +
		 					 " ON SUBSTR(A.LAT,1,5) = SUBSTR(B.LAT,1,5) AND " +
		                     " SUBSTR(A.LONG,1,5) = SUBSTR(B.LONG,1,5) " +
		                     " where UPPER(A.PLACE) like UPPER('%' || ? || '%') OR UPPER(B.PLACE) like UPPER('%' || ? || '%') order by COLDATETIME desc",
		                     new String[] { String.valueOf(searchTerm), String.valueOf(searchTerm) });

		return cursor;
	}
	
	/**
	 * Overwrites one log's place by LOGID, then closes the database; an id with no row changes
	 * nothing and raises nothing.
	 */
	public void updatePlace(String logId, String newPlace) {
		SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // Add "update" key-value
        values.put("Place",newPlace);
        String selection = "LOGID = ?";
        String[] selectionArgs = { logId };
        db.update( "LogMain", values, selection, selectionArgs);
        Log.i("MyLifeLog","updated place-> " + newPlace);
        

        db.close();
		
	}

	/**
	 * Same selection as getLogsWithNotesOrMedia, limited to the 61 days from 60 days ago through
	 * today; 'localtime' makes "now" the device's local day, the same clock dateTimeFormat used
	 * for the stored stamps.
	 */
	public Cursor getRecentLogsWithNotesOrMedia() {
		Cursor cursor = null;
		SQLiteDatabase db = this.getReadableDatabase();
		cursor = db.rawQuery("select LOGID,COLDATETIME,COLDEVICEID,A.LAT,A.LONG," + 
		 					 " 	  NOTES AS PLACE " +
		 					 " 	  ,SPEED,NOTES,MEDIAPATH from " +
		 					 " LOGMAIN AS A " +
		 					 " where ( " +
		 					 " LENGTH(NOTES) > 1 or " +
		 					 " LENGTH(MEDIAPATH) > 1) AND " +
		 			 " (strftime('%Y-%m-%d',COLDATETIME) between strftime('%Y-%m-%d',date(datetime('now','localtime'),'-60 day')) and strftime('%Y-%m-%d',date(datetime('now','localtime'))) ) " +
		 			 " order by COLDATETIME desc", null);
		return cursor;
	}
	
	/**
	 * Place search as in searchLogsByPlace, limited to the same window as
	 * getRecentLogsWithNotesOrMedia; both parameters still bind to searchTerm, in order.
	 */
	public Cursor searchRecentLogsByPlace(String searchTerm) {
		Cursor cursor = null;
		SQLiteDatabase db = this.getReadableDatabase();
		cursor = db.rawQuery("select LOGID,COLDATETIME,COLDEVICEID,A.LAT,A.LONG," + 
		 					 " 	  CASE WHEN B.PLACE IS NOT NULL " +
							 " 			THEN " +
		 					 " 			B.PLACE " +
							 " 			ELSE " +
		 					 " 			A.PLACE " +
		 					 " 	  END AS PLACE " +
		 					 " 	  ,SPEED,NOTES,MEDIAPATH from " +
		 					 " LOGMAIN AS A LEFT OUTER JOIN FAVORITES AS B " +
		 					 " ON SUBSTR(A.LAT,1,5) = SUBSTR(B.LAT,1,5) AND " +
		                     " SUBSTR(A.LONG,1,5) = SUBSTR(B.LONG,1,5) " +
		                     " where (strftime('%Y-%m-%d',COLDATETIME) between strftime('%Y-%m-%d',date(datetime('now','localtime'),'-60 day')) and strftime('%Y-%m-%d',date(datetime('now','localtime')))) AND " +  
		                     " (UPPER(A.PLACE) like UPPER('%' || ? || '%') OR UPPER(B.PLACE) like UPPER('%' || ? || '%')) order by COLDATETIME desc",
		                     new String[] { String.valueOf(searchTerm), String.valueOf(searchTerm) });

		return cursor;
	}

	/**
	 * Replaces one log's note by LOGID. The logged count is the number of rows changed, 0 when no
	 * row has that id, and the database is then closed.
	 */
	public void updateNote(String logId, String note) {
		SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // Add "update" key-value
        values.put("Notes", note);
        String selection = "LOGID = ?";
        String[] selectionArgs = { logId };
        long count = db.update( "LogMain", values, selection, selectionArgs);
        Log.i("MyLifeLog","updated note count-> " + count);
        

        db.close();
		
	}

	/**
	 * Returns raw rows whose place is NULL, empty or shorter than ten characters; length(NULL) is
	 * NULL, which is why the NULL case is tested on its own.
	 */
	public Cursor getLogsWithoutPlace() {
		Cursor cursor = null;
		SQLiteDatabase db = this.getReadableDatabase();
		cursor = db.rawQuery("select * from LOGMAIN where length(PLACE) < 10 or PLACE = '' or place is null  order by COLDATETIME desc", null);
		return cursor;
	}

	/**
	 * Counts LOGMAIN rows by running a full select and reading the cursor's row count, then closes
	 * the cursor.
	 */
	public int getLogCount() {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = null;
		cursor = db.rawQuery("select * from LOGMAIN", null);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}
	
	/**
	 * Case-insensitive substring search over notes, shaped like getLogsWithNotesOrMedia with the
	 * note under PLACE.
	 */
	public Cursor searchLogsByNotes(String notes) {
		Cursor cursor = null;
		SQLiteDatabase db = this.getReadableDatabase();
		cursor = db.rawQuery("select LOGID,COLDATETIME,COLDEVICEID,A.LAT,A.LONG," + 
		 					 " 	  NOTES AS PLACE " +
		 					 " 	  ,SPEED,NOTES,MEDIAPATH from " +
		 					 " LOGMAIN AS A " +
		 					 " where UPPER(A.NOTES) like UPPER('%' || ? || '%') " +
		 					 " order by COLDATETIME desc", new String[] { String.valueOf(notes) });

		return cursor;
	}

	/**
	 * Returns FAVORITES rows except those with a NULL place: for NULL the first test is false and
	 * the second is NULL, while an empty place already passes the first test.
	 */
	public Cursor getFavorites() {
		Cursor cursor = null;
		SQLiteDatabase db = this.getReadableDatabase();
		cursor = db.rawQuery("select * from FAVORITES where place is not null or place != ''", null);
		return cursor;
	}

	/**
	 * Notes search limited to the same window as the other recent queries.
	 */
	public Cursor searchRecentLogsByNotes(String notes) {
		Cursor cursor = null;
		SQLiteDatabase db = this.getReadableDatabase();
		cursor = db.rawQuery("select LOGID,COLDATETIME,COLDEVICEID,A.LAT,A.LONG," + 
		 					 " 	  NOTES AS PLACE " +
		 					 " 	  ,SPEED,NOTES,MEDIAPATH from " +
		 					 " LOGMAIN AS A " +
		 					 " where (strftime('%Y-%m-%d',COLDATETIME) between strftime('%Y-%m-%d',date(datetime('now','localtime'),'-60 day')) and strftime('%Y-%m-%d',date(datetime('now','localtime')))) AND " +
		 			 		 " (UPPER(A.NOTES) like UPPER('%' || ? || '%')) " +
		 			 		 " order by COLDATETIME desc", new String[] { String.valueOf(notes) });

		return cursor;
	}
	
	/**
	 * Builds one row per day that has at least one log, over the ten days before today plus today,
	 * newest first. A counts logs per day, B those with a non-empty media path and C those with a
	 * non-empty note; B and C are left joined, so days without media or notes get 0 through
	 * IFNULL. D is the number of distinct days with any log and E the all-time log count, and both
	 * one-row results are joined ON 1 = 1 so every row repeats them. The per-day count and the
	 * all-time count are both named TOTAL_COUNT, at result positions 1 and 5.
	 */
	public Cursor getDailyStats() {
		Cursor cursor = null;
		SQLiteDatabase db = this.getReadableDatabase();
		cursor = db.rawQuery("SELECT A.COLDATETIME AS COLDATETIME,IFNULL(A.COUNT,0) AS TOTAL_COUNT,IFNULL(B.COUNT,0) as MEDIA_COUNT,IFNULL(C.COUNT,0) as NOTES_COUNT,IFNULL(D.COUNT,0) as DAYS_COUNT,IFNULL(E.TOTAL_COUNT,0) as TOTAL_COUNT FROM " +
				             " (select strftime('%Y-%m-%d',colDateTime) as COLDATETIME,COUNT(*) as COUNT from LOGMAIN where (strftime('%Y-%m-%d',colDateTime) between strftime('%Y-%m-%d',date(datetime('now','localtime'),'-10 day')) and strftime('%Y-%m-%d',date(datetime('now','localtime'))) ) group by strftime('%Y-%m-%d',colDateTime)) AS A " +
				             " LEFT OUTER JOIN " +
				             " (select strftime('%Y-%m-%d',colDateTime) as COLDATETIME,COUNT(*) as COUNT from LOGMAIN where length(MEDIAPATH) > 0 AND  (strftime('%Y-%m-%d',colDateTime) between strftime('%Y-%m-%d',date(datetime('now','localtime'),'-10 day')) and strftime('%Y-%m-%d',date(datetime('now','localtime'))) ) group by strftime('%Y-%m-%d',colDateTime)) AS B " +
				             " ON A.COLDATETIME = B.COLDATETIME " +
				             " LEFT OUTER JOIN " +
				             " ( select strftime('%Y-%m-%d',colDateTime) as COLDATETIME,COUNT(*) as COUNT from LOGMAIN where length(NOTES) > 0 AND (strftime('%Y-%m-%d',colDateTime) between strftime('%Y-%m-%d',date(datetime('now','localtime'),'-10 day')) and strftime('%Y-%m-%d',date(datetime('now','localtime'))) ) group by strftime('%Y-%m-%d',colDateTime)) AS C " +
				             " ON A.COLDATETIME = C.COLDATETIME " +
				             " LEFT OUTER JOIN " +
				             " (SELECT COUNT(*) AS COUNT FROM ( select strftime('%Y-%m-%d',colDateTime) as COLDATETIME,COUNT(*) as COUNT from LOGMAIN group by strftime('%Y-%m-%d',colDateTime))) AS D " +
				             " ON 1 = 1 " +
				             " LEFT OUTER JOIN " +
				             " (SELECT COUNT(*) AS TOTAL_COUNT FROM LOGMAIN ) AS E " +
				             " ON 1 = 1 " +
				             " order by A.COLDATETIME desc", null);
		return cursor;
	}

	/**
	 * Sums up one day by place: rows are grouped by the five-character latitude and longitude
	 * prefixes and the resolved name, giving each group's count, most frequent first. For example,
	 * three logs at "12.3456…" and "45.6789…" with the same stored place and no favorite nearby
	 * form one group with COUNT 3. Lat and Long come from one row of the group, so they share its
	 * prefixes but may differ from the other rows' full values.
	 */
	public Cursor getGroupedLogsForDate(String day) {
		Cursor cursor = null;
		SQLiteDatabase db = this.getReadableDatabase();
		cursor = db.rawQuery("select strftime('%Y-%m-%d',colDateTime) as COLDATETIME,COUNT(*) as COUNT,A.LAT as Lat,A.LONG as Long," +
				             " 	  CASE WHEN B.PLACE IS NOT NULL " +
				             " 			THEN " +
				             " 			B.PLACE " +
				             " 	  WHEN C.PLACE IS NOT NULL AND B.PLACE IS NULL " +
				             " 			THEN " +
				             " 			'NEAR ' || C.PLACE " +
				             " 			ELSE " +
				             " 			A.PLACE " +
				             " 	  END AS Place  from " +
				             " LOGMAIN AS A LEFT OUTER JOIN FAVORITES AS B " +
				             " ON SUBSTR(A.LAT,1,5) = SUBSTR(B.LAT,1,5) AND " +
				             " SUBSTR(A.LONG,1,5) = SUBSTR(B.LONG,1,5) " +
				             " LEFT OUTER JOIN FAVORITES AS C ON " +
				             " ( CAST(SUBSTR(A.LAT,1,5) AS REAL) BETWEEN CAST(SUBSTR(C.LAT,1,5) AS REAL) - 0.01 AND CAST( SUBSTR(C.LAT,1,5) AS REAL) + 0.01 ) " +
				             " AND ( CAST(SUBSTR(A.LONG,1,5) AS REAL) BETWEEN CAST(SUBSTR(C.LONG,1,5) AS REAL) - 0.01 AND CAST(SUBSTR(C.LONG,1,5) AS REAL) + 0.01 )" +
				             " where strftime('%Y-%m-%d',colDateTime) = strftime('%Y-%m-%d',?) " + 
				             " GROUP BY strftime('%Y-%m-%d',colDateTime),SUBSTR(A.LAT,1,5),SUBSTR(A.LONG,1,5), " +
				             " 	  CASE WHEN B.PLACE IS NOT NULL " +
				             " 			THEN " +
				             " 			B.PLACE " +
				             " 	  WHEN C.PLACE IS NOT NULL AND B.PLACE IS NULL " +
				             " 			THEN " +
				             " 			'NEAR ' || C.PLACE " +
				             " 			ELSE " +
				             " 			A.PLACE " +
				             " 	  END " +
				             "	 ORDER BY COLDATETIME,COUNT desc ", new String[] { String.valueOf(day) });
		return cursor;
	}

	/**
	 * Same result shape as getDailyStats, for today only. With no log today, subquery A is empty
	 * and, since it drives the joins, the cursor has no rows at all, so the day and all-time
	 * counts are not returned either.
	 */
	public Cursor getTodayStats() {
		Cursor cursor = null;
		SQLiteDatabase db = this.getReadableDatabase();
		cursor = db.rawQuery("SELECT A.COLDATETIME AS COLDATETIME,IFNULL(A.COUNT,0) AS TOTAL_COUNT,IFNULL(B.COUNT,0) as MEDIA_COUNT,IFNULL(C.COUNT,0) as NOTES_COUNT,IFNULL(D.COUNT,0) as DAYS_COUNT,IFNULL(E.TOTAL_COUNT,0) as TOTAL_COUNT FROM " +
				             " (select strftime('%Y-%m-%d',colDateTime) as COLDATETIME,COUNT(*) as COUNT from LOGMAIN where (strftime('%Y-%m-%d',colDateTime) = strftime('%Y-%m-%d',date(datetime('now','localtime'))) ) group by strftime('%Y-%m-%d',colDateTime)) AS A " +
				             " LEFT OUTER JOIN " +
				             " (select strftime('%Y-%m-%d',colDateTime) as COLDATETIME,COUNT(*) as COUNT from LOGMAIN where length(MEDIAPATH) > 0 AND  (strftime('%Y-%m-%d',colDateTime) = strftime('%Y-%m-%d',date(datetime('now','localtime'))) ) group by strftime('%Y-%m-%d',colDateTime)) AS B " +
				             " ON A.COLDATETIME = B.COLDATETIME " +
				             " LEFT OUTER JOIN " +
				             " ( select strftime('%Y-%m-%d',colDateTime) as COLDATETIME,COUNT(*) as COUNT from LOGMAIN where length(NOTES) > 0 AND (strftime('%Y-%m-%d',colDateTime) = strftime('%Y-%m-%d',date(datetime('now','localtime'))) ) group by strftime('%Y-%m-%d',colDateTime)) AS C " +
				             " ON A.COLDATETIME = C.COLDATETIME " +
				             " LEFT OUTER JOIN " +
				             " (SELECT COUNT(*) AS COUNT FROM ( select strftime('%Y-%m-%d',colDateTime) as COLDATETIME,COUNT(*) as COUNT from LOGMAIN group by strftime('%Y-%m-%d',colDateTime))) AS D " +
				             " ON 1 = 1 " +
				             " LEFT OUTER JOIN " +
				             " (SELECT COUNT(*) AS TOTAL_COUNT FROM  LOGMAIN ) AS E " +
				             " ON 1 = 1 " +
				             " order by A.COLDATETIME desc", null);
		return cursor;
	}

	/**
	 * Writes each LOGMAIN row as one pipe-separated line ending in CRLF to a new file in the
	 * external storage root and returns its path; on any exception it returns e.toString() instead
	 * of a path.
	 */
	public String exportToFile(){
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = null;
		
		c = db.rawQuery("select * from LOGMAIN", null);
		Date now = Calendar.getInstance().getTime();
		// Produces a 14-digit stamp of day, month, year, hour, minute and second for the file
		// name, so exports made in different seconds get different files.
		SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMyyyyHHmmss");
		backupPath = Environment.getExternalStorageDirectory() + "/Backup" + dateFormat.format(now) + ".txt";
	    File backupFile = new File(backupPath);
	    try 
	    {
	        // createNewFile returns false without throwing when the file already exists; the
	        // stream opened next then truncates and rewrites it.
	        backupFile.createNewFile(); 
	        FileOutputStream fileOutputStream = new FileOutputStream(backupFile);
	        int count = 0;
	        // count is the number of rows written so far; the cursor starts before the first row
	        // and moves once per pass, so moveToNext lands on row number count.
	        while(count < c.getCount()){
	        
	        	c.moveToNext();
	            // build a pipe-separated line from the record
	        	Log.d("c.getString(0): ",c.getString(0));
	            // The id, time, latitude and longitude are appended without a null check; a device
	            // without a device id stores NULL, which is written empty.
	            String record = c.getString(0);
	            record = record.concat("|").concat(c.getString(1));
	            record = record.concat("|").concat(c.isNull(2) ? "" : c.getString(2));
	            record = record.concat("|").concat(c.getString(3));
	            record = record.concat("|").concat(c.getString(4));
	            // A null place, speed, notes or media path is written empty, so every field keeps
	            // its position for the restore, which reads the fields by position.
	            record = record.concat("|").concat(c.isNull(5) ? "" : c.getString(5));
	            record = record.concat("|").concat(c.isNull(6) ? "" : c.getString(6));
	            record = record.concat("|").concat(c.isNull(7) ? "" : c.getString(7));
	            record = record.concat("|").concat(c.isNull(8) ? "" : c.getString(8));
	            // getBytes encodes with the platform default charset.
	            fileOutputStream.write(record.getBytes()); 
	            Log.d("record: ",record);
				fileOutputStream.write("\r\n".getBytes());
	            count++;
	        }
	            fileOutputStream.close();
	            c.close();
	    }
	    catch (Exception e)
	    {
	        Log.e("FileSave", e.toString());
	        Log.e("MyLifeLog", e.getMessage(), e);
	        return e.toString();
	    }
        return backupPath;
    }

}
