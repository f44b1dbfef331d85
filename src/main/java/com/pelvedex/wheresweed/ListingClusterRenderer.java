/*
 * Draws Listing items for the maps-utils cluster manager. Clustering is switched on or off by a
 * zoom level that MapFragment writes on each camera idle. Each rendered marker is tagged with its
 * listing key so an info-window click can find the Listing again. Icon and opacity come from the
 * listing's icon resource and the fragment's dimmed list.
 */
package com.pelvedex.wheresweed;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.pelvedex.wheresweed.view.Listing;

public final class ListingClusterRenderer extends DefaultClusterRenderer
{
	MainActivity activity;
	MapFragment mapFragment;

	/**
	 * Starts at 0, so groups render as clusters until the first camera-idle update sets the real
	 * zoom.
	 */
	float zoomLevel;


	public ListingClusterRenderer(Context context, GoogleMap map, ClusterManager<Listing> clusterManager, MapFragment mapFragment)
	{
		super(context, map, clusterManager);

		this.zoomLevel = 0;
		this.activity = (MainActivity)context;
		this.mapFragment = mapFragment;
	}

	@Override
	protected void onClusterItemRendered(ClusterItem item, Marker marker)
	{
		Listing l = (Listing)item;
		super.onClusterItemRendered(l, marker);
		marker.setTag(l.key);
	}

	@Override
	protected boolean shouldRenderAsCluster(Cluster cluster)
	{
		super.shouldRenderAsCluster(cluster);
		// Clustering depends only on zoom: at 10 or less groups draw as clusters, while at 10.5
		// every item draws as its own marker.
		return this.zoomLevel <= 10.0f;
	}

	@Override
	protected void onBeforeClusterItemRendered(ClusterItem item, MarkerOptions markerOptions)
	{
		Listing l = (Listing)item;
		markerOptions.icon( BitmapDescriptorFactory.fromResource(l.iconResId) );
		// Items whose icon is in the dimmed list draw at half opacity. A null fragment means full
		// opacity.
		if( mapFragment != null && mapFragment.dimmedIconIds.contains(l.iconResId) ) {
			markerOptions.alpha(0.5f);
		} else {
			markerOptions.alpha(1.0f);
		}
	}
}
