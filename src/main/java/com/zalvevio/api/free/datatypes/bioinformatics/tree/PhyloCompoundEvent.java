package com.zalvevio.api.free.datatypes.bioinformatics.tree;

import java.util.ArrayList;
import java.util.List;

/**
 * The events collected while the tree was attending; they are fired in turn.
 */
public final class PhyloCompoundEvent implements PhyloEvent {

    private final List<PhyloEvent> events = new ArrayList<PhyloEvent>();

    public void addEvent(PhyloEvent event) {
        events.add(event);
    }

    public List<PhyloEvent> getEventList() {
        // Returns the list itself, not a copy; the events are in the order they were added.
        return events;
    }
}
