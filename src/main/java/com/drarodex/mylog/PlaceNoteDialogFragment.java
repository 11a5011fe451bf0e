package com.drarodex.mylog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;

// Returns Dialog that allows editing notes
public class PlaceNoteDialogFragment extends DialogFragment {

	/**
	 * appContext is set in onCreateDialog, and every helper below needs it to have run first.
	 */
	String recordingPath;
	MediaRecorder recorder;
	Context appContext;
	MediaPlayer player;
	Boolean recording = false;

	// Start recording an audio note; returns null if recording failed
	final String startRecording(String dateTime) {
		// A recorder still held from an earlier press is released first.
		if (null != recorder) {
			recorder.release();
		}
		recorder = new MediaRecorder();

		try {

			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			// 3GP container with AMR narrowband audio
			recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			// The file is named after the entry's dateTime, so each entry has one recording and
			// recording again reuses the same path.
			recordingPath = getAppDataDir() + "/" + dateTime + ".3gp";
			recorder.setOutputFile(recordingPath);

			// prepare must follow the source, format, encoder and output settings, and must come
			// before start.
			recorder.prepare();

			recorder.start();
			recording = true;
			return recordingPath;

		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception ex) {

		}

		// Any failure ends here with null, and recording stays false; the failed recorder is
		// released.
		recorder.release();
		recorder = null;
		return null;
	}

	/**
	 * Store the note text for this entry, then close the database.
	 */
	final void saveEntry(String logId, String notes) {
		LogDatabase db = LogDatabase.getInstance(this.appContext
				.getApplicationContext());
		db.updateNote(logId, notes);
		db.close();
	}

	/**
	 * Opens a Google Maps directions URL with any app that accepts the view intent.
	 */
	final void openDirections(String fromLat, String fromLng, String toLat,
			String toLng) {
		// Setup Android built intent for navigating to location
		startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri
				.parse("http://maps.google.com/maps?saddr=" + fromLat + ","
						+ fromLng + "&daddr=" + toLat + "," + toLng)));
	}



	/**
	 * stop followed by release frees the microphone. Setting recorder to null makes a second call
	 * do nothing. A RuntimeException from stop, as from a recorder that captured nothing, is
	 * swallowed and the recorder released all the same.
	 */
	final void stopRecording() {

		try {
			if (null != recorder) {
				recorder.stop();
				recorder.release();
				recorder = null;

				recording = true;
			}
		} catch (RuntimeException ignored) {
			// handle cleaning up if error occurs
			recorder.release();
			recorder = null;
		}

	}

	/**
	 * Link the recording file to the entry. An IOException is only printed.
	 */
	final void updateEntry(String logId,String recordingPath) {
		LogDatabase db = LogDatabase.getInstance(this.appContext
				.getApplicationContext());
	try { 
	
		db.attachMedia(logId, recordingPath);
	} catch (IOException e) {

		e.printStackTrace();
	} 

	}

	/**
	 * Stop any running recording first so the file is closed before it is deleted. Returns false
	 * if the delete fails.
	 */
	final boolean deleteRecording(String path) {
		boolean deleted = false;
		try {
			if (null != recorder) {
				recorder.stop();
				recorder.release();
				recorder = null;
			}
			
			File file = new File(path);
			 deleted = file.delete();

			if (deleted) {
				recording = false;
			}

		} catch (RuntimeException ignored) {
			// handle cleaning up if error occurs
		}

		return deleted;
	}

	/**
	 * Creates a new player, releasing the earlier one, and plays the file from the start. Errors
	 * are printed or ignored.
	 */
	final void playRecording(String fileName) {

		if (null != player) {
			player.release();
		}
		player = new MediaPlayer();

		try {
			if (null != player) {

				player.setDataSource(fileName);
				player.prepare();
				player.start();

			}
		} catch (RuntimeException ignored) {
			// handle cleaning up if error occurs
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	/**
	 * Stops the current player if one exists.
	 */
	final void stopPlaying(String fileName) {

		try {
			if (null != player) {
				player.stop();

			}

		} catch (RuntimeException ignored) {
		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	// Falls back to the package name if the data directory cannot be found
	public String getAppDataDir() {
		PackageManager packageManager = appContext.getPackageManager();
		String packageName = appContext.getPackageName();
		String dataDir = packageName;
		try {

			PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
			dataDir = packageInfo.applicationInfo.dataDir;

		} catch (PackageManager.NameNotFoundException e) {
			// On failure the package name itself is returned as the directory.
			Log.w("yourtag", "Error Package name not found ", e);
		}
		return dataDir;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// Get the layout inflater
		LayoutInflater inflater = getActivity().getLayoutInflater();

		// Must be set before any button listener calls the recording or database helpers.
		appContext = getActivity().getApplicationContext();
		// Inflate and set the layout for the dialog
		// Pass null as the parent view because its going in the dialog layout
		View view = inflater.inflate(R.layout.note_dialog, null);
		// Append existing note text
		EditText noteText = (EditText) view.findViewById(R.id.note);
		TextView status = (TextView) view.findViewById(R.id.playStatus);
		noteText.setText(getArguments().getString("Note"));
		recording = false;
		
		Button addToGoogle=(Button)view.findViewById(R.id.AddtoGoogleCal);
		// The arguments supply "Note", "ADDRESS", "DateTime", "LAT" and "LNG". The record button
		// adds "MediaPath".
		addToGoogle.setText("Navigate to: " + getArguments().getString("ADDRESS"));
		addToGoogle.setOnClickListener(new NavigateClickListener(this));
		
		ImageButton record1 = (ImageButton) view.findViewById(R.id.record1);

		record1.setOnClickListener(new RecordClickListener(this,status));

		ImageButton stopRecord = (ImageButton) view
				.findViewById(R.id.stop_record);

		stopRecord.setOnClickListener(new StopRecordClickListener(this,status));

		

		// Setup delete recording listener
		ImageButton deleteRecord = (ImageButton) view.findViewById(R.id.delete_media);

		deleteRecord.setOnClickListener(new DeleteRecordingClickListener(this,status));

			 
		// Play recording
		ImageButton play1 = (ImageButton) view.findViewById(R.id.play1);

		play1.setOnClickListener(new PlayRecordingClickListener(this,status));

		// Stop playing
		ImageButton stop1 = (ImageButton) view.findViewById(R.id.stop1);

		stop1.setOnClickListener(new StopPlayingClickListener(this,status));

		builder.setTitle("Note - "
				+ getArguments().getString("DateTime"));
		builder.setView(view)
		// Add action buttons
				.setPositiveButton(R.string.add,
						new SaveNoteClickListener(this))
				.setNegativeButton(R.string.cancel,
						new CancelDialogClickListener(this));
		
		return builder.create();
	}
}
