/*
 * Provides the table model for a sequence cluster's conflict rows, passing columns and cells
 * through to an AssemblySequenceClusterBaseTableModel held in the field tabular. The outer model
 * builds rows lazily: tabular starts without rows, and every call that needs rows first runs
 * ensureRowsCalculated, which replaces tabular with a fully built model. The inner proxy model
 * instead has rows built in the background by posting a ClusterTableUpdate to the update manager.
 * While tabular.rows is null, the proxy reports a single progress row, refreshed by a 500 ms
 * timer, and swaps in the finished model through updateStarted and updatedEnded. Both models
 * register listeners on the cluster, and cleanup must be called to remove them.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.sequencecluster.table;

import com.zalvevio.api.base.misc.Cleanupable;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.process.ActivityHelper;
import com.zalvevio.api.base.process.ProgressMeasurer;
import com.zalvevio.api.clc.gui.framework.update.UpdateManagerFactory;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureColorMap;
import com.zalvevio.api.free.actions.framework.ActionGroup;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.event.SequenceCenterSelectionEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.event.SequenceFeatureEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureTypes;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.AssemblySequenceCluster;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.AssemblySequenceClusterBaseTableModel;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.AssemblySequenceClusterBaseTableModel.Column;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceClusterConflictTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ConflictResolutionMode;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceClusterConsensusTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceClusterEvent;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectListener;
import com.zalvevio.api.free.editors.framework.RepaintableTableModel;
import com.zalvevio.api.free.editors.framework.RowHeightMode;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JTable;
import javax.swing.Timer;

/**
 * The model for the cluster table. This class forwards method calls to a table model created from the
 * AssemblySequenceCluster, whose rows are calculated on demand.
 */
public final class ClusterTableModel extends RepaintableTableModel implements Cleanupable
{
    private static final long serialVersionUID = -8852621774993934293L;

    /**
     * Passed as the pattern argument to SequenceClusterConsensusTools.getConflictText when the
     * consensus is not the cluster's main sequence.
     */
    private static final String REFERENCE_CONSENSUS_READS_PATTERN = "";

    private final AssemblySequenceCluster cluster;

    /**
     * Read once from cluster.isDeNovoResult() and passed to every Column lookup, so the mapping
     * between column index and column depends on it; being final, it is not re-read when the
     * cluster changes later.
     */
    private final boolean isDeNovo;

    /**
     * The actual model
     */
    public AssemblySequenceClusterBaseTableModel tabular;

    /**
     * Kept in a field so that cleanup removes the same listener instance that the constructor
     * added.
     */
    private final ObjectListener clusterListener;

    public ClusterTableModel(AssemblySequenceCluster cluster)
    {
        this.cluster = cluster;
        isDeNovo = cluster.isDeNovoResult();
        // Create a model without rows; the rows are calculated when needed
        tabular = AssemblySequenceClusterBaseTableModel.createWithoutRows(cluster);
        clusterListener = new ObjectListener()
        {
            @Override
            public void eventOccurred(ObjectEvent event)
            {
                // A SequenceClusterEvent discards any calculated rows by swapping in a rowless
                // model, so the next ensureRowsCalculated rebuilds them from the changed cluster.
                if (event instanceof SequenceClusterEvent)
                    tabular = AssemblySequenceClusterBaseTableModel.createWithoutRows(cluster);
            }
        };

        // Make sure that the table model gets updated when the cluster changes.
        cluster.addListener(clusterListener);
    }

    @Override
    public void cleanup()
    {
        // Remove the listener from the cluster
        cluster.removeListener(clusterListener);
    }

    /**
     * Forces the full row calculation, so the first call can be expensive.
     */
    public int getRowCount()
    {
        ensureRowsCalculated();
        return tabular.getRowCount();
    }

    /**
     * Needs no rows, because the rowless model already knows its columns.
     */
    public int getColumnCount()
    {
        return tabular.getColumnCount();
    }

    public String getColumnName(int column)
    {
        return tabular.getColumnName(column);
    }

    @Override
    public int[] getColumnSizes()
    {
        // Each entry is a relative width weight chosen by sizeFor for the column at that index;
        // for example, a status column at index 0 gives sizes[0] = 3, and a notes column gets 1.
        int[] sizes = new int[getColumnCount()];
        for (int i = 0; i < sizes.length; i++)
            sizes[i] = sizeFor(Column.getColumn(isDeNovo, i));
        return sizes;
    }

