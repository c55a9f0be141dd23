/*
 * Maps each mode to the set of strands whose features it lists; PLUS also covers the undefined
 * strand, MINUS only the minus strand.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/**
 * Which strands features are listed from.
 */
public enum FeatureStrandMode {
    ALL(EnumSet.allOf(Region.Strand.class)),
    PLUS(EnumSet.of(Region.Strand.PLUS, Region.Strand.UNDEFINED)),
    MINUS(EnumSet.of(Region.Strand.MINUS));

    public final Set<Region.Strand> strands;

    FeatureStrandMode(Set<Region.Strand> strands) {
        // Wrapped unmodifiable, so the public field cannot be changed through it.
        this.strands = Collections.unmodifiableSet(strands);
    }
}
