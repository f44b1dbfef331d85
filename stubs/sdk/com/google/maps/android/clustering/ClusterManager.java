/* Stand-in for the Maps utility library's clustering (the served one draws through a real GoogleMap): only the members this app calls. */
package com.google.maps.android.clustering;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.google.maps.android.geometry.Bounds;
import com.google.maps.android.geometry.Point;
import com.google.maps.android.quadtree.PointQuadTree;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Groups items that lie within 100 dp of each other at the camera's zoom, found through a
 * PointQuadTree over Web Mercator world coordinates (0..1), and hands the groups to the renderer.
 */
public class ClusterManager<T extends ClusterItem> {
    private static final double MAX_DISTANCE_DP = 100;

    private final GoogleMap map;
    private final List<T> items = new ArrayList<>();
    private DefaultClusterRenderer<T> renderer;

    /**
     * No renderer is made here, unlike the library, which builds a DefaultClusterRenderer in its
     * constructor; until setRenderer is called, cluster() draws nothing.
     */
    public ClusterManager(Context context, GoogleMap map) {
        this.map = map;
    }

    public void setRenderer(DefaultClusterRenderer<T> renderer) {
        this.renderer = renderer;
    }

    public void addItem(T item) {
        this.items.add(item);
    }

    /**
     * Clustering and rendering run at once on the calling thread, whereas the library runs
     * clustering on a background task and renders afterwards.
     */
    public void cluster() {
        // The fractional zoom is used as it is; the library's distance-based algorithm first
        // truncates the zoom to an int.
        double span = MAX_DISTANCE_DP / Math.pow(2, this.map.getCameraPosition().zoom) / 256;
        PointQuadTree<QuadItem<T>> tree = new PointQuadTree<>();
        List<QuadItem<T>> quadItems = new ArrayList<>();
        for (T item : this.items) {
            QuadItem<T> quadItem = new QuadItem<>(item);
            quadItems.add(quadItem);
            tree.add(quadItem.point.x, quadItem.point.y, quadItem);
        }
        Set<QuadItem<T>> visited = new HashSet<>();
        Set<Cluster<T>> clusters = new LinkedHashSet<>();
        for (QuadItem<T> candidate : quadItems) {
            if (visited.contains(candidate)) {
                continue;
            }
            List<QuadItem<T>> near = new ArrayList<>();
            tree.search(new Bounds(candidate.point.x - span / 2, candidate.point.x + span / 2,
                    candidate.point.y - span / 2, candidate.point.y + span / 2), near);
            StaticCluster<T> cluster = new StaticCluster<>(candidate.item.getPosition());
            cluster.items.add(candidate.item);
            visited.add(candidate);
            for (QuadItem<T> other : near) {
                // The first cluster to claim an item keeps it, whereas the library moves an item
                // to a later cluster whose centre is nearer.
                if (visited.add(other)) {
                    cluster.items.add(other.item);
                }
            }
            clusters.add(cluster);
        }
        if (this.renderer != null) {
            this.renderer.onClustersChanged(clusters);
        }
    }

    private static final class QuadItem<T extends ClusterItem> implements PointQuadTree.Item {
        final T item;
        final Point point;

        QuadItem(T item) {
            this.item = item;
            LatLng position = item.getPosition();
            double sinLat = Math.sin(Math.toRadians(position.latitude));
            this.point = new Point(position.longitude / 360 + 0.5,
                    0.5 - Math.log((1 + sinLat) / (1 - sinLat)) / (4 * Math.PI));
        }

        @Override
        public Point getPoint() {
            return this.point;
        }
    }

    private static final class StaticCluster<T extends ClusterItem> implements Cluster<T> {
        final LatLng position;
        final List<T> items = new ArrayList<>();

        StaticCluster(LatLng position) {
            this.position = position;
        }

        @Override
        public LatLng getPosition() {
            return this.position;
        }

        @Override
        public Collection<T> getItems() {
            return this.items;
        }

        @Override
        public int getSize() {
            return this.items.size();
        }
    }
}
