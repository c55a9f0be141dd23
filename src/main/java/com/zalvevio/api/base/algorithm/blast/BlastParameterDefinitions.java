/*
 * Groups the fixed choices for BLAST parameters as enums: the protein score matrices, the gap open
 * and extension costs allowed with each matrix, and organism filters with their Entrez query text.
 * ProteinMatrixAndGapCost ties each cost pair to one matrix. defaultFor picks the first constant
 * declared for a matrix, so declaration order decides each default.
 */
package com.zalvevio.api.base.algorithm.blast;

/**
 * The choices BLAST parameters take: score matrices, matrices with their gap costs and predefined Entrez queries.
 */
public final class BlastParameterDefinitions {

    public static boolean a;

    private BlastParameterDefinitions() {
    }

    public enum ProteinMatrix {
        BLOSUM45, BLOSUM50, BLOSUM62, BLOSUM80, BLOSUM90, PAM30, PAM70, PAM250
    }

    public enum ProteinMatrixAndGapCost {
        /**
         * Keep the default pair first within each matrix: defaultFor(BLOSUM62) returns
         * BLOSUM62_11_1 because it is declared before BLOSUM62_10_1, and reordering these lines
         * changes the defaults.
         */
        BLOSUM62_11_1(ProteinMatrix.BLOSUM62, 11, 1),
        BLOSUM62_10_1(ProteinMatrix.BLOSUM62, 10, 1),
        BLOSUM62_9_2(ProteinMatrix.BLOSUM62, 9, 2),
        BLOSUM62_8_2(ProteinMatrix.BLOSUM62, 8, 2),
        BLOSUM45_15_2(ProteinMatrix.BLOSUM45, 15, 2),
        BLOSUM45_14_2(ProteinMatrix.BLOSUM45, 14, 2),
        BLOSUM50_13_2(ProteinMatrix.BLOSUM50, 13, 2),
        BLOSUM80_10_1(ProteinMatrix.BLOSUM80, 10, 1),
        BLOSUM90_10_1(ProteinMatrix.BLOSUM90, 10, 1),
        PAM30_9_1(ProteinMatrix.PAM30, 9, 1),
        PAM70_10_1(ProteinMatrix.PAM70, 10, 1),
        PAM250_14_2(ProteinMatrix.PAM250, 14, 2);

        private final ProteinMatrix matrix;
        private final int gapOpen;
        private final int gapExtension;

        ProteinMatrixAndGapCost(ProteinMatrix matrix, int gapOpen, int gapExtension) {
            this.matrix = matrix;
            this.gapOpen = gapOpen;
            this.gapExtension = gapExtension;
        }

        public ProteinMatrix getMatrix() {
            return matrix;
        }

        public int getGapOpen() {
            return gapOpen;
        }

        public int getGapExtension() {
            return gapExtension;
        }

        /** The first combination listed for the matrix, the one BLAST uses by default. */
        public static ProteinMatrixAndGapCost defaultFor(ProteinMatrix matrix) {
            // values() returns the constants in declaration order, and the loop stops at the first
            // match. Every ProteinMatrix constant has at least one entry here, so the exception is
            // reached only if a matrix is added without a cost pair.
            for (ProteinMatrixAndGapCost cost : values()) {
                if (cost.matrix == matrix) {
                    return cost;
                }
            }
            throw new IllegalArgumentException("No gap costs for " + matrix);
        }
    }

    public enum PredefinedQuery {
        NONE(""),
        /**
         * Each query limits hits by organism through the Entrez [ORGN] field tag.
         */
        HUMAN("Homo sapiens[ORGN]"),
        MOUSE("Mus musculus[ORGN]"),
        BACTERIA("Bacteria[ORGN]"),
        VIRUSES("Viruses[ORGN]");

        private final String query;

        PredefinedQuery(String query) {
            this.query = query;
        }

        public String getQuery() {
            return query;
        }
    }
}