    private int sizeFor(Column column)
    {
        switch (column)
        {
            case STATUS:
                return 3;
            case CONFLICT_RESOLUTION:
                return 2;
            case RECORD_RESOLUTION_OPTIONS:
                return 5;
            default:
                return 1;
        }
    }

    @Override
    public String getHeaderText()
    {
        return tabular.getHeaderText();
    }

    public Object getValueAt(int row, int column)
    {
        ensureRowsCalculated();
        return tabular.getValueAt(row, column);
    }

    @Override
    public Color getBackgroundColor(int row, int column)
    {
        ensureRowsCalculated();
        // Only the status cell is coloured; null for other cells leaves the default background.
        // The row's isActualConflict flag chooses between the conflict colour and the
        // resolved-conflict colour.
        if (column != Column.STATUS.getColumnIndex(isDeNovo))
            return null;
        boolean isConflict = ((AssemblySequenceClusterBaseTableModel.Row) tabular.rows.get(row)).isActualConflict;
        return FeatureColorMap.getColor(isConflict ? FeatureTypes.CONFLICT : FeatureTypes.RESOLVED_CONFLICT);
    }

    /**
     * Make sure that all rows have been calculated.
     */
    public void ensureRowsCalculated()
    {
        // A null rows list marks rows as not yet calculated; the proxy model tests the same
        // condition to decide whether to show its progress row.
        if (tabular.rows != null)
            return;
        tabular = AssemblySequenceClusterBaseTableModel.createWithRows(cluster);
    }

    @Override
    public void rowsSelected(int[] localRows)
    {
        Sequence sequence = tabular.consensus;

        ensureRowsCalculated();
        // An empty selection clears the consensus selection and returns without firing a centring
        // event.
        if (localRows.length == 0)
        {
            sequence.getSelection().clear();
            return;
        }

        // Collects the intervals of each selected row's conflict region, derived from its
        // consensus position, so several selected rows become one multi-interval Region; the
        // centring event is then fired whether or not any intervals were found.
        List intervals = new ArrayList();
        for (int r : localRows)
        {
            Region conflictRegion = SequenceClusterConflictTools.getConflictRegion(((AssemblySequenceClusterBaseTableModel.Row) tabular.rows.get(r)).consensusPosition);
            Iterator intervalIterator = conflictRegion.getIntervalIterator();
            while (intervalIterator.hasNext())
            {
                intervals.add(intervalIterator.next());
            }
        }
        if (intervals.isEmpty())
            sequence.getSelection().clear();
        else
            sequence.getSelection().setRegion(new Region(intervals));
        sequence.fireEvent(new SequenceCenterSelectionEvent(sequence));
    }

    public ActionGroup getCellActionGroup(int row, int column, int[] selectedRows, JTable table, MouseEvent e)
    {
        ensureRowsCalculated();
        // The group is looked up by name on every call and reconfigured for the clicked row;
        // selectedRows, table and the mouse event do not affect the result.
        ActionGroup actionGroup = WorkbenchManager.getSharedInstance().getActionManager().findActionGroup(CELL_ACTION_GROUP_NAME);
        setContext(actionGroup, (AssemblySequenceClusterBaseTableModel.Row) tabular.rows.get(row));
        return actionGroup;
    }

    private static final String CELL_ACTION_GROUP_NAME = "";

    /**
     * If the row has no annotation of its own, builds a conflict annotation over the row's
     * conflict region, taking text and resolution mode from SequenceClusterConflictTools when the
     * consensus is the main sequence and from SequenceClusterConsensusTools otherwise. Each
     * contained action then receives the consensus, whether the row already had an annotation, and
     * the annotation to use. Because the recursion passes the row rather than the built
     * annotation, the annotation is rebuilt at every group level.
     */
    private void setContext(ActionGroup group, AssemblySequenceClusterBaseTableModel.Row tableRow)
    {
        Feature annotation = tableRow.annotation;

        if (tableRow.annotation == null)
        {
            Region conflictRegion = SequenceClusterConflictTools.getConflictRegion(tableRow.consensusPosition);
            if (tabular.consensus == cluster.getMainSequence())
            {
                String conflictText = SequenceClusterConflictTools.getConflictText(cluster, tableRow.consensusPosition);
                ConflictResolutionMode conflictResolutionText = SequenceClusterConflictTools.getConflictResolutionModeAnnotation(cluster);
                annotation = SequenceClusterConflictTools.getConflictAnnotation(conflictRegion, conflictText, conflictResolutionText);
            } else
            {
                String conflictText = SequenceClusterConsensusTools.getConflictText(cluster, tableRow.consensusPosition,
                        REFERENCE_CONSENSUS_READS_PATTERN);
                ConflictResolutionMode conflictResolutionText = SequenceClusterConsensusTools.getConflictResolutionMode(cluster);
                annotation = SequenceClusterConflictTools.getConflictAnnotation(conflictRegion, conflictText, conflictResolutionText);
            }
        }

        // Recursively set the context of all groups
        for (Object child : group.getChildGroups())
        {
            setContext((ActionGroup) child, tableRow);
        }

        // Set the context of all actions
        for (Object action : group.getContainedActions())
        {
            ((ClusterConflictAction) action).setContext(tabular.consensus, tableRow.annotation != null, annotation);
        }
    }

