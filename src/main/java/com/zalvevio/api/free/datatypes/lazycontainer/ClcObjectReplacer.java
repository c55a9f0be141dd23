package com.zalvevio.api.free.datatypes.lazycontainer;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.ClcObjectContainer;

/**
 * Puts the ClcObjects of the entries of a block into the object that contains the list.
 */
final class ClcObjectReplacer {

    private final ClcObject container;
    private final BlockAccessStrategy strategy;

    ClcObjectReplacer(ClcObject container, BlockAccessStrategy strategy) {
        this.container = container;
        this.strategy = strategy;
    }

    ClcObject getContainer() {
        return container;
    }

    /** The ClcObject an entry holds, or null. */
    ClcObject getClcObject(Object entry) {
        // With a strategy set, a ClcObjectContainer entry goes through the strategy even if it is
        // also a ClcObject.
        if (strategy != null && entry instanceof ClcObjectContainer) {
            return strategy.getClcObjectFromBlockEntry((ClcObjectContainer) entry);
        }
        return entry instanceof ClcObject ? (ClcObject) entry : null;
    }

    void adopt(Object entry) {
        ClcObject object = getClcObject(entry);
        // An object is never made its own container; a null object or a null container leaves the
        // entry alone.
        if (object != null && container != null && object != container) {
            object.setContainerObject(container);
        }
    }
}
