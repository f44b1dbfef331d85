/* Stand-in for the Google Maps SDK (needs Google Play services to draw): only the members this app calls. */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** A fragment whose view is the map's frame; the map is ready as soon as that view exists. */
public class SupportMapFragment extends Fragment {
    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(getActivity());
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        if (this.map == null) {
            this.map = new GoogleMap(getView());
        }
        callback.onMapReady(this.map);
    }
}
