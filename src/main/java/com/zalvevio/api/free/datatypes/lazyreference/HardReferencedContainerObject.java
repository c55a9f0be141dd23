package com.zalvevio.api.free.datatypes.lazyreference;

import com.zalvevio.api.free.datatypes.ClcObject;

import java.util.ArrayList;
import java.util.List;

/*
 * A set of hard references that retains all pointers in a
 * reference between a object and its parent
 */
public class HardReferencedContainerObject {
    /**
     * Null until the first ancestor is added, so an object with no container keeps no list at all.
     */
    private List<ClcObject> containerObjects;
    
    public HardReferencedContainerObject(ClcObject e) {
        addContainerObject(e.getContainerObject());
    }
    
    /**
     * Walks up the container chain, holding each ancestor in order from nearest to root; the walk
     * ends at the first null container.
     */
    private void addContainerObject(ClcObject o) {
        if(o==null) return;
        if(this.containerObjects==null) {
            this.containerObjects = new ArrayList<ClcObject>();
        }
        this.containerObjects.add(o);
        addContainerObject(o.getContainerObject());
    }
    
}
