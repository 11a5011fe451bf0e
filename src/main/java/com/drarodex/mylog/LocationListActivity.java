/*
 * Shows the location log in one ListView that switches between a per-day summary (DayAdapter) and
 * individual location entries (LocationAdapter), both read from the LogDatabase singleton.
 * onCreate installs the DayAdapter and loads the days. The refresh menu item and searchLocations
 * reload whichever view the toggles select, and each load rebuilds the matching list field before
 * handing it to the adapter. The activity also records and plays audio notes in the app's data
 * directory and stores their paths against log rows. It opens note and date dialogs whose
 * listeners call back into these methods.
 */
package com.drarodex.mylog;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DialogFragment;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class LocationListActivity extends Activity {

	/**
	 * Backing lists for the two adapters. loadLocations and loadDays clear them before refilling,
	 * so a reload never appends to old rows.
	 */
	List<LocationEntry> locations = new ArrayList<LocationEntry>();
	List<DayEntry> days = new ArrayList<DayEntry>();
	Calendar calendar;
	ListView listView;
	LocationAdapter locationAdapter;
	DayAdapter dayAdapter;
	LogDatabase database;
    LocationEntry currentLocation;
    DayEntry currentDay;
	String dateTime;
	ToggleButton allToggle;
	ToggleButton daysToggle;
	
	/**
	 * Set by a successful startRecording and set back to null by stopRecording or by any failed
	 * start, so null means no recorder is held.
	 */
	MediaRecorder recorder;
	MediaPlayer player;
	Boolean recording = false;
	String mediaPath;

    int year;
    int month;
    int day;
    
	/** Callback received when a date is picked*/
	private DatePickerDialog.OnDateSetListener dateListener = new DatePickedListener(this);
	
    /**
     * Picks the query by which bounds are given. Both bounds give a date range, only the start
     * gives a single date, and anything else gives the recent logs, including an end without a
     * start. Returns the cursor's full row count even when fewer rows were kept.
     */
    final int loadLocations(String startDateTime, String endDateTime) {
    	
    	Cursor cursor;
    	int noOfRows;
    	
    	locations.clear();
    	
		// The database handle is fetched on first use and kept in the field for later calls.
		if(database == null){
			database = LogDatabase.getInstance(getApplicationContext());	
		}
    	
		if((startDateTime != null) && (endDateTime != null)) {
			cursor = database.getLogsInDateRange(startDateTime, endDateTime);	
		} else if ((startDateTime != null) && (endDateTime == null)) {
			cursor = database.getLogsByDate(startDateTime);
		} else {
	    	cursor = database.getRecentLogs();
		}
    	
		
    	noOfRows = cursor.getCount();
    	
    	// Columns are read by position: 0 name, 1 date/time, 3 latitude, 4 longitude, 5 place, 6
    	// address, 7 notes and 8 media path. Column 2 is not read.
    	for (int i=0;i<cursor.getCount();i++){
    		cursor.moveToNext();
    		
    		currentLocation = new LocationEntry();
		
    		currentLocation.setName(cursor.getString(0));
    		currentLocation.setPlace(cursor.getString(5));
    		currentLocation.setDateTime(cursor.getString(1));
    		currentLocation.setLatitude(cursor.getString(3));
    		currentLocation.setLongitude(cursor.getString(4));
			currentLocation.setAddress(cursor.getString(6));
			currentLocation.setNotes(cursor.getString(7));
			currentLocation.setMediaPath(cursor.getString(8));
		
    		locations.add(currentLocation);
    		
    		// The check runs after the add, so at most 2502 rows are kept. With 3000 rows, i =
    		// 2501 is added and then the loop breaks, while the method still returns 3000.
    		if(i > 2500) { 
    			break;
    		}
    	}
    	cursor.close();
    	
    	listView = (ListView) findViewById(R.id.listView2);
    	// A fresh LocationAdapter replaces whatever adapter the list had, so loadDays afterwards
    	// would fail its cast to DayAdapter.
    	locationAdapter =  new LocationAdapter(getApplicationContext(), locations);
    	
    	listView.setAdapter(locationAdapter);

    	// The adapter is cleared and refilled from the list it was built on, then showAll makes
    	// every item visible.
    	locationAdapter.clear();
    	locationAdapter.addAllItems(locations);
        locationAdapter.showAll();
		
        return noOfRows;
    }
	
	/**
	 * Passes the row's ID, note, date/time and media path to a NoteDialogFragment through its
	 * arguments. The fragment tag includes the date/time, so each row's dialog gets its own tag.
	 */
	final void showNoteDialog(String itemID, String notes, String dateTime, String mediaPath) {
		
		//Create an instance of the dialog fragment and show it
        Bundle args = new Bundle();
        
        args.putString("ID", itemID);
        args.putString("Note", notes);
        args.putString("DateTime", dateTime);
        args.putString("MediaPath", mediaPath);
        DialogFragment dialog = new NoteDialogFragment(this);
        dialog.setArguments(args);
        dialog.show(getFragmentManager(), "Note - " + dateTime);
	
	}
    
    /**
     * Builds one DayEntry per row of getDailyStats: column 0 is the date, column 1 the label, plus
     * up to three values from that date's grouped logs. Returns the daily-stats row count.
     */
    final int loadDays(String startDateTime, String endDateTime) {
    	
    	Cursor logsForDate;
    	Cursor cursor;
    	int noOfRows;
    	
    	days.clear();
    	dateTime = "";
    	
		database = LogDatabase.getInstance(getApplicationContext());	
		cursor = database.getDailyStats();
    	
    	noOfRows = cursor.getCount();
    	
    	for (int i=0;i<cursor.getCount();i++){
    		cursor.moveToNext();
    		
    		currentDay = new DayEntry();
		
    		currentDay.setDate(cursor.getString(0));
    		currentDay.setLabel(cursor.getString(1));
    		// A second cursor is opened for each day and closed before the next one, so a list of
    		// N days runs N + 1 queries.
    		logsForDate = database.getGroupedLogsForDate(cursor.getString(0));
    		// Column 4 of the first three grouped rows goes, in row order, to note, source and
    		// status. A day with one group leaves source and status unset, and the loop stops on
    		// reaching a fourth row.
    		for (int z=0; z < logsForDate.getCount(); z++){
    			logsForDate.moveToNext();
    			if (z == 0) {
    				currentDay.setNote(logsForDate.getString(4));
    			}
    			if (z == 1) {
    				currentDay.setSource(logsForDate.getString(4));
    			}
    			if (z == 2) {
    				currentDay.setStatus(logsForDate.getString(4));
    			}
    			if (z >= 3) {
    				break;
    			}
    		}
    		logsForDate.close();
		
    		days.add(currentDay);
    	}
    	cursor.close();
    	
    	listView = (ListView) findViewById(R.id.listView2);
    	// The cast only succeeds while the list still holds the DayAdapter set in onCreate. After
    	// loadLocations has run, this throws ClassCastException.
    	dayAdapter = (DayAdapter) listView.getAdapter();

    	dayAdapter.clear();
    	dayAdapter.addAllItems(days);
    	dayAdapter.showAll();
		
        return noOfRows;
    }
    
    /**
     * Records microphone audio as AMR narrowband in a 3GP file named after the id in the app's
     * data directory; id 42 gives dataDir + "/42.3gp". Returns that path once recording has
     * started, or null if any step failed.
     */
    final String startRecording(String id) {

    	// A recorder still held from an earlier press is released first.
    	if (recorder != null) {
    		recorder.release();
    	}
    	recorder = new MediaRecorder();
    	
    	try {
    		// MediaRecorder needs this order: audio source, then output format, then encoder and
    		// output file, then prepare before start.
    		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mediaPath = getAppDataDir() + "/" + id + ".3gp";
            recorder.setOutputFile(mediaPath);
            recorder.prepare();
            recorder.start();
            recording = true;
            return mediaPath;
            
    	} catch (IllegalStateException e) {
            // Each failure path releases and drops the recorder, so the next call starts with none
            // held.
            e.printStackTrace();
            recorder.release();
            recorder = null;
            return null;
            
    	} catch (IOException e) {
               e.printStackTrace();   
               recorder.release();
               recorder = null;
               return null;
            
    	} catch (Exception e) {
    		recorder.release();
    		recorder = null;
    		return null;        
    	}
    	
    }
    
    /**
     * Stops and releases the recorder and clears the reference, so a second call does nothing. A
     * RuntimeException from stop, as from a recorder that captured nothing, is swallowed and the
     * recorder released all the same.
     */
    final void stopRecording() {
    
    	try {
    		if (recorder != null){
    			recorder.stop();
    			recorder.release();
    			recorder = null;
    			recording = true;
    		}
    	} catch (RuntimeException stopException) {
    		recorder.release();
    		recorder = null;
    	}
       
    }

    /**
     * A new player is created on every call; the earlier one is released first.
     */
    final void playAudio(String path) {
        
    	if (player != null) {
    		player.release();
    	}
    	player = new MediaPlayer();
        try {
        	if (player != null){
               	// The source is set, then prepared synchronously, then started. Any failure leaves
               	// the new player unstarted but held until the next call releases it.
               	player.setDataSource(path);
                player.prepare();
                player.start();
            }
        } catch (RuntimeException stopException) {
        } catch (IOException e) {
                e.printStackTrace();
        } catch(Exception exException){
                exException.printStackTrace();
        }		

    }

    /**
     * Stops the current player but keeps it; playAudio releases it on its next call. A
     * RuntimeException from stopping a player in the wrong state is swallowed.
     */
    final void stopPlayback(String path) {
           
    	try {
            if (player != null){
            	player.stop();
            }
        } catch (RuntimeException stopException) {
        } catch(Exception exException){
            exException.printStackTrace();
        }
    }

    /**
     * Stores the media path against the log id through the shared database instance. An
     * IOException from the store is printed and otherwise ignored.
     */
    final void attachMedia(String id, String mediaPath) {
    	
		LogDatabase database = LogDatabase.getInstance(getApplicationContext());	
    		
    	try {
			database.attachMedia(id, mediaPath);
		} catch (IOException e) {
			e.printStackTrace();
		}
    	
    }

    /**
     * Writes the note to the log row, then closes the database obtained from getInstance.
     */
    final void updateNote(String logId, String notes) {
		 
		LogDatabase database = LogDatabase.getInstance(getApplicationContext());	
				
		database.updateNote(logId, notes);
		
		database.close();
    }
    
    /**
     * Reads the app's private data directory from its own package info. If the package lookup
     * fails, the package name itself is returned as the path.
     */
    public String getAppDataDir() {
        PackageManager pm = getPackageManager();
        String packageName = getPackageName();
        String datadir = packageName;
        try {
            PackageInfo packageinfo = pm.getPackageInfo(packageName, 0);
            datadir = packageinfo.applicationInfo.dataDir;
        } catch (PackageManager.NameNotFoundException e) {
            Log.w("yourtag", "Error Package name not found ", e);
        }
        return datadir;
    }
    
    /**
     * Loads the entries of one date (start only, no end) and switches the toggles to the "all"
     * view to match the LocationAdapter that loadLocations installs.
     */
    public void searchLocations(String searchDateTime) {
    	
    	int noOfRows;
    	
        noOfRows = loadLocations(searchDateTime, null);
        daysToggle.setChecked(false);
        allToggle.setChecked(true);
        
        Toast.makeText(getApplicationContext(), "Total number of locations: " + noOfRows, Toast.LENGTH_LONG).show();

    }

    /** Called when the activity is first created. */

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);		
		// The day list is loaded and its adapter set before the click listeners and toggles are
		// wired.
		setContentView(R.layout.locationlist);
		listView = (ListView) findViewById(R.id.listView2);	
		// Create the adapter to convert the array to views
		dayAdapter =  new DayAdapter(getApplicationContext(), days);
		listView.setAdapter(dayAdapter);

		// The DATETIME extra may be null. loadDays clears this field again right away.
		dateTime = getIntent().getStringExtra("DATETIME");

		// The day view loads with no bounds into the DayAdapter set just above.
		loadDays(null, null);
		
		
		listView.setOnItemLongClickListener(new LocationLongClickListener(this));
		listView.setOnItemClickListener(new LocationClickListener(this));		
	
	    allToggle = (ToggleButton) findViewById(R.id.tgAll);
	    daysToggle = (ToggleButton) findViewById(R.id.tgFavorites);
	    daysToggle.setChecked(true);
	    allToggle.setChecked(false);
	    
	    allToggle.setOnClickListener(new ListToggleListener(this));
	    daysToggle.setOnClickListener(new DaysToggleClickListener(this));
	    
        Intent intent = getIntent();
        // A search intent only echoes its query in a toast and leaves the list unchanged.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            Toast.makeText(getApplicationContext(), query, Toast.LENGTH_LONG).show();
         }

		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater mi = getMenuInflater();
	    mi.inflate(R.menu.mainmenu, menu);

	    // Gives the action bar search view the searchable configuration registered for this
	    // component, which decides where submitted queries are sent.
	    SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
	    SearchView searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
	    searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

	    return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Handle presses on the action bar items
		
		allToggle = (ToggleButton) findViewById(R.id.tgAll);
		daysToggle = (ToggleButton) findViewById(R.id.tgFavorites);
		
	    // Every branch, including unknown items, reports the press as handled by returning true.
	    switch (item.getItemId()) {
	        case R.id.menu_settings:
	           openSettings();
	            return true;
	        case R.id.menu_search:
	        	
	        	Toast.makeText(getApplicationContext(), "Search Selected", Toast.LENGTH_SHORT).show();
	            return true;
	        case R.id.menu_refresh:
	        	int count;
	        	// Refresh reloads whichever view the "all" toggle selects. The toast says
	        	// "locations" even when days were counted.
	        	if (allToggle.isChecked()) {
		        	count = loadLocations(null, null);	        		
	        	} else {
	        		count = loadDays(null, null);
	        	}
	        	
	        	Toast.makeText(getApplicationContext(), "Total number of locations: " + count, Toast.LENGTH_LONG).show();

	            return true;
	        case R.id.menu_date:
	        	
	        	showDatePicker();
	            return true;
	        default:
	            break;
	    }
	
	    return true;
	}
	
	private void openSettings() {
		
		Intent intent = new Intent(getApplicationContext(), SettingsActivity.class);
		startActivity(intent);		
		
	}
	
	/**
	 * Opens the picker on today's date. Calendar.MONTH is zero-based, as the picker expects, so
	 * January is passed as 0. The chosen date goes to dateListener.
	 */
	private void showDatePicker(){
	    // Show the DatePickerDialog
		calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
		new DatePickerDialog(this, dateListener, year, month, day).show();
	}
 	
}
