/*
 * Holds a helix or strand range of the older format with a free-text kind. It compares ranges by
 * value and converts them to and from SecondaryStructureValue for storage.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions.old;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.structure.SecondaryStructureValue;

import java.io.ObjectStreamException;

/**
 * A helix or sheet strand of the older structure format, from one residue position to another.
 */
public class SecondaryStructure implements Replaceable {

    private static final long serialVersionUID = 1L;

    private String kind;
    private int start;
    private int end;

    public SecondaryStructure() {
    }

    public SecondaryStructure(String kind, int start, int end) {
        this.kind = kind;
        this.start = start;
        this.end = end;
    }

    public String getKind() {
        return kind;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SecondaryStructure)) {
            return false;
        }
        SecondaryStructure s = (SecondaryStructure) o;
        // Two ranges are equal when start, end and kind all match; two null kinds count as equal.
        return s.start == start && s.end == end && (kind == null ? s.kind == null : kind.equals(s.kind));
    }

    @Override
    public int hashCode() {
        // Uses only start and end, which agrees with equals because equal objects share both.
        // Start 3 with end 10 gives 103, and a helix and a strand over the same range share that
        // hash.
        return start * 31 + end;
    }

    @Override
    public String toString() {
        // Prints one newline-ended line, for example "helix 3..10".
        return kind + " " + start + ".." + end + "\n";
    }

    public Object writeReplace() throws ObjectStreamException {
        SecondaryStructureValue value = new SecondaryStructureValue();
        value.kind = kind;
        value.start = start;
        value.end = end;
        return value;
    }

    public void restoreState(Object state) throws ObjectStreamException {
        SecondaryStructureValue value = (SecondaryStructureValue) state;
        kind = value.kind;
        start = value.start;
        end = value.end;
    }
}
