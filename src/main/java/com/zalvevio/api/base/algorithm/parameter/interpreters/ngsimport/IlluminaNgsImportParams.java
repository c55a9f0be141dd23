package com.zalvevio.api.base.algorithm.parameter.interpreters.ngsimport;

/** Parameters of the import of Illumina reads. */
public final class IlluminaNgsImportParams {

    /** How the quality scores of the reads are encoded. */
    public enum QualityScoreType {
        /**
         * The order of the constants gives their ordinals.
         */
        AUTOMATIC,
        SANGER,
        ILLUMINA_OLD,
        ILLUMINA_PHRED,
        ILLUMINA_TRIM
    }

    /**
     * Not instantiable; the class only holds the enum.
     */
    private IlluminaNgsImportParams() {
    }
}
