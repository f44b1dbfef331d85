/*
 * Stores items in a point quadtree over a rectangle (the unit square by default) so that range
 * queries can skip whole regions. add walks from the root down to the leaf whose quadrant holds
 * the point and appends the item there. Once that leaf has more than 50 items and is below depth
 * 40, subdivide gives it four children and routes its items back through add. search skips nodes
 * that do not overlap the query, copies leaves lying wholly inside it, and tests points one by one
 * otherwise. Items live only in leaves, because an inner node's list is null.
 */
package com.google.maps.android.quadtree;

import com.google.maps.android.geometry.Bounds;
import com.google.maps.android.geometry.Point;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class PointQuadTree<T extends PointQuadTree.Item> {
    public final Bounds bounds;
    private List<T> items;
    private final int depth;
    private List<PointQuadTree<T>> children = null;

    private PointQuadTree(Bounds bounds, int depth) {
        this.bounds = bounds;
        this.depth = depth;
    }

    public PointQuadTree() {
        this(new Bounds(0.0, 1.0, 0.0, 1.0));
    }

    private PointQuadTree(Bounds bounds) {
        this(bounds, 0);
    }

    private PointQuadTree(double minX, double maxX, double minY, double maxY, int depth) {
        this(new Bounds(minX, maxX, minY, maxY), depth);
    }

    public final void add(double x, double y, T item) {
        PointQuadTree<T> cur = this;
        // Quadrant order is 0 = low x/low y, 1 = high x/low y, 2 = low x/high y, 3 = high x/high
        // y, matching subdivide; a point exactly on midX or midY goes to the higher side, e.g. x
        // == midX lands in child 1 or 3.
        while (cur.children != null) {
            if (y < cur.bounds.midY) {
                if (x < cur.bounds.midX) {
                    cur = cur.children.get(0);
                    continue;
                }
                cur = cur.children.get(1);
                continue;
            }
            if (x < cur.bounds.midX) {
                cur = cur.children.get(2);
                continue;
            }
            cur = cur.children.get(3);
        }
        if (cur.items == null) {
            cur.items = new ArrayList<T>();
        }
        cur.items.add(item);
        // Split a leaf once it holds more than 50 items, up to a depth of 40.
        if (cur.items.size() > 50 && cur.depth < 40) {
            // Only the leaf that was reached splits, not the node add was called on.
            cur.subdivide();
        }
    }

    private void subdivide() {
        this.children = new ArrayList<>(4);
        this.children.add(new PointQuadTree<>(this.bounds.minX, this.bounds.midX, this.bounds.minY, this.bounds.midY, this.depth + 1));
        this.children.add(new PointQuadTree<>(this.bounds.midX, this.bounds.maxX, this.bounds.minY, this.bounds.midY, this.depth + 1));
        this.children.add(new PointQuadTree<>(this.bounds.minX, this.bounds.midX, this.bounds.midY, this.bounds.maxY, this.depth + 1));
        this.children.add(new PointQuadTree<>(this.bounds.midX, this.bounds.maxX, this.bounds.midY, this.bounds.maxY, this.depth + 1));
        List<T> items = this.items;
        // The list is nulled before re-adding so that each add call descends into the new children
        // instead of appending back to this node.
        this.items = null;
        for (T item : items) {
            this.add(item.getPoint().x, item.getPoint().y, item);
        }
    }

    public static interface Item {
        public Point getPoint();
    }

    public final void search(Bounds searchBounds, Collection<T> results) {
        Bounds nodeBounds = this.bounds;
        double minX = searchBounds.minX;
        double maxX = searchBounds.maxX;
        double minY = searchBounds.minY;
        double maxY = searchBounds.maxY;
        // The comparisons are strict, so a query that only touches this node's edge, e.g.
        // searchBounds.maxX equal to nodeBounds.minX, counts as no overlap and the node is
        // skipped.
        boolean intersects = minX < nodeBounds.maxX && nodeBounds.minX < maxX && minY < nodeBounds.maxY && nodeBounds.minY < maxY;
        if (!intersects) return;
        if (this.children != null) {
            for (PointQuadTree<T> child : this.children) {
                child.search(searchBounds, results);
            }
            return;
        }
        if (this.items != null) {
            // A leaf lying wholly inside the query, e.g. node 0..0.5 within query 0..1 on both
            // axes, is copied without testing each point.
            boolean contains = nodeBounds.minX >= searchBounds.minX && nodeBounds.maxX <= searchBounds.maxX && nodeBounds.minY >= searchBounds.minY && nodeBounds.maxY <= searchBounds.maxY;
            if (contains) {
                results.addAll(this.items);
                return;
            }
            for (T item : this.items) {
                Point point = item.getPoint();
                if (searchBounds.contains(point.x, point.y)) {
                    results.add(item);
                }
            }
        }
    }
}
