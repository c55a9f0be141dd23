/*
 * Presents a SequenceClusterView as a typed table with one row per cluster digest. Column names
 * and classes come from two parallel arrays indexed by column. A de novo result shows only the
 * first five columns, a reference-based one all nine. getValueAt fetches the row's digest again on
 * every call.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.free.datatypes.TypedClcTableModel;

/**
 * The table of a contig list: one row per cluster, read from the digests of its statistics.
 */
final class StatisticsTableModel implements TypedClcTableModel {

    private static final String[] NAMES = {"Name", "Consensus length", "Total read count", "Paired reads",
            "Average coverage", "Reference name", "Reference length", "Reference common name", "Reference latin name"};
    private static final Class<?>[] CLASSES = {String.class, Integer.class, Long.class, Long.class, Double.class,
            String.class, Integer.class, String.class, String.class};
    /**
     * De novo results stop before the reference columns (indices 5 to 8), leaving Name through
     * Average coverage.
     */
    private static final int DE_NOVO_COLUMNS = 5;

    private final SequenceClusterView statistics;

    StatisticsTableModel(SequenceClusterView statistics) {
        this.statistics = statistics;
    }

    public int getRowCount() {
        return statistics.size();
    }

    public int getColumnCount() {
        return statistics.isDeNovoResult() ? DE_NOVO_COLUMNS : NAMES.length;
    }

    public String getColumnName(int columnIndex) {
        // Indexes outside 0 to 8 throw ArrayIndexOutOfBoundsException, here and in getColumnClass.
        return NAMES[columnIndex];
    }

    public Class<?> getColumnClass(int columnIndex) {
        return CLASSES[columnIndex];
    }

    public String getColumnDescription(int columnIndex) {
        return NAMES[columnIndex];
    }

    public boolean containsSecondaryData(int columnIndex) {
        return false;
    }

    public String getHeaderText() {
        return null;
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        final ClusterDigest d = statistics.getDigest(rowIndex);
        final boolean deNovo = d.isDeNovo();
        switch (columnIndex) {
            case 0:
                return d.name;
            case 1:
                // A de novo digest reports mainLength as its consensus length; a reference digest
                // uses getConsensusLength, and its mainLength goes to the reference-length column
                // instead.
                return deNovo ? Integer.valueOf(d.mainLength) : Integer.valueOf(d.getConsensusLength());
            case 2:
                return Long.valueOf(d.readCount);
            case 3:
                return Long.valueOf(d.pairedMatchCount);
            case 4:
                return Double.valueOf(d.averageCoverage);
            case 5:
                return d.referenceName;
            case 6:
                // Null for de novo digests, since their mainLength was already shown as the
                // consensus length.
                return deNovo ? null : Integer.valueOf(d.mainLength);
            case 7:
                return d.referenceSpeciesCommon;
            // Handles column 8 and any larger index, which returns the Latin name instead of
            // throwing.
            default:
                return d.referenceSpeciesLatin;
        }
    }
}
