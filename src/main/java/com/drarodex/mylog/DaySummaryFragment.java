package com.drarodex.mylog;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * A fragment representing a single page in summary of the days.
 * 
 * The fragment shows a summary of the days, notes, media recordings.
 * Also provides option to add a note to most recent location, search for existing notes.
 * Option to shown full day map.
 * Option to turn ON or OFF GPS.
 * Option to restart the logging service. 
 */
public class DaySummaryFragment extends Fragment {
  
  /** The app context. */
  static Context appContext;
 
  /** The adview. */
  AdView adView;
  
  /** The summary for current day. */
  static DayEntry currentSummary ;
  
  /** The location manager. */
  static LocationManager locationManager;
  
  /** The flipper to switch between location details. */
  ViewFlipper flipper;
  
  /** The db helper. */
  LogDatabase dbHelper;
  
  /** The day index. */
  int dayIndex;
  
  /** The ad request for AdMob. */
  AdRequest adRequest;
 
  /** The restart dialog builder. */
  AlertDialog.Builder restartDialogBuilder;
  
  /** The restart dialog. */
  AlertDialog restartDialog;
  // List of day summaries
  /** The summaries. */
  static List<DayEntry> summaries; 
  
  /** The page status. */
  String pageStatus;
  
  /**
   * Load day cache from database for last 10 days.
   * If a cache already exists, only refresh it from today's stats.
   */
  private void loadDayCache() {
	  // The cache is shared through MyLifeLogApp statics, so every page reads the same ten
	  // entries.
	  pageStatus="";
	  String defaultDeviceId = "0";
	  dbHelper = LogDatabase.getInstance(appContext.getApplicationContext());
	  // Full rebuild on first use or after a refresh; otherwise only today's rows are
	  // overwritten in place.
	  if(MyLifeLogApp.cachedLocations==null || MyLifeLogApp.refreshCache ) {
		  MyLifeLogApp.refreshCache = false;
		  Cursor c = dbHelper.getDailyStats();
		  // Twelve slots are allocated but only the first ten are filled and read.
		  MyLifeLogApp.cachedLocations = new LocationData[12];
		  for(int i = 0; i < 10;i++){
			  if(i < c.getCount()) {
				  c.moveToNext();
				  // Remembered so padding entries for days without data show the last device id
				  // seen.
				  defaultDeviceId = c.getString(4);
				  MyLifeLogApp.cachedLocations[i] = new LocationData();
				  MyLifeLogApp.cachedLocations[i].setLogId(c.getString(0));
				  MyLifeLogApp.cachedLocations[i].setDateTime(c.getString(1));
				  MyLifeLogApp.cachedLocations[i].setDeviceId(c.getString(4));
				  MyLifeLogApp.cachedLocations[i].setMediaPath(c.getString(5));
				  MyLifeLogApp.cachedLocations[i].setLng(c.getString(2));
				  MyLifeLogApp.cachedLocations[i].setLat(c.getString(3));
				  
				  //Grouped Logs
				  Cursor groupedLogs = dbHelper
					      .getGroupedLogsForDate(c.getString(0));
					  int pointCount = 0;
					 // Up to three grouped rows are read: first becomes place, second speed, third
					 // notes, with column 4 taken each time.
					 while (groupedLogs.getCount() > pointCount) {
						  
						  groupedLogs.moveToNext();
						  if(pointCount==0)MyLifeLogApp.cachedLocations[i].setPlace(groupedLogs.getString(4));
						  if(pointCount==1)MyLifeLogApp.cachedLocations[i].setSpeed(groupedLogs.getString(4));
						  if(pointCount==2)MyLifeLogApp.cachedLocations[i].setNotes(groupedLogs.getString(4));
						  
						  if(pointCount>=3) {
							  break;
						  }
						  pointCount ++;
					 }
					 groupedLogs.close();
				   //Finish Grouped Logs
			  } else {
				  MyLifeLogApp.cachedLocations[i] = new LocationData();
				  MyLifeLogApp.cachedLocations[i].setLogId("No Data");
				  MyLifeLogApp.cachedLocations[i].setDateTime("0");
				  MyLifeLogApp.cachedLocations[i].setMediaPath("0");
				  MyLifeLogApp.cachedLocations[i].setDeviceId(defaultDeviceId);
				  MyLifeLogApp.cachedLocations[i].setLng("0");
				  MyLifeLogApp.cachedLocations[i].setLat("0");
				  MyLifeLogApp.cachedLocations[i].setPlace("");
				  MyLifeLogApp.cachedLocations[i].setSpeed("");
				  MyLifeLogApp.cachedLocations[i].setNotes("");
			  }
			  
		  }
		  c.close();
	  } else {
		  Cursor c = dbHelper.getTodayStats();
		  // Today's rows overwrite slots starting at 0 and rely on the existing cache; more rows
		  // than slots throws ArrayIndexOutOfBounds.
		  for(int i = 0; i < c.getCount();i++){
			  c.moveToNext();
			  MyLifeLogApp.cachedLocations[i].setLogId(c.getString(0));
			  MyLifeLogApp.cachedLocations[i].setDateTime(c.getString(1));
			  MyLifeLogApp.cachedLocations[i].setDeviceId(c.getString(4));
			  MyLifeLogApp.cachedLocations[i].setMediaPath(c.getString(5));
			  MyLifeLogApp.cachedLocations[i].setLng(c.getString(2));
			  MyLifeLogApp.cachedLocations[i].setLat(c.getString(3));
			  //Grouped Logs
			  Cursor groupedLogs = dbHelper
				      .getGroupedLogsForDate(c.getString(0));
			  int pointCount = 0;
			  while (groupedLogs.getCount() > pointCount) {
				  
				  groupedLogs.moveToNext();
				  if(pointCount==0)MyLifeLogApp.cachedLocations[i].setPlace(groupedLogs.getString(4));
				  if(pointCount==1)MyLifeLogApp.cachedLocations[i].setSpeed(groupedLogs.getString(4));
				  if(pointCount==2)MyLifeLogApp.cachedLocations[i].setNotes(groupedLogs.getString(4));
				  
				  if(pointCount>=3) {
					  break;
				  }
				  pointCount ++;
			 }
			 groupedLogs.close();
			  //Finish Grouped Logs
	      }
		  c.close();
	  }		  
  } // loadDayCache
  
