/*
 * Pairs a reference to a BlastOutput, held by the superclass together with the name, substring and
 * sort-direction settings, with an integer offset. Serialization swaps in a
 * SubSeqBlastOutputValue: writeReplace lets the superclass fill its part before adding offset, and
 * restoreState reads it back in the same order.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.autoannotation;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.clc.datatypes.bioinformatics.blast.BlastOutput;
import com.zalvevio.data.bioinformatics.autoannotation.SubSeqBlastOutputValue;

import java.io.ObjectStreamException;

public class SubSeqBlastOutput extends AbstractReferenceToBlastOutput {
    private static final long serialVersionUID = 2878130804827107397L;
    private static final String CLASS_KEY = "".intern();
    private int offset;

    public SubSeqBlastOutput(BlastOutput bo, int offset, String selectIfName, String selectIfSubString, boolean sortDescending) {
        super(selectIfName, bo, selectIfSubString, sortDescending);
        this.offset = offset;
    }

    /**
     * Sorts descending by default.
     */
    public SubSeqBlastOutput(BlastOutput bo, int offset, String selectIfName, String selectIfSubstring) {
        this(bo, offset, selectIfName, selectIfSubstring, true);
    }


    public SubSeqBlastOutput(BlastOutput bo, int offset, String selectIfName) {
        this(bo, offset, selectIfName, "");
    }

    public String getClassKey() {
        return CLASS_KEY;
    }


    public BlastOutput getBo() throws PersistenceException {
        // The superclass stores the referenced object untyped, so this cast relies on the
        // constructor having been given a BlastOutput.
        return (BlastOutput) super.getRefObject();
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * Leaves offset at 0 and the superclass unset until restoreState fills them.
     */
    @Deprecated
    public SubSeqBlastOutput() {
    }

    /**
     * @deprecated method only intended to be used during deserialization
     */
    @Deprecated
    public void restoreState(Object ob) throws ObjectStreamException {
        SubSeqBlastOutputValue v = (SubSeqBlastOutputValue) ob;
        // The superclass reads its fields from the same value object before offset is copied.
        super.restoreState(v);
        this.offset = v.offset;
    }

    /**
     * @deprecated method only intended to be used during serialization
     */
    @Deprecated
    public Object writeReplace() throws ObjectStreamException {
        SubSeqBlastOutputValue val = new SubSeqBlastOutputValue();
        super.writeReplace(val);
        val.offset = offset;
        return val;
    }

}
