/* Stand-in for the Google Maps SDK (needs Google Play services to draw): only the members this app calls. */
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

/** A marker on the map, drawn as its options say. */
public final class Marker {
    public final MarkerOptions options;
    private final GoogleMap map;
    private Object tag;

    public Marker(GoogleMap map, MarkerOptions options) {
        this.map = map;
        this.options = options;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return this.tag;
    }

    public LatLng getPosition() {
        return this.options.getPosition();
    }

    public void remove() {
        this.map.markers.remove(this);
    }
}
