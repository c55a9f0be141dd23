/*
 * Represents a plain range of residues as an Interval, written in GenBank as a..b. Serialization
 * writes a SimpleIntervalValue with both positions and the strand as an int. restoreState accepts
 * that form or a LeanSimpleIntervalValue, which holds plain int positions.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.position.Position;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.position.SimplePosition;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.interval.SimpleIntervalValue;
import com.zalvevio.data.bioinformatics.sequences.interval.LeanSimpleIntervalValue;

import java.io.ObjectStreamException;

/**
 * An interval of residues, GenBank a..b.
 */
public class SimpleInterval extends Interval implements Replaceable {

    private static final long serialVersionUID = 1L;

    public SimpleInterval() {
    }

    public SimpleInterval(int firstPos, int lastPos) {
        super(firstPos, lastPos);
    }

    public SimpleInterval(int firstPos, int lastPos, Region.Strand strand) {
        this(new SimplePosition(firstPos), new SimplePosition(lastPos), strand);
    }

    public SimpleInterval(Position firstPos, Position lastPos, Region.Strand strand) {
        super(firstPos, lastPos, strand);
    }

    /**
     * Returns a new SimpleInterval, so the kind of interval is kept when positions or strand are
     * replaced.
     */
    public Interval getInterval(Position firstPos, Position lastPos, Region.Strand strand) {
        return new SimpleInterval(firstPos, lastPos, strand);
    }

    public String getGBString(boolean isOnSrcStrand) {
        // The first position prints with getGBString(true) and the last with false, joined by two
        // dots. complement(...) wraps the text only for a minus strand when isOnSrcStrand is
        // false.
        String s = firstPos.getGBString(true) + ".." + lastPos.getGBString(false);
        if (!isOnSrcStrand && strand == Region.STRAND_MINUS)
            return "complement(" + s + ")";
        return s;
    }

    public Object writeReplace() throws ObjectStreamException {
        SimpleIntervalValue value = new SimpleIntervalValue();
        value.firstPos = firstPos;
        value.lastPos = lastPos;
        value.strand = convertStrand2Int(strand);
        return value;
    }

    public void restoreState(Object state) throws ObjectStreamException {
        // Lean state gets new SimplePositions from its int fields, while writeReplace always
        // writes the full form; any other state type fails the cast.
        if (state instanceof LeanSimpleIntervalValue) {
            LeanSimpleIntervalValue lean = (LeanSimpleIntervalValue) state;
            firstPos = new SimplePosition(lean.first);
            lastPos = new SimplePosition(lean.last);
            strand = convertInt2Strand(lean.strand);
            return;
        }
        SimpleIntervalValue value = (SimpleIntervalValue) state;
        firstPos = value.firstPos;
        lastPos = value.lastPos;
        strand = convertInt2Strand(value.strand);
    }
}
