/*
 * Represents one residue whose place is uncertain within a range, as an Interval written in
 * GenBank as a.b. It is serialized through a SinglePositionUncertainIntervalValue holding both
 * positions and the strand as an int.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.position.Position;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.position.SimplePosition;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.interval.SinglePositionUncertainIntervalValue;

import java.io.ObjectStreamException;

/**
 * A single residue somewhere in a range, GenBank a.b.
 */
public class SinglePositionUncertainInterval extends Interval implements Replaceable {

    private static final long serialVersionUID = 1L;

    public SinglePositionUncertainInterval() {
    }

    public SinglePositionUncertainInterval(int firstPos, int lastPos) {
        super(firstPos, lastPos);
    }

    public SinglePositionUncertainInterval(int firstPos, int lastPos, Region.Strand strand) {
        this(new SimplePosition(firstPos), new SimplePosition(lastPos), strand);
    }

    public SinglePositionUncertainInterval(Position firstPos, Position lastPos, Region.Strand strand) {
        super(firstPos, lastPos, strand);
    }

    /**
     * Returns a new interval of this kind, so replacing positions or strand keeps the
     * single-position meaning.
     */
    public Interval getInterval(Position firstPos, Position lastPos, Region.Strand strand) {
        return new SinglePositionUncertainInterval(firstPos, lastPos, strand);
    }

    public String getGBString(boolean isOnSrcStrand) {
        // A single dot separates the bounds, unlike the two dots of an a..b range. complement(...)
        // wraps the text only for a minus strand when isOnSrcStrand is false.
        String s = firstPos.getGBString(true) + "." + lastPos.getGBString(false);
        if (!isOnSrcStrand && strand == Region.STRAND_MINUS)
            return "complement(" + s + ")";
        return s;
    }

    public Object writeReplace() throws ObjectStreamException {
        SinglePositionUncertainIntervalValue value = new SinglePositionUncertainIntervalValue();
        value.firstPos = firstPos;
        value.lastPos = lastPos;
        value.strand = convertStrand2Int(strand);
        return value;
    }

    public void restoreState(Object state) throws ObjectStreamException {
        // Only the full value form is read, with no lean variant; any other state fails the cast.
        SinglePositionUncertainIntervalValue value = (SinglePositionUncertainIntervalValue) state;
        firstPos = value.firstPos;
        lastPos = value.lastPos;
        strand = convertInt2Strand(value.strand);
    }
}
