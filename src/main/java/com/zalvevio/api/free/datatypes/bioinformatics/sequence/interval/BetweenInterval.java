/*
 * Represents a site between two residues as an Interval and writes it in GenBank a^b form.
 * Serialization writes a BetweenIntervalValue with both positions and the strand as an int.
 * restoreState accepts that form or a LeanBetweenIntervalValue, which holds plain int positions.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.position.Position;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.position.SimplePosition;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.interval.BetweenIntervalValue;
import com.zalvevio.data.bioinformatics.sequences.interval.LeanBetweenIntervalValue;

import java.io.ObjectStreamException;

/**
 * A site between two residues, GenBank a^b.
 */
public class BetweenInterval extends Interval implements Replaceable {

    private static final long serialVersionUID = 1L;

    public BetweenInterval() {
    }

    public BetweenInterval(int firstPos, int lastPos) {
        super(firstPos, lastPos);
    }

    public BetweenInterval(int firstPos, int lastPos, Region.Strand strand) {
        this(new SimplePosition(firstPos), new SimplePosition(lastPos), strand);
    }

    public BetweenInterval(Position firstPos, Position lastPos, Region.Strand strand) {
        super(firstPos, lastPos, strand);
    }

    /**
     * Builds a new BetweenInterval from the given positions and strand, so the kind of interval is
     * kept when they are replaced.
     */
    public Interval getInterval(Position firstPos, Position lastPos, Region.Strand strand) {
        return new BetweenInterval(firstPos, lastPos, strand);
    }

    public String getGBString(boolean isOnSrcStrand) {
        // Only lastPos is printed, and the number after ^ is its max plus one, so a last max of 9
        // ends the text in ^10. complement(...) is added only for a minus strand when
        // isOnSrcStrand is false.
        String s = lastPos.getGBString(false) + "^" + (lastPos.getMax() + 1);
        if (!isOnSrcStrand && strand == Region.STRAND_MINUS)
            return "complement(" + s + ")";
        return s;
    }

    public Object writeReplace() throws ObjectStreamException {
        BetweenIntervalValue value = new BetweenIntervalValue();
        value.firstPos = firstPos;
        value.lastPos = lastPos;
        value.strand = convertStrand2Int(strand);
        return value;
    }

    public void restoreState(Object state) throws ObjectStreamException {
        // Lean state is read into new SimplePositions, while writeReplace always writes the full
        // form; any other state type fails the cast.
        if (state instanceof LeanBetweenIntervalValue) {
            LeanBetweenIntervalValue lean = (LeanBetweenIntervalValue) state;
            firstPos = new SimplePosition(lean.first);
            lastPos = new SimplePosition(lean.last);
            strand = convertInt2Strand(lean.strand);
            return;
        }
        BetweenIntervalValue value = (BetweenIntervalValue) state;
        firstPos = value.firstPos;
        lastPos = value.lastPos;
        strand = convertInt2Strand(value.strand);
    }
}
