/*
 * Represents an interval on another entry, written in GenBank as ACCESSION:a..b, and keeps the
 * accession next to the inherited positions and strand. An ExternalIntervalValue carries the
 * positions, the strand as an int and the accession through serialization.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.position.Position;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.position.SimplePosition;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.interval.ExternalIntervalValue;

import java.io.ObjectStreamException;

/**
 * An interval on another entry, GenBank ACCESSION:a..b.
 */
public class ExternalInterval extends Interval implements Replaceable {

    private static final long serialVersionUID = 1L;

    /**
     * Only the first constructor and restoreState set this field. The other constructors leave it
     * null, and getGBString then prints the text null before the colon.
     */
    private String accession;

    public ExternalInterval(String accession, Position firstPos, Position lastPos, Region.Strand strand) {
        super(firstPos, lastPos, strand);
        this.accession = accession;
    }

    public String getAccession() {
        return accession;
    }

    public ExternalInterval() {
    }

    public ExternalInterval(int firstPos, int lastPos) {
        super(firstPos, lastPos);
    }

    public ExternalInterval(int firstPos, int lastPos, Region.Strand strand) {
        this(new SimplePosition(firstPos), new SimplePosition(lastPos), strand);
    }

    public ExternalInterval(Position firstPos, Position lastPos, Region.Strand strand) {
        super(firstPos, lastPos, strand);
    }

    public Interval getInterval(Position firstPos, Position lastPos, Region.Strand strand) {
        // The accession is carried into the new interval, so replacing positions or strand keeps
        // the entry it points to.
        return new ExternalInterval(accession, firstPos, lastPos, strand);
    }

    public String getGBString(boolean isOnSrcStrand) {
        // For accession X with positions that print as 1 and 5, this gives X:1..5. The text is
        // wrapped in complement(...) only for a minus strand when isOnSrcStrand is false.
        String s = accession + ":" + firstPos.getGBString(true) + ".." + lastPos.getGBString(false);
        if (!isOnSrcStrand && strand == Region.STRAND_MINUS)
            return "complement(" + s + ")";
        return s;
    }

    public Object writeReplace() throws ObjectStreamException {
        ExternalIntervalValue value = new ExternalIntervalValue();
        value.firstPos = firstPos;
        value.lastPos = lastPos;
        value.strand = convertStrand2Int(strand);
        value.accession = accession;
        return value;
    }

    public void restoreState(Object state) throws ObjectStreamException {
        ExternalIntervalValue value = (ExternalIntervalValue) state;
        firstPos = value.firstPos;
        lastPos = value.lastPos;
        strand = convertInt2Strand(value.strand);
        accession = value.accession;
    }
}
