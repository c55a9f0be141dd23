/*
 * Supplies a search over a sequence list that starts at the active sequence's selection.
 * setSequenceList must run first, because it stores the list that firstLocator reads and installs
 * a SequenceListIndexer over it. Searching only starts when the active sequence exists and has a
 * selection region. It then begins at the lowest position of that region's first interval.
 */
package com.zalvevio.plugins.editors.graphics.sequence;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.IndexSequenceLocator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.MultiIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequenceLocator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceListIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

/**
 * Implementation of SequenceListSearcher over a sequence list that starts
 * at the selection of the active sequence.
 */
public class SequenceListLocatorSource extends SequenceSearchBase implements SequenceListSearcher {
    private SequenceList sequenceList;

    public void setSequenceList(SequenceList sequenceList) {
        this.sequenceList = sequenceList;
        setIndexer(new SequenceListIndexer(sequenceList));
    }
    public int getCount() {
        // Assumes the current locator is an IndexSequenceLocator, or the cast throws; the result
        // is that locator's index.
        IndexSequenceLocator locator = (IndexSequenceLocator)getSequenceLocator();
        return locator.index;
    }
    @Override
    protected SequenceLocator firstLocator(final MultiIndexer indexer) {
        Sequence activeSequence = sequenceList.getActiveSequence();
        if (activeSequence == null) {
            return null;
        } else if (activeSequence.getSelection().getRegion() != null) {
            return indexer.getSequenceLocator( activeSequence );
        } else {
            return null;
        }
    }
    @Override
    protected int startOffset(MultiIndexer indexer, SequenceLocator locator) {
        // Reads the selection of the sequence at the given locator, which need not be the active
        // one; -1 marks a missing selection.
        Region r = indexer.getSequence(locator).getSelection().getRegion();
        if (r == null)
            return -1;
        else
            return r.getIntervalAt(0).getFirstPos().getMin();
    }


}
