package com.zalvevio.api.free.datatypes.lazycontainer;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.ClcObjectContainer;

/**
 * Reaches the ClcObject held by an entry of a ClcObjectIoList block (e.g. the sequence of an
 * alignment).
 */
public interface BlockAccessStrategy {

    /**
     * Returns the ClcObject held by entry; setClcObjectInBlockEntry stores one into an entry.
     */
    ClcObject getClcObjectFromBlockEntry(ClcObjectContainer entry);

    void setClcObjectInBlockEntry(ClcObjectContainer entry, ClcObject object);
}
