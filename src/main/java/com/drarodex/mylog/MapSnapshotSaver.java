/*
 * Saves a map snapshot as a PNG in external storage, naming it by the current time in milliseconds
 * so each shot gets its own file, then asks the media scanner to index it.
 */
package com.drarodex.mylog;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.FileOutputStream;

class MapSnapshotSaver implements com.google.android.gms.maps.GoogleMap.SnapshotReadyCallback {

	private final Context context;

	MapSnapshotSaver(Context applicationContext) {
		this.context=applicationContext; 
	}

	Bitmap bitmap;

	@Override
	public void onSnapshotReady(Bitmap snapshot) {

		bitmap = snapshot;

		try {

			String fname = Environment.getExternalStorageDirectory() + "/MyMapScreen" + System.currentTimeMillis() + ".png";

			FileOutputStream out = new FileOutputStream(fname);
			// Quality 100 is passed, but PNG is lossless and ignores that hint.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();

			// Inform the media scanner about the new file so that it is
			// immediately available to the user.
			MediaScannerHelper.scanFile(fname, context);

			
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

}
