/*
 * Builds the rows of a contig's conflict table once, in createWithRows, and serves every cell as a
 * string through TypedClcTableModel. Rows come from conflict annotations first, then from resolved
 * annotations at new positions. When the consensus is the main sequence, computed conflict
 * positions with no annotation follow. The column set depends on whether the cluster is a de novo
 * result, which the constructor caches. Column maps table indices to columns for that case, so
 * index 1 is the reference position for a mapping but the status for a de novo contig.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.process.ProgressMeasurer;
import com.zalvevio.api.free.datatypes.TypedClcTableModel;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The table of the conflicts of a contig: one row per conflict position of its
 * consensus, annotated or not. Without rows it only names the columns, while
 * the rows are being worked out.
 */
public final class AssemblySequenceClusterBaseTableModel implements TypedClcTableModel {

    /** The columns; the reference position is shown for read mappings only. */
    public enum Column {
        CONSENSUS_POSITION("Consensus position", "Position of the conflict on the consensus"),
        REFERENCE_POSITION("Reference position", "Position of the conflict on the reference"),
        STATUS("Status", "Whether the conflict is still there"),
        CONFLICT_RESOLUTION("Resolution", "How the conflict was resolved"),
        RECORD_RESOLUTION_OPTIONS("Reads", "The symbols of the reads at the conflict"),
        NOTES("Notes", "The note of the conflict annotation");

        public final String name;
        public final String description;

        Column(String name, String description) {
            this.name = name;
            this.description = description;
        }

        /**
         * Read mappings show all six columns in declared order; de novo contigs drop
         * REFERENCE_POSITION, so every later column moves one index to the left.
         */
        private static Column[] columns(boolean isDeNovo) {
            if (!isDeNovo) {
                return values();
            }
            return new Column[]{CONSENSUS_POSITION, STATUS, CONFLICT_RESOLUTION, RECORD_RESOLUTION_OPTIONS, NOTES};
        }

        public static Column getColumn(boolean isDeNovo, int index) {
            // An index outside the chosen column set throws ArrayIndexOutOfBoundsException.
            return columns(isDeNovo)[index];
        }

        public int getColumnIndex(boolean isDeNovo) {
            final Column[] columns = columns(isDeNovo);
            for (int i = 0; i < columns.length; i++) {
                if (columns[i] == this) {
                    return i;
                }
            }
            // This is reached only for REFERENCE_POSITION in a de novo table, the one column left
            // out there.
            return -1;
        }
    }

    /** One conflict. */
    public static final class Row {
        /** As in {@link SequenceClusterConflictTools#getConflictRegion(int)}: negative for a gap position. */
        public final int consensusPosition;
        public final Feature annotation;
        /**
         * False for a row taken from a resolved annotation, which the status column shows as
         * resolved.
         */
        public final boolean isActualConflict;

        Row(int consensusPosition, Feature annotation, boolean isActualConflict) {
            this.consensusPosition = consensusPosition;
            this.annotation = annotation;
            this.isActualConflict = isActualConflict;
        }
    }

    public final AssemblySequenceCluster cluster;
    public final Sequence consensus;
    /** The rows, or null while they are not worked out. */
    public final List<Row> rows;
    /**
     * Cached so that the column set stays fixed for the life of the model.
     */
    private final boolean isDeNovo;

    private AssemblySequenceClusterBaseTableModel(AssemblySequenceCluster cluster, List<Row> rows) {
        this.cluster = cluster;
        this.isDeNovo = cluster.isDeNovoResult();
        // Same choice as in createWithRows: the separate consensus when the cluster has one,
        // otherwise the main sequence.
        this.consensus = cluster.getConsensus() == null ? cluster.getMainSequence() : cluster.getConsensus().getSequence();
        this.rows = rows;
    }

    public static AssemblySequenceClusterBaseTableModel createWithoutRows(AssemblySequenceCluster cluster) {
        return new AssemblySequenceClusterBaseTableModel(cluster, null);
    }

