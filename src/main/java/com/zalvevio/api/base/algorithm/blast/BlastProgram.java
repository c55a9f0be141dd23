package com.zalvevio.api.base.algorithm.blast;

/**
 * The BLAST programs: which kind of query is searched against which kind of database.
 */
public enum BlastProgram {
    /**
     * Constant names are stored as parameter strings, so renaming one breaks saved settings.
     */
    blastn,
    blastp,
    blastx,
    tblastn,
    tblastx
}