  /**
   * Refresh summaries.
   */
  private void refreshSummaries() {
	  
	  if(summaries!=null) {
		  summaries.clear();
	  }
	  
	  pageStatus = "";
	  dbHelper = LogDatabase.getInstance(appContext.getApplicationContext());
	  loadDayCache();
	  // Assumes the cache has at least ten filled slots, which loadDayCache guarantees only in the
	  // full rebuild branch.
	  for(int i=0; i < 10; i++) {
		  currentSummary = new DayEntry();
	  	  currentSummary.setDate(MyLifeLogApp.cachedLocations[i].getLogId());
	  	  currentSummary.setLabel(MyLifeLogApp.cachedLocations[i].getDateTime());
	  	  currentSummary.setCount(MyLifeLogApp.cachedLocations[i].getDeviceId());
	  	  currentSummary.setSummary(MyLifeLogApp.cachedLocations[i].getLng());
	  	  currentSummary.setExtra(MyLifeLogApp.cachedLocations[i].getLat());
		  currentSummary.setNote(MyLifeLogApp.cachedLocations[i].getPlace());
		  currentSummary.setSource(MyLifeLogApp.cachedLocations[i].getSpeed());
		  currentSummary.setStatus(MyLifeLogApp.cachedLocations[i].getNotes());
		  currentSummary.setDetail(MyLifeLogApp.cachedLocations[i].getMediaPath());
	  	  
	  	  // summaries is static and created in newInstance, so this must not run before
	  	  // newInstance.
	  	  summaries.add(currentSummary);	  
	  } // for
  } // refreshSummaries  
  
