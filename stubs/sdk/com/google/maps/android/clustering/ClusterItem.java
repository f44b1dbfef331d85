/* Stand-in for the Maps utility library's clustering (the served one draws through a real GoogleMap): only the members this app calls. */
package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

public interface ClusterItem {
    LatLng getPosition();
}
