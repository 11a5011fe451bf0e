package com.drarodex.mylog;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Asynchronous Task to restore the database from cloud.
 */
class RestoreTask extends AsyncTask {

	/** The exception. */
	Exception exception;
	
	/** The backup. */
	final Backup backup;

	/**
	 * Instantiates a new restore task.
	 *
	 * @param instance the instance
	 */
	RestoreTask(Backup instance) {
		this.backup = instance;
	} // constructor
	
	  /**
  	 * Read the BufferedReader from the input stream and initiate restoring.
  	 *
  	 * @param inputStream the input stream
  	 * @param dbHelper the db helper
  	 * @param context the context
  	 * @param overwrite the overwrite
  	 * @throws IOException Signals that an I/O exception has occurred.
  	 */
  	private void restoreFromStream(InputStream inputStream,LogDatabase dbHelper,Context context,Boolean overwrite) throws IOException   {
        String logId = "";
        String dateTime = "";
        String lat = "";
        String lng = "";
        String place = "";
        String speed = "";
        String notes = "";
        String mediaPath = "";
        String deviceId = "";
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try   {
        		// Logging services are stopped before writing so they do not insert rows into the
        		// database during the restore.
        		AppUtils.stopServices(context);
	            final BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
	            // Rows are staged in LOGMAIN_BACKUP and merged into LOGMAIN at the end; the
	            // staging table is emptied inside the transaction so leftovers from a failed run
	            // are dropped.
	            db.execSQL("CREATE TABLE IF NOT EXISTS LOGMAIN_BACKUP ( LOGID STRING PRIMARY KEY,COLDATETIME DATETIME, COLDEVICEID TEXT, LAT TEXT, LONG TEXT, PLACE TEXT,SPEED TEXT,NOTES TEXT,MEDIAPATH TEXT);  ");
	            db.beginTransaction();
	            db.delete("LOGMAIN_BACKUP",null,null);
	            String logRecord = null;
	            String[] tokens;
	            
                while ((logRecord = reader.readLine()) != null) {
                	Backup.progressCount++;
                	publishProgress(new String[]{"" + Backup.progressCount});
                    // Each line is pipe separated; at least five fields are required, and a
                    // shorter line throws ArrayIndexOutOfBounds, which rolls back the whole
                    // restore.
                    tokens = logRecord.split("\\|");
                    logId = tokens[0];
                    dateTime = tokens[1];
                    deviceId = tokens[2];
                    lat = tokens[3];
                    lng = tokens[4];
                    place = speed = notes = mediaPath = "";
                    
                    if (tokens.length >= 6) {
                    		place = tokens[5];
                    }
                    if (tokens.length >= 7) {
                    		speed = tokens[6];
                    }
                    if (tokens.length >= 8) {
                    		notes = tokens[7];
                    }
                    if (tokens.length >= 9) {
                    		mediaPath = tokens[8];
                    }
                    
                    AppUtils.insertLogRecord(db,context,logId,dateTime,deviceId,lat,lng,place,speed,notes,mediaPath);
                    Log.i("MyLifeLog","inserted place-> " + place);
            }
            reader.close();

            // Clean Up 
            db.execSQL("INSERT OR IGNORE INTO LOGMAIN SELECT * FROM LOGMAIN_BACKUP;");
            db.execSQL("DELETE FROM LOGMAIN_BACKUP;");
			 
            // Commit
            db.setTransactionSuccessful(); 
        } catch (FileNotFoundException e) {
			e.printStackTrace();
			Log.e("MyLifeLog",e.getMessage(),e);
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("MyLifeLog",e.getMessage(),e);
			throw e;
		} finally {
	            db.endTransaction();
	            // The database handle is closed after every restore, whether it succeeded or not.
	            db.close();
	    } // catch
   	} // restoreFromStream