    @Override
    public String getDescription(int row, int column)
    {
        // The row is ignored, so every cell in a column shows the same description.
        return getToolTip(column);
    }

    public String getToolTip(int column)
    {
        return Column.getColumn(isDeNovo, column).description;
    }

    @Override
    public RowHeightMode getRowHeightMode()
    {
        // Fixed maximum row height for the notes column
        return RowHeightMode.createFixedMax(new int[]{Column.NOTES.getColumnIndex(isDeNovo)});
    }

    @Override
    public RepaintableTableModel getProxyModel()
    {
        // Each call creates a new proxy that immediately posts a background update and registers
        // its own cluster listener. The caller must call the proxy's cleanup, which also cleans up
        // this outer model.
        return new ClusterTableProxyModel();
    }

    /**
     * A table model wrapping this model. While the rows are being calculated asynchronously, it shows a
     * single status row with the progress.
     */
    final class ClusterTableProxyModel extends RepaintableTableModel implements Cleanupable
    {
        private static final long serialVersionUID = -5271409391835879405L;

        /**
         * Fires every 500 ms while a background update runs. It is started only in updateStarted
         * and stopped in updatedEnded and cleanup.
         */
        private final Timer repaintTimer;
        /**
         * Tracks the currently posted update. It is stopped and replaced on each updateRows, so
         * only the latest update reports progress in the status row.
         */
        private Activity progressMeasurer;
        private final ObjectListener clusterListener;

        /**
         * Index 0 fills the ordinary cells of the progress row, index 1 fills its status cell, and
         * index 2 is set as the final activity when an update ends.
         */
        private static final String[] STATUS_TEXTS =
                    {
                        "",
                        "",
                        "",
                           };

        ClusterTableProxyModel()
        {
            // A timer to update the progress regularly
            repaintTimer = new Timer(500, new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    refreshStatusRow();
                }
            });
            repaintTimer.setRepeats(true);

            // The first background update is posted before the listener exists, so construction
            // alone starts a row calculation.
            updateRows();

