/*
 * Checks how PointQuadTree treats search boxes that lie on edges and when a leaf splits. A minimal
 * Item carries only a Point; add() inserts each item at its own coordinates, and search() gathers
 * matches for a Bounds given as minX, maxX, minY, maxY into a new list.
 */
package com.google.maps.android.quadtree;

import static org.junit.Assert.assertEquals;

import com.google.maps.android.geometry.Bounds;
import com.google.maps.android.geometry.Point;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class PointQuadTreeTest {
    static final class Item implements PointQuadTree.Item {
        final Point point;

        Item(double x, double y) {
            this.point = new Point(x, y);
        }

        @Override
        public Point getPoint() {
            return this.point;
        }
    }

    static List<Item> search(PointQuadTree<Item> tree, double minX, double maxX, double minY, double maxY) {
        List<Item> found = new ArrayList<>();
        tree.search(new Bounds(minX, maxX, minY, maxY), found);
        return found;
    }

    static void add(PointQuadTree<Item> tree, Item item) {
        tree.add(item.point.x, item.point.y, item);
    }

    @Test
    public void searchFindsPointsOnItsEdgesButSkipsBoxesThatOnlyTouchTheTree() {
        PointQuadTree<Item> tree = new PointQuadTree<>();
        add(tree, new Item(0.5, 0.5));
        add(tree, new Item(1.0, 0.8));
        // The box's corner is exactly at (0.5, 0.5), and that point counts as found, so box edges
        // are inclusive; (1.0, 0.8) lies outside the box on x.
        assertEquals(1, search(tree, 0.5, 0.9, 0, 0.5).size());
        // A zero-width box at x = 0.5 still finds the point that lies on it.
        assertEquals(1, search(tree, 0.5, 0.5, 0, 0.6).size());
        // (1.0, 0.8) lies on x = 1, yet nothing comes back: a box that only touches the tree's
        // edge is skipped as a whole.
        assertEquals(0, search(tree, 1, 2, 0, 1).size());
    }

    @Test
    public void leafSplitsPastFiftyItems() {
        PointQuadTree<Item> tree = new PointQuadTree<>();
        // Forty-eight items all sit at one point in the low corner, which fills the leaf toward
        // its limit.
        for (int i = 0; i < 48; i++) {
            add(tree, new Item(0.25, 0.25));
        }
        // Outside the root, it lands in the high-x high-y leaf.
        add(tree, new Item(1.5, 0.75));
        // (1.5, 0.75) has x beyond 1, so an item-by-item check leaves it out.
        assertEquals(0, search(tree, 0.5, 1, 0.5, 1).size());
        add(tree, new Item(0.75, 0.75));
        assertEquals(1, search(tree, 0.5, 1, 0.5, 1).size());
        add(tree, new Item(0.25, 0.25));
        // Split: that leaf now lies wholly in the box, so all its items come back unchecked.
        assertEquals(2, search(tree, 0.5, 1, 0.5, 1).size());
        // The 48 earlier items plus the last one added at (0.25, 0.25) make 49.
        assertEquals(49, search(tree, 0, 0.5, 0, 0.5).size());
    }
}
