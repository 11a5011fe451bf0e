// Stand-in for the Maps API's GoogleMap (the map renderer can't be had here). It keeps its markers,
// camera and map type, and its snapshot draws the markers as dots around the camera's target on a
// plain background, one degree of latitude or longitude spread over 2^zoom pixels.
package com.google.android.gms.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

	public static final int MAP_TYPE_NORMAL = 1;

	public interface SnapshotReadyCallback {
		void onSnapshotReady(Bitmap snapshot);
	}

	private final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
	private CameraPosition camera;
	private int mapType;

	public void clear() {
		markers.clear();
	}

	public void addMarker(MarkerOptions marker) {
		markers.add(marker);
	}

	public void moveCamera(CameraUpdate update) {
		camera = update.position;
	}

	public void animateCamera(CameraUpdate update) {
		camera = update.position;
	}

	public void setMapType(int type) {
		mapType = type;
	}

	public void snapshot(SnapshotReadyCallback callback) {
		int size = 256;
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(mapType == 1 ? Color.rgb(232, 240, 224) : Color.LTGRAY);
		Paint paint = new Paint();
		paint.setColor(Color.RED);
		double scale = camera == null ? 1 : Math.pow(2, camera.zoom);
		for (MarkerOptions marker : markers) {
			double dx = camera == null ? 0 : marker.getPosition().longitude - camera.target.longitude;
			double dy = camera == null ? 0 : camera.target.latitude - marker.getPosition().latitude;
			canvas.drawCircle((float) (size / 2 + dx * scale), (float) (size / 2 + dy * scale), 6, paint);
		}
		callback.onSnapshotReady(bitmap);
	}
}