    /** As {@link #createWithRows(AssemblySequenceCluster, Activity)}, without progress or stopping. */
    public static AssemblySequenceClusterBaseTableModel createWithRows(AssemblySequenceCluster cluster) {
        try {
            return createWithRows(cluster, null);
        } catch (InterruptedException e) {
            // The call passes a null activity; any interruption is rethrown unchecked, so this
            // overload needs no throws clause.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Lists the conflict annotations of the consensus, then, where the
     * consensus is the main sequence, the conflicts that have no annotation.
     */
    public static AssemblySequenceClusterBaseTableModel createWithRows(AssemblySequenceCluster cluster, Activity activity) throws InterruptedException {
        // Progress is reported only when the activity is also a ProgressMeasurer; otherwise,
        // including a null activity, the measurer is null.
        final ProgressMeasurer measurer = activity instanceof ProgressMeasurer ? (ProgressMeasurer) activity : null;
        final Sequence consensus = cluster.getConsensus() == null ? cluster.getMainSequence() : cluster.getConsensus().getSequence();
        final List<Row> rows = new ArrayList<Row>();
        // Positions that already have a row; this keeps a resolved annotation or a computed
        // conflict from adding a second row at the same position.
        final Set<Integer> annotated = new HashSet<Integer>();
        for (Feature f : SequenceClusterConflictTools.getConflictAnnotations(consensus)) {
            final int position = SequenceClusterConflictTools.getConflictPosition(f);
            annotated.add(position);
            // Conflict annotations are added unconditionally, so two of them at one position give
            // two rows.
            rows.add(new Row(position, f, true));
        }
        for (Feature f : SequenceClusterConflictTools.getResolvedAnnotations(consensus)) {
            final int position = SequenceClusterConflictTools.getConflictPosition(f);
            // add returns false when the position is already taken, so a resolved annotation there
            // is skipped.
            if (annotated.add(position)) {
                rows.add(new Row(position, f, false));
            }
        }
        // An identity check: computed conflicts are added only when the consensus object is the
        // main sequence, which happens when the cluster has no separate consensus.
        if (consensus == cluster.getMainSequence()) {
            for (Integer position : SequenceClusterConflictTools.getConflictPositions(cluster, measurer)) {
                if (!annotated.contains(position)) {
                    rows.add(new Row(position, null, true));
                }
            }
        }
        return new AssemblySequenceClusterBaseTableModel(cluster, rows);
    }

    public int getRowCount() {
        // A model made without rows reports none, so a table shows only the headers.
        return rows == null ? 0 : rows.size();
    }

    public int getColumnCount() {
        return Column.columns(isDeNovo).length;
    }

    public String getColumnName(int columnIndex) {
        return Column.getColumn(isDeNovo, columnIndex).name;
    }

    public Class<?> getColumnClass(int columnIndex) {
        return String.class;
    }

    public String getColumnDescription(int columnIndex) {
        return Column.getColumn(isDeNovo, columnIndex).description;
    }

    public boolean containsSecondaryData(int columnIndex) {
        return false;
    }

    public String getHeaderText() {
        return cluster.getName();
    }

    private static String position(int p) {
        // Positions are 0-based, and a non-negative one prints 1-based, so 9 gives 10. A negative
        // one encodes a gap: k = -(p + 1) prints as k^k+1, so -5 gives 4^5.
        return p < 0 ? (-(p + 1)) + "^" + (-(p + 1) + 1) : Integer.toString(p + 1);
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        final Row row = rows.get(rowIndex);
        switch (Column.getColumn(isDeNovo, columnIndex)) {
            case CONSENSUS_POSITION:
                return position(row.consensusPosition);
            case REFERENCE_POSITION:
                // Gap positions and clusters without a separate consensus have no reference
                // position.
                if (row.consensusPosition < 0 || cluster.getConsensus() == null) {
                    return "";
                }
                // The consensus position is mapped onto the main sequence through the consensus's
                // local alignment; a negative result has no reference position and shows as empty.
                final int main = SequenceClusterConflictTools.getMainPosition(cluster.getConsensus().getLocalAlignment(), row.consensusPosition);
                return main < 0 ? "" : Integer.toString(main + 1);
            case STATUS:
                return row.isActualConflict ? "Conflict" : "Resolved";
            case CONFLICT_RESOLUTION: {
                if (row.annotation == null) {
                    return "";
                }
                // The mode is read from the annotation; a null mode shows as an empty cell.
                final ConflictResolutionMode mode = SequenceClusterConflictTools.getConflictResolutionMode(row.annotation);
                return mode == null ? "" : mode.getShortName();
            }
            case RECORD_RESOLUTION_OPTIONS:
                return SequenceClusterConflictTools.getConflictText(cluster, row.consensusPosition);
            // Only NOTES reaches the default branch; it shows the annotation's name, or nothing
            // for a computed conflict.
            default:
                return row.annotation == null ? "" : row.annotation.getName();
        }
    }
}
