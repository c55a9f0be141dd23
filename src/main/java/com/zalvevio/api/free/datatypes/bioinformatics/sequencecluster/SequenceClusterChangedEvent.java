/*
 * Event raised for a changed sequence cluster; join lets it merge with a following event of the
 * same kind.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.free.datatypes.framework.listener.AbstractObjectEvent;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;

public class SequenceClusterChangedEvent extends AbstractObjectEvent implements SequenceClusterEvent {

    public SequenceClusterChangedEvent(SequenceCluster cluster) {
        super(cluster);
    }

    public boolean join(ObjectEvent next) {
        if (!(next instanceof SequenceClusterChangedEvent)) {
            return false;
        } else {
            // Joins only when the next event refers to the very same cluster instance (compared
            // with ==, not equals); an event for any other cluster stays separate.
            if (next.getObject() == getObject()) {
                return true;
            } else {
                return false;
            }
        }
    }
}
