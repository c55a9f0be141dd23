/*
 * Creates and checks out the table's lazily loaded list of sequence clusters. Each time, it
 * attaches the owning MultiContigTable as the list's transient context and the table's statistics
 * object as its block change listener. Because of this, per-block statistics are updated on block
 * changes whether the list was newly created, given a context, or checked out again.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.sequencecluster.table;

import com.zalvevio.api.base.persistence.PersistenceExceptionUnchecked;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.AssemblySequenceCluster;
import com.zalvevio.api.free.datatypes.lazycontainer.ClcObjectIoList;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReference;

class MultiContigLazyReference extends LazyReference<ClcObjectIoList<AssemblySequenceCluster>> {
    private static final long serialVersionUID = 7930919498263985070L;
	private final MultiContigTable mct;

    public MultiContigLazyReference(MultiContigTable multiContigTable, String role) {
        super(multiContigTable, role);
        this.mct = multiContigTable;
    }

    @Override
    public ClcObjectIoList<AssemblySequenceCluster> createObject() {
        // getUser returns the table passed to the constructor, cast back to MultiContigTable to
        // become the list's owner.
        ClcObjectIoList<AssemblySequenceCluster> clcObjectIoList = new ClcObjectIoList((MultiContigTable) getUser(), null, 50);
        clcObjectIoList.setBlockChangeListener(mct.statistics);

        return clcObjectIoList;
    }

    @Override
    public synchronized void setContextOn(ClcObjectIoList<AssemblySequenceCluster> object) throws PersistenceExceptionUnchecked {
        // Sets the context and listener here as well as on creation, so a list supplied from
        // elsewhere also reports its block changes.
        object.setTransientContext(mct, null);
        object.setBlockChangeListener(mct.statistics);
    }

    @Override
    public ClcObjectIoList<AssemblySequenceCluster> checkOut() {
        // The context and listener are set again on every check-out, not only when the list is
        // first created.
        ClcObjectIoList<AssemblySequenceCluster> result = super.checkOut();
        result.setTransientContext(mct, null);
        result.setBlockChangeListener(mct.statistics);
        return result;
    }
}
