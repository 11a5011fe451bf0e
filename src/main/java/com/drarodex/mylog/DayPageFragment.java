/*
 * Main screen: a ViewPager of day pages filled by DayPagerAdapter, with a search view, a date
 * picker and menu routes to settings, about and help. onCreate forwards a Drive DRIVE_OPEN intent
 * to Backup with its resourceId, binds the BillingHelper singleton, loads an ad only while
 * MyLifeLogApp.trackingEnabled is false, and starts LocationLogService and LocationGeoCoder if
 * they are not already running. Its preferences are static and it listens for changes to them. Any
 * change restarts both services, which also happens when an account picked under request code 1 is
 * saved.
 */
package com.drarodex.mylog;

import android.accounts.AccountManager;
import android.app.ActivityManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.SearchView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;

import java.util.Calendar;

public class DayPageFragment extends android.support.v4.app.FragmentActivity
        implements SharedPreferences.OnSharedPreferenceChangeListener
{
	int selectedYear;
	int selectedMonth;
	int selectedDay;
	ViewPager viewPager;
    private AdView adView;    
    private AdRequest adRequest;
    private String accountName;
    private DayPagerAdapter pagerAdapter;
    private final SearchView.OnCloseListener closeListener = new DayPageSearchCloseListener(this);
    static SharedPreferences preferences;
    static SharedPreferences.Editor preferencesEditor;
    private BillingHelper syncHelper;
    Calendar calendar;

    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerListener(this);    
    private final SearchView.OnQueryTextListener queryTextListener =
        new DayPageSearchQueryListener(this);

    /**
     * Scans every running service, since Integer.MAX_VALUE puts no cap on the list, and matches on
     * the fully qualified class name.
     */
    private boolean isLocationLogServiceRunning() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (LocationLogService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }    

    /**
     * Same scan as isLocationLogServiceRunning, for LocationGeoCoder.
     */
    private boolean isGeoCoderRunning() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (LocationGeoCoder.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }    
    
    private void openSettings()
    {
        Intent intent = new Intent(getApplicationContext(), SettingsActivity.class);
        startActivity(intent);	
    }
    
    private void openAbout()
    {
        Intent intent = new Intent(getApplicationContext(), AboutActivity.class);
        startActivity(intent);	
    }
    
    private void openHelp()
    {
        Intent intent = new Intent(getApplicationContext(), HelpActivity.class);
        startActivity(intent);	
    }


    /**
     * The picker opens on today's date each time, overwriting the selected fields; Calendar.MONTH
     * is zero-based, as the dialog expects, so August is 7. The chosen date goes to
     * DatePickerListener.
     */
    private void showDatePicker()
    {
        calendar = Calendar.getInstance();
        selectedYear = calendar.get(Calendar.YEAR);
        selectedMonth = calendar.get(Calendar.MONTH);
        selectedDay = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = new DatePickerDialog(this, dateSetListener, selectedYear,
            selectedMonth, selectedDay);
        dialog.show();
    }

    private void refreshPages()
    {
        // Only sets the shared flag; no page is rebuilt here, which is why the toast says pages
        // refresh after a few swipes.
        MyLifeLogApp.refreshCache = true;
        Toast.makeText(getApplicationContext(), "Pages refresh after few swipes..",Toast.LENGTH_SHORT).show();
    }
    
    public void checkPlayServices()
    {   
        int status = com.google.android.gms.common.GooglePlayServicesUtil.isGooglePlayServicesAvailable(this.getApplicationContext());
        // When Play services are missing or outdated, the library's error dialog is shown; its
        // result returns to onActivityResult under request code 1, the same code as the account
        // case.
        if (status != com.google.android.gms.common.ConnectionResult.SUCCESS)
        {
            int requestCode = 1;
            Dialog dialog = com.google.android.gms.common.GooglePlayServicesUtil.getErrorDialog(status, this, requestCode);
            dialog.show();
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
        switch (requestCode) {
            case 1:
                // Saving account_name through the registered preferences also fires
                // onSharedPreferenceChanged, which restarts both services; apply updates memory at
                // once and writes to disk in the background.
                if (responseCode == RESULT_OK)
                {
                    accountName = intent.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                    preferencesEditor = preferences.edit();
                    preferencesEditor.putString("account_name", accountName);
                    preferencesEditor.apply();
                }
                break;
            default:
        }
    }	
       
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_layout);
        com.google.analytics.tracking.android.EasyTracker tracker = com.google.analytics.tracking.android.EasyTracker.getInstance(this);
        tracker.activityStart(this);
        
        Intent intent = getIntent();
        String action = intent.getAction();        
        
        // The Drive open action starts Backup on top, but the setup below still runs for this
        // activity.
        if ("com.google.android.apps.drive.DRIVE_OPEN".equals(action)) {
            String resourceId = intent.getStringExtra("resourceId");
            Intent backupIntent = new Intent(getApplicationContext(), Backup.class);
            backupIntent.putExtra("resourceId", resourceId);
            startActivity(backupIntent);
        }
        
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        preferences.registerOnSharedPreferenceChangeListener(this);
        // Returns an empty string when no account has been saved.
        accountName = preferences.getString("account_name", "");
        if (accountName.equalsIgnoreCase("")) 
        {
        }
        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        syncHelper = BillingHelper.getInstance(this.getApplicationContext());
        syncHelper.bindBillingActivity(this);
        syncHelper.initConnection();

        // With the flag off an ad is requested; with it on the view is made INVISIBLE, which keeps
        // its space in the layout.
        if (MyLifeLogApp.trackingEnabled == false)
        {
            this.adRequest = new AdRequest.Builder().build();    
            adView = (AdView) findViewById(R.id.adView);    
            adView.loadAd(adRequest);
        }
        else
        {
            adView = (AdView) findViewById(R.id.adView);
            adView.setVisibility(View.INVISIBLE);
        }
        
        // Passing true draws pages in reverse order, as the ViewPager API defines for this
        // argument.
        viewPager.setPageTransformer(true, new DayPageTransformer(this));
        pagerAdapter = new DayPagerAdapter(this, getSupportFragmentManager(), getApplicationContext());
        viewPager.setAdapter(pagerAdapter);
        AppUtils.forceCurrentOrientation(this); 
        // The check matters because startService on a running service calls onStartCommand again;
        // for LocationGeoCoder that cancels and recreates its timers, so its task would run again
        // at once.
        if (!isLocationLogServiceRunning())
        {
            Intent locationLogIntent = new Intent(this, LocationLogService.class);
            startService(locationLogIntent);
        }
        
        if (!isGeoCoderRunning())
        {
            Intent geoCoderIntent = new Intent(this, LocationGeoCoder.class);
            startService(geoCoderIntent);
        }
        viewPager.setOnTouchListener(new DateTextTouchListener(this));
        viewPager.setOnPageChangeListener(new PageChangeListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.view_pager_menu, menu);
        SearchManager searchManager =
            (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView; 
        searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setOnQueryTextListener(queryTextListener);
        searchView.setOnCloseListener(closeListener);
        // Shows the search field expanded instead of as an icon; closing it goes to
        // DayPageSearchCloseListener.
        searchView.setIconifiedByDefault(false);        
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Returns true for every item, handled or not, so each selection counts as consumed here.
        switch (item.getItemId()) {
            case R.id.menu_settings:
                openSettings();
                break;
            case R.id.menu_refresh:
                refreshPages();
                break;
            case R.id.menu_date:
                showDatePicker();
                break;
            case R.id.menu_About:
                openAbout();
                break;
            case R.id.help:
                openHelp();
                break;
        }
        return true;
    }    

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Runs on every return to the foreground, so the Play services dialog can show again each
        // time.
        checkPlayServices();        
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
    {
            // Runs for any key. Stopping and then starting each service makes LocationGeoCoder
            // cancel its timers in onDestroy and build new ones in onStartCommand; the same intent
            // variable is reused for the second service.
            Intent locationLogIntent = new Intent(this, LocationLogService.class);
            stopService(locationLogIntent);
            startService(locationLogIntent);
            locationLogIntent = new Intent(this, LocationGeoCoder.class);
            stopService(locationLogIntent);
            startService(locationLogIntent);
    }

	@Override
	public void onStop()
	{            
	    super.onStop();
	}

}
