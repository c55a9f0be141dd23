/*
 * Holds where the mate of a paired read was matched and converts it to and from stored value
 * objects. writeReplace always writes the newest value form (Value4) with every field except the
 * version. restoreState accepts any object of the base value form, copies the common fields, then
 * fills in the fields each richer form adds; version is recomputed from the value's class. Fields
 * that an older form lacks keep their defaults (null or 0).
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.PairedEndAnnotation;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequencecluster.PairedEndAnnotationImplValue;
import com.zalvevio.data.bioinformatics.sequencecluster.PairedEndAnnotationImplValue3;
import com.zalvevio.data.bioinformatics.sequencecluster.PairedEndAnnotationImplValue4;

import java.io.ObjectStreamException;

/**
 * Where the mate of a paired read was matched; the version tells which of the stored formats it was read from.
 */
final class PairedEndAnnotationImpl implements PairedEndAnnotation, Replaceable {

    private static final long serialVersionUID = 1L;

    private String sequenceId;
    private boolean left;
    private int mainStart;
    private int mainEnd;
    /**
     * Starts at 4, so a newly constructed instance reports the newest form; restoreState always
     * overwrites it.
     */
    private int version = 4;
    private boolean reversed;
    private int matchCount;
    private int distance;
    private int referenceNr;
    private String referenceName;
    private int referenceLength;

    PairedEndAnnotationImpl() {
    }

    public String getSequenceId() {
        return sequenceId;
    }

    public boolean isLeft() {
        return left;
    }

    public int getMainStart() {
        return mainStart;
    }

    public int getMainEnd() {
        return mainEnd;
    }

    public int getVersion() {
        return version;
    }

    public boolean getReversed() {
        return reversed;
    }

    public int getMatchCount() {
        return matchCount;
    }

    @Deprecated
    public int getDistance() {
        return distance;
    }

    public int getReferenceNr() {
        return referenceNr;
    }

    public String getReferenceName() {
        return referenceName;
    }

    public int getReferenceLength() {
        return referenceLength;
    }

    /**
     * The version field is not copied into the value; on restore it is derived again from the
     * class of the value that was read.
     */
    public Object writeReplace() throws ObjectStreamException {
        final PairedEndAnnotationImplValue4 v = new PairedEndAnnotationImplValue4();
        v.sequenceId = sequenceId;
        v.left = left;
        v.mainStart = mainStart;
        v.mainEnd = mainEnd;
        v.reversed = reversed;
        v.matchCount = matchCount;
        v.distance = distance;
        v.referenceNr = referenceNr;
        v.referenceName = referenceName;
        v.referenceLength = referenceLength;
        return v;
    }

    public void restoreState(Object value) throws ObjectStreamException {
        // Every accepted form must be a PairedEndAnnotationImplValue; any other object makes this
        // cast throw ClassCastException.
        final PairedEndAnnotationImplValue v = (PairedEndAnnotationImplValue) value;
        sequenceId = v.sequenceId;
        left = v.left;
        mainStart = v.mainStart;
        mainEnd = v.mainEnd;
        reversed = v.reversed;
        matchCount = v.matchCount;
        distance = v.distance;
        // Baseline for a value matching neither richer form. Example: a Value3 that is not a
        // Value4 ends with version 3, its referenceNr set, referenceName null and referenceLength
        // 0.
        version = 1;
        if (value instanceof PairedEndAnnotationImplValue3) {
            referenceNr = ((PairedEndAnnotationImplValue3) value).referenceNr;
            version = 3;
        }
        // Checked after the Value3 test, so a value matching both forms ends with version 4.
        if (value instanceof PairedEndAnnotationImplValue4) {
            referenceName = ((PairedEndAnnotationImplValue4) value).referenceName;
            referenceLength = ((PairedEndAnnotationImplValue4) value).referenceLength;
            version = 4;
        }
    }
}
