/*
 * Lists logged locations for a chosen date, with optional notes-only or media-only filtering, text
 * searches over notes or places, and a separate favourites list. All of these share one ListView
 * whose adapter is swapped between LocationAdapter and FavoritesAdapter. onCreate reads intent
 * extras to pick the first load; later loads come from menu items, search views, toggles and
 * dialogs whose listeners call back into these methods. The cursor field is shared: queryLocations
 * and the favourites loaders assign it, and searchLocations reads it. Without the tracking flag,
 * searches use their recent-only variants and show a purchase dialog, and an ad is loaded.
 */
package com.drarodex.mylog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DialogFragment;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class LocationListFavorites extends Activity implements SharedPreferences.OnSharedPreferenceChangeListener {

	/**
	 * Created in onCreate when null. loadLocations clears and refills it, and each new
	 * LocationAdapter is built on it.
	 */
	List<LocationEntry> locations;
	List<FavoriteItem> favorites = new ArrayList<FavoriteItem>();
	Calendar calendar;
	ListView listView;
	LocationAdapter locationAdapter;
	FavoritesAdapter favoriteAdapter;
	LogDatabase database;
    LocationEntry currentLocation;
    FavoriteItem currentFavorite;
	String dateTime;
	ToggleButton allToggle;
	ToggleButton favoritesToggle;
	GestureDetector gestureDetector;
	
	/**
	 * Last cursor opened by queryLocations or a favourites load. searchLocations reads it right
	 * after queryLocations sets it.
	 */
	Cursor cursor;
	String noteText;
	Boolean searching = false;
	String mediaPath;

	AlertDialog.Builder dialogBuilder = null;
	AlertDialog dialog = null;

	/**
	 * Static, so the pick outlives this instance. showItemOptions sets it and loadFavoritesFor
	 * clears it.
	 */
	static LocationEntry selectedLocation; // same as a selected item in the locations list - so declared as LocationEntry type
	private AdRequest adRequest;
	  private AdView adView;
	 
    int year;
    int month;
    int day;
    
	/**
	 * Each of the three search views gets its own query and close listener from these fields,
	 * bound in onCreateOptionsMenu.
	 */
	private final SearchView.OnQueryTextListener favoritesQueryListener = new FavoritesQueryListener(this);

	private final SearchView.OnQueryTextListener searchQueryListener = new SearchQueryListener(this);
	
	private final SearchView.OnCloseListener searchCloseListener = new SearchCloseListener(this);

	private final SearchView.OnCloseListener searchCloseReloadListener = new SearchCloseReloadListener(this);
	
	private final SearchView.OnQueryTextListener searchQueryReloadListener = new SearchQueryReloadListener(this);
	
	private final SearchView.OnCloseListener searchCloseRefreshListener = new SearchCloseRefreshListener(this);
	
	/** Callback received when a date is picked*/
	private DatePickerDialog.OnDateSetListener dateListener = new FavoritesDateSetListener(this);	

	/** GET ALL LOCATIONS*/
    private int loadLocations(Cursor cursor) {
    	
    	// Consumes and closes whichever cursor it is given. Columns are read by position: 0 name,
    	// 1 date/time, then 3 to 8 for latitude, longitude, place, address, notes and media path.
    	// Keeps at most 2502 rows but returns the cursor's full count.
    	int noOfRows;
    	
    	locations.clear();
    	
    	noOfRows = cursor.getCount();
    	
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
    		
    		if(i > 2500) { 
    			break;
    		}
    	}
    	cursor.close();
    	
    	listView = (ListView) findViewById(R.id.listView2);
    	// Replaces the list's adapter, so the "all" toggle is turned on to match: a refresh then
    	// reloads locations, and only the favourites toggle sets a FavoritesAdapter again.
    	locationAdapter =  new LocationAdapter(getApplicationContext(), locations);
    	
    	listView.setAdapter(locationAdapter);
    	favoritesToggle.setChecked(false);
    	allToggle.setChecked(true);

    	locationAdapter.clear();
    	locationAdapter.addAllItems(locations);
        locationAdapter.showAll();
		
        return noOfRows;
    }
	
    /** GET ALL FAVORITES*/
    private int loadFavorites(String searchDateTime, String selectedDatetime) {

    	// Rebuilds the favourites from getFavorites: column 0 date/time, 1 place, 2 latitude, 3
    	// longitude, with no row limit. The list's current adapter must already be a
    	// FavoritesAdapter for the cast below to succeed.
    	int noOfRows;
    	
		favorites.clear();
		
		database = LogDatabase.getInstance(getApplicationContext());	
		cursor = database.getFavorites();
    	
    	noOfRows = cursor.getCount();
    	
    	for (int i=0;i<cursor.getCount();i++){
    		cursor.moveToNext();
    		
    		currentFavorite = new FavoriteItem();
    		
    		currentFavorite.setDateTime(cursor.getString(0));
    		currentFavorite.setPlace(cursor.getString(1));
    		currentFavorite.setLat(cursor.getString(2));
    		currentFavorite.setLng(cursor.getString(3));
		
    		favorites.add(currentFavorite);
    		
    	}
    	cursor.close();
    	
    	listView = (ListView) findViewById(R.id.listView2);
    	
    	favoriteAdapter = (FavoritesAdapter) listView.getAdapter();

    	favoriteAdapter.clear();
    	favoriteAdapter.addAllItems(favorites);
    	favoriteAdapter.showAll();
		
        return noOfRows;
    }

    /** GET FAVORITE LOCATIONS ONLY*/
    int loadFavoritesFor(String searchDateTime, String selectedDatetime, LocationEntry location) {

    	// Reloads every favourite the same way as loadFavorites, then clears the static
    	// selectedLocation. Returns the favourites row count.
    	int noOfRows;
    	
		favorites.clear();
		
		database = LogDatabase.getInstance(getApplicationContext());	
		cursor = database.getFavorites();
    	
    	noOfRows = cursor.getCount();
    	
    	for (int i=0;i<cursor.getCount();i++){
    		cursor.moveToNext();
    		
    		currentFavorite = new FavoriteItem();
		
    		currentFavorite.setDateTime(cursor.getString(0));
    		currentFavorite.setPlace(cursor.getString(1));
    		currentFavorite.setLat(cursor.getString(2));
    		currentFavorite.setLng(cursor.getString(3));
		
    		favorites.add(currentFavorite);
    		
    	}
    	cursor.close();
    	
    	listView = (ListView) findViewById(R.id.listView2);
    	
    	favoriteAdapter = (FavoritesAdapter) listView.getAdapter();

    	favoriteAdapter.clear();
    	favoriteAdapter.addAllItems(favorites);
    	favoriteAdapter.showAll();
    	
    	selectedLocation = null;
		
        return noOfRows;
    }
 
    /**
     * queryLocations must run first, because it assigns the cursor field that loadLocations then
     * reads and closes. The second argument becomes the end of a date range. When it is null, the
     * start alone selects one date's logs, filtered by the notes and media flags.
     */
    final int searchLocations(String searchString, String searchLatLang, String notes, String media) {
    	
    	queryLocations(searchString, searchLatLang, notes, media);
        
    	return loadLocations(cursor);

    }
   
	private void openAbout() {
		
		Intent intent = new Intent(getApplicationContext(), AboutActivity.class);
		startActivity(intent);		
		
	}
    
	/**
	 * Inserts the favourite, then closes the database obtained from getInstance.
	 */
	void saveFavorite(String lat, String lng, String manualPlace){
		
		LogDatabase database = LogDatabase.getInstance(getApplicationContext());	

		database.insertFavorite(lat, lng, manualPlace);
		database.close();

 	}
	
    /**
     * Packs the favourite's fields into the dialog arguments under FavID, Place, Address, Lat and
     * Long.
     */
    private void showFavoriteDialog(String ID, String address, String lat, String lng, String myAddress){
    	
		//Create an instance of the dialog fragment and show it
        Bundle args = new Bundle();
        
        args.putString("FavID", ID);
        args.putString("Place", address);
        args.putString("Address", myAddress);
        args.putString("Lat", lat);
        args.putString("Long", lng);
        DialogFragment dialog = new AddFavoriteDialogFragment(this);
        dialog.setArguments(args);
        dialog.show(getFragmentManager(), "Enter Place Name");

    }    
    
	/**
	 * Passes the same fields as a plain note dialog plus latitude, longitude and address, under
	 * upper-case keys, to a PlaceNoteDialogFragment.
	 */
	final void showNoteDialog(String itemID, String notes, String dateTime, String mediaPath, String lat, String lng, String address) {
		
		//Create an instance of the dialog fragment and show it
        Bundle args = new Bundle();
        
        args.putString("ID", itemID);
        args.putString("Note", notes);
        args.putString("DateTime", dateTime);
        args.putString("MediaPath", mediaPath);
        args.putString("LAT", lat);
        args.putString("LNG", lng);
        args.putString("ADDRESS", address);
        DialogFragment dialog = new PlaceNoteDialogFragment();
        dialog.setArguments(args);
        dialog.show(getFragmentManager(), "Note - " + dateTime);
	
	}

	/**
	 * Runs the notes search only when a LocationAdapter exists and the text has non-blank content.
	 * Null, empty or all-space text does nothing.
	 */
	void searchNotes(String searchString) {
		
		if ((null != this.locationAdapter) && (null != searchString) && (0 < searchString.trim().length())) {
			searchAll(searchString);
		}
	
	} 
	
	/**
	 * Runs a place search (searchFavorites), under the same non-empty and
	 * adapter checks.
	 */
	void searchLocationsByText(final String text) {
		
		if ((null != this.locationAdapter) && (null != text) && (0 < text.trim().length())) {
			searchFavorites(text);
		}
	}
	
	// search locations from favorites and select
	public void searchAndSelect(String dateTime) {
    	
    	int noOfRows;
    	
        // A null end loads only the given date, and the empty notes and media strings select no
        // filter.
        noOfRows = searchLocations(dateTime, null, "", "");
        favoritesToggle.setChecked(false);
        allToggle.setChecked(true);
        
        Toast.makeText(getApplicationContext(), "Total number of locations: " + noOfRows, Toast.LENGTH_LONG).show();

    }

    /**
     * Filters apply only to the single-date case, and notes "TRUE" (any case) wins over media, so
     * both flags set give the notes-only query. A range, or no start date, ignores both flags.
     * Null flags become empty strings so that equalsIgnoreCase can be called on them.
     */
    private Cursor queryLocations(String startDateTime, String endDateTime, String notes, String media) {
    	
    	if(notes == null){
    		notes = "";
    	}
    	    	
    	if(media == null){
    		media = "";
    	}
	
		if(database == null){
			database = LogDatabase.getInstance(getApplicationContext());	
		}
    	
		if((startDateTime != null) && (endDateTime != null)) {
			cursor = database.getLogsInDateRange(startDateTime, endDateTime);	
		} else if ((startDateTime != null) && (endDateTime == null)) {

			// restrict to entries with notes or media when asked
			if (notes.equalsIgnoreCase("TRUE")) {
				cursor = database.getFilteredLogs(startDateTime, "TRUE", "FALSE");
			} else if(media.equalsIgnoreCase("TRUE")) {
				cursor = database.getFilteredLogs(startDateTime, "FALSE", "TRUE");
			} else {
				cursor = database.getLogsByDate(startDateTime);
			}
			
		} else {
	    	cursor = database.getRecentLogs();
		}
    	
		return cursor;
    }
    
    /**
     * Applies the adapter's Filter to the rows already loaded, without a new query. Android
     * filters run asynchronously, so the list changes after this returns. Blank text leaves the
     * list as it is.
     */
    void filterList(String text) {
		if ((null != this.locationAdapter) && (null != text) && (0 < text.trim().length())) {
			locationAdapter.getFilter().filter(text);
		}
	}

    private void openSettings() {
		
		Intent intent = new Intent(getApplicationContext(), SettingsActivity.class);
		startActivity(intent);		
		
	}
	
	/**
	 * Opens the picker on today's date; Calendar.MONTH is zero-based, matching the picker, so
	 * January is 0. The choice goes to dateListener.
	 */
	private void showDatePicker(){
	    // Show the DatePickerDialog
		calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
		new DatePickerDialog(this, dateListener, year, month, day).show();
	}
 	
    /**
     * Loads every log that has notes or media. Without the tracking flag it uses the recent
     * variant and shows the purchase dialog. AlertDialog.show does not block, so the restricted
     * rows load while the dialog is up.
     */
    private int loadAll() {
    	
    	Cursor allLocations;
        
    	if(database == null){
			database = LogDatabase.getInstance(getApplicationContext());	
		}

    	if( MyLifeLogApp.trackingEnabled) {
    		allLocations = database.getLogsWithNotesOrMedia();
    	} else{
    		allLocations = database.getRecentLogsWithNotesOrMedia();
    		showProDialog();
    	}

		return loadLocations(allLocations);
    }

    /**
     * Text search over notes, choosing the full or recent query the same way as loadAll.
     */
    private int searchAll(String searchString) {
    	
    	Cursor searchAll;
    	
    	if(database == null){
			database = LogDatabase.getInstance(getApplicationContext());	
		}
    	
    	if( MyLifeLogApp.trackingEnabled) {
    		searchAll = database.searchLogsByNotes(searchString);
    	} else{
    		searchAll = database.searchRecentLogsByNotes(searchString);
    		showProDialog();
    	}

		return loadLocations(searchAll);
    }

    /**
     * Text search over places, choosing the full or recent query the same way as loadAll.
     */
    private int searchFavorites(String searchString) {
    	
    	Cursor favoritesFilter;
    	
    	if(database == null){
			database = LogDatabase.getInstance(getApplicationContext());	
		}
    	
    	if( MyLifeLogApp.trackingEnabled) {
    		favoritesFilter = database.searchLogsByPlace(searchString);
    	} else{
    		favoritesFilter = database.searchRecentLogsByPlace(searchString);
    		showProDialog();
    	}

		return loadLocations(favoritesFilter);
    }

    /**
     * The dialog is not cancelable, so back or a tap outside cannot dismiss it and one of its two
     * buttons must be pressed. The builder and dialog are kept in fields.
     */
    private void showProDialog() {
		dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder.setTitle("Pro version purchase.");
		dialogBuilder.setMessage("You are using Free version, Search will be restricted to last 60 days of data only!! To perform Full Life Search, Buy Pro version in About screen");
		dialogBuilder.setCancelable(false);
		dialogBuilder.setPositiveButton("Goto purchase screen", new AboutDialogOkListener(this));
		dialogBuilder.setNeutralButton("Later", new CancelDialogListener(this));
		dialog = dialogBuilder.create();
		
		dialog.show();

	}

	/**
	 * Only a LocationEntry row, shown while the LocationAdapter is active, has a map; a favourite
	 * row or a tap off the rows opens nothing. Also stores the item's date/time as the app-wide
	 * selected key.
	 */
	public void openMap(int position) { 
		/** Map*/
		if (!(listView.getItemAtPosition(position) instanceof LocationEntry)) {
			return;
		}
		LocationEntry selectedItem = (LocationEntry) listView.getItemAtPosition(position);
			
		Intent intent = new Intent(getApplicationContext(), MyMapActivity.class);
			
		intent.putExtra("LAT", selectedItem.getLatitude());
		intent.putExtra("LONG", selectedItem.getLongitude());
		intent.putExtra("DATETIME", selectedItem.getDateTime());
		intent.putExtra("PLACE", selectedItem.getPlace());
		intent.putExtra("TARGET", "LOCATION");
			
		MyLifeLogApp.selectedKey = selectedItem.getDateTime();
			
		startActivity(intent);

	}
  
	public void showItemOptions(int lineItemPosition) {
		
		// Only a LocationEntry row can be added to the favourites.
		if (!(listView.getItemAtPosition(lineItemPosition) instanceof LocationEntry)) {
			return;
		}
		// The pick stays in the static field until loadFavoritesFor clears it. The dialog gets the
		// entry's name as ID, an empty place, its coordinates, and its place as the address.
		selectedLocation = (LocationEntry) listView.getItemAtPosition(lineItemPosition);

    	showFavoriteDialog(selectedLocation.getName(),"",selectedLocation.getLatitude(),selectedLocation.getLongitude(), selectedLocation.getPlace());

	}
	
	/** Called when the activity is first created. */

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);		
		setContentView(R.layout.locationlist);
		
		// Analytics tracking starts here and stops in onStop.
		EasyTracker.getInstance(this).activityStart(this);
		// After this, any preference change reaches onSharedPreferenceChanged.
		PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);
		listView = (ListView) findViewById(R.id.listView2);

		// Create the adapter to convert the array to views
		if(locations == null){
			// The null checks keep a list or adapter that already exists.
			locations = new ArrayList<LocationEntry>();
		}
		
		if(locationAdapter == null) {
			locationAdapter =  new LocationAdapter(getApplicationContext(), locations);
		}
		
		listView.setAdapter(locationAdapter);

		// Ads are requested only when the tracking flag is off.
		if(!MyLifeLogApp.trackingEnabled) {
		    adRequest = new AdRequest.Builder()
		        .build();

		    // Start loading the ad in the background.
		    adView = (AdView) findViewById(R.id.adView);
		    adView.loadAd(adRequest);
		}
		
		AppUtils.forceCurrentOrientation(this);
		
		listView.setOnItemLongClickListener(new FavoritesItemLongClickListener(this));
		
		gestureDetector = new GestureDetector(this, new FavoritesGestureListener(this, listView));
		
		listView.setOnTouchListener(new FavoritesTouchListener(this));
		
		listView.setOnItemClickListener(new FavoritesItemClickListener(this));
	
	    allToggle = (ToggleButton) findViewById(R.id.tgAll);
	    favoritesToggle = (ToggleButton) findViewById(R.id.tgFavorites);
	    // The "all" toggle starts on, matching the LocationAdapter set above.
	    favoritesToggle.setChecked(false);
	    allToggle.setChecked(true);
	    
	    allToggle.setOnClickListener(new LocationsToggleClickListener(this));
	    favoritesToggle.setOnClickListener(new FavoritesToggleClickListener(this));

	    Intent intent = getIntent();
	    if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
	        String query = intent.getStringExtra(SearchManager.QUERY);

	        //perform filter
	        filterList(query);
	        
	        Toast.makeText(getApplicationContext(), query, Toast.LENGTH_LONG).show();
        }
	    
	    // The DATETIME extra also becomes the app-wide selected key, which the refresh item reuses
	    // later.
	    dateTime = getIntent().getStringExtra("DATETIME");
	    MyLifeLogApp.selectedKey = getIntent().getStringExtra("DATETIME");

	    noteText = getIntent().getStringExtra("NOTES");
	    mediaPath = getIntent().getStringExtra("MEDIA");
	    
	    String searchString = getIntent().getStringExtra("SEARCH_STRING");
	    String allNotes = getIntent().getStringExtra("ALL_NOTES");
		
	    // Exactly one initial load runs. ALL_NOTES "TRUE" loads every noted entry; otherwise a
	    // non-empty SEARCH_STRING searches places; otherwise the selected date loads with the
	    // NOTES and MEDIA flags. A missing DATETIME makes that last case fall back to the recent
	    // logs.
	    if( allNotes!= null && allNotes.equalsIgnoreCase("TRUE")) {
	    	loadAll();
	    } else if( searchString!= null && !searchString.equalsIgnoreCase("")) {
	    	searchLocationsByText(searchString);
	    } else {
	    	  searchLocations(MyLifeLogApp.selectedKey, null, noteText, mediaPath);
	    }

	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater mi = getMenuInflater();
	    mi.inflate(R.menu.mainmenu, menu);
	    /** Defining Search stuff*/
	    
	    final MenuItem menuItem = menu.findItem(R.id.menu_search);
	    final MenuItem lifemenuItem = menu.findItem(R.id.menu_life_search);
	    final MenuItem notesMenuItem = menu.findItem(R.id.menu_notes_search);

	    SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
	    final SearchView searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
	    searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
	    
	    // All three search views share this component's searchable configuration.
	    final SearchView lifeSearchView = (SearchView) menu.findItem(R.id.menu_life_search).getActionView();
	    final SearchView notesSearchView = (SearchView) menu.findItem(R.id.menu_notes_search).getActionView();
	    lifeSearchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
	    notesSearchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

	    /** End of Stuff */
	    
	    searchView.setOnQueryTextListener(searchQueryReloadListener);
	    // The main search view uses the reload listeners, the life search view the favourites
	    // query listener, and the notes view the search query listener.
	    // setIconifiedByDefault(false) keeps each view's text field shown.
	    searchView.setOnCloseListener(searchCloseRefreshListener);
	    searchView.setIconifiedByDefault(false);

	    lifeSearchView.setOnQueryTextListener(favoritesQueryListener);
	    lifeSearchView.setOnCloseListener(searchCloseListener);
	    lifeSearchView.setIconifiedByDefault(false);

	    notesSearchView.setOnQueryTextListener(searchQueryListener);
	    notesSearchView.setOnCloseListener(searchCloseReloadListener);
	    notesSearchView.setIconifiedByDefault(false);
	    
	    menuItem.setOnActionExpandListener(new FavoritesMenuCollapseListener(this));
	    
	    SearchMenuCollapseListener searchMenuCollapseListener = new SearchMenuCollapseListener(this);
	    SearchMenuCollapseRefreshListener searchMenuCollapseRefreshListener = new SearchMenuCollapseRefreshListener(this);
	    lifemenuItem.setOnActionExpandListener(searchMenuCollapseListener);
	    notesMenuItem.setOnActionExpandListener(searchMenuCollapseRefreshListener);

		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
	    // Handle presses on the action bar items
		
		allToggle = (ToggleButton) findViewById(R.id.tgAll);
		favoritesToggle = (ToggleButton) findViewById(R.id.tgFavorites);
		
	    switch (item.getItemId()) {
	        case R.id.menu_settings:
	           openSettings();
	            return true;
	        case R.id.menu_search:
	        	
	        	Toast.makeText(getApplicationContext(), "Enter Search String", Toast.LENGTH_SHORT).show();
	            return true;
	        case R.id.menu_refresh:
	        	int count;
	        	// With "all" on, refresh repeats the selected date with no notes or media filter.
	        	// Otherwise it reloads favourites, which needs the FavoritesAdapter to be
	        	// installed.
	        	if (allToggle.isChecked()) {
		        	count = searchLocations(MyLifeLogApp.selectedKey, null, "", "");	        		
	        	} else {
	        		count = loadFavorites(null, null);
	        	}
	        	
	        	Toast.makeText(getApplicationContext(), "Total number of locations: " + count, Toast.LENGTH_SHORT).show();

	            return true;
		    case R.id.menu_date:
	        	
	        	showDatePicker();
	            return true;
		    // Breaks to the final return true, so this item is also reported as handled.
		    case R.id.menu_life_search:
	        	
        	Toast.makeText(getApplicationContext(), "Enter Search String", Toast.LENGTH_SHORT).show();

        	break;

	        case R.id.menu_About:
	           openAbout();
	            return true;
	        default:
	            break;
	    }
	
	    return true;
	}
	 
	@Override
    public boolean onSearchRequested() {
        // Starts the search UI with no initial query, an empty app-data bundle and globalSearch
        // false, so it uses this app's searchable rather than global search.
        startSearch(null, false, new Bundle(), false);
        return true;
    }
	 
	/**
	 * Any preference key restarts both LocationLogService and LocationGeoCoder. Each is stopped
	 * and then started with a fresh Intent, so each gets a new start command after the change.
	 */
	@Override
	public void onSharedPreferenceChanged(final SharedPreferences sharedPreferences, final String key) {
		// re-start the services
	
		Intent locationIntent = new Intent(this, LocationLogService.class);
		stopService(locationIntent);
		locationIntent = new Intent(this, LocationLogService.class);
		startService(locationIntent);
		locationIntent = new Intent(this, LocationGeoCoder.class);
		stopService(locationIntent);
		locationIntent = new Intent(this, LocationGeoCoder.class);
		startService(locationIntent);

	}

	@Override
	  public void onStop() {
	    super.onStop();
	    // Ends the analytics session begun in onCreate.
	    EasyTracker.getInstance(this).activityStop(this);
	  }

}
