/*
 * Collects object and value pairs in the order they are added and hands out a new sorted list on
 * each getItems call, largest value first. The stored list itself is never reordered, so later
 * adds and repeated calls all start from insertion order.
 */
package com.zalvevio.algorithms.tree;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Objects ranked by a value, the largest first.
 */
public class Ranking {

    private final List<Item> items = new ArrayList<Item>();

    public void add(Object object, double value) {
        items.add(new Item(object, value));
    }

    public List<Item> getItems() {
        // Sorting a copy keeps the internal list in insertion order and lets callers change the
        // returned list without touching this ranking.
        List<Item> sorted = new ArrayList<Item>(items);
        // Collections.sort is stable, so items with equal values keep the order in which they were
        // added.
        Collections.sort(sorted, new DescendingValueComparator(this));
        return sorted;
    }

    public static class Item {

        private final Object object;
        private final double value;

        public Item(Object object, double value) {
            this.object = object;
            this.value = value;
        }

        public Object getObject() {
            return object;
        }

        public double getValue() {
            return value;
        }
    }

    // Orders items by descending value
    private static class DescendingValueComparator implements Comparator<Ranking.Item> {

        final Ranking outer;

        DescendingValueComparator(Ranking outer) {
            this.outer = outer;
        }

        public int compare(Ranking.Item first, Ranking.Item second) {
            // The arguments are swapped to sort descending; Double.compare ranks NaN above every
            // number and 0.0 above -0.0, so NaN values come first.
            return Double.compare(second.getValue(), first.getValue());
        }
    }
}
