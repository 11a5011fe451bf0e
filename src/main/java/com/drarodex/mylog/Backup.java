package com.drarodex.mylog;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.google.c.b.a.a_2;

import java.util.Arrays;

public class Backup extends Activity
{
    static a_2 driveService;    
    com.google.c.a.b.a.a.b.a.a driveCredential;
    private static RestoreTask backupTask;
    static int retryCount = 0;
    static int progressCount = 0;
    static String resourceId;
    ProgressDialog progressDialog = null;
    AlertDialog.Builder errorDialogBuilder = null;
    AlertDialog errorDialog = null;
    static String accountName;
    static LogDatabase credential;
    static boolean isBackupRunning = false;
    static Context appContext;

    private void showError(String message)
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

    
    public void requestAuthorization() {
        credential = LogDatabase.getInstance(getApplicationContext());
        
        driveCredential =
                com.google.c.a.b.a.a.b.a.a.a(getBaseContext(),
                        Arrays.asList("https://www.googleapis.com/auth/drive"));
                startActivityForResult(driveCredential.a(), 1);         
    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
        switch (requestCode)
        {
	        case 2:
	            if (responseCode == Activity.RESULT_OK) {
	                accountName = intent.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
	                driveService = new com.google.c.b.a.b(com.google.c.a.a.a.a.a.a(),
	                        new com.google.c.a.d.a.a(), driveCredential).a();
	                resourceId = getIntent().getStringExtra("resourceId");
	                backupTask = new RestoreTask(this);
	                backupTask.execute();
	                AppUtils.startServices(appContext);
	                if (backupTask.getException() != null)
	                {
	                    showError(backupTask.getException().getMessage());
	                }                    
	            } else {
	                startActivityForResult(driveCredential.a(), 1);                
	            }
	            break;	      	                 
		        case 1:
		            if (responseCode == RESULT_OK)
		            {
		            	if (intent != null && intent.getExtras() != null)
		            	{
			                accountName = intent.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
			                driveService = new com.google.c.b.a.b(com.google.c.a.a.a.a.a.a(),
			                        new com.google.c.a.d.a.a(), driveCredential).a();
			                resourceId = getIntent().getStringExtra("resourceId");
			                backupTask = new RestoreTask(this);
                            backupTask.execute();
                    		AppUtils.startServices(appContext);
                            if (backupTask.getException() != null)
                            {
                                showError(backupTask.getException().getMessage());
                            }                            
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
		appContext = getBaseContext();
        com.google.b.a.a.p tracker = com.google.b.a.a.p.a((Context) this);
        tracker.a(this); 
        resourceId = getIntent().getStringExtra("resourceId");
        requestAuthorization();
    }
}
