/* Stand-in for the Google Maps SDK (needs Google Play services to draw): only the members this app calls. */
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    private LatLng position;
    private String title;
    private float zIndex;
    private float alpha = 1.0f;
    private BitmapDescriptor icon;

    /**
     * A null position is stored as given in this stub, whereas the Maps SDK's MarkerOptions
     * rejects it with IllegalArgumentException.
     */
    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public MarkerOptions alpha(float alpha) {
        this.alpha = alpha;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public LatLng getPosition() {
        return this.position;
    }

    public String getTitle() {
        return this.title;
    }

    public float getZIndex() {
        return this.zIndex;
    }

    public float getAlpha() {
        return this.alpha;
    }

    public BitmapDescriptor getIcon() {
        return this.icon;
    }
}
