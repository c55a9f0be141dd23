package com.zalvevio.algorithms.tree;

import java.util.ArrayList;
import java.util.Collections;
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
        List<Item> sorted = new ArrayList<Item>(items);
        Collections.sort(sorted, new PClosure2(this));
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
}
