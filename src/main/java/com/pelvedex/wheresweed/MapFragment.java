/*
 * Shows listings on a Google map and reloads them from the server each time the camera stops.
 * onActivityCreated registers with the activity, builds the icon tables and asks for the map.
 * onMapReady then wires up the cluster manager, the renderer and the camera-idle and info-window
 * listeners. Each camera idle passes the zoom to the renderer and calls loadListings. That call
 * cancels any running request, posts the visible bounds, and parses the nested reply on the main
 * thread. Featured or verified listings get their own markers, the rest are clustered, and tapping
 * an info window opens the listing page in the activity.
 */
package com.pelvedex.wheresweed;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterManager;
import com.pelvedex.wheresweed.view.Listing;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class MapFragment extends SupportMapFragment implements GoogleMap.OnCameraIdleListener, OnMapReadyCallback
{
	MainActivity activity;
	MainApplication app;
	GoogleMap map;
	MapDataTask mapTask;
	ListingClusterRenderer renderer;

	private ClusterManager<Listing> clusterManager;
	/**
	 * Keyed by the listing key from the server reply. A key already present is skipped, so
	 * repeated pans over the same area add no duplicate markers, and nothing here removes entries.
	 */
	private HashMap<String,Listing> listings;

	/**
	 * Maps a type name, optionally suffixed with "_verified" or "_featuredN", to a drawable id;
	 * loadListings builds the key from each item.
	 */
	public HashMap<String, Integer>	iconIds;
	/**
	 * Holds drawable ids, not type names, so any type sharing a dimmed drawable is dimmed too. For
	 * example, plain "clinic" uses the same unclaimed icon as "dispensary" and so also draws at
	 * half opacity.
	 */
	public List<Integer> dimmedIconIds;


	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		this.activity = (MainActivity) getActivity();
		this.app = (MainApplication)getActivity().getApplicationContext();
		// Gives the activity a reference to this fragment.
		activity.mapFragment = this;
		this.listings = new HashMap<>();
		this.iconIds = new HashMap<>();
		this.dimmedIconIds = new ArrayList<>();

		this.iconIds.put("dispensary", R.drawable.icon_new_unclaimed);
		this.iconIds.put("dispensary_verified", R.drawable.icon_new_standard);
		this.iconIds.put("dispensary_featured1", R.drawable.icon_new_featured);
		this.iconIds.put("dispensary_featured2", R.drawable.icon_new_premium);
		this.iconIds.put("dispensary_featured3", R.drawable.icon_new_premium);

		this.iconIds.put("delivery", R.drawable.icon_new_unclaimed);
		this.iconIds.put("delivery_verified", R.drawable.icon_new_delivery_standard);
		this.iconIds.put("delivery_featured1", R.drawable.icon_new_delivery_featured);
		this.iconIds.put("delivery_featured2", R.drawable.icon_new_delivery_premium);
		this.iconIds.put("delivery_featured3", R.drawable.icon_new_delivery_premium);

		this.iconIds.put("clinic", R.drawable.icon_new_unclaimed);
		this.iconIds.put("clinic_verified", R.drawable.icon_new_standard_doc);
		this.iconIds.put("clinic_featured1", R.drawable.icon_new_featured_doc);
		this.iconIds.put("clinic_featured2", R.drawable.icon_new_featured_doc);
		this.iconIds.put("clinic_featured3", R.drawable.icon_new_featured_doc);

		this.iconIds.put("seed", R.drawable.icon_seed);

		this.dimmedIconIds.add(this.iconIds.get("dispensary"));
		this.dimmedIconIds.add(this.iconIds.get("delivery"));
		this.dimmedIconIds.add(this.iconIds.get("delivery_verified"));
		this.dimmedIconIds.add(this.iconIds.get("delivery_featured1"));
		this.dimmedIconIds.add(this.iconIds.get("delivery_featured2"));
		this.dimmedIconIds.add(this.iconIds.get("delivery_featured3"));

		// map, clusterManager and renderer stay null until onMapReady runs, which is why the other
		// methods check map before using it.
		getMapAsync(this);
	}

	@Override
	public void onMapReady(GoogleMap googleMap)
	{
		// Don't instantiate these vars until map is ready
		this.map = googleMap;
		this.clusterManager = new ClusterManager<>(activity, map);
		this.renderer = new ListingClusterRenderer(this.activity, map, this.clusterManager, this);

		// The renderer is set before any item is added, so every clustered listing is drawn by
		// ListingClusterRenderer.
		this.clusterManager.setRenderer(renderer);
		this.map.setOnCameraIdleListener(this);

		// The location layer is turned on below API 23, where the permission is granted at install,
		// and on API 23 and above with fine location granted.
		if( Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(this.activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ) {
			this.map.setMyLocationEnabled(true);
		}

		this.map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
			@Override
			public void onInfoWindowClick(Marker marker) {
				// Only markers tagged with a listing key match; cluster markers carry no tag and
				// fall through.
				String listingKey = (String) marker.getTag();
				if( MapFragment.this.listings.containsKey(listingKey) ) {
					Listing l = MapFragment.this.listings.get(listingKey);

					// Listings without a positive id, including those whose reply had no "id",
					// open nothing.
					if( l.id > 0 ) {
						MapFragment.this.activity.loadUrl("about:blank");
						MapFragment.this.activity.loadUrl(MapFragment.this.app.baseUrl + "/listing.php?listing_id=" + l.id + "&type=Android&source=map");
						// Switches to the first tab and hides the tab bar while the listing page
						// is loaded.
						MapFragment.this.activity.tabLayout.getTabAt(0).select();
						MapFragment.this.activity.tabLayout.setVisibility(View.GONE);
					}
				}
			}
		});

		// Check Activity for existing Lat/Long - if present, then call this with Geo and not normal view.
		if( activity.latitude != 0.0d && activity.longitude != 0.0d ) {
			loadMapGeo();
		}
	}

	@Override
	public void onCameraIdle()
	{
		// Map Idle method, when a pan/zoom is complete

		// Comms with the server
		if( this.map != null ) {
			// The zoom is stored before loading so the renderer's clustering choice in the next
			// cluster() call uses the new zoom.
			this.renderer.zoomLevel = this.map.getCameraPosition().zoom;
			loadListings();
		}
	}
	public void loadMapGeo()
	{
		if( this.map != null ) {

			// Skip if the map center already is the desired location.
			LatLng ctr = this.map.getCameraPosition().target;
			// Nothing happens when both coordinates are 0, which marks no location set, or when
			// the camera already sits exactly on that point.
			if( ((activity.latitude != 0.0d || activity.longitude != 0.0d)) && (ctr.latitude != activity.latitude || ctr.longitude != activity.longitude) ) {
				LatLng loc = new LatLng(activity.latitude, activity.longitude);
				// A non-positive activity zoom falls back to zoom 12.
				this.map.moveCamera(CameraUpdateFactory.newLatLngZoom(loc, activity != null && activity.zoom > 0 ? activity.zoom : 12));

				loadListings();
			}
		}
	}

	private void loadListings()
	{
		if( this.map != null ) {

			// A request still in flight is cancelled, so only the newest visible bounds are
			// fetched.
			if( this.mapTask != null ) {
				if( this.mapTask.future != null && !this.mapTask.future.isDone() && !this.mapTask.future.isCancelled() ) {
					this.mapTask.future.cancel(true);
					this.mapTask.cancel(true);
				}
				mapTask = null;
			}

			String url = this.app.baseUrl + "/maps.php?type=Android";
			this.mapTask = new MapDataTask(url)
			{
				@Override
				public void onPreExecute()
				{
					this.requestMethod = "POST";
					LatLngBounds b = MapFragment.this.map.getProjection().getVisibleRegion().latLngBounds;
					// Sent as "swLat|swLon | neLat|neLon", with spaces only around the middle bar,
					// for example "37.7|-122.5 | 37.8|-122.4".
					this.params.put("p", b.southwest.latitude + "|" + b.southwest.longitude + " | " + b.northeast.latitude + "|" + b.northeast.longitude);
					// "true" only when a location type is set, is not empty and is not "manual".
					this.params.put("sensor", ( MapFragment.this.app.locationType != null && !MapFragment.this.app.locationType.equals("manual") && !MapFragment.this.app.locationType.isEmpty() ) ? "true" : "false");
				}

				@Override
				public void onResponse()
				{
					// Prepare a Looper for this thread if it has none.
					try {
						// Looper.prepare throws if this thread already has one, so it is only
						// called when myLooper() is null.
						if( Looper.myLooper() == null )
							Looper.prepare();
					}
					catch( Exception e ) {
					}

					final String json = this.response;

					// This gets tricky because we're in a background thread, but the UI has to be updated from the main thread.
					Handler mainHandler = new Handler(Looper.getMainLooper());

					// Map markers and the cluster manager are changed only from the main thread,
					// so parsing and drawing are posted there.
					mainHandler.post(new Runnable()
					{
						@Override public void run()
						{
							try {
								JSONObject data = JSONObjectInstrumentation.init(json);

								// The reply nests three levels of objects, nodes, then sections,
								// then listings, and each listing's own key serves as its
								// identity.
								if (data.has("nodes")) {
									JSONObject nodes = data.getJSONObject("nodes");
									if (nodes != null && nodes.length() > 0) {
										Iterator<String> node_it = nodes.keys();
										while (node_it.hasNext()) {
											String nk = node_it.next();
											JSONObject node = nodes.getJSONObject(nk);
											if (node.length() > 0) {
												Iterator<String> section_it = node.keys();
												while (section_it.hasNext()) {
													String sk = section_it.next();
													JSONObject sections = node.getJSONObject(sk);
													if (sections.length() > 0) {
														Iterator<String> listing_it = sections.keys();
														while (listing_it.hasNext()) {
															String lk = listing_it.next();
															JSONObject item = sections.getJSONObject(lk);

															// Missing fields keep these defaults. Type defaults
															// to "dispensary", and a listing without lat or lon
															// stays at 0 and is skipped below.
															double d_lat = 0, d_lon = 0;
															int i_id = 0, i_featured = 0;
															String type = "dispensary", s_name = "", s_desc = "";
															boolean verified = false;

															if( item.has("lat") ) {
																d_lat = item.getDouble("lat");
															}
															if( item.has("lon") ) {
																d_lon = item.getDouble("lon");
															}
															if( item.has("id") ) {
																i_id = item.getInt("id");
															}
															if( item.has("name") ) {
																s_name = item.getString("name");
															}
															if( item.has("type") ) {
																type = item.getString("type");
															}
															if( item.has("featured") ) {
																i_featured = item.getInt("featured");
															}
															if( item.has("verified") ) {
																// Presence of the key alone marks a listing
																// verified, whatever its value.
																verified = true;
															}
															if( item.has("desc") ) {
																s_desc = item.getString("desc");
															}

															// Listings with either coordinate exactly 0, or
															// whose key was loaded by an earlier reply, are
															// skipped.
															if( d_lat != 0 && d_lon != 0 && !MapFragment.this.listings.containsKey(lk) ) {
																// Try foo_featured1 first...
																if( i_featured > 0 && MapFragment.this.iconIds.containsKey(type + "_featured" + i_featured) ) {
																	// The icon key is chosen in order: featured, then
																	// verified, then the plain type, then "dispensary".
																	// For example, "delivery" with featured 2 becomes
																	// "delivery_featured2". Featured 5 has no entry, so
																	// it falls through to the verified or plain key. An
																	// unknown type "shop" ends as "dispensary".
																	type = type + "_featured" + i_featured;
																}
																// fallback to foo_bar_verified second...
																else if( verified && MapFragment.this.iconIds.containsKey(type + "_verified") ) {
																	type = type + "_verified";
																}
																// fallback to foo_bar third
																else if( !MapFragment.this.iconIds.containsKey(type) ) {
																	type = "dispensary";
																}

																// Used as z-index so higher tiers draw on top. For
																// example, featured 2 plus verified gives 3, and
																// verified alone gives 1.
																int featured_sort = i_featured + (verified ? 1 : 0);
																// The branches above leave type as a key that is
																// present in iconIds, so unboxing the id does not
																// meet null.
																int icon = MapFragment.this.iconIds.get(type);
																Listing listing = new Listing(d_lat, d_lon, s_name, s_desc, lk, i_id, icon);

																MapFragment.this.listings.put(lk, listing);

																// Featured and verified listings skip clustering and
																// get their own marker, tagged with the key so the
																// info-window listener can find them.
																if( i_featured > 0 || verified ) {
																	MapFragment.this.map.addMarker(new MarkerOptions().title(s_name).position(new LatLng(d_lat, d_lon)).zIndex(featured_sort).alpha(MapFragment.this.dimmedIconIds.contains(MapFragment.this.iconIds.get(type)) ? 0.5f : 1.0f)
																		.icon(BitmapDescriptorFactory.fromResource(listing.iconResId))).setTag(lk);
																} else {
																	MapFragment.this.clusterManager.addItem(listing);
																}
															}
														}
													}
												}
											}
										}

										// Runs once after the whole reply is read, and only when
										// "nodes" was non-empty, to redraw clusters with the newly
										// added items.
										MapFragment.this.clusterManager.cluster();
									}
								}
							} catch (JSONException e) {
							}
						}
					});
				}
			};
			this.mapTask.execute("");
		}
	}
}