  /**
   * Checks if GPS is enabled.
   *
   * @return true, if GPS is on.
   */
  private boolean isGpsEnabled() {
	  return locationManager.isProviderEnabled( LocationManager.GPS_PROVIDER );
  } 
  
  /**
   * Static factory method to create `DaySummaryFragment` 
   * 
   * @param dayIndex index for pager.
   * @param context the context
   * @return the day page fragment
   */
  public static DaySummaryFragment newInstance(int dayIndex, Context context) {
	// Context and summary list are static, so the last created page sets them for all pages.
	appContext = context;
	currentSummary = new DayEntry();
	if(summaries==null) {
		summaries = new ArrayList<DayEntry>();
	}
		 	
    DaySummaryFragment dayPageFragment = new DaySummaryFragment();
    Bundle args = new Bundle();
    args.putInt("index", dayIndex);
    dayPageFragment.setArguments(args);
    locationManager = (LocationManager) appContext.getSystemService( Context.LOCATION_SERVICE );
    return dayPageFragment;
  } // newInstance
  
  /**
   * Get color for each item position 
   *
   * @param position or index of the element
   * @param odd whether the color alternates with the position
   * @return the string
   */
  private String colorFor(int position, boolean odd) {
	  String colorCode = "#0099CC";
	  if(odd) {
			// Cycles through four colors: position 5 gives 5 % 4 = 1, the pink entry.
			int odds = position % 4;

			if (odds == 0) {
				colorCode = "#0099CC";
			} else if (odds == 1) { 
				colorCode = "#dd5577";
			} else if(odds == 2) {
				colorCode = "#AA66CC";
			} else {
				colorCode = "#FF8800";
			}
	  } else {
		  colorCode = "#0099CC";
	  }
	  return colorCode;
  } // colorFor
  
  /**
   * Show note dialog, so we can add a note to it.
   *
   * @param logId the log id
   * @param noteText the note text
   * @param dateTime the date time
   * @param mediaPath the media path
   * @param lat the lat
   * @param lng the lng
   * @param place the place
   */
  final void showNoteDialog(String logId,String noteText,String dateTime,String mediaPath,String lat,String lng,String place) {

	    Bundle args = new Bundle();
	    args.putString("ID", logId);
	    args.putString("Note", noteText);
	    args.putString("DateTime", dateTime);
	    args.putString("MediaPath", mediaPath);
	    args.putString("LAT", lat);
	    args.putString("LNG", lng);
	    args.putString("ADDRESS", place);
	    DialogFragment newFragment = new PlaceNoteDialogFragment();
	    newFragment.setArguments(args);
	    newFragment.show(getActivity().getFragmentManager(), "Note - " + dateTime);
  }
    
