package com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup;

/**
 * The sequencing platform of a read group.
 */
public enum ReadGroupPlatform {
    /**
     * Adding constants only at the end keeps the ordinals of the existing ones unchanged.
     */
    CAPILLARY, LS454, ILLUMINA, SOLID, HELICOS, IONTORRENT, PACBIO
}
