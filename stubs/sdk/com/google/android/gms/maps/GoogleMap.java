/* Stand-in for the Google Maps SDK (needs Google Play services to draw): only the members this app calls. */
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the camera, markers and listeners. The visible region follows from the camera and the
 * view's size in dp, with Web Mercator math on a 256 dp world tile at zoom 0.
 */
public final class GoogleMap {
    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public final List<Marker> markers = new ArrayList<>();
    private final View view;
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 0);
    private OnCameraIdleListener idleListener;
    private OnInfoWindowClickListener infoWindowClickListener;

    GoogleMap(View view) {
        this.view = view;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        this.idleListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        this.infoWindowClickListener = listener;
    }

    /** No device location here, so there is no location layer to draw. */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public CameraPosition getCameraPosition() {
        return this.camera;
    }

    /** Moves at once; the idle listener hears of it once the move is done, as on a device. */
    public void moveCamera(CameraUpdate update) {
        this.camera = update.position;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (GoogleMap.this.idleListener != null) {
                    GoogleMap.this.idleListener.onCameraIdle();
                }
            }
        });
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        this.markers.add(marker);
        return marker;
    }

    /** What a user's tap on the marker's info window does. */
    public void clickInfoWindow(Marker marker) {
        if (this.infoWindowClickListener != null) {
            this.infoWindowClickListener.onInfoWindowClick(marker);
        }
    }

    public Projection getProjection() {
        DisplayMetrics metrics = this.view.getResources().getDisplayMetrics();
        double width = (this.view.getWidth() > 0 ? this.view.getWidth() : metrics.widthPixels) / metrics.density;
        double height = (this.view.getHeight() > 0 ? this.view.getHeight() : metrics.heightPixels) / metrics.density;
        double scale = 256 * Math.pow(2, this.camera.zoom);
        double x = (this.camera.target.longitude + 180) / 360 * scale;
        double sinLat = Math.sin(Math.toRadians(this.camera.target.latitude));
        double y = (0.5 - Math.log((1 + sinLat) / (1 - sinLat)) / (4 * Math.PI)) * scale;
        LatLng southwest = toLatLng(x - width / 2, y + height / 2, scale);
        LatLng northeast = toLatLng(x + width / 2, y - height / 2, scale);
        return new Projection(new VisibleRegion(new LatLngBounds(southwest, northeast)));
    }

    private static LatLng toLatLng(double x, double y, double scale) {
        double n = Math.PI - 2 * Math.PI * y / scale;
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(n))), x / scale * 360 - 180);
    }
}
