/*
 * Picks a Google account for Drive and starts a RestoreTask for the Drive resourceId passed in the
 * launching intent. onCreate stores the base context and resourceId in static fields, then
 * requestAuthorization opens the account chooser under request code 1. onActivityResult builds the
 * Drive client from the credential and the configurable root URL, runs the task and starts the
 * app's services through AppUtils. The client, account name, database and context are static, so
 * they are shared across instances of this activity.
 */
package com.drarodex.mylog;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;

import java.util.Arrays;

public class Backup extends Activity
{
    static Drive driveService;    
    com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential driveCredential;
    private static RestoreTask backupTask;
    static int retryCount = 0;
    static int progressCount = 0;
    static String resourceId;
    ProgressDialog progressDialog = null;
    AlertDialog.Builder errorDialogBuilder = null;
    AlertDialog errorDialog = null;
    static String accountName;
    static LogDatabase database;
    static boolean isBackupRunning = false;
    static Context appContext;

    /**
     * Builds a dialog that back presses and outside taps cannot cancel, so its Okay button,
     * handled by BackupCancelListener, is the only way to dismiss it.
     */
    void showError(String message)
    {
        errorDialogBuilder = new AlertDialog.Builder(this);
        errorDialogBuilder.setTitle("Oh..there is some error!!! Try again.");
        errorDialogBuilder.setMessage(message);
        errorDialogBuilder.setCancelable(false);
        DialogInterface.OnClickListener onClickListener = new BackupCancelListener(this);
        errorDialogBuilder.setNeutralButton("Okay", onClickListener);
        errorDialog = errorDialogBuilder.create();
        errorDialog.show();
    }

    
    // The Drive API's address is a setting, so that runs and tests can point it at this machine.
    private String driveRootUrl()
    {
        // If drive_root_url has not been set, the client uses Drive.DEFAULT_ROOT_URL.
        return PreferenceManager.getDefaultSharedPreferences(this).getString("drive_root_url", Drive.DEFAULT_ROOT_URL);
    }

    public void requestAuthorization() {
        database = LogDatabase.getInstance(getApplicationContext());
        
        // Full Drive scope is requested; the chooser's result comes back to onActivityResult under
        // request code 1.
        driveCredential =
                com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential.usingOAuth2(getBaseContext(),
                        Arrays.asList("https://www.googleapis.com/auth/drive"));
                startActivityForResult(driveCredential.newChooseAccountIntent(), 1);         
    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
        switch (requestCode)
        {
	        case 2:
	            // On RESULT_OK this does the same as case 1; any other result reopens the chooser
	            // under code 1, so the retry lands in the case below.
	            if (responseCode == Activity.RESULT_OK) {
	                accountName = intent.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
	                driveService = new Drive.Builder(AndroidHttp.newCompatibleTransport(),
	                        new GsonFactory(), driveCredential).setRootUrl(driveRootUrl()).build();
	                resourceId = getIntent().getStringExtra("resourceId");
	                backupTask = new RestoreTask(this);
	                backupTask.execute();
	                AppUtils.startServices(appContext);
	            } else {
	                startActivityForResult(driveCredential.newChooseAccountIntent(), 1);                
	            }
	            break;	      	                 
		        case 1:
		            if (responseCode == RESULT_OK)
		            {
		            	// A cancelled or empty chooser result starts nothing and leaves the
		            	// activity open.
		            	if (intent != null && intent.getExtras() != null)
		            	{
			                accountName = intent.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
			                driveService = new Drive.Builder(AndroidHttp.newCompatibleTransport(),
			                        new GsonFactory(), driveCredential).setRootUrl(driveRootUrl()).build();
			                // resourceId is read again from the launching intent just before the
			                // task starts.
			                resourceId = getIntent().getStringExtra("resourceId");
			                backupTask = new RestoreTask(this);
                            backupTask.execute();
                    		AppUtils.startServices(appContext);
		            	}
		            }
		            break;
			    default:
	    }
    }    

	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState); 
		// Stored before requestAuthorization runs because onActivityResult passes it to
		// AppUtils.startServices.
		appContext = getBaseContext();
        com.google.analytics.tracking.android.EasyTracker tracker = com.google.analytics.tracking.android.EasyTracker.getInstance(this);
        tracker.activityStart(this); 
        resourceId = getIntent().getStringExtra("resourceId");
        requestAuthorization();
    }
}