  /**
   * Creates the page view.
   */
  @Override
  public View onCreateView(LayoutInflater inflater, final ViewGroup viewpager,
      Bundle savedInstanceState) {
    ViewPager pager = (ViewPager) viewpager;
    dayIndex = getArguments() != null?getArguments().getInt("index"):1;
    int colorPosition = MyLifeLogApp.selectedPosition;
    
    if(colorPosition<=0) {
    	// Only the page at position 0 or below rebuilds the shared summaries; other pages reuse
    	// what it loaded.
    	refreshSummaries();
    } // refresh summary
    
    try {
	    // The bound allows colorPosition up to size + 1, so out-of-range gets are left to the
	    // catch below.
	    if(summaries.size()>0 && (summaries.size() + 1) >= colorPosition) {
	    	currentSummary = summaries.get(colorPosition);	
	    }
    } catch (IndexOutOfBoundsException ie) {} //do nothing just ignore
    
    View rootView = inflater
        .inflate(R.layout.day_pager, pager, false);
    
    // Look up the AdView as a resource and load a request.
    if(MyLifeLogApp.trackingEnabled == false) {
	    if(AppUtils.isNetworkAvailable(appContext)) {
		    adRequest = new AdRequest.Builder()
		                  .build();
		    adView = (AdView) rootView.findViewById(R.id.adView);
		    adView.loadAd(adRequest);
	    }
    }  else { 
    	 adView = (AdView) rootView.findViewById(R.id.adView);
         adView.setVisibility(View.INVISIBLE);
    }

    // Button to show notes
    TextView btnNotes = (TextView) rootView.findViewById(R.id.textView6); 
    btnNotes.setCompoundDrawablesWithIntrinsicBounds( 0, R.drawable.stock_note, 0, 0);
    btnNotes.setText("0 Notes");
    btnNotes.setBackgroundColor(Color.parseColor(colorFor(colorPosition,true)));
    
    // Button to show media recordings
    TextView btnMedia = (TextView) rootView.findViewById(R.id.textView7); 
    btnMedia.setCompoundDrawablesWithIntrinsicBounds( 0, R.drawable.media_icon_64, 0, 0);
	btnMedia.setText("0 Recordings");
    btnMedia.setBackgroundColor(Color.parseColor(colorFor(colorPosition,true)));
    
    // Button to show gps status
    TextView btnSettings = (TextView) rootView.findViewById(R.id.tvGPS);
	if(isGpsEnabled()) {
		btnSettings.setText("GPS On");
		btnSettings.setBackgroundColor(Color.parseColor("#99CC00"));
	}else {
		btnSettings.setText("GPS Off");
		btnSettings.setBackgroundColor(Color.parseColor("#FF4444"));
	}  //else
	
	// Button to restart existing services
	TextView btnRestart = (TextView) rootView.findViewById(R.id.textView9); 
    btnRestart.setCompoundDrawablesWithIntrinsicBounds( 0, R.drawable.restart, 0, 0);
	btnRestart.setText("Restart Sevices");
	btnRestart.setBackgroundColor(Color.parseColor(colorFor(colorPosition,true)));
  
    // Button showing the total count
    TextView btnFavorites = (TextView) rootView.findViewById(R.id.txtCount);
    btnFavorites.setCompoundDrawablesWithIntrinsicBounds(null, null, null, new TextDrawable(appContext,"Total Count", "S"));
    btnFavorites.setBackgroundColor(Color.parseColor(colorFor(colorPosition,true)));  
    
    // Stats text views
    
    TextView txtAddress1 = (TextView) rootView.findViewById(R.id.txtAddress0); 
    txtAddress1.setBackgroundColor(Color.parseColor(colorFor(colorPosition+1,true)));
    
    TextView txtAddress2 = (TextView) rootView.findViewById(R.id.txtAddress1);
    txtAddress2.setBackgroundColor(Color.parseColor(colorFor(colorPosition+1,true)));
    
    TextView txtAddress3 = (TextView) rootView.findViewById(R.id.txtAddress2);
    txtAddress3.setBackgroundColor(Color.parseColor(colorFor(colorPosition+2,true)));
    
    TextView txtAddress4 = (TextView) rootView.findViewById(R.id.txtAddress3);
    txtAddress4.setBackgroundColor(Color.parseColor(colorFor(colorPosition+3,true)));
    
    TextView txtDateTime = (TextView) rootView.findViewById(R.id.txtDateTime);
    txtDateTime.setBackgroundColor(Color.parseColor(colorFor(colorPosition,true)));
    
    TextView txtDistance = (TextView) rootView.findViewById(R.id.distance);
    txtDistance.setBackgroundColor(Color.parseColor(colorFor(colorPosition,true)));
    
    
    TextView txtAddNote = (TextView) rootView.findViewById(R.id.AddTextNote);
    txtAddNote.setBackgroundColor(Color.parseColor(colorFor(colorPosition,true)));
    
    TextView txtNoteSearch = (TextView) rootView.findViewById(R.id.SearchNote);
    txtNoteSearch.setBackgroundColor(Color.parseColor(colorFor(colorPosition,true)));
    
    txtAddNote.setOnClickListener(new AddNoteClickListener(this));
    txtNoteSearch.setOnClickListener(new SearchNoteClickListener(this));

    flipper = (ViewFlipper) rootView.findViewById(R.id.txtAddress11);
    flipper.setOnClickListener(new OpenLocationListClickListener(this));
      
    OpenFavoritesClickListener favoritesListener = new OpenFavoritesClickListener(this);
    
    btnFavorites.setOnClickListener(new OpenFavoritesAltClickListener(this));
    
    ImageView ivMap = (ImageView) rootView.findViewById(R.id.ivMap);
 	ivMap.setOnClickListener(new LocationDetailClickListener(this));   
    txtAddress2.setMovementMethod(new ScrollingMovementMethod());
    txtAddress2.setOnClickListener(favoritesListener);
    
    btnSettings.setOnClickListener(new LocationSettingsClickListener(this));
    btnNotes.setOnClickListener(new NotesOnClickListener(this));
    btnMedia.setOnClickListener(new MediaOnClickListener(this));
    
    btnRestart.setOnClickListener(new RestartServicesClickListener(this));
    
    // dayIndex selects the summary shown; the fields shown come from the cache mapping, e.g. note
    // holds place and detail holds media path.
    if(summaries.size()>0 && summaries.size()>dayIndex) {
        
    	SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd");
    	currentSummary = summaries.get(dayIndex);
    	
    String dateTime = "";
    try {
    	// Dates are expected as yyyy-MM-dd; anything else, such as "No Data", is shown raw.
    	dateTime = AppUtils.formatDate(appContext, parser.parse(currentSummary.getDate()));
	} catch (ParseException e) {
		dateTime = currentSummary.getDate();
	}
   
    // Formatted Text Message
    txtDateTime.setText(dateTime);
    txtAddress2.setText("1) " + (currentSummary.getNote() == null ? "Yet to capture!!" : currentSummary.getNote()));
    txtAddress3.setText("2) " + (currentSummary.getSource() == null ? "Yet to capture!!" : currentSummary.getSource()));
    txtAddress4.setText("3) " + (currentSummary.getStatus() == null ? "Yet to capture!!" : currentSummary.getStatus()));
    btnNotes.setText(currentSummary.getExtra() + " Notes");
    btnMedia.setText(currentSummary.getSummary() + " Recordings");
    String textToShow = currentSummary.getLabel();
    Spanned walkedPoints = Html.fromHtml(" <b> " + currentSummary.getDetail()  + "</b> <sup> <small>points </small></sup> <br /> <sup> <small> over </small></sup> <b> " + currentSummary.getCount() + "</b> <sup> <small> days  </small> </sup> <br /> <small>  Life-Logged </small>");
    
    txtDistance.setText(walkedPoints);
    btnFavorites.setText(textToShow);
    
   } else {  //If logs are yet to be created
	   
	   txtDateTime.setText("Today");
	   txtAddress2.setText("");
	   txtAddress3.setText("");
	   txtAddress4.setText("");
	   btnFavorites.setText("0");
	   txtDistance.setText(Html.fromHtml("<b>0</b><br /><small>Days Life-Logged</small>"));
   } //else
    
    // Flips every two seconds between the location views.
    flipper.setFlipInterval(2000);
    flipper.startFlipping();
    
   return rootView;
  } // onCreateView
  
  /**
   * Open full day map activity.
   *
   * @param dateTime the date time
   */
  public void openFullDayMap(String dateTime) {
	  Intent intent = new Intent(appContext, MyMapActivity.class);
	  intent.putExtra("DATETIME", dateTime);
	  intent.putExtra("TARGET", "FULLDAY");
	  startActivity(intent);
  } // openFullDayMap
  
  /**
   * Reads the day index from the arguments when the fragment is created.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Defaults to page 1 when the fragment has no arguments.
    dayIndex = getArguments() != null?getArguments().getInt("index"):1;
  } // onCreate
} // DaySummaryFragment