            clusterListener = new ObjectListener()
            {
                public void eventOccurred(ObjectEvent event)
                {
                    // Unlike the outer listener, this one also reacts to feature events, and each
                    // event starts a full background rebuild. A SequenceClusterEvent reaches both
                    // listeners, so the outer one resets tabular while this one posts a new
                    // update.
                    if (event instanceof SequenceClusterEvent || event instanceof SequenceFeatureEvent)
                        updateRows();
                }
            };
            cluster.addListener(clusterListener);
        }

        @Override
        public int getColumnCount()
        {
            return ClusterTableModel.this.getColumnCount();
        }

        @Override
        public int[] getColumnSizes()
        {
            return ClusterTableModel.this.getColumnSizes();
        }

        @Override
        public String getHeaderText()
        {
            return ClusterTableModel.this.getHeaderText();
        }

        public int getRowCount()
        {
            // While rows are null, exactly one row, the progress row, is reported. Otherwise the
            // call goes to the outer count, which finds rows present and does not recalculate
            // them.
            if (outerModel().tabular.rows == null)
                return 1;
            return outerModel().getRowCount();
        }

        public Object getValueAt(int row, int column)
        {
            if (outerModel().tabular.rows == null)
            {
                // Progress row layout: the status cell gets a fixed text, the notes cell gets the
                // current activity description from progressMeasurer, and all other cells get the
                // filler text.
                if (column == Column.STATUS.getColumnIndex(isDeNovo))
                    return STATUS_TEXTS[1];
                if (column == Column.NOTES.getColumnIndex(isDeNovo))
                    return ActivityHelper.getStatusDescription(progressMeasurer);
                return STATUS_TEXTS[0];
            }
            return outerModel().getValueAt(row, column);
        }

        @Override
        public String getColumnName(int column)
        {
            return ClusterTableModel.this.getColumnName(column);
        }

        @Override
        public Color getBackgroundColor(int row, int column)
        {
            // The progress row has no colour, selection or context actions, and these guards keep
            // the outer model from indexing a rows list that does not exist.
            if (outerModel().tabular.rows == null)
                return null;
            return outerModel().getBackgroundColor(row, column);
        }

        @Override
        public void rowsSelected(int[] localRows)
        {
            if (outerModel().tabular.rows == null)
                return;
            outerModel().rowsSelected(localRows);
        }

        @Override
        public ActionGroup getCellActionGroup(int row, int column, int[] localRows, JTable table, MouseEvent e)
        {
            if (outerModel().tabular.rows == null)
                return null;
            return outerModel().getCellActionGroup(row, column, localRows, table, e);
        }

        @Override
        public String getDescription(int row, int column)
        {
            // Both branches produce the column tooltip; only the route differs.
            if (outerModel().tabular.rows == null)
                return outerModel().getToolTip(column);
            return ClusterTableModel.this.getDescription(row, column);
        }

        public String getToolTip(int column)
        {
            return ClusterTableModel.this.getToolTip(column);
        }

        @Override
        public RowHeightMode getRowHeightMode()
        {
            return ClusterTableModel.this.getRowHeightMode();
        }

        public void cleanup()
        {
            // Stop listening to the cluster
            cluster.removeListener(clusterListener);

            // Stop any pending update for the cluster
            if (progressMeasurer != null)
                progressMeasurer.stopProcess();
            // Drops any update still queued under this proxy as its key, so no later result can
            // call back into a cleaned-up model.
            UpdateManagerFactory.getUpdateManager().invalidateUpdates(this);
            repaintTimer.stop();
            // Cleanup other data structures
            outerModel().cleanup();
        }

        /**
         * Order matters: stop the running activity, invalidate pending updates keyed by this
         * proxy, then create a fresh measurer and post a new ClusterTableUpdate with this proxy
         * and that measurer, so an older update cannot overwrite a newer one.
         */
        private void updateRows()
        {
            // End the previous update, if there was one
            if (progressMeasurer != null)
                progressMeasurer.stopProcess();
            UpdateManagerFactory.getUpdateManager().invalidateUpdates(this);

            progressMeasurer = new ProgressMeasurer();
            ClusterTableUpdate update = new ClusterTableUpdate(cluster, this, progressMeasurer);
            UpdateManagerFactory.getUpdateManager().postUpdate(this, update);
        }

        /**
         * Writes the enclosing model's field, not a local copy, and fires a data-changed event so
         * the table rereads its row count and cells.
         */
        private void setTabular(AssemblySequenceClusterBaseTableModel tabular)
        {
            ClusterTableModel.this.tabular = tabular;
            fireTableDataChanged();
        }

        void updateStarted()
        {
            // A rowless model makes getRowCount return 1, so the progress row shows for the whole
            // background update.
            setTabular(AssemblySequenceClusterBaseTableModel.createWithoutRows(cluster));
            // Start the timer
            repaintTimer.start();
        }

        void updatedEnded(AssemblySequenceClusterBaseTableModel tabular)
        {
            // The timer is stopped first, so it cannot fire again once the real rows are in. The
            // progress row is refreshed once more with full progress and the final text before
            // setTabular swaps in the finished model.
            repaintTimer.stop();

            progressMeasurer.setProgress(1.0);
            progressMeasurer.setCurrentActivity(STATUS_TEXTS[2]);
            refreshStatusRow();
            // Now that everything is created, use the real model
            setTabular(tabular);
        }

        /**
         * Display the progress on the 0'th row, without doing the other calculations
         */
        private void refreshStatusRow()
        {
            // If there are rows, don't update the 0'th row. Otherwise it will replace a valid item with the progress message.
            // If there is no table model created, then the 0'th row must be the progress message
            if (outerModel().tabular.rows != null)
                return;
            // Repainting only row 0 is enough, because during an update that is the only row and
            // its notes cell carries the progress text.
            fireTableRowsUpdated(0, 0);
        }

        /**
         * Gives the inner class a short, explicit way to reach the enclosing model's field and
         * methods.
         */
        private ClusterTableModel outerModel()
        {
            return ClusterTableModel.this;
        }
    }
}
