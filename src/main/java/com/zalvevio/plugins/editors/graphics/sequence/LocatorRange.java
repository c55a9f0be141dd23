/*
 * Immutable value that pairs a sequence locator with a start, an end and a strand, and is compared
 * and hashed over all four fields.
 */
package com.zalvevio.plugins.editors.graphics.sequence;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequenceLocator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

public class LocatorRange {
    public final SequenceLocator locator;
    public final int start;
    public final int end;
    public final Region.Strand strand;

    public LocatorRange(final SequenceLocator locator,final int start,final int end ) {
        // Ranges built without a strand get Region.STRAND_UNDEFINED.
        this(locator, start, end, Region.STRAND_UNDEFINED);
    }
    
    public LocatorRange(final SequenceLocator locator,final int start,final int end, Region.Strand strand) {
        super();
        this.locator = locator;
        this.start = start;
        this.end = end;
        this.strand = strand;
    }
    
    @Override
    public String toString() {
    	return locator+"/"+start+"/"+end+"/"+strand;	
    }
    
	@Override
	public boolean equals(Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof LocatorRange)) return false;
        LocatorRange rhs = (LocatorRange)obj;
        // Throws NullPointerException if this locator is null; strands are compared by reference.
        return locator.equals(rhs.locator) && start==rhs.start && end==rhs.end && strand==rhs.strand;
	}
	
	@Override
	public int hashCode() {
		// Seed 19 and multiplier 31, with int overflow wrapping; equal ranges hash equal because
		// the same four fields feed the hash.
		int result = 19;
        result = 31 * result + locator.hashCode();
        result = 31 * result + start;
        result = 31 * result + end;
        result = 31 * result + strand.hashCode();
        return result;
	}    
}