  	/**
  	 * Download file content from Google Drive and initiate restoring.
  	 *
  	 * @throws Exception the exception
  	 */
  	private void downloadAndRestore() throws Exception {
    	
		// The flag is set before any network work and is not cleared in this method.
		Backup.isBackupRunning = true;
		try {
			backup.driveCredential.setSelectedAccountName(Backup.accountName);
		    backup.driveCredential.getToken();
		    com.google.api.services.drive.model.File file = Backup.driveService.files().get(Backup.resourceId).execute();
		  
		    String fileLabel = "MYLIFELOG";
		    if(file.getTitle() != null) {
		    		fileLabel = file.getTitle();
		    	}
		    
		    // A backup made by this app starts with the MYLIFELOG marker
		    if(!fileLabel.regionMatches(true, 0, "MYLIFELOG", 0, 9)) {
		    		throw new Exception("Not a valid file!! Please take backup using this app and restore the same file.");
		    }
		    
		    // Files without the downloadable value are accepted but restore nothing, and the task
		    // still finishes normally.
		    if (file.getDownloadUrl() != null && file.getDownloadUrl().length() > 0) {
		     	InputStream inputStream = Backup.driveService
		        .getRequestFactory()
		        .buildGetRequest(new com.google.api.client.http.GenericUrl(file
		          .getDownloadUrl())).execute().getContent();
		     	restoreFromStream(inputStream,Backup.database,Backup.appContext,true);
		    }		 
		} catch (com.google.android.gms.auth.UserRecoverableAuthException e) {
			// Auth failures start the recovery activity with request code 2 instead of being
			// reported through the exception field.
			backup.startActivityForResult(e.getIntent(), 2);
		} // catch
		
  	} // downloadAndRestore
  	
  	/**
  	 * Gets the exception.
  	 *
  	 * @return the exception
  	 */
  	public Exception getException() {
  		return exception;
  	}
  	
  	/**
  	 * Restore in background.
  	 *
  	 * @param args the args
  	 * @return the string
  	 */
  	protected String restoreInBackground(String... args) {
  		try {
  			downloadAndRestore();
		} catch (Exception e) {
			e.printStackTrace();
			// Errors are stored, not rethrown; finishRestore shows them.
			exception = e;
		}
  		return null;
  	} // restoreInBackground
  
  	/**
  	 * Finish restore.
  	 *
  	 * @param s the s
  	 */
  	protected void finishRestore(String s) {
  		
  		backup.progressDialog.dismiss();
  		if (exception != null) {
  			backup.showError(exception.getMessage());
  			return;
  		}
		Intent intent = new Intent(backup.getApplicationContext(), DayPageFragment.class);
		backup.startActivity(intent);
  	} // finishRestore
  	
	/**
  	 * Report progress.
  	 *
  	 * @param values the values
  	 */
	protected void reportProgress(String... values) {
		// values[0] is the running point count published from restoreFromStream.
		backup.progressDialog.setMessage("Total number of points loaded: " + values[0]);
	}
		
	/* (non-Javadoc)
	 * @see android.os.AsyncTask#doInBackground(Params[])
	 */
	@Override
	protected Object doInBackground(Object... params) {
		return restoreInBackground();
	}
	
  	/* (non-Javadoc)
  	 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
  	 */
  	@Override
  	protected void onPostExecute(Object s) {
  		finishRestore((String)s);
  	}
  	
  	/* (non-Javadoc)
  	 * @see android.os.AsyncTask#onPreExecute()
  	 */
  	@Override
  	protected void onPreExecute() {
		
		super.onPreExecute();
		Backup.progressCount = 0;
	    backup.progressDialog = new ProgressDialog(backup);
	    
	    backup.progressDialog.setMessage("Downloading file. Please wait...");
	    backup.progressDialog.setIndeterminate(true);

	    backup.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
	    backup.progressDialog.setProgressNumberFormat(null);
	    backup.progressDialog.setProgressPercentFormat(null);
	    // Cancelling only dismisses the dialog; the background task keeps running.
	    backup.progressDialog.setCancelable(true);
	    backup.progressDialog.show();
	} // onPreExecute
	
	/* (non-Javadoc)
	 * @see android.os.AsyncTask#onProgressUpdate(Progress[])
	 */
	@Override
	protected void onProgressUpdate(Object... values) {
		reportProgress((String[])values);
	}
}
