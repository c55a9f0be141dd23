package com.zalvevio.api.free.datatypes.bioinformatics.sequence.event;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;

/**
 * Event for a sequences reporting that some residues in a range have been replaced.
 *
 */
public final class SequenceResiduesReplacedEvent extends SequenceEvent {


    private int start;
    private int oldEnd;
    private int newEnd;

    public SequenceResiduesReplacedEvent(Sequence sequence, int start, int oldEnd, int newEnd) {
        super(sequence);
        this.start = start;
        this.oldEnd = oldEnd;
        this.newEnd = newEnd;
    }

    /**
     * Return the start position for the range that has been replaced.
     */
    public int getStart() {
        return start;
    }

    /**
     * Return the old end position for the range that has been replaced, i.e. the end position before the replaced
     * residues were inserted into the sequence.
     */
    public int getOldEnd() {
        return oldEnd;
    }

    /**
     * Return the new end position for the range that has been replaced, i.e. the end position after the replaced
     * residues were inserted into the sequence.
     */
    public int getNewEnd() {
        return newEnd;
    }

    /**
     * These events are never joined.
     * @return always false.
     */
    public boolean join(ObjectEvent event) {
        return false;
    }
}
