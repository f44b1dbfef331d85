package com.pelvedex.wheresweed.view;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

/**
 * A map listing as the cluster manager holds it; key is the listing's key in the map data.
 */
public final class Listing implements ClusterItem {
    public final LatLng position;
    public final String name;
    public final String desc;
    public final String key;
    public final int id;
    public final int iconResId;

    public Listing(double latitude, double longitude, String name, String desc, String key, int id, int iconResId) {
        this.position = new LatLng(latitude, longitude);
        this.name = name;
        this.desc = desc;
        this.key = key;
        this.id = id;
        this.iconResId = iconResId;
    }

    @Override
    public LatLng getPosition() {
        return this.position;
    }
}
