package com.zalvevio.api.clc.datatypes.bioinformatics.sequencecluster.table;

/**
 * What a contig table holds: contigs of a de novo assembly or read mappings to references.
 */
public enum TableType {
    /**
     * The constant names are the enum's name() text, so renaming one changes that text form.
     */
    NOVO_ASSEMBLY,
    REFERENCE_ASSEMBY
}
