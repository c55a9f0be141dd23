/*
 * A subtype of ScatteredLocalAlignment that declares no members of its own.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

public interface SplicedLocalAlignment extends ScatteredLocalAlignment {
}
