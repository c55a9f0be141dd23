/*
 * Builds a fresh row model for one sequence cluster and hands it to the cluster table's proxy
 * model, keeping the cluster locked against changes while the rows are built. The constructor
 * registers this object as a permission controller on the cluster, and that controller denies
 * every permission. performDummyUpdate tells the proxy an update has started.
 * getResultForRealUpdate builds the rows and reports progress through the given activity.
 * performRealUpdate then removes the lock and passes the finished model to the proxy, and cleanup
 * removes the lock as well.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.sequencecluster.table;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.clc.gui.framework.update.AbstractUpdate;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.AssemblySequenceCluster;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.AssemblySequenceClusterBaseTableModel;
import com.zalvevio.api.free.datatypes.framework.permission.PermissionController;
import com.zalvevio.api.free.datatypes.framework.permission.Permissions;

public class ClusterTableUpdate extends AbstractUpdate<AssemblySequenceClusterBaseTableModel> implements PermissionController {
    private final ClusterTableModel.ClusterTableProxyModel tableModel;
    private final AssemblySequenceCluster cluster;
    private final Activity progressMeasurer;

    public ClusterTableUpdate(AssemblySequenceCluster cluster, ClusterTableModel.ClusterTableProxyModel table, Activity progressMeasurer) {
        this.cluster = cluster;
        this.tableModel = table;
        this.progressMeasurer = progressMeasurer;
        // Registering here locks the cluster as soon as the update object exists. It stays locked
        // until performRealUpdate or cleanup removes this controller.
        cluster.addPermissionController(this);
    }

    public AssemblySequenceClusterBaseTableModel getResultForRealUpdate() {
        AssemblySequenceClusterBaseTableModel model;

        try {
            // If building the rows is interrupted, the thread's interrupt flag is set again and an
            // empty model is returned. Either way a model for the cluster is returned.
            model = AssemblySequenceClusterBaseTableModel.createWithRows(cluster, progressMeasurer);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            model = AssemblySequenceClusterBaseTableModel.createWithoutRows(cluster);
        }

        return model;
    }

    public void performDummyUpdate() {
        tableModel.updateStarted();
    }

    public void performRealUpdate(AssemblySequenceClusterBaseTableModel resultForRealUpdate) {
        // The cluster is unlocked before the proxy receives the new model.
        cluster.removePermissionController(this);
        tableModel.updatedEnded(resultForRealUpdate);
    }

    public Permissions getDeniedPermissions(ClcObject victim, Object key) {
        // Denying every permission for any object and key is what blocks changes to the cluster
        // while the rows are built.
        return Permissions.ALL_PERMISSIONS;
    }

    public String getReason() {
        String s = "";
        
        return s.intern();
    }

    public Permissions getNotifyPermissions(ClcObject victim, Object key) {
        return Permissions.NO_PERMISSIONS;
    }

    public Permissions getReservedPermissions(ClcObject victim, Object key) {
        return Permissions.NO_PERMISSIONS;
    }

    public Permissions getWarnPermissions(ClcObject victim, Object key) {
        return Permissions.NO_PERMISSIONS;
    }

    @Override
    protected void cleanup() {
        // Removes the same registration that performRealUpdate removes.
        cluster.removePermissionController(this);
    }
}
