package com.drarodex.mylog;

import android.content.Context;
import android.media.MediaScannerConnection;

import com.google.android.gms.maps.GoogleMap;

/**
 * Saves the map as a picture and tells the media scanner of the saved file.
 */
class MediaScannerHelper {

	static void exportMap(GoogleMap map, Context context) {
		map.snapshot(new MapSnapshotSaver(context.getApplicationContext()));
	}

	static void scanFile(String path, Context context) {
		MediaScannerConnection.scanFile(context, new String[] { path }, null, null);
	}
}
